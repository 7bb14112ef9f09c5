/*
 * Erases the stored save, writes and reloads stage "level24", then checks the map shows that
 * stage.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 7: Continue takes the saved stage to the map.
 */
public class ContinueTest {
    @Test
    public void continueOpensTheSavedStage() {
        Phone.toMainMenu();
        GameCanvas.deleteMemoryStore();
        GameCanvas.loadLevel();
        GameCanvas.saveLevel("level24");
        GameCanvas.loadLevel();
        Phone.toMap();
        // The record "level24" should load as index 8.
        assertEquals(8, GameCanvas.gameLevel);
        assertEquals("Stage 2-4", MapScreen.bannerSubtitles);
    }
}
