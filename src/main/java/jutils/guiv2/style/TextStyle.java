package jutils.guiv2.style;

/**
 * The fill colour, text size and Processing alignment (LEFT, CENTER, RIGHT) that a Text is drawn
 * with.
 */
public class TextStyle {

    public int color;
    public int size;
    public int align;

    public TextStyle(int color, int size, int align) {
        this.color = color;
        this.size = size;
        this.align = align;
    }
}
