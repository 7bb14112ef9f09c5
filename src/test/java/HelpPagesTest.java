/*
 * Opens help from the main menu, turns its three pages by keys and taps, and checks the page index
 * stops at both ends.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 10: three help pages, turned by keys or by taps on either half of the screen.
 */
public class HelpPagesTest {
    @Test
    public void turnPages() {
        Phone.toMainMenu();
        Phone.tap(160, 142);
        Phone.waitFor(() -> GameCanvas.gameState == 8);
        assertEquals(0, GameCanvas.cursorPosition);
        // Three presses from page 0 still end on page 2, the last.
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-4);
        assertEquals(2, GameCanvas.cursorPosition);
        Phone.tap(40, 100);
        assertEquals(1, GameCanvas.cursorPosition);
        Phone.tap(280, 100);
        assertEquals(2, GameCanvas.cursorPosition);
        Phone.press(-3);
        Phone.press(-3);
        Phone.press(-3);
        assertEquals(0, GameCanvas.cursorPosition);
        // This lower right tap closes help, leaving the menu cursor at 2.
        Phone.tap(300, 230);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        assertEquals(2, GameCanvas.cursorPosition);
    }
}
