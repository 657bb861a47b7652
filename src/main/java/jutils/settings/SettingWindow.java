/*
 * Launches Processing sketch windows that each host a SettingScreen, and hands each created window
 * back to its caller through a CompletableFuture. createFuture stores a future under the key
 * "p<n>" and passes that key as the sketch argument. setup later looks the future up through
 * args[0] and completes it, so the future resolves only once setup has run. On every frame, draw
 * resizes the window to fit the screen's content, and the input callbacks forward events to the
 * screen.
 */
package jutils.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jutils.settings.screen.SettingScreen;

import processing.core.PApplet;

public class SettingWindow extends PApplet {
    private static int pID = 0;
    private static final Map<String, CompletableFuture<SettingWindow>> completableFutureMap = new HashMap<>();

    private CompletableFuture<SettingWindow> myFuture;
    public SettingScreen screen;

    public static CompletableFuture<SettingWindow> createFuture() {
        CompletableFuture<SettingWindow> future = new CompletableFuture<>();
        // The future is stored before the sketch starts so that setup can find it.
        completableFutureMap.put("p" + pID, future);
        PApplet.main(SettingWindow.class.getName(), new String[]{"p" + pID});
        // The counter advances after each launch, so every window gets its own key.
        pID++;
        return future;
    }

    public static SettingWindow create() {
        // Blocks until the new window's setup completes, and wraps any failure in an unchecked
        // exception.
        try { return createFuture().get(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Override
    public void settings() {
        this.size(100, 100);
    }

    @Override
    public void setup() {
        this.myFuture = completableFutureMap.get(this.args[0]);
        this.screen = new SettingScreen(this);
        this.myFuture.complete(this);
    }

    @Override
    public void draw() {
        this.background(255);
        this.screen.render();
        // The window height follows lastY, the bottom of the last added row.
        this.surface.setSize(this.screen.width, this.screen.lastY);
    }

    @Override
    public void mousePressed() {
        this.screen.mousePressed();
    }

    @Override
    public void mouseReleased() {
        this.screen.mouseReleased();
    }

    @Override
    public void keyPressed() {
        this.screen.keyPressed();
    }

    @Override
    public void keyReleased() {
        this.screen.keyReleased();
    }
}
