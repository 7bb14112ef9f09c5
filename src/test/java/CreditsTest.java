import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 11: the credits return to the main menu on fire or back.
 */
public class CreditsTest {
    @Test
    public void fireAndBackReturn() {
        Phone.toMainMenu();
        Phone.tap(160, 176);
        Phone.waitFor(() -> GameCanvas.gameState == 9);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        assertEquals(3, GameCanvas.cursorPosition);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 9);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
    }
}
