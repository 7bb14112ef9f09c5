/*
 * Saves level35 into an emptied store so the map opens on stage index 14, clears that stage by
 * jumping to its end, and follows results and victory pages to the title and back to the map,
 * where left moves the choice to index 13.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: clearing stage 3-5 shows the two victory pages, then the title; the map then lets the
 * player choose any stage.
 */
public class VictoryTest {
    @Test
    public void lastStageWins() {
        Phone.toMainMenu();
        GameCanvas.deleteMemoryStore();
        GameCanvas.loadLevel();
        GameCanvas.saveLevel("level35");
        GameCanvas.loadLevel();
        Phone.toMap();
        assertEquals(14, GameCanvas.gameLevel);
        Phone.play();
        Phone.skipToEnd();
        Phone.waitFor(() -> Playground.levelComplete);
        assertEquals("levelFinal", Phone.record("SenshiMemoryCard"));
        Phone.waitFor(() -> Playground.messageTimer == 30);
        Phone.press(-5);
        Phone.waitFor(() -> Playground.tallyDone);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 15);
        // pressUntil clicks fire up to 20 times, so the test does not depend on how many presses
        // each victory page takes.
        Phone.pressUntil(-5, () -> GameCanvas.currentPage == 2);
        Phone.pressUntil(-5, () -> GameCanvas.gameState != 15);
        assertEquals(11, GameCanvas.gameState);

        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        assertTrue(GameCanvas.levelSelectUnlocked);
        Phone.toMap();
        Phone.press(-3);
        assertEquals(13, GameCanvas.gameLevel);
    }
}
