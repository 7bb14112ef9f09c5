/*
 * Drives the language picker shown under the fr locale by keys and a tap, checking the language
 * index after each move, the stored name after fire, and that backing out keeps it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 2: with a locale of no known language and none stored the picker comes first; Bengali is
 * skipped.
 */
public class LanguagePickerTest {
    @Test
    public void stepsStoresAndBacksOut() {
        Phone.start("fr");
        Phone.waitFor(() -> GameCanvas.gameState == 1);
        Phone.press(-4);
        assertEquals(1, Language.languageId);
        Phone.press(-4);
        // From index 1 two right presses reach 4, and left from 4 gives 2.
        Phone.press(-4);
        assertEquals(4, Language.languageId);
        Phone.press(-3);
        assertEquals(2, Language.languageId);
        Phone.tap(260, 142);
        assertEquals(4, Language.languageId);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        assertEquals("arabe", Phone.record("Senshilang"));

        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 1);
        // Reopening the picker puts the cursor on the stored language.
        assertEquals(4, GameCanvas.cursorPosition);
        Phone.press(-3);
        // Back after a left move leaves the stored name as it was.
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        assertEquals("arabe", Phone.record("Senshilang"));
    }
}
