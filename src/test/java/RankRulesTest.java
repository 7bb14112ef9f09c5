/*
 * Clears stage 1-1 by jumping to its end, opens the results, then writes totals straight into
 * totalScore and reads the grade the running game derives from each.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The results: ranks step every 3000 points from F to A, and a total over 9000 earns a life, which
 * is saved.
 */
public class RankRulesTest {
    @Test
    public void ranksAndExtraLife() {
        Phone.toMainMenu();
        Phone.toMap();
        Phone.play();
        Phone.skipToEnd();
        Phone.waitFor(() -> Playground.messageTimer == 30 && Playground.levelComplete);
        Phone.press(-5);
        Phone.waitFor(() -> Playground.tallyDone);
        // Pairs sit on both sides of each boundary, such as 2999 as F and 3000 as E.
        int[] totals = {2999, 3000, 6000, 8999, 9000, 12000, 14999, 15000};
        String[] ranks = {"F", "E", "D", "D", "C", "B", "B", "A"};
        for (int i = 0; i < totals.length; i++) {
            Playground.totalScore = totals[i];
            Phone.sleep(300);
            assertEquals(ranks[i], Phone.get(Playground.class, "grade"));
        }
        // 9001 is just over 9000, so leaving the results adds a life to the starting five and
        // stores continues6.
        Playground.totalScore = 9001;
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 3);
        assertEquals(6, GameCanvas.lives);
        assertEquals("continues6", Phone.record("SenshiContinues"));
    }
}
