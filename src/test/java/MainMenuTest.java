import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 6: the main menu's cursor stays within its five rows; fire or a tapped row opens it.
 */
public class MainMenuTest {
    @Test
    public void keysAndTaps() {
        Phone.toMainMenu();
        Phone.press(-1);
        assertEquals(0, GameCanvas.cursorPosition);
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        assertEquals(4, GameCanvas.cursorPosition);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 8);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        Phone.tap(160, 176);
        Phone.waitFor(() -> GameCanvas.gameState == 9);
    }
}
