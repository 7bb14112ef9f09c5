import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws all text with three platform fonts: 0 small plain body text, 1 bold rows and titles, 2 the
 * highlighted row. Anchors are MIDP's, but VCENTER is allowed for text too.
 */
public final class TextRenderer {
    /**
     * No bitmap font ships with the game, so the language picker skips Bengali; the platform font
     * draws Arabic, so Arabic stays reachable.
     */
    public static boolean hasCustomFont = false;
    public static boolean hasComplexScript = true;
    public static int[] fontHeights = new int[3];
    private static Font[] fonts = new Font[3];
    private static int[] colors = {0xFFFFFF, 0xFFFFFF, 0xFFD200};

    public static void initialize() {
        fonts[0] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fonts[1] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        fonts[2] = fonts[1];
        for (int i = 0; i < 3; i++) {
            fontHeights[i] = fonts[i].getHeight();
        }
    }

    /**
     * LEFT or RIGHT wins over HCENTER; with no horizontal or vertical bit the text is placed from
     * the left or the top. A color of -1 keeps the font's own colour.
     */
    public static void draw(Graphics g, int font, String text, int x, int y, int anchor, int color) {
        Font f = fonts[font];
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= f.stringWidth(text);
        } else if ((anchor & Graphics.LEFT) == 0 && (anchor & Graphics.HCENTER) != 0) {
            x -= f.stringWidth(text) >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= f.getHeight();
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= f.getHeight() >> 1;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= f.getBaselinePosition();
        }
        g.setFont(f);
        g.setColor(color == -1 ? colors[font] : color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the lines from lines[firstLine], character firstChar on, one under another lineHeight
     * apart from (x, y), broken between words to fit width when wrap is set. Only the first
     * maxChars characters are drawn, so a growing maxChars types the text in.
     */
    public static void draw(Graphics g, int font, String[] lines, int x, int y, int width, int lineHeight,
            int firstLine, int firstChar, int maxChars, boolean wrap) {
        Font f = fonts[font];
        for (int l = firstLine; l < lines.length && maxChars > 0; l++) {
            String text = lines[l].substring(l == firstLine ? firstChar : 0);
            while (text.length() > 0 && maxChars > 0) {
                int end = text.length();
                if (wrap) {
                    while (end > 0 && f.substringWidth(text, 0, end) > width) {
                        int space = text.lastIndexOf(' ', end - 1);
                        end = space > 0 ? space : end - 1;
                    }
                    if (end == 0) {
                        end = 1;
                    }
                }
                String row = text.substring(0, end);
                if (row.length() > maxChars) {
                    row = row.substring(0, maxChars);
                }
                draw(g, font, row, x, y, Graphics.TOP | Graphics.LEFT, -1);
                maxChars -= end;
                text = text.substring(end);
                if (text.startsWith(" ")) {
                    text = text.substring(1);
                    maxChars--;
                }
                y += lineHeight;
            }
        }
    }
}
