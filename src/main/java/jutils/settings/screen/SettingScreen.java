/*
 * Lays out a vertical list of labelled settings controls in a Processing sketch, and returns
 * Pointer holders that the controls' onChange callbacks keep up to date. Each add method places
 * its label, value text and control at the running lastY and then advances it, so rows appear in
 * the order of the calls. On every frame, render recomputes the column widths from the labels,
 * controls and separators before drawing. forEach moves the mouse coordinates into the screen's
 * own space and passes render and input to the controls, handling open dropdowns last.
 */
package jutils.settings.screen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jutils.guiv2.CheckBox;
import jutils.guiv2.Dropdown;
import jutils.guiv2.GUIElement;
import jutils.guiv2.HorizontalSlider;
import jutils.guiv2.Text;
import jutils.guiv2.style.TextStyle;

import processing.core.PApplet;

public class SettingScreen extends GUIElement {

    public int lastX, lastY;
    public boolean hasSize;

    protected List<GUIElement> elements;
    protected List<Text> names, values, seperators;

    public TextStyle seperatorTextStyle = new TextStyle(0, 18, PApplet.CENTER);

    public SettingScreen(PApplet p) {
        super.p = p;
        super.enabled = true;
        this.hasSize = false;

        lastY = 5;
        lastX = 5;

        // copy-on-write, so settings can be added from any thread while the window draws
        this.elements = new CopyOnWriteArrayList<>();
        this.names = new CopyOnWriteArrayList<>();
        this.values = new CopyOnWriteArrayList<>();
        this.seperators = new CopyOnWriteArrayList<>();
    }

    @Override
    public void render() {
        int textWidthMax = 0;
        int widthMax = 0;
        int seperatorWidthMax = 0;

        for (Text seperator : seperators) {
            int w;
            if ((w = seperator.calcWidth()) > seperatorWidthMax)
                seperatorWidthMax = w;
        }

        for (Text name : names) {
            int w;
            if ((w = name.calcWidth()) > textWidthMax)
                textWidthMax = w;
        }

        for (GUIElement element : elements)
            if (element.width > widthMax)
                widthMax = element.width;

        // The width is the widest control plus the widest label plus a 65 px margin; for example,
        // 175 + 80 + 65 = 320.
        this.width = widthMax + textWidthMax + 65;

        // A wider separator widens the whole screen and moves the control column right: with width
        // 320 and a separator 400 wide, textWidthMax grows by 90 and width becomes 410.
        if (this.width < seperatorWidthMax + 10) {
            textWidthMax += seperatorWidthMax - this.width + 10;
            this.width = seperatorWidthMax + 10;
        }

        for (GUIElement element : elements) {
            element.x = textWidthMax + 60;
            // Every control except checkboxes is stretched to the widest control's width so their
            // right edges line up.
            if (!(element instanceof CheckBox)) element.width = widthMax;
        }

        p.pushMatrix();
        p.translate(x, y);

        for (Text name : names)
            name.render();

        for (Text value : values)
            value.render();

        for (Text seperator : seperators) {
            // Separators are re-centred on every frame because width is recomputed on every frame.
            seperator.x = this.width / 2;
            seperator.render();
        }

        // Controls are drawn through forEach so they see the mouse in local coordinates and open
        // dropdowns end up on top.
        this.forEach(GUIElement::render);

        p.popMatrix();
    }

    public Pointer<Float> addFloat(String name, double defaultValue, double min, double max) {
        this.addName(name);

        Pointer<Float> pointer = new Pointer<>();
        pointer.value = (float) defaultValue;

        HorizontalSlider slider = new HorizontalSlider(p, 0, lastY, 175, 20, min, max);
        slider.setValue(defaultValue);
        // The value text sits at x 5 and the label at x 55, both 15 px below the row's top.
        Text value = new Text(p, 5, lastY + 15, "" + defaultValue);
        values.add(value);
        this.add(slider);
        slider.onChange = () -> {
            pointer.value = (float) slider.value;
            // Shows three decimals: 0.12345 is displayed as 0.123.
            value.text = "" + (Math.round(pointer.value * 1000) / 1000f);
        };
        lastY += 5;

        return pointer;
    }

    /**
     * The slider, its range and the displayed text are all in degrees, while the pointer holds
     * radians: a default of 90 stores about 1.5708.
     */
    public Pointer<Float> addRadianAngle(String name, double defaultValue, double min, double max) {
        this.addName(name);

        Pointer<Float> pointer = new Pointer<>();
        pointer.value = (float) Math.toRadians(defaultValue);

        HorizontalSlider slider = new HorizontalSlider(p, 0, lastY, 175, 20, min, max);
        slider.setValue(defaultValue);
        Text value = new Text(p, 5, lastY + 15, "" + defaultValue);
        values.add(value);
        this.add(slider);
        slider.onChange = () -> {
            value.text = (Math.round(slider.value * 1000) / 1000f) + "\u00b0";
            pointer.value = (float) Math.toRadians(slider.value);
        };
        lastY += 5;

        return pointer;
    }

