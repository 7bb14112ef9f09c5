import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 16: at the end of stage 1-1 the ninja stops, progress is saved and the results count score
 * and stars into the total; fire then opens stage 1-2 on the map.
 */
public class StageClearTest {
    @Test
    public void clearTallyAndNextStage() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        Phone.skipToEnd();
        Phone.waitFor(() -> Playground.reachedGoal);
        Phone.waitFor(() -> Playground.levelComplete);
        assertEquals("level12", Phone.record("SenshiMemoryCard"));
        Phone.waitFor(() -> Playground.messageTimer == 30);
        int score = (Integer) Phone.get(Playground.class, "score");
        int stars = (Integer) Phone.get(Playground.class, "ammo");
        assertTrue(stars > 0);
        Phone.press(-5);
        assertTrue(Playground.showingResults);
        Phone.waitFor(() -> Playground.tallyDone);
        assertEquals(125 * ((score + 74) / 75 + stars), Playground.totalScore);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 3);
        assertEquals(1, GameCanvas.gameLevel);
        assertEquals(5, GameCanvas.lives);
    }
}
