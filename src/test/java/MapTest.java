/*
 * Stores the final save name in an emptied memory store to unlock stage choice, then on the map
 * moves the selection by keys and a tap and starts the chosen stage.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: once every stage is done, the map lets the player choose any stage by keys or taps.
 */
public class MapTest {
    @Test
    public void chooseAStage() {
        Phone.toMainMenu();
        GameCanvas.deleteMemoryStore();
        GameCanvas.loadLevel();
        GameCanvas.saveLevel("levelFinal");
        GameCanvas.loadLevel();
        assertTrue(GameCanvas.levelSelectUnlocked);
        Phone.toMap();
        assertEquals(0, GameCanvas.gameLevel);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-3);
        Phone.tap(250, 100);
        Phone.waitFor(() -> MapScreen.bannerSlideCompleted);
        assertEquals(2, GameCanvas.gameLevel);
        assertEquals("Bamboo Forest", MapScreen.bannerLine1);
        assertEquals("Stage 1-3", MapScreen.bannerSubtitles);
        // A tap near the lower left corner starts that stage, state 4.
        Phone.tap(30, 220);
        Phone.waitFor(() -> GameCanvas.gameState == 4);
    }
}
