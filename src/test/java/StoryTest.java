/*
 * Answers No to the sound question, then pages through the three story pages with fire, checking
 * that the first press finishes the page's typing without turning it and the second turns it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: after No the story runs silent; fire shows a whole page, fire again turns it.
 */
public class StoryTest {
    @Test
    public void threePagesThenTitle() {
        Phone.start("en");
        Phone.waitFor(() -> GameCanvas.gameState == 2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 5);
        assertFalse(GameCanvas.musicOn);
        assertFalse(GameCanvas.soundOn);
        for (int page = 1; page <= 3; page++) {
            assertEquals(page, GameCanvas.currentPage);
            Phone.press(-5);
            assertEquals(page, GameCanvas.currentPage);
            // typewriterIndex at or past the length of the page's first label means its whole text
            // is shown.
            assertTrue(GameCanvas.typewriterIndex >= Labels.storyLabels[page - 1][0].length());
            Phone.press(-5);
        }
        Phone.waitFor(() -> GameCanvas.gameState == 11);
    }
}
