/*
 * Opens the exit prompt from the main menu, answers No and then Yes, and checks the saved records
 * once the MIDlet closes.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 12: No returns to the menu; Yes saves the stage and lives and closes the MIDlet.
 */
public class ExitTest {
    @Test
    public void noThenYesSavesAndQuits() {
        Phone.toMainMenu();
        Phone.tap(160, 210);
        Phone.waitFor(() -> GameCanvas.gameState == 10);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        assertEquals(4, GameCanvas.cursorPosition);

        // Level 3 with 2 lives should be written as "level14" and "continues2".
        GameCanvas.gameLevel = 3;
        GameCanvas.lives = 2;
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 10);
        Phone.press(-2);
        Phone.press(-5);
        // Waits until the emulator no longer runs this MIDlet, meaning it closed.
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MidletPBSP));
        assertEquals("level14", Phone.record("SenshiMemoryCard"));
        assertEquals("continues2", Phone.record("SenshiContinues"));
    }
}
