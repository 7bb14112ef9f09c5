/*
 * Starts one run of stage 1-1 for all cases, fills its ground with tile 6, empties the platform
 * and object layers and sets ninja1Count to zero, so nothing but what a case places meets the
 * ninja. Each case writes an object code into a slot a few segments ahead, or places an enemy by
 * reflection, then waits for the run to reach it and checks score, stars, health or enemy frames.
 * The cases share this run, so each begins from health 5, powerLevel 1 and a spent hitCooldown.
 */
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The rules of a run, on stage 1-1 cleared to flat ground: each case puts one thing a few
 * segments ahead of the ninja and waits for it to reach him.
 */
public class StageRulesTest {
    @BeforeClass
    public static void startRun() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        Arrays.fill(Playground.groundLayer, (byte) 6);
        for (byte[] layer : new byte[][] {Playground.lowPlatformLayer, Playground.highPlatformLayer,
                Playground.floorObjects, Playground.lowObjects, Playground.highObjects}) {
            Arrays.fill(layer, (byte) 0);
        }
        Phone.set(Playground.class, "ninja1Count", (byte) 0);
    }

    @Before
    public void freshNinja() {
        // Waiting out hitCooldown keeps a hit from the previous case from carrying over into the
        // next.
        Phone.waitFor(() -> (Byte) Phone.get(Playground.class, "hitCooldown") == 0);
        Phone.set(Playground.class, "health", (byte) 5);
        Phone.set(Playground.class, "powerLevel", (byte) 1);
    }

    /**
     * Segments are 32 pixels wide and 50 is added to scrollX first: scrollX 640 and 4 segments
     * give 690 / 32 + 4 = 21 + 4 = 25.
     */
    private static int ahead(int segments) {
        return ((Integer) Phone.get(Playground.class, "scrollX") + 50) / 32 + segments;
    }

    private static int score() {
        return (Integer) Phone.get(Playground.class, "score");
    }

    private static byte health() {
        return (Byte) Phone.get(Playground.class, "health");
    }

    @Test
    public void pickupsAddStarsAndPowerUpsPoints() {
        int ammo = (Integer) Phone.get(Playground.class, "ammo");
        int score = score();
        // Codes 4 and 8 together add 150 points, one star and one power level; the wait is on the
        // score alone.
        Playground.floorObjects[ahead(4)] = 4;
        Playground.floorObjects[ahead(6)] = 8;
        Phone.waitFor(() -> score() == score + 150);
        assertEquals(ammo + 1, Phone.get(Playground.class, "ammo"));
        assertEquals((byte) 2, Phone.get(Playground.class, "powerLevel"));
    }

    @Test
    public void spikesAndTrapsCostHealth() {
        Playground.floorObjects[ahead(4)] = 12;
        Phone.waitFor(() -> health() == 4);
        Phone.waitFor(() -> (Integer) Phone.get(Playground.class, "barRed") == 213);
        // Code 12 and code 5 each cost one health; waiting for hitCooldown between them lets the
        // second hit count.
        Phone.waitFor(() -> (Byte) Phone.get(Playground.class, "hitCooldown") == 0);
        Playground.floorObjects[ahead(4)] = 5;
        Phone.waitFor(() -> health() == 3);
        assertEquals(255, Playground.barGreen);
    }

    @Test
    public void shootingNinjaFallsToAStar() {
        int segment = ahead(6);
        int score = score();
        Playground.floorObjects[segment] = 7;
        Phone.sleep(300);
        // Code 7 places a shooting enemy; fire is clicked until its frame at that segment reads 2,
        // and the kill is worth 100.
        Phone.pressUntil(-5, () -> Playground.enemyFrames[segment] == 2);
        assertEquals(score + 100, score());
    }

    @Test
    public void armourNeedsStrongStars() {
        int first = ahead(6);
        int score = score();
        Playground.floorObjects[first] = 11;
        Phone.sleep(300);
        // At powerLevel 1 the star reaches the code-11 enemy, whose frame turns 1, yet earns
        // nothing and the enemy still costs a health point; at powerLevel 3 its frame turns 3 and
        // it is worth 300.
        Phone.click(-5);
        byte[] frames = (byte[]) Phone.get(Playground.class, "ninja3Frames");
        Phone.waitFor(() -> frames[first] == 1);
        Phone.waitFor(() -> health() == 4);
        assertEquals(score, score());

        Phone.set(Playground.class, "powerLevel", (byte) 3);
        int second = ahead(6);
        Playground.floorObjects[second] = 11;
        Phone.sleep(300);
        Phone.click(-5);
        Phone.waitFor(() -> frames[second] == 3);
        assertEquals(score + 300, score());
    }

    @Test
    public void walkingNinjaFallsToAStar() {
        int[] x = (int[]) Phone.get(Playground.class, "ninja1X");
        int[] y = (int[]) Phone.get(Playground.class, "ninja1Y");
        byte[] state = (byte[]) Phone.get(Playground.class, "ninja1State");
        int score = score();
        // Pausing before writing the arrays keeps the loop from moving the enemy between writes;
        // ammo is refilled to 20 so fire has stars to throw.
        Playground.paused = true;
        Phone.sleep(300);
        x[0] = 300;
        // floorY minus ninja1Height stands the enemy on the floor at x 300.
        y[0] = (Integer) Phone.get(Playground.class, "floorY") - (Integer) Phone.get(Playground.class, "ninja1Height");
        state[0] = 0;
        Phone.set(Playground.class, "ninja1Count", (byte) 1);
        Phone.set(Playground.class, "ammo", 20);
        Playground.paused = false;
        Phone.pressUntil(-5, () -> state[0] == 3);
        assertEquals(score + 100, score());
    }

    @Test
    public void aThrowAfterAnEnemyShotInTheLastSlotTakesTheFirst() {
        int segment = ahead(6);
        int[] enemyShots = (int[]) Phone.get(Playground.class, "projectileY");
        Playground.paused = true;
        Phone.sleep(300);
        Playground.floorObjects[segment] = 7;
        // Slot 29 is the last used shot, and firePressed is set directly so the throw comes on the
        // first pass after unpausing; ammo dropping by exactly one to 19 and the shooter still
        // falling show the throw went to the first slot.
        enemyShots[29] = -100;
        Phone.set(Playground.class, "shotIndex", (byte) 29);
        Phone.set(Playground.class, "shotTimer", (byte) 0);
        Phone.set(Playground.class, "ammo", 20);
        GameCanvas.firePressed = true;
        Playground.paused = false;
        Phone.waitFor(() -> enemyShots[29] > 0);
        Phone.sleep(300);
        assertEquals(19, Phone.get(Playground.class, "ammo"));
        Phone.waitFor(() -> Playground.enemyFrames[segment] == 2);
    }
}
