import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Job 3: tapping Yes turns music and effects on and starts the story.
 */
public class SoundQuestionTest {
    @Test
    public void yesTurnsSoundOn() {
        Phone.start("en");
        Phone.waitFor(() -> GameCanvas.gameState == 2);
        Phone.tap(160, 142);
        Phone.waitFor(() -> GameCanvas.gameState == 5);
        assertTrue(GameCanvas.musicOn);
        assertTrue(GameCanvas.soundOn);
    }
}
