/*
 * Draws a string at x, y with its style's colour, size and alignment, and can measure its width;
 * its box is zero wide and zero high, so mouseOver is never true for it.
 */
package jutils.guiv2;

import jutils.guiv2.style.TextStyle;

import processing.core.PApplet;

/**
 * A line of text drawn in its style, with y as its baseline.
 */
public class Text extends GUIElement {

    public String text;
    private final TextStyle style;

    public Text(PApplet p, int x, int y, String text) {
        this(p, x, y, text, new TextStyle(0, 12, PApplet.LEFT));
    }

    public Text(PApplet p, int x, int y, String text, TextStyle style) {
        super(p, x, y, 0, 0);
        this.text = text;
        this.style = style;
    }

    public int calcWidth() {
        // textWidth measures at p's current text size, so the style's size is set first.
        p.textSize(style.size);
        return (int) Math.ceil(p.textWidth(text));
    }

    @Override
    public void render() {
        p.fill(style.color);
        p.textSize(style.size);
        p.textAlign(style.align);
        p.text(text, x, y);
    }
}
