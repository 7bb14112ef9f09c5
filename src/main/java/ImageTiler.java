/*
 * Tiles an image across a 320x240 area from the top-left, adding one column and row so partial
 * tiles cover the edges.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTiler {
    public static void drawTiled(Graphics g, Image img) {
        for (int col = 0; col < 320 / img.getWidth() + 1; col++) {
            g.drawImage(img, img.getWidth() * col, 0, 20);
            for (int row = 0; row < 240 / img.getHeight() + 1; row++) {
                g.drawImage(img, img.getWidth() * col, img.getHeight() * row, 20);
            }
        }
    }
}
