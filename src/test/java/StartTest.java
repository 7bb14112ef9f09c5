import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 1: the MIDlet starts, shows the logo and then its first screen, in the locale's language.
 */
public class StartTest {
    @Test
    public void logoThenSoundQuestion() {
        Phone.start("es");
        assertEquals(0, GameCanvas.gameState);
        Phone.waitFor(() -> GameCanvas.gameState == 2);
        assertEquals(1, Language.languageId);
    }
}
