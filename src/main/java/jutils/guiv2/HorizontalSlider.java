package jutils.guiv2;

import processing.core.PApplet;

/**
 * A knob on a track from min to max. With snaps above 1 the value is one of snaps evenly spaced
 * values from min to max.
 */
public class HorizontalSlider extends GUIElement {

    private final double min, max;
    public double value;
    public int snaps;
    public Runnable onChange;

    private boolean held;

    public HorizontalSlider(PApplet p, int x, int y, int width, int height, double min, double max) {
        super(p, x, y, width, height);
        this.min = min;
        this.max = max;
        this.value = min;
    }

    /**
     * Places the knob, clamped and snapped, without calling onChange.
     */
    public void setValue(double value) {
        value = Math.max(min, Math.min(max, value));
        if (snaps > 1) {
            double step = (max - min) / (snaps - 1);
            value = min + Math.round((value - min) / step) * step;
        }
        this.value = value;
    }

    private int knobWidth() {
        return height / 2;
    }

    private void followMouse() {
        double old = value;
        setValue(min + (p.mouseX - x - knobWidth() / 2.0) / (width - knobWidth()) * (max - min));
        if (value != old && onChange != null)
            onChange.run();
    }

    @Override
    public void render() {
        if (held && enabled)
            followMouse();

        p.stroke(0);
        p.fill(220);
        p.rect(x, y + height / 2f - 2, width, 4);
        p.fill(120);
        p.rect(x + (float) ((value - min) / (max - min)) * (width - knobWidth()), y, knobWidth(), height);
    }

    @Override
    public void mousePressed() {
        if (enabled && mouseOver()) {
            held = true;
            followMouse();
        }
    }

    @Override
    public void mouseReleased() {
        held = false;
    }
}
