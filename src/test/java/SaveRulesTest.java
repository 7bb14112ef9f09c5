/*
 * Calls the save and load routines directly on a started game, with no screens in between: each
 * stage index against its stored name, the final save, a store holding level11, and the lives
 * record for counts 1 to 11.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The save names: each cleared stage stores the next one, which loads back as the next gameLevel;
 * lives are stored per count.
 */
public class SaveRulesTest {
    /**
     * One start serves all three cases, which share its in-memory record stores.
     */
    @BeforeClass
    public static void startPhone() {
        Phone.start("en");
        Phone.waitFor(() -> GameCanvas.gameState == 2);
    }

    @Test
    public void everyClearedStageLoadsTheNext() {
        // names[i] is the stage after index i: index 0 saves level12, index 13 saves level35.
        String[] names = {"level12", "level13", "level14", "level15", "level21", "level22", "level23", "level24",
            "level25", "level31", "level32", "level33", "level34", "level35"};
        for (int level = 0; level < 14; level++) {
            GameCanvas.gameLevel = (byte) level;
            Playground.saveProgress();
            assertEquals(names[level], Phone.record("SenshiMemoryCard"));
            // Saving leaves gameLevel unchanged; only the load moves it on by one.
            assertEquals(level, GameCanvas.gameLevel);
            GameCanvas.loadLevel();
            assertEquals(level + 1, GameCanvas.gameLevel);
            assertTrue(GameCanvas.hasSavedGame);
        }
        // After the final save and load, lives set to 2 come back as 5, with stage index 0.
        GameCanvas.lives = 2;
        Playground.saveProgress();
        assertEquals("levelFinal", Phone.record("SenshiMemoryCard"));
        GameCanvas.loadLevel();
        assertEquals(0, GameCanvas.gameLevel);
        assertEquals(5, GameCanvas.lives);
        assertTrue(GameCanvas.levelSelectUnlocked);
    }

    @Test
    public void noSaveLoadsTheFirstStage() {
        GameCanvas.deleteMemoryStore();
        GameCanvas.loadLevel();
        // level11 loads like no save: index 9 becomes 0 and hasSavedGame stays false.
        GameCanvas.saveLevel("level11");
        GameCanvas.gameLevel = 9;
        GameCanvas.loadLevel();
        assertEquals(0, GameCanvas.gameLevel);
        assertFalse(GameCanvas.hasSavedGame);
    }

    @Test
    public void livesStoredPerCount() {
        for (int count = 1; count <= 10; count++) {
            GameCanvas.lives = (byte) count;
            Playground.saveContinues();
            GameCanvas.lives = 0;
            GameCanvas.loadContinues();
            assertEquals(count, GameCanvas.lives);
        }
        // Eleven lives are stored as continues10, so the stored count tops out at 10.
        GameCanvas.lives = 11;
        Playground.saveContinues();
        assertEquals("continues10", Phone.record("SenshiContinues"));
    }
}
