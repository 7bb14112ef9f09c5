/*
 * Draws the game's menu, help, story and end screens from GameCanvas statics, and most methods
 * pick a key-mode or touch-mode layout by GameCanvas.enablePointerEvents. In key mode most menus
 * draw the row matching cursorPosition with the value 2 at selectX, and the other rows with 1 at x
 * 160. updateSway moves selectX 2 pixels per call between 148 and 172. Story, game-over, victory
 * and play screens tile mapTileImage through ImageTiler, and story pages also animate cherries
 * through drawFloatingSprites. Some draw methods write GameCanvas state (blinkHidden,
 * levelSelectUnlocked, gameLevel), so how often they are repainted matters.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stateless drawing helpers for a fixed 320x240 frame. Every screen reads GameCanvas statics, and
 * the sway state below is shared by all menus.
 */
public final class ScreenRenderer {
    /**
     * The x of the highlighted row. It starts at 160, the screen centre, and only updateSway
     * changes it in this class, so screens that skip updateSway draw at whatever value it last
     * held.
     */
    public static int selectX = 160;
    /**
     * Pixels moved per updateSway call. With 2, starting at 160 and moving left, selectX runs 158,
     * 156 down to 148, turns, then climbs to 172 and turns again.
     */
    private static int swayStep = 2;
    /**
     * True while selectX is moving right. updateSway flips it at the 172 and 148 limits.
     */
    private static boolean swayDirection = false;
    /**
     * The four slot arrays are indexed together, one cherry per index. All start at zero or false,
     * and the loops in drawFloatingSprites read indices 0 to 5 only.
     */
    private static int[] spriteX = new int[10];
    public static int[] spriteY = new int[10];
    /**
     * Each call moves a slot left and down by its speed, so its path is a 45-degree diagonal.
     */
    private static byte[] spriteSpeed = new byte[10];
    /**
     * Set when a slot leaves the screen and cleared when that slot respawns.
     */
    private static boolean[] spriteReset = new boolean[10];
    /**
     * The unit for spawn x. Slot 0 respawns at 32 * 10 = 320, the right edge, and slot 3 at 32 <<
     * 1 = 64.
     */
    private static int spawnSpacing = 32;
    /**
     * The base cherry speed. A respawning slot gets it unchanged, one less or one more.
     */
    private static byte cherrySpeed = 1;

