import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

/**
 * Job 15: running into the first gap costs a life, which is saved; fire then returns to the map,
 * and playing again holds no more sound players than the first run did.
 */
public class FallTest {
    @Test
    public void fallCostsALife() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        int players = ((List<?>) Phone.get(MIDletBridge.class, "players")).size();
        Phone.waitFor(() -> Playground.playerState == 5);
        assertEquals(4, GameCanvas.lives);
        assertEquals("continues4", Phone.record("SenshiContinues"));
        Phone.waitFor(() -> Playground.messageTimer == 30);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 3);
        assertEquals(0, GameCanvas.gameLevel);
        Phone.waitFor(() -> MapScreen.bannerSlideCompleted);
        Phone.play();
        assertEquals(players, ((List<?>) Phone.get(MIDletBridge.class, "players")).size());
    }
}
