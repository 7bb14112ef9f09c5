/*
 * Hides the canvas behind a Form, as a call would, first during a stage and then on the main menu,
 * and checks the music field and pause flag after each return.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 21: hiding the canvas stops the music and pauses a running stage, which stays paused on
 * return; screens outside play resume.
 */
public class NotifyTest {
    @Test
    public void hideAndShow() {
        Phone.toMainMenu();
        GameCanvas.musicOn = true;
        Phone.toMap();
        Phone.play();
        // Waiting until the music object exists makes the null check after hiding meaningful.
        Phone.waitFor(() -> Phone.get(GameCanvas.class, "world1Music") != null);
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("call"));
        Phone.waitFor(() -> Playground.paused);
        assertNull(Phone.get(GameCanvas.class, "world1Music"));
        display.setCurrent(Phone.canvas);
        // The half-second wait gives the game time to unpause if it were going to.
        Phone.sleep(500);
        assertTrue(Playground.paused);

        // Three downs and fire reach the quit question in the pause menu; down and fire answer
        // Yes.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        display.setCurrent(new Form("call"));
        Phone.waitFor(() -> Playground.paused);
        display.setCurrent(Phone.canvas);
        Phone.waitFor(() -> !Playground.paused);
    }
}