    public Pointer<Integer> addInt(String name, int defaultValue, int min, int max) {
        this.addName(name);

        Pointer<Integer> pointer = new Pointer<>();
        pointer.value = defaultValue;

        HorizontalSlider slider = new HorizontalSlider(p, 0, lastY, 100, 20, min, max);
        slider.setValue(defaultValue);
        // Sets snaps to the number of integers in [min, max], for example 11 for 0..10.
        slider.snaps = (max - min) + 1;
        Text value = new Text(p, 5, lastY + 15, "" + defaultValue);
        values.add(value);
        this.add(slider);
        slider.onChange = () -> {
            pointer.value = (int) Math.round(slider.value);
            value.text = "" + pointer.value;
        };
        lastY += 5;

        return pointer;
    }

    public Pointer<Boolean> addBoolean(String name, boolean defaultValue) {
        this.addName(name);

        Pointer<Boolean> pointer = new Pointer<>();
        pointer.value = defaultValue;

        CheckBox checkBox = new CheckBox(p, 0, lastY, 20, 20);
        checkBox.value = defaultValue;
        Text value = new Text(p, 5, lastY + 15, "" + defaultValue);
        values.add(value);
        this.add(checkBox);
        // The assignment expression updates the pointer and the text in one step.
        checkBox.onChange = () -> value.text = "" + (pointer.value = checkBox.value);
        lastY += 5;

        return pointer;
    }

    public void addSeperator(String text) {
        // Each separator takes a 35 px band and is drawn 20 px below the current row start.
        seperators.add(new Text(p, this.width / 2, lastY + 20, text, seperatorTextStyle));
        lastY += 35;
    }

    protected void addName(String text) {
        names.add(new Text(p, 55, lastY + 15, text));
    }

    public void add(GUIElement e) {
        elements.add(e);
        // lastY moves to the bottom of the element, and each add method then adds a 5 px gap, so a
        // 20 px slider row takes 25 px.
        lastY = e.y + e.height;
        lastX = e.x;
    }

    protected void forEach(Consumer<GUIElement> func) {
        // A disabled screen neither draws its controls nor passes input to them.
        if (!super.enabled)
            return;

        // The shift is undone at the end of the call; if it were not, the sketch's mouse position
        // would drift on every frame.
        p.mouseX -= x;
        p.mouseY -= y;

        final boolean wasMousePressed = p.mousePressed;

        // When hasSize is set, presses outside the screen's bounds are hidden from the controls;
        // the real value is restored afterwards.
        if(this.hasSize)
            p.mousePressed &= p.mouseX >= 0 && p.mouseX < this.width && p.mouseY >= 0 && p.mouseY < this.height;

        boolean dropdownOpen = false;
        for (GUIElement e : this.elements) {
            dropdownOpen |= e instanceof Dropdown && ((Dropdown) e).open;
            e.rendered = false;
        }
        final boolean anyDropdownOpen = dropdownOpen;

        // open dropdowns are handled last so they are drawn on top
        this.elements.forEach(e -> {
            boolean wasEnabled = e.enabled;
            // While any dropdown is open, every other control is disabled for this call so that
            // only the dropdown reacts, and each control's own flag is restored afterwards.
            if(anyDropdownOpen) e.enabled = false;

            if (!(e instanceof Dropdown) || !((Dropdown) e).open) {
                func.accept(e);
                e.rendered = true;
            }

            e.enabled = wasEnabled;
        });

        // Open dropdowns are skipped in the first pass, so here each one is called once and with
        // its own enabled state.
        this.elements.forEach(e -> {
            if (e instanceof Dropdown && ((Dropdown) e).open && !e.rendered)
                func.accept(e);
        });

        p.mousePressed = wasMousePressed;

        p.mouseX += x;
        p.mouseY += y;
    }

    @Override
    public void mousePressed() {
        // Input goes through forEach so that it gets the same coordinate shift and the same
        // dropdown precedence as drawing.
        this.forEach(GUIElement::mousePressed);
    }

    @Override
    public void mouseReleased() {
        this.forEach(GUIElement::mouseReleased);
    }

    @Override
    public void keyPressed() {
        this.forEach(GUIElement::keyPressed);
    }

    @Override
    public void keyReleased() {
        this.forEach(GUIElement::keyReleased);
    }
}
