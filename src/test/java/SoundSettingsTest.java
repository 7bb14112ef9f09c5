/*
 * Opens sound settings and works its three rows: right and F1 on music and effects, right, F1 and
 * left on volume, then a tap on each row.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: music, effects and volume by left/right, F1 and taps on the rows.
 */
public class SoundSettingsTest {
    @Test
    public void musicEffectsAndVolume() {
        Phone.toMainMenu();
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 12);
        // Music starts off after toMainMenu, so right turning it on shows it acts.
        Phone.press(-4);
        assertTrue(GameCanvas.musicOn);
        Phone.press(-2);
        Phone.press(-4);
        assertTrue(GameCanvas.soundOn);
        Phone.press(-6);
        assertFalse(GameCanvas.soundOn);
        Phone.press(-2);
        Phone.press(-2);
        assertEquals(2, GameCanvas.cursorPosition);
        Phone.press(-4);
        Phone.press(-4);
        assertEquals(3, GameCanvas.volumeIndex);
        // F1 drops volumeIndex to 0, and left at 0 leaves it at 0.
        Phone.press(-6);
        assertEquals(0, GameCanvas.volumeIndex);
        Phone.press(-3);
        assertEquals(0, GameCanvas.volumeIndex);
        // A tap on the volume row moves the index from 0 to 1, whose volumeLevel reads 50.
        Phone.tap(160, 184);
        assertEquals(1, GameCanvas.volumeIndex);
        assertEquals((byte) 50, Phone.get(GameCanvas.class, "volumeLevel"));
        Phone.tap(160, 116);
        assertFalse(GameCanvas.musicOn);
        Phone.tap(160, 150);
        assertTrue(GameCanvas.soundOn);
    }
}
