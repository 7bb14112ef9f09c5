import org.junit.Test;

/**
 * Job 5: back skips the story to the title, and a tap on the title opens the main menu.
 */
public class TitleTest {
    @Test
    public void tapOpensMainMenu() {
        Phone.start("en");
        Phone.waitFor(() -> GameCanvas.gameState == 2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 5);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 11);
        Phone.tap(100, 100);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
    }
}
