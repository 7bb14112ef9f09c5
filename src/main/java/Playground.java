/*
 * Runs one level of a side-scrolling game, one frame per call to render. The first call after
 * initialized is cleared loads the per-column byte layers and resets state. Later calls scroll the
 * layers, draw each visible column's scenery, pickups, hazards and enemies, and test them against
 * the player sprite, which is fixed at x 50. render calls updateShooter and updateArmoured for
 * each column, then updateWalkers and updateBullets once, then renderSegments, which finds the
 * level end and sets levelComplete. The steps share static fields and a ten-slot effect ring
 * filled by spawnEffect; once showingResults is set, render tallies score and ammo into a graded
 * total.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Playground {

  /**
   * Ground image height minus 18. Half of it places the two backdrop rows, and the overGround test
   * uses 240 minus it.
   */
  private static int groundHeight;

  /**
   * Width in pixels of one layer column, taken from the ground image; column i is drawn at i *
   * tileWidth - scrollX.
   */
  private static int tileWidth;

  /**
   * Top of the floor lane: 240 minus the ground-top image height, plus 14. Floor-lane objects are
   * placed with their bottom edge on this row.
   */
  private static int floorY;

  /**
   * Bottom row for scrollImage1 and stone columns: half a groundHeight above the screen bottom.
   */
  private static int backdropY;

  /**
   * Bottom row for the far parallax strip, a further half groundHeight above backdropY.
   */
  private static int farBackdropY;

  /**
   * While false, the next render call reloads the level and resets per-level state, then sets it
   * true.
   */
  public static boolean initialized;

  /**
   * One byte per column. A value of 6 is solid ground and 0 is a gap, which renderSegments edges
   * with side pieces. Its length sets levelLength.
   */
  public static byte[] groundLayer;

  /**
   * Per-column backdrop codes; 3 draws scrollImage1 at backdropY.
   */
  public static byte[] backdropLayer;

  /**
   * Per-column decoration codes: 1 draws the column image on the screen bottom, 13 the stone
   * column at backdropY.
   */
  public static byte[] decorLayer;

  /**
   * Per-column low platform codes; 9 puts a platform at y 170 that the player and walkers can land
   * on.
   */
  public static byte[] lowPlatformLayer;

  public static byte[] highPlatformLayer;

  /**
   * Floor-lane object codes per column: 2 walker spawn, 4 ammo, 5 rising trap, 7 shooter, 8
   * power-up, 11 armoured ninja, 12 spike.
   */
  public static byte[] floorObjects;

  /**
   * Object codes for the lane standing on y 170, using the same values as floorObjects except the
   * walker and trap codes.
   */
  public static byte[] lowObjects;

  /**
   * Object codes for the lane standing on y 100, with the same meaning as lowObjects.
   */
  public static byte[] highObjects;

  /**
   * Screen x of the column being drawn. updateShooter reads this field directly for its visibility
   * test.
   */
  private static int segmentX;

  /**
   * Number of columns in the level, from groundLayer.
   */
  private static int levelLength;

  /**
   * First column index drawn. It stays one column left of the column crossing the left edge, so
   * edge pieces and enemies there are still handled.
   */
  private static int firstSegment;

  /**
   * Last column index drawn. It starts at 320 / tileWidth + 3 and grows by one for each tileWidth
   * pixels scrolled; with tileWidth 32 it starts at 13.
   */
  private static int lastSegment;

  /**
   * World scroll in pixels; grows by 4 each playing frame.
   */
  private static int scrollX;

  /**
   * Offset of the near parallax strip, moving 2 pixels per frame and wrapping at two tile widths.
   */
  private static int nearBackgroundX;

  /**
   * Offset of the far parallax strip, moving 1 pixel per frame and wrapping at two tile widths.
   */
  private static int farBackgroundX;

  /**
   * Pixels scrolled since lastSegment last grew.
   */
  private static int segmentProgress;

  /**
   * Pixels scrolled since firstSegment last grew. The first step waits for two tile widths and
   * later steps wait for one.
   */
  private static int firstSegmentProgress;

  /**
   * Shooters fire only while their column's screen x is greater than this, which is the screen's
   * horizontal middle.
   */
  private static int minFireX;

  static {
    minFireX = 160;
  }

  /**
   * True for levels 10 to 14. Ground is then drawn with groundImage at floorY, and renderSegments
   * draws no lower strip at y 254.
   */
  private static boolean flatGround;

  /**
   * Set once the player lands in the current column. It is reset after each column, so it only
   * stops a second landing on another surface of the same column.
   */
  private static boolean landedThisFrame;

  /**
   * Hit points, 5 at level start. Each hit removes one, and the bar is 11 pixels wide per point.
   */
  private static byte health;

  /**
   * Shuriken count: 20 at start, +1 per ammo pickup, -1 per throw. Any left over add to the
   * results total.
   */
  private static int ammo;

  /**
   * Real score. Kills add 100 or 300 and power-ups add 150.
   */
  private static int score;

  /**
   * Score shown on the panel. It climbs 5 per frame toward score, and since all awards are
   * multiples of 5 it lands on score exactly.
   */
  private static int displayedScore;

  /**
   * Vertical player speed in pixels per frame, negative upward. A hit sets it to -6.
   */
  public static int velocityY = 1;

  private static int playerHeight;

  private static int playerWidth;

  /**
   * Top of the player sprite. Its x is always 50.
   */
  private static int playerY;

  /**
   * Player sprite frame: 0 idle, 1 to 4 run cycle, 5 landing pose, 2 airborne, 6 throwing.
   */
  private static int playerFrame;

  /**
   * While set, the two platform lanes are not flagged, so the player falls past them. Cleared once
   * velocityY exceeds 8.
   */
  public static boolean dropThrough;

  /**
   * Set whenever the player falls. While set, landing shows frame 5, until landingCounter passes
   * 2.
   */
  private static boolean wasAirborne;

  /**
   * Throwing pose flag. It lasts until shotTimer passes 2.
   */
  private static boolean shooting;

  /**
   * Counts landings while wasAirborne is set; on the third landing both are cleared.
   */
  private static byte landingCounter;

  /**
   * 0 means the player can be hit. A hit sets it to 1, and it then climbs each frame until it
   * reaches 20 and returns to 0, giving 19 frames of immunity to contact hazards.
   */
  private static byte hitCooldown;

  public static byte playerState;

  /**
   * Set when the player's body straddles y 170. The low-platform landing test requires it.
   */
  private static boolean overLowPlatform;

  /**
   * Set when the player's body straddles y 100. The high-platform landing test requires it.
   */
  private static boolean overHighPlatform;

  /**
   * Set when the player's feet are below 240 - groundHeight. The ground landing test requires it.
   */
  private static boolean overGround;

  /**
   * Flips each frame. On every other frame the player is forced into state 2, so standing depends
   * on a landing test passing again during that frame's column loop.
   */
  private static boolean oddFrame;

  /**
   * Keeps the death effect to one spawn per level.
   */
  private static boolean deathHandled;

  /**
   * Set by any collision. The next playing frame turns it into the white flash, the upward launch
   * and the health loss.
   */
  private static boolean hitPending;

  /**
   * Set once the player stands on the ground past the last layer column. It stops the oddFrame
   * fall and freezes the lane flags.
   */
  public static boolean reachedGoal;

  /**
   * Set while the drawn range nears the end of the layers, and cleared when the level completes.
   */
  public static boolean nearLevelEnd;

  /**
   * Frames counted at the goal; 80 complete the level.
   */
  private static byte goalTimer;

  /**
   * Per-column frame of each shooter: 0 idle, 1 aiming, 2 knocked out. updateWalkers also uses it
   * for walker frames, indexed by walker number.
   */
  public static byte[] enemyFrames = new byte[100];

  /**
   * Shooter sprite width, used for screen-range checks.
   */
  private static int ninja2SpriteWidth;

  private static int ninja2SpriteHeight;

  /**
   * Per column, true once the shooter has fired during its current stay on screen. It is cleared
   * when the shooter leaves the screen or is hit.
   */
  private static boolean[] ninja2Fired = new boolean[100];

  /**
   * Shooter sprite height, used for shuriken hit boxes.
   */
  private static int ninja2Height;

  private static int ninja2Width;

  /**
   * Number of walkers found in floorObjects at load; it indexes the ninja1 arrays.
   */
  private static byte ninja1Count;

  /**
   * Walker screen x. Walkers keep their own screen coordinates and do not use the column scroll.
   */
  private static int[] ninja1X = new int[100];

  private static int[] ninja1Y = new int[100];

  /**
   * Sprite frame drawn while a knocked-out walker falls.
   */
  private static byte ninja1DeadFrame = 5;

  /**
   * Walker state: 0 standing, 1 rising in a jump, 2 falling, 3 knocked out.
   */
  private static byte[] ninja1State = new byte[100];

  private static int ninja1Width;

  private static int ninja1Height;

  /**
   * Walker vertical speed in pixels per frame, negative upward.
   */
  private static int[] ninja1VelocityY = new int[100];

  /**
   * True once a walker landed on some surface this frame, so later columns do not switch it back
   * to falling. Cleared after the column loop.
   */
  private static boolean[] ninja1Grounded = new boolean[100];

  /**
   * A jump requested at random, held until the walker is standing.
   */
  private static boolean[] ninja1WantsJump = new boolean[100];

  private static Random random = new Random();

  /**
   * Per-column armoured ninja frame: 0 normal, 1 deflecting a weak shot, 2 after striking the
   * player, 3 knocked out.
   */
  private static byte[] ninja3Frames = new byte[100];

  private static int ninja3Height;

  private static int ninja3Width;

  /**
   * Knocked enemies rise by knockbackSpeed minus their tick count each frame: 4, 3, 2, 1, 0, then
   * negative. They peak 10 pixels up and then fall faster each frame.
   */
  private static byte knockbackSpeed = 5;

  /**
   * Per-column height added above a knocked shooter or armoured ninja; it becomes negative as they
   * drop.
   */
  public static int[] enemyLift = new int[100];

  /**
   * Frames since a shooter or armoured ninja was knocked out, driving the rise-and-fall arc.
   */
  public static int[] enemyFallTicks = new int[100];

  /**
   * Enemy projectile x, moving left 8 pixels per frame.
   */
  private static int[] projectileX = new int[30];

  /**
   * Enemy projectile y. A value of 0 or less marks a free slot, and -100 is written to free one.
   */
  private static int[] projectileY = new int[30];

  /**
   * Per-column drift to the right, 4 pixels per frame, for knocked-out shooters and armoured
   * ninjas.
   */
  public static int[] enemyOffsetX = new int[100];

  /**
   * Scratch copies of the target sprite's position during a shuriken hit test.
   */
  private static int targetY;

  private static int targetX;

  /**
   * False during the intro countdown. introTimer climbs 3 per frame and passes 100 after 34
   * frames, which sets this and starts scrolling.
   */
  public static boolean started;

  private static byte introTimer;

  /**
   * Set when goalTimer reaches 80. It stops scrolling, player physics and firing, and shows the
   * completion message.
   */
  public static boolean levelComplete;

  /**
   * Frames since an end message appeared. The OK button is drawn once it reaches 30.
   */
  public static byte messageTimer;

  /**
   * While true, render draws the pause menu instead of the level.
   */
  public static boolean paused;

  /**
   * The wipe triangles span the 320 x 240 screen.
   */
  private static int wipeWidth = 320;

  private static int wipeHeight = 240;

  /**
   * Horizontal shift of the opening wipe. It grows 10 per frame, so the wipe clears the screen in
   * 32 frames.
   */
  private static int wipeOffset;

  /**
   * True from a throw until shotTimer passes shotDelay. During that time the fire test is blocked,
   * because shotTimer is not 0.
   */
  public static boolean firing;

  /**
   * Frames since the last throw. The throw pose ends after 3 frames, and the timer resets to 0
   * after 6, allowing the next throw.
   */
  private static byte shotTimer;

  /**
   * Next slot for both player shurikens and enemy projectiles; the two share this cursor across 30
   * slots.
   */
  private static byte shotIndex;

  /**
   * Alternates 0 and 1 on each frameCounter5 0, for blinking stars and enemy shots.
   */
  private static byte blinkFrame;

  /**
   * Ammo pickup frame, cycling 0 to 4.
   */
  private static byte pickupFrame;

  private static byte shotDelay = 5;

  private static boolean[] shurikenActive = new boolean[30];

  private static int[] shurikenX = new int[30];

  private static int[] shurikenY = new int[30];

  private static int[] shurikenSpread = new int[30];

  /**
   * Current weapon level, 1 to 4. Each power-up adds one, up to powerMax, and it is reset to
   * powerBasic at load.
   */
  private static byte powerLevel = 1;

  /**
   * Level 1: a single star with frame base 0.
   */
  private static byte powerBasic = 1;

  /**
   * Level 2: adds a star above and one below the main star.
   */
  private static byte powerSpread = 2;

  /**
   * Level 3: single star with frame base 2, strong enough to knock out armoured ninjas.
   */
  private static byte powerStrong = 3;

  /**
   * Level 4: the side stars plus the strong frames. Armoured ninjas fall to any of the three
   * stars.
   */
  private static byte powerMax = 4;

  /**
   * Added to blinkFrame to choose the star frame: 0 for the basic and spread levels, 2 for the
   * strong and max levels.
   */
  private static byte shurikenFrameBase;

  /**
   * Star width, used to centre small effects on a shuriken.
   */
  private static int shurikenWidth;

  /**
   * Power-up sprite frame, cycling through powerUpFrameCount values.
   */
  private static byte powerUpFrame;

  private static byte powerUpFrameCount = 3;

  private static int powerUpHeight;

  private static int spikeHeight;

  private static int spikeWidth;

  /**
   * Per-column trap height above floorY. It grows by trapHeight / 10 each frame while on screen
   * and stops once it reaches trapHeight - 5.
   */
  private static int[] trapRise = new int[100];

  private static int trapHeight;

  /**
   * Whether the column just processed holds a trap. The walker loop in that same column reads it.
   */
  private static boolean trapActive;

  /**
   * Points at the newest effect slot in a ring of 10. Only that slot is drawn each frame.
   */
  private static byte effectIndex;

  private static int[] effectX = new int[10];

  private static int[] effectY = new int[10];

  private static boolean[] effectActive = new boolean[10];

  private static byte[] effectFrame = new byte[10];

  private static boolean[] effectLarge = new boolean[10];

  /**
   * Indicator steps shown so far; it is reset when the indicator hides.
   */
  private static byte indicatorFrames;

  /**
   * Inset of the flashing band drawn by drawFlash. It grows by 1 each time the band is drawn, so
   * the band shrinks by 2 pixels per draw.
   */
  private static int flashOffset;

  private static boolean flashToggle;

  /**
   * Health bar colour. barGreen is reused by the results bar, starting from its last in-game
   * value.
   */
  private static int barRed = 0;

  public static int barGreen = 255;

  /**
   * Full width of the results bar. Each tally step adds 192 / 100 = 1 pixel.
   */
  private static int resultBarMax = 192;

  private static int resultBar;

  public static boolean showingResults;

  /**
   * Set once score has been drained to 0; ammo is tallied only after that.
   */
  private static boolean scoreTallied;

  /**
   * Set once score and ammo are both drained. The grade and OK button then appear.
   */
  public static boolean tallyDone;

  /**
   * Results total: 125 for each 75 of score drained and 125 for each shuriken left.
   */
  public static int totalScore;

  /**
   * Letter grade from totalScore in bands of 3000.
   */
  private static String grade;

  /**
   * Advances and draws one frame. The first call after initialized is cleared loads the level and
   * resets the per-level state. Later calls scroll, move, test collisions and draw, or show the
   * pause menu or the results tally. The screen is 320 x 240. playerState: 0 idle, 1 on the
   * ground, 2 falling, 3 rising after a hit, 4 hit pending, 5 fallen off the screen.
   */
  public static void render(Graphics g) {
    if (!initialized)
    {
      // Per-level reset: powers, health, ammo, score, flags, scroll positions and timers all
      // return to their start values before the layers load.
      goalTimer = 0;
      reachedGoal = false;
      nearLevelEnd = false;
      powerLevel = powerBasic;
      levelComplete = false;
      hitCooldown = 0;
      health = 5;
      ammo = 20;
      score = 0;
      displayedScore = 0;
      deathHandled = false;
      // Example: a 58-pixel ground image gives groundHeight 40, backdropY 220 and farBackdropY
      // 200.
      groundHeight = GameCanvas.groundImage.getHeight() - 18;
      tileWidth = GameCanvas.groundImage.getWidth();
      floorY = 240 - GameCanvas.groundTopImage.getHeight() + 14;
      backdropY = 240 - (groundHeight >> 1);

      farBackdropY = backdropY - (groundHeight >> 1);
      initialized = true;
      // Levels 0 to 4, 5 to 9 and 10 to 14 choose the world and whether the ground is flat; other
      // values load nothing in this switch.
      switch (GameCanvas.gameLevel) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
          LevelLoader.loadWorldOne();
          flatGround = false;
          break;

        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          LevelLoader.loadWorldTwo();
          flatGround = false;
          break;

        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          LevelLoader.loadWorldThree();
          flatGround = true;
          break;

        default:
          break;
      }

      LevelLoader.loadWorldOne();
      // Taken after the layers are loaded; all layer arrays are read with the same column index.
      levelLength = groundLayer.length;
      // Enough columns to cover the 320-pixel screen plus spares; with tileWidth 32 this is 13.
      lastSegment = (320 / tileWidth) + 3;

      playerWidth = GameCanvas.playerSprite.getWidth();
      playerHeight = GameCanvas.playerSprite.getHeight();

      ninja2Height = GameCanvas.ninja2Sprites[0].getHeight();
      ninja2Width = GameCanvas.ninja2Sprites[0].getWidth();

      ninja1Height = GameCanvas.ninja1Sprites[0].getHeight();
      ninja1Width = GameCanvas.ninja1Sprites[0].getWidth();

      ninja3Height = GameCanvas.ninja3Sprites[0].getHeight();
      ninja3Width = GameCanvas.ninja3Sprites[0].getWidth();

      shurikenWidth = GameCanvas.starsSprite.getWidth();

      // Equal to floorY - playerHeight, so the player starts standing on the floor.
      playerY = 240 - GameCanvas.groundTopImage.getHeight() - playerHeight + 14;
      playerState = 0;
      // Drops any fire press left from before the level, so no shuriken is thrown on the first
      // frame.
      GameCanvas.firePressed = false;

      ninja2SpriteWidth = GameCanvas.ninja2Sprites[0].getWidth();
      ninja2SpriteHeight = GameCanvas.ninja2Sprites[0].getHeight();

      powerUpHeight = GameCanvas.powerUpSprites[0].getHeight();
      spikeHeight = GameCanvas.spikeImage.getHeight();
      spikeWidth = GameCanvas.spikeImage.getWidth();
      started = false;
      scrollX = 0;
      nearBackgroundX = 0;
      farBackgroundX = 0;
      firstSegment = 0;
      firstSegmentProgress = 0;
      segmentProgress = 0;
      ninja1Count = 0;
      introTimer = 0;
      flashOffset = 0;
      messageTimer = 0;
      wipeOffset = 0;
      resultBar = 0;
      showingResults = false;
      scoreTallied = false;
      tallyDone = false;
      totalScore = 0;

      trapHeight = GameCanvas.trapImage.getHeight();

      // place the walking ninjas found on the floor layer
      for (int i = 0; i < 100; i++) {

        // Walkers are numbered in column order and placed at their column's world x with feet on
        // floorY. Only the first 100 columns are scanned, matching the size of the per-column
        // arrays.
        if (floorObjects[i] == 2) {
          ninja1X[ninja1Count] = i * tileWidth;
          ninja1Y[ninja1Count] = floorY - ninja1Height;
          ninja1State[ninja1Count] = 0;
          ninja1Count++;
        }
        // Per-column trap heights and armoured frames are cleared for every scanned column,
        // whatever its code.
        ninja3Frames[i] = 0;
        trapRise[i] = 0;
      }
    }

    // The assignment inside the test flips oddFrame first. So the state is forced to falling only
    // on alternate frames, and never while rising after a hit, fallen or at the goal.
    if ((oddFrame = !oddFrame) && (playerState != 3) && (playerState != 5)
        && (!reachedGoal)) {
      playerState = 2;
    }
    // updateBullets and updateShooter can advance shotIndex, so it is wrapped back into 0 to 29
    // before any slot is used.
    if (shotIndex >= 30) {
      shotIndex = 0;
    }

    // Three exclusive modes: the results tally, the pause menu, or normal play.
    if (!showingResults) {
      if (!paused) {
        // Once the player has fallen off the screen, scrolling and the intro countdown stop.
        if (playerState != 5) {
          if ((started) && (!levelComplete)) {
            scrollX = scrollX + 4;
            nearBackgroundX += 2;
            // The parallax strips are drawn four times, two tile widths apart, so wrapping at two
            // tile widths keeps the tiling seamless.
            if (nearBackgroundX >= tileWidth << 1) {
              nearBackgroundX = 0;
            }
            farBackgroundX += 1;
            if (farBackgroundX >= tileWidth << 1) {
              farBackgroundX = 0;
            }
            segmentProgress = segmentProgress + 4;
            // With tileWidth 32, lastSegment grows every 8 frames, adding one column on the right
            // as one scrolls in.
            if (segmentProgress >= tileWidth) {
              lastSegment = lastSegment + 1;
              segmentProgress = 0;
            }
            // firstSegment waits for two tile widths and then steps each tile width. With
            // tileWidth 32, at scrollX 64 it is 1 and column 1 sits at x -32, fully off the left
            // edge.
            if (firstSegment == 0) {
              firstSegmentProgress += 4;
              if (firstSegmentProgress >= tileWidth << 1) {
                firstSegment = firstSegment + 1;
                firstSegmentProgress = 0;
              }
            } else {
              firstSegmentProgress += 4;
              if (firstSegmentProgress >= tileWidth) {
                firstSegment = firstSegment + 1;
                firstSegmentProgress = 0;
              }
            }
          } else {
            // Until started, the player is held idle and the intro timer runs instead of the
            // scroll.
            playerState = 0;
            introTimer += 3;
            if (introTimer > 100) {
              introTimer = 0;
              started = true;
            }
          }
        }
        // World one fills a dark sky and draws the moon near the top right, world two fills a sand
        // colour with the image at the origin, and world three fills black.
        switch (GameCanvas.gameLevel) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
            g.setColor(0, 0, 35);
            g.fillRect(0, 0, 320, 240);
            g.drawImage(GameCanvas.moonImage, 320 - (tileWidth << 1),
                tileWidth >> 1, 0);
            break;

          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            g.setColor(222, 182, 117);
            g.fillRect(0, 0, 320, 240);
            g.drawImage(GameCanvas.moonImage, 0, 0, 0);
            break;

          case 10:
          case 11:
          case 12:
          case 13:
          case 14:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 320, 240);
            break;

          default:
            break;
        }

        // Anchor 36 is Graphics.BOTTOM | LEFT, so each strip hangs up from its row.
        for (int i = 0; i < 4; i++) {
          g.drawImage(GameCanvas.scrollImage3, i * (tileWidth << 1)
              - farBackgroundX, farBackdropY, 36);
        }

        for (int i = 0; i < 4; i++) {
          g.drawImage(GameCanvas.scrollImage2, i * (tileWidth << 1)
              - nearBackgroundX, 240, 36);
        }
        // Runs on the frame after the collision: a white flash, an upward launch at -6, state 3
        // and one health point lost.
        if (hitPending) {
          g.setColor(255, 255, 255);
          g.fillRect(0, 0, 320, 240);

          velocityY = -6;

          playerState = 3;

          health--;
          GameCanvas.playerHitSound = true;

          spawnEffect(50, playerY, true, true);

          hitPending = false;
        }

        // Columns from firstSegment to lastSegment inclusive are drawn, tested and updated, one
        // column per pass.
        for (int i = firstSegment; i < lastSegment + 1; i++) {
          segmentX = (i * tileWidth) - scrollX;
          // While the drawn range stays short of the level end, columns are drawn from the layers
          // here. After that, renderSegments draws plain ground and handles the goal.
          if (lastSegment + 1 < levelLength) {
            if (backdropLayer[i] == 3) {
              g.drawImage(GameCanvas.scrollImage1, segmentX, backdropY,
                  36);
            }
            if (decorLayer[i] == 1) {
              g.drawImage(GameCanvas.columnImage, segmentX, 240,
                  36);
            }
            if (decorLayer[i] == 13) {
              g.drawImage(GameCanvas.columnStoneImage, segmentX, backdropY,
                  36);
            }

            if (lowPlatformLayer[i] == 9) {
              g.drawImage(GameCanvas.platformImage, segmentX, 170, 20);
              // Landing requires the column to be near the player at x 50, no earlier landing in
              // this column, the low lane flag, falling state, health left and a pixel overlap
              // with the platform image.
              if ((segmentX < 50 + playerWidth)
                  && (!landedThisFrame) && (overLowPlatform)
                  && (playerState == 2) && (health > 0)
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.platformImage, segmentX,
                      170, false))) {
                landedThisFrame = true;
                playerState = 1;
                // Setting the feet one pixel into the surface keeps the overlap true on the next
                // test, so a standing player lands again each forced fall.
                playerY = 170 - playerHeight + 1;
                // Counts landings while airborne. The third one clears the landing pose; for
                // example, counts 1 and 2 keep it and count 3 clears it.
                if ((wasAirborne) && (++landingCounter > 2)) {
                  wasAirborne = false;
                  landingCounter = 0;
                }
              }
            }
            // A value of 10 in highPlatformLayer marks a high platform at y 100.
            if (highPlatformLayer[i] == 10) {
              g.drawImage(GameCanvas.platformImage, segmentX, 100, 20);
              if ((segmentX < 50 + playerWidth)
                  && (!landedThisFrame)
                  && (overHighPlatform) && (playerState == 2)
                  && (health > 0)
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.platformImage,
                      segmentX, 100, false))) {
                landedThisFrame = true;
                playerState = 1;
                playerY = 100 - playerHeight + 1;
                if ((wasAirborne) && (++landingCounter > 2)) {
                  wasAirborne = false;
                  landingCounter = 0;
                }
              }
            }

            // rising floor trap
            if (floorObjects[i] == 5) {
              trapActive = true;
              // Example: with trapHeight 40 the trap rises by 4 from 0 to 36 over 9 frames,
              // stopping because 36 is not below 35.
              if ((segmentX < 320) && (trapRise[i] < trapHeight - 5)) {
                trapRise[i] += trapHeight / 10;
              }
              // The column must sit between -spikeWidth and the player's right edge, the player
              // must be out of hit cooldown, and the trap sprite must overlap the player.
              if ((segmentX < 50 + playerWidth)
                  && (segmentX > -spikeWidth)
                  && (hitCooldown == 0)
                  && (GameCanvas.playerSprite.collidesWith(GameCanvas.trapSprites[i], false))) {
                // Frame 1 shows the trap as sprung; it is also set when a walker trips it.
                GameCanvas.trapSprites[i].setFrame(1);
                playerState = 4;
                hitPending = true;

                hitCooldown = 1;
                spawnEffect(segmentX, playerY, true, true);
              }
              // The trap slides up out of the floor as trapRise grows.
              GameCanvas.trapSprites[i].setPosition(segmentX, floorY
                  - trapRise[i]);
              GameCanvas.trapSprites[i].paint(g);
            } else {
              trapActive = false;
            }

            if (groundLayer[i] == 6) {
              if (!flatGround) {
                g.drawImage(GameCanvas.groundTopImage, segmentX,
                    floorY, 20);
              } else {
                g.drawImage(GameCanvas.groundImage, segmentX,
                    floorY, 20);
              }
              // The landing test always uses the ground-top image, even when flatGround draws
              // groundImage.
              if ((segmentX < 50 + playerWidth)
                  && (!landedThisFrame) && (overGround)
                  && (playerState == 2) && (health > 0)
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.groundTopImage, segmentX,
                      floorY, false))) {
                landedThisFrame = true;
                playerState = 1;
                playerY = floorY - playerHeight + 1;
                if ((wasAirborne) && (++landingCounter > 2)) {
                  wasAirborne = false;
                  landingCounter = 0;
                }
              }
            }

            // Floor-lane ammo floats 40 pixels above floorY, and the platform-lane pickups at 130
            // and 60 sit 40 above their platforms.
            if (floorObjects[i] == 4) {
              GameCanvas.ammoSprites[i].setPosition(segmentX,
                  floorY - 40);
              GameCanvas.ammoSprites[i].setFrame(pickupFrame);
              GameCanvas.ammoSprites[i].paint(g);
              // The visibility test stops a collected pickup from being collected again; hiding it
              // also stops Sprite.paint from drawing it.
              if ((segmentX < 50 + playerWidth)
                  && (GameCanvas.ammoSprites[i].isVisible())
                  && (GameCanvas.playerSprite.collidesWith(GameCanvas.ammoSprites[i],
                      false))) {
                GameCanvas.ammoSprites[i].setVisible(false);
                ammo = ammo + 1;
                spawnEffect(segmentX,
                    floorY - 40, false, false);
              }
            }
            if (lowObjects[i] == 4) {
              GameCanvas.ammoSprites[i].setPosition(segmentX, 130);
              GameCanvas.ammoSprites[i].setFrame(pickupFrame);
              GameCanvas.ammoSprites[i].paint(g);
              if ((segmentX < 50 + playerWidth)
                  && (GameCanvas.ammoSprites[i].isVisible())
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.ammoSprites[i], false))) {
                GameCanvas.ammoSprites[i].setVisible(false);
                ammo = ammo + 1;
                spawnEffect(segmentX, 130, false,
                    false);
              }
            }
            if (highObjects[i] == 4) {
              GameCanvas.ammoSprites[i].setPosition(segmentX, 60);
              GameCanvas.ammoSprites[i].setFrame(pickupFrame);
              GameCanvas.ammoSprites[i].paint(g);
              if ((segmentX < 50 + playerWidth)
                  && (GameCanvas.ammoSprites[i].isVisible())
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.ammoSprites[i], false))) {
                GameCanvas.ammoSprites[i].setVisible(false);
                ammo = ammo + 1;
                spawnEffect(segmentX, 60, false,
                    false);
              }
            }

            // A power-up gives 150 points, starts the indicator and raises powerLevel by one, up
            // to powerMax.
            if (floorObjects[i] == 8) {
              GameCanvas.powerUpSprites[i].setPosition(segmentX, floorY
                  - powerUpHeight);
              GameCanvas.powerUpSprites[i].setFrame(powerUpFrame);
              GameCanvas.powerUpSprites[i].paint(g);
              if ((segmentX < 50 + playerWidth)
                  && (GameCanvas.powerUpSprites[i].isVisible())
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.powerUpSprites[i], false))) {
                GameCanvas.powerUpSprites[i].setVisible(false);
                score += 150;
                GameCanvas.powerUpIndicator.setVisible(true);
                if (powerLevel < powerMax) {
                  powerLevel += 1;
                }
              }
            }
            if (lowObjects[i] == 8) {
              GameCanvas.powerUpSprites[i].setPosition(segmentX,
                  170 - powerUpHeight);
              GameCanvas.powerUpSprites[i].setFrame(powerUpFrame);
              GameCanvas.powerUpSprites[i].paint(g);
              if ((segmentX < 50 + playerWidth)
                  && (GameCanvas.powerUpSprites[i].isVisible())
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.powerUpSprites[i], false))) {
                GameCanvas.powerUpSprites[i].setVisible(false);
                score += 150;
                GameCanvas.powerUpIndicator.setVisible(true);
                if (powerLevel < powerMax) {
                  powerLevel += 1;
                }
              }
            }
            if (highObjects[i] == 8) {
              GameCanvas.powerUpSprites[i].setPosition(segmentX,
                  100 - powerUpHeight);
              GameCanvas.powerUpSprites[i].setFrame(powerUpFrame);
              GameCanvas.powerUpSprites[i].paint(g);
              if ((segmentX < 50 + playerWidth)
                  && (GameCanvas.powerUpSprites[i].isVisible())
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.powerUpSprites[i], false))) {
                GameCanvas.powerUpSprites[i].setVisible(false);
                score += 150;
                GameCanvas.powerUpIndicator.setVisible(true);
                if (powerLevel < powerMax) {
                  powerLevel += 1;
                }
              }
            }

            if (floorObjects[i] == 7) {
              // A knocked-out shooter drifts right 4 pixels per frame while enemyLift carries it
              // up and then down.
              if (enemyFrames[i] == 2) {
                enemyOffsetX[i] += 4;
              }
              GameCanvas.ninja2Sprites[i].setPosition(
                  segmentX + enemyOffsetX[i],
                  floorY - ninja2SpriteHeight
                      - enemyLift[i]);
              GameCanvas.ninja2Sprites[i].setFrame(enemyFrames[i]);
              GameCanvas.ninja2Sprites[i].paint(g);
              // The lane number tells updateShooter which lane height to fire from: 0 floor, 1
              // low, 2 high.
              updateShooter(i, segmentX, (byte) 0);
            }
            if (lowObjects[i] == 7) {
              if (enemyFrames[i] == 2) {
                enemyOffsetX[i] += 4;
              }
              GameCanvas.ninja2Sprites[i].setPosition(
                  segmentX + enemyOffsetX[i],
                  170 - ninja2SpriteHeight - enemyLift[i]);
              GameCanvas.ninja2Sprites[i].setFrame(enemyFrames[i]);
              GameCanvas.ninja2Sprites[i].paint(g);
              updateShooter(i, segmentX, (byte) 1);
            }
            if (highObjects[i] == 7) {
              if (enemyFrames[i] == 2) {
                enemyOffsetX[i] += 4;
              }
              GameCanvas.ninja2Sprites[i].setPosition(
                  segmentX + enemyOffsetX[i],
                  100 - ninja2SpriteHeight - enemyLift[i]);
              GameCanvas.ninja2Sprites[i].setFrame(enemyFrames[i]);
              GameCanvas.ninja2Sprites[i].paint(g);
              updateShooter(i, segmentX, (byte) 2);
            }

            if (floorObjects[i] == 11) { // these are the armoured ninjas
              // Frame 3 marks a knocked-out armoured ninja, which drifts right like a knocked
              // shooter.
              if (ninja3Frames[i] == 3) {
                enemyOffsetX[i] += 4;
              }
              GameCanvas.ninja3Sprites[i].setPosition(
                  segmentX + enemyOffsetX[i],
                  floorY - ninja3Height
                      - enemyLift[i]);
              GameCanvas.ninja3Sprites[i].setFrame(ninja3Frames[i]);
              GameCanvas.ninja3Sprites[i].paint(g);
              updateArmoured(i, segmentX);
            }
            if (lowObjects[i] == 11) {
              if (ninja3Frames[i] == 3) {
                enemyOffsetX[i] += 4;
              }
              GameCanvas.ninja3Sprites[i].setPosition(
                  segmentX + enemyOffsetX[i],
                  170 - ninja3Height
                      - enemyLift[i]);
              GameCanvas.ninja3Sprites[i].setFrame(ninja3Frames[i]);
              GameCanvas.ninja3Sprites[i].paint(g);
              updateArmoured(i, segmentX);
            }
            if (highObjects[i] == 11) {
              if (ninja3Frames[i] == 3) {
                enemyOffsetX[i] += 4;
              }
              GameCanvas.ninja3Sprites[i].setPosition(
                  segmentX + enemyOffsetX[i],
                  100 - ninja3Height
                      - enemyLift[i]);
              GameCanvas.ninja3Sprites[i].setFrame(ninja3Frames[i]);
              GameCanvas.ninja3Sprites[i].paint(g);
              updateArmoured(i, segmentX);
            }

            // Each on-screen walker is tested against this column's trap and surfaces. A walker
            // overlapping several columns is tested once per column.
            for (int l = 0; l < ninja1Count; l++) {
              if ((ninja1X[l] < 320) && (ninja1X[l] > -ninja1Width)) {
                // A trap knocks out a walker only after rising above half the player's height,
                // launching it up at -5.
                if ((trapActive) && (ninja1State[l] != 3)
                    && (trapRise[i] > (playerHeight >> 1))
                    && (GameCanvas.ninja1Sprites[l].collidesWith(
                        GameCanvas.trapSprites[i],
                        false))) {
                  ninja1State[l] = 3;
                  spawnEffect(
                      ninja1X[l],
                      ninja1Y[l],
                      true, false);
                  ninja1VelocityY[l] = -5;
                  GameCanvas.trapSprites[i].setFrame(1);
                  GameCanvas.enemyHitSound = true;
                }
                // Walkers that are rising in a jump or knocked out skip the surface tests, so a
                // jump passes up through platforms.
                if ((ninja1State[l] != 1) && (ninja1State[l] != 3)) {
                  if (groundLayer[i] == 6) {
                    if (GameCanvas.ninja1Sprites[l]
                        .collidesWith(
                            GameCanvas.groundTopImage,
                            segmentX,
                            floorY,
                            false)) {
                      ninja1Y[l] = floorY
                          - ninja1Height;
                      ninja1State[l] = 0;
                      ninja1Grounded[l] = true;
                      // Once landed, the walker's other surfaces in this column are skipped.
                      continue;
                    }
                    // A walker over this column's surface but not touching it starts falling,
                    // unless an earlier column already grounded it this frame.
                    if (!ninja1Grounded[l]) {
                      ninja1State[l] = 2;
                    }
                  }
                  if (lowPlatformLayer[i] == 9) {
                    if (GameCanvas.ninja1Sprites[l]
                        .collidesWith(
                            GameCanvas.platformImage,
                            segmentX, 170,
                            false)) {
                      ninja1Y[l] = 170
                          - ninja1Height;
                      ninja1State[l] = 0;
                      ninja1Grounded[l] = true;
                      continue;
                    }
                    if (!ninja1Grounded[l]) {
                      ninja1State[l] = 2;
                    }
                  }
                  if (highPlatformLayer[i] == 10) {
                    if (GameCanvas.ninja1Sprites[l]
                        .collidesWith(
                            GameCanvas.platformImage,
                            segmentX, 100,
                            false)) {
                      ninja1Y[l] = 100
                          - ninja1Height;
                      ninja1State[l] = 0;
                      ninja1Grounded[l] = true;
                    } else {
                      if (!ninja1Grounded[l]) {
                        ninja1State[l] = 2;
                      }
                    }
                  }
                }
              }
            }

            if (floorObjects[i] == 12) {
              g.drawImage(GameCanvas.spikeImage, segmentX, floorY
                  - spikeHeight, 0);
              if ((segmentX < 50 + playerWidth)
                  && (segmentX > -spikeWidth)
                  && (hitCooldown == 0)
                  && (GameCanvas.playerSprite.collidesWith(
                      GameCanvas.spikeImage, segmentX, floorY
                          - spikeHeight, false))) {
                playerState = 4;
                hitPending = true;

                hitCooldown = 1;
              }
            }
            if (lowObjects[i] == 12) {
              g.drawImage(GameCanvas.spikeImage, segmentX, 170 - spikeHeight, 0);
              if ((segmentX < 50 + playerWidth)
                  && (segmentX > -spikeWidth)
                  && (hitCooldown == 0)
                  && (GameCanvas.playerSprite.collidesWith(GameCanvas.spikeImage, segmentX, 170 - spikeHeight, false))) {
                playerState = 4;
                hitPending = true;

                hitCooldown = 1;
              }
            }
            if (highObjects[i] == 12) {
              g.drawImage(GameCanvas.spikeImage, segmentX, 100 - spikeHeight, 0);
              if ((segmentX < 50 + playerWidth)
                  && (segmentX > -spikeWidth)
                  && (hitCooldown == 0)
                  && (GameCanvas.playerSprite.collidesWith(GameCanvas.spikeImage, segmentX, 100 - spikeHeight, false))) {
                playerState = 4;
                hitPending = true;

                hitCooldown = 1;
              }
            }

          }
          // Cleared after each column, so the next column may land the player again.
          landedThisFrame = false;
        }

        // Grounded flags last one frame; the next frame's column loop sets them again.
        for (int l = 0; l < ninja1Count; l++) {
          ninja1Grounded[l] = false;
        }

        // The indicator advances on each frameCounter3 0 and hides after five steps.
        if (GameCanvas.powerUpIndicator.isVisible()) {
          if (GameCanvas.frameCounter3 == 0) {
            GameCanvas.powerUpIndicator.nextFrame();
            indicatorFrames++;
          }
          if (indicatorFrames >= 5) {
            GameCanvas.powerUpIndicator.setVisible(false);
            indicatorFrames = 0;
          }
          GameCanvas.powerUpIndicator.setPosition(50 + (playerWidth >> 1), 0);
          GameCanvas.powerUpIndicator.paint(g);
        }

        if (!levelComplete) {
          // Animation and physics are frozen once the level is complete.
          if (playerState == 0) {
            playerFrame = 0;
          }
          if (playerState == 1) {
            // Standing stops vertical motion, and the run cycle steps 1 to 4 on each frameCounter5
            // 0.
            velocityY = 0;
            if (GameCanvas.frameCounter5 == 0) {
              playerFrame++;
            }
            if (playerFrame > 4) {
              playerFrame = 1;
            }
            if (wasAirborne) {
              playerFrame = 5;
            }
          }
          // Gravity adds 1 to velocityY on each frameCounter3 0.
          if (playerState == 2) {
            wasAirborne = true;
            if (GameCanvas.frameCounter3 == 0) {
              velocityY++;
            }
            playerY += velocityY;
            playerFrame = 2;
          }
          // Rising after a hit uses the same gravity, and turns into falling once velocityY
          // becomes positive; from -6 that takes seven increments.
          if (playerState == 3) {
            if (GameCanvas.frameCounter3 == 0) {
              velocityY++;
            }
            playerY += velocityY;
            playerFrame = 2;
            if (velocityY > 0) {
              playerState = 2;
            }
          }
          if (shooting) {
            playerFrame = 6;
          }
          // Beyond speed 8 the drop-through ends, so platforms below can catch the player again.
          if (velocityY > 8) {
            dropThrough = false;
          }
        }
        GameCanvas.playerSprite.setFrame(playerFrame);
        GameCanvas.playerSprite.setPosition(50, playerY);
        GameCanvas.playerSprite.paint(g);

        // Falling below the screen costs one life, once, because state 5 blocks a repeat.
        if ((playerY > 240) && (playerState != 5)) {
          playerState = 5;
          GameCanvas.lives--;
        }
        // At zero health the large effect is spawned once, at the player.
        if (health <= 0) {
          if (!deathHandled && (deathHandled != true)) {
            deathHandled = true;

            try {
              Thread.sleep(100L);
            } catch (Exception ex) {
            }
            spawnEffect(50, playerY, true, true);
            System.out.println("Continue menos: " + GameCanvas.lives);
          }
        }
        // Counts from 1 up to 20 and then resets, ending the immunity.
        if (hitCooldown > 0) {
          hitCooldown++;
        }
        if (hitCooldown >= 20) {
          hitCooldown = 0;
        }

        updateWalkers(g);
        updateBullets(g);
        // Only the newest effect slot is drawn. It steps through frames 0 to 2 on frameCounter5 0
        // and is retired at frame 3.
        if (effectIndex == 10) {
          effectIndex = 0;
        }
        if (effectActive[effectIndex]) {
          if (!effectLarge[effectIndex]) {
            GameCanvas.hitSprite.setFrame(effectFrame[effectIndex]);
            GameCanvas.hitSprite.setPosition(effectX[effectIndex], effectY[effectIndex]);
            GameCanvas.hitSprite.paint(g);
          } else {
            GameCanvas.explosionSprite.setFrame(effectFrame[effectIndex]);
            GameCanvas.explosionSprite.setPosition(effectX[effectIndex], effectY[effectIndex]);
            GameCanvas.explosionSprite.paint(g);
            GameCanvas.explosionFlashSprite.setFrame(effectFrame[effectIndex]);
            GameCanvas.explosionFlashSprite.setPosition(effectX[effectIndex], effectY[effectIndex]);
            GameCanvas.explosionFlashSprite.paint(g);
          }
          if (GameCanvas.frameCounter5 == 0) {
            effectFrame[effectIndex] += 1;
          }
          if (effectFrame[effectIndex] == 3) {
            effectFrame[effectIndex] = 0;
            effectActive[effectIndex] = false;
            effectLarge[effectIndex] = false;
          }
        }

        // renderSegments draws the lower ground strip over the sprites and handles the level end,
        // before the panel is drawn on top.
        renderSegments(g);

        g.drawImage(GameCanvas.panelUpImage, 0, 0, 0);

        TextRenderer.draw(g, 0, "" + ammo, 142, 21, 3, -1);
        TextRenderer.draw(g, 0, "" + displayedScore, 225, 21, 3, -1);
        // displayedScore is drawn before it grows, so the panel lags by one step.
        if (score > displayedScore) {
          displayedScore += 5;
        }

        // health bar colour goes from green to red
        if (health >= 5) {
          barRed = 0;
          barGreen = 255;
        } else if (health == 4) {
          barRed = 213;
          barGreen = 255;
        } else if (health == 3) {
          barRed = 255;
          barGreen = 255;
        } else if (health == 2) {
          barRed = 255;
          barGreen = 207;
        } else if (health == 1) {
          barRed = 255;
          barGreen = 0;
        }

        g.setColor(barRed, barGreen, 0);
        // The bar is 11 pixels per health point: 55 pixels at full health of 5.
        g.fillRect(30, 15, 11 * health, 12);

        // Anchor 40 is BOTTOM | RIGHT and 24 is TOP | RIGHT, putting the pause button at the
        // bottom right or top right.
        if ((!levelComplete) && (playerState != 5)) {
          if (!GameCanvas.enablePointerEvents) {
            g.drawImage(GameCanvas.pauseButtonImage, 320, 240, 40);
          } else {
            g.drawImage(GameCanvas.pauseButtonImage, 320, 0, 24);
          }
        }

        // Lane flags are tested in order: low platform, high platform, then ground. A flag set
        // earlier stays set until a frame reaches the last branch, which clears all three.
        if ((!levelComplete) && (playerState != 5) && (!reachedGoal)) {
          // The body straddles y 170 when the feet are below it and a point 40 pixels down is
          // above it; for example, with height 48, y 125 gives 173 and 165.
          if ((playerY + playerHeight > 170)
              && (playerY + 40 < 170) && (!dropThrough)) {
            overLowPlatform = true;

          } else if ((playerY + playerHeight > 100)
              && (playerY + 40 < 100) && (!dropThrough)) {
            overHighPlatform = true;

          } else if (playerY + playerHeight > 240 - groundHeight) {
            overGround = true;
          } else {
            overLowPlatform = false;

            overHighPlatform = false;

            overGround = false;
          }

          // A throw needs a press, shotTimer at 0 and ammo left. The press is consumed whether or
          // not a shuriken is thrown, so presses never queue.
          if ((GameCanvas.firePressed) && (shotTimer == 0) && (ammo > 0)) {
            shooting = true;
            firing = true;
            GameCanvas.firePressed = false;
            shurikenActive[shotIndex] = true;
            // Shurikens start at x 75, just ahead of the player at 50, and 22 pixels below the
            // player's top.
            shurikenX[shotIndex] = 75;
            shurikenY[shotIndex] = playerY + 22;
            shotIndex++;
            ammo--;
            if (shotIndex >= 30) {
              shotIndex = 0;
            }
          } else {
            GameCanvas.firePressed = false;
          }

          // shotTimer runs only while firing: the pose ends after 3 frames, and the next throw is
          // allowed after 6.
          if (firing) {
            if (++shotTimer > 2) {
              shooting = false;
            }
            if (shotTimer > shotDelay) {
              firing = false;
              shotTimer = 0;
            }
          }

          if (GameCanvas.frameCounter5 == 0) {
            powerUpFrame++;
          }
          // Power-up frames cycle 0 to 2.
          if (powerUpFrame == powerUpFrameCount) {
            powerUpFrame = 0;
          }
        }

        if (!started) {
          TextRenderer.draw(g, 1, Labels.readyTexts[0][Language.languageId], 160, 96, 17, -1);
        }

        if (GameCanvas.lives > 0) {

          // With lives left, a fall shows a message with the remaining lives, a flashing band, and
          // after 30 frames the OK button. The first message frame also stops the music, requests
          // the game-over tune and saves continues.
          if (playerState == 5) {
            TextRenderer.draw(g, 1, Labels.resultTexts[0][Language.languageId], 160, 96, 17, -1);
            TextRenderer.draw(g, 0, Labels.resultTexts[1][Language.languageId] + GameCanvas.lives + Labels.resultTexts[2][Language.languageId], 160, 120, 17, -1);

            playerState = 5;
            drawFlash(g, 96, TextRenderer.fontHeights[0]);
            if (messageTimer < 30) {
              messageTimer += 1;
            } else {
              GameCanvas.drawOkButton(g);
            }

            if (messageTimer == 1) {
              GameCanvas.stopMusic();
              GameCanvas.playGameOverMusic = true;
              saveContinues();
            }

          }

        }

        else {

          // With no lives left, the game state switches to game over once the player is below the
          // screen, after clearing the touch state in pointer mode.
          if (playerY > 240) {

            if (GameCanvas.enablePointerEvents) {
              GameCanvas.resetTouchOrigin();
              GameCanvas.clearTouch();
            }

            GameCanvas.gameState = GameCanvas.GAME_STATE_GAME_OVER;

          }
        }

        // opening wipe
        if (wipeOffset < 320) {
          // Two black triangles slide apart by 10 pixels per frame, uncovering the screen from the
          // middle outward.
          wipeOffset += 10;
          g.setColor(0, 0, 0);
          g.fillTriangle(0 - wipeOffset, 0, wipeWidth
              - wipeOffset, 0, 0 - wipeOffset, wipeHeight);
          g.fillTriangle(wipeWidth + wipeOffset, 0, 0 + wipeOffset, wipeHeight, wipeWidth + wipeOffset, wipeHeight);

        }

      } else {
        // Pause menu. Items sit at y 72, 96, 120 and 144. The item at cursorPosition is drawn in
        // font 2 at ScreenRenderer.selectX and the rest are centred at 160, with the music and
        // sound items showing their on or off texts.
        ImageTiler.drawTiled(g, GameCanvas.mapTileImage);

        if (!GameCanvas.enablePointerEvents) {
          // Without pointer input the selected item sways, driven by ScreenRenderer.updateSway.
          ScreenRenderer.updateSway();
        }
        if (!GameCanvas.quitConfirm) {
          if (GameCanvas.cursorPosition == 0) {
            TextRenderer.draw(g, 2, Labels.pauseTexts[0][Language.languageId], ScreenRenderer.selectX, 72, 17, -1);
            if (GameCanvas.musicOn) {
              TextRenderer.draw(g, 1, Labels.pauseTexts[1][Language.languageId], 160, 96, 17, -1);
            } else {
              TextRenderer.draw(g, 1, Labels.pauseTexts[2][Language.languageId], 160, 96, 17, -1);
            }

            if (GameCanvas.soundOn) {
              TextRenderer.draw(g, 1, Labels.pauseTexts[3][Language.languageId], 160, 120, 17, -1);
            } else {
              TextRenderer.draw(g, 1, Labels.pauseTexts[4][Language.languageId], 160, 120, 17, -1);
            }

            TextRenderer.draw(g, 1, Labels.pauseTexts[5][Language.languageId], 160, 144, 17, -1);

          } else if (GameCanvas.cursorPosition == 1) {

            TextRenderer.draw(g, 1, Labels.pauseTexts[0][Language.languageId], 160, 72, 17, -1);
            if (GameCanvas.musicOn) {
              TextRenderer.draw(g, 2, Labels.pauseTexts[1][Language.languageId], ScreenRenderer.selectX, 96, 17, -1);
            } else {
              TextRenderer.draw(g, 2, Labels.pauseTexts[2][Language.languageId], ScreenRenderer.selectX, 96, 17, -1);
            }

            if (GameCanvas.soundOn) {
              TextRenderer.draw(g, 1, Labels.pauseTexts[3][Language.languageId], 160, 120, 17, -1);
            } else {
              TextRenderer.draw(g, 1, Labels.pauseTexts[4][Language.languageId], 160, 120, 17, -1);
            }

            TextRenderer.draw(g, 1, Labels.pauseTexts[5][Language.languageId], 160, 144, 17, -1);

          } else if (GameCanvas.cursorPosition == 2) {

            TextRenderer.draw(g, 1, Labels.pauseTexts[0][Language.languageId], 160, 72, 17, -1);
            if (GameCanvas.musicOn) {
              TextRenderer.draw(g, 1, Labels.pauseTexts[1][Language.languageId], 160, 96, 17, -1);
            } else {
              TextRenderer.draw(g, 1, Labels.pauseTexts[2][Language.languageId], 160, 96, 17, -1);
            }

            if (GameCanvas.soundOn) {
              TextRenderer.draw(g, 2, Labels.pauseTexts[3][Language.languageId], ScreenRenderer.selectX, 120, 17, -1);
            } else {
              TextRenderer.draw(g, 2, Labels.pauseTexts[4][Language.languageId], ScreenRenderer.selectX, 120, 17, -1);
            }

            TextRenderer.draw(g, 1, Labels.pauseTexts[5][Language.languageId], 160, 144, 17, -1);

          } else if (GameCanvas.cursorPosition == 3) {

            TextRenderer.draw(g, 1, Labels.pauseTexts[0][Language.languageId], 160, 72, 17, -1);
            if (GameCanvas.musicOn) {
              TextRenderer.draw(g, 1, Labels.pauseTexts[1][Language.languageId], 160, 96, 17, -1);
            } else {
              TextRenderer.draw(g, 1, Labels.pauseTexts[2][Language.languageId], 160, 96, 17, -1);
            }

            if (GameCanvas.soundOn) {
              TextRenderer.draw(g, 1, Labels.pauseTexts[3][Language.languageId], 160, 120, 17, -1);
            } else {
              TextRenderer.draw(g, 1, Labels.pauseTexts[4][Language.languageId], 160, 120, 17, -1);
            }

            TextRenderer.draw(g, 2, Labels.pauseTexts[5][Language.languageId], ScreenRenderer.selectX, 144, 17, -1);

          }
        } else {
          // The quit prompt highlights one of two answers: cursor 0 highlights the item at y 120,
          // and cursor 1 the item at y 144.
          TextRenderer.draw(g, 1, Labels.pauseTexts[6][Language.languageId], 160, 72, 17, -1);
          if (GameCanvas.cursorPosition == 0) {
            TextRenderer.draw(g, 2, Labels.pauseTexts[8][Language.languageId], ScreenRenderer.selectX, 120, 17, -1);
          } else {
            TextRenderer.draw(g, 1, Labels.pauseTexts[8][Language.languageId], 160, 120, 17, -1);
          }
          if (GameCanvas.cursorPosition == 1) {
            TextRenderer.draw(g, 2, Labels.pauseTexts[7][Language.languageId], ScreenRenderer.selectX, 144, 17, -1);
          } else {
            TextRenderer.draw(g, 1, Labels.pauseTexts[7][Language.languageId], 160, 144, 17, -1);
          }
        }
      }
    }

    if (showingResults) {

      ImageTiler.drawTiled(g, GameCanvas.mapTileImage);

      if (!tallyDone) {

        // Fire is cleared every tally frame, so a press cannot skip the tally.
        GameCanvas.keyFire = false;
        // convert the remaining score into the total
        if (score > 0) {
          // Example: a score of 1500 drains in 20 frames and adds 2500. A score of 1550 takes 21
          // frames, overshoots to -25, is clamped to 0 and adds 2625.
          score -= 75;
          totalScore += 125;
          // resultBarMax / 100 is 1 here, so each step adds one pixel until the bar reaches 192.
          if (resultBar < resultBarMax) {
            if (resultBarMax / 100 > 0) {
              resultBar += resultBarMax / 100;
            } else {
              resultBar += 1;
            }
          }
          // The results bar shifts toward green by 2 per step, starting from the health bar's last
          // barGreen value.
          if (barGreen < 250) {
            barGreen += 2;
          }
        }
        if (score <= 0) {
          score = 0;

          scoreTallied = true;
        }
        // then the remaining ammo
        if ((ammo > 0) && (scoreTallied) && (GameCanvas.frameCounter5 == 0)) {
          ammo -= 1;
          totalScore += 125;
          if (resultBar < resultBarMax) {
            if (resultBarMax / 100 > 0) {
              resultBar += resultBarMax / 100;
            } else {
              resultBar += 1;
            }
          }

          if (barGreen < 250) {
            barGreen += 2;
          }
        }
        // Finished once both counters are empty; zeroing them keeps the shown values at 0.
        if ((ammo <= 0) && (scoreTallied)) {
          ammo = 0;
          score = 0;
          tallyDone = true;
          GameCanvas.firePressed = false;
        }
      }

      TextRenderer.draw(g, 1, Labels.resultTexts[3][Language.languageId], 160, 10, 17, -1);
      TextRenderer.draw(g, 1, "" + score, 160, 30, 17, -1);
      TextRenderer.draw(g, 1, Labels.resultTexts[4][Language.languageId], 160, 50, 17, -1);
      TextRenderer.draw(g, 1, "" + ammo, 160, 70, 17, -1);
      TextRenderer.draw(g, 1, Labels.resultTexts[5][Language.languageId], 160, 90, 17, -1);
      TextRenderer.draw(g, 1, "" + totalScore, 160, 110, 17, -1);

      // Red falls as barGreen rises, so the bar moves from red toward green.
      g.setColor(255 - barGreen, barGreen, 0);
      g.fillRect(64, 140, resultBar, 10);

      g.setColor(255, 0, 0);
      g.drawRect(64, 140, resultBarMax, 10);

      // The assignment flips blinkHidden each frame, so the text above 9000 shows on every other
      // frame.
      if ((totalScore > 9000)
          && !(GameCanvas.blinkHidden = !GameCanvas.blinkHidden)) {
        TextRenderer.draw(g, 0, Labels.resultTexts[6][Language.languageId], 160, 175, 17, -1);
      }

      if (tallyDone) {

        // Bands: under 3000 F, then E, D, C and B for each further 3000, and A from 15000.
        if (totalScore < 3000) {
          grade = "F";
        } else if ((totalScore >= 3000) && (totalScore < 6000)) {
          grade = "E";
        } else if ((totalScore >= 6000) && (totalScore < 9000)) {
          grade = "D";
        } else if ((totalScore >= 9000) && (totalScore < 12000)) {
          grade = "C";
        } else if ((totalScore >= 12000) && (totalScore < 15000)) {
          grade = "B";
        } else if (totalScore >= 15000) {
          grade = "A";
        }

        TextRenderer.draw(g, 1, Labels.resultTexts[7][Language.languageId] + grade, 160, 155, 17, -1);

        GameCanvas.drawOkButton(g);
      }

    }
  }

  /**
   * Updates shooter i whose column is at screen x and stands in lane 0, 1 or 2. It aims and fires
   * one projectile per stay on screen, runs the knockback arc once hit, controls visibility and
   * hurts a standing player on contact.
   */
  private static void updateShooter(int i, int x, byte lane) {
    if (enemyFrames[i] != 2) {

      // Fires only while fully on screen and right of minFireX, so shots start in the right half.
      if ((x < 320 - ninja2SpriteWidth) && (x > minFireX)) {
        enemyFrames[i] = 1;
        // Fires only when the shared slot at shotIndex is free and this shooter has not fired yet
        // during this stay on screen.
        if ((projectileY[shotIndex] <= 0) && (!ninja2Fired[i])) {
          ninja2Fired[i] = true;
          if (lane == 0) {

            // Projectiles start 18 pixels below the top of a shooter standing in the given lane.
            projectileY[shotIndex] = floorY - ninja2SpriteHeight + 18;
          } else if (lane == 1) {

            projectileY[shotIndex] = 170 - ninja2SpriteHeight + 18;
          } else if (lane == 2) {

            projectileY[shotIndex] = 100 - ninja2SpriteHeight + 18;
          }
          projectileX[shotIndex] = x;
          shotIndex++;
          if (shotIndex >= 30) {
            shotIndex = 0;
          }
        }
      } else {

        enemyFrames[i] = 0;
      }
    } else {
      // The knockback arc only advances while the sprite is visible, and the sprite hides once its
      // top passes below the screen.
      if (GameCanvas.ninja2Sprites[i].isVisible()) {
        enemyFallTicks[i]++;
        enemyLift[i] += knockbackSpeed - enemyFallTicks[i];
      }
      if (GameCanvas.ninja2Sprites[i].getY() > 240) {
        GameCanvas.ninja2Sprites[i].setVisible(false);
      }
    }
    // segmentX equals x here, since render passes it. Leaving the screen also clears the fired
    // flag.
    if ((segmentX < 320) && (segmentX > -ninja2SpriteWidth)
        && (GameCanvas.ninja2Sprites[i].getY() < 240)) {
      GameCanvas.ninja2Sprites[i].setVisible(true);
    } else {
      GameCanvas.ninja2Sprites[i].setVisible(false);
      ninja2Fired[i] = false;
    }
    // Contact hurts only while the player is standing (state 1), the shooter is not knocked out
    // and the cooldown is 0.
    if ((segmentX < 50 + playerWidth) && (enemyFrames[i] != 2)
        && (x > -ninja2Width)
        && (GameCanvas.playerSprite.collidesWith(GameCanvas.ninja2Sprites[i], false))
        && (hitCooldown == 0)
        && (playerState == 1)) {
      playerState = 4;
      hitPending = true;

      hitCooldown = 1;
    }
  }

  /**
   * Moves, animates and draws the walkers in screen coordinates and hurts the player on contact.
   * Knocked-out walkers fall off the screen with the dead frame.
   */
  private static void updateWalkers(Graphics g) {
    for (int i = 0; i < ninja1Count; i++) {
      if (ninja1State[i] != 3) {

        // Walkers right of the screen approach at 4 pixels per frame, the scroll step. On screen
        // they close in at 2 while the player is alive, and after a fall they back off to the
        // right at 4.
        if (ninja1X[i] < 320) {

          if ((health > 0) && (playerState != 5)) {

            ninja1X[i] -= 2;
          } else {
            if (playerY > 240) {
              ninja1X[i] += 4;
            }
          }
        } else {
          ninja1X[i] -= 4;
        }

        if ((ninja1X[i] < 320) && (ninja1X[i] > -ninja1Width)) {
          // On each frameCounter100 0 a walker has an even chance of wanting a jump: nextInt() % 2 is -1,
          // 0 or 1, and abs folds that to 0 or 1. The wish is kept until the walker is standing
          // (state 0).
          if ((GameCanvas.frameCounter100 == 0)
              && (Math.abs(random.nextInt() % 2) == 1)) {
            ninja1WantsJump[i] = true;
          }
          // A jump starts at -12 and gains 1 on each frameCounter3 0 tick, turning into falling
          // once the speed becomes positive.
          if ((ninja1WantsJump[i]) && (ninja1State[i] == 0)) {
            ninja1WantsJump[i] = false;
            ninja1State[i] = 1;
            ninja1VelocityY[i] = -12;
          }

          // A standing walker walks through frames 0 to 3, stepping on frameCounter5 0.
          if (ninja1State[i] == 0) {
            ninja1VelocityY[i] = 0;
            if (GameCanvas.frameCounter5 == 0) {
              enemyFrames[i]++;
            }
            if (enemyFrames[i] > 3) {
              enemyFrames[i] = 0;
            }
          }

          if (ninja1State[i] == 1) {
            if (GameCanvas.frameCounter3 == 0) {
              ninja1VelocityY[i]++;
            }
            ninja1Y[i] += ninja1VelocityY[i];
            if (ninja1VelocityY[i] > 0) {
              ninja1State[i] = 2;
            }
            enemyFrames[i] = 4;
          }

          if (ninja1State[i] == 2) {
            if (GameCanvas.frameCounter3 == 0) {
              ninja1VelocityY[i]++;
            }
            ninja1Y[i] += ninja1VelocityY[i];
            enemyFrames[i] = 4;
          }
          GameCanvas.ninja1Sprites[i].setFrame(enemyFrames[i]);
          GameCanvas.ninja1Sprites[i].setPosition(ninja1X[i], ninja1Y[i]);
          GameCanvas.ninja1Sprites[i].paint(g);
        }

        // Contact is only tested for walkers in the left half of the screen, near the player.
        if ((ninja1X[i] < 160) && (hitCooldown == 0) && (health > 0)
            && (GameCanvas.ninja1Sprites[i].collidesWith(GameCanvas.playerSprite, false))) {

          playerState = 4;
          hitPending = true;

          hitCooldown = 1;
        }
      } else {

        // A knocked-out walker keeps falling until it is a full sprite height below the screen,
        // then it is no longer drawn.
        if (ninja1Y[i] < 240 + ninja1Height) {

          if (GameCanvas.frameCounter3 == 0) {
            ninja1VelocityY[i]++;
          }
          ninja1Y[i] += ninja1VelocityY[i];

          GameCanvas.ninja1Sprites[i].setFrame(ninja1DeadFrame);
          GameCanvas.ninja1Sprites[i].setPosition(ninja1X[i], ninja1Y[i]);
          GameCanvas.ninja1Sprites[i].paint(g);

        }
      }
    }
  }

  /**
   * Updates armoured ninja i at screen x. Contact strikes the player and shows frame 2, visibility
   * follows the screen range, and once knocked out (frame 3) it follows the same rise-and-fall arc
   * as a knocked shooter.
   */
  private static void updateArmoured(int i, int x) {
    if (ninja3Frames[i] != 3) {
      if ((x < 50 + playerWidth) && (x > -ninja3Width)
          && (GameCanvas.playerSprite.collidesWith(GameCanvas.ninja3Sprites[i], false))
          && (hitCooldown == 0)) {
        ninja3Frames[i] = 2;

        playerState = 4;
        hitPending = true;

        hitCooldown = 1;
      }
      if ((x < 320) && (x > -ninja3Width)
          && (GameCanvas.ninja3Sprites[i].getY() < 240)) {
        GameCanvas.ninja3Sprites[i].setVisible(true);
      } else {
        GameCanvas.ninja3Sprites[i].setVisible(false);
      }
    } else {
      if (GameCanvas.ninja3Sprites[i].isVisible()) {
        enemyFallTicks[i]++;
        enemyLift[i] += knockbackSpeed - enemyFallTicks[i];
      }
      if (GameCanvas.ninja3Sprites[i].getY() > 240) {
        GameCanvas.ninja3Sprites[i].setVisible(false);
      }
    }
  }

  /**
   * Advances the shared blink and pickup animations, then, for slots 0 to 28, moves shuriken slot
   * i, tests it against all three enemy kinds, and moves enemy projectile slot i.
   */
  private static void updateBullets(Graphics g) {
    if (GameCanvas.frameCounter5 == 0) {
      if (++pickupFrame > 4) {
        pickupFrame = 0;
      }
      if (++blinkFrame > 1) {
        blinkFrame = 0;
      }
    }

    // The frame is set once for every star drawn this frame, so a change to shurikenFrameBase made
    // below shows from the next frame.
    GameCanvas.starsSprite.setFrame(blinkFrame + shurikenFrameBase);

    for (int i = 0; i < 29; i++) {
      if (shurikenActive[i]) {
        // Stars fly 10 pixels per frame; from x 75 they pass 320 after 25 frames.
        shurikenX[i] += 10;

        if ((powerLevel != powerBasic) && (powerLevel != powerSpread)) {
          if ((powerLevel == powerStrong) || (powerLevel == powerMax)) {
            shurikenFrameBase = 2;
          }
        } else {
          shurikenFrameBase = 0;
        }

        // spread shots fly above and below the main one
        if ((powerLevel == powerSpread) || (powerLevel == powerMax)) {
          // The side stars move 5 pixels further from the main star each frame; after 10 frames
          // they are 50 above and 50 below it.
          shurikenSpread[i] += 5;
          GameCanvas.starsSprite.setPosition(shurikenX[i], shurikenY[i] - shurikenSpread[i]);
          GameCanvas.starsSprite.paint(g);
          GameCanvas.starsSprite.setPosition(shurikenX[i], shurikenY[i] + shurikenSpread[i]);
          GameCanvas.starsSprite.paint(g);
        }
        GameCanvas.starsSprite.setPosition(shurikenX[i], shurikenY[i]);
        GameCanvas.starsSprite.paint(g);

        // A star past the edge is retired, but this frame's hit tests below still run for it.
        if (shurikenX[i] > 320) {
          shurikenActive[i] = false;
          shurikenSpread[i] = 0;
        }

        // Hit boxes come from the enemy sprite's last painted position. The star's top-left point
        // must lie strictly inside the box.
        for (int l = 0; l < ninja1Count; l++) {
          if (ninja1State[l] != 3) {
            targetY = GameCanvas.ninja1Sprites[l].getY();
            targetX = GameCanvas.ninja1Sprites[l].getX();

            if ((shurikenX[i] > targetX) && (shurikenX[i] < targetX + ninja1Width)
                && (shurikenY[i] > targetY) && (shurikenY[i] < targetY + ninja1Height)) {
              shurikenActive[i] = false;
              shurikenSpread[i] = 0;
              ninja1State[l] = 3;
              spawnEffect(targetX, targetY, true, false);
              score += 100;
              ninja1VelocityY[l] = -5;
              GameCanvas.enemyHitSound = true;
            }

            // At the spread and max levels, each side star can also knock out the walker; any hit
            // retires the whole shuriken slot.
            if (((powerLevel == powerSpread) || (powerLevel == powerMax))
                && (shurikenX[i] > targetX) && (shurikenX[i] < targetX + ninja1Width)) {
              if ((shurikenY[i] - shurikenSpread[i] > targetY)
                  && (shurikenY[i] - shurikenSpread[i] < targetY + ninja1Height)) {
                shurikenActive[i] = false;
                shurikenSpread[i] = 0;
                ninja1State[l] = 3;
                spawnEffect(targetX, targetY, true, false);
                score += 100;
                ninja1VelocityY[l] = -5;
                GameCanvas.enemyHitSound = true;
              }
              if ((shurikenY[i] + shurikenSpread[i] > targetY)
                  && (shurikenY[i] + shurikenSpread[i] < targetY + ninja1Height)) {
                shurikenActive[i] = false;
                shurikenSpread[i] = 0;
                ninja1State[l] = 3;
                spawnEffect(targetX, targetY, true, false);
                score += 100;
                ninja1VelocityY[l] = -5;
                GameCanvas.enemyHitSound = true;
              }
            }
          }
        }

        // Shooters are tested over the drawn columns. The r < 100 test keeps the index within the
        // 100-entry arrays.
        for (int r = firstSegment; r < lastSegment + 1; r++) {
          if ((r < 100)
              && (GameCanvas.ninja2Sprites[r].isVisible()) && (enemyFrames[r] != 2)) {
            targetY = GameCanvas.ninja2Sprites[r].getY();
            targetX = GameCanvas.ninja2Sprites[r].getX();

            if ((shurikenX[i] > targetX) && (shurikenY[i] > targetY)
                && (shurikenX[i] < targetX + ninja2Width)
                && (shurikenY[i] < targetY + ninja2Height)) {
              shurikenActive[i] = false;
              shurikenSpread[i] = 0;
              enemyFrames[r] = 2;
              ninja2Fired[r] = false;
              spawnEffect(targetX, targetY, true, false);
              score += 100;
              GameCanvas.enemyHitSound = true;
            }
            if (((powerLevel == powerSpread) || (powerLevel == powerMax))
                && (shurikenX[i] > targetX) && (shurikenX[i] < targetX + ninja2Width)) {
              if ((shurikenY[i] - shurikenSpread[i] > targetY)
                  && (shurikenY[i] - shurikenSpread[i] < targetY + ninja2Height)) {
                shurikenActive[i] = false;
                shurikenSpread[i] = 0;
                enemyFrames[r] = 2;
                ninja2Fired[r] = false;
                spawnEffect(targetX, targetY, true, false);
                score += 100;
                GameCanvas.enemyHitSound = true;
              }
              if ((shurikenY[i] + shurikenSpread[i] > targetY)
                  && (shurikenY[i] + shurikenSpread[i] < targetY + ninja2Height)) {
                shurikenActive[i] = false;
                shurikenSpread[i] = 0;
                enemyFrames[r] = 2;
                ninja2Fired[r] = false;
                spawnEffect(targetX, targetY, true, false);
                score += 100;
                GameCanvas.enemyHitSound = true;
              }
            }
          }
        }

        // armoured ninjas only fall to the stronger shots, weaker ones bounce off
        for (int r = firstSegment; r < lastSegment + 1; r++) {
          if ((r < 100)
              && (GameCanvas.ninja3Sprites[r].isVisible()) && (ninja3Frames[r] != 3)) {
            targetY = GameCanvas.ninja3Sprites[r].getY();
            targetX = GameCanvas.ninja3Sprites[r].getX();

            if ((shurikenX[i] > targetX) && (shurikenX[i] < targetX + ninja3Width)
                && (shurikenY[i] > targetY) && (shurikenY[i] < targetY + ninja3Height)) {
              // The main star knocks out an armoured ninja only above powerSpread, scoring 300.
              // Weaker hits show frame 1 and a small effect at the star, and the star is lost.
              if (powerLevel > powerSpread) {
                shurikenActive[i] = false;
                shurikenSpread[i] = 0;
                ninja3Frames[r] = 3;
                spawnEffect(targetX, targetY, true, false);
                score += 300;
                GameCanvas.enemyHitSound = true;
              } else {
                ninja3Frames[r] = 1;
                shurikenActive[i] = false;
                shurikenSpread[i] = 0;
                spawnEffect(shurikenX[i], shurikenY[i], false, false);
              }
            }
            if (((powerLevel == powerSpread) || (powerLevel == powerMax))
                && (shurikenX[i] > targetX) && (shurikenX[i] < targetX + ninja3Width)) {
              if ((shurikenY[i] - shurikenSpread[i] > targetY)
                  && (shurikenY[i] - shurikenSpread[i] < targetY + ninja3Height)) {
                // Side stars knock out armoured ninjas only at powerMax; at powerSpread they are
                // deflected.
                if (powerLevel == powerMax) {
                  shurikenActive[i] = false;
                  shurikenSpread[i] = 0;
                  ninja3Frames[r] = 3;
                  spawnEffect(targetX, targetY, true, false);
                  score += 300;
                  GameCanvas.enemyHitSound = true;
                } else {
                  ninja3Frames[r] = 1;
                  shurikenActive[i] = false;
                  shurikenSpread[i] = 0;
                  spawnEffect(shurikenX[i], shurikenY[i], false, false);
                }
              }
              if ((shurikenY[i] + shurikenSpread[i] > targetY)
                  && (shurikenY[i] + shurikenSpread[i] < targetY + ninja3Height)) {
                if (powerLevel == powerMax) {
                  shurikenActive[i] = false;
                  shurikenSpread[i] = 0;
                  ninja3Frames[r] = 3;
                  spawnEffect(targetX, targetY, true, false);
                  score += 300;
                  GameCanvas.enemyHitSound = true;
                } else {
                  ninja3Frames[r] = 1;
                  shurikenActive[i] = false;
                  shurikenSpread[i] = 0;
                  spawnEffect(shurikenX[i], shurikenY[i], false, false);
                }
              }
            }
          }
        }
      }

      // enemy projectiles
      if (projectileY[i] > 0) {
        projectileX[i] -= 8;
        GameCanvas.enemyShotSprite.setPosition(projectileX[i], projectileY[i]);
        GameCanvas.enemyShotSprite.setFrame(blinkFrame);
        GameCanvas.enemyShotSprite.paint(g);
        // A projectile in the player's height band is cancelled together with shuriken slot i + 1
        // when that shuriken is on screen ahead of it and the projectile overlaps the stars sprite
        // where it was last painted.
        if ((projectileY[i] > playerY) && (projectileY[i] < playerY + playerHeight)
            && (projectileX[i] < shurikenX[i + 1]) && (shurikenX[i + 1] < 320)
            && (shurikenX[i + 1] > 0)
            && (GameCanvas.enemyShotSprite.collidesWith(GameCanvas.starsSprite, false))) {
          spawnEffect(shurikenX[i + 1], shurikenY[i + 1], false, false);
          projectileY[i] = -100;
          shurikenY[i + 1] = -100;
          shurikenActive[i + 1] = false;
        }
        // A projectile leaving the left edge frees its slot and advances the shared shotIndex.
        if (projectileX[i] < 0) {
          projectileY[i] = -100;
          shotIndex++;
          if (shotIndex >= 30) {
            shotIndex = 0;
          }
        }
        // A projectile reaching the player registers a hit without checking hitCooldown.
        if ((projectileX[i] < 50 + playerWidth) && (projectileY[i] > 0)
            && (GameCanvas.enemyShotSprite.collidesWith(GameCanvas.playerSprite, false))) {
          projectileY[i] = -100;
          playerState = 4;
          hitPending = true;
        }
      }
    }
  }

  /**
   * Draws the lower ground strip and its edge pieces for the drawn columns. Past the last layer
   * column it draws plain ground, runs the goal timer and completes the level, then shows the
   * completion message.
   */
  private static void renderSegments(Graphics g) {

    for (int i = firstSegment; i < lastSegment + 1; i++) {

      if (lastSegment + 1 < levelLength) {
        if ((groundLayer[i] == 6) && (!flatGround)) {
          // Anchor 36 puts the strip's bottom at y 254, 14 pixels below the screen, under the
          // floor tiles drawn by render.
          g.drawImage(GameCanvas.groundImage,
              (i * tileWidth) - scrollX, 254, 36);
          // A right edge piece goes on a gap column that follows ground. The range test above
          // keeps i + 1 inside the layer.
          if (groundLayer[i + 1] == 0) {
            g.drawImage(GameCanvas.groundRightEdgeImage,
                ((i + 1) * tileWidth) - scrollX, 254,
                36);
          }
          // i > 1 keeps i - 1 at 1 or more, so the first two columns never get a left edge piece.
          if (i > 1) {
            if (groundLayer[i - 1] == 0) {
              g.drawImage(GameCanvas.groundLeftEdgeImage,
                  ((i - 1) * tileWidth) - scrollX, 254,
                  36);
            }
          }
        }
        // Set for the last two range positions before the end; for example, with levelLength 100,
        // when lastSegment + 1 is 98 or 99.
        if (lastSegment + 1 > levelLength - 3) {
          nearLevelEnd = true;
          shooting = false;
        }
      } else {

        if (!flatGround) {
          g.drawImage(GameCanvas.groundImage,
              (i * tileWidth) - scrollX, 254, 36);
        } else {
          g.drawImage(GameCanvas.groundImage,
              (i * tileWidth) - scrollX, floorY, 20);
        }

        if (!levelComplete) {
          // Past the layers, the player is snapped to the floor once their feet reach it, and
          // goalTimer counts those frames.
          if (playerY >= floorY - playerHeight) {

            reachedGoal = true;
            wasAirborne = false;

            playerState = 1;

            playerY = floorY - playerHeight;

            goalTimer++;
          }

          // After 80 goal frames the level completes, the player is parked at the screen bottom,
          // and progress is saved unless level select is unlocked.
          if (goalTimer >= 80) {
            nearLevelEnd = false;
            playerState = 0;

            GameCanvas.playerSprite.setPosition(50, 240
                - playerHeight);

            levelComplete = true;

            playerFrame = 0;
            messageTimer = 0;

            if (!GameCanvas.levelSelectUnlocked) {
              saveProgress();
              GameCanvas.hasSavedGame = true;
            }
          }
        }
      }

    }

    if (levelComplete) {
      TextRenderer.draw(g, 1, Labels.resultTexts[8][Language.languageId], 160, 96, 17, -1);
      drawFlash(g, 96, TextRenderer.fontHeights[0]);
      if (messageTimer < 30) {
        messageTimer += 1;
      } else {
        GameCanvas.drawOkButton(g);
      }
    }
  }

  /**
   * Rewrites the continues store for a life count of 1 to 10: it deletes the store, reloads it,
   * then saves under the record name for that count; other counts write nothing. Reassigning lives
   * afterwards leaves it equal to the count the branch matched, whatever the calls did to it.
   */
  public static void saveContinues() {

    if (GameCanvas.lives == 1) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues1");
      GameCanvas.lives = 1;
    } else if (GameCanvas.lives == 2) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues2");
      GameCanvas.lives = 2;
    } else if (GameCanvas.lives == 3) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues3");
      GameCanvas.lives = 3;
    } else if (GameCanvas.lives == 4) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues4");
      GameCanvas.lives = 4;
    } else if (GameCanvas.lives == 5) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues5");
      GameCanvas.lives = 5;
    } else if (GameCanvas.lives == 6) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues6");
      GameCanvas.lives = 6;
    } else if (GameCanvas.lives == 7) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues7");
      GameCanvas.lives = 7;
    } else if (GameCanvas.lives == 8) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues8");
      GameCanvas.lives = 8;
    } else if (GameCanvas.lives == 9) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues9");
      GameCanvas.lives = 9;
    } else if (GameCanvas.lives == 10) {
      GameCanvas.deleteContinuesStore();
      GameCanvas.loadContinues();
      GameCanvas.saveContinues("continues10");
      GameCanvas.lives = 10;
    }
  }

  /**
   * Rewrites the progress store for levels 0 to 14: it deletes, reloads, then saves under a fixed
   * record name per level and restores gameLevel. Level 14 also unlocks level select, which stops
   * renderSegments from saving progress again.
   */
  public static void saveProgress() {
    if (GameCanvas.gameLevel == 0) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level12");
      GameCanvas.gameLevel = 0;
    } else if (GameCanvas.gameLevel == 1) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level13");
      GameCanvas.gameLevel = 1;
    } else if (GameCanvas.gameLevel == 2) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level14");
      GameCanvas.gameLevel = 2;
    } else if (GameCanvas.gameLevel == 3) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level15");
      GameCanvas.gameLevel = 3;
    } else if (GameCanvas.gameLevel == 4) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level21");
      GameCanvas.gameLevel = 4;
    } else if (GameCanvas.gameLevel == 5) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level22");
      GameCanvas.gameLevel = 5;
    } else if (GameCanvas.gameLevel == 6) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level23");
      GameCanvas.gameLevel = 6;
    } else if (GameCanvas.gameLevel == 7) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level24");
      GameCanvas.gameLevel = 7;
    } else if (GameCanvas.gameLevel == 8) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level25");
      GameCanvas.gameLevel = 8;
    } else if (GameCanvas.gameLevel == 9) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level31");
      GameCanvas.gameLevel = 9;
    } else if (GameCanvas.gameLevel == 10) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level32");
      GameCanvas.gameLevel = 10;
    } else if (GameCanvas.gameLevel == 11) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level33");
      GameCanvas.gameLevel = 11;
    } else if (GameCanvas.gameLevel == 12) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level34");
      GameCanvas.gameLevel = 12;
    } else if (GameCanvas.gameLevel == 13) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("level35");
      GameCanvas.gameLevel = 13;
    } else if (GameCanvas.gameLevel == 14) {
      GameCanvas.deleteMemoryStore();
      GameCanvas.loadLevel();
      GameCanvas.saveLevel("levelFinal");
      GameCanvas.gameLevel = 14;
      GameCanvas.levelSelectUnlocked = true;
    }
  }

  /**
   * Clears the current slot, advances the ring cursor with a wrap at 10, and fills the new slot.
   * Because render draws only the newest slot, each spawn replaces the effect being shown. x is
   * shifted left by half the player's width or half a star's width.
   */
  private static void spawnEffect(int x, int y, boolean large, boolean centerOnPlayer) {
    effectFrame[effectIndex] = 0;
    effectActive[effectIndex] = false;
    effectLarge[effectIndex] = false;

    if (++effectIndex == 10) {
      effectIndex = 0;
    }
    effectX[effectIndex] = x;
    if (centerOnPlayer) {
      effectX[effectIndex] -= playerWidth >> 1;
    } else {
      effectX[effectIndex] -= shurikenWidth >> 1;
    }

    effectY[effectIndex] = y;
    effectActive[effectIndex] = true;
    if (large) {
      effectLarge[effectIndex] = true;
    }
  }

  /**
   * Draws a white band at y 96 on every other call. Each draw insets it by one more pixel from top
   * and bottom; for example, with height 16 the bands are 16, 14, 12 and so on. flashOffset is
   * only reset when the level loads.
   */
  private static void drawFlash(Graphics g, int y, int height) {
    flashToggle = !flashToggle;

    if ((flashOffset >= 0) && (flashToggle)) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 96 + flashOffset, 320, height - (flashOffset << 1));
      flashOffset += 1;
    }
  }
}
