import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 14: in stage 1-1 the ninja throws a star on fire, jumps on a swipe up, drops through
 * platforms on down, picks up the three stars on the floor and throws again on a tap.
 */
public class PlayStageTest {
    @Test
    public void throwJumpDropPickUp() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        Phone.click(-5);
        assertEquals(19, Phone.get(Playground.class, "ammo"));
        Phone.waitFor(() -> Playground.playerState == 1);
        Phone.canvas.pointerPressed(160, 150);
        Phone.canvas.pointerDragged(160, 120);
        Phone.sleep(200);
        Phone.canvas.pointerReleased(160, 120);
        assertEquals(3, Playground.playerState);
        Phone.waitFor(() -> Playground.playerState == 1);
        Phone.press(-2);
        assertTrue(Playground.dropThrough);
        Phone.waitFor(() -> (Integer) Phone.get(Playground.class, "ammo") == 22);
        Phone.tap(160, 150);
        assertTrue((Integer) Phone.get(Playground.class, "ammo") < 22);
    }
}
