/*
 * A press inside the box while enabled flips value and then runs onChange if one is set; render
 * draws a white outlined box and, while value is true, a black square inset 4 pixels on each side.
 */
package jutils.guiv2;

import processing.core.PApplet;

/**
 * A box that a press toggles, marked while value is true.
 */
public class CheckBox extends GUIElement {

    public boolean value;
    public Runnable onChange;

    public CheckBox(PApplet p, int x, int y, int width, int height) {
        super(p, x, y, width, height);
    }

    @Override
    public void render() {
        p.stroke(0);
        p.fill(255);
        p.rect(x, y, width, height);
        if (value) {
            p.fill(0);
            p.rect(x + 4, y + 4, width - 8, height - 8);
        }
    }

    @Override
    public void mousePressed() {
        if (enabled && mouseOver()) {
            value = !value;
            if (onChange != null)
                onChange.run();
        }
    }
}
