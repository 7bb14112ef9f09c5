/*
 * Walks from the main menu into options, into sound settings (state 12) and back, then by a tap
 * into the language picker (state 1) and back out twice.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the options menu opens the sound settings and the language picker; back leaves each.
 */
public class OptionsMenuTest {
    @Test
    public void soundAndLanguage() {
        Phone.toMainMenu();
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 12);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        Phone.tap(160, 108);
        Phone.waitFor(() -> GameCanvas.gameState == 1);
        assertEquals(0, GameCanvas.cursorPosition);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        // Back from options leaves the main-menu cursor on the options row, index 1.
        assertEquals(1, GameCanvas.cursorPosition);
    }
}
