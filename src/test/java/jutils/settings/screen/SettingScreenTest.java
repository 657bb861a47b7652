/*
 * Drives a SettingScreen by setting the applet's mouse fields and calling its handlers directly,
 * then checks the Pointer values, the shown value texts and the controls' enabled flags. The
 * window test stops the draw loop and draws single frames, so a held slider follows the mouse only
 * when a frame is drawn.
 */
package jutils.settings.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jutils.guiv2.CheckBox;
import jutils.guiv2.Dropdown;
import jutils.guiv2.GUIElement;
import jutils.guiv2.HorizontalSlider;
import jutils.settings.SettingWindow;

import org.junit.Test;

import processing.core.PApplet;

public class SettingScreenTest {

    /** Sets the mouse fields as Processing does and hands the press to the screen. */
    private static void press(SettingScreen screen, int x, GUIElement e) {
        screen.p.mouseX = x;
        // Aims at the vertical middle of e, so only x decides where on a slider the press lands.
        screen.p.mouseY = e.y + e.height / 2;
        screen.p.mousePressed = true;
        screen.mousePressed();
    }

    private static void release(SettingScreen screen) {
        screen.p.mousePressed = false;
        screen.mouseReleased();
    }

    /** Draws exactly one frame of the window, whose loop is stopped. */
    private static void frame(SettingWindow window) throws InterruptedException {
        int frame = window.frameCount;
        window.redraw();
        // redraw only requests a frame; the frame count advancing shows that it was drawn.
        while (window.frameCount == frame)
            Thread.sleep(10);
    }

    @Test
    public void windowPointersFollowTheControls() throws Exception {
        SettingWindow window = SettingWindow.create();
        window.noLoop();
        Thread.sleep(200);
        SettingScreen screen = window.screen;
        Pointer<Float> speed = screen.addFloat("speed", 2, 0, 10);
        Pointer<Integer> count = screen.addInt("count", 1, 0, 20);
        Pointer<Boolean> on = screen.addBoolean("on", false);
        frame(window);

        // elements holds one control per setting in the order added, and values holds the matching
        // texts, so index 0 is speed's slider and index 2 is on's box.
        GUIElement slider = screen.elements.get(0);
        press(screen, slider.x + slider.width * 3 / 4, slider);
        assertTrue(speed.value > 5);
        // The shown text is the value rounded to three decimals.
        assertEquals("" + Math.round(speed.value * 1000) / 1000f, screen.values.get(0).text);

        // The slider is still held, so each frame's render follows the mouse; beyond either end
        // the value clamps to 10 or 0.
        window.mouseX = slider.x + slider.width + 50;
        frame(window);
        assertEquals(10f, speed.value, 0);
        window.mouseX = slider.x - 50;
        frame(window);
        assertEquals(0f, speed.value, 0);
        release(screen);

        GUIElement box = screen.elements.get(2);
        press(screen, box.x + 1, box);
        release(screen);
        assertTrue(on.value);
        assertEquals("true", screen.values.get(2).text);
        // Changing the other controls leaves count at its initial 1.
        assertEquals(1, (int) count.value);
    }

    @Test
    public void settingsCanBeAddedWhileTheWindowHandlesInput() throws Exception {
        SettingScreen screen = new SettingScreen(new PApplet());
        // Adds settings on another thread while this one keeps handling presses; the list must
        // grow during presses without an exception and without losing any of the 1000.
        Thread adder = new Thread(() -> {
            for (int i = 0; i < 1000; i++)
                screen.addBoolean("b" + i, false);
        });
        adder.start();
        while (adder.isAlive())
            screen.mousePressed();
        adder.join();
        assertEquals(1000, screen.elements.size());
    }

    @Test
    public void intSliderSnapsToWholeValues() {
        SettingScreen screen = new SettingScreen(new PApplet());
        Pointer<Integer> n = screen.addInt("n", 0, 0, 4);
        HorizontalSlider slider = (HorizontalSlider) screen.elements.get(0);

        // With range 0 to 4 the int slider snaps to whole values; a press at x 40 lands on 2,
        // shown as "2" with no fraction.
        press(screen, 40, slider);
        assertEquals(2.0, slider.value, 0);
        assertEquals(2, (int) n.value);
        assertEquals("2", screen.values.get(0).text);
    }

    @Test
    public void disabledOrCoveredControlsIgnoreAPress() {
        SettingScreen screen = new SettingScreen(new PApplet());
        Pointer<Boolean> on = screen.addBoolean("on", false);
        Pointer<Float> f = screen.addFloat("f", 1, 0, 10);
        CheckBox box = (CheckBox) screen.elements.get(0);
        HorizontalSlider slider = (HorizontalSlider) screen.elements.get(1);

        box.enabled = false;
        press(screen, box.x + 1, box);
        release(screen);
        assertFalse(box.value);
        box.enabled = true;

        // An open Dropdown makes the screen disable the other controls for the press, so neither
        // the box nor the slider changes, and afterwards both are enabled again.
        Dropdown dropdown = new Dropdown();
        dropdown.open = true;
        screen.add(dropdown);
        press(screen, box.x + 1, box);
        release(screen);
        press(screen, slider.x + 150, slider);
        release(screen);
        assertFalse(on.value);
        assertEquals(1f, f.value, 0);
        assertTrue(box.enabled && slider.enabled);
    }
}
