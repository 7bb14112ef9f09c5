/*
 * Pauses a run by F2 and by a tap near the top right corner, works the pause menu by keys and
 * taps, and answers the quit question twice: first No, which stays paused, then Yes.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: F2 pauses the run; the pause menu continues, switches music and sound, and quits to the
 * main menu after Yes.
 */
public class PauseTest {
    @Test
    public void pauseMenu() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        Phone.press(-7);
        assertTrue(Playground.paused);
        Phone.press(-2);
        // Music starts off after toMainMenu, so fire on the second row turning it on shows a
        // toggle.
        Phone.press(-5);
        assertTrue(GameCanvas.musicOn);
        Phone.tap(160, 140);
        assertTrue(GameCanvas.soundOn);
        Phone.tap(160, 80);
        assertFalse(Playground.paused);

        Phone.tap(310, 10);
        assertTrue(Playground.paused);
        Phone.tap(160, 160);
        assertTrue(GameCanvas.quitConfirm);
        // Fire on the question's first row answers No.
        Phone.press(-5);
        assertFalse(GameCanvas.quitConfirm);
        assertTrue(Playground.paused);
        for (int i = 0; i < 3; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertTrue(GameCanvas.quitConfirm);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        assertFalse(Playground.paused);
        assertEquals(0, GameCanvas.cursorPosition);
    }
}
