import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 14: in stage 1-1 the ninja throws a star, jumps, drops through platforms and picks up the
 * three stars on the floor.
 */
public class PlayStageTest {
    @Test
    public void throwJumpDropPickUp() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        Phone.click(-5);
        assertEquals(19, Phone.get(Playground.class, "ammo"));
        Phone.waitFor(() -> Playground.gameState == 1);
        Phone.press(-1);
        assertEquals(3, Playground.gameState);
        Phone.waitFor(() -> Playground.gameState == 1);
        Phone.press(-2);
        assertTrue(Playground.dropThrough);
        Phone.waitFor(() -> (Integer) Phone.get(Playground.class, "ammo") == 22);
    }
}