    /**
     * Draws five rows 34 pixels apart, from y 74 to 210. A cursorPosition outside 0 to 4 in key
     * mode draws only the background and accept image.
     */
    public static void drawMainMenu(Graphics g) {
        // Anchor 20 is TOP|LEFT, so the background starts at the top-left corner. It is drawn
        // first so everything else lands on top.
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            // Anchor 36 is BOTTOM|LEFT, which puts the accept image in the bottom-left corner at
            // (0, 240).
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
            // This is called once per repaint, so the sway speed follows the repaint rate. It runs
            // before the rows so the highlighted row uses this frame's selectX.
            updateSway();
            if (GameCanvas.cursorPosition == 0) {
                TextRenderer.draw(g, 2, Labels.mainMenuLabels[0][Language.languageId], selectX, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[1][Language.languageId], 160, 108, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[2][Language.languageId], 160, 142, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[3][Language.languageId], 160, 176, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[4][Language.languageId], 160, 210, 3, -1);
            } else if (GameCanvas.cursorPosition == 1) {
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 2, Labels.mainMenuLabels[1][Language.languageId], selectX, 108, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[2][Language.languageId], 160, 142, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[3][Language.languageId], 160, 176, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[4][Language.languageId], 160, 210, 3, -1);
            } else if (GameCanvas.cursorPosition == 2) {
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[1][Language.languageId], 160, 108, 3, -1);
                TextRenderer.draw(g, 2, Labels.mainMenuLabels[2][Language.languageId], selectX, 142, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[3][Language.languageId], 160, 176, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[4][Language.languageId], 160, 210, 3, -1);
            } else if (GameCanvas.cursorPosition == 3) {
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[1][Language.languageId], 160, 108, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[2][Language.languageId], 160, 142, 3, -1);
                TextRenderer.draw(g, 2, Labels.mainMenuLabels[3][Language.languageId], selectX, 176, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[4][Language.languageId], 160, 210, 3, -1);
            } else if (GameCanvas.cursorPosition == 4) {
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[1][Language.languageId], 160, 108, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[2][Language.languageId], 160, 142, 3, -1);
                TextRenderer.draw(g, 1, Labels.mainMenuLabels[3][Language.languageId], 160, 176, 3, -1);
                TextRenderer.draw(g, 2, Labels.mainMenuLabels[4][Language.languageId], selectX, 210, 3, -1);
            }
        } else {
            // Touch mode highlights no row: every row uses 1, and the first sits at selectX, which
            // this branch does not update.
            TextRenderer.draw(g, 1, Labels.mainMenuLabels[0][Language.languageId], selectX, 74, 3, -1);
            TextRenderer.draw(g, 1, Labels.mainMenuLabels[1][Language.languageId], 160, 108, 3, -1);
            TextRenderer.draw(g, 1, Labels.mainMenuLabels[2][Language.languageId], 160, 142, 3, -1);
            TextRenderer.draw(g, 1, Labels.mainMenuLabels[3][Language.languageId], 160, 176, 3, -1);
            TextRenderer.draw(g, 1, Labels.mainMenuLabels[4][Language.languageId], 160, 210, 3, -1);
        }
    }

    /**
     * Draws two rows at y 74 and 108. Cursor 2 in key mode draws both rows plain, with neither
     * highlighted.
     */
    public static void drawOptionsMenu(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            // Anchor 40 is BOTTOM|RIGHT, so the back button sits in the bottom-right corner at
            // (320, 240).
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
            updateSway();
            if (GameCanvas.cursorPosition == 0) {
                TextRenderer.draw(g, 2, Labels.optionsLabels[0][Language.languageId], selectX, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.optionsLabels[1][Language.languageId], 160, 108, 3, -1);
            } else if (GameCanvas.cursorPosition == 1) {
                TextRenderer.draw(g, 1, Labels.optionsLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 2, Labels.optionsLabels[1][Language.languageId], selectX, 108, 3, -1);
            } else if (GameCanvas.cursorPosition == 2) {
                TextRenderer.draw(g, 1, Labels.optionsLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.optionsLabels[1][Language.languageId], 160, 108, 3, -1);
            }
        } else {
            // There is no updateSway call here, so the first row stays at whatever selectX last
            // held.
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            TextRenderer.draw(g, 1, Labels.optionsLabels[0][Language.languageId], selectX, 74, 3, -1);
            TextRenderer.draw(g, 1, Labels.optionsLabels[1][Language.languageId], 160, 108, 3, -1);
        }
    }

    /**
     * cursorPosition 0 to 2 chooses the page. Each page has a title, body text wrapped from x 64
     * with width 214 at helpTextY, and a picture. This method never calls updateSway, and titles
     * stay at x 160.
     */
    public static void drawHelpPages(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
        } else {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
        }
        if (GameCanvas.cursorPosition == 0) {
            TextRenderer.draw(g, 2, Labels.helpLabels[0][Language.languageId], 160, 74, 3, -1);
            // The full string length is passed where the banner screens pass typewriterIndex.
            TextRenderer.draw(g, 0, new String[]{Labels.helpLabels[3][Language.languageId]}, 64, GameCanvas.helpTextY, 214, 20, 0, 0, Labels.helpLabels[3][Language.languageId].length(), true);
            // Anchor 33 is BOTTOM|HCENTER, so the picture sits centred on the bottom edge.
            g.drawImage(GameCanvas.help1Image, 160, 240, 33);
            // The arrows sit arrowInset pixels in from the right and left edges.
            TextRenderer.draw(g, 0, ">", 320 - GameCanvas.arrowInset, 120, 9, -1);
        } else if (GameCanvas.cursorPosition == 1) {
            TextRenderer.draw(g, 2, Labels.helpLabels[1][Language.languageId], 160, 74, 3, -1);
            // Page 1 is the only page whose body text differs between key and touch mode
            // (helpLabels[4] versus [6]).
            if (!GameCanvas.enablePointerEvents) {
                TextRenderer.draw(g, 0, new String[]{Labels.helpLabels[4][Language.languageId]}, 64, GameCanvas.helpTextY, 214, 20, 0, 0, Labels.helpLabels[4][Language.languageId].length(), true);
            } else {
                TextRenderer.draw(g, 0, new String[]{Labels.helpLabels[6][Language.languageId]}, 64, GameCanvas.helpTextY, 214, 20, 0, 0, Labels.helpLabels[6][Language.languageId].length(), true);
            }
            g.drawImage(GameCanvas.help2Image, 160, 240, 33);
            TextRenderer.draw(g, 0, ">", 320 - GameCanvas.arrowInset, 120, 9, -1);
            // The middle page shows both arrows. The first page shows only > and the last only <,
            // matching the pages that exist on either side.
            TextRenderer.draw(g, 0, "<", GameCanvas.arrowInset, 120, 5, -1);
        } else if (GameCanvas.cursorPosition == 2) {
            TextRenderer.draw(g, 2, Labels.helpLabels[2][Language.languageId], 160, 74, 3, -1);
            TextRenderer.draw(g, 0, new String[]{Labels.helpLabels[5][Language.languageId]}, 64, GameCanvas.helpTextY, 214, 20, 0, 0, Labels.helpLabels[5][Language.languageId].length(), true);
            g.drawImage(GameCanvas.help3Image, 160, 240, 33);
            TextRenderer.draw(g, 0, "<", GameCanvas.arrowInset, 120, 5, -1);
        }
    }

    /**
     * Draws a header and two answer rows at y 74, 108 and 142. Key mode draws the back and accept
     * images, and touch mode only the back image.
     */
    public static void drawExitDialog(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
            updateSway();
            // Row 0 is a header that is never highlighted, so cursor 0 highlights exitLabels[1]
            // and cursor 1 highlights exitLabels[2].
            if (GameCanvas.cursorPosition == 0) {
                TextRenderer.draw(g, 1, Labels.exitLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 2, Labels.exitLabels[1][Language.languageId], selectX, 108, 3, -1);
                TextRenderer.draw(g, 1, Labels.exitLabels[2][Language.languageId], 160, 142, 3, -1);
            } else if (GameCanvas.cursorPosition == 1) {
                TextRenderer.draw(g, 1, Labels.exitLabels[0][Language.languageId], 160, 74, 3, -1);
                TextRenderer.draw(g, 1, Labels.exitLabels[1][Language.languageId], 160, 108, 3, -1);
                TextRenderer.draw(g, 2, Labels.exitLabels[2][Language.languageId], selectX, 142, 3, -1);
            }
        } else {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            TextRenderer.draw(g, 1, Labels.exitLabels[0][Language.languageId], 160, 74, 3, -1);
            // In touch mode the first answer row is placed at selectX, which this branch does not
            // update, and the rest at 160.
            TextRenderer.draw(g, 1, Labels.exitLabels[1][Language.languageId], selectX, 108, 3, -1);
            TextRenderer.draw(g, 1, Labels.exitLabels[2][Language.languageId], 160, 142, 3, -1);
        }
    }

    /**
     * Draws five centred credit lines from y 74 to 210 over the background, the same in both input
     * modes. Only the fourth line varies.
     */
    public static void drawCredits(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        boolean touch = GameCanvas.enablePointerEvents;
        g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
        // Credit lines always use column 0, whatever languageId is.
        TextRenderer.draw(g, 0, Labels.creditLabels[0][0], 160, 74, 3, -1);
        TextRenderer.draw(g, 0, Labels.creditLabels[1][0], 160, 108, 3, -1);
        TextRenderer.draw(g, 0, Labels.creditLabels[2][0], 160, 142, 3, -1);
        // Languages 0, 1 and 2 get creditLabels[3]. Any id of 3 or more, for example 4, gets
        // creditLabels[5] instead.
        if (Language.languageId < 3) {
            TextRenderer.draw(g, 0, Labels.creditLabels[3][0], 160, 176, 3, -1);
        } else {
            TextRenderer.draw(g, 0, Labels.creditLabels[5][0], 160, 176, 3, -1);
        }
        TextRenderer.draw(g, 0, Labels.creditLabels[4][0], 160, 210, 3, -1);
    }

    /**
     * Shows only the current language's name between two arrow sprites. The name is drawn with 2
     * at selectX in both modes, so it sways in key mode.
     */
    public static void drawLanguagePicker(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
            updateSway();
        } else {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
        }
        // >> 1 halves the sprite size, centring the left arrow on (40, 142). For a 24x24 image
        // that puts its top-left at (28, 130).
        GameCanvas.arrowImageLeft.setPosition(40 - (GameCanvas.arrowImageLeft.getWidth() >> 1), 142 - (GameCanvas.arrowImageLeft.getHeight() >> 1));
        GameCanvas.arrowImageLeft.paint(g);
        // The right arrow is centred on (280, 142), using arrowImageLeft's width and height for
        // the offset.
        GameCanvas.arrowImageRight.setPosition(280 - (GameCanvas.arrowImageLeft.getWidth() >> 1), 142 - (GameCanvas.arrowImageLeft.getHeight() >> 1));
        GameCanvas.arrowImageRight.paint(g);
        TextRenderer.draw(g, 2, Labels.languageLabels[0][Language.languageId], selectX, 142, 3, -1);
    }

    /**
     * Draws a prompt line at y 40 and reuses exitLabels[1] and [2] as the two choice rows at 108
     * and 142.
     */
    public static void drawSoundPrompt(Graphics g) {
        // The sound prompt clears to black instead of drawing backgroundImage.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 320, 240);
        // This is called in both modes, so in touch mode it resets selectX to 160 before any later
        // screen reads it.
        updateSway();
        if (!GameCanvas.enablePointerEvents) {
            // The rows use cursor 1 and 2. Cursor 0 or any other value draws no text in key
            // mode.
            if (GameCanvas.cursorPosition == 1) {
                TextRenderer.draw(g, 1, Labels.soundPromptLabels[0][Language.languageId], 160, 40, 3, -1);
                TextRenderer.draw(g, 2, Labels.exitLabels[1][Language.languageId], selectX, 108, 3, -1);
                TextRenderer.draw(g, 1, Labels.exitLabels[2][Language.languageId], 160, 142, 3, -1);
            } else if (GameCanvas.cursorPosition == 2) {
                TextRenderer.draw(g, 1, Labels.soundPromptLabels[0][Language.languageId], 160, 40, 3, -1);
                TextRenderer.draw(g, 1, Labels.exitLabels[1][Language.languageId], 160, 108, 3, -1);
                TextRenderer.draw(g, 2, Labels.exitLabels[2][Language.languageId], selectX, 142, 3, -1);
            }
        } else {
            TextRenderer.draw(g, 1, Labels.soundPromptLabels[0][Language.languageId], 160, 40, 3, -1);
            TextRenderer.draw(g, 1, Labels.exitLabels[1][Language.languageId], 160, 108, 3, -1);
            TextRenderer.draw(g, 1, Labels.exitLabels[2][Language.languageId], 160, 142, 3, -1);
        }
    }

    /**
     * Draws a header at y 82 and three rows at 116, 150 and 184, with icons at x 240 and a volume
     * bar starting at x 160. The highlighted row uses 2 at fixed x 80 and there is no updateSway
     * call, so nothing sways here. A cursor outside 0 to 2 in key mode draws no rows at all.
     */
    public static void drawSoundSettings(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
            if (GameCanvas.cursorPosition == 0) {
                TextRenderer.draw(g, 1, Labels.settingsLabels[0][Language.languageId], 160, 82, 3, -1);
                TextRenderer.draw(g, 2, Labels.settingsLabels[1][Language.languageId], 80, 116, 6, -1);
                TextRenderer.draw(g, 0, Labels.settingsLabels[2][Language.languageId], 80, 150, 6, -1);
                TextRenderer.draw(g, 0, Labels.settingsLabels[3][Language.languageId], 80, 184, 6, -1);
            } else if (GameCanvas.cursorPosition == 1) {
                TextRenderer.draw(g, 1, Labels.settingsLabels[0][Language.languageId], 160, 82, 3, -1);
                TextRenderer.draw(g, 0, Labels.settingsLabels[1][Language.languageId], 80, 116, 6, -1);
                TextRenderer.draw(g, 2, Labels.settingsLabels[2][Language.languageId], 80, 150, 6, -1);
                TextRenderer.draw(g, 0, Labels.settingsLabels[3][Language.languageId], 80, 184, 6, -1);
            } else if (GameCanvas.cursorPosition == 2) {
                TextRenderer.draw(g, 1, Labels.settingsLabels[0][Language.languageId], 160, 82, 3, -1);
                TextRenderer.draw(g, 0, Labels.settingsLabels[1][Language.languageId], 80, 116, 6, -1);
                TextRenderer.draw(g, 0, Labels.settingsLabels[2][Language.languageId], 80, 150, 6, -1);
                TextRenderer.draw(g, 2, Labels.settingsLabels[3][Language.languageId], 80, 184, 6, -1);
            }
        } else {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            TextRenderer.draw(g, 1, Labels.settingsLabels[0][Language.languageId], 160, 82, 3, -1);
            // In touch mode the two toggle rows move right to 106. The volumeIndex row stays at 80.
            TextRenderer.draw(g, 0, Labels.settingsLabels[1][Language.languageId], 106, 116, 6, -1);
            TextRenderer.draw(g, 0, Labels.settingsLabels[2][Language.languageId], 106, 150, 6, -1);
            TextRenderer.draw(g, 0, Labels.settingsLabels[3][Language.languageId], 80, 184, 6, -1);
        }
        // Icons use anchor 6 (VCENTER|LEFT) at the same y as the rows they belong to: 116 for
        // music, 150 for effects.
        if (GameCanvas.musicOn) {
            // musicOn picks soundImage or nosoundImage for the music row, and soundOn does the
            // same for the effects row below.
            g.drawImage(GameCanvas.soundImage, 240, 116, 6);
        } else {
            g.drawImage(GameCanvas.nosoundImage, 240, 116, 6);
        }
        if (GameCanvas.soundOn) {
            g.drawImage(GameCanvas.soundImage, 240, 150, 6);
        } else {
            g.drawImage(GameCanvas.nosoundImage, 240, 150, 6);
        }
        // volumeIndex 0..3 picks one of four bar images. Any other value draws no bar.
        if (GameCanvas.volumeIndex == 0) {
            g.drawImage(GameCanvas.volumeBar1Image, 160, 184, 6);
        } else if (GameCanvas.volumeIndex == 1) {
            g.drawImage(GameCanvas.volumeBar2Image, 160, 184, 6);
        } else if (GameCanvas.volumeIndex == 2) {
            g.drawImage(GameCanvas.volumeBar3Image, 160, 184, 6);
        } else if (GameCanvas.volumeIndex == 3) {
            g.drawImage(GameCanvas.volumeBar4Image, 160, 184, 6);
        }
    }

    public static void drawStory(Graphics g) {
        // Tiling covers the whole frame first, so the corner buttons and the picture draw over it.
        ImageTiler.drawTiled(g, GameCanvas.mapTileImage);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
        } else {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
        }
        // currentPage 1..3 selects the intro picture and banner text. Other values leave only the
        // tiled background and corners.
        if (GameCanvas.currentPage == 1) {
            // Anchor 17 is TOP|HCENTER, which centres the intro picture on the top edge at x 160.
            g.drawImage(GameCanvas.intro1Image, 160, 0, 17);
            // Cherries are painted after the picture and before the text, so they pass over the
            // picture but under the words.
            drawFloatingSprites(g);
            // The width 320 - (textMargin << 1) leaves a textMargin at both ends. For
            // example, textMargin 16 gives 288, which is 16 short of 320 at each end.
            TextRenderer.draw(g, 0, new String[]{Labels.storyLabels[0][Language.languageId]}, GameCanvas.textMargin, 120, 320 - (GameCanvas.textMargin << 1), 20, 0, 0, GameCanvas.typewriterIndex, true);
        } else if (GameCanvas.currentPage == 2) {
            g.drawImage(GameCanvas.intro2Image, 160, 0, 17);
            drawFloatingSprites(g);
            TextRenderer.draw(g, 0, new String[]{Labels.storyLabels[1][Language.languageId]}, GameCanvas.textMargin, 120, 320 - (GameCanvas.textMargin << 1), 20, 0, 0, GameCanvas.typewriterIndex, true);
        } else if (GameCanvas.currentPage == 3) {
            g.drawImage(GameCanvas.intro3Image, 160, 0, 17);
            drawFloatingSprites(g);
            TextRenderer.draw(g, 0, new String[]{Labels.storyLabels[2][Language.languageId]}, GameCanvas.textMargin, 120, 320 - (GameCanvas.textMargin << 1), 20, 0, 0, GameCanvas.typewriterIndex, true);
        }
    }

    public static void drawGameOver(Graphics g) {
        ImageTiler.drawTiled(g, GameCanvas.mapTileImage);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
        } else {
            g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
        }
        // With x at textMargin and width 320 - textMargin, the text area ends exactly at 320. For
        // example, textMargin 16 gives x 16 and width 304.
        if (GameCanvas.currentPage == 1) {
            g.drawImage(GameCanvas.gameOverImage, 160, 0, 17);
            // Here only one textMargin is subtracted, and the text is pushed down by
            // pageTextOffset. This screen handles currentPage 1 and 2 only.
            TextRenderer.draw(g, 0, new String[]{Labels.gameOverLabels[0][Language.languageId]}, GameCanvas.textMargin, 120 + GameCanvas.pageTextOffset, 320 - GameCanvas.textMargin, 20, 0, 0, GameCanvas.typewriterIndex, true);
        } else if (GameCanvas.currentPage == 2) {
            g.drawImage(GameCanvas.gameOverImage, 160, 0, 17);
            TextRenderer.draw(g, 0, new String[]{Labels.gameOverLabels[1][Language.languageId]}, GameCanvas.textMargin, 120 + GameCanvas.pageTextOffset, 320 - GameCanvas.textMargin, 20, 0, 0, GameCanvas.typewriterIndex, true);
        }
    }

    /**
     * Neither mode draws the back button. Both draw only the accept image in the bottom-left
     * corner.
     */
    public static void drawVictory(Graphics g) {
        ImageTiler.drawTiled(g, GameCanvas.mapTileImage);
        if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
            // This is a state change made inside a draw call, so it repeats on every key-mode
            // repaint. Touch mode leaves levelSelectUnlocked and gameLevel unchanged.
            GameCanvas.levelSelectUnlocked = true;
            GameCanvas.gameLevel = 0;
        } else {
            g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
        }
        // Pages 1 and 2 share victoryImage and differ only in the label row.
        if (GameCanvas.currentPage == 1) {
            g.drawImage(GameCanvas.victoryImage, 160, 0, 17);
            TextRenderer.draw(g, 0, new String[]{Labels.victoryLabels[0][Language.languageId]}, GameCanvas.textMargin, 120 + GameCanvas.pageTextOffset, 320 - GameCanvas.textMargin, 20, 0, 0, GameCanvas.typewriterIndex, true);
        } else if (GameCanvas.currentPage == 2) {
            g.drawImage(GameCanvas.victoryImage, 160, 0, 17);
            TextRenderer.draw(g, 0, new String[]{Labels.victoryLabels[1][Language.languageId]}, GameCanvas.textMargin, 120 + GameCanvas.pageTextOffset, 320 - GameCanvas.textMargin, 20, 0, 0, GameCanvas.typewriterIndex, true);
        }
    }

    /**
     * Draws the border panel and then one of two row sets: the play choices when confirmNewGame is
     * false, or the confirmation text with newGameLabels[2] and [3] when it is true. Both sets
     * draw the second row only when hasSavedGame is true.
     */
    public static void drawPlayDialog(Graphics g) {
        ImageTiler.drawTiled(g, GameCanvas.mapTileImage);
        // Anchor 17 is TOP|HCENTER, so the border hangs from y 40, centred at x 160.
        g.drawImage(GameCanvas.menuBorderImage, 160, 40, 17);
        if (!GameCanvas.confirmNewGame) {
            if (!GameCanvas.enablePointerEvents) {
                g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
                g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
                updateSway();
                if (GameCanvas.cursorPosition == 0) {
                    // The first row's label depends on hasSavedGame first and then on levelSelectUnlocked:
                    // newGameLabels[0], [1] or [5].
                    if (!GameCanvas.hasSavedGame) {
                        TextRenderer.draw(g, 2, Labels.newGameLabels[0][Language.languageId], selectX, 74, 3, -1);
                    } else if (!GameCanvas.levelSelectUnlocked) {
                        TextRenderer.draw(g, 2, Labels.newGameLabels[1][Language.languageId], selectX, 74, 3, -1);
                    } else {
                        TextRenderer.draw(g, 2, Labels.newGameLabels[5][Language.languageId], selectX, 74, 3, -1);
                    }
                    // The second row exists only when hasSavedGame is true. Cursor 1 without a
                    // saved level therefore highlights nothing.
                    if (GameCanvas.hasSavedGame) {
                        TextRenderer.draw(g, 1, Labels.newGameLabels[0][Language.languageId], 160, 108, 3, -1);
                    }
                } else if (GameCanvas.cursorPosition == 1) {
                    // This is the same label choice as cursor 0, drawn plain because the second
                    // row holds the highlight here.
                    if (!GameCanvas.hasSavedGame) {
                        TextRenderer.draw(g, 1, Labels.newGameLabels[0][Language.languageId], 160, 74, 3, -1);
                    } else if (!GameCanvas.levelSelectUnlocked) {
                        TextRenderer.draw(g, 1, Labels.newGameLabels[1][Language.languageId], 160, 74, 3, -1);
                    } else {
                        TextRenderer.draw(g, 1, Labels.newGameLabels[5][Language.languageId], 160, 74, 3, -1);
                    }
                    if (GameCanvas.hasSavedGame) {
                        TextRenderer.draw(g, 2, Labels.newGameLabels[0][Language.languageId], selectX, 108, 3, -1);
                    }
                }
            } else {
                g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
                // Touch mode draws the same labels with 1. The first row sits at selectX, which is
                // not updated here.
                if (!GameCanvas.hasSavedGame) {
                    TextRenderer.draw(g, 1, Labels.newGameLabels[0][Language.languageId], selectX, 74, 3, -1);
                } else if (!GameCanvas.levelSelectUnlocked) {
                    TextRenderer.draw(g, 1, Labels.newGameLabels[1][Language.languageId], selectX, 74, 3, -1);
                } else {
                    TextRenderer.draw(g, 1, Labels.newGameLabels[5][Language.languageId], selectX, 74, 3, -1);
                }
                if (GameCanvas.hasSavedGame) {
                    TextRenderer.draw(g, 1, Labels.newGameLabels[0][Language.languageId], 160, 108, 3, -1);
                }
            }
        } else {
            // The y is 160 plus half the border height minus 50. For a 120-pixel-tall border that
            // gives 160 + 60 - 50 = 170. The text is revealed up to typewriterIndex.
            TextRenderer.draw(g, 0, new String[]{Labels.newGameLabels[4][Language.languageId]}, GameCanvas.textMargin, 160 + (GameCanvas.menuBorderImage.getHeight() >> 1) - 50, 320 - GameCanvas.textMargin, 20, 0, 0, GameCanvas.typewriterIndex, true);
            if (!GameCanvas.enablePointerEvents) {
                g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
                g.drawImage(GameCanvas.acceptImage, 0, 240, 36);
                updateSway();
                if (GameCanvas.cursorPosition == 0) {
                    TextRenderer.draw(g, 2, Labels.newGameLabels[2][Language.languageId], selectX, 74, 3, -1);
                    if (GameCanvas.hasSavedGame) {
                        TextRenderer.draw(g, 1, Labels.newGameLabels[3][Language.languageId], 160, 108, 3, -1);
                    }
                } else if (GameCanvas.cursorPosition == 1) {
                    TextRenderer.draw(g, 1, Labels.newGameLabels[2][Language.languageId], 160, 74, 3, -1);
                    if (GameCanvas.hasSavedGame) {
                        TextRenderer.draw(g, 2, Labels.newGameLabels[3][Language.languageId], selectX, 108, 3, -1);
                    }
                }
            } else {
                g.drawImage(GameCanvas.buttonBackImage, 320, 240, 40);
                TextRenderer.draw(g, 1, Labels.newGameLabels[2][Language.languageId], selectX, 74, 3, -1);
                if (GameCanvas.hasSavedGame) {
                    TextRenderer.draw(g, 1, Labels.newGameLabels[3][Language.languageId], 160, 108, 3, -1);
                }
            }
        }
    }

    /**
     * Key mode shows a single prompt through GameCanvas.drawSubtitle and returns before the blink
     * logic, so blinkHidden changes only in touch mode.
     */
    public static void drawTitle(Graphics g) {
        g.drawImage(GameCanvas.backgroundImage, 0, 0, 20);
        if (!GameCanvas.enablePointerEvents) {
            GameCanvas.drawSubtitle(g, Labels.promptLabels[0][Language.languageId], 160, 150);
            return;
        }
        // The flag flips once for every call made while frameCounter20 is 0, so the blink period
        // follows that counter, not the frame count.
        if (GameCanvas.frameCounter20 == 0) {
            // Toggles blinkHidden. The else-if test is always true when reached, so this is a
            // plain flip.
            if (GameCanvas.blinkHidden) {
                GameCanvas.blinkHidden = false;
            } else if (!GameCanvas.blinkHidden) {
                GameCanvas.blinkHidden = true;
            }
        }
        // The prompts are visible only while blinkHidden is false.
        if (!GameCanvas.blinkHidden) {
            TextRenderer.draw(g, 0, Labels.promptLabels[1][Language.languageId], 160, 150, 3, -1);
            TextRenderer.draw(g, 0, Labels.promptLabels[2][Language.languageId], 160, 184, 3, -1);
        }
    }

    /**
     * Moves selectX one swayStep in the current direction and reverses at the limits, so it
     * bounces between 148 and 172. Because the tests are >= and <=, a step that does not land
     * exactly on a limit still turns, after passing it.
     */
    public static void updateSway() {
        if (!GameCanvas.enablePointerEvents) {
            if (swayDirection) {
                selectX += swayStep;
                if (selectX >= 172) {
                    swayDirection = false;
                }
            } else {
                selectX -= swayStep;
                if (selectX <= 148) {
                    swayDirection = true;
                }
            }
        } else {
            // Touch mode pins selectX to the centre, so the next key-mode call starts the sway
            // from 160.
            selectX = 160;
        }
    }

    /**
     * Moves and paints six cherry slots with one shared Sprite, and respawns at most one slot per
     * call at the top edge.
     */
    private static void drawFloatingSprites(Graphics g) {
        // The cherry animation advances only on ticks where frameCounter5 is 0.
        if (GameCanvas.frameCounter5 == 0) {
            // nextFrame steps the Sprite through its frame sequence and wraps to the first frame
            // after the last.
            GameCanvas.cherrySprite.nextFrame();
        }
        // A slot is flagged once it is fully off the left edge (x below minus the sprite width) or
        // below the bottom (y over 240).
        for (int i = 0; i < 6; i++) {
            if (spriteX[i] < -GameCanvas.cherrySprite.getWidth() || spriteY[i] > 240) {
                spriteReset[i] = true;
            }
        }
        // The else-if chain respawns only the lowest-indexed flagged slot per call. Other flagged
        // slots keep moving off-screen until a later call reaches them.
        if (spriteReset[0]) {
            spriteX[0] = spawnSpacing * 10;
            // Spawning at minus the image height places the cherry just above the top edge, so it
            // slides into view.
            spriteY[0] = -GameCanvas.cherryImage.getHeight();
            // Speeds are cherrySpeed, cherrySpeed - 1 or cherrySpeed + 1. With cherrySpeed 1 these
            // are 1, 0 and 2.
            spriteSpeed[0] = cherrySpeed;
            spriteReset[0] = false;
        } else if (spriteReset[1]) {
            // Slot x values differ so cherries fall along different diagonals: 96 here with
            // spawnSpacing 32, 192 for slot 2, 288 for slot 4 and 416 for slot 5.
            spriteX[1] = spawnSpacing * 3;
            spriteY[1] = -GameCanvas.cherryImage.getHeight();
            // The byte cast is needed because cherrySpeed - 1 is an int. With cherrySpeed 1 this
            // slot gets speed 0 and does not move.
            spriteSpeed[1] = (byte) (cherrySpeed - 1);
            spriteReset[1] = false;
        } else if (spriteReset[2]) {
            spriteX[2] = spawnSpacing * 6;
            spriteY[2] = -GameCanvas.cherryImage.getHeight();
            spriteSpeed[2] = (byte) (cherrySpeed + 1);
            spriteReset[2] = false;
        } else if (spriteReset[3]) {
            spriteX[3] = spawnSpacing << 1;
            spriteY[3] = -GameCanvas.cherryImage.getHeight();
            spriteSpeed[3] = cherrySpeed;
            spriteReset[3] = false;
        } else if (spriteReset[4]) {
            spriteX[4] = spawnSpacing * 9;
            spriteY[4] = -GameCanvas.cherryImage.getHeight();
            spriteSpeed[4] = (byte) (cherrySpeed + 1);
            spriteReset[4] = false;
        } else if (spriteReset[5]) {
            spriteX[5] = spawnSpacing * 13;
            spriteY[5] = -GameCanvas.cherryImage.getHeight();
            spriteSpeed[5] = (byte) (cherrySpeed + 1);
            spriteReset[5] = false;
        } else if (spriteReset[6]) {
            spriteX[6] = spawnSpacing * 15;
            spriteY[6] = -GameCanvas.cherryImage.getHeight();
            spriteSpeed[6] = (byte) (cherrySpeed - 1);
            spriteReset[6] = false;
        }
        for (int i = 0; i < 6; i++) {
            // x decreases and y increases by the same speed, so each cherry drifts down and to the
            // left. Speed 2 moves it 2 pixels each way per call.
            spriteX[i] -= spriteSpeed[i];
            spriteY[i] += spriteSpeed[i];
            // Because one Sprite is shared, its transform must be set before each paint.
            if (i % 2 == 0) {
                // Even slots are drawn mirrored and rotated 90 degrees and odd slots as stored, so
                // neighbouring cherries face different ways.
                GameCanvas.cherrySprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
            } else {
                GameCanvas.cherrySprite.setTransform(Sprite.TRANS_NONE);
            }
            // setPosition comes after setTransform because changing the transform can move the
            // Sprite to keep its reference pixel fixed.
            GameCanvas.cherrySprite.setPosition(spriteX[i], spriteY[i]);
            GameCanvas.cherrySprite.paint(g);
        }
    }
}
