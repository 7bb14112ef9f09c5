/*
 * Runs the game shell on a full-screen MIDP canvas. run() loops forever: each pass requests a
 * repaint, paces itself, turns touches into key presses, then advances a screen state machine on
 * gameState using flags set by the key and pointer callbacks. paint draws the screen gameState
 * names, through ScreenRenderer, MapScreen or Playground, and drives that screen's music with
 * playMusic. Screen assets live in static fields that resetState empties and loadStateImages
 * refills, so a transition calls resetState, then sets gameState, then loads either directly or by
 * letting paint load. The reached level, the lives and the language persist as short strings in
 * three record stores.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Implements Runnable for the game loop in run(). The platform separately calls paint after each
 * repaint request and delivers the key and pointer callbacks. All of these communicate only
 * through the static fields below, so any thread may see a flag change between two of its own
 * reads.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private static boolean isLoadingDone = false;
    /**
     * True only when the device reports both pointer press and pointer motion events. Every touch
     * branch in run() and isTouchInRect requires it, so keypad-only devices skip touch handling
     * entirely.
     */
    public static boolean enablePointerEvents;
    /**
     * Set once the boot images have been requested in loadStateImages.
     */
    public static boolean isBootLoaded = false;
    /**
     * Handles for the three record stores. Each open method replaces its handle. The matching load
     * method closes the store only after reading a usable string, so after an empty or failed read
     * the store stays open for the save method that follows.
     */
    private static RecordStore languageStore = null;
    private static RecordStore memoryStore = null;
    private static RecordStore continuesStore = null;
    /**
     * Last strings read by loadLanguage, loadLevel and loadContinues, used only for the
     * comparisons inside those methods.
     */
    private static String storedLanguage;
    private static String storedLevel;
    private static String storedContinues;
    /**
     * Set when the locale is missing or shorter than two characters, or when loadLanguage finds no
     * stored language. Together with languageAutoDetected it decides in paint whether the LANGUAGE
     * screen shows the picker or moves straight on to the sound prompt.
     */
    private static boolean needsLanguageSelection;
    /**
     * True when loadLevel recognised a saved level string. It lets both the cursor and touch reach
     * the second item of the play dialog.
     */
    public static boolean hasSavedGame = false;
    /**
     * Second step of the play dialog. While it is set, fire on item 0 wipes the saved level and
     * lives, and fire on item 1 cancels.
     */
    public static boolean confirmNewGame = false;
    /**
     * Whole 100 ms frame slots that throttleFrame found elapsed, kept between 1 and 5.
     */
    private static int frameTimeDelta;
    private static long frameStartTime;
    /**
     * Deadline that throttleFrame moves forward in steps of actualTargetFrameTime.
     */
    private static long targetFrameTime;
    private static int targetFps = 10;
    /**
     * Computed once at class load as 1000 / 10 = 100 ms per frame slot. Changing targetFps later
     * does not update it.
     */
    private static int actualTargetFrameTime = 1000 / targetFps;
    private static long lastFrameTime;
    /**
     * Frames counted in throttleFrame's last sample.
     */
    private static int currentFps;
    private static int frameCount;
    /**
     * Counters advanced by frameIncrement at the end of each loop pass and reset to 0 on reaching
     * their limit. With the step of 3, frameCounter3 goes 0, 3, reset, so it reads 0 after every
     * pass. frameCounter5 is 0 every second pass, frameCounter10 every fourth, frameCounter15
     * every fifth, frameCounter20 every seventh (0, 3 ... 18, 21 reset) and frameCounter100 every
     * 34th (0 ... 99, 102 reset).
     */
    private static int frameCounter10;
    public static int frameCounter5;
    public static int frameCounter3;
    private static int frameCounter15;
    public static int frameCounter20;
    public static int frameCounter100;
    /**
     * Step added to every frame counter and to typewriterIndex on each loop pass. With 3,
     * typewriterIndex grows by three per pass toward the label lengths it is compared with.
     */
    private static byte frameIncrement = 3;
    /**
     * Volume in percent (25, 50, 75 or 100). playMusic and the SOUND_SETTINGS logic derive it from
     * volumeIndex, and it is reapplied to each hit sound before that sound plays.
     */
    private static byte volumeLevel;
    /**
     * Selection index shared by every screen, so each transition sets it for the screen it enters.
     * Its range depends on the screen: 0..4 on the main menu, 0..2 for help pages, 1..2 on the
     * sound prompt, and the language id on the picker.
     */
    public static byte cursorPosition;
    /**
     * Set when the picker is opened from the options menu, so paint shows it even though a
     * language is already known.
     */
    private static boolean showLanguagePicker = false;
    /**
     * Flipped by drawSubtitle. While it is true, the blinking text is not drawn.
     */
    public static boolean blinkHidden = false;
    /**
     * musicOn gates playMusic, and soundOn gates the hit sounds at the end of each loop pass. Both
     * are set together on the sound prompt, and they are toggled separately in sound settings and
     * in the pause menu.
     */
    public static boolean musicOn = false;
    public static boolean soundOn = false;
    /**
     * 1-based page of the story (1..3), game over (1..2) and win (1..2) screens. loadStateImages
     * reads it on STORY to pick which intro image to load.
     */
    public static int currentPage = 1;
    private static boolean moveObstacle = false;
    /**
     * Set from the pause menu's last item. While it is set, the paused logic and the touch rows
     * switch to a two-item prompt.
     */
    public static boolean quitConfirm;
    /**
     * Range 0..3, giving 25, 50, 75 or 100 percent. The start value 2 means 75.
     */
    public static int volumeIndex = 2;
    /**
     * Lives shown on the map. loadContinues sets 1..10 from the store, or 5 when nothing usable is
     * stored. A level finished with more than 9000 points adds one.
     */
    public static byte lives = 5;
    private static String locale;
    /**
     * Set by the constructor when the locale's language was one of the three recognised. This
     * keeps the picker from showing at start-up.
     */
    private static boolean languageAutoDetected;
    /**
     * Input flags. keyPressed and the touch mapping in run() set them. Each screen's logic clears
     * the ones it consumes, keyReleased clears them on release, and pointerReleased clears the
     * four directions.
     */
    private static boolean keyRight;
    private static boolean keyLeft;
    private static boolean keyUp;
    private static boolean keyDown;
    /**
     * Raised by the PLAYING logic when fire is pressed during active play. No code in this class
     * clears it.
     */
    public static boolean keyFire;
    public static boolean firePressed;
    private static boolean keyAction;
    private static boolean keyPause;
    /**
     * Screen ids compared with gameState.
     */
    public static byte gameState = 0;
    /**
     * Each id is distinct, and 0 is the start-up screen. The ids are not final, so they cannot
     * serve as case labels, and run() and paint compare gameState with ==.
     */
    private static byte GAME_STATE_LOADING = 0;
    private static byte GAME_STATE_LANGUAGE = 1;
    private static byte GAME_STATE_SOUND_PROMPT = 2;
    private static byte GAME_STATE_MAP = 3;
    private static byte GAME_STATE_PLAYING = 4;
    private static byte GAME_STATE_STORY = 5;
    private static byte GAME_STATE_MENU_MAIN = 6;
    private static byte GAME_STATE_OPTIONS = 7;
    private static byte GAME_STATE_HELP = 8;
    private static byte GAME_STATE_CREDITS = 9;
    private static byte GAME_STATE_EXIT = 10;
    private static byte GAME_STATE_TITLE = 11;
    private static byte GAME_STATE_SOUND_SETTINGS = 12;
    private static byte GAME_STATE_PLAY_DIALOG = 13;
    public static byte GAME_STATE_GAME_OVER = 14;
    private static byte GAME_STATE_WIN = 15;
    /**
     * Level index 0..14, in three worlds of five: 0..4 is world 1, 5..9 world 2 and 10..14 world
     * 3. loadStateImages picks level art by these ranges, and paint picks music and banner text by
     * them.
     */
    public static byte gameLevel;
    /**
     * Counts logo paints on the boot screen; the third such paint switches to the language screen.
     */
    private static int frameCounterLogo;
    public static int textMargin = 16;
    public static int arrowInset = 32;
    private static int helpTextGap = 20;
    public static int pageTextOffset = 5;
    /**
     * Fixed at class load as 74 + 20 = 94. Later changes to helpTextGap do not move it.
     */
    public static int helpTextY = 74 + helpTextGap;
    /**
     * Shared text-reveal position. It grows on every loop pass and is zeroed by resetState. The
     * story, game over and win logic jump it to a label's length to reveal the whole page on the
     * first confirm.
     */
    public static int typewriterIndex;
    /**
     * False after resetState and true after loadStateImages. Screens whose paint checks it load on
     * the first paint after a transition and draw from the next paint on.
     */
    private static boolean allImagesLoaded = false;
    private static Image logo;
    public static Image backgroundImage;
    public static Image soundImage;
    public static Image nosoundImage;
    public static Image volumeBar1Image;
    public static Image volumeBar2Image;
    public static Image volumeBar3Image;
    public static Image volumeBar4Image;
    private static Image arrowImage;
    public static Sprite arrowImageLeft;
    public static Sprite arrowImageRight;
    public static Image mapImage;
    public static Image mapArrowImage;
    public static Image mapTileImage;
    public static Image groundImage;
    public static Image groundRightEdgeImage;
    public static Image groundLeftEdgeImage;
    public static Image groundTopImage;
    public static Image scrollImage1;
    public static Image scrollImage2;
    public static Image scrollImage3;
    public static Image columnImage;
    public static Image platformImage;
    public static Image moonImage;
    private static Image playerImage;
    public static Sprite playerSprite;
    private static Image starsImage;
    public static Sprite starsSprite;
    public static Sprite enemyShotSprite;
    private static Image ammoImage;
    /**
     * Pools of 110 slots. loadStateImages fills indexes 0..99 and resetState clears them; all 100
     * sprites of one kind share a single image.
     */
    public static Sprite[] ammoSprites = new Sprite[110];
    private static Image ninja2Image;
    public static Sprite[] ninja2Sprites = new Sprite[110];
    private static Image ninja1Image;
    public static Sprite[] ninja1Sprites = new Sprite[110];
    private static Image ninja3Image;
    public static Sprite[] ninja3Sprites = new Sprite[110];
    private static Image hitImage;
    public static Sprite hitSprite;
    private static Image explosionImage;
    public static Sprite explosionSprite;
    public static Image acceptImage;
    public static Image buttonBackImage;
    public static Image help1Image;
    public static Image help2Image;
    public static Image help3Image;
    public static Image intro1Image;
    public static Image intro2Image;
    public static Image intro3Image;
    private static Image powerUpImage;
    public static Sprite[] powerUpSprites = new Sprite[110];
    private static Image powerUpIndicatorImage;
    public static Sprite powerUpIndicator;
    public static Image spikeImage;
    private static Image explosionFlashImage;
    public static Sprite explosionFlashSprite;
    public static Image columnStoneImage;
    public static Image trapImage;
    public static Sprite[] trapSprites = new Sprite[110];
    public static Image gameOverImage;
    public static Image victoryImage;
    public static Image panelUpImage;
    public static Image menuBorderImage;
    public static Image pauseButtonImage;
    public static Image cherryImage;
    public static Sprite cherrySprite;
    /**
     * Progress 0..4 through the left, right, left, right sequence on the credits screen.
     */
    private static byte code;
    /**
     * Set when the saved level string marks the game as finished, which lets left and right choose
     * any level on the map. The new-game confirmation clears it.
     */
    public static boolean levelSelectUnlocked = false;
    /**
     * Chooses how playMusic loops the current track. False uses fixed per-track limits, and true
     * uses the player's own duration. loadMusic clears it for each new player.
     */
    private static boolean hasWarpedForward;
    /**
     * One player per music track. loadMusic creates each one, and stopMusic stops, closes and
     * nulls it. paint treats a null player as a request to load that track.
     */
    private static Player mainMenuMusic;
    private static Player world1Music;
    private static Player world2Music;
    private static Player world3Music;
    private static Player gameOverMusic;
    private static Player gameOverTotalMusic;
    private static Player endingMusic;
    private static Player levelWinMusic;
    /**
     * Hit sound players. resetState closes enemyHitSoundPlayer, and it is recreated for the menu
     * and play screens. playerHitSoundPlayer survives resetState and is closed and replaced on
     * entering play.
     */
    private static Player enemyHitSoundPlayer;
    private static Player playerHitSoundPlayer;
    /**
     * Volume controls of the last realized music player and the last hit sound player. They are
     * null until one has been realized.
     */
    private static VolumeControl musicVolCon;
    private static VolumeControl soundVolCon;
    /**
     * True once playMusic has started the current music player. loadMusic clears it, and playMusic
     * clears it when a looping player has stopped, so start is called once per play.
     */
    private static boolean musicPlaying;
    /**
     * playGameOverMusic is served at the end of the next loop pass. The two hit flags are served
     * there only while soundOn is set. Each flag is cleared once served.
     */
    public static boolean playGameOverMusic;
    public static boolean enemyHitSound;
    public static boolean playerHitSound;
    /**
     * Marks a release as already turned into a key press on the map and play screens, where the
     * touch is not cleared. Only pointerPressed resets it, so one touch gives at most one press
     * there.
     */
    private static boolean touchHandled;
    /**
     * Latest pointer position. clearTouch moves it to -100, outside every tested rectangle.
     */
    private static int touchX;
    private static int touchY;
    /**
     * Where the current touch started. The play screen compares touchY with it to tell swipes from
     * taps, and resetTouchOrigin moves it to -500.
     */
    private static int touchOriginX;
    private static int touchOriginY;
    /**
     * 0 means no touch or a consumed one, 2 pressed, 3 dragging and 1 released. The touch mapping
     * acts only on 1, except for swipes, which act on 3.
     */
    private static int touchState = 0;
    private static int touchAccumulatedDeltaY = 0;
    /**
     * Size of the bottom-right back corner that isTouchInBackCorner tests.
     */
    private static int backButtonWidth = 80;
    private static int backButtonHeight = 40;

    /**
     * Picks the language from the device locale before any screen runs. A locale starting with en
     * gives id 0 and one starting with es gives id 1. pt-BR must match as a whole, so pt-PT
     * matches nothing, and it gives id 2. A recognised locale marks the language as auto-detected.
     * Any other locale of two or more characters changes nothing, and a missing or shorter locale
     * asks for the picker.
     */
    public GameCanvas() {
        // All drawing and touch rectangles in this class use fixed coordinates for a 320 by 240
        // area rather than querying the canvas size.
        setFullScreenMode(true);
        enablePointerEvents = hasPointerEvents() && hasPointerMotionEvents();
        // microedition.locale is the standard MIDP system property, in a form such as en-US, and
        // it may be null.
        locale = System.getProperty("microedition.locale");
        if (locale != null && locale.length() >= 2) {
            if ("en".equals(locale.substring(0, 2))) {
                Language.languageId = 0;
                needsLanguageSelection = false;
                languageAutoDetected = true;
            } else if ("es".equals(locale.substring(0, 2))) {
                Language.languageId = 1;
                needsLanguageSelection = false;
                languageAutoDetected = true;
            } else if ("pt-BR".equals(locale)) {
                Language.languageId = 2;
                needsLanguageSelection = false;
                languageAutoDetected = true;
            }
        } else {
            needsLanguageSelection = true;
        }
    }

    /**
     * The game loop never returns; the game is left through MidletPBSP.quitApp from the exit
     * screen. Each pass runs in this order: repaint, throttleFrame, touch mapping, state logic,
     * frame counters, pending music and hit sounds, then typewriterIndex. Because the touch
     * mapping calls keyPressed, a tap is acted on by the state logic in the same pass.
     */
    public final void run() {
        TextRenderer.initialize();
        // The saved level and lives are read before the first screen, so the map, the play dialog
        // and the lives line already see them.
        loadLevel();
        loadContinues();

        while (true) {
            // repaint only queues a paint. paint runs on the platform's thread and may see state
            // that changes later in this pass.
            repaint();
            // Paces the loop to the 100 ms frame slot.
            throttleFrame();

            // Touch is mapped onto the same codes that keyPressed handles, so the state logic
            // below serves keypad and touch alike. After a hit, resetTouchOrigin and clearTouch
            // consume the touch so the next pass does not act on it again. The map and play
            // screens use touchHandled instead.
            if (enablePointerEvents) {
                if (gameState == GAME_STATE_LANGUAGE) {
                    // On the language picker, the left area x 0..80 sends left, the centre x
                    // 148..172 sends fire and the right area x 240..320 sends right, all in the
                    // band y 130..154. The back corner at y 200..240 is tested before the right
                    // area, but the two do not overlap.
                    if (isTouchInRect(0, 130, 80, 154, true, false)) {
                        keyPressed(-3);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(148, 130, 172, 154, true, false)) {
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(240, 130, 320, 154, true, false)) {
                        keyPressed(-4);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_MENU_MAIN) {
                    // Main menu rows are 24-pixel bands starting at y 62, 96, 130, 164 and 198, 34
                    // pixels apart. A tap selects the row as cursorPosition 0..4 and sends fire,
                    // which the menu logic below acts on in this same pass.
                    if (isTouchInRect(0, 62, 320, 86, true, false)) {
                        cursorPosition = 0;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 96, 320, 120, true, false)) {
                        cursorPosition = 1;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 130, 320, 154, true, false)) {
                        cursorPosition = 2;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 164, 320, 188, true, false)) {
                        cursorPosition = 3;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 198, 320, 222, true, false)) {
                        cursorPosition = 4;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_PLAY_DIALOG) {
                    // The second row answers only when the keypad could select it too, that is
                    // during the confirmation or when a saved game exists. Otherwise a tap there
                    // does nothing.
                    if (isTouchInRect(0, 62, 320, 86, true, false)) {
                        cursorPosition = 0;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 96, 320, 120, true, false)) {
                        if (confirmNewGame) {
                            cursorPosition = 1;
                            keyPressed(-5);
                            resetTouchOrigin();
                            clearTouch();
                        } else if (hasSavedGame) {
                            cursorPosition = 1;
                            keyPressed(-5);
                            resetTouchOrigin();
                            clearTouch();
                        }
                    } else if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_OPTIONS) {
                    // Options rows 0 and 1 select and fire. A tap on the third band (y 130..154)
                    // is caught by the negated test and does nothing; only taps outside it reach
                    // the back-corner test.
                    if (isTouchInRect(0, 62, 320, 86, true, false)) {
                        cursorPosition = 0;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 96, 320, 120, true, false)) {
                        cursorPosition = 1;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (!isTouchInRect(0, 130, 320, 154, true, false)) {
                        if (isTouchInBackCorner(backButtonWidth)) {
                            keyPressed(-7);
                            resetTouchOrigin();
                            clearTouch();
                        }
                    }
                } else if (gameState == GAME_STATE_HELP) {
                    // The back corner (x 240..320, y 200..240) lies inside the right half, so it
                    // is tested first. Otherwise the left half x 0..148 pages back, the right half
                    // x 172..320 pages forward, and the strip between does nothing.
                    if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 0, 148, 240, true, false)) {
                        keyPressed(-3);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(172, 0, 320, 240, true, false)) {
                        keyPressed(-4);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_EXIT) {
                    // The exit prompt rows at y 96 and y 130 choose staying (0) and quitting (1).
                    // The back corner sends pause, which returns to the main menu.
                    if (isTouchInRect(0, 96, 320, 120, true, false)) {
                        cursorPosition = 0;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 130, 320, 154, true, false)) {
                        cursorPosition = 1;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInBackCorner(backButtonWidth)) {
                        cursorPosition = 0;
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_CREDITS) {
                    // Any tap on the screen sends fire, which returns to the main menu.
                    if (wasScreenTapped()) {
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInBackCorner(backButtonWidth)) {
                        cursorPosition = 3;
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_TITLE) {
                    if (wasScreenTapped()) {
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_STORY) {
                    // The corner test runs first and clears the touch. A corner tap therefore
                    // sends only pause, which skips the story to the title, and any other tap
                    // sends fire.
                    if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    }
                    if (wasScreenTapped()) {
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_SOUND_PROMPT) {
                    // The rows at y 96 and y 130 choose 1 (sound off) and 2 (sound on), matching
                    // the range the keypad logic uses on this screen.
                    if (isTouchInRect(0, 96, 320, 120, true, false)) {
                        cursorPosition = 1;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 130, 320, 154, true, false)) {
                        cursorPosition = 2;
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_SOUND_SETTINGS) {
                    // The bands here are 42 pixels tall and overlap by 8 (96..138, 130..172,
                    // 164..206). The first test that matches wins, so y 131..137 selects the music
                    // row.
                    if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 96, 320, 138, true, false)) {
                        cursorPosition = 0;
                        // A tap on the music row sends left when music is on and right when it is
                        // off. For cursor 0 the keypad logic turns left into off and right into
                        // on, so the tap toggles. The sound row works the same way.
                        if (musicOn) keyPressed(-3);
                        else keyPressed(-4);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 130, 320, 172, true, false)) {
                        cursorPosition = 1;
                        if (soundOn) keyPressed(-3);
                        else keyPressed(-4);
                        resetTouchOrigin();
                        clearTouch();
                    } else if (isTouchInRect(0, 164, 320, 206, true, false)) {
                        // The volume band cycles directly through 0, 1, 2, 3 and back to 0. The
                        // new value is applied as a level by the SOUND_SETTINGS logic later in
                        // this same pass.
                        if (volumeIndex >= 0 && volumeIndex <= 2) volumeIndex++;
                        else if (volumeIndex == 3) volumeIndex = 0;
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_MAP) {
                    // The map keeps the touch state and marks it with touchHandled instead, so a
                    // single release sends one key. The OK button is the acceptImage-sized area in
                    // the bottom-left corner. Above it, the left half (x 0..160) sends left and
                    // the right half sends right.
                    if (touchState == 1 && !touchHandled
                            && isTouchInRect(0, 240 - acceptImage.getHeight(), acceptImage.getWidth(), 240, true, false)) {
                        touchHandled = true;
                        keyPressed(-5);
                    } else if (touchState == 1 && !touchHandled
                            && isTouchInRect(0, 0, 160, 240 - acceptImage.getHeight(), true, false)) {
                        touchHandled = true;
                        keyPressed(-3);
                    } else if (touchState == 1 && !touchHandled
                            && isTouchInRect(160, 0, 320, 240 - acceptImage.getHeight(), true, false)) {
                        touchHandled = true;
                        keyPressed(-4);
                    }
                } else if (gameState == GAME_STATE_GAME_OVER) {
                    if (isTouchInBackCorner(backButtonWidth)) {
                        keyPressed(-7);
                        resetTouchOrigin();
                        clearTouch();
                    }
                    if (wasScreenTapped()) {
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    }
                } else if (gameState == GAME_STATE_PLAYING) {
                    // Paused menu rows are 42-pixel bands 24 pixels apart (60, 84, 108, 132), so
                    // they overlap. The first match wins; for example, a tap at y 90 picks item 0.
                    if (Playground.paused) {
                        if (!quitConfirm) {
                            if (isTouchInRect(0, 60, 320, 102, true, false)) {
                                cursorPosition = 0;
                                keyPressed(-5);
                                resetTouchOrigin();
                                clearTouch();
                            } else if (isTouchInRect(0, 84, 320, 126, true, false)) {
                                cursorPosition = 1;
                                keyPressed(-5);
                                resetTouchOrigin();
                                clearTouch();
                            } else if (isTouchInRect(0, 108, 320, 150, true, false)) {
                                cursorPosition = 2;
                                keyPressed(-5);
                                resetTouchOrigin();
                                clearTouch();
                            } else if (isTouchInRect(0, 132, 320, 174, true, false)) {
                                cursorPosition = 3;
                                keyPressed(-5);
                                resetTouchOrigin();
                                clearTouch();
                            }
                        } else {
                            // The quit prompt reuses the lower two bands. y 108..150 gives 0,
                            // which stays in the pause menu, and y 132..174 gives 1, which leaves
                            // for the main menu.
                            if (isTouchInRect(0, 108, 320, 150, true, false)) {
                                cursorPosition = 0;
                                keyPressed(-5);
                                resetTouchOrigin();
                                clearTouch();
                            } else if (isTouchInRect(0, 132, 320, 174, true, false)) {
                                cursorPosition = 1;
                                keyPressed(-5);
                                resetTouchOrigin();
                                clearTouch();
                            }
                        }
                    } else {
                        if (!Playground.levelComplete) {
                            // vertical swipes act as up/down, a plain tap as fire
                            if (touchY < touchOriginY - 10 && touchState == 3) {
                                // A drag more than 10 pixels above the origin sets keyUp, and one
                                // more than 10 below sets keyDown; for example, an origin at y 120
                                // and a drag to y 105 jumps. touchY is pulled back to the origin
                                // so the same drag point is not counted again on the next pass. A
                                // later drag event beyond the threshold repeats the move.
                                keyUp = true;
                                touchY = touchOriginY;
                            } else if (touchY > touchOriginY + 10 && touchState == 3) {
                                keyDown = true;
                                touchY = touchOriginY;
                            } else if (touchOriginX > 320 - pauseButtonImage.getWidth()
                                    && touchOriginY < pauseButtonImage.getHeight() && touchState == 1) {
                                // The pause button is tested at the touch's starting point. A
                                // press that began in the pauseButtonImage-sized top-right corner
                                // sends pause on release, wherever the release happens. keyFire is
                                // cleared first so the tap does not also fire.
                                keyFire = false;
                                keyPressed(-7);
                                resetTouchOrigin();
                                clearTouch();
                            } else if (touchState == 1 && touchY == touchOriginY && !touchHandled
                                    && Playground.playerState != 5) {
                                // A plain tap is a release at exactly the y where the press
                                // started, because pointerReleased overwrites touchY. It must not
                                // be handled yet, and the player must not be in state 5; it then
                                // sends fire.
                                touchHandled = true;
                                keyPressed(-5);
                            }
                        }
                        // When Playground.playerState is 5, a plain tap sends fire even after the
                        // level is completed. The keyboard logic still waits for messageTimer 30
                        // before acting on it.
                        if (touchState == 1 && touchY == touchOriginY && !touchHandled
                                && Playground.playerState == 5) {
                            touchHandled = true;
                            keyPressed(-5);
                        } else if (touchState == 1 && !touchHandled
                                && Playground.playerState != 5
                                && Playground.levelComplete && Playground.messageTimer == 30
                                && !Playground.showingResults) {
                            // Reached only once messageTimer is 30, the same point at which the
                            // keyboard logic accepts a confirm after a completed level.
                            touchHandled = true;
                            keyPressed(-5);
                        }
                        // On the results screen, once the tally has finished, a tap sends fire to
                        // advance.
                        if (Playground.showingResults && touchState == 1 && !touchHandled
                                && Playground.tallyDone) {
                            touchHandled = true;
                            keyPressed(-5);
                        }
                    }
                } else if (gameState == GAME_STATE_WIN) {
                    if (wasScreenTapped()) {
                        keyPressed(-5);
                        resetTouchOrigin();
                        clearTouch();
                    }
                }
            }

            // Keypad and mapped touch input are now applied to the current screen. Each branch
            // clears the flags it consumed, and a flag left set carries into the next pass.
            if (gameState == GAME_STATE_LANGUAGE) {
                // Right steps the language id up. Without a custom font, id 3 is skipped to 4 when
                // complex script support exists, and refused (stepping back to 2) when it does
                // not. Left likewise skips 3 down to 2.
                if (keyRight && Language.languageId < Language.languageCount) {
                    Language.languageId++;
                    if (!TextRenderer.hasCustomFont && Language.languageId == 3 && TextRenderer.hasComplexScript)
                        Language.languageId++;
                    if (!TextRenderer.hasCustomFont && Language.languageId == 3 && !TextRenderer.hasComplexScript)
                        Language.languageId--;
                    keyRight = false;
                } else if (keyLeft && Language.languageId > 0) {
                    Language.languageId--;
                    keyLeft = false;
                    if (!TextRenderer.hasCustomFont && Language.languageId == 3) Language.languageId--;
                }
                // Confirming deletes the language store, reopens it empty through loadLanguage and
                // writes the chosen name. The empty read leaves the store open, which saveLanguage
                // needs. Each name written is the one loadLanguage maps back to the same id on the
                // next start.
                if (keyFire || keyAction) {
                    if (Language.languageId == 0) {
                        deleteLanguageStore(); loadLanguage(); saveLanguage("ingles");
                    } else if (Language.languageId == 1) {
                        deleteLanguageStore(); loadLanguage(); saveLanguage("espanol");
                    } else if (Language.languageId == 2) {
                        deleteLanguageStore(); loadLanguage(); saveLanguage("brasil");
                    } else if (Language.languageId == 3) {
                        deleteLanguageStore(); loadLanguage(); saveLanguage("bengali");
                    } else if (Language.languageId == 4) {
                        deleteLanguageStore(); loadLanguage(); saveLanguage("arabe");
                    }
                    showLanguagePicker = false;
                    cursorPosition = 1;
                    keyFire = false;
                    keyAction = false;
                    // resetState comes before the new gameState, followed by an immediate
                    // loadStateImages. OPTIONS paint never loads images, so the menu assets must
                    // be loaded here.
                    resetState();
                    gameState = GAME_STATE_OPTIONS;
                    loadStateImages();
                } else if (keyPause) {
                    // Pause leaves the picker without saving and returns to options with the
                    // language item selected.
                    resetState();
                    gameState = GAME_STATE_OPTIONS;
                    loadStateImages();
                    cursorPosition = 1;
                    keyPause = false;
                }
            } else if (gameState == GAME_STATE_MENU_MAIN) {
                // Down and up move within 0..4, one step per press, because each flag is cleared
                // as it is used.
                if (keyDown) {
                    if (cursorPosition < 4) cursorPosition++;
                    keyDown = false;
                } else if (keyUp) {
                    if (cursorPosition > 0) cursorPosition--;
                    keyUp = false;
                } else if (keyFire || keyAction) {
                    // Only the play dialog gets a reset and a load, for its own tile and border
                    // images. Options, help, credits and exit are entered without resetState and
                    // draw with the menu assets already loaded.
                    if (cursorPosition == 0) {
                        resetState();
                        gameState = GAME_STATE_PLAY_DIALOG;
                        loadStateImages();
                    } else if (cursorPosition == 1) {
                        gameState = GAME_STATE_OPTIONS;
                        cursorPosition = 0;
                    } else if (cursorPosition == 2) {
                        gameState = GAME_STATE_HELP;
                        cursorPosition = 0;
                    } else if (cursorPosition == 3) {
                        gameState = GAME_STATE_CREDITS;
                        cursorPosition = 0;
                    } else if (cursorPosition == 4) {
                        gameState = GAME_STATE_EXIT;
                        cursorPosition = 0;
                    }
                    keyFire = false;
                    keyAction = false;
                } else if (keyPause) { }
            } else if (gameState == GAME_STATE_PLAY_DIALOG) {
                // Down reaches item 1 only during the confirmation or when a saved game exists.
                if (keyDown) {
                    if (confirmNewGame) {
                        if (cursorPosition <= 0) cursorPosition++;
                    } else if (hasSavedGame && cursorPosition <= 0) {
                        cursorPosition++;
                    }
                    keyDown = false;
                } else if (keyUp) {
                    if (cursorPosition > 0) cursorPosition--;
                    keyUp = false;
                } else if (keyFire || keyAction) {
                    if (!confirmNewGame) {
                        // Item 0 goes to the map at the current gameLevel, and item 1 asks for
                        // confirmation.
                        if (cursorPosition == 0) {
                            resetState();
                            gameState = GAME_STATE_MAP;
                            loadStateImages();
                        } else if (cursorPosition == 1) {
                            confirmNewGame = true;
                        }
                    } else {
                        // When confirmed, both stores are deleted and reloaded. The reload finds
                        // them empty and so sets gameLevel 0, hasSavedGame false and lives 5. The
                        // dialog stays open with cursor 0, now offering play from level 0.
                        if (cursorPosition == 0) {
                            deleteMemoryStore();
                            loadLevel();
                            deleteContinuesStore();
                            loadContinues();
                            confirmNewGame = false;
                            levelSelectUnlocked = false;
                        } else if (cursorPosition == 1) {
                            confirmNewGame = false;
                            cursorPosition = 0;
                        }
                    }
                    keyFire = false;
                    keyAction = false;
                } else if (keyPause) {
                    // Pause cancels any confirmation and returns to the main menu, with a reset
                    // and a load of the menu assets.
                    confirmNewGame = false;
                    cursorPosition = 0;
                    resetState();
                    gameState = GAME_STATE_MENU_MAIN;
                    loadStateImages();
                    keyPause = false;
                }
            } else if (gameState == GAME_STATE_OPTIONS) {
                // The keypad moves between items 0 and 1.
                if (keyDown) {
                    if (cursorPosition <= 0) cursorPosition++;
                    keyDown = false;
                } else if (keyUp) {
                    if (cursorPosition > 0) cursorPosition--;
                    keyUp = false;
                } else if (keyFire || keyAction) {
                    // Item 0 opens sound settings, item 1 opens the language picker with the
                    // cursor on the current language, and item 2 returns to the main menu on its
                    // options item.
                    if (cursorPosition == 2) {
                        gameState = GAME_STATE_MENU_MAIN;
                        cursorPosition = 1;
                    } else if (cursorPosition == 1) {
                        // The picker needs its own arrow and background images, so this transition
                        // resets and loads. Sound settings keeps the menu assets instead.
                        resetState();
                        gameState = GAME_STATE_LANGUAGE;
                        loadStateImages();
                        cursorPosition = Language.languageId;
                        showLanguagePicker = true;
                    } else if (cursorPosition == 0) {
                        gameState = GAME_STATE_SOUND_SETTINGS;
                        cursorPosition = 0;
                    }
                    keyFire = false;
                    keyAction = false;
                } else if (keyPause) {
                    cursorPosition = 1;
                    gameState = GAME_STATE_MENU_MAIN;
                    keyPause = false;
                }
            } else if (gameState == GAME_STATE_HELP) {
                // Help shows three pages as cursorPosition 0..2. Right, fire or action turns
                // forward and left turns back, each press stopping at the ends.
                if (keyRight || keyFire || keyAction) {
                    if (cursorPosition < 2) cursorPosition++;
                    keyRight = false;
                    keyFire = false;
                    keyAction = false;
                } else if (keyLeft) {
                    if (cursorPosition > 0) cursorPosition--;
                    keyLeft = false;
                } else if (keyPause) {
                    // Pause returns to the main menu with its help item (2) selected.
                    keyPause = false;
                    keyAction = false;
                    keyFire = false;
                    cursorPosition = 2;
                    gameState = GAME_STATE_MENU_MAIN;
                }
            } else if (gameState == GAME_STATE_EXIT) {
                // Down and up move between the two answers.
                if (keyDown) {
                    if (cursorPosition <= 0) cursorPosition++;
                    keyDown = false;
                } else if (keyUp) {
                    if (cursorPosition > 0) cursorPosition--;
                    keyUp = false;
                } else if (keyFire || keyAction) {
                    // Item 0 stays, returning to the main menu on its exit item (4). Item 1 quits.
                    if (cursorPosition == 0) {
                        gameState = GAME_STATE_MENU_MAIN;
                        cursorPosition = 4;
                    } else if (cursorPosition == 1) {
                        // gameLevel is lowered by one before Playground.saveProgress and
                        // Playground.saveContinues run and the midlet quits.
                        gameLevel--;
                        Playground.saveProgress();
                        Playground.saveContinues();
                        MidletPBSP.quitApp();
                    }
                    keyFire = false;
                    keyAction = false;
                } else if (keyPause) {
                    cursorPosition = 4;
                    gameState = GAME_STATE_MENU_MAIN;
                    keyPause = false;
                }
            } else if (gameState == GAME_STATE_CREDITS) {
                // Fire or pause returns to the main menu with the credits item (3) selected. All
                // three flags are cleared on every pass, so no press on this screen carries over.
                if (keyFire || keyPause) {
                    gameState = GAME_STATE_MENU_MAIN;
                    cursorPosition = 3;
                }
                keyFire = false;
                keyAction = false;
                keyPause = false;

                // left, right, left, right entered on this screen
                if (keyLeft && code == 0) code = 1;
                // Each step needs the value left by the step before, so a press out of order
                // leaves code unchanged. keyLeft and keyRight are not cleared here; keyReleased
                // clears them.
                if (keyRight && code == 1) code = 2;
                if (keyLeft && code == 2) code = 3;
                if (keyRight && code == 3) code = 4;
            } else if (gameState == GAME_STATE_TITLE) {
                // Any confirm or pause leaves the title for the main menu without resetState. Both
                // screens draw with the menu assets that were loaded for TITLE.
                if (keyFire || keyPause || keyAction) {
                    gameState = GAME_STATE_MENU_MAIN;
                    cursorPosition = 0;
                }
                keyFire = false;
                keyPause = false;
                keyAction = false;
            } else if (gameState == GAME_STATE_STORY) {
                // The first confirm reveals the whole page by jumping typewriterIndex to the label
                // length; the next one moves on. Pages 1..3 use storyLabels rows 0..2, and the
                // title screen follows.
                if (keyFire || keyAction) {
                    if (currentPage == 1) {
                        if (typewriterIndex < Labels.storyLabels[0][Language.languageId].length()) {
                            typewriterIndex = Labels.storyLabels[0][Language.languageId].length();
                        } else {
                            // resetState clears allImagesLoaded before currentPage changes, and
                            // the next STORY paint loads the intro image for the new page.
                            resetState();
                            typewriterIndex = 0;
                            currentPage = 2;
                        }
                    } else if (currentPage == 2) {
                        if (typewriterIndex < Labels.storyLabels[1][Language.languageId].length()) {
                            typewriterIndex = Labels.storyLabels[1][Language.languageId].length();
                        } else {
                            resetState();
                            typewriterIndex = 0;
                            currentPage = 3;
                        }
                    } else if (currentPage == 3) {
                        if (typewriterIndex < Labels.storyLabels[2][Language.languageId].length()) {
                            typewriterIndex = Labels.storyLabels[2][Language.languageId].length();
                        } else {
                            // After page 3 the title screen follows, with its menu assets loaded
                            // now rather than by the next paint.
                            resetState();
                            gameState = GAME_STATE_TITLE;
                            cursorPosition = 0;
                            loadStateImages();
                            typewriterIndex = 0;
                        }
                    }
                    keyFire = false;
                    keyAction = false;
                }
                // Pause skips the rest of the story and goes to the title.
                if (keyPause) {
                    resetState();
                    gameState = GAME_STATE_TITLE;
                    loadStateImages();
                    cursorPosition = 0;
                    keyPause = false;
                }
            } else if (gameState == GAME_STATE_SOUND_PROMPT) {
                // The cursor stays within 1..2.
                if (keyDown) {
                    if (cursorPosition < 2) cursorPosition++;
                    keyDown = false;
                } else if (keyUp) {
                    if (cursorPosition > 1) cursorPosition--;
                    keyUp = false;
                } else if (keyFire) {
                    // Only fire answers here, not action. Music and sound both follow the choice,
                    // then the story starts at typewriterIndex 0 on the page held in currentPage,
                    // which starts at 1.
                    typewriterIndex = 0;
                    if (cursorPosition == 1) {
                        musicOn = false;
                        soundOn = false;
                        cursorPosition = 0;
                        resetState();
                        gameState = GAME_STATE_STORY;
                        loadStateImages();
                    } else if (cursorPosition == 2) {
                        musicOn = true;
                        soundOn = true;
                        cursorPosition = 0;
                        resetState();
                        gameState = GAME_STATE_STORY;
                        loadStateImages();
                    }
                    keyFire = false;
                }
            } else if (gameState == GAME_STATE_SOUND_SETTINGS) {
                // The cursor covers music (0), sound (1) and volume (2).
                if (keyDown) {
                    if (cursorPosition < 2) cursorPosition++;
                    keyDown = false;
                } else if (keyUp) {
                    if (cursorPosition > 0) cursorPosition--;
                    keyUp = false;
                }
                // Action toggles the selected item. On volume it steps 0, 1, 2, 3 and wraps to 0.
                // Turning music either way stops and releases every music player, so the next
                // paint loads track 0 again if music is on.
                if (keyAction) {
                    if (cursorPosition == 0) {
                        musicOn = !musicOn;
                        stopMusic();
                    } else if (cursorPosition == 1) {
                        soundOn = !soundOn;
                    } else if (cursorPosition == 2 && ++volumeIndex >= 4) {
                        volumeIndex = 0;
                    }
                    keyAction = false;
                }

                // Left turns music or sound off, or lowers the volume, but not below 0.
                if (keyLeft) {
                    if (cursorPosition == 0) {
                        musicOn = false;
                        stopMusic();
                    } else if (cursorPosition == 1) {
                        soundOn = false;
                    } else if (cursorPosition == 2 && volumeIndex > 0) {
                        volumeIndex--;
                    }
                    keyLeft = false;
                } else if (keyRight) {
                    // Right turns music or sound on, or raises the volume, but not above 3.
                    // Turning sound on also requests a hit sound, which plays at the end of this
                    // pass as an audible sample.
                    if (cursorPosition == 0) {
                        musicOn = true;
                    } else if (cursorPosition == 1) {
                        soundOn = true;
                        enemyHitSound = true;
                    } else if (cursorPosition == 2 && volumeIndex < 3) {
                        volumeIndex++;
                    }
                    keyRight = false;
                }

                // The volume is applied on every pass. volumeLevel is assigned before the calls,
                // so it is kept even when a control is still null and setLevel throws into the
                // empty catch.
                if (volumeIndex == 0) {
                    try { volumeLevel = 25; musicVolCon.setLevel(25); soundVolCon.setLevel(25); } catch (Exception ex) { }
                } else if (volumeIndex == 1) {
                    try { volumeLevel = 50; musicVolCon.setLevel(50); soundVolCon.setLevel(50); } catch (Exception ex) { }
                } else if (volumeIndex == 2) {
                    try { volumeLevel = 75; musicVolCon.setLevel(75); soundVolCon.setLevel(75); } catch (Exception ex) { }
                } else if (volumeIndex == 3) {
                    try { volumeLevel = 100; musicVolCon.setLevel(100); soundVolCon.setLevel(100); } catch (Exception ex) { }
                }

                // Pause returns to options with the sound item (0) selected.
                if (keyPause) {
                    keyAction = false;
                    keyPause = false;
                    keyFire = false;
                    cursorPosition = 0;
                    gameState = GAME_STATE_OPTIONS;
                }
            } else if (gameState == GAME_STATE_MAP) {
                // Confirm stops the menu music, resets, enters PLAYING and loads the level's
                // assets at once, so the first PLAYING paint can draw.
                if (keyAction || keyFire) {
                    stopMusic();
                    keyAction = false;
                    keyFire = false;
                    resetState();
                    gameState = GAME_STATE_PLAYING;
                    loadStateImages();
                    Playground.initialized = false;
                } else {
                    // While level select is unlocked, left and right move gameLevel within 0..14.
                    // Clearing bannerSlideCompleted makes the next paint recompute the marker and
                    // the banner for the new level.
                    if (levelSelectUnlocked) {
                        if (keyLeft) {
                            if (gameLevel > 0) {
                                gameLevel--;
                                MapScreen.bannerSlideCompleted = false;
                            }
                            keyLeft = false;
                        } else if (keyRight) {
                            if (gameLevel < 14) {
                                gameLevel++;
                                MapScreen.bannerSlideCompleted = false;
                            }
                            keyRight = false;
                        }
                    }
                }
            } else if (gameState == GAME_STATE_PLAYING) {
                // Pause works only while a level runs: not at its end, not when
                // Playground.playerState is 5, and not when already paused.
                if (keyPause && !Playground.showingResults
                        && Playground.playerState != 5
                        && !Playground.paused && !Playground.levelComplete) {
                    // Pausing stops the music and drops a pending enemy hit sound.
                    stopMusic();
                    enemyHitSound = false;
                    Playground.paused = true;
                }
                if (Playground.paused) {
                    // Pause menu items are 0 resume, 1 toggle music, 2 toggle sound and 3 quit
                    // prompt.
                    if (!quitConfirm) {
                        if (keyFire) {
                            if (cursorPosition == 0) {
                                Playground.paused = false;
                            } else if (cursorPosition == 1) {
                                musicOn = !musicOn;
                            } else if (cursorPosition == 2) {
                                soundOn = !soundOn;
                            } else if (cursorPosition == 3) {
                                quitConfirm = true;
                                cursorPosition = 0;
                            }
                            keyFire = false;
                        }
                        // Down and up move within 0..3. keyUp and keyDown are cleared at the end
                        // of every PLAYING pass, so each press moves one step.
                        if (keyDown && cursorPosition < 3) cursorPosition++;
                        if (keyUp && cursorPosition > 0) cursorPosition--;
                    } else {
                        // In the quit prompt, 0 returns to the pause menu, and 1 unpauses and
                        // leaves for the main menu with a reset and a load of the menu assets.
                        if (keyFire) {
                            if (cursorPosition == 0) {
                                quitConfirm = false;
                                cursorPosition = 0;
                            } else if (cursorPosition == 1) {
                                Playground.paused = false;
                                quitConfirm = false;
                                cursorPosition = 0;
                                resetState();
                                gameState = GAME_STATE_MENU_MAIN;
                                loadStateImages();
                            }
                        }
                        // Down selects leaving and up selects staying.
                        if (keyDown) cursorPosition = 1;
                        if (keyUp) cursorPosition = 0;
                    }
                    // keyFire is cleared on every paused pass, so a confirm does not carry into
                    // play after resuming.
                    keyFire = false;
                } else {
                    // Fire is ignored until Playground.started is set.
                    if (!Playground.started) keyFire = false;
                    // Near the level end all play input is ignored; the else branch below drops
                    // fire and action.
                    if (!Playground.nearLevelEnd) {
                        if (keyUp && Playground.playerState == 1 && !Playground.reachedGoal) {
                            // A jump starts only from Playground.playerState 1 outside the level
                            // end. It sets an upward speed of -13 and state 3 and cancels a slide.
                            Playground.velocityY = -13;
                            Playground.playerState = 3;
                            keyUp = false;
                            Playground.dropThrough = false;
                        } else if (keyDown && Playground.playerState == 1 && !Playground.reachedGoal) {
                            // Down from state 1 sets Playground.dropThrough, which the jump above
                            // clears again.
                            Playground.dropThrough = true;
                            keyDown = false;
                        } else if (keyFire || keyAction) {
                            // During active play, fire only raises firePressed.
                            if (!Playground.levelComplete && Playground.playerState != 5 && !Playground.reachedGoal) {
                                firePressed = true;
                            } else if (Playground.messageTimer == 30 && !Playground.showingResults) {
                                // Reached once messageTimer is 30. A completed level is marked as
                                // showingResults; in state 5, play returns to the map instead.
                                if (Playground.levelComplete) {
                                    Playground.showingResults = true;
                                    Playground.barGreen = 0;
                                } else if (Playground.playerState == 5) {
                                    stopMusic();
                                    resetState();
                                    gameState = GAME_STATE_MAP;
                                    loadStateImages();
                                }
                                keyFire = false;
                                keyAction = false;
                            }
                        }
                        // A further confirm, once tallyDone is set, advances. A score
                        // above 9000 earns one life, which is saved right away. After level 14 the
                        // win screen follows.
                        if (Playground.showingResults && (keyFire || keyAction) && Playground.tallyDone) {
                            // For example, finishing level 4 with 9500 points moves to level 5,
                            // adds a life and saves the lives before the map shows the next level.
                            if (gameLevel < 14) {
                                gameLevel++;
                                if (Playground.totalScore > 9000) {
                                    lives++;
                                    Playground.saveContinues();
                                }
                                resetState();
                                gameState = GAME_STATE_MAP;
                                loadStateImages();
                            } else {
                                resetState();
                                gameState = GAME_STATE_WIN;
                                currentPage = 1;
                                loadStateImages();
                            }
                            keyFire = false;
                            keyAction = false;
                        }
                    } else {
                        keyFire = false;
                        keyAction = false;
                    }
                }
                // These are cleared after every PLAYING pass, so a held key jumps or drops once
                // per press rather than on each pass.
                keyUp = false;
                keyDown = false;
            } else if (gameState == GAME_STATE_GAME_OVER) {
                // Two pages, using storyLabels rows 0 and 2. Leaving the second wipes the saved
                // level and lives and restarts at level 0 with 5 lives. keyAction skips straight
                // there.
                if (keyFire || keyPause) {
                    if (currentPage == 1) {
                        if (typewriterIndex < Labels.storyLabels[0][Language.languageId].length()) {
                            typewriterIndex = Labels.storyLabels[0][Language.languageId].length();
                        } else {
                            resetState();
                            loadStateImages();
                            typewriterIndex = 0;
                            currentPage = 2;
                        }
                    } else if (currentPage == 2) {
                        if (typewriterIndex < Labels.storyLabels[2][Language.languageId].length()) {
                            typewriterIndex = Labels.storyLabels[2][Language.languageId].length();
                        } else {
                            resetState();
                            gameState = GAME_STATE_TITLE;
                            loadStateImages();
                            cursorPosition = 0;
                            typewriterIndex = 0;
                            deleteMemoryStore();
                            deleteContinuesStore();
                            lives = 5;
                            gameLevel = 0;
                            hasSavedGame = false;
                            currentPage = 1;
                            stopMusic();
                        }
                    }
                    keyFire = false;
                    keyPause = false;
                }
                if (keyAction) {
                    resetState();
                    gameState = GAME_STATE_TITLE;
                    loadStateImages();
                    cursorPosition = 0;
                    keyAction = false;
                    deleteMemoryStore();
                    deleteContinuesStore();
                    lives = 5;
                    gameLevel = 0;
                    hasSavedGame = false;
                    currentPage = 1;
                    stopMusic();
                }
            } else if (gameState == GAME_STATE_WIN && (keyFire || keyAction)) {
                // The win screen pages like game over but keeps the saved stores. After page 2 it
                // returns to the title with the music stopped.
                if (currentPage == 1) {
                    if (typewriterIndex < Labels.storyLabels[0][Language.languageId].length()) {
                        typewriterIndex = Labels.storyLabels[0][Language.languageId].length();
                    } else {
                        resetState();
                        loadStateImages();
                        typewriterIndex = 0;
                        currentPage = 2;
                    }
                } else if (currentPage == 2) {
                    if (typewriterIndex < Labels.storyLabels[2][Language.languageId].length()) {
                        typewriterIndex = Labels.storyLabels[2][Language.languageId].length();
                    } else {
                        resetState();
                        gameState = GAME_STATE_TITLE;
                        cursorPosition = 0;
                        loadStateImages();
                        typewriterIndex = 0;
                        currentPage = 1;
                        stopMusic();
                    }
                }
                keyFire = false;
                keyPause = false;
            }

            // The counters advance here; see their fields for the cycle lengths.
            if ((frameCounter100 += frameIncrement) >= 100) frameCounter100 = 0;
            if ((frameCounter20 += frameIncrement) >= 20) frameCounter20 = 0;
            if ((frameCounter15 += frameIncrement) >= 15) frameCounter15 = 0;
            if ((frameCounter10 += frameIncrement) >= 10) frameCounter10 = 0;
            if ((frameCounter5 += frameIncrement) >= 5) frameCounter5 = 0;
            if ((frameCounter3 += frameIncrement) >= 3) frameCounter3 = 0;

            // The game over jingle is created even with music off, because loadMusic does not
            // check musicOn. playMusic then starts it only while musicOn is set. It is passed
            // false, so it is not restarted when it ends.
            if (playGameOverMusic) {
                loadMusic((byte) 4);
                musicPlaying = false;
                playMusic(gameOverMusic, (byte) 4, false);
                playGameOverMusic = false;
            }

            // Each hit sound first stops both players, so a new hit restarts from the beginning
            // instead of waiting behind the previous one. The player is realized and prefetched on
            // each use, which returns at once if already done, and is rewound to 0. Any failure,
            // such as a null player between resetState and the next load, is swallowed, and the
            // request flag is cleared either way.
            if (soundOn) {
                if (enemyHitSound) {
                    try {
                        enemyHitSoundPlayer.stop();
                        playerHitSoundPlayer.stop();
                    } catch (Exception ex) { }
                    try {
                        enemyHitSoundPlayer.realize();
                        soundVolCon = (VolumeControl) enemyHitSoundPlayer.getControl("VolumeControl");
                        soundVolCon.setLevel(volumeLevel);
                        enemyHitSoundPlayer.prefetch();
                        enemyHitSoundPlayer.setMediaTime(0L);
                        enemyHitSoundPlayer.start();
                        System.out.println("FX_HIT");
                    } catch (Exception ex) { }
                    enemyHitSound = false;
                }
                if (playerHitSound) {
                    try {
                        enemyHitSoundPlayer.stop();
                        playerHitSoundPlayer.stop();
                    } catch (Exception ex) { }
                    try {
                        playerHitSoundPlayer.realize();
                        soundVolCon = (VolumeControl) playerHitSoundPlayer.getControl("VolumeControl");
                        soundVolCon.setLevel(volumeLevel);
                        playerHitSoundPlayer.prefetch();
                        playerHitSoundPlayer.setMediaTime(0L);
                        playerHitSoundPlayer.start();
                        System.out.println("FX_HIT_SENSHI");
                    } catch (Exception ex) { }
                    playerHitSound = false;
                }
            }

            // typewriterIndex advances on every pass, whatever the screen. Transitions zero it
            // through resetState.
            typewriterIndex += frameIncrement;
        }
    }

    /**
     * Loads the images, sprites and hit sound players that the current gameState needs, once per
     * resetState. allImagesLoaded is set at the end whichever branch ran, so a second call does
     * nothing until resetState clears the flag. Each group of loads sits in a try block that
     * swallows failures, so a missing resource leaves that field and the ones after it in the
     * group unset.
     */
    private void loadStateImages() {
        if (!allImagesLoaded) {
            // The boot screen loads only the logo and the two shared buttons. It then calls
            // loadLanguage, so a stored language is known before paint decides on the picker.
            if (gameState == GAME_STATE_LOADING) {
                try {
                    logo = Image.createImage("/kitmaker.png");
                    acceptImage = Image.createImage("/button_ok.png");
                    buttonBackImage = Image.createImage("/button_back.png");
                } catch (Exception ex) { }
                isBootLoaded = true;
                allImagesLoaded = true;
                loadLanguage();
            } else if (gameState != GAME_STATE_SOUND_PROMPT) {
                // The sound prompt skips this whole block and loads nothing. It is entered from
                // the language picker without resetState and reuses what is already loaded.
                if (gameState == GAME_STATE_STORY) {
                    try {
                        cherryImage = Image.createImage("/cherry.png");
                        cherrySprite = new Sprite(cherryImage, cherryImage.getWidth() / 4, cherryImage.getHeight());
                        // Ten entries of ScreenRenderer.spriteY start at 480, twice the 240-pixel
                        // height this class draws to.
                        for (int i = 0; i < 10; i++) {
                            ScreenRenderer.spriteY[i] = 480;
                        }
                        mapTileImage = Image.createImage("/maptile.png");
                        // Only the page named by currentPage is loaded, so the STORY logic sets
                        // currentPage right after resetState and before the next paint.
                        if (currentPage == 1) {
                            intro1Image = Image.createImage("/intro_01.png");
                        } else if (currentPage == 2) {
                            intro2Image = Image.createImage("/intro_02.png");
                        } else if (currentPage == 3) {
                            intro3Image = Image.createImage("/intro_03.png");
                        }
                    } catch (Exception ex) { }
                } else if (gameState != GAME_STATE_MENU_MAIN && gameState != GAME_STATE_TITLE && gameState != GAME_STATE_OPTIONS) {
                    // MENU_MAIN, TITLE and OPTIONS use the menu assets in the final else.
                    // SOUND_SETTINGS, HELP, CREDITS and EXIT match no branch here. They are reached
                    // from the menus without resetState, so the menu assets stay loaded for them.
                    if (gameState == GAME_STATE_LANGUAGE) {
                        try {
                            arrowImage = Image.createImage("/arrow.png");
                            backgroundImage = Image.createImage("/back.png");
                            arrowImageLeft = new Sprite(arrowImage, arrowImage.getWidth(), arrowImage.getHeight());
                            arrowImageRight = new Sprite(arrowImage, arrowImage.getWidth(), arrowImage.getHeight());
                            // Two opposite turns give two opposite arrows from one image.
                            arrowImageLeft.setTransform(Sprite.TRANS_ROT90);
                            arrowImageRight.setTransform(Sprite.TRANS_ROT270);
                        } catch (Exception ex) { }
                    } else if (gameState == GAME_STATE_MAP) {
                        // The map loads its image, the level marker and the background tile.
                        try {
                            mapImage = Image.createImage("/map.png");
                            mapArrowImage = Image.createImage("/mapArrow.png");
                            mapTileImage = Image.createImage("/maptile.png");
                        } catch (Exception ex) { }
                    } else if (gameState == GAME_STATE_PLAY_DIALOG) {
                        // The play dialog loads only the background tile and the menu border.
                        try {
                            mapTileImage = Image.createImage("/maptile.png");
                            menuBorderImage = Image.createImage("/bordermenu.png");
                        } catch (Exception ex) { }
                    } else if (gameState == GAME_STATE_PLAYING) {
                        // Play loads the hit sound players, the level art for the world, and the
                        // player, enemy, effect and pickup sprites.
                        try {
                            // Entering play resets currentPage to 1, so a later game over or win
                            // screen starts at its first page.
                            currentPage = 1;
                            // enemyHitSoundPlayer needs no close here, because resetState has
                            // already closed and nulled it. playerHitSoundPlayer outlives
                            // resetState, so the old one is closed before it is replaced.
                            enemyHitSoundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/hit.wav"), "audio/x-wav");
                            if (playerHitSoundPlayer != null) {
                                playerHitSoundPlayer.close();
                            }
                            playerHitSoundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/hitsenshi.wav"), "audio/x-wav");
                            // Worlds map to art sets: 0..4 use the first, 5..9 the second and
                            // 10..14 the third. A level outside 0..14 loads none of them, which
                            // leaves these fields null after resetState.
                            switch (gameLevel) {
                                case 0: case 1: case 2: case 3: case 4:
                                    groundTopImage = Image.createImage("/platform1.png");
                                    scrollImage1 = Image.createImage("/background1a.png");
                                    scrollImage2 = Image.createImage("/background2a.png");
                                    scrollImage3 = Image.createImage("/background3a.png");
                                    moonImage = Image.createImage("/moon.png");
                                    columnImage = Image.createImage("/column1.png");
                                    platformImage = Image.createImage("/platform1.png");
                                    groundImage = Image.createImage("/grass.png");
                                    groundRightEdgeImage = Image.createImage("/grassr.png");
                                    groundLeftEdgeImage = Image.createImage("/grassl.png");
                                    break;
                                case 5: case 6: case 7: case 8: case 9:
                                    groundTopImage = Image.createImage("/platform1.png");
                                    scrollImage1 = Image.createImage("/background1b.png");
                                    scrollImage2 = Image.createImage("/background2b.png");
                                    scrollImage3 = Image.createImage("/floor.png");
                                    moonImage = Image.createImage("/sky.png");
                                    columnImage = Image.createImage("/column2.png");
                                    platformImage = Image.createImage("/platform2.png");
                                    groundImage = Image.createImage("/grass.png");
                                    groundRightEdgeImage = Image.createImage("/grassr.png");
                                    groundLeftEdgeImage = Image.createImage("/grassl.png");
                                    break;
                                case 10: case 11: case 12: case 13: case 14:
                                    groundTopImage = Image.createImage("/platform3.png");
                                    scrollImage1 = Image.createImage("/background1c.png");
                                    scrollImage2 = Image.createImage("/background2c.png");
                                    scrollImage3 = Image.createImage("/floor.png");
                                    moonImage = Image.createImage("/floor.png");
                                    columnImage = Image.createImage("/column3.png");
                                    platformImage = Image.createImage("/platform3.png");
                                    groundImage = Image.createImage("/floor.png");
                                    groundRightEdgeImage = Image.createImage("/floorr.png");
                                    groundLeftEdgeImage = Image.createImage("/floorl.png");
                                    break;
                                default:
                                    break;
                            }
                            mapTileImage = Image.createImage("/maptile.png");
                            columnStoneImage = Image.createImage("/columnstone.png");
                            playerImage = Image.createImage("/senshi.png");
                            // senshi.png is cut into a grid of four columns and two rows of
                            // frames. Collisions use a 40 by 55 box starting 15 pixels below the
                            // frame's top-left.
                            playerSprite = new Sprite(playerImage, playerImage.getWidth() / 4, playerImage.getHeight() / 2);
                            playerSprite.defineCollisionRectangle(0, 15, 40, 55);
                            starsImage = Image.createImage("/stars.png");
                            // stars.png has four frames. The enemy shot uses the same frames
                            // mirrored, so it faces the other way.
                            starsSprite = new Sprite(starsImage, starsImage.getWidth() / 4, starsImage.getHeight());
                            enemyShotSprite = new Sprite(starsImage, starsImage.getWidth() / 4, starsImage.getHeight());
                            enemyShotSprite.setTransform(Sprite.TRANS_MIRROR);
                            ammoImage = Image.createImage("/starsitem.png");
                            ninja1Image = Image.createImage("/ninja1.png");
                            ninja2Image = Image.createImage("/ninja2.png");
                            hitImage = Image.createImage("/particles.png");
                            hitSprite = new Sprite(hitImage, hitImage.getWidth() / 4, hitImage.getHeight());
                            explosionImage = Image.createImage("/blood.png");
                            explosionSprite = new Sprite(explosionImage, explosionImage.getWidth() / 4, explosionImage.getHeight());
                            powerUpImage = Image.createImage("/buda.png");
                            powerUpIndicatorImage = Image.createImage("/thunder.png");
                            // The indicator has three frames and is created hidden.
                            powerUpIndicator = new Sprite(powerUpIndicatorImage, powerUpIndicatorImage.getWidth() / 3, powerUpIndicatorImage.getHeight());
                            powerUpIndicator.setVisible(false);
                            ninja3Image = Image.createImage("/ninja3.png");
                            spikeImage = Image.createImage("/obstacle1.png");
                            explosionFlashImage = Image.createImage("/impact.png");
                            explosionFlashSprite = new Sprite(explosionFlashImage, explosionFlashImage.getWidth() / 4, explosionFlashImage.getHeight());
                            trapImage = Image.createImage("/spike.png");
                            panelUpImage = Image.createImage("/panel_up.png");
                            pauseButtonImage = Image.createImage("/button_pause.png");
                            // Builds 100 sprites of each enemy, pickup and trap kind, all sharing
                            // their kind's image. The second and third ninja kinds start hidden,
                            // and Playground's per-enemy arrays are zeroed for the same 100
                            // indexes.
                            for (int i = 0; i < 100; i++) {
                                ammoSprites[i] = new Sprite(ammoImage, ammoImage.getWidth() / 5, ammoImage.getHeight());
                                ninja2Sprites[i] = new Sprite(ninja2Image, ninja2Image.getWidth() / 3, ninja2Image.getHeight());
                                ninja2Sprites[i].defineCollisionRectangle(25, 10, 30, 60);
                                ninja2Sprites[i].setVisible(false);
                                Playground.enemyFrames[i] = 0;
                                Playground.enemyLift[i] = 0;
                                Playground.enemyFallTicks[i] = 0;
                                Playground.enemyOffsetX[i] = 0;
                                ninja1Sprites[i] = new Sprite(ninja1Image, ninja1Image.getWidth() / 6, ninja1Image.getHeight());
                                ninja1Sprites[i].defineCollisionRectangle(15, 20, 30, 50);
                                ninja3Sprites[i] = new Sprite(ninja3Image, ninja3Image.getWidth() / 4, ninja3Image.getHeight());
                                ninja3Sprites[i].defineCollisionRectangle(40, 30, 20, 55);
                                ninja3Sprites[i].setVisible(false);
                                powerUpSprites[i] = new Sprite(powerUpImage, powerUpImage.getWidth() / 3, powerUpImage.getHeight());
                                trapSprites[i] = new Sprite(trapImage, trapImage.getWidth() / 2, trapImage.getHeight());
                                acceptImage = Image.createImage("/button_ok.png");
                            }
                        } catch (Exception ex) { }
                    } else if (gameState == GAME_STATE_GAME_OVER) {
                        // Game over and win load the background tile and the screen's own image.
                        // Their paint checks that image instead of allImagesLoaded.
                        try {
                            mapTileImage = Image.createImage("/maptile.png");
                            gameOverImage = Image.createImage("/gameover.png");
                        } catch (Exception ex) { }
                    } else if (gameState == GAME_STATE_WIN) {
                        try {
                            mapTileImage = Image.createImage("/maptile.png");
                            victoryImage = Image.createImage("/victory.png");
                        } catch (Exception ex) { }
                    }
                } else {
                    // These are the menu assets for MENU_MAIN, TITLE and OPTIONS, and sound
                    // settings, help, credits and exit use them too. A hit sound player is created
                    // so the sound settings sample can play.
                    try {
                        enemyHitSoundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/hit.wav"), "audio/x-wav");
                        backgroundImage = Image.createImage("/back.png");
                        help1Image = Image.createImage("/help_01.png");
                        help2Image = Image.createImage("/help_02.png");
                        help3Image = Image.createImage("/help_03.png");
                        soundImage = Image.createImage("/sound_button_on.png");
                        nosoundImage = Image.createImage("/sound_button_off.png");
                        volumeBar1Image = Image.createImage("/volume_toolbar_01.png");
                        volumeBar2Image = Image.createImage("/volume_toolbar_02.png");
                        volumeBar3Image = Image.createImage("/volume_toolbar_03.png");
                        volumeBar4Image = Image.createImage("/volume_toolbar_04.png");
                    } catch (Exception ex) { }
                }
            }
            // The flag is set even when no branch matched, so a screen without assets is not
            // retried on every paint.
            allImagesLoaded = true;
        }
    }

    /**
     * Drops every per-screen image, sprite and hit sound player and asks for garbage collection.
     * It then clears allImagesLoaded so the next paint calls loadStateImages for whatever
     * gameState holds by then. Callers therefore set gameState, and currentPage where used, after
     * this call and before the next paint. acceptImage, buttonBackImage, pauseButtonImage,
     * playerHitSoundPlayer and the music players are kept. keyFire is cleared so the press that
     * caused a transition does not act on the new screen.
     */
    private static void resetState() {
        // The text reveal restarts on the next screen.
        typewriterIndex = 0;
        logo = null;
        mapTileImage = null;
        intro1Image = null;
        intro2Image = null;
        intro3Image = null;
        cherryImage = null;
        cherrySprite = null;
        backgroundImage = null;
        help1Image = null;
        help2Image = null;
        help3Image = null;
        soundImage = null;
        nosoundImage = null;
        volumeBar1Image = null;
        volumeBar2Image = null;
        volumeBar3Image = null;
        volumeBar4Image = null;
        arrowImage = null;
        backgroundImage = null;
        arrowImageLeft = null;
        arrowImageRight = null;
        // On its next paint the map slides in again from the right edge and rebuilds its banner.
        MapScreen.mapOffset = 0;
        mapImage = null;
        mapArrowImage = null;
        mapTileImage = null;
        MapScreen.bannerSlideCompleted = false;
        // Playground.initialized and tallyDone are cleared for the next screen.
        Playground.initialized = false;
        Playground.tallyDone = false;
        groundImage = null;
        groundRightEdgeImage = null;
        groundLeftEdgeImage = null;
        groundTopImage = null;
        scrollImage1 = null;
        scrollImage2 = null;
        scrollImage3 = null;
        columnImage = null;
        platformImage = null;
        moonImage = null;
        playerImage = null;
        playerSprite = null;
        starsImage = null;
        starsSprite = null;
        enemyShotSprite = null;
        ammoImage = null;
        ninja1Image = null;
        ninja2Image = null;
        hitImage = null;
        hitSprite = null;
        explosionImage = null;
        explosionSprite = null;
        powerUpImage = null;
        powerUpIndicatorImage = null;
        powerUpIndicator = null;
        ninja3Image = null;
        spikeImage = null;
        explosionFlashImage = null;
        explosionFlashSprite = null;
        columnStoneImage = null;
        panelUpImage = null;
        menuBorderImage = null;
        trapImage = null;
        gameOverImage = null;
        victoryImage = null;
        // Only the first 100 of the 110 pool slots are used.
        for (int i = 0; i < 100; i++) {
            ammoSprites[i] = null;
            ninja2Sprites[i] = null;
            ninja1Sprites[i] = null;
            ninja3Sprites[i] = null;
            powerUpSprites[i] = null;
            trapSprites[i] = null;
        }
        // The enemy hit player is closed to release its audio. The loop's hit sound code catches
        // the failure while it is null.
        if (enemyHitSoundPlayer != null) {
            enemyHitSoundPlayer.close();
        }
        enemyHitSoundPlayer = null;
        // System.gc is only a hint to reclaim the dropped images before the next screen loads its
        // own.
        System.gc();
        allImagesLoaded = false;
        keyFire = false;
    }

    /**
     * Called by the platform after repaint and draws the screen that gameState names. LOADING,
     * PLAYING, LANGUAGE, SOUND_PROMPT, STORY, TITLE and MAP run resetState and loadStateImages on
     * a paint that finds allImagesLoaded false, and draw nothing that time. MENU_MAIN only loads,
     * and GAME_OVER and WIN test their own image instead. The other menu screens never load. The
     * whole body sits in one try block, so an exception such as drawing a null image ends that
     * paint silently.
     */
    public final void paint(Graphics gfx) {
        try {
            // The first paint loads the boot images; later paints draw the logo centred (anchor 3
            // is HCENTER|VCENTER).
            if (gameState == GAME_STATE_LOADING) {
                // The first boot paint loads the images and draws nothing.
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else {
                    // The screen is cleared to white over a fixed 320 by 240 area, and the logo is
                    // centred at (160, 120).
                    gfx.setColor(255, 255, 255);
                    gfx.fillRect(0, 0, 320, 240);
                    gfx.drawImage(logo, 160, 120, 3);
                    // Because cursorPosition is set to 1 here, the sound prompt opens on item 1
                    // when the language screen moves straight on.
                    cursorPosition = 1;

                    // On the third logo paint, this paint call sleeps 2000 ms and then switches to
                    // LANGUAGE; frameCounterLogo starts again at 0.
                    if (++frameCounterLogo > 2) {
                        try {
                            // The 2000 ms sleep runs inside paint and holds the logo on screen.
                            // The loop thread keeps running meanwhile, but the next paint waits
                            // until this one returns.
                            Thread.sleep(2000);
                        } catch (Exception ex) { }
                        resetState();
                        gameState = GAME_STATE_LANGUAGE;
                        loadStateImages();
                        frameCounterLogo = 0;
                    }
                }
            } else if (gameState == GAME_STATE_PLAYING) {
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else {
                    // No music plays while Playground.playerState is 5 or the game is paused. Each
                    // world has its own repeating track. Once levelComplete is set, stopMusic runs
                    // only while the world player still exists, so it fires once, and track 7 then
                    // plays once.
                    if (Playground.playerState != 5 && !Playground.paused) {
                        switch (gameLevel) {
                            case 0: case 1: case 2: case 3: case 4:
                                if (!Playground.levelComplete) {
                                    playMusic(world1Music, (byte) 1, true);
                                } else {
                                    if (world1Music != null) stopMusic();
                                    playMusic(levelWinMusic, (byte) 7, false);
                                }
                                break;
                            case 5: case 6: case 7: case 8: case 9:
                                if (!Playground.levelComplete) {
                                    playMusic(world2Music, (byte) 2, true);
                                } else {
                                    if (world2Music != null) stopMusic();
                                    playMusic(levelWinMusic, (byte) 7, false);
                                }
                                break;
                            case 10: case 11: case 12: case 13: case 14:
                                if (!Playground.levelComplete) {
                                    playMusic(world3Music, (byte) 3, true);
                                } else {
                                    if (world3Music != null) stopMusic();
                                    playMusic(levelWinMusic, (byte) 7, false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Once the assets are loaded, Playground draws the level on every paint.
                    Playground.render(gfx);
                }
            } else if (gameState == GAME_STATE_LANGUAGE) {
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else if (needsLanguageSelection && !languageAutoDetected || showLanguagePicker) {
                    // Shown only when no language is stored or detected, or when the picker was
                    // opened from the menu (showLanguagePicker). Otherwise the stored language is
                    // applied and the sound choice screen follows without reloading images.
                    ScreenRenderer.drawLanguagePicker(gfx);
                } else {
                    // No reload happens here. SOUND_PROMPT's paint draws with the LANGUAGE assets,
                    // because no resetState ran.
                    loadLanguage();
                    gameState = GAME_STATE_SOUND_PROMPT;
                }
            } else if (gameState == GAME_STATE_SOUND_PROMPT) {
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else {
                    ScreenRenderer.drawSoundPrompt(gfx);
                }
            } else if (gameState == GAME_STATE_STORY) {
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else {
                    // The menu screens share track 0. A null mainMenuMusic means track 0 is not
                    // loaded yet: stopMusic releases any other track first, and a later paint
                    // starts this one.
                    if (mainMenuMusic == null) {
                        stopMusic();
                        loadMusic((byte) 0);
                    } else {
                        playMusic(mainMenuMusic, (byte) 0, true);
                    }
                    ScreenRenderer.drawStory(gfx);
                }
            } else if (gameState == GAME_STATE_TITLE) {
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else {
                    if (mainMenuMusic == null) {
                        stopMusic();
                        loadMusic((byte) 0);
                    } else {
                        playMusic(mainMenuMusic, (byte) 0, true);
                    }
                    ScreenRenderer.drawTitle(gfx);
                }
            } else if (gameState == GAME_STATE_MENU_MAIN) {
                if (!allImagesLoaded) {
                    loadStateImages();
                } else {
                    if (mainMenuMusic == null) {
                        stopMusic();
                        loadMusic((byte) 0);
                    } else {
                        playMusic(mainMenuMusic, (byte) 0, true);
                    }
                    ScreenRenderer.drawMainMenu(gfx);
                }
            } else if (gameState == GAME_STATE_PLAY_DIALOG) {
                // The screens from here through CREDITS never load in paint. They draw with
                // whatever the transition into them loaded.
                if (mainMenuMusic == null) {
                    stopMusic();
                    loadMusic((byte) 0);
                } else {
                    playMusic(mainMenuMusic, (byte) 0, true);
                }
                ScreenRenderer.drawPlayDialog(gfx);
            } else if (gameState == GAME_STATE_OPTIONS) {
                if (mainMenuMusic == null) {
                    stopMusic();
                    loadMusic((byte) 0);
                } else {
                    playMusic(mainMenuMusic, (byte) 0, true);
                }
                ScreenRenderer.drawOptionsMenu(gfx);
            } else if (gameState == GAME_STATE_SOUND_SETTINGS) {
                if (mainMenuMusic == null) {
                    stopMusic();
                    loadMusic((byte) 0);
                } else {
                    playMusic(mainMenuMusic, (byte) 0, true);
                }
                ScreenRenderer.drawSoundSettings(gfx);
            } else if (gameState == GAME_STATE_HELP) {
                if (mainMenuMusic == null) {
                    stopMusic();
                    loadMusic((byte) 0);
                } else {
                    playMusic(mainMenuMusic, (byte) 0, true);
                }
                ScreenRenderer.drawHelpPages(gfx);
            } else if (gameState == GAME_STATE_CREDITS) {
                if (mainMenuMusic == null) {
                    stopMusic();
                    loadMusic((byte) 0);
                } else {
                    playMusic(mainMenuMusic, (byte) 0, true);
                }
                ScreenRenderer.drawCredits(gfx);
            } else if (gameState == GAME_STATE_MAP) {
                if (!allImagesLoaded) {
                    resetState();
                    loadStateImages();
                } else {
                    if (mainMenuMusic == null) {
                        stopMusic();
                        loadMusic((byte) 0);
                    } else {
                        playMusic(mainMenuMusic, (byte) 0, true);
                    }
                    if (!MapScreen.bannerSlideCompleted) {
                        // slideWidth is one twentieth of the map width, and markerX moves the
                        // level marker one slideWidth per level. With a 400-pixel map, slideWidth
                        // is 20; level 0 gives 360 and level 14 gives 640.
                        MapScreen.slideWidth = mapImage.getWidth() / 20;
                        MapScreen.markerX = 320 + MapScreen.slideWidth * (gameLevel + 2);
                        // Banner text per level. Levels 0..4 use mapLabels row 1 and no title, and
                        // levels 5..9 and 10..14 use rows 3 and 4, both with the title HIMATSU.
                        // The subtitle is mapLabels row 2 followed by world and stage, so level 7
                        // shows row 2 plus "2-3".
                        switch (gameLevel) {
                            case 0:
                                MapScreen.bannerLine1 = Labels.mapLabels[1][Language.languageId];
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "1-1";
                                MapScreen.bannerTitle = "";
                                break;
                            case 1:
                                MapScreen.bannerLine1 = Labels.mapLabels[1][Language.languageId];
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "1-2";
                                MapScreen.bannerTitle = "";
                                break;
                            case 2:
                                MapScreen.bannerLine1 = Labels.mapLabels[1][Language.languageId];
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "1-3";
                                MapScreen.bannerTitle = "";
                                break;
                            case 3:
                                MapScreen.bannerLine1 = Labels.mapLabels[1][Language.languageId];
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "1-4";
                                MapScreen.bannerTitle = "";
                                break;
                            case 4:
                                MapScreen.bannerLine1 = Labels.mapLabels[1][Language.languageId];
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "1-5";
                                MapScreen.bannerTitle = "";
                                break;
                            case 5:
                                MapScreen.bannerLine1 = Labels.mapLabels[3][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "2-1";
                                break;
                            case 6:
                                MapScreen.bannerLine1 = Labels.mapLabels[3][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "2-2";
                                break;
                            case 7:
                                MapScreen.bannerLine1 = Labels.mapLabels[3][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "2-3";
                                break;
                            case 8:
                                MapScreen.bannerLine1 = Labels.mapLabels[3][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "2-4";
                                break;
                            case 9:
                                MapScreen.bannerLine1 = Labels.mapLabels[3][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "2-5";
                                break;
                            case 10:
                                MapScreen.bannerLine1 = Labels.mapLabels[4][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "3-1";
                                break;
                            case 11:
                                MapScreen.bannerLine1 = Labels.mapLabels[4][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "3-2";
                                break;
                            case 12:
                                MapScreen.bannerLine1 = Labels.mapLabels[4][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "3-3";
                                break;
                            case 13:
                                MapScreen.bannerLine1 = Labels.mapLabels[4][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "3-4";
                                break;
                            case 14:
                                MapScreen.bannerLine1 = Labels.mapLabels[4][Language.languageId];
                                MapScreen.bannerTitle = "HIMATSU";
                                MapScreen.bannerSubtitles = Labels.mapLabels[2][Language.languageId] + "3-5";
                                break;
                            default:
                                break;
                        }
                        MapScreen.bannerSlideCompleted = true;
                        // A fire press that arrived before the banner was built is dropped, so it
                        // cannot start the level before the map is shown.
                        keyFire = false;
                    }
                    ImageTiler.drawTiled(gfx, mapTileImage);
                    // frameCounter3 reads 0 after every loop pass, so the marker's visibility
                    // flips on each paint.
                    if (frameCounter3 == 0) {
                        MapScreen.markerHidden = !MapScreen.markerHidden;
                    }
                    if (!MapScreen.markerHidden) {
                        // The marker moves with the map because it is drawn at markerX minus
                        // mapOffset. With anchor 36 (BOTTOM|LEFT) at y 240 minus the map height,
                        // its bottom edge sits on the map's top edge.
                        gfx.drawImage(mapArrowImage, MapScreen.markerX - MapScreen.mapOffset, 240 - mapImage.getHeight(), 36);
                    }
                    // Anchor 36 is BOTTOM|LEFT. The map enters from the right edge and moves 3
                    // pixels per paint until mapOffset reaches 160 + width/2 - 4. That leaves
                    // its centre 4 pixels right of the screen centre.
                    gfx.drawImage(mapImage, 320 - MapScreen.mapOffset, 240, 36);
                    // With a 400-pixel map the limit is 356, so the offset runs 0, 3 ... 354, 357
                    // and stops. The map's left edge then rests at x -37, and the level 0 marker
                    // (markerX 360) is drawn at x 3 and the level 14 marker (640) at x 283.
                    if (MapScreen.mapOffset < 160 + (mapImage.getWidth() >> 1) - 4)
                        MapScreen.mapOffset += 3;
                    TextRenderer.draw(gfx, 1, MapScreen.bannerLine1, 160, 10, 3, -1);
                    TextRenderer.draw(gfx, 1, MapScreen.bannerTitle, 160, 30, 3, -1);
                    TextRenderer.draw(gfx, 0, MapScreen.bannerSubtitles, 160, 60, 3, -1);
                    // The lives line is mapLabels row 0 followed by the lives count.
                    TextRenderer.draw(gfx, 0, Labels.mapLabels[0][Language.languageId] + lives, 160, 80, 3, -1);
                    if (levelSelectUnlocked) {
                        gfx.setColor(255, 255, 255);
                        // Anchors 68 and 72 are BASELINE|LEFT and BASELINE|RIGHT, so the two
                        // arrows sit flush against the left and right screen edges at baseline
                        // 100.
                        gfx.drawString("<--", 0, 100, 68);
                        gfx.drawString("-->", 320, 100, 72);
                    }
                    drawOkButton(gfx);
                }
            } else if (gameState == GAME_STATE_GAME_OVER) {
                // Game over loops track 5. As on the other screens, a null player is loaded on one
                // paint and started on a later one.
                if (gameOverTotalMusic == null) {
                    stopMusic();
                    loadMusic((byte) 5);
                } else {
                    playMusic(gameOverTotalMusic, (byte) 5, true);
                }
                // The screen's own image, not allImagesLoaded, decides whether to load. After
                // loading, typewriterIndex restarts so the first page reveals from its start.
                if (gameOverImage == null) {
                    resetState();
                    loadStateImages();
                    typewriterIndex = 0;
                } else {
                    ScreenRenderer.drawGameOver(gfx);
                }
            } else if (gameState == GAME_STATE_WIN) {
                if (endingMusic == null) {
                    stopMusic();
                    loadMusic((byte) 6);
                } else {
                    playMusic(endingMusic, (byte) 6, true);
                }
                if (victoryImage == null) {
                    resetState();
                    loadStateImages();
                    typewriterIndex = 0;
                } else {
                    ScreenRenderer.drawVictory(gfx);
                }
            } else if (gameState == GAME_STATE_EXIT) {
                // The exit prompt never loads. It draws with the menu assets that the main menu
                // left loaded.
                ScreenRenderer.drawExitDialog(gfx);
            }
        } catch (Exception ex) { }
    }

    /**
     * Anchor 36 is BOTTOM|LEFT, so the OK button sits in the bottom-left corner, the same area the
     * map's touch test treats as OK.
     */
    public static void drawOkButton(Graphics gfx) {
        gfx.drawImage(acceptImage, 0, 240, 36);
    }

    /**
     * Paces the loop against a deadline that moves in 100 ms slots, then adds a fixed sleep. Only
     * the loop thread calls it.
     */
    private static void throttleFrame() {
        frameStartTime = System.currentTimeMillis();
        // Counts whole slots past the deadline, caps them at 5, and when none has passed yields
        // until the slot ends. For example, with the deadline at 1000 and the time 1250, two slots
        // give a new deadline of 1200. At 1050 it waits until 1100 and the deadline becomes 1100.
        frameTimeDelta = (int) ((frameStartTime - targetFrameTime) / actualTargetFrameTime);
        if (frameTimeDelta > 5) frameTimeDelta = 5;
        if (frameTimeDelta == 0) {
            frameTimeDelta = 1;
            while (System.currentTimeMillis() - targetFrameTime < actualTargetFrameTime)
                Thread.yield();
        }
        targetFrameTime += frameTimeDelta * actualTargetFrameTime;
        frameCount++;

        // The sample is retaken whenever more than 1 ms has passed since the last one, so
        // currentFps is usually the single frame counted since then.
        if (System.currentTimeMillis() - lastFrameTime > 1L) {
            lastFrameTime = System.currentTimeMillis();
            currentFps = frameCount;
            frameCount = 0;
        }

        // With any counted frame the product exceeds 10, so the loop sleeps a further 40 ms on
        // those passes.
        if (currentFps * 100 > 10) {
            try { Thread.sleep(40L); } catch (Exception ex) { }
        }
    }

    /**
     * Turns key codes into input flags. Both codes in each pair set the same flag, and the touch
     * mapping in run() calls this with the negative codes. Fire clears pause and action, and
     * action clears pause, so the later press wins when they arrive together. Unlisted codes are
     * ignored.
     */
    protected final void keyPressed(int key) {
        switch (key) {
            case -7:
                // Pause is cleared only by the screen that consumes it or by a later fire or
                // action press.
                keyPause = true;
                break;
            case -6:
                keyAction = true;
                keyPause = false;
                break;
            case -5:
            case 103:
                keyFire = true;
                keyPause = false;
                keyAction = false;
                break;
            case -4:
            case 104:
                keyRight = true;
                break;
            case -3:
            case 102:
                keyLeft = true;
                break;
            case -2:
            case 98:
                keyDown = true;
                break;
            case -1:
            case 116:
                keyUp = true;
                break;
        }
    }

    /**
     * Releasing -7 does nothing, so keyPause stays set until a screen consumes it. Releasing -6
     * clears keyAction only while Playground.tallyDone is set.
     */
    protected final void keyReleased(int key) {
        switch (key) {
            case -6:
                if (Playground.tallyDone) keyAction = false;
                break;
            case -5:
            case 103:
                keyFire = false;
                break;
            case -4:
            case 104:
                keyRight = false;
                break;
            case -3:
            case 102:
                keyLeft = false;
                break;
            case -2:
            case 98:
                keyDown = false;
                break;
            case -1:
            case 116:
                keyUp = false;
                break;
        }
    }

    /**
     * Empty, so a held key produces no extra presses. Its flag simply stays set until the key is
     * released or the flag is consumed.
     */
    protected final void keyRepeated(int key) { }

    /**
     * Blinks the text: blinkHidden flips whenever frameCounter20 wraps to 0, every 7 loop passes,
     * and the text shows while it is false. It is always drawn centred at (160, 150).
     */
    public static void drawSubtitle(Graphics gfx, String text, int x, int y) {
        if (frameCounter20 == 0) {
            if (blinkHidden) {
                blinkHidden = false;
            } else if (!blinkHidden) {
                blinkHidden = true;
            }
        }
        if (!blinkHidden) {
            TextRenderer.draw(gfx, 0, text, 160, 150, 3, -1);
        }
    }

    /**
     * Reads the stored language name and sets Language.languageId from it: ingles 0, espanol 1,
     * brasil 2, bengali 3, arabe 4. An empty store, a failed read or the string "error" asks for
     * the picker and leaves the store open. Any other string closes it, and an unknown name leaves
     * languageId unchanged.
     */
    private static void loadLanguage() {
        openLanguageStore();
        storedLanguage = readLanguageRecords();
        if (storedLanguage == null || storedLanguage.equals("error") || storedLanguage.equals("")) {
            needsLanguageSelection = true;
        } else {
            closeLanguageStore();
            if (storedLanguage.equals("ingles")) {
                Language.languageId = 0;
            } else if (storedLanguage.equals("espanol")) {
                Language.languageId = 1;
            } else if (storedLanguage.equals("brasil")) {
                Language.languageId = 2;
            } else if (storedLanguage.equals("bengali")) {
                Language.languageId = 3;
            } else if (storedLanguage.equals("arabe")) {
                Language.languageId = 4;
            }
        }
    }

    private static void openLanguageStore() {
        try {
            // The true argument creates the store when it does not exist, so a first run opens an
            // empty store. On failure the previous handle is kept.
            languageStore = RecordStore.openRecordStore("Senshilang", true);
        } catch (RecordStoreException ex) {
            System.out.println("Error al abrir el Record Store");
        }
    }

    /**
     * Stores one record holding the name's bytes. The first save adds it, and later saves
     * overwrite record 1, which is the id a fresh record store gives its first record.
     * languageStore must be open.
     */
    private static void saveLanguage(String language) {
        byte[] recordData = language.getBytes();
        try {
            if (languageStore.getNumRecords() <= 0) {
                languageStore.addRecord(recordData, 0, recordData.length);
            } else {
                languageStore.setRecord(1, recordData, 0, recordData.length);
            }
        } catch (RecordStoreException ex) {
            System.out.println("Error al insertar registro");
        }
    }

    /**
     * Returns the text of the last record, an empty string when there are no records, or "error"
     * when the store cannot be read. The bytes are decoded with the same default encoding getBytes
     * used to write them.
     */
    private static String readLanguageRecords() {
        String data = "";
        try {
            for (int idx = 1; idx <= languageStore.getNumRecords(); idx++) {
                int recordSize = languageStore.getRecordSize(idx);
                byte[] recordData = languageStore.getRecord(idx);
                data = new String(recordData, 0, recordSize);
                System.out.println("Registro " + idx + ": " + data);
            }
            return data;
        } catch (RecordStoreException ex) {
            System.out.println("Error al leer los registros");
            return "error";
        }
    }

    private static void closeLanguageStore() {
        try {
            languageStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("Error al cerrar el Record Store");
        }
    }

    /**
     * Deletes the whole store. Deleting a store that is still open fails in MIDP; on any failure
     * the record is overwritten with "error", which loadLanguage treats like an empty store.
     */
    private static void deleteLanguageStore() {
        try {
            RecordStore.deleteRecordStore("Senshilang");
        } catch (RecordStoreException ex) {
            openLanguageStore();
            saveLanguage("error");
            closeLanguageStore();
            System.out.println("Error al eliminar el Record Store");
        }
    }

    /**
     * Maps the saved string to gameLevel. levelWS, with world W and stage S each 1..5, gives
     * (W-1)*5 + (S-1), so level23 gives 7 and level35 gives 14. An empty or unreadable store and
     * level11 all mean no saved game, at level 0. levelFinal means level 0 with level select
     * unlocked and 5 lives. Any other string clears hasSavedGame and leaves gameLevel as it was.
     * Without a usable save the store stays open for saveLevel.
     */
    public static void loadLevel() {
        openMemoryStore();
        storedLevel = readLevelRecords();
        if (storedLevel == null || storedLevel.equals("error") || storedLevel.equals("level11") || storedLevel.equals("")) {
            hasSavedGame = false;
            gameLevel = 0;
        } else {
            hasSavedGame = true;
            closeMemoryStore();
            if (storedLevel.equals("level12")) {
                gameLevel = 1;
            } else if (storedLevel.equals("level13")) {
                gameLevel = 2;
            } else if (storedLevel.equals("level14")) {
                gameLevel = 3;
            } else if (storedLevel.equals("level15")) {
                gameLevel = 4;
            } else if (storedLevel.equals("level21")) {
                gameLevel = 5;
            } else if (storedLevel.equals("level22")) {
                gameLevel = 6;
            } else if (storedLevel.equals("level23")) {
                gameLevel = 7;
            } else if (storedLevel.equals("level24")) {
                gameLevel = 8;
            } else if (storedLevel.equals("level25")) {
                gameLevel = 9;
            } else if (storedLevel.equals("level31")) {
                gameLevel = 10;
            } else if (storedLevel.equals("level32")) {
                gameLevel = 11;
            } else if (storedLevel.equals("level33")) {
                gameLevel = 12;
            } else if (storedLevel.equals("level34")) {
                gameLevel = 13;
            } else if (storedLevel.equals("level35")) {
                gameLevel = 14;
            } else if (storedLevel.equals("levelFinal")) {
                gameLevel = 0;
                levelSelectUnlocked = true;
                lives = 5;
            } else {
                hasSavedGame = false;
            }
        }
    }

    /**
     * The store is created if missing. On failure the previous handle is kept.
     */
    private static void openMemoryStore() {
        try {
            memoryStore = RecordStore.openRecordStore("SenshiMemoryCard", true);
        } catch (RecordStoreException ex) {
            System.out.println("Error al abrir el Record Store");
        }
    }

    /**
     * Writes the string as record 1, adding it when the store is empty. memoryStore must be open,
     * which holds after loadLevel found no usable save or after openMemoryStore.
     */
    public static void saveLevel(String level) {
        byte[] recordData = level.getBytes();
        try {
            if (memoryStore.getNumRecords() <= 0) {
                memoryStore.addRecord(recordData, 0, recordData.length);
            } else {
                memoryStore.setRecord(1, recordData, 0, recordData.length);
            }
            System.out.println("Guardando level " + level);
        } catch (RecordStoreException ex) {
            System.out.println("Error al insertar registro");
        }
    }

    /**
     * Same reading rule as the language store: the last record's text, an empty string for no
     * records, or "error".
     */
    private static String readLevelRecords() {
        String data = "";
        try {
            for (int idx = 1; idx <= memoryStore.getNumRecords(); idx++) {
                int recordSize = memoryStore.getRecordSize(idx);
                byte[] recordData = memoryStore.getRecord(idx);
                data = new String(recordData, 0, recordSize);
                System.out.println("Registro " + idx + ": " + data);
            }
            return data;
        } catch (RecordStoreException ex) {
            System.out.println("Error al leer los registros");
            return "error";
        }
    }

    private static void closeMemoryStore() {
        try {
            memoryStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("Error al cerrar el Record Store");
        }
    }

    /**
     * After deletion the next loadLevel finds an empty store and reports no saved game. If
     * deletion fails, the record becomes "error", which loadLevel reads the same way.
     */
    public static void deleteMemoryStore() {
        try {
            RecordStore.deleteRecordStore("SenshiMemoryCard");
        } catch (RecordStoreException ex) {
            openMemoryStore();
            saveLevel("error");
            closeMemoryStore();
            System.out.println("Error al eliminar el Record Store");
        }
    }

    /**
     * continuesN, with N from 1 to 10, gives N lives. An empty, unreadable or "error" store gives
     * 5, and any other string leaves lives unchanged. Without a usable value the store stays open
     * for saveContinues.
     */
    public static void loadContinues() {
        openContinuesStore();
        storedContinues = readContinuesRecords();
        if (storedContinues == null || storedContinues.equals("error") || storedContinues.equals("")) {
            lives = 5;
        } else {
            closeContinuesStore();
            if (storedContinues.equals("continues1")) {
                lives = 1;
            } else if (storedContinues.equals("continues2")) {
                lives = 2;
            } else if (storedContinues.equals("continues3")) {
                lives = 3;
            } else if (storedContinues.equals("continues4")) {
                lives = 4;
            } else if (storedContinues.equals("continues5")) {
                lives = 5;
            } else if (storedContinues.equals("continues6")) {
                lives = 6;
            } else if (storedContinues.equals("continues7")) {
                lives = 7;
            } else if (storedContinues.equals("continues8")) {
                lives = 8;
            } else if (storedContinues.equals("continues9")) {
                lives = 9;
            } else if (storedContinues.equals("continues10")) {
                lives = 10;
            }
        }
    }

    /**
     * The store is created if missing. On failure the previous handle is kept.
     */
    private static void openContinuesStore() {
        try {
            continuesStore = RecordStore.openRecordStore("SenshiContinues", true);
        } catch (RecordStoreException ex) {
            System.out.println("Error al abrir el Record Store");
        }
    }

    /**
     * Writes record 1, adding it when the store is empty. continuesStore must be open.
     */
    public static void saveContinues(String continues) {
        byte[] recordData = continues.getBytes();
        try {
            if (continuesStore.getNumRecords() <= 0) {
                continuesStore.addRecord(recordData, 0, recordData.length);
            } else {
                continuesStore.setRecord(1, recordData, 0, recordData.length);
            }
        } catch (RecordStoreException ex) {
            System.out.println("Error al insertar registro");
        }
    }

    /**
     * Same reading rule as the other stores: the last record's text, an empty string for no
     * records, or "error".
     */
    private static String readContinuesRecords() {
        String data = "";
        try {
            for (int idx = 1; idx <= continuesStore.getNumRecords(); idx++) {
                int recordSize = continuesStore.getRecordSize(idx);
                byte[] recordData = continuesStore.getRecord(idx);
                data = new String(recordData, 0, recordSize);
                System.out.println("Registro " + idx + ": " + data);
            }
            return data;
        } catch (RecordStoreException ex) {
            System.out.println("Error al leer los registros");
            return "error";
        }
    }

    private static void closeContinuesStore() {
        try {
            continuesStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.out.println("Error al cerrar el Record Store");
        }
    }

    /**
     * After deletion loadContinues gives 5 lives. If deletion fails, the record becomes "error",
     * which gives the same result.
     */
    public static void deleteContinuesStore() {
        try {
            RecordStore.deleteRecordStore("SenshiContinues");
        } catch (RecordStoreException ex) {
            openContinuesStore();
            saveContinues("error");
            closeContinuesStore();
            System.out.println("Error al eliminar el Record Store");
        }
    }

    /**
     * Called when the canvas is hidden. All music is released, and play is paused so the level
     * does not run on unseen.
     */
    public final void hideNotify() {
        stopMusic();
        Playground.paused = true;
    }

    /**
     * Outside play the pause flag is cleared again. During play it stays set, so the player
     * returns to the pause menu and resumes from there.
     */
    public final void showNotify() {
        if (Playground.paused && gameState != GAME_STATE_PLAYING) {
            Playground.paused = false;
        }
    }

    /**
     * Drives one music player from paint. It creates the player when it is null, then on later
     * calls realizes it, starts it once, rewinds it to loop, and, with stopAfter, arms a restart
     * after it stops. It does nothing while musicOn is false.
     */
    private void playMusic(Player player, byte track, boolean stopAfter) {
        if (musicOn) {
            // A missing player is only created on this call, so starting waits for the next call,
            // one paint later.
            if (player == null) {
                loadMusic(track);
                return;
            }
            if (musicOn) {
                try {
                    // The first call after loadMusic realizes and prefetches the player and sets
                    // the volume from volumeIndex: 0..3 give 25, 50, 75, 100.
                    if (player.getState() == Player.UNREALIZED) {
                        player.realize();
                        musicVolCon = (VolumeControl) player.getControl("VolumeControl");
                        if (volumeIndex == 0) {
                            volumeLevel = 25;
                        } else if (volumeIndex == 1) {
                            volumeLevel = 50;
                        } else if (volumeIndex == 2) {
                            volumeLevel = 75;
                        } else if (volumeIndex == 3) {
                            volumeLevel = 100;
                        }
                        musicVolCon.setLevel(volumeLevel);
                        player.prefetch();
                    }

                    // musicPlaying keeps this from starting the player twice. Track 7 may also
                    // start from any other state as long as musicPlaying is clear.
                    if ((player.getState() == Player.PREFETCHED && !musicPlaying) || (track == 7 && !musicPlaying)) {
                        player.start();
                        System.out.println("Playing " + player);
                        musicPlaying = true;
                    }

                    // MMAPI media time is in microseconds. A reading between 1000 and 2000 (1 to 2
                    // ms) switches looping from the fixed limits below to the player's duration.
                    if (player.getMediaTime() > 1000L && player.getMediaTime() < 2000L) {
                        hasWarpedForward = true;
                    }

                    if (!hasWarpedForward) {
                        // Fixed loop points: track 0 rewinds past 29 s, tracks 1 and 2 past 33 s,
                        // track 3 past 48 s, track 6 past 22 s and track 5 past 11 s. Tracks 4 and
                        // 7 have no limit here.
                        if (track == 0) {
                            if (player.getMediaTime() > 29000000L) {
                                player.setMediaTime(0L);
                            }
                        } else if (track == 1) {
                            if (player.getMediaTime() > 33000000L) {
                                player.setMediaTime(0L);
                            }
                        } else if (track == 2) {
                            if (player.getMediaTime() > 33000000L) {
                                player.setMediaTime(0L);
                            }
                        } else if (track == 3) {
                            if (player.getMediaTime() > 48000000L) {
                                player.setMediaTime(0L);
                            }
                        } else if (track == 6) {
                            if (player.getMediaTime() > 22000000L) {
                                player.setMediaTime(0L);
                            }
                        } else if (track == 5 && player.getMediaTime() > 11000000L) {
                            player.setMediaTime(0L);
                        }
                    } else if (player.getMediaTime() / 1000L > player.getDuration() / 1000L - 1000L) {
                        // Compares in milliseconds and rewinds within the last second. For
                        // example, a 30,000,000 µs track rewinds once the time passes 29,000 ms.
                        player.setMediaTime(0L);
                    }

                    // A started player returns to PREFETCHED when its media ends. With stopAfter
                    // set, that clears musicPlaying so the next call starts it again; tracks
                    // passed false stay ended.
                    if (stopAfter && player.getState() == Player.PREFETCHED && musicPlaying) {
                        player.stop();
                        musicPlaying = false;
                    }
                } catch (Exception ex) {
                    System.out.println("La canci\u00f3n " + player + " da un ERROR");
                }
                // The volume is reapplied on every call, so a change made in sound settings
                // reaches the playing track on the next paint.
                try {
                    musicVolCon.setLevel(volumeLevel);
                } catch (Exception ex) { }
            }
        }
    }

    /**
     * Creates, but does not start, the player for a track. Track 0 goes to mainMenuMusic; tracks
     * 1-3 go to world1Music, world2Music and world3Music. Track 4 goes to gameOverMusic, 5 to
     * gameOverTotalMusic, 6 to endingMusic and 7 to levelWinMusic. A player already in the slot is
     * replaced without being closed; paint calls stopMusic before loading.
     */
    private void loadMusic(byte track) {
        try {
            if (track == 0) {
                try {
                    mainMenuMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/mainmenu.mid"), "audio/midi");
                    // Each new player starts with fixed-limit looping.
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 1) {
                try {
                    world1Music = Manager.createPlayer(this.getClass().getResourceAsStream("/world1.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 2) {
                try {
                    world2Music = Manager.createPlayer(this.getClass().getResourceAsStream("/world2.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 3) {
                try {
                    world3Music = Manager.createPlayer(this.getClass().getResourceAsStream("/world3.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 4) {
                try {
                    gameOverMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/gameover.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 5) {
                try {
                    gameOverTotalMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/gameovertotal.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 6) {
                try {
                    endingMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/ending.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }

            if (track == 7) {
                try {
                    levelWinMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/levelwin.mid"), "audio/midi");
                    hasWarpedForward = false;
                } catch (Exception ex) {
                    System.out.println("Error cargarndo Cancion");
                }
            }
        } catch (Exception ex) { }
        // Cleared on every call, so playMusic starts the freshly created player once it is
        // prefetched.
        musicPlaying = false;
    }

    /**
     * Stops, closes and nulls every music player, so each screen's paint finds its track null and
     * loads it again. A single try covers all eight players, so an exception from one leaves the
     * players after it untouched. musicPlaying is left for loadMusic to clear.
     */
    public static void stopMusic() {
        try {
            if (mainMenuMusic != null) {
                mainMenuMusic.stop();
                mainMenuMusic.close();
                mainMenuMusic = null;
            }

            if (world1Music != null) {
                world1Music.stop();
                world1Music.close();
                world1Music = null;
            }

            if (world2Music != null) {
                world2Music.stop();
                world2Music.close();
                world2Music = null;
            }

            if (world3Music != null) {
                world3Music.stop();
                world3Music.close();
                world3Music = null;
            }

            if (gameOverMusic != null) {
                gameOverMusic.stop();
                gameOverMusic.close();
                gameOverMusic = null;
            }

            if (gameOverTotalMusic != null) {
                gameOverTotalMusic.stop();
                gameOverTotalMusic.close();
                gameOverTotalMusic = null;
            }

            if (endingMusic != null) {
                endingMusic.stop();
                endingMusic.close();
                endingMusic = null;
            }

            if (levelWinMusic != null) {
                levelWinMusic.stop();
                levelWinMusic.close();
                levelWinMusic = null;
            }
        } catch (Exception ex) {
            System.err.println(ex);
            System.out.println("SotpMusica error");
        }
    }

    /**
     * A press records the origin for the swipe and tap tests and re-arms touchHandled.
     */
    protected final void pointerPressed(int x, int y) {
        touchState = 2;
        touchX = x;
        touchY = y;
        touchAccumulatedDeltaY = 0;
        touchOriginX = touchX;
        touchOriginY = touchY;
        touchHandled = false;
    }

    /**
     * Each drag event moves the current point. touchState 3 lets the play screen read swipes while
     * the finger is still down.
     */
    protected final void pointerDragged(int x, int y) {
        touchState = 3;
        touchX = x;
        touchY = y;
        touchAccumulatedDeltaY++;
    }

    /**
     * Consumes the touch: the state no longer reads as released, and the point lies outside every
     * rectangle.
     */
    protected static void clearTouch() {
        touchX = -100;
        touchY = -100;
        touchState = 0;
    }

    /**
     * Moves the origin to -500, so the play screen's pause-button and tap tests, which read the
     * origin, cannot match a stale touch.
     */
    protected static void resetTouchOrigin() {
        touchOriginX = -500;
        touchOriginY = -500;
    }

    /**
     * The touch mapping in run() acts on a release. The four direction flags are cleared, so an up
     * or down set by a swipe ends with the touch.
     */
    protected final void pointerReleased(int x, int y) {
        touchState = 1;
        touchX = x;
        touchY = y;
        touchAccumulatedDeltaY = 0;
        keyRight = false;
        keyLeft = false;
        keyUp = false;
        keyDown = false;
    }

    /**
     * True for any released touch strictly inside the 320 by 240 screen (x 1..319, y 1..239). It
     * clears the touch itself, so a caller's own clearTouch has nothing left to clear.
     */
    private static boolean wasScreenTapped() {
        boolean tapped = false;
        if (isTouchInRect(0, 0, 320, 240, true, false)) {
            tapped = true;
            clearTouch();
        }
        return tapped;
    }

    /**
     * Bounds are exclusive: with left 0 and right 80, x must be 1..79. It matches only a released
     * touch on a pointer-enabled device and does not consume it. Several overlapping tests can
     * therefore match the same release, and the caller's order decides which one wins.
     */
    private static boolean isTouchInRect(int left, int top, int right, int bottom, boolean unusedFlag1, boolean unusedFlag2) {
        boolean inside;
        if (inside = touchState == 1 && enablePointerEvents && touchX > left && touchX < right && touchY > top && touchY < bottom) {
            touchState = 1;
            touchAccumulatedDeltaY = 5;
        }
        return inside;
    }

    /**
     * Tests the bottom-right corner, width pixels wide and backButtonHeight tall: with 80, that is
     * x 240..320 and y 200..240. A hit clears the touch.
     */
    private static boolean isTouchInBackCorner(int width) {
        boolean tapped = false;
        if (isTouchInRect(320 - width, 240 - backButtonHeight, 320, 240, true, false)) {
            tapped = true;
            clearTouch();
        }
        return tapped;
    }
}
