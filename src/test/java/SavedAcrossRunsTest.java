/*
 * Picks a language, sets stage and lives, and leaves through the exit dialog; after the MIDlet has
 * gone it clears the fields and runs the three loads, the private loadLanguage by reflection,
 * expecting the stored values back.
 */
import java.lang.reflect.Method;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: the language, stage and lives the game stored come back through the loads a new start
 * runs.
 */
public class SavedAcrossRunsTest {
    @Test
    public void storesComeBack() throws Exception {
        Phone.start("fr");
        Phone.waitFor(() -> GameCanvas.gameState == 1);
        Phone.press(-4);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        GameCanvas.gameLevel = 7;
        GameCanvas.lives = 3;
        // No save is called here, so stage 7 and lives 3 reach the stores on the way out.
        Phone.tap(160, 210);
        Phone.waitFor(() -> GameCanvas.gameState == 10);
        Phone.tap(160, 142);
        Phone.waitFor(() -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof MidletPBSP));

        // Resetting each field first shows the values come from the stores, not from leftovers.
        Language.languageId = 0;
        GameCanvas.gameLevel = 0;
        GameCanvas.lives = 5;
        GameCanvas.hasSavedGame = false;
        GameCanvas.loadLevel();
        GameCanvas.loadContinues();
        Method loadLanguage = GameCanvas.class.getDeclaredMethod("loadLanguage");
        loadLanguage.setAccessible(true);
        loadLanguage.invoke(null);
        assertEquals(1, Language.languageId);
        assertEquals(7, GameCanvas.gameLevel);
        assertTrue(GameCanvas.hasSavedGame);
        assertEquals(3, GameCanvas.lives);
    }
}
