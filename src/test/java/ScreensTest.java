/*
 * Walks the first screens and, on each, compares a frame painted by the canvas with one painted by
 * the matching ScreenRenderer method, both into 320 by 240 off-screen images. Screens with moving
 * parts may differ in a small share of pixels; the others must match exactly.
 */
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The canvas paints each screen with that screen's drawing method: a frame of the running game
 * matches one drawn by the method itself, but for the cherries and the typewriter on the story.
 */
public class ScreensTest {
    /**
     * Returns the image as packed ARGB ints, one per pixel, row by row with a scan length of 320.
     */
    private static int[] pixels(Consumer<Graphics> painter) {
        Image image = Image.createImage(320, 240);
        painter.accept(image.getGraphics());
        int[] rgb = new int[320 * 240];
        image.getRGB(rgb, 0, 320, 0, 0, 320, 240);
        return rgb;
    }

    /**
     * share is the fraction of pixels allowed to differ: 0.015 of 76800 lets up to 1152 through.
     */
    private static void drawnBy(Consumer<Graphics> draw, double share) {
        // The pause lets the screen settle after the last key before the two frames are taken.
        Phone.sleep(300);
        int[] shown = pixels(Phone.canvas::paint);
        int[] expected = pixels(draw);
        int differ = 0;
        for (int i = 0; i < shown.length; i++) {
            if (shown[i] != expected[i]) {
                differ++;
            }
        }
        assertTrue(differ + " pixels differ in gameState " + GameCanvas.gameState, differ <= share * shown.length);
    }

    @Test
    public void eachScreenDrawsItself() {
        Phone.start("en");
        Phone.waitFor(() -> GameCanvas.gameState == 2);
        drawnBy(ScreenRenderer::drawSoundPrompt, 0);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 5);
        drawnBy(ScreenRenderer::drawStory, 0.015);
        Phone.press(-7);
        Phone.waitFor(() -> GameCanvas.gameState == 11);
        drawnBy(ScreenRenderer::drawTitle, 0.015);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 6);
        drawnBy(ScreenRenderer::drawMainMenu, 0);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 7);
        drawnBy(ScreenRenderer::drawOptionsMenu, 0);
        Phone.press(-5);
        Phone.waitFor(() -> GameCanvas.gameState == 12);
        drawnBy(ScreenRenderer::drawSoundSettings, 0);
        Phone.press(-7);
        Phone.press(-7);
        // Two backs return through options to the main menu, and a tap at y 210 opens the exit
        // dialog.
        Phone.tap(160, 210);
        Phone.waitFor(() -> GameCanvas.gameState == 10);
        drawnBy(ScreenRenderer::drawExitDialog, 0);
    }
}
