package jutils.guiv2;

import processing.core.PApplet;

/**
 * A control drawn in a box on p. The events do nothing unless a control overrides them; mouse
 * positions are read from p, already shifted into the space the control's box is in.
 */
public abstract class GUIElement {

    public PApplet p;
    public int x, y, width, height;
    public boolean enabled, rendered;

    public GUIElement() {
    }

    protected GUIElement(PApplet p, int x, int y, int width, int height) {
        this.p = p;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.enabled = true;
    }

    public void render() {
    }

    public void mousePressed() {
    }

    public void mouseReleased() {
    }

    public void keyPressed() {
    }

    public void keyReleased() {
    }

    protected boolean mouseOver() {
        return p.mouseX >= x && p.mouseX < x + width && p.mouseY >= y && p.mouseY < y + height;
    }
}
