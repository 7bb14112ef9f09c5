/*
 * Prepares a saved stage and lives through the game's own save calls, then answers the play
 * dialog's New game question once by key and once by tap, checking the store and fields after
 * each.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: with a saved stage the dialog offers Continue and New game; New game asks first, and Yes
 * erases the saved stage and lives.
 */
public class PlayDialogTest {
    @Test
    public void newGameConfirmErasesTheSave() {
        Phone.toMainMenu();
        // Saving at stage index 4 stores level21, the name of the next stage, as SaveRulesTest
        // also expects.
        GameCanvas.gameLevel = 4;
        Playground.saveProgress();
        GameCanvas.lives = 3;
        Playground.saveContinues();
        // Reloading sets hasSavedGame from the store.
        GameCanvas.loadLevel();
        assertTrue(GameCanvas.hasSavedGame);

        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 13);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(GameCanvas.confirmNewGame);
        // Fire on the question's selected answer closes it and keeps level21.
        Phone.press(-5);
        assertFalse(GameCanvas.confirmNewGame);
        assertEquals("level21", Phone.record("SenshiMemoryCard"));

        Phone.tap(160, 108);
        assertTrue(GameCanvas.confirmNewGame);
        // A tap at y 74 erases the save and puts stage and lives back to 0 and 5.
        Phone.tap(160, 74);
        assertFalse(GameCanvas.hasSavedGame);
        assertEquals(0, GameCanvas.gameLevel);
        assertEquals(5, GameCanvas.lives);
        assertNotEquals("level21", Phone.record("SenshiMemoryCard"));

        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 3);
        assertEquals(0, GameCanvas.gameLevel);
    }
}
