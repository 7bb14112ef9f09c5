import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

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
     * From the main menu through the play dialog's first row to the world map.
     */
    static void toMap() {
        press(-5);
        waitFor(() -> GameCanvas.gameState == 13);
        press(-5);
        waitFor(() -> GameCanvas.gameState == 3 && MapScreen.bannerSlideCompleted);
    }

    /**
     * From the world map into the stage, once "Ready?" has gone and the run has started.
     */
    static void play() {
        press(-5);
        waitFor(() -> GameCanvas.gameState == 4 && Playground.started);
    }

    /**
     * Moves the running stage on to its last segments, as if the player had run there.
     */
    static void skipToEnd() {
        Playground.paused = true;
        sleep(300);
        set(Playground.class, "scrollX", 83 * 32);
        set(Playground.class, "firstSegment", 82);
        set(Playground.class, "lastSegment", 96);
        Playground.paused = false;
    }

    /**
     * The text of record 1 of a record store, or null when the store or the record is missing.
     */
    static String record(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                return store.getNumRecords() == 0 ? null : new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            return null;
        }
    }

    static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A press is a flag the loop reads on its next pass, so the key is not released.
     */
    static void press(int key) {
        canvas.keyPressed(key);
        sleep(400);
    }

    /**
     * Presses and releases the key until the condition holds.
     */
    static void pressUntil(int key, BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("no change after " + i + " presses in gameState " + GameCanvas.gameState, i < 20);
            click(key);
        }
    }

    /**
     * A press and its release, for the run, where fire is held down until it is released.
     */
    static void click(int key) {
        canvas.keyPressed(key);
        sleep(150);
        canvas.keyReleased(key);
        sleep(250);
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        sleep(400);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out in gameState " + GameCanvas.gameState + ", player state " + Playground.playerState
                    + ", lives " + GameCanvas.lives, System.currentTimeMillis() < end);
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
