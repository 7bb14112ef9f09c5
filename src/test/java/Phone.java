import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: starts the MIDlet in MicroEmulator without a window, in this JVM, and plays it as
 * the phone does, with key presses and taps on the running GameCanvas.
 */
final class Phone {
    static GameCanvas canvas;

    /**
     * Starts the game with the given microedition.locale (null for none) and waits for the canvas.
     */
    static GameCanvas start(String locale) {
        if (locale == null) {
            System.clearProperty("microedition.locale");
        } else {
            System.setProperty("microedition.locale", locale);
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MidletPBSP"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        return canvas;
    }

    /**
     * Starts the game with English and music off and waits for the main menu.
     */
    static GameCanvas toMainMenu() {
        start("en");
        waitFor(() -> GameCanvas.gameState == 2);
        press(-5);
        waitFor(() -> GameCanvas.gameState == 5);
        press(-7);
        waitFor(() -> GameCanvas.gameState == 11);
        press(-5);
        waitFor(() -> GameCanvas.gameState == 6);
        return canvas;
    }

    /**
     * A press is a flag the loop reads on its next pass, so the key is not released.
     */
    static void press(int key) {
        canvas.keyPressed(key);
        sleep(400);
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        sleep(400);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
