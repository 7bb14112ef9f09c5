import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * Job 18: a fall with the last life ends the game: two pages, then the save is erased and the
 * title follows.
 */
public class GameOverTest {
    @Test
    public void lastLifeLost() {
        Phone.toMainMenu();
        GameCanvas.gameLevel = 2;
        Playground.saveProgress();
        GameCanvas.lives = 1;
        Playground.saveContinues();
        GameCanvas.loadLevel();
        Phone.toMap();
        Phone.play();
        Phone.waitFor(() -> GameCanvas.gameState == 14);
        assertEquals(0, GameCanvas.lives);
        Phone.pressUntil(-5, () -> GameCanvas.currentPage == 2);
        Phone.pressUntil(-5, () -> GameCanvas.gameState != 14);
        assertEquals(11, GameCanvas.gameState);
        assertEquals(5, GameCanvas.lives);
        assertEquals(0, GameCanvas.gameLevel);
        assertFalse(GameCanvas.hasSavedGame);
        assertNotEquals("level14", Phone.record("SenshiMemoryCard"));
        assertNotEquals("continues1", Phone.record("SenshiContinues"));
    }
}
