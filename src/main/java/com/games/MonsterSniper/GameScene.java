/*
 * Runs a touch game built on a fixed pool of 90 Sprite actors, where presses on enemies score
 * points, and a screen state machine that drawFrame steps once per frame. Each screen step
 * (loading, splash, title, level map, stage load, play, exit) moves itself on with setScreenState.
 * Most moves first run a fade whose progress is counted in GameState.touchMode, which drawTitle,
 * updateMapScreen and drawGame reset to 0 every frame. Touches enter through onTouchEvent, which
 * routes them by GameState.inputScreen to handlers that mostly only set selectedIndex; the
 * per-frame panel methods then grow selectTimer, bounce the chosen button and act once the timer
 * passes a threshold. spawnEnemy and splitUnit fill slots 0–44, every other spawner fills 45–89,
 * and nearly all state is shared through static fields of GameState and SaveData, with chainCount
 * at 1 holding back much of the touch and back-key handling while panels animate.
 */
package com.games.MonsterSniper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.p;
import com.rabbit.gbd.c_2;

@SuppressLint("NewApi")
public class GameScene {

    private static long       startTime;
    /**
     * Pool of 90 reusable actors created by the constructor. Spawners take the first slot whose
     * active flag is false and never grow the array. Being static, it is shared by every method
     * here, and constructing another GameScene replaces the whole pool.
     */
    public static Sprite[]     actors;
    /**
     * Created by the constructor; the code below reads and writes GameState through its static
     * fields rather than through this instance.
     */
    public static GameState    state;
    /**
     * Built around this scene in the constructor and handed to c_2.f.a by initGame, so initGame
     * must run after construction.
     */
    private static StateListener listener;

    /**
     * Ten ids indexed by one decimal digit 0–9; drawGemCounter looks up each digit of the gem
     * count here.
     */
    private static final int[] coinDigitIds       = new int[] { 80, 81, 82, 83, 84, 85, 86, 87, 88, 89 };
    /**
     * Price digit ids for a shop item that can be bought now, with inactiveDigitIds below as the
     * other set; drawShop indexes both by the digit it needs, so index 0 then index 8 spells the
     * price 08.
     */
    private static final int[] activeDigitIds     = new int[] { 656, 657, 658, 659, 660, 661, 662, 663, 664, 665 };
    private static final int[] inactiveDigitIds = new int[] { 673, 674, 675, 676, 677, 678, 679, 680, 681, 682 };
    /**
     * Indexed by the tens and units digits of the level number that drawGame places in the top
     * bar.
     */
    public static final int[] levelDigitIds = new int[] { 96, 97, 98, 99, 100, 101, 102, 103, 104, 105 };
    /**
     * Eleven rows of three ids; drawBanner takes row bannerIndex and places its three ids at three
     * heights around y 360, scaled by powerupTimer.
     */
    public static final int[][] bannerFrameIds = new int[][] { { 691, 702, 713 }, { 693, 704, 715 }, { 701, 712, 723 }, { 692, 703, 714 }, { 694, 705, 716 }, { 695, 706, 717 }, { 696, 707, 718 }, { 697, 708, 719 }, { 698, 709, 720 }, { 699, 710, 721 }, { 700, 711, 722 } };
    /**
     * One-based level numbers. Code compares levelNumber with bannerLevels[i] − 1, so level
     * indices 0, 2, 3, 5, 10 and so on trigger a banner, and computeStageStats uses
     * bannerLevels[2] − 1, which is 3, as the first level with bonus slots.
     */
    public static final int[] bannerLevels = new int[] { 1, 3, 4, 6, 11, 16, 21, 26, 36, 46, 56 };
    /**
     * Rows 0–2 are the three item buttons and row 3 the close button. handleShopTouch and drawShop
     * index this and shopButtonIds with selectedIndex − 1, so selectedIndex 4 means close.
     */
    public static final int[][] shopButtonPositions = new int[][] { { 361, 270 }, { 361, 374 }, { 361, 478 }, { 239, 587 } };
    public static final int[] shopButtonIds = new int[] { 666, 666, 666, 641 };
    /**
     * Indexed directly by an item count in drawGame, so a held count must stay within 0–9 to have
     * an entry.
     */
    private static final int[] itemCountDigitIds = new int[] { 80, 81, 82, 83, 84, 85, 86, 87, 88, 89 };
    /**
     * Digit ids for drawScore, indexed by one decimal digit.
     */
    private static final int[] scoreDigitIds   = new int[] { 70, 71, 72, 73, 74, 75, 76, 77, 78, 79 };
    /**
     * The three HUD item slots. handlePlayTouch tests presses against these with itemSlotIds, and
     * drawGame adds the bottom bar's slide offset offsetA to each y.
     */
    public static final int[][] itemSlotPositions = new int[][] { { 315, 28 }, { 382, 28 }, { 447, 28 } };
    public static final int[] itemSlotIds = new int[] { 58, 59, 60 };
    /**
     * spawnEnemy and splitUnit pick an entry using com.rabbit.gbd.math.c.a(10) as the index.
     */
    public static final int[] wanderDelays = new int[] { 120, 160, 200, 240, 280, 320, 360, 400, 440, 480, 520, 560 };
    /**
     * Indexed by backgroundIndex, which selectBackground sets to 0–2 on map 0 and to 3–5 on map 1
     * while holdTimer is 0.
     */
    public static final String[] backgroundTextures = new String[] { "bj0.tex", "bj1.tex", "bj2.tex", "bj0.tex", "bj1.tex", "bj2.tex", "bj0.tex", "bj1.tex", "bj2.tex" };
    private static final int[] overlayIds = new int[] { 781, 781, 781, 781, 781, 781, 781, 781, 781, 781 };
    private static final int[] extraOffsets = new int[] { 398, 398 };
    public static final int[] emptyIds = new int[0];
    /**
     * The three rate-prompt buttons; the index of the pressed one, as selectedIndex − 1, becomes
     * the choice passed to handleDialogChoice.
     */
    public static final int[][] dialogButtonPositions = new int[][] { { 113, 494 }, { 243, 494 }, { 373, 494 } };
    public static final int[] dialogButtonIds = new int[] { 688, 687, 689 };
    public static final int[] dialogButtonAltIds = new int[] { 688, 688, 688 };
    /**
     * Title-screen buttons, indexed like handleMenuCommand's cases. checkMenuButtons and drawTitle
     * skip index 1, and the press test only covers indices 0–4.
     */
    private static final int[][] menuButtonPositions = new int[][] { { 240, 296 }, { 240, 296 }, { 434, 659 }, { 36, 668 }, { 36, 597 }, { 36, 682 } };
    private static final int[] menuButtonIds = new int[] { 638, 638, 637, 634, 632, 636 };

    static final int[][] popupPositions = new int[][] { { 160, 300 }, { 288, 156 } };
    static final int[] popupOffsets = new int[] { 398, 398 };
    /**
     * Five pause-panel buttons: indices 0–2 are the actions that close the panel, 3 toggles sound
     * and 4 toggles music, matching handlePauseAction's cases.
     */
    static final int[][] pauseButtonPositions = new int[][] { { 152, 470 }, { 239, 470 }, { 328, 470 }, { 340, 290 }, { 340, 363 } };
    static final int[] pauseButtonIds = new int[] { 131, 132, 133, 138, 139 };

    static final int[] pauseButtonAltIds = new int[] { 134, 135, 136, 140, 141 };

    // Screen shake offsets, indexed by the shake timer
    private static int[] shakeOffsets = new int[] { 0, -1, 1, -2, 2, -1, 1, -2, 2, -2, 2, -1, 1, -2, 2, -1, 1, 0, 0, 0, 0 };

    private final static SpriteController spareController = null;
    private final static String spareLabel = null;

    /**
     * The step drawFrame runs. setScreenState writes it, and a new value takes effect on the next
     * drawFrame, since this frame's branch has already been chosen.
     */
    public static int           screenState = 0;
    /**
     * Set by resetStartTime at construction; isIdleTooLong compares currentTime with it so the
     * splash can end after 3 s.
     */
    private long              lastTime;
    private long              currentTime;
    /**
     * Set by setBackPressed while on the title screen; onBackKey ignores the back key on that
     * screen while it is true and then clears it.
     */
    boolean                    backPressed      = false;
    public float              frameTime        = 0.0F;

    /**
     * Must run before any method that touches actors or listener, since both static fields start
     * out null. All 90 Sprites are created here so spawners only reuse them.
     */
    public GameScene() {
        state = new GameState();
        actors = new Sprite[90];
        listener = new StateListener(this);
        for (int i = 0; i < 90; i++) {
            actors[i] = new Sprite();
        }
        screenState = 0;
        resetStartTime();
    }

    /**
     * Returns 1 when two circles touch or overlap and 0 otherwise, comparing the squared distance
     * with the squared sum of radii so no square root is needed. For centers (0,0) and (60,50)
     * with radii 40 and 40: 3600 + 2500 = 6100, which is at most 6400, so the result is 1.
     */
    public static int circlesOverlap(int x, int y, int xTarget, int yTarget, int box2Radius, int box1Radius) {
        int deltaX;
        int deltaY;

        deltaX = Math.abs(x - xTarget);
        deltaY = Math.abs(y - yTarget);
        return (((deltaX * deltaX) + (deltaY * deltaY)) <= ((box2Radius + box1Radius) * (box2Radius + box1Radius)) ? 1 : 0);
    }

    /**
     * Draws the score. The shown value climbs toward score by scoreStep per frame and is
     * clamped there, so it never passes the target.
     */
    private void drawScore(float dt, int offsetX, int offsetY) {
        // Holds the digits left to right once leading zeros are skipped; only the first count
        // entries are read.
        int[] digits = new int[10];
        for (int i = 0; i <= 9; i++) {
            digits[i] = 0;
        }
        // scoreTicks grows by 60 per second of dt.
        GameState.scoreTicks += 30.0F * dt * 2.0F;
        // Any int modulo 1 is 0, so this branch runs on every call and the shown score climbs by
        // 10 per frame.
        if ((int) GameState.scoreTicks % 1 == 0) {
            GameState.scoreStep = 10.0F;
        }
        // For a shown score of 1230 and a target of 1235 the step gives 1240, which the check
        // below brings back to 1235 while setting the step to 0.
        GameState.shownScore = (int) (GameState.shownScore + GameState.scoreStep);
        if (GameState.shownScore >= GameState.score) {
            GameState.shownScore = GameState.score;
            GameState.scoreStep = 0.0F;
        }
        int value = GameState.shownScore;
        // divisor and modulus walk down by powers of ten so that value % modulus / divisor
        // isolates one digit for places 8 to 1.
        int divisor = 100000000;
        int modulus = 1000000000;
        int started = 0;
        int count = 0;
        // Split the shown score into digits, skipping leading zeros
        for (int pos = 9; pos >= 0; pos--) {
            int digit;
            // Place 9 needs only value / 10^9, since no higher digit exists, and place 0 needs
            // only value % 10.
            if (pos == 9) {
                digit = value / modulus;
            } else if (pos == 0) {
                digit = value % 10;
            } else {
                digit = value % modulus / divisor;
            }
            // started also turns on at place 0, so a value of 0 yields the single digit 0 instead
            // of nothing. For 4075 it turns on at place 3, storing 4, 0, 7, 5 with count 4.
            if (digit > 0 && started == 0 || pos == 0) {
                started = 1;
            }
            if (started == 1) {
                digits[count] = digit;
                count++;
            }
            // The starting pair already fits place 8, so it is not shrunk after place 9.
            if (pos != 9) {
                divisor /= 10;
                modulus /= 10;
            }
        }
        // Digits step 12 px, so starting at 221 − (count − 1) × 6 keeps the midpoint of the first
        // and last digit at 221; four digits start at 203 and end at 239.
        int x = 221 - (count - 1) * 6;
        // Follows paramF, the top bar offset that slideHud moves from −200 to 0, so the score
        // slides in with the bar.
        int y = (int) (GameState.paramF + 38.0F);
        int advance = 0;
        for (int i = 0; i < count; i++) {
            c_2.f.a(scoreDigitIds[digits[i]], x + advance + offsetX, y + offsetY, 7, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            advance += 12;
        }
    }

    /**
     * One bounce per selection: dialogSpeed grows from 1.0 while itemCount is 0, and once it
     * reaches 1.3 itemCount becomes 1 and the speed shrinks back to a floor of 1.0, where it
     * stays. The value is passed as both scale arguments. The state is shared, so only one
     * bouncing icon runs at a time, and resetBounce restores itemCount 0 and speed 1.0 for the
     * next selection.
     */
    public static void drawBouncingIcon(float f, int textureId, int layer, float x, float y, int visible) {

        if (GameState.itemCount == 0) {
            // 2.02 per second of dt; from 1.0 the speed reaches 1.3 in about 0.15 s.
            GameState.dialogSpeed = (float) (GameState.dialogSpeed + ((1.01 * f) * 2.0));
        } else {
            GameState.dialogSpeed = (float) (GameState.dialogSpeed - ((1.01 * f) * 2.0));
        }
        if (GameState.dialogSpeed >= 1.3f) {
            GameState.itemCount = 1;
        }
        if (GameState.dialogSpeed <= 1.0f) {
            GameState.dialogSpeed = 1.0f;
        }
        // With visible 0 the animation state still advances, which drawMapButtons relies on for
        // its level selection.
        if (visible == 1) {
            c_2.f.a(textureId, x, y, layer, 1.0f, 1.0f, 1.0f, 1.0f, GameState.dialogSpeed, GameState.dialogSpeed, 0.0f, false, false);
        }
    }

    public static final void setScreenState(int state) {
        screenState = state;
    }

    @SuppressWarnings("static-access")
    private static void handlePauseAction(int activeIndex, float f) {

        // activeIndex is the chosen pause button, 0–4 from drawPausePanel. Each branch that closes
        // the panel sets panelMode 0 and touchActive 1, and every branch clears chainCount so
        // input resumes.
        switch (activeIndex) {
        // Button 0 moves to screen 6, where loadStage sets up levelNumber again, so the current
        // level restarts. SpriteController.setState(0) is called only while holdTimer is nonzero.
        case 0x0000:
            GameScene.setScreenState(6);
            GameState.panelMode = 0;
            GameState.touchActive = 1;
            if (GameState.holdTimer != 0) {
                SpriteController.setState(0);
            }
            com.MoreGames.API.a.f();
            GameState.chainCount = 0;
            break;

        // Button 1 returns to the map through openMap on screen 4.
        case 0x0001:
            GameScene.setScreenState(4);
            GameState.panelMode = 0;
            GameState.touchActive = 1;

            if (GameState.holdTimer != 0) {
                SpriteController.setState(0);
            }
            com.MoreGames.API.a.f();
            GameState.chainCount = 0;

            // Making newestLevel equal announcedLevel lets spawnMapUnits spawn the squad actor
            // instead of announcing a new level.
            GameState.newestLevel = GameState.unlockedLevel;
            GameState.announcedLevel = GameState.unlockedLevel;
            break;

        // Button 2 only closes the panel, so play resumes on the current level.
        case 0x0002:
            GameState.panelMode = 0;
            GameState.touchActive = 1;
            com.MoreGames.API.a.f();
            GameState.chainCount = 0;

            break;

        // Button 3 flips the sound flag, stores it in SaveData.soundOn and passes it to c_2.e.a;
        // the panel stays open.
        case 0x0003:
            if (GameState.soundEnabled == true) {
                GameState.soundEnabled = false;
            } else if (GameState.soundEnabled == false) {
                GameState.soundEnabled = true;
            }
            SaveData.soundOn = GameState.soundEnabled;
            if (GameState.soundEnabled == true) {
                c_2.e.a(true);
            } else {
                c_2.e.a(false);
            }
            GameState.chainCount = 0;

            break;

        // Button 4 flips the music flag, stores it in SaveData.musicOn and calls
        // SoundManager.resumeMusic; the panel stays open.
        case 0x0004:
            GameState.chainCount = 0;
            if (GameState.musicEnabled == true) {
                GameState.musicEnabled = false;
            } else if (GameState.musicEnabled == false) {
                GameState.musicEnabled = true;
            }
            SaveData.musicOn = GameState.musicEnabled;
            SoundManager.resumeMusic();

            break;

        case 0x0005:
            GameState.chainCount = 0;

            GameState.panelMode = 0;
            GameState.touchActive = 1;
            GameState.phase = 1;
            break;

        default:
            break;
        }
    }

    /**
     * Adds score for a hit at (x, y). Mode 0 also spawns a new actor on sequence 22 at that spot
     * in the first free slot 45–89 and scores by chain length; any other mode adds a flat
     * levelThresholds[0] × 10 and leaves the chain alone.
     */
    public static void scoreHit(int x, int y, int mode) {
        int level = 21;

        if (mode == 0) {
            for (int slot = 45; slot < 90; slot++) {
                if (actors[slot].active)
                    continue;
                // variant 0 selects variantFrames[0] as the frame table set just below.
                actors[slot].variant = 0;
                actors[slot].spawn(x, y, 0.0F);
                actors[slot].setFrameTable(SpriteController.variantFrames[actors[slot].variant]);
                actors[slot].setSequenceTable(SpriteController.defaultSequences);
                SpriteController myController = new SpriteController(actors[slot]);
                actors[slot].setListener(myController);
                actors[slot].layer = 7;
                // Every spawner stores the slot in lastFrameIndex; drawGame reads it back to look
                // up the actor by slot.
                actors[slot].lastFrameIndex = slot;
                actors[slot].queueSequence(22, 0);
                actors[slot].loopMode = 1;
                actors[slot].scaleX = 0.8f;
                actors[slot].scaleY = 0.8f;
                actors[slot].hitTimer = 20.0f;
                // chainLength is the running chain of hits. resolveHits sets it back to 0 when a
                // press lands on nothing.
                GameState.chainLength++;
                actors[slot].chain = GameState.chainLength;
                int chain = actors[slot].chain;
                // level equals the chain, capped at 21, so levelThresholds needs at least 22
                // entries. For example, the third hit in a row gives level 3, and score
                // grows by levelThresholds[3] × 10.
                if (chain < 21) {
                    level = chain;
                }
                // From the second hit of a chain on, comboHits rises once per hit.
                if (level >= 2) {
                    GameState.comboHits++;
                }
                int current = GameState.score;
                GameState.score = SpriteController.levelThresholds[level] * 10 + current;
                return;
            }
            // With every slot from 45 to 89 in use, mode 0 returns here with no actor, no chain
            // step and no score.
            return;
        }
        // The mode used by resolveHits for barrier explosions.
        GameState.score += SpriteController.levelThresholds[0] * 10;
    }

    /**
     * Puts one enemy of the given type in the first free slot 0–44 at x with y 40; with all 45
     * enemy slots busy nothing spawns. spawnWaveUnits passes the layout entry's count field as
     * column.
     */
    public static void spawnEnemy(int type, int x, int row, int column) {
        int slot = 0;

        while (slot < 45) {
            if (actors[slot].active) {
                slot++;
                continue;
            }

            // 4095 is the all-ones value of the 12-bit x field in a layout entry and asks for x =
            // c.a(360) + 60 instead of a fixed position.
            int spawnX = x == 4095 ? com.rabbit.gbd.math.c.a(360) + 60 : x;
            actors[slot].spawn(spawnX, 40.0F, 0.0F);
            // Types 11, 13, 14 and any value above 15 match no case and get no setFrameTable call
            // here.
            switch (type) {

            case 0:
                actors[slot].setFrameTable(SpriteController.walkerFrames[0]);
                break;
            case 1:
                actors[slot].setFrameTable(SpriteController.runnerFrames[0]);
                break;
            case 2:
                actors[slot].setFrameTable(SpriteController.shooterFrames[0]);
                break;
            case 3:
                actors[slot].setFrameTable(SpriteController.brawlerFrames[0]);
                break;
            case 4:
                // Types 4 and 7 also get a starting hitTimer, c.a(10) + 20 and c.a(50) + 40.
                actors[slot].hitTimer = com.rabbit.gbd.math.c.a(10) + 20;
                actors[slot].setFrameTable(SpriteController.bruteFrames[0]);
                break;
            case 5:
                actors[slot].setFrameTable(SpriteController.sprinterFrames[0]);
                break;
            case 6:
                actors[slot].setFrameTable(SpriteController.flyerFrames[0]);
                break;
            case 7:
                actors[slot].hitTimer = com.rabbit.gbd.math.c.a(50) + 40;
                actors[slot].setFrameTable(SpriteController.crawlerFrames[0]);
                break;
            case 8:
                actors[slot].setFrameTable(SpriteController.sniperFrames[0]);
                break;
            case 9:
                actors[slot].setFrameTable(SpriteController.dropFrames[0]);
                break;
            case 10:
                actors[slot].setFrameTable(SpriteController.bossFrames[0]);
                break;
            case 12:
                actors[slot].setFrameTable(SpriteController.hulkFrames[0]);
                break;
            case 15:
                actors[slot].setFrameTable(SpriteController.ghostFrames[0]);
                break;
            default:
                break;
            }
            actors[slot].enemyType = type;
            actors[slot].setSequenceTable(SpriteController.defaultSequences);
            SpriteController myController = new SpriteController(actors[slot]);
            actors[slot].setListener(myController);
            actors[slot].layer = 2;
            actors[slot].lastFrameIndex = slot;
            actors[slot].loopMode = 1;
            actors[slot].scaleX = 1.0f;
            actors[slot].scaleY = 1.0f;
            actors[slot].speedScale = 0;
            actors[slot].wanderDelay = wanderDelays[com.rabbit.gbd.math.c.a(10)];
            // The type doubles as the first sequence id, except that type 10 starts sequence 32
            // and type 15 sequence 34. resolveHits only takes sequences up to 9 and 12, 28 and 32
            // as touch targets.
            if ((type != 10) && (type != 15)) {
                actors[slot].queueSequence(type, 0);
            } else if (type == 10) {
                actors[slot].queueSequence(32, 0);
            } else {
                actors[slot].queueSequence(34, 0);
            }
            // Group 2 marks the actor as a touch target for resolveHits; a hit there moves it to
            // group 1.
            actors[slot].collisionGroup = 2;
            actors[slot].row = row;

            // Type 8 takes its y from row and column instead of 40 and goes on layer 1: row 2,
            // column 5 gives (32 + 5) × 3 + 120 = 231. separateUnits puts a non-overlapping actor
            // back on layer 2 unless its fixedLayer is 1.
            if (type == 8) {
                actors[slot].posY = ((row << 4) + column) * 3 + 120;
                actors[slot].layer = 1;
            }
            // Type 1 with column 2 gets speedScale 1; every other enemy starts at 0.
            if ((type == 1) && (column == 2)) {
                actors[slot].speedScale = 1;
            }
            // Leaves the loop after the first free slot, so each call spawns at most one enemy.
            break;
        }
    }

    /**
     * Selects item 1 when a press (action 0) lands within ±20 px of id 398 at (395, 175), but only
     * while GameState.phase equals the phase argument and nothing is selected. onTouchEvent calls
     * it with phase 2 on inputScreen 1 and with phase 1 during play.
     */
    private void handlePressAt(MotionEvent event, int phase) {
        if (GameState.phase == phase && event.getAction() == 0 && GameState.selectedIndex == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (c_2.f.a(x - 20, y - 20, x + 20, y + 20, 398, 395, 175)) {
                GameState.selectedIndex = 1;
                SoundManager.queueSound(3);
            }
        }
    }

    /**
     * keepCaptain 1 keeps the actor in captainSlot; any other value clears every slot.
     */
    public static void clearActors(int keepCaptain) {
        for (int i = 0; i < 90; i++) {
            if (actors[i].active && (GameState.captainSlot != i || keepCaptain != 1)) {
                actors[i].deactivate();
            }
        }
    }

    /**
     * Puts the squad actor at (−60, −80) in the first free slot 45–89, storing level in its
     * variant and in GameState.squadLevel; with no free slot squadLevel keeps its old value.
     */
    public static void spawnSquad(int level) {
        int r0;

        r0 = 45;

        while (r0 < 90) {
            if (!actors[r0].active) {
                actors[r0].spawn(-60.0f, -80.0f, 0.0f);
                actors[r0].setFrameTable(SpriteController.squadFrames[0]);
                actors[r0].setSequenceTable(SpriteController.defaultSequences);
                SpriteController myController = new SpriteController(actors[r0]);
                actors[r0].setListener(myController);
                actors[r0].layer = 2;
                actors[r0].lastFrameIndex = r0;
                actors[r0].queueSequence(35, 0);
                actors[r0].loopMode = 1;
                actors[r0].variant = level;
                GameState.squadLevel = level;
                break;
            }
            r0++;
        }
    }

    /**
     * Play-screen press handler: one press can open the pause panel or use one of the three items.
     * touchActive starts at 0 on every call and becomes 1 only when the pause button is hit, which
     * tells onTouchEvent not to pass this touch on to trackTouch.
     */
    private void handlePlayTouch(MotionEvent event) {
        GameState.touchActive = 0;
        if (GameState.panelMode == 0) {
            if (event.getAction() == 0) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Id 64 at (21, 20) is the pause button. powerupTimer starts at 0.01 and
                // pauseIntroStep at 0 so drawPausePanel plays its opening from the start.
                if (c_2.f.a(x - 20, y - 20, x + 20, y + 20, 64, 21, 20)) {
                    com.MoreGames.API.a.e();
                    GameState.powerupTimer = 0.01F;
                    GameState.panelMode = 1;
                    GameState.touchActive = 1;
                    GameState.pauseIntroStep = 0;
                    SoundManager.queueSound(3);
                }
                int slot;
                boolean pressed = false;
                // break keeps slot at the pressed index; if nothing matched, slot ends at 3 and
                // pressed stays false.
                for (slot = 0; slot <= 2; slot++) {
                    int id = itemSlotIds[slot];
                    int slotX = itemSlotPositions[slot][0];
                    int slotY = itemSlotPositions[slot][1];
                    if (c_2.f.a(x - 20, y - 20, x + 20, y + 20, id, slotX, slotY)) {
                        SoundManager.queueSound(3);
                        pressed = true;
                        break;
                    }
                }
                if (pressed) {
                    switch (slot) {
                        case 0:
                            // An item is used only when it is unlocked, firstItemActive is 0 and
                            // at least one is held; the count drops before
                            // SpriteController.useFirstItem runs. An item press leaves touchActive
                            // at 0, so onTouchEvent also hands it to trackTouch.
                            if (SaveData.firstItemUnlocked && GameState.firstItemActive == 0 && SaveData.firstItemCount >= 1) {
                                SaveData.firstItemCount--;
                                SpriteController.useFirstItem();
                            }
                            return;
                        case 1:
                            if (SaveData.secondItemUnlocked && GameState.secondItemActive == 0 && SaveData.secondItemCount >= 1) {
                                SaveData.secondItemCount--;
                                SpriteController.useSecondItem();
                            }
                            return;
                        case 2:
                            if (SaveData.thirdItemUnlocked && GameState.thirdItemActive == 0 && SaveData.thirdItemCount >= 1) {
                                SaveData.thirdItemCount--;
                                SpriteController.useThirdItem();
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            }
        } else if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Panel open: a press on one of the five pause buttons sets selectedIndex to button +
            // 1 for drawPausePanel; unlike the closed-panel branch, selectedIndex is not checked
            // first.
            for (int button = 0; button <= 4; button++) {
                int buttonX = pauseButtonPositions[button][0];
                int buttonY = pauseButtonPositions[button][1];
                int id = pauseButtonIds[button];
                if (c_2.f.a(x - 20, y - 20, x + 20, 20 + y, id, buttonX, buttonY)) {
                    GameState.selectedIndex = button + 1;
                    SoundManager.queueSound(3);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Clears the drag and selection state; called on every switch to a result or prompt screen so
     * no selection from play carries over.
     */
    static void resetDrag() {
        GameState.dragOffsetX = 0.0F;
        GameState.resultScore = 0;
        GameState.dragFlag = 0;
        GameState.selectedIndex = 0;
        GameState.selectTimer = 0.0f;
    }

    /**
     * Same slot search as spawnSquad, putting a pickup actor with the given variant at (160, 120)
     * on sequence 37; with no free slot nothing happens.
     */
    public static void spawnPickup(int variant) {
        int r0;

        r0 = 45;

        while (r0 < 90) {
            if (!actors[r0].active) {
                actors[r0].spawn(160.0f, 120.0f, 0.0f);
                actors[r0].setFrameTable(SpriteController.pickFrames[0]);
                actors[r0].setSequenceTable(SpriteController.defaultSequences);
                SpriteController myController = new SpriteController(actors[r0]);
                actors[r0].setListener(myController);
                actors[r0].layer = 2;
                actors[r0].lastFrameIndex = r0;
                actors[r0].queueSequence(37, 0);
                actors[r0].loopMode = 1;
                actors[r0].variant = variant;
                break;
            }
            r0++;
        }
    }

    /**
     * Each of the three item buttons takes a press only under the conditions drawShop uses to
     * show it as buyable. Button 3, the close button, always takes a press.
     */
    private void handleShopTouch(MotionEvent event) {
        if ((event.getAction() == 0) && (GameState.selectedIndex == 0)) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            for (int button = 0; button <= 3; button++) {
                // Each clause reads as "not this button, or this button is buyable", so button 3
                // passes all three. With 10 gems and the first item unlocked and not held, button
                // 0 passes while button 1 (price 12) is skipped before any press test.
                if ((SaveData.firstItemUnlocked && SaveData.gems >= 8 && SaveData.firstItemCount == 0 || button != 0)
                        && (SaveData.secondItemUnlocked && SaveData.gems >= 12 && SaveData.secondItemCount == 0 || button != 1)
                        && (SaveData.thirdItemUnlocked && SaveData.gems >= 16 && SaveData.thirdItemCount == 0 || button != 2)) {
                    int buttonX = shopButtonPositions[button][0];
                    int buttonY = shopButtonPositions[button][1];
                    int id = shopButtonIds[button];
                    if (c_2.f.a(x - 20, y - 20, x + 20, 20 + y, id, buttonX, buttonY)) {
                        GameState.selectedIndex = button + 1;
                        SoundManager.queueSound(3);
                        return;
                    }
                }
            }
            return;
        }
    }

    public static void showInterstitial() {
        p.f();
    }

    public static void showPromotion(int which) {
        // p.a is called only when c_2.a is non-null.
        Activity activity = (Activity) c_2.a;
        if (activity != null) {
            p.a(which);
        }
    }

    /**
     * Result buttons 0 and 2 can be tapped; button 1 cannot. A tap while resultState is 2 sets
     * resultScore to the score.
     */
    private static void handleResultTouch(MotionEvent event) {
        // Result buttons take a press only when nothing is selected, no animation holds chainCount
        // at 1 and resultReady is 1; break ends the loop at the first match.
        if (GameState.resultState == 3 && GameState.selectedIndex == 0 && GameState.chainCount == 0 && GameState.resultReady == 1
                && event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int button = 0; button <= 2; button++) {
                if (button != 1) {
                    int buttonX = SpriteController.resultButtonPositions[button][0];
                    int buttonY = SpriteController.resultButtonPositions[button][1];
                    int id = SpriteController.resultButtonIds[button];
                    if (c_2.f.a(x - 20, y - 20, x + 20, 20 + y, id, buttonX, buttonY)) {
                        GameState.selectedIndex = button + 1;
                        SoundManager.queueSound(3);
                        break;
                    }
                }
            }
        }
        // resultState 2 is what checkWaveComplete sets when the level is cleared, so any press on
        // that screen copies the final score into resultScore.
        if (GameState.resultState == 2 && event.getAction() == 0) {
            GameState.resultScore = GameState.score;
        }
    }

    /**
     * While dialogSpeaker is 1 the panels leave out the normal copy of the selected button because
     * drawBouncingIcon shows the bouncing one; setting it back to 0 brings the normal copy back.
     */
    public static void resetBounce() {
        GameState.itemCount = 0;
        GameState.dialogSpeed = 1.0f;
        GameState.dialogSpeaker = 0;
    }

    /**
     * Rolls the shown gem count down to the saved balance after a spend. gemRollTicks grows 60 per
     * second. shownGems drops when its whole part is 1, 2 and 3; at 3 it also resets and plays
     * sound 6. At 60 fps that is about one step per frame.
     */
    public static void rollGemCounter(float dt) {
        // Active only from a purchase, which sets gemRollActive 1, until the shown count reaches
        // the saved balance.
        if (GameState.gemRollActive >= 1) {
            GameState.gemRollTicks += 30.0f * dt * 2.0f;
            if ((int) GameState.gemRollTicks == 1)
                GameState.shownGems--;
            if ((int) GameState.gemRollTicks == 2)
                GameState.shownGems--;
            if ((int) GameState.gemRollTicks >= 3) {
                GameState.gemRollTicks = 0.0f;
                GameState.shownGems--;
                SoundManager.queueSound(6);
            }

            // Also catches a shown count already at or below the balance, which snaps straight to
            // it. Rolling from 58 down to 50 takes about eight steps.
            if (GameState.shownGems <= SaveData.gems) {
                GameState.shownGems = SaveData.gems;
                GameState.gemRollActive = 0;
            }
        }
    }

    /**
     * Spawns two flyer actors beside an active parent, 49 px to the left and right and 40 px
     * further in posY, each in the first free enemy slot 0–44; an inactive parent spawns nothing,
     * and if only one slot is free only the left one appears.
     */
    public static void splitUnit(int parentSlot) {
        if (actors[parentSlot].active == true) {

            int parentX = (int) actors[parentSlot].posX;
            int parentY = (int) actors[parentSlot].posY;
            for (int side = 0; side <= 1; side++) {
                int slot = 0;
                while (slot < 45) {
                    if (actors[slot].active == true) {
                        ++slot;
                        continue;
                    }

                    // Side 0 goes to −49 with variant 6, side 1 to +49 with variant 7.
                    int offset = side == 0 ? -49 : 49;

                    actors[slot].spawn(offset + parentX, 40 + parentY, 0.0f);
                    actors[slot].setFrameTable(SpriteController.flyerFrames[0]);
                    actors[slot].setSequenceTable(SpriteController.defaultSequences);
                    SpriteController myController = new SpriteController(actors[slot]);
                    actors[slot].setListener(myController);
                    actors[slot].layer = 6;
                    actors[slot].lastFrameIndex = slot;
                    actors[slot].loopMode = 1;
                    actors[slot].scaleX = 1.0f;
                    actors[slot].scaleY = 1.0f;
                    actors[slot].speedScale = 0;
                    actors[slot].wanderDelay = wanderDelays[com.rabbit.gbd.math.c.a(10)];
                    actors[slot].queueSequence(6, 0);
                    if (side == 0) {
                        actors[slot].variant = 6;
                    } else {
                        actors[slot].variant = 7;
                    }
                    // Group 1 keeps the new flyers out of resolveHits' touch scan, which only
                    // takes group 2.
                    actors[slot].collisionGroup = 1;

                    actors[slot].enemyType = 6;
                    break;
                }
            }
            return;
        }
    }

    /**
     * Buttons after a loss. Button 2 exists only while a higher level is unlocked and the index is
     * below 98. Without it, the other two use the second position row (lossButtonPositions 3–5).
     */
    private static void handleLossTouch(MotionEvent event) {
        // Checked only once a loss has finished setting up (levelStarted 2, resultReady 1) and
        // while nothing is selected or animating.
        if (GameState.levelStarted == 2 && GameState.selectedIndex == 0 && GameState.chainCount == 0 && GameState.resultReady == 1
                && event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int button = 0; button <= 2; button++) {
                // Example: levelNumber 5 with unlockedLevel 5 leaves out button 2, and buttons 0
                // and 1 use position rows 3 and 4.
                if (GameState.levelNumber < GameState.unlockedLevel && GameState.levelNumber < 98 || button != 2) {
                    int buttonX;
                    int buttonY;
                    if (GameState.levelNumber < GameState.unlockedLevel && GameState.levelNumber < 98) {
                        buttonX = SpriteController.lossButtonPositions[button][0];
                        buttonY = SpriteController.lossButtonPositions[button][1];
                    } else {
                        buttonX = SpriteController.lossButtonPositions[button + 3][0];
                        buttonY = SpriteController.lossButtonPositions[button + 3][1];
                    }
                    int id = SpriteController.lossButtonIds[button];
                    if (c_2.f.a(x - 20, y - 20, x + 20, 20 + y, id, buttonX, buttonY)) {
                        GameState.selectedIndex = button + 1;
                        SoundManager.queueSound(3);
                        return;
                    }
                }
            }
            return;
        }
    }

    /**
     * Shop panel opened at the start of every stage, stepped by levelFlag: 1 grows powerupTimer
     * from 0.01 to 1 at 1.6 per second, 2 grows the item rows at 4 per second while chainCount
     * holds input, 3 takes a selection, and 4 shrinks everything back and ends with levelFlag 0.
     * The whole panel is skipped while the pause panel is open, and loadStage sets levelFlag 1.
     */
    public static void drawShop(float f) {
        if (GameState.panelMode == 0) {
            if (GameState.levelFlag == 1) {
                GameState.powerupTimer = (float) (GameState.powerupTimer + 0.8 * f * 2.0);
                if (GameState.powerupTimer >= 1.0f) {
                    GameState.levelFlag = 2;
                    GameState.powerupTimer = 0.01f;
                }
                // setPulse(7, …) gets the same timer value the panel uses for its scale.
                SpriteController.setPulse(7, GameState.powerupTimer);
            }
            if (GameState.levelFlag >= 2) {
                SpriteController.setPulse(7, 1.0f);
                float v1 = GameState.powerupTimer;
                // Every element below uses v1 as its y scale and multiplies its y offset by v1, so
                // the rows open out vertically from y 380 while x stays fixed.
                c_2.f.a(640, 240.0f, 380.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                int unlocked;
                int affordable;
                // The three rows follow the same rules: a locked item uses its own id and no price
                // tag, while an unlocked one uses a second id plus the tag ids 645 and 648, with
                // active price digits only when it can be bought.
                if (!SaveData.firstItemUnlocked) {
                    c_2.f.a(672, 240.0f - 133.0f * 1.0f, 380.0f - 108.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    unlocked = 0;
                    affordable = 0;
                } else {
                    c_2.f.a(683, 240.0f - 133.0f * 1.0f, 380.0f - 114.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    int count = SaveData.firstItemCount;
                    // An item shows as buyable only when it is unlocked, the gems cover its price
                    // (8 here, 12 and 16 for the others) and none is held. The price digits drawn
                    // are 0 8, 1 2 and 1 6, matching the checks in handleShopTouch and
                    // applyShopPurchase.
                    if (SaveData.gems >= 8 && count == 0) {
                        unlocked = 1;
                        affordable = 1;
                    } else {
                        unlocked = 1;
                        affordable = 0;
                    }
                }
                int frame;
                int tens;
                int units;
                // Unaffordable or already held gives frame 668 with inactive digits; buyable gives
                // 666 with active digits.
                if (affordable == 0) {
                    frame = 668;
                    tens = inactiveDigitIds[0];
                    units = inactiveDigitIds[8];
                } else {
                    frame = 666;
                    tens = activeDigitIds[0];
                    units = activeDigitIds[8];
                }
                if (unlocked == 1) {
                    c_2.f.a(645, 240.0f - 140.0f * 1.0f, 380.0f - 86.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(648, 240.0f - 123.0f * 1.0f, 380.0f - 86.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }
                // The tag of the row currently bouncing is left out while its bouncing copy is
                // shown.
                if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 0) {
                    c_2.f.a(frame, 240.0f + 121.0f * 1.0f, 380.0f - 110.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(tens, 240.0f + 125.0f * 1.0f, 380.0f - 122.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(units, 240.0f + 137.0f * 1.0f, 380.0f - 122.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }

                if (!SaveData.secondItemUnlocked) {
                    c_2.f.a(643, 240.0f - 133.0f * 1.0f, 380.0f - 6.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    unlocked = 0;
                    affordable = 0;
                } else {
                    c_2.f.a(684, 240.0f - 133.0f * 1.0f, 380.0f - 10.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    int count = SaveData.secondItemCount;
                    if (SaveData.gems >= 12 && count == 0) {
                        unlocked = 1;
                        affordable = 1;
                    } else {
                        unlocked = 1;
                        affordable = 0;
                    }
                }
                if (affordable == 0) {
                    frame = 668;
                    tens = inactiveDigitIds[1];
                    units = inactiveDigitIds[2];
                } else {
                    frame = 666;
                    tens = activeDigitIds[1];
                    units = activeDigitIds[2];
                }
                if (unlocked == 1) {
                    c_2.f.a(645, 240.0f - 140.0f * 1.0f, 380.0f + 18.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(648, 240.0f - 123.0f * 1.0f, 380.0f + 18.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }
                if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 1) {
                    c_2.f.a(frame, 240.0f + 121.0f * 1.0f, 380.0f - 6.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(tens, 240.0f + 125.0f * 1.0f, 380.0f - 18.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(units, 240.0f + 137.0f * 1.0f, 380.0f - 18.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }

                if (!SaveData.thirdItemUnlocked) {
                    c_2.f.a(644, 240.0f - 133.0f * 1.0f, 380.0f + 98.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    unlocked = 0;
                    affordable = 0;
                } else {
                    c_2.f.a(685, 240.0f - 133.0f * 1.0f, 380.0f + 94.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    int count = SaveData.thirdItemCount;
                    if (SaveData.gems >= 16 && count == 0) {
                        unlocked = 1;
                        affordable = 1;
                    } else {
                        unlocked = 1;
                        affordable = 0;
                    }
                }
                if (affordable == 0) {
                    frame = 668;
                    tens = inactiveDigitIds[1];
                    units = inactiveDigitIds[6];
                } else {
                    frame = 666;
                    tens = activeDigitIds[1];
                    units = activeDigitIds[6];
                }
                if (unlocked == 1) {
                    c_2.f.a(645, 240.0f - 140.0f * 1.0f, 380.0f + 122.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(648, 240.0f - 123.0f * 1.0f, 380.0f + 122.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }
                if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 2) {
                    c_2.f.a(frame, 240.0f + 121.0f * 1.0f, 380.0f + 98.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(tens, 240.0f + 125.0f * 1.0f, 380.0f + 86.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                    c_2.f.a(units, 240.0f + 137.0f * 1.0f, 380.0f + 86.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }

                // Once the rows reach full size, levelFlag 3 opens the shop to selection and
                // chainCount 0 lets touches through.
                if (GameState.levelFlag == 2) {
                    if (GameState.powerupTimer >= 1.0f) {
                        GameState.powerupTimer = 1.0f;
                        GameState.chainCount = 0;
                        GameState.levelFlag = 3;
                    } else {
                        GameState.chainCount = 1;
                        GameState.powerupTimer = (float) (GameState.powerupTimer + 2.0 * f * 2.0);
                    }
                }
                // Close button, 207 px below the center times v1.
                if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 3) {
                    c_2.f.a(641, 240.0f - 1.0f * 1.0f, 380.0f + 207.0f * v1, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, v1, 0.0f, false, false);
                }

                // selectTimer grows 90 per second, so the purchase applies about a third of a
                // second after the press. selectedIndex 4, set by the back key on the play screen,
                // is the close button, and a selection made while levelFlag is 1 or 2 waits until
                // it reaches 3.
                if (GameState.selectedIndex >= 1 && GameState.levelFlag == 3) {
                    GameState.selectTimer += 30.0f * f * 2.0f * 1.5f;
                    GameState.dialogSpeaker = 1;
                    int icon = shopButtonIds[GameState.selectedIndex - 1];
                    int iconX = shopButtonPositions[GameState.selectedIndex - 1][0];
                    int iconY = shopButtonPositions[GameState.selectedIndex - 1][1];
                    drawBouncingIcon(f, icon, 7, iconX, iconY, 1);
                    float bounce = GameState.dialogSpeed;
                    switch (GameState.selectedIndex - 1) {
                        case 0:
                            // The price digits follow the bouncing icon, with their offsets scaled
                            // by the same bounce.
                            c_2.f.a(activeDigitIds[0], iconX + 4.0f * bounce, iconY - 12.0f * bounce, 7, 1.0f, 1.0f, 1.0f, 1.0f, bounce, bounce, 0.0f, false, false);
                            c_2.f.a(activeDigitIds[8], iconX + 16.0f * bounce, iconY - 12.0f * bounce, 7, 1.0f, 1.0f, 1.0f, 1.0f, bounce, bounce, 0.0f, false, false);
                            break;
                        case 1:
                            c_2.f.a(activeDigitIds[1], iconX + 4.0f * bounce, iconY - 12.0f * bounce, 7, 1.0f, 1.0f, 1.0f, 1.0f, bounce, bounce, 0.0f, false, false);
                            c_2.f.a(activeDigitIds[2], iconX + 16.0f * bounce, iconY - 12.0f * bounce, 7, 1.0f, 1.0f, 1.0f, 1.0f, bounce, bounce, 0.0f, false, false);
                            break;
                        case 2:
                            c_2.f.a(activeDigitIds[1], iconX + 4.0f * bounce, iconY - 12.0f * bounce, 7, 1.0f, 1.0f, 1.0f, 1.0f, bounce, bounce, 0.0f, false, false);
                            c_2.f.a(activeDigitIds[6], iconX + 16.0f * bounce, iconY - 12.0f * bounce, 7, 1.0f, 1.0f, 1.0f, 1.0f, bounce, bounce, 0.0f, false, false);
                            break;
                        default:
                            break;
                    }
                    GameState.chainCount = 1;
                    // dialogSpeaker goes to 0 first, then the purchase applies, then the selection
                    // and bounce are cleared so the next press starts fresh.
                    if ((int) GameState.selectTimer >= 30) {
                        GameState.dialogSpeaker = 0;
                        applyShopPurchase(GameState.selectedIndex - 1);
                        GameState.selectedIndex = 0;
                        GameState.selectTimer = 0.0f;
                        GameState.chainCount = 0;
                        resetBounce();
                    }
                }
                // Closing: powerupTimer falls at 4 per second, and at 0.01 or below the shop ends
                // with levelFlag 0, which lets slideHud bring in the top bar.
                if (GameState.levelFlag == 4) {
                    GameState.powerupTimer = (float) (GameState.powerupTimer - 2.0 * f * 2.0);
                    if (GameState.powerupTimer <= 0.01) {
                        GameState.levelFlag = 0;
                        GameState.panelMode = 0;
                        GameState.powerupTimer = 0.01f;
                        GameState.chainCount = 0;
                        GameState.selectedIndex = 0;
                    } else {
                        GameState.chainCount = 1;
                    }
                }
            }
        }
    }

    private static void handleMenuCommand(int activeIndex) {

        // activeIndex is selectedIndex − 1 from drawTitle. Every handled case ends by calling
        // p.a(false) and p.b(false); index 1 has no case.
        switch (activeIndex) {

        // Case 0 (play): the selectedLevel and screen 12 set here are overwritten by resetGame,
        // which sets screen 4, mapIndex 0 and selectedLevel = SaveData.mapLevel, so play opens map
        // 0.
        case 0x0000:
            if (GameState.mapIndex == 0) {
                GameState.selectedLevel = SaveData.mapLevel;
            }
            if (GameState.mapIndex == 1) {
                GameState.selectedLevel = SaveData.bonusMapLevel;
            }

            GameState.holdTimer = 0;

            setScreenState(12);

            GameState.unlockedLevel = SaveData.unlockedCount;

            // Equal values make spawnMapUnits spawn the squad on arrival.
            GameState.newestLevel = GameState.unlockedLevel;
            GameState.announcedLevel = GameState.unlockedLevel;

            GameState.inputMode = 0;

            p.a(false);
            p.b(false);

            resetGame();

            break;

        // Case 2 calls showInterstitial and clears the selection state.
        case 0x0002:

            showInterstitial();
            resetDrag();

            p.a(false);
            p.b(false);

            break;

        // Case 3 flips sound and passes the new flag to c_2.e.a; case 4 below does the same for
        // music through SoundManager.resumeMusic.
        case 0x0003:
            if (GameState.soundEnabled == true) {
                GameState.soundEnabled = false;
            } else if (GameState.soundEnabled == false) {
                GameState.soundEnabled = true;
            }
            SaveData.soundOn = GameState.soundEnabled;
            if (GameState.soundEnabled == true) {
                c_2.e.a(true);
            } else {
                c_2.e.a(false);
            }

            p.a(false);
            p.b(false);

            break;

        case 0x0004:
            if (GameState.musicEnabled == true) {
                GameState.musicEnabled = false;
            } else if (GameState.musicEnabled == false) {
                GameState.musicEnabled = true;
            }
            SaveData.musicOn = GameState.musicEnabled;
            SoundManager.resumeMusic();

            p.a(false);
            p.b(false);

            break;

        // Case 5 leaves for screen 8, whose fade ends on screen 9; nextScreen 2 is where
        // updateScene goes once phase becomes 1.
        case 0x0005:
            GameState.selectedIndex = 0;
            GameState.selectTimer = 0.0f;
            GameState.phase = 0;
            GameState.touchMode = 0;

            setScreenState(8);

            GameState.nextScreen = 2;

            p.a(false);
            p.b(false);

            break;

        // Case 6 sets pauseState 1, which stops drawTitle from taking input until the back key
        // clears it.
        case 0x0006:
            GameState.selectedIndex = 0;
            GameState.selectTimer = 0.0f;
            GameState.pauseState = 1;

            p.a(false);
            p.b(false);

            break;

        default:
            break;
        }
    }

    /**
     * Any event type selects item 1 while phase is 0, not just a press, since getAction is not
     * checked.
     */
    private static void handleStartTouch(MotionEvent event) {
        if (GameState.phase == 0) {
            GameState.selectedIndex = 1;
            SoundManager.queueSound(3);
        }
    }

    /**
     * Draws the gem counter in the bottom bar. It shows shownGems, which rollGemCounter rolls
     * down to SaveData.gems after a purchase.
     */
    public static void drawGemCounter(float dt) {
        int[] digits = new int[10];
        for (int i = 0; i <= 9; i++) {
            digits[i] = 0;
        }
        // Layer 8 instead of 7 while the shop runs (levelFlag ≥ 1), the same switch drawGame makes
        // for its bars.
        int layer = 7;
        if (GameState.levelFlag >= 1) {
            layer = 8;
        }
        // slideHud advances both bar slides here, once per frame, so drawGame's earlier use of
        // offsetA and paramF sees the previous frame's values.
        slideHud(dt);
        float baseX = GameState.offsetA + 39.0F;
        c_2.f.a(91, baseX, 679.0F, layer, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
        rollGemCounter(dt);
        int coins = GameState.shownGems;
        // Capped at 99999 so five places are enough.
        if (coins >= 99999) {
            coins = 99999;
        }
        int started = 0;
        int count = 0;
        int modulus = 100000;
        int divisor = 10000;
        // Same leading-zero scheme as drawScore over five places; the pos != 9 check always holds
        // here, so the pair shrinks every step. For 305 the stored digits are 3, 0, 5 with count
        // 3.
        for (int pos = 4; pos >= 0; pos--) {
            int digit;
            if (pos == 0) {
                digit = coins % 10;
            } else {
                digit = coins % modulus / divisor;
            }
            if (digit > 0 && started == 0 || pos == 0) {
                started = 1;
            }
            if (started == 1) {
                digits[count] = digit;
                count++;
            }
            if (pos != 9) {
                divisor /= 10;
                modulus /= 10;
            }
        }
        // Digits step 15 px from baseX + 6 − (count − 1) × 8; for three digits that start is baseX
        // − 10.
        float startX = 6.0F + baseX - (count - 1) * 8;
        int advance = 0;
        for (int i = 0; i < count; i++) {
            c_2.f.a(coinDigitIds[digits[i]], advance + startX, 703.0F, layer, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            advance += 15;
        }
    }

    /**
     * Map actions. Progress is saved only when holdTimer is 0, into mapLevel or bonusMapLevel depending
     * on mapIndex. Case 2 spends 50 gems and raises the unlocked count by one.
     */
    private static void applyMapAction(int action) {

        switch (action) {

            // Case 0 (a level was chosen, selectedIndex 1): loadStage on screen 6 starts
            // selectedLevel, and on map 0 the choice and scroll position are saved too.
            case 0x0000:

                setScreenState(6);
                GameState.levelNumber = GameState.selectedLevel;

                if (GameState.holdTimer == 0) {
                    if (GameState.mapIndex == 0) {
                        SaveData.mapLevel = GameState.selectedLevel;
                        SaveData.cameraOffset = GameState.scrollPosition;
                    }
                    if (GameState.mapIndex == 1) {
                        SaveData.bonusMapLevel = GameState.selectedLevel;
                    }
                }

                break;

            // Case 1 (selectedIndex 2, set by the back key on the map) returns to the title
            // through screen 2, but only while holdTimer is 0.
            case 0x0001:

                if (GameState.holdTimer == 0) {
                    setScreenState(2);

                    if (GameState.mapIndex == 0) {
                        SaveData.mapLevel = GameState.selectedLevel;
                        SaveData.cameraOffset = GameState.scrollPosition;
                    }
                    if (GameState.mapIndex == 1) {
                        SaveData.bonusMapLevel = GameState.selectedLevel;
                    }
                }

                break;

            // Case 2: gemRollActive 1 makes drawGemCounter roll the shown count down by the 50
            // spent.
            case 0x0002:
                GameState.gemRollActive = 1;
                SaveData.gems -= 50;
                GameState.unlockedLevel++;

                if (GameState.holdTimer == 0) {
                    if (GameState.mapIndex == 0) {
                        SaveData.unlockedCount = GameState.unlockedLevel;
                    }
                    if (GameState.mapIndex == 1) {
                        SaveData.bonusUnlockedCount = GameState.unlockedLevel;
                    }
                }

                break;

            case 0x0003:
                GameState.infoScale = 1.0F;

                break;

            default:
                break;
        }
    }

    private static void handleRateTouch(MotionEvent event) {
        int x;
        int y;
        int button;
        int buttonX;
        int buttonY;

        // Picks one of the three rate-prompt buttons, first match wins; drawRatePrompt then acts
        // on it.
        if (GameState.selectedIndex == 0 && event.getAction() == 0) {
            x = (int) event.getX();
            y = (int) event.getY();
            button = 0;

            while (button <= 2) {
                buttonX = dialogButtonPositions[button][0];
                buttonY = dialogButtonPositions[button][1];
                if (c_2.f.a(x - 20, y - 20, x + 20, 20 + y, dialogButtonIds[button], buttonX, buttonY)) {
                    GameState.selectedIndex = button + 1;
                    SoundManager.queueSound(3);
                    return;
                } else {
                    ++button;
                }
            }
            return;
        }
    }

    /**
     * Prepares counters for levelNumber before spawnWaveUnits starts: it counts the layout
     * entries, picks the bonus spawn indices and sets difficultyScale and timeLeft. loadStage runs
     * it right after GameState.resetState.
     */
    public static void computeStageStats() {
        int slot = 0;
        int index = 0;
        int weight = 0;

        // The layout list ends at the first 0 entry. Each entry adds one to killTotal; weight
        // gains 1 for every type other than 9 and 2 more for type 5, so types 1, 5 and 9 give
        // killTotal 3, weight 4 and timeLeft (int) 3.6 = 3.
        while (true) {
            int entry = GameState.levelSets[0][GameState.levelNumber][index];
            if (entry == 0)
                break;
            GameState.killTotal++;
            int type = (entry & 0xf0) >> 4;
            if (type != 9) {
                weight++;
            }
            if (type == 5) {
                weight += 2;
            }
            index++;
        }

        // Levels 0–8 scale from 1.01 to 1.09; after that 0.004 per level is added on top of 1.09,
        // so level 9 gives 1.098 and level 20 gives 1.142.
        if (GameState.levelNumber <= 8) {
            GameState.difficultyScale = (GameState.levelNumber + 1) * 0.01f + 1.0f;
        } else {
            GameState.difficultyScale = 1.09f;
            GameState.difficultyScale += (GameState.levelNumber + 1 - 8) * 0.004f;
        }
        GameState.bonusEnabled = 0;
        // From level index 4 on (bannerLevels[2] − 1 is 3): lastBonusSlot = killTotal / 50, capped at
        // 9, and lastBonusSlot + 1 bonus indices are placed 50 apart, starting at c.a(30) + 20. For
        // killTotal 120 and a start of 35 that gives 35, 85 and 135. bonusSlots needs room for
        // ten entries.
        if (GameState.levelNumber > (bannerLevels[2] - 1)) {
            GameState.lastBonusSlot = GameState.killTotal / 50;
            if (GameState.lastBonusSlot >= 10) {
                GameState.lastBonusSlot = 9;
            }
            int position = com.rabbit.gbd.math.c.a(30) + 20;
            for (; slot <= GameState.lastBonusSlot; slot++) {
                GameState.bonusSlots[slot] = position;
                position += 50;
            }
            GameState.bonusEnabled = 1;
        } else if (GameState.levelNumber == (bannerLevels[2] - 1)) {
            GameState.lastBonusSlot = 0;
            GameState.bonusSlots[0] = 33;
            GameState.bonusEnabled = 1;
        }
        GameState.timeLeft = (int) (weight * 0.9f);
    }

    /**
     * Level banner stepped by menuTimer: 1 grows powerupTimer at 3.02 per second while chainCount
     * holds input; a tap or back key (selectedIndex 1) ends that after selectTimer reaches 2,
     * about 22 ms; 2 shrinks it away. slideHud sets menuTimer 1 on banner levels once the top bar
     * has arrived.
     */
    public static void drawBanner(float f) {
        if ((GameState.menuTimer >= 1) && (GameState.panelMode == 0)) {
            SpriteController.setPulse(7, GameState.powerupTimer);
            float v0 = GameState.powerupTimer;
            c_2.f.a(690, 240.0f, 360.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, v0, v0, 0.0f, false, false);
            // bannerIndex is the bannerLevels index set in slideHud, so bannerFrameIds must keep the
            // same 11 rows in the same order.
            c_2.f.a(bannerFrameIds[GameState.bannerIndex][0], 240.0f, 360.0f - 37.0f * v0, 7, 1.0f, 1.0f, 1.0f, 1.0f, v0, v0, 0.0f, false, false);
            c_2.f.a(bannerFrameIds[GameState.bannerIndex][1], 240.0f, 360.0f - 150.0f * v0, 7, 1.0f, 1.0f, 1.0f, 1.0f, v0, v0, 0.0f, false, false);
            c_2.f.a(bannerFrameIds[GameState.bannerIndex][2], 240.0f, 360.0f + 82.0f * v0, 7, 1.0f, 1.0f, 1.0f, 1.0f, v0, v0, 0.0f, false, false);
            if (GameState.menuTimer == 1) {
                if (GameState.powerupTimer >= 1.0f) {
                    GameState.powerupTimer = 1.0f;
                    GameState.chainCount = 0;
                } else {
                    GameState.chainCount = 1;
                    GameState.powerupTimer = (float) (GameState.powerupTimer + 1.51 * f * 2.0);
                }
            }
            if ((GameState.selectedIndex == 1) && ((GameState.menuTimer == 1))) {
                GameState.selectTimer += 30.0f * f * 2.0f * 1.5f;
                GameState.dialogSpeaker = 1;
                GameState.chainCount = 1;
                if ((int) GameState.selectTimer >= 2) {
                    GameState.dialogSpeaker = 0;
                    GameState.menuTimer = 2;
                    GameState.selectedIndex = 0;
                    GameState.selectTimer = 0.0f;
                    GameState.chainCount = 0;
                    resetBounce();
                }
            }
            // Closing clears bannerPending, which lets the back key open the pause panel again,
            // and sets inputMode 2.
            if (GameState.menuTimer == 2) {
                GameState.powerupTimer = (float) (GameState.powerupTimer - 1.51 * f * 2.0);
                if (GameState.powerupTimer <= 0.01) {
                    GameState.bannerPending = 0;
                    GameState.menuTimer = 0;
                    GameState.panelMode = 0;
                    GameState.powerupTimer = 0.01f;
                    GameState.chainCount = 0;
                    GameState.inputMode = 2;
                    GameState.selectedIndex = 0;
                } else {
                    GameState.chainCount = 1;
                }
            }
        }
    }

    private static void drawOverlay(int overlay) {
        // With nightMode on, 0 instead of 1 is passed for the first three float arguments; only
        // overlayIds[0] is read.
        if (GameState.nightMode == false) c_2.f.a(overlayIds[0], 0, 728, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        else c_2.f.a(overlayIds[0], 0, 728, 7, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
    }

    private static void handleMapTouch(MotionEvent event) {
        // Stores vertical positions of down (0), move (2) and up (1) events for the map, only
        // while inputMode is at least 1; trackTouchX is the horizontal twin.
        if (GameState.inputMode >= 1) {
            if (event.getAction() == 0) {
                GameState.touchDown = 1;
                GameState.lastTouchX = (int) event.getX();
                GameState.lastTouchY = (int) event.getY();
                GameState.downPos = (int) event.getY();
            }
            if (event.getAction() == 2) {
                GameState.touchMove = 1;
                GameState.lastTouchX = (int) event.getX();
                GameState.lastTouchY = (int) event.getY();
                GameState.movePos = (int) event.getY();
            }
            if (event.getAction() == 1) {
                GameState.touchUp = 1;
                GameState.lastTouchX = (int) event.getX();
                GameState.lastTouchY = (int) event.getY();
                GameState.upPos = (int) event.getY();
            }
        }
    }

    public static void resetGame() {
        // Clears shared state, caps both unlocked counts at 98 as openMap does, and zeroes the run
        // totals before openMap on screen 4 opens map 0 at the saved level.
        GameState.resetState();
        if (SaveData.unlockedCount >= 98) {
            SaveData.unlockedCount = 98;
        }
        if (SaveData.bonusUnlockedCount >= 98) {
            SaveData.bonusUnlockedCount = 98;
        }
        GameState.totalKills = 0;
        GameState.totalShots = 0;
        GameState.totalHits = 0;
        GameState.totalMisses = 0;
        GameState.totalBonus = 0;
        GameState.totalCombos = 0;
        setScreenState(4);
        GameState.inputMode = 0;
        GameState.mapIndex = 0;
        GameState.selectedLevel = SaveData.mapLevel;
        SaveData.continueFlag = 0;
    }

    private static void shakeScreen(float dt) {
        // Runs only during play with no panel, shop or banner, and only after resolveHits has
        // started a shake by setting shakeTimer to 1.
        if (GameState.panelMode != 1 && GameState.phase < 1 && GameState.levelFlag < 1 && GameState.menuTimer < 1
                && GameState.shakeTimer >= 1.0F) {
            // The timer grows by one per call, not by dt, so the shake lasts a fixed number of
            // calls: from 1 it counts 2, 3, … and resets on reaching 30, 29 calls in all.
            GameState.shakeTimer += 1.0F;
            int reset;
            if ((int) GameState.shakeTimer >= 30) {
                GameState.shakeTimer = 0.0F;
                reset = 1;
            } else {
                reset = 0;
            }
            // step is 0–14 for a non-negative timer, so only the first 15 offsets are read. Timer
            // 4 gives offset 2, dx 8 and dy −8.
            int step = (int) GameState.shakeTimer % 15;
            int index = step < 0 ? 16 : step;
            int dx = shakeOffsets[index] * 4;
            int dy = -dx;
            GameState.shakeX = 0;
            GameState.shakeY = 0;
            // Offsets build up on every active enemy call after call and all return to 0 on the
            // reset call.
            for (int i = 0; i < 45; i++) {
                if (actors[i].active) {
                    if (reset == 1) {
                        actors[i].offsetX = 0.0F;
                        actors[i].offsetY = 0.0F;
                    } else {
                        actors[i].offsetX += dx;
                        actors[i].offsetY += dy;
                    }
                }
            }
            // On the reset call the timer is 0, so dx and dy are 0 and these calls get plain 240
            // and 400.
            c_2.f.a(0, dx + 240);
            c_2.f.b(0, dy + 400);
            return;
        }
    }

    private static void handleDialogChoice(int choice) {
        // All three choices close the prompt and go to the result screen (inputScreen 4). Choice 0
        // sets ratePromptDone, which blocks the prompt until initGame runs again; 1 and 2 set
        // SaveData.rateState 3, which blocks it while that value stays.
        switch (choice) {
            case 0:
                GameState.ratePromptDone = 1;
                GameState.ratePromptOpen = 0;
                GameState.inputScreen = 4;
                resetDrag();
                SpriteController.showResult();
                break;
            case 1:
                showInterstitial();
                SaveData.rateState = 3;
                GameState.ratePromptOpen = 0;
                GameState.inputScreen = 4;
                resetDrag();
                SpriteController.showResult();
                break;
            case 2:
                SaveData.rateState = 3;
                GameState.ratePromptOpen = 0;
                GameState.inputScreen = 4;
                resetDrag();
                SpriteController.showResult();
                break;
            default:
                break;
        }
    }

    /**
     * Records the latest press, move or release position and raises touchDown, touchMove or
     * touchUp; the flags stay set until a reader such as checkMenuButtons clears them.
     */
    private void trackTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            GameState.touchDown = 1;
            GameState.lastTouchX = (int) ev.getX();
            GameState.lastTouchY = (int) ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            GameState.touchMove = 1;
            GameState.lastTouchX = (int) ev.getX();
            GameState.lastTouchY = (int) ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            GameState.touchUp = 1;
            GameState.lastTouchX = (int) ev.getX();
            GameState.lastTouchY = (int) ev.getY();
        }
    }

    /**
     * Same slot search as spawnCaptain, at the same spot (52, 83) on layer 8, with sequence 39.
     */
    static void spawnBonusUnit() {
        int r0;

        r0 = 45;

        while (r0 < 90) {
            if (!actors[r0].active) {
                actors[r0].spawn(52.0f, 83.0f, 0.0f);
                actors[r0].setFrameTable(SpriteController.bonusFrames[0]);
                actors[r0].setSequenceTable(SpriteController.defaultSequences);
                SpriteController myController = new SpriteController(actors[r0]);
                actors[r0].setListener(myController);
                actors[r0].layer = 8;
                actors[r0].lastFrameIndex = r0;
                actors[r0].queueSequence(39, 0);
                actors[r0].loopMode = 1;
                actors[r0].scaleX = 1.0f;
                actors[r0].scaleY = 1.0f;
                actors[r0].flags = 0;
                break;
            }
            r0++;
        }
    }

    /**
     * Pause panel. While open (panelMode 1) it plays a staged opening: the panel's scale grows
     * past 1.0 to 1.2 and settles back, then the first icon row does the same, the middle row
     * starts when the first reaches 0.5 and the last when the middle reaches 0.5, growing at 7 per
     * second and settling at 2 per second. Once panelMode is 0 with pauseCloseStep set, it plays
     * the closing and then runs the chosen action.
     */
    private static void drawPausePanel(float f) {
        if (GameState.panelMode == 1) {
            if (GameState.selectedIndex == 0) {
                if (GameState.pauseIntroStep == 0) {
                    GameState.powerupTimer = (float) (GameState.powerupTimer + 3.5 * f * 2.0);
                    // chainCount 1 holds input from the first opening frame; during the opening it
                    // drops to 0 only when the last row has settled.
                    GameState.chainCount = 1;
                }
                if (GameState.powerupTimer >= 1.2f && GameState.pauseIntroStep == 0) {
                    GameState.pauseIntroStep = 1;
                }
                if (GameState.pauseIntroStep == 1) {
                    GameState.powerupTimer = (float) (GameState.powerupTimer - 1.0 * f * 2.0);
                    if (GameState.powerupTimer <= 1.0f) {
                        GameState.pauseIntroStep = 2;
                        GameState.powerupTimer = 1.0f;
                    }
                }
            }
            SpriteController.setPulse(7, GameState.powerupTimer);
            int centerX = pauseButtonPositions[1][0];
            int centerY = pauseButtonPositions[1][1];
            // The panel uses powerupTimer as its scale: about 0.17 s to grow to 1.2 and 0.1 s to
            // settle at 1.0.
            c_2.f.a(130, 240, 354, 7, 1.0f, 1.0f, 1.0f, 1.0f, GameState.powerupTimer, GameState.powerupTimer, 0.0f, false, false);
            if (GameState.selectedIndex == 0) {
                if (GameState.pauseIntroStep == 2) {
                    GameState.pauseFirstScale = (float) (GameState.pauseFirstScale + 3.5 * f * 2.0);
                    if (GameState.pauseMiddleStep == 0 && GameState.pauseFirstScale >= 0.5f) {
                        GameState.pauseMiddleStep = 1;
                    }
                }
                if (GameState.pauseFirstScale >= 1.2f && GameState.pauseIntroStep == 2) {
                    GameState.pauseIntroStep = 3;
                }
                if (GameState.pauseIntroStep == 3) {
                    GameState.pauseFirstScale = (float) (GameState.pauseFirstScale - 1.0 * f * 2.0);
                    if (GameState.pauseFirstScale <= 1.0f) {
                        GameState.pauseIntroStep = 4;
                        GameState.pauseFirstScale = 1.0f;
                    }
                }
            }
            if (GameState.selectedIndex == 0) {
                if (GameState.pauseMiddleStep == 1) {
                    GameState.pauseMiddleScale = (float) (GameState.pauseMiddleScale + 3.5 * f * 2.0);
                    if (GameState.pauseLastStep == 0 && GameState.pauseMiddleScale >= 0.5f) {
                        GameState.pauseLastStep = 1;
                    }
                }
                if (GameState.pauseMiddleScale >= 1.2f && GameState.pauseMiddleStep == 1) {
                    GameState.pauseMiddleStep = 2;
                }
                if (GameState.pauseMiddleStep == 2) {
                    GameState.pauseMiddleScale = (float) (GameState.pauseMiddleScale - 1.0 * f * 2.0);
                    if (GameState.pauseMiddleScale <= 1.0f) {
                        GameState.pauseMiddleStep = 3;
                        GameState.pauseMiddleScale = 1.0f;
                    }
                }
            }
            if (GameState.selectedIndex == 0) {
                if (GameState.pauseLastStep == 1) {
                    GameState.pauseLastScale = (float) (GameState.pauseLastScale + 3.5 * f * 2.0);
                }
                if (GameState.pauseLastScale >= 1.2f && GameState.pauseLastStep == 1) {
                    GameState.pauseLastStep = 2;
                }
                if (GameState.pauseLastStep == 2) {
                    GameState.pauseLastScale = (float) (GameState.pauseLastScale - 1.0 * f * 2.0);
                    if (GameState.pauseLastScale <= 1.0f) {
                        GameState.pauseLastStep = 3;
                        GameState.pauseLastScale = 1.0f;
                        GameState.chainCount = 0;
                    }
                }
            }
            float firstScale = GameState.pauseFirstScale;
            // Icons appear only once the panel has settled; the sound and music toggles share the
            // scale of the first and middle rows and use the on or off id by the current flag.
            if (GameState.pauseIntroStep >= 2) {
                int firstIcon = pauseButtonIds[0];
                if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 0) {
                    c_2.f.a(firstIcon, 240 - 88.0f * 1.0f, 354 + 116.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, firstScale, firstScale, 0.0f, false, false);
                }
                int middleIcon = pauseButtonIds[1];
                if (GameState.pauseMiddleStep >= 1) {
                    float middleScale = GameState.pauseMiddleScale;
                    if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 1) {
                        c_2.f.a(middleIcon, 240 - 1.0f * 1.0f, 354 + 116.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, middleScale, middleScale, 0.0f, false, false);
                    }
                }
                int lastIcon = pauseButtonIds[2];
                if (GameState.pauseLastStep >= 1) {
                    float lastScale = GameState.pauseLastScale;
                    if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 2) {
                        c_2.f.a(lastIcon, 240 + 88.0f * 1.0f, 354 + 116.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, lastScale, lastScale, 0.0f, false, false);
                    }
                }
                float soundScale = GameState.pauseFirstScale;
                if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 3) {
                    if (GameState.soundEnabled) {
                        c_2.f.a(138, 240 + 100.0f * 1.0f, 354 - 64.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, soundScale, soundScale, 0.0f, false, false);
                    } else {
                        c_2.f.a(140, 240 + 100.0f * 1.0f, 354 - 64.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, soundScale, soundScale, 0.0f, false, false);
                    }
                }
                if (GameState.pauseMiddleStep >= 1) {
                    float musicScale = GameState.pauseMiddleScale;
                    if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 4) {
                        if (GameState.musicEnabled) {
                            c_2.f.a(139, 240 + 100.0f * 1.0f, 354 + 9.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, musicScale, musicScale, 0.0f, false, false);
                        } else {
                            c_2.f.a(141, 240 + 100.0f * 1.0f, 354 + 9.0f * 1.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, musicScale, musicScale, 0.0f, false, false);
                        }
                    }
                }
            }
            // Selection: 30 ticks at 90 per second, about a third of a second. soundIcon and
            // musicIcon swap in the off id when the chosen button is a disabled toggle.
            if (GameState.selectedIndex >= 1) {
                GameState.selectTimer += 30.0f * f * 2.0f * 1.5f;
                int ticks = (int) GameState.selectTimer;
                int iconX = pauseButtonPositions[GameState.selectedIndex - 1][0];
                int iconY = pauseButtonPositions[GameState.selectedIndex - 1][1];
                int icon = pauseButtonIds[GameState.selectedIndex - 1];
                GameState.chainCount = 1;
                int soundIcon = GameState.selectedIndex - 1 == 3 && !GameState.soundEnabled ? 140 : icon;
                int musicIcon = GameState.selectedIndex - 1 == 4 && !GameState.musicEnabled ? 141 : soundIcon;
                GameState.dialogSpeaker = 1;
                drawBouncingIcon(f, musicIcon, 7, iconX, iconY, 1);
                // Buttons 0–2 close the panel: the step and scale fields are zeroed so a later
                // opening replays from the start, and the closing starts. The toggles
                // (selectedIndex 4 and 5) act at once and leave the panel open.
                if ((int) GameState.selectTimer >= 30) {
                    GameState.pauseChoice = GameState.selectedIndex;
                    GameState.selectTimer = 0.0f;
                    // pauseChoice keeps the pick through the close animation. handlePauseAction
                    // runs once the close scale falls to 0.5.
                    if (GameState.selectedIndex <= 3) {
                        GameState.pauseIntroStep = 0;
                        GameState.pauseMiddleStep = 0;
                        GameState.pauseLastStep = 0;
                        GameState.pauseFirstScale = 0.0f;
                        GameState.pauseMiddleScale = 0.0f;
                        GameState.pauseLastScale = 0.0f;
                        GameState.pauseCloseStep = 1;
                        GameState.pauseAlpha = 1.0f;
                        GameState.pauseCloseScale = 1.0f;
                        GameState.panelMode = 0;
                        GameState.touchActive = 1;
                    } else {
                        handlePauseAction(GameState.selectedIndex - 1, f);
                    }
                    GameState.selectedIndex = 0;
                    GameState.chainCount = 0;
                    resetBounce();
                }
            }
        } else if (GameState.pauseCloseStep >= 1) {
            // Closing: pauseCloseScale rises from 1.0 to 1.2 at 7 per second, falls back to 1.0 at
            // 2 per second, then drops at 7 per second; at 0.5 the step returns to 0 and
            // handlePauseAction runs once with the saved choice. drawGame no longer freezes play
            // for the panel during this, since panelMode is already 0.
            if (GameState.pauseCloseStep == 1) {
                GameState.pauseCloseScale = (float) (GameState.pauseCloseScale + 3.5 * f * 2.0);
            }
            if (GameState.pauseCloseScale >= 1.2f && GameState.pauseCloseStep == 1) {
                GameState.pauseCloseStep = 2;
            }
            if (GameState.pauseCloseStep == 2) {
                GameState.pauseCloseScale = (float) (GameState.pauseCloseScale - 1.0 * f * 2.0);
                if (GameState.pauseCloseScale <= 1.0f) {
                    GameState.pauseCloseStep = 3;
                }
            }
            if (GameState.pauseCloseStep == 3) {
                GameState.pauseCloseScale = (float) (GameState.pauseCloseScale - 3.5 * f * 2.0);
                if (GameState.pauseCloseScale <= 0.5f) {
                    GameState.pauseCloseStep = 0;
                    handlePauseAction(GameState.pauseChoice - 1, f);
                }
            }
            // Alpha falls 5 per second to a floor of 0.01, about 0.2 s, and is applied to every
            // piece below.
            GameState.pauseAlpha -= 5.0f * f;
            if (GameState.pauseAlpha <= 0.01f) {
                GameState.pauseAlpha = 0.01f;
            }
            float alpha = GameState.pauseAlpha;
            float scale = GameState.pauseCloseScale;
            c_2.f.a(130, 240, 354, 7, 1.0f, 1.0f, 1.0f, alpha, scale, scale, 0.0f, false, false);
            int firstIcon = pauseButtonIds[0];
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 0) {
                c_2.f.a(firstIcon, 240 - 88.0f * scale, 354 + 116.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, scale, scale, 0.0f, false, false);
            }
            int middleIcon = pauseButtonIds[1];
            float middleScale = GameState.pauseCloseScale;
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 1) {
                c_2.f.a(middleIcon, 240 - 1.0f * scale, 354 + 116.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, middleScale, middleScale, 0.0f, false, false);
            }
            int lastIcon = pauseButtonIds[2];
            float lastScale = GameState.pauseCloseScale;
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 2) {
                c_2.f.a(lastIcon, 240 + 88.0f * scale, 354 + 116.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, lastScale, lastScale, 0.0f, false, false);
            }
            float soundScale = GameState.pauseCloseScale;
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 3) {
                if (GameState.soundEnabled) {
                    c_2.f.a(138, 240 + 100.0f * scale, 354 - 64.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, soundScale, soundScale, 0.0f, false, false);
                } else {
                    c_2.f.a(140, 240 + 100.0f * scale, 354 - 64.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, soundScale, soundScale, 0.0f, false, false);
                }
            }
            float musicScale = GameState.pauseCloseScale;
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 4) {
                if (GameState.musicEnabled) {
                    c_2.f.a(139, 240 + 100.0f * scale, 354 + 9.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, musicScale, musicScale, 0.0f, false, false);
                } else {
                    c_2.f.a(141, 240 + 100.0f * scale, 354 + 9.0f * scale, 7, 1.0f, 1.0f, 1.0f, alpha, musicScale, musicScale, 0.0f, false, false);
                }
            }
        }
    }

    /**
     * Takes the gems at once and grants two of the item. gemRollActive 1 starts the counter roll in
     * rollGemCounter. The gem check happens in handleShopTouch, before the press is accepted.
     * Item 3 is the close button.
     */
    private static void applyShopPurchase(int item) {
        // item is selectedIndex − 1 from drawShop. Buying item 1 with 20 gems leaves 8, adds two
        // to secondItemCount, and shownGems rolls from 20 down to 8.
        switch (item) {
            case 0:
                GameState.gemRollActive = 1;
                SaveData.gems -= 8;
                SaveData.firstItemCount += 2;
                break;
            case 1:
                GameState.gemRollActive = 1;
                SaveData.gems -= 12;
                SaveData.secondItemCount += 2;
                break;
            case 2:
                GameState.gemRollActive = 1;
                SaveData.gems -= 16;
                SaveData.thirdItemCount += 2;
                break;
            case 3:
                GameState.levelFlag = 4;
                break;
            default:
                break;
        }
    }

    private static void trackTouchX(MotionEvent event) {
        // Same as handleMapTouch but keeps the x coordinate in downPos, movePos and upPos;
        // onTouchEvent uses it on inputScreen 8.
        if (GameState.inputMode >= 1) {
            if (event.getAction() == 0) {
                GameState.touchDown = 1;
                GameState.lastTouchX = (int) event.getX();
                GameState.lastTouchY = (int) event.getY();
                GameState.downPos = (int) event.getX();
            }
            if (event.getAction() == 2) {
                GameState.touchMove = 1;
                GameState.lastTouchX = (int) event.getX();
                GameState.lastTouchY = (int) event.getY();
                GameState.movePos = (int) event.getX();
            }
            if (event.getAction() == 1) {
                GameState.touchUp = 1;
                GameState.lastTouchX = (int) event.getX();
                GameState.lastTouchY = (int) event.getY();
                GameState.upPos = (int) event.getX();
            }
        }
    }

    /**
     * Starts the end-of-level sequence: puts an actor at (240, 378) with scale 0.01 on sequence 16
     * in the first free slot 45–89, calls SpriteController.setState(0), queues sound 7 and clears
     * resultScore and the victory counters. With no free slot none of this happens.
     */
    private static void spawnCoinUnit() {
        int r0;

        r0 = 45;

        while (r0 < 90) {
            if (!actors[r0].active) {
                actors[r0].spawn(240.0f, 378.0f, 0.0f);
                actors[r0].setFrameTable(SpriteController.coinFrames[0]);
                actors[r0].setSequenceTable(SpriteController.defaultSequences);
                SpriteController myController = new SpriteController(actors[r0]);
                actors[r0].setListener(myController);
                actors[r0].layer = 7;
                actors[r0].lastFrameIndex = r0;
                actors[r0].queueSequence(16, 0);
                actors[r0].loopMode = 1;
                actors[r0].hitTimer = 20.0f;
                actors[r0].scaleX = 0.01f;
                actors[r0].scaleY = 0.01f;
                actors[r0].flags = 0;
                SpriteController.setState(0);
                SoundManager.queueSound(7);
                GameState.resultScore = 0;
                GameState.victoryTimer = 0.0f;
                GameState.victoryStep = 0;
                break;
            }
            r0++;
        }
    }

    private static void resetPlayInput(float dt) {
        // dt is not read; this only sets inputMode 0 and routes touches to the play handlers
        // through inputScreen 3.
        GameState.inputMode = 0;
        GameState.inputScreen = 3;
    }

    private static void trackTouchPos(MotionEvent event) {
        // Like trackTouchX without the inputMode check. onTouchEvent uses it on inputScreen 1, the
        // title screen, whose buttons checkMenuButtons reads back from lastTouchX and lastTouchY.
        if (event.getAction() == 0) {
            GameState.touchDown = 1;
            GameState.lastTouchX = (int) event.getX();
            GameState.lastTouchY = (int) event.getY();
            GameState.downPos = (int) event.getX();
        }
        if (event.getAction() == 2) {
            GameState.touchMove = 1;
            GameState.lastTouchX = (int) event.getX();
            GameState.lastTouchY = (int) event.getY();
            GameState.movePos = (int) event.getX();
        }
        if (event.getAction() == 1) {
            GameState.touchUp = 1;
            GameState.lastTouchX = (int) event.getX();
            GameState.lastTouchY = (int) event.getY();
            GameState.upPos = (int) event.getX();
        }
    }

    private static void checkWaveCompleteFrame() {
        // Runs once per lost level, since levelStarted 1 stops a second run. The captain is kept,
        // the end sequence is spawned and touches go to handleLossTouch (inputScreen 5), which
        // itself waits for levelStarted 2.
        if ((GameState.bombState == 2 || GameState.lives == 0) && GameState.levelStarted == 0) {
            clearActors(1);
            GameState.levelStarted = 1;
            spawnCoinUnit();
            resetDrag();
            GameState.inputScreen = 5;
            com.MoreGames.API.a.e();
        }
    }

    private static void drawMapButtons(float f) {
        int[] digits = new int[10];
        for (int i = 0; i <= 9; i++) {
            digits[i] = 0;
        }
        // Id 631 at (44, 682) is the map's back button, left out while its bouncing copy is shown.
        if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 1) {
            c_2.f.a(631, 44.0f, 682.0f, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }
        if (GameState.selectedIndex >= 1) {
            GameState.selectTimer += 30.0f * f * 2.0f * 1.5f;
            int ticks = (int) GameState.selectTimer;
            int icon;
            int visible;
            if (GameState.selectedIndex == 2) {
                icon = 631;
                visible = 1;
            } else {
                icon = 0;
                visible = 0;
            }
            float x;
            float y;
            // selectedIndex 1 (a level) uses the stored nextIconX and nextIconY on layer 4 with
            // visible 0, so only the bounce timing runs; selectedIndex 2 bounces the back button
            // on layer 7.
            if (GameState.selectedIndex == 1) {
                x = GameState.nextIconX;
                y = GameState.nextIconY;
                icon = 600;
                visible = 0;
            } else {
                y = 682.0f;
                x = 44.0f;
            }
            drawBouncingIcon(f, icon, GameState.selectedIndex == 2 ? 7 : 4, x, y, visible);
            GameState.dialogSpeaker = 1;
            GameState.chainCount = 1;
            // After 30 ticks the choice goes to applyMapAction as selectedIndex − 1.
            if ((int) GameState.selectTimer >= 30) {
                applyMapAction(GameState.selectedIndex - 1);
                GameState.selectTimer = 0.0f;
                GameState.selectedIndex = 0;
                GameState.chainCount = 0;
                resetBounce();
            }
        }
        updateNothing(f);
    }

    private void handleBannerTouch(MotionEvent event) {
        // Any press selects item 1; drawBanner acts on it only while menuTimer is 1.
        if ((event.getAction() == 0) && (GameState.selectedIndex == 0)) {
            GameState.selectedIndex = 1;
            SoundManager.queueSound(3);
        }
    }

    private static void checkMenuButtons() {
        // Reads the position that trackTouchPos stored rather than an event, and clears touchDown
        // so each press is checked once. Index 1 is skipped and index 5 is never tested.
        if (GameState.inputMode >= 0 && GameState.selectedIndex == 0 && GameState.touchDown == 1 && GameState.phase == 0) {
            GameState.touchDown = 0;
            int x = GameState.lastTouchX;
            int y = GameState.lastTouchY;
            for (int button = 0; button <= 4; button++) {
                if (button != 1) {
                    int buttonX = menuButtonPositions[button][0];
                    int buttonY = menuButtonPositions[button][1];
                    int id = menuButtonIds[button];
                    if (c_2.f.a(x - 20, y - 20, x + 20, 20 + y, id, buttonX, buttonY)) {
                        GameState.selectedIndex = button + 1;
                        SoundManager.queueSound(3);
                        return;
                    }
                }
            }
            return;
        }
    }

    private static void loadStage(float dt) {
        int banner = 0;

        // touchMode 0 starts the fade out, the touchMode 1 step waits until fadeFinished is true
        // and fadeRunning false, and touchMode 2 sets up the stage; drawFrame calls this every
        // frame on screen 6.
        if (GameState.touchMode == 0) {
            GameState.fadeFinished = false;
            GameState.fadeRunning = true;
            c_2.f.k(0);
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 1, 0.01f);
            GameState.touchMode = 1;
        }

        if ((GameState.touchMode == 1) && GameState.fadeFinished && !GameState.fadeRunning) {
            // All 90 slots are cleared, captain included, before the background for levelNumber is
            // chosen.
            clearActors(0);
            selectBackground();
            GameState.touchMode = 2;
            if ((GameState.holdTimer == 0) && (GameState.mapIndex == 1)) {
                c_2.f.a(backgroundTextures[GameState.backgroundIndex], 0, 0);
            } else {
                c_2.f.a(backgroundTextures[GameState.backgroundIndex], 0, 0);
            }
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 1, 0.01f);
        }

        // Runs once, since setScreenState(7) moves drawFrame to drawGame on the next frame.
        if (GameState.touchMode == 2) {
            setScreenState(7);
            GameState.inputScreen = 3;
            // resetState runs before computeStageStats, which adds to killTotal. shownGems starts
            // from the saved gems, so the counter does not roll at level start.
            GameState.resetState();
            GameState.stageClear = 0;
            GameState.ammo = 90;
            GameState.lives = GameState.startLives;
            resetPlayInput(dt);
            if (GameState.holdTimer == 0) {
                GameState.levelStat = SaveData.getLevelStat(GameState.levelNumber, GameState.mapIndex);
            }
            computeStageStats();
            // levelFlag 1 opens the shop from powerupTimer 0.01 at the start of every stage.
            GameState.levelFlag = 1;
            GameState.powerupTimer = 0.01f;
            GameState.shownGems = SaveData.gems;
            GameState.displayedLevel = GameState.levelNumber;
            // The first item unlocks for any non-negative unlocked count, the second at 20 and the
            // third at 40.
            if ((SaveData.unlockedCount >= 0) && !SaveData.firstItemUnlocked) {
                SaveData.firstItemUnlocked = true;
            }
            if ((SaveData.unlockedCount >= 20) && !SaveData.secondItemUnlocked) {
                SaveData.secondItemUnlocked = true;
            }
            if ((SaveData.unlockedCount >= 40) && !SaveData.thirdItemUnlocked) {
                SaveData.thirdItemUnlocked = true;
            }
            // Banner levels raise bannerPending here; the banner itself starts later, when
            // slideHud finishes the top bar.
            for (; banner <= 10; banner++) {
                if (GameState.levelNumber == bannerLevels[banner] - 1 && GameState.levelNumber == bannerLevels[banner] - 1) {
                    if (GameState.bannerPending == 0) {
                        GameState.bannerPending = 1;
                    }
                    return;
                }
            }
            return;
        }
    }

    private static void updateMenuInput() {
        // Title buttons are checked only with no pause state, no animation lock, no selection and
        // phase 0.
        if (GameState.pauseState == 0 && GameState.chainCount == 0 && GameState.selectedIndex == 0 && GameState.phase == 0) {
            checkMenuButtons();
        }
    }

    private void initOnce(float dt) {
        // initialized limits initGame to one run; loadAssets sets it back to 0.
        if (GameState.initialized == 0) {
            GameState.initialized = 1;
            initGame();
        }
    }

    /**
     * Puts the ring at y = 4696 − levelPosY[level] − 504, kept within −264 to 3766. For
     * levelPosY 1000 that gives 3192.
     */
    private static void spawnMapUnits() {
        // spawnY stays −264 when the target is at or below −264.
        float spawnY = -264.0f;
        int r0 = 45;

        while (r0 < 90) {
            // Both loops take the first free slot 45–89: the ring takes one, the level icon the
            // next, and spawnSquad, if called, a third.
            if (actors[r0].active) {
                r0++;
                continue;
            }
            int level = GameState.selectedLevel;
            float target = 4696 - GameState.levelPosY[level] + -264.0f - 240.0f;
            if (!(target <= -264.0f)) {
                spawnY = target;
            }
            float clampedY = spawnY >= 3766.0f ? 3766.0f : spawnY;

            actors[r0].spawn(0.0f, clampedY, 0.0f);
            actors[r0].setFrameTable(SpriteController.ringFrames[0]);
            actors[r0].setSequenceTable(SpriteController.defaultSequences);
            SpriteController myController = new SpriteController(actors[r0]);
            actors[r0].setListener(myController);
            actors[r0].layer = 3;
            actors[r0].lastFrameIndex = r0;
            actors[r0].queueSequence(17, 0);
            actors[r0].loopMode = 1;
            actors[r0].scrollFactor = 1.0f;
            break;
        }
        int showSquad;
        r0 = 45;

        while (true) {
            if (r0 >= 90) {
                showSquad = 0;
                break;
            }
            if (actors[r0].active) {
                r0++;
                continue;
            }
            actors[r0].spawn(160.0f, 120.0f, 0.0f);
            actors[r0].setFrameTable(SpriteController.iconFrames[0]);
            actors[r0].setSequenceTable(SpriteController.defaultSequences);
            SpriteController myController = new SpriteController(actors[r0]);
            actors[r0].setListener(myController);
            actors[r0].layer = 2;
            actors[r0].lastFrameIndex = r0;
            actors[r0].queueSequence(36, 0);
            actors[r0].loopMode = 1;
            actors[r0].flags = 0;

            // At 74 announcedLevel is forced to match, so the squad always shows there.
            if (GameState.newestLevel == 74) {
                GameState.newestLevel = 74;
                GameState.announcedLevel = 74;
            }
            // The squad spawns only when announcedLevel equals newestLevel.
            if (GameState.newestLevel == GameState.announcedLevel) {
                GameState.announcing = 0;
                actors[r0].variant = 0;
                showSquad = 1;
            } else {
                GameState.announcing = 1;
                actors[r0].variant = 1;
                showSquad = 0;
            }
            break;
        }
        // spawnSquad runs after the icon loop, so it uses selectedLevel and a later slot.
        if (showSquad == 1) {
            spawnSquad(GameState.selectedLevel);
        }
    }

    private static void fadeOutToMenu(float dt) {
        // Same fade pattern as loadStage; after the fade it moves to screen 9 (updateScene) and
        // routes touches to handleStartTouch through inputScreen 6.
        if (GameState.touchMode == 0) {
            GameState.fadeFinished = false;
            GameState.fadeRunning = true;
            c_2.f.k(0);
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 1, 0.01f);
            GameState.touchMode = 1;
        }
        if (GameState.touchMode == 1 && GameState.fadeFinished && !GameState.fadeRunning) {
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 1, 0.01f);
            setScreenState(9);
            GameState.touchMode = 2;
            GameState.inputScreen = 6;
            com.MoreGames.API.a.f();
        }
    }

    private void resetStartTime() {
        lastTime = System.currentTimeMillis();
    }

    private static void updateScene(float dt) {
        float dt2;
        boolean flag;

        Sprite[] sprites = actors;

        // All 90 actors update, with dt 0 while phase is 1 or more.
        for (Sprite sprite : sprites) {
            dt2 = dt;
            if (GameState.phase >= 1) {
                dt2 = 0.0f;
            }
            sprite.update(dt2);
        }

        // phase 1, set by the back key on screen 9, leaves for nextScreen. Screen 7 needs a fade
        // and the background of backgroundIndex; any other target switches at once.
        if (GameState.phase == 1) {
            flag = false;

            if (GameState.nextScreen == 7) {

                if (GameState.touchMode == 0) {
                    GameState.fadeFinished = false;
                    GameState.fadeRunning = true;
                    c_2.f.k(0);
                    c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 1, 0.01f);
                    GameState.touchMode = 1;
                }
                if ((GameState.touchMode == 1) && GameState.fadeFinished && !GameState.fadeRunning) {
                    c_2.f.a(backgroundTextures[GameState.backgroundIndex], 0, 0);
                    c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 1, 0.01f);
                    setScreenState(GameState.nextScreen);

                    GameState.touchMode = 2;
                    flag = true;
                }

            } else {
                setScreenState(GameState.nextScreen);
                flag = true;
            }

            // touchMode back to 0 and the selection cleared so the next screen starts its own fade
            // and input from scratch; inputScreen 3 routes touches to play.
            if (flag) {
                GameState.touchMode = 0;

                GameState.phase = 0;
                GameState.selectedIndex = 0;
                GameState.selectTimer = 0.0f;
                GameState.inputScreen = 3;

                if (GameState.panelMode == 1) {
                    com.MoreGames.API.a.e();
                }
            }
        }
    }

    private static void drawRatePrompt(float f) {
        // Runs while checkWaveComplete has the prompt open. It places the three buttons, leaving
        // out the one that is bouncing, and after 30 selection ticks passes selectedIndex − 1 to
        // handleDialogChoice.
        if (GameState.ratePromptOpen == 1) {
            SpriteController.setPulse(7, 1.0f);
            c_2.f.a(686, 240, 370, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            int firstX = dialogButtonPositions[0][0];
            int firstY = dialogButtonPositions[0][1];
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 0) {
                c_2.f.a(dialogButtonIds[0], firstX, firstY, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            int secondX = dialogButtonPositions[1][0];
            int secondY = dialogButtonPositions[1][1];
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 1) {
                c_2.f.a(dialogButtonIds[1], secondX, secondY, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            int thirdX = dialogButtonPositions[2][0];
            int thirdY = dialogButtonPositions[2][1];
            if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 2) {
                c_2.f.a(dialogButtonIds[2], thirdX, thirdY, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            if (GameState.selectedIndex >= 1) {
                GameState.selectTimer += 30.0f * f * 2.0f * 1.5f;
                float ticks = (int) GameState.selectTimer;
                int iconX = dialogButtonPositions[GameState.selectedIndex - 1][0];
                int iconY = dialogButtonPositions[GameState.selectedIndex - 1][1];
                drawBouncingIcon(f, dialogButtonIds[GameState.selectedIndex - 1], 7, iconX, iconY, 1);
                GameState.dialogSpeaker = 1;
                if ((int) GameState.selectTimer >= 30) {
                    handleDialogChoice(GameState.selectedIndex - 1);
                    GameState.selectTimer = 0.0f;
                    GameState.selectedIndex = 0;
                    resetBounce();
                }
            }
        }
    }

    private boolean isIdleTooLong() {
        // True once more than 3000 ms have passed since resetStartTime ran at construction.
        currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 3000L;
    }

    /**
     * splashStep runs a short sequence: at 0 it calls c_2.f.c(0) once, at 1 it calls c_2.f.e()
     * once, and 255 marks it done. The splash moves on to state 1 only after that and 3 s after
     * construction.
     */
    private final void drawSplash() {
        c_2.f.a(782, 240, 290, 3, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);

        if (GameState.nightMode == false) {
            c_2.f.a(781, 0, 728, 3, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            c_2.f.a(781, 0, 728, 3, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        if (GameState.splashStep <= 0) {
            c_2.f.c(GameState.splashStep);
            GameState.splashStep++;
        } else {
            if (GameState.splashStep != 255)
                c_2.f.e();
            GameState.splashStep = 255;
        }

        // Leaves the splash only after the 3 s mark and once splashStep has reached 255.
        if (isIdleTooLong() && (GameState.splashStep == 255)) {
            com.MoreGames.API.a.f();
            setScreenState(1);
            // musicResumed 0 makes drawTitle resume music once, on its first frame.
            GameState.musicResumed = 0;
        }
    }

    private static void updateNothing(float dt) {
    }

    private static void checkWaveComplete() {
        // Runs once every layout entry has spawned (spawnIndex ≥ killTotal) and neither a result
        // nor a loss has begun.
        if (GameState.resultState == 0 && GameState.spawnIndex >= GameState.killTotal && GameState.levelStarted == 0) {
            int slot = 0;
            boolean alive;
            while (true) {
                if (slot >= 45) {
                    alive = false;
                    break;
                }
                int sequence = actors[slot].sequenceIndex;
                // An enemy counts as alive while its sequence is in one of these ranges; the level
                // ends only when no enemy slot holds one.
                if (actors[slot].active && (sequence >= 0 && sequence <= 9 || sequence == 11 || sequence == 12
                        || sequence >= 18 && sequence <= 20 || sequence >= 23 && sequence <= 25
                        || sequence >= 27 && sequence <= 32)) {
                    alive = true;
                    break;
                }
                slot++;
            }
            if (!alive) {
                clearActors(1);
                GameState.resultState = 2;
                resetDrag();
                // The prompt opens on a clear at level index 19 or above once five such clears
                // have been counted: clears that skip the prompt raise clearCount, so the sixth
                // one opens it, provided ratePromptDone and rateState are both 0.
                if (GameState.levelNumber >= 19 && GameState.ratePromptDone == 0 && SaveData.rateState == 0
                        && GameState.clearCount >= 5) {
                    GameState.promptLevel = GameState.levelNumber;
                    GameState.ratePromptOpen = 1;
                    GameState.inputScreen = 7;
                    com.MoreGames.API.a.e();
                    return;
                }
                if (GameState.levelNumber >= 19) {
                    GameState.clearCount++;
                }
                // Otherwise straight to the result screen through inputScreen 4.
                GameState.inputScreen = 4;
                resetDrag();
                SpriteController.showResult();
                com.MoreGames.API.a.e();
            }
            return;
        }
    }

    /**
     * Spawns every layout entry whose delay has run out. The loop keeps going until an entry is
     * not yet due, so several entries can come out in one frame. Entries are read from
     * levelSets[0][levelNumber], starting at spawnIndex.
     */
    private void spawnWaveUnits(float dt) {
        // Nothing spawns after the level has ended or while drawGame has set freezeSpawning
        // because some actor is in mode 1 or 2.
        if (GameState.levelStarted == 0 && GameState.freezeSpawning == 0) {
            // spawnTimer grows 60 per second of unfrozen play.
            GameState.spawnTimer += 30.0f * dt * 2.0f;
            int spawned = GameState.spawnIndex;
            while (true) {
                // Each layout entry packs count, enemy type, x position, delay and row into bit fields
                int entry = GameState.levelSets[0][GameState.levelNumber][GameState.spawnIndex];
                // Bit layout: count in bits 0–3, type in 4–7, x in 8–19, delay in 20–27 and row in
                // 28–31. Entry 0x00A0F031 gives count 1, type 3, x 240 and delay 10.
                int count = (entry & 0xf) >> 0;
                int type = (entry & 0xf0) >> 4;
                int x = (0xfff00 & entry) >> 8;
                int delay;
                // spawned equals spawnIndex at first, so only the level's very first entry sees 0
                // here; it waits 96 ticks, 1.6 s, whatever its own delay field holds.
                if (spawned == 0) {
                    delay = 96;
                } else {
                    delay = (0xff00000 & entry) >> 20;
                }
                int row = Math.abs((entry & 0xf0000000) >> 28);
                // Since spawnTimer is never negative, the test reduces to count < 1 or timer <
                // delay. An entry with count 0, such as the closing 0, stops spawning, and an
                // entry with delay 0 spawns in the same frame as the one before it, because the
                // timer was just reset to 0.
                if ((count < 1 || (int) GameState.spawnTimer < delay) && (count < 1 || delay != 0)) {
                    return;
                }
                // bonusSlots holds spawn indices chosen by computeStageStats, and the entry at
                // such an index is replaced by type 12 on row 1. bonusIndex stops at 9, so it
                // stays inside the ten slots.
                if (GameState.bonusEnabled >= 1 && GameState.bonusSlots[GameState.bonusIndex] == GameState.spawnIndex) {
                    GameState.bonusIndex++;
                    if (GameState.bonusIndex >= 10) {
                        GameState.bonusIndex = 9;
                    }
                    type = 12;
                    row = 1;
                }
                // The timer restarts at each spawn, so each delay counts from the previous spawn,
                // not from the level start.
                GameState.spawnTimer = 0.0f;
                GameState.spawnIndex++;
                spawnEnemy(type, x, row, count);
                spawned++;
            }
        }
    }

    private static void initGame() {
        // SaveData.load runs before the sound and music flags are copied from it, and the listener
        // is handed over last.
        SoundManager.loadSoundConfig();
        startTime = com.rabbit.gbd.utils.h.a();
        GameState.resetState();
        GameState.levelNumber = 0;
        GameState.selectedLevel = 0;
        GameState.nextIconY = 0;
        // Screen 2 means the next frame runs fadeInGame, so state 1 lasts a single frame after
        // this.
        setScreenState(2);
        SaveData.load();
        GameState.ratePromptDone = 0;
        GameState.clearCount = 0;
        GameState.soundEnabled = SaveData.soundOn;
        GameState.musicEnabled = SaveData.musicOn;
        GameState.sessionBonus = 0;
        GameState.sessionTimer = 0.0f;
        GameState.splashStep = 0;
        if (GameState.soundEnabled) {
            c_2.e.a(true);
        } else {
            c_2.e.a(false);
        }
        c_2.f.a(listener);
    }

    private static void slideHud(float dt) {
        // Bottom bar: offsetA starts at −480 and climbs 400 per second, reaching 0 in about 1.2 s.
        if (GameState.bottomSlideState == 0) {
            GameState.offsetA = -480.0f;
            GameState.bottomSlideState = 1;
            GameState.bottomSlideSpeed = 400.0f;
            GameState.bottomSlideDirection = -1.0f;
        }
        if (GameState.bottomSlideState == 1) {
            GameState.offsetA += GameState.bottomSlideSpeed * dt;
            GameState.bottomAuxOffset += GameState.bottomAuxSpeed * dt;
        }
        if (GameState.offsetA >= 2.0f) {
            GameState.offsetA = 0.0f;
            GameState.bottomSlideState = 2;
        }
        // The top bar waits for the shop to close (levelFlag 0). It starts at −200, spawns the
        // captain once and climbs 400 per second, about 0.5 s.
        if (GameState.levelFlag == 0) {
            if (GameState.topSlideState == 0) {
                GameState.paramF = -200.0f;
                GameState.topSlideState = 1;
                GameState.topSlideSpeed = 400.0f;
                GameState.topSlideDirection = -1.0f;
                spawnCaptain();
            }
            if (GameState.topSlideState == 1) {
                GameState.paramF += GameState.topSlideSpeed * dt;
                GameState.topAuxOffset += GameState.topAuxSpeed * dt;
            }
            if (GameState.paramF >= 0.0f) {
                GameState.paramF = 0.0f;
                if (GameState.topSlideState == 1) {
                    GameState.topSlideState = 2;
                }
            }
            // State 2 is handled once, moving to 3 and, on a banner level, storing the
            // bannerLevels index and starting the banner with menuTimer 1.
            if (GameState.topSlideState == 2) {
                GameState.topSlideState = 3;
                for (int banner = 0; banner <= 10; banner++) {
                    if (GameState.levelNumber == bannerLevels[banner] - 1 && GameState.levelNumber == bannerLevels[banner] - 1) {
                        GameState.bannerIndex = banner;
                        if (GameState.menuTimer == 0) {
                            GameState.menuTimer = 1;
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    private static void selectBackground() {
        // Levels 0–24 use background 0, 25–49 use 1 and 50 upward use 2; map 1 with holdTimer 0
        // adds 3. Level 30 on map 1 gives 4, the texture bj1.tex.
        if (GameState.levelNumber <= 24) {
            GameState.backgroundIndex = 0;
        } else if (GameState.levelNumber >= 25 && GameState.levelNumber <= 49) {
            GameState.backgroundIndex = 1;
        } else if (GameState.levelNumber >= 50) {
            GameState.backgroundIndex = 2;
        }
        if (GameState.holdTimer == 0 && GameState.mapIndex == 1) {
            GameState.backgroundIndex += 3;
        }
    }

    private void computeProgress() {
        int total = GameState.killTotal;
        // The integer division runs before the 0.24 factor, and killTotal must be above 0 or the
        // division throws. Spawn index 15 of 40 gives 1500 / 40 = 37, then 8.88, stored as 8.
        GameState.progress = (int) (GameState.spawnIndex * 100 / total * 0.24F);
        if (GameState.progress >= 23) {
            GameState.progress = 23;
        }
    }

    private static void spawnCaptain() {
        int r0;

        r0 = 45;

        while (r0 < 90) {
            if (!actors[r0].active) {
                actors[r0].spawn(52.0f, 83.0f, 0.0f);
                actors[r0].setFrameTable(SpriteController.captainFrames[0]);
                actors[r0].setSequenceTable(SpriteController.defaultSequences);
                SpriteController myController = new SpriteController(actors[r0]);
                actors[r0].setListener(myController);
                actors[r0].layer = 8;
                actors[r0].lastFrameIndex = r0;
                actors[r0].queueSequence(38, 0);
                actors[r0].loopMode = 1;
                actors[r0].scaleX = 1.0f;
                actors[r0].scaleY = 1.0f;
                actors[r0].flags = 0;

                // clearActors(1) keeps this slot; with no free slot captainSlot keeps its previous
                // value.
                GameState.captainSlot = r0;
                break;
            }
            r0++;
        }
    }

    public void loadAssets() {
        // drawFrame runs this only in state 0. Switching to 11 hands the following frames to
        // drawSplash, and initialized 0 lets initOnce run initGame later.
        setScreenState(11);
        GameState.initialized = 0;
        GameState.loadingStep = 0;
        c_2.f.a("f_bj_a.tex", 0, 0);

        p.b();

        c_2.f.c("image/sprite.act");
        c_2.f.c(1);
        c_2.f.a(782, 240, 290, 3, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);

        if (GameState.nightMode == false) {
            c_2.f.a(781, 0, 728, 3, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            c_2.f.a(781, 0, 728, 3, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }
    }

    public void fadeInGame(float dt) {

        // touchMode walks 0 → 1 → 2 across frames: start the fade out, wait for it to end and
        // clear every actor, then go to the title (screen 3) with touches on inputScreen 1.
        if (GameState.touchMode == 0) {
            GameState.inputMode = 1;
            GameState.touchMode = 1;
            c_2.f.k(0);
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 1, 0.01f);

            GameState.fadeFinished = false;
            GameState.fadeRunning = true;
        }
        if ((GameState.touchMode == 1) && GameState.fadeFinished && !GameState.fadeRunning) {
            clearActors(0);

            c_2.f.a("f_bj_a.tex", 0, 0);
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 1, 0.01f);
            GameState.touchMode = 2;
        }
        // drawTitle sets touchMode back to 0 on its first frame, so later fades start from their
        // first step.
        if (GameState.touchMode == 2) {
            GameState.inputScreen = 1;
            setScreenState(3);
        }
    }

    public boolean onKeyDown(int p1, KeyEvent p2) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent p1) {

        // No touch is routed while a selection timer runs, so a chosen button cannot change
        // mid-animation.
        if (GameState.selectTimer == 0.0f) {
            // inputScreen picks the handler: 1 title, 2 map, 3 play, 4 result, 5 loss, 6 screen 9,
            // 7 rate prompt, 8 horizontal drag.
            switch (GameState.inputScreen) {
                case 1:
                    trackTouchPos(p1);
                    if (GameState.chainCount == 0) {
                        handlePressAt(p1, 2);
                    }
                    break;
                case 2:
                    if (GameState.chainCount == 0) {
                        handleMapTouch(p1);
                    }
                    break;
                case 3:
                    GameState.gameTouched = 1;

                    if (GameState.chainCount == 0) {

                        // During play the shop and then the banner take touches first; outside
                        // normal play (a phase, a result or a loss) only the handlePressAt check
                        // with phase 1 runs.
                        if ((GameState.levelFlag == 0) && (GameState.menuTimer == 0)) {
                            if (GameState.phase == 0 && GameState.resultState == 0 && GameState.levelStarted == 0) {
                                handlePlayTouch(p1);
                            } else {
                                handlePressAt(p1, 1);
                            }

                        } else if (GameState.levelFlag != 0) {
                            handleShopTouch(p1);

                        } else if (GameState.menuTimer != 0) {
                            handleBannerTouch(p1);
                        }
                    }

                    // The raw touch position is recorded for the game only when no panel is open
                    // and handlePlayTouch left touchActive at 0.
                    if ((GameState.touchActive == 0) && GameState.panelMode == 0) {
                        trackTouch(p1);
                    }
                    break;
                case 4:
                    handleResultTouch(p1);
                    break;
                case 5:
                    handleLossTouch(p1);
                    break;
                case 6:
                    handleStartTouch(p1);
                    trackTouch(p1);
                    break;
                case 7:
                    handleRateTouch(p1);
                    break;
                case 8:
                    if (GameState.chainCount == 0) {
                        trackTouchX(p1);
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * One step of the screen state machine per frame: 0 loadAssets → 11 drawSplash → 1 initOnce →
     * 2 fadeInGame → 3 drawTitle → 4 openMap → 5 updateMapScreen → 6 loadStage → 7
     * drawGame. State 8 fadeOutToMenu leads to 9 updateScene, and 10 saves and exits. Overlay 1 or
     * 2 adds drawOverlay.
     */
    public void drawFrame() {
        // dt comes from com.rabbit.gbd.utils.h.b() and is passed unchanged to the screen step.
        float dt = com.rabbit.gbd.utils.h.b();
        int overlay;

        switch (screenState) {
            case 0x0000:
                loadAssets();
                overlay = 0;
                break;
            case 0x0001:
                resetBounce();
                c_2.f.a(782, 240, 290, 3, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);

                if (GameState.nightMode == false) {
                    c_2.f.a(781, 0, 728, 3, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                } else {
                    c_2.f.a(781, 0, 728, 3, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                }

                initOnce(dt);
                overlay = 0;
                break;
            case 0x0002:
                resetBounce();
                GameState.selectedIndex = 0;
                fadeInGame(dt);
                overlay = 0;
                break;
            case 0x0003:
                overlay = 1;
                drawTitle(dt);
                break;
            case 0x0004:
                resetBounce();
                // openMap runs every frame until its fade finishes, and shownGems and
                // SoundManager.playMenuMusic are applied every frame on this screen too.
                openMap(dt);
                GameState.shownGems = SaveData.gems;
                SoundManager.playMenuMusic();
                overlay = 0;
                break;
            case 0x0005:
                overlay = 1;
                updateMapScreen(dt);
                break;
            case 0x0006:
                resetBounce();
                loadStage(dt);
                SoundManager.playGameMusic();
                overlay = 0;
                break;
            case 0x0007:
                overlay = 2;
                drawGame(dt);
                break;
            case 0x0008:
                resetBounce();
                fadeOutToMenu(dt);
                GameState.healthMax = 150.0f;
                overlay = 0;
                break;
            case 0x0009:
                overlay = 1;
                updateScene(dt);
                break;
            case 0x000A:
                // System.exit does not return normally, so the fall into default is not taken.
                SaveData.save();
                System.exit(0);
            default:
                overlay = 0;
                break;
            case 0x000B:
                drawSplash();
                overlay = 0;
                break;
        }

        // The overlay comes after the screen step, on title, map, play and screen 9.
        if (overlay == 1 || overlay == 2) {
            drawOverlay(overlay);
        }

        SoundManager.updateSounds(dt);
    }

    public void drawTitle(float f) {
        // musicResumed, cleared by drawSplash, makes this resume music on the first title frame
        // only.
        if (GameState.musicResumed == 0) {
            GameState.musicResumed = 1;
            SoundManager.resumeMusic();
        }

        // Kept at 0 every frame so fades started from this screen begin with their first step.
        GameState.touchMode = 0;

        float x = menuButtonPositions[0][0];
        float y = menuButtonPositions[0][1];
        // Button 0 stays in place while phase is nonzero, even when it is the selected one.
        if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 0 || GameState.phase != 0) {
            c_2.f.a(menuButtonIds[0], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        x = menuButtonPositions[2][0];
        y = menuButtonPositions[2][1];
        if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 2) {
            c_2.f.a(menuButtonIds[2], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        x = menuButtonPositions[3][0];
        y = menuButtonPositions[3][1];
        if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 3) {
            if (GameState.soundEnabled) {
                c_2.f.a(menuButtonIds[3], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                c_2.f.a(635, x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
        }

        x = menuButtonPositions[4][0];
        y = menuButtonPositions[4][1];
        if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != 4) {
            if (GameState.musicEnabled) {
                c_2.f.a(menuButtonIds[4], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                c_2.f.a(633, x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
        }

        // Input and selection run only with no pause state, shop, banner or phase; after 30 ticks
        // handleMenuCommand gets selectedIndex − 1, and the bounce fields are reset here directly.
        if (GameState.pauseState != 1 && GameState.levelFlag < 1 && GameState.menuTimer < 1 && GameState.phase < 1) {
            updateMenuInput();
            if (GameState.selectedIndex >= 1) {
                GameState.selectTimer += 30.0f * f * 2.0f * 1.5f;
                int ticks = (int) GameState.selectTimer;
                float iconX = menuButtonPositions[GameState.selectedIndex - 1][0];
                float iconY = menuButtonPositions[GameState.selectedIndex - 1][1];
                int icon = menuButtonIds[GameState.selectedIndex - 1];
                int soundIcon = GameState.selectedIndex - 1 == 3 && !GameState.soundEnabled ? 635 : icon;
                drawBouncingIcon(f, GameState.selectedIndex - 1 == 4 && !GameState.musicEnabled ? 633 : soundIcon, 6, iconX, iconY, 1);
                GameState.dialogSpeaker = 1;
                if ((int) GameState.selectTimer >= 30) {
                    GameState.itemCount = 0;
                    GameState.dialogSpeed = 1.0f;
                    handleMenuCommand(GameState.selectedIndex - 1);
                    GameState.selectedIndex = 0;
                    GameState.selectTimer = 0.0f;
                }
            }
        }
    }

    public boolean onBackKey(int p1, KeyEvent p2) {
        boolean handled = false;
        // Key 4 is the Android back key; any other key clears backPressed and returns false. For
        // the back key this returns true on every screen, even when nothing changes.
        synchronized (this) {
            if (p1 != 4) {
                backPressed = false;
            } else {
                switch (screenState) {
                    case 0x0003:
                        // Title: a back press while pauseState is 1 clears it, one with phase 1 or
                        // more selects item 1, and otherwise screen 10 saves and exits on the next
                        // frame.
                        if (!backPressed && GameState.selectedIndex == 0 && GameState.chainCount == 0) {
                            if (GameState.pauseState == 1) {
                                GameState.pauseState = 0;
                                GameState.selectedIndex = 0;
                                GameState.selectTimer = 0.0f;
                            } else if (GameState.phase >= 1) {
                                GameState.selectedIndex = 1;
                                SoundManager.queueSound(3);
                            } else {
                                setScreenState(10);
                                SoundManager.queueSound(3);
                            }
                        }
                        backPressed = false;
                        break;
                    // Map: selectedIndex 2 becomes applyMapAction case 1, back to the title.
                    case 0x0005:
                        if (GameState.chainCount == 0) {
                            GameState.selectedIndex = 2;
                            SoundManager.queueSound(3);
                        }
                        break;
                    case 0x0007:
                        // Plain play only when no shop, banner or pending banner is present. On a
                        // banner level the back key does nothing between the shop closing and the
                        // banner opening, since bannerPending is already 1 while menuTimer is
                        // still 0.
                        if (GameState.levelFlag == 0 && GameState.menuTimer == 0 && GameState.bannerPending == 0) {
                            if (GameState.inputScreen == 3 && GameState.chainCount == 0 && GameState.selectedIndex == 0
                                    && GameState.resultState == 0 && GameState.levelStarted == 0) {
                                // With the panel closed, the back key opens it much as the pause
                                // button in handlePlayTouch does.
                                if (GameState.phase == 0) {
                                    if (GameState.panelMode == 0) {
                                        SoundManager.queueSound(3);
                                        GameState.powerupTimer = 0.01f;
                                        GameState.panelMode = 1;
                                        GameState.pauseIntroStep = 0;
                                        break;
                                    }
                                    // selectedIndex 3 is the third pause button, which
                                    // handlePauseAction case 2 turns into resume. It is accepted
                                    // only after every pause button has finished appearing.
                                    if (GameState.pauseLastStep >= 3) {
                                        GameState.selectedIndex = 3;
                                        SoundManager.queueSound(3);
                                    }
                                    break;
                                }
                                // With phase 1 or more, the back key selects item 1, the same
                                // value handlePressAt sets.
                                GameState.selectedIndex = 1;
                                SoundManager.queueSound(3);
                            }
                            break;
                        }
                        // Shop open: selectedIndex 4 is the close button.
                        if (GameState.levelFlag != 0) {
                            GameState.selectedIndex = 4;
                            SoundManager.queueSound(3);
                            break;
                        }
                        if (GameState.menuTimer != 0) {
                            GameState.selectedIndex = 1;
                            SoundManager.queueSound(3);
                        }
                        break;
                    // Screen 9: phase 1 makes updateScene switch to nextScreen.
                    case 0x0009:
                        if (GameState.phase == 0) {
                            GameState.phase = 1;
                            SoundManager.queueSound(3);
                            GameState.touchMode = 0;
                        }
                        break;
                    case 0x000D:
                        if (GameState.chainCount == 0) {
                            GameState.selectedIndex = 4;
                            SoundManager.queueSound(3);
                        }
                        break;
                    default:
                        break;
                }
                handled = true;
            }
            return handled;
        }
    }

    public boolean onPointerTouch(MotionEvent event) {
        // Keeps per-pointer state for resolveHits: the arrays are indexed by pointer id, and
        // coordinates go through c_2.b.a and c_2.b.b before being stored. Move events change
        // nothing, and the method always returns true.
        final int pointerCount = event.getPointerCount();
        final int[] ids = new int[pointerCount];
        final float[] xs = new float[pointerCount];
        final float[] ys = new float[pointerCount];

        for (int i = 0; i < pointerCount; ++i) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int pointerId = event.getPointerId(0);
                float x = xs[0];
                float y = ys[0];

                GameState.pointerDown[pointerId] = 1;
                GameState.pointerUp[pointerId] = 0;
                GameState.pointerDownX[pointerId] = c_2.b.a(x);
                GameState.pointerDownY[pointerId] = c_2.b.b(y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int pointerId = event.getPointerId(0);
                float x = xs[0];
                float y = ys[0];

                GameState.pointerDown[pointerId] = 0;
                GameState.pointerUp[pointerId] = 1;
                GameState.pointerUpX[pointerId] = c_2.b.a(x);
                GameState.pointerUpY[pointerId] = c_2.b.b(y);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                event.getAction();
                // For secondary pointers the upper bits of the action carry the pointer index,
                // which is turned into the pointer id.
                int pointerIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                int pointerId = event.getPointerId(pointerIndex);
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);

                GameState.pointerUp[pointerId] = 0;
                GameState.pointerDown[pointerId] = 1;
                GameState.pointerDownX[pointerId] = c_2.b.a(x);
                GameState.pointerDownY[pointerId] = c_2.b.b(y);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                int pointerId = event.getPointerId(pointerIndex);
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);

                GameState.pointerDown[pointerId] = 0;
                GameState.pointerUp[pointerId] = 1;
                GameState.pointerUpX[pointerId] = c_2.b.a(x);
                GameState.pointerUpY[pointerId] = c_2.b.b(y);
                break;
            }
            default:
                break;
        }

        return true;
    }

    public void setBackPressed() {

        if (screenState == 0x0003) {

            backPressed = true;
        }
    }

    public void openMap(float dt) {

        // Same three-step fade as loadStage; the last step spawns the map actors, moves to screen
        // 5 and routes touches to handleMapTouch through inputScreen 2.
        if (GameState.touchMode == 0) {
            GameState.fadeFinished = false;
            GameState.fadeRunning = true;
            c_2.f.k(0);
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeOutToBlack, 1, 0.01f);

            GameState.touchMode = 1;
        }

        if ((GameState.touchMode == 1) && GameState.fadeFinished && !GameState.fadeRunning) {
            clearActors(0);

            c_2.f.a("f_bj_a.tex", 0, 0);
            c_2.f.a(com.rabbit.gbd.graphics.a.c.FadeInFromBlack, 1, 0.01f);
            GameState.touchMode = 2;
        }

        if (GameState.touchMode == 2) {
            // spawnMapUnits reads selectedLevel, newestLevel and announcedLevel before
            // GameState.resetState runs below.
            spawnMapUnits();

            setScreenState(5);

            GameState.inputMode = 0;
            GameState.resetState();
            GameState.inputScreen = 2;
            if (SaveData.unlockedCount >= 98) {
                SaveData.unlockedCount = 98;
            }
            if (SaveData.bonusUnlockedCount >= 98) {
                SaveData.bonusUnlockedCount = 98;
            }

            // unlockedLevel comes from the save slot of the current map.
            if (GameState.holdTimer == 0) {
                if (GameState.mapIndex == 0) {
                    GameState.unlockedLevel = SaveData.unlockedCount;
                }
                if (GameState.mapIndex == 1) {
                    GameState.unlockedLevel = SaveData.bonusUnlockedCount;
                }
            }

            int v2 = SaveData.unlockedCount;

            // At most one promotion fires per visit, the first whose flag is still 0, once
            // unlockedCount reaches 14, 29, 44, 59 or 73. With a count of 30 and every flag 0,
            // promotion 1 fires now and promotion 2 on the next visit; each flag is set to 1 so it
            // does not repeat while saved, and the save runs only when one fired.
            boolean v0 = false;
            if (SaveData.highScore == 0) {
                if (v2 >= 14) {
                    SaveData.highScore = 1;
                    showPromotion(1);
                    v0 = true;
                }
            } else if (SaveData.streak == 0) {
                if (v2 >= 29) {
                    SaveData.streak = 1;
                    showPromotion(2);
                    v0 = true;
                }
            } else if (SaveData.maxStreak == 0) {
                if (v2 >= 44) {
                    SaveData.maxStreak = 1;
                    showPromotion(3);
                    v0 = true;
                }
            } else if (SaveData.shots == 0) {
                if (v2 >= 59) {
                    SaveData.shots = 1;
                    showPromotion(4);
                    v0 = true;
                }
            } else if ((SaveData.hits == 0) && v2 >= 73) {
                SaveData.hits = 1;
                showPromotion(5);
                v0 = true;
            }
            if (v0 == true) {
                SaveData.save();
            }

            GameState.upgradeTouch = 0;
            GameState.upgradeScroll = 0;
        }
    }

    public void updateMapScreen(float dt) {

        // touchMode 0 every frame so applyMapAction's screen changes begin their fades from the
        // first step.
        GameState.touchMode = 0;
        drawMapButtons(dt);
        Sprite[] sprites = actors;

        for (Sprite sprite : sprites) {
            sprite.update(dt);
        }
    }

    public void drawGame(float dt) {
        GameState.touchMode = 0;
        float frameDt;
        // frameDt is 0 while the pause panel, a phase, the shop or the banner is up, which holds
        // the spawn timer and the shake.
        if (GameState.panelMode != 1 && GameState.phase < 1 && GameState.levelFlag < 1 && GameState.menuTimer < 1) {
            frameDt = dt;
        } else {
            frameDt = 0.0f;
        }
        // Order matters: resolveHits uses the pointer presses stored since the last frame,
        // separateUnits then fixes layers, and shakeScreen moves the actors before they update.
        spawnWaveUnits(frameDt);
        resolveHits();
        separateUnits();
        shakeScreen(frameDt);

        boolean frozen = false;
        for (Sprite sp : actors) {
            // Actors in mode 1 or 2 update with dt 0, and if such an actor is active,
            // freezeSpawning stops new spawns from the next frame on. lastFrameIndex holds the
            // actor's own slot.
            if (sp.mode != 1 && sp.mode != 2) {
                frameDt = dt;
            } else {
                frameDt = 0.0f;
                int spriteIdx = sp.lastFrameIndex;
                if (actors[spriteIdx].active) {
                    frozen = true;
                }
            }
            if (GameState.panelMode == 1 || GameState.phase >= 1 || GameState.levelFlag >= 1 || GameState.menuTimer >= 1) {
                frameDt = 0.0f;
            }
            sp.update(frameDt);
        }

        if (frozen) {
            GameState.freezeSpawning = 1;
        } else {
            GameState.freezeSpawning = 0;
        }

        // shakeScreen sets shakeX and shakeY to 0 while it runs, so these offsets are 0 during a
        // shake.
        int v2 = (int) GameState.shakeX;
        int v3 = (int) GameState.shakeY;
        int v5 = 7;
        // Layer 8 while the shop runs, matching drawGemCounter.
        if (GameState.levelFlag >= 1) {
            v5 = 8;
        }

        // The top bar pieces follow paramF and appear only once the shop has closed.
        if (GameState.levelFlag == 0) {
            float topY = GameState.paramF + 0.0f;
            c_2.f.a(56, v2 + 0, topY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        float bottomY = GameState.offsetA + 0.0f;
        c_2.f.a(92, v2 + 0, bottomY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);

        if (GameState.levelFlag == 0) {
            float gunY = GameState.paramF + 20.0f;
            c_2.f.a(64, v2 + 21, gunY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        // Up to three lamps: lives 3 or more gives three, 2 gives two, 1 gives one and 0 none.
        if (GameState.levelFlag == 0) {
            float lampY = GameState.paramF + 19;
            if (GameState.lives >= 3) {
                c_2.f.a(65, v2 + 68, v3 + lampY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                c_2.f.a(65, v2 + 103, v3 + lampY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                c_2.f.a(65, v2 + 138, v3 + lampY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else if (GameState.lives == 2) {
                c_2.f.a(65, v2 + 68, v3 + lampY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                c_2.f.a(65, v2 + 103, v3 + lampY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else if (GameState.lives == 1) {
                c_2.f.a(65, v2 + 68, v3 + lampY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
        }

        int v1 = itemSlotPositions[0][0];
        int v4 = itemSlotPositions[0][1];
        // Item slots follow the bottom bar's offsetA; an unlocked slot uses a stocked or empty id
        // plus its count digit, a locked one a third id.
        float slotY = GameState.offsetA + v4;
        if (SaveData.firstItemUnlocked) {
            int v10 = SaveData.firstItemCount;
            if (v10 >= 1) {
                c_2.f.a(58, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                c_2.f.a(62, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            c_2.f.a(90, v1 - 9 + v2, 27.0f + slotY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            c_2.f.a(itemCountDigitIds[v10], v1 + 5 + v2, 25.0f + slotY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            c_2.f.a(94, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        v1 = itemSlotPositions[1][0];
        v4 = itemSlotPositions[1][1];
        slotY = GameState.offsetA + v4;
        if (SaveData.secondItemUnlocked) {
            int v8 = SaveData.secondItemCount;
            if (v8 >= 1) {
                c_2.f.a(59, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                c_2.f.a(63, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            c_2.f.a(90, v1 - 9 + v2, 27.0f + slotY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            c_2.f.a(itemCountDigitIds[v8], v1 + 5 + v2, 25.0f + slotY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            c_2.f.a(95, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        v1 = itemSlotPositions[2][0];
        v4 = itemSlotPositions[2][1];
        slotY = GameState.offsetA + v4;
        if (SaveData.thirdItemUnlocked) {
            int v9 = SaveData.thirdItemCount;
            if (v9 >= 1) {
                c_2.f.a(57, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                c_2.f.a(61, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            c_2.f.a(90, v1 - 9 + v2, 27.0f + slotY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            c_2.f.a(itemCountDigitIds[v9], v1 + 5 + v2, 25.0f + slotY + v3, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            c_2.f.a(93, v1 + v2, v3 + slotY, v5, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }

        if (GameState.levelFlag == 0) {
            // Shows levelNumber + 1 as two digits, so index 41 gives 4 and 2, and values of 100 or
            // more keep only the last two digits.
            int level = GameState.displayedLevel + 1;
            float numberY = GameState.paramF + 9.0f;
            int tens = level % 100 / 10;
            c_2.f.a(levelDigitIds[tens], v2 + 240, v3 + numberY, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            int units = level % 10;
            c_2.f.a(levelDigitIds[units], v2 + 252, v3 + numberY, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);

            computeProgress();
            // x = |paramF| + 450 moves the bar from 650 to 450 as paramF rises from −200 to 0.
            float barX = Math.abs(GameState.paramF) + 450.0f;
            c_2.f.a(68, barX + v2, v3 + 224, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            float segmentX = Math.abs(GameState.paramF) + 450.0f;
            int segment = 0;
            int segmentY = 132;
            // progress + 1 segments go 7 px apart from y 132; at the cap of 23 there are 24, the
            // last at 293, and the end piece goes at 132 + 24 × 7 + 4 = 304.
            while (segment <= GameState.progress) {
                c_2.f.a(69, v2 + segmentX, segmentY + v3, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                segment++;
                segmentY += 7;
            }
            c_2.f.a(66, v2 + segmentX, segmentY + 4 + v3, 7, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            // frameDt now holds the value from the actor loop's last pass, the one for slot 89,
            // and that is what drawScore and drawRatePrompt receive.
            drawScore(frameDt, v2, v3);
        }

        // The shop, gem counter and banner get the raw dt, since they animate while play is
        // frozen.
        drawShop(dt);
        drawGemCounter(dt);
        drawBanner(dt);

        // The loss check and the clear check skip frames with the pause panel open.
        if (GameState.panelMode == 0) {
            checkWaveCompleteFrame();
        }

        drawPausePanel(dt);
        drawRatePrompt(frameDt);
        if (GameState.panelMode == 0) {
            checkWaveComplete();
        }
    }

    public void resolveHits() {
        // Touch hits are skipped while anything freezes play or once a bomb has been hit; the
        // pointer cleanup at the end still runs.
        int blocked = GameState.panelMode == 1 || GameState.phase >= 1 || GameState.levelFlag >= 1 || GameState.menuTimer >= 1 ? 1 : 0;
        if ((GameState.bombState >= 1 ? 1 : blocked) == 0) {
            // Only active targets (sequence up to 9, or 12, 28 or 32, in group 2 with loopMode 1)
            // are tested, each against the pointers 0–4 that are down, using a ±20 px box around
            // the press.
            scan: for (int slot = 0; slot < 45; slot++) {
                if (actors[slot].active
                        && (actors[slot].sequenceIndex <= 9 || actors[slot].sequenceIndex == 12 || actors[slot].sequenceIndex == 28 || actors[slot].sequenceIndex == 32)
                        && actors[slot].collisionGroup == 2 && actors[slot].loopMode == 1) {
                    int x = (int) actors[slot].posX;
                    int y = (int) actors[slot].posY;
                    int pointer = 0;
                    while (true) {
                        if (pointer < 5) {
                            if (GameState.pointerDown[pointer] != 1) {
                                pointer++;
                                continue;
                            }
                            int touchX = GameState.pointerDownX[pointer];
                            int touchY = GameState.pointerDownY[pointer];
                            int frame = actors[slot].frameId;
                            if (!c_2.f.a(touchX - 20, touchY - 20, touchX + 20, touchY + 20, frame, x, y)) {
                                pointer++;
                                continue;
                            }
                            // Sequences up to 8 are plain enemies: hit sequence 18, sound 1, the
                            // pointer is used up and scoreHit extends the chain.
                            if (actors[slot].sequenceIndex <= 8) {
                                actors[slot].flags = 0;
                                actors[slot].queueSequence(18, 0);
                                SoundManager.queueSound(1);
                                GameState.pointerDown[pointer] = 0;
                                scoreHit(x, y, 0);
                            }
                            // Sequences 12, 28 and 32 each take a hit with their own flags and
                            // sound and leave group 2; the loop then moves to the next pointer.
                            if (actors[slot].sequenceIndex != 9) {
                                if (actors[slot].sequenceIndex == 12) {
                                    GameState.pointerDown[pointer] = 0;
                                    actors[slot].flags = 2;
                                    scoreHit(x, y, 0);
                                    actors[slot].collisionGroup = 1;
                                    SoundManager.queueSound(0);
                                }
                                if (actors[slot].sequenceIndex == 28) {
                                    GameState.pointerDown[pointer] = 0;
                                    actors[slot].flags = 3;
                                    scoreHit(x, y, 0);
                                    actors[slot].collisionGroup = 1;
                                    actors[slot].mode = 0;
                                    SoundManager.queueSound(8);
                                }
                                if (actors[slot].sequenceIndex == 32) {
                                    GameState.pointerDown[pointer] = 0;
                                    actors[slot].flags = 0;
                                    scoreHit(x, y, 0);
                                    actors[slot].queueSequence(33, 0);
                                    actors[slot].collisionGroup = 1;
                                    SoundManager.queueSound(9);
                                }
                                pointer++;
                                continue;
                            }
                            // Hitting the bomb ends the level and starts the screen shake
                            GameState.bombState = 1;
                            actors[slot].flags = 0;
                            actors[slot].queueSequence(18, 0);
                            SoundManager.queueSound(2);
                            GameState.pointerDown[pointer] = 0;
                            GameState.shakeTimer = 1.0F;
                        }
                        // Once the pointers are checked, the plain break ends this slot and the
                        // scan moves on; a bomb hit instead ends the whole scan with break scan.
                        if (GameState.bombState != 1) {
                            // With the barrier active, an enemy at y ≥ 680 explodes by itself and
                            // scores through scoreHit mode 1. Sequences 1, 8 and 6 get flags 1, 2
                            // and 3 and must be tested before the general ≤ 8 case, which gives
                            // flags 0.
                            if (GameState.barrierActive == 1 && y >= 680) {
                                if (actors[slot].sequenceIndex == 1) {
                                    actors[slot].queueSequence(29, 0);
                                    actors[slot].setFrameTable(SpriteController.explodeFrames[0]);
                                    actors[slot].collisionGroup = 1;
                                    actors[slot].flags = 1;
                                    scoreHit(x, y, 1);
                                    SoundManager.queueSound(1);
                                    break;
                                }
                                if (actors[slot].sequenceIndex == 8) {
                                    actors[slot].queueSequence(29, 0);
                                    actors[slot].setFrameTable(SpriteController.explodeFrames[0]);
                                    actors[slot].collisionGroup = 1;
                                    actors[slot].flags = 2;
                                    scoreHit(x, y, 1);
                                    SoundManager.queueSound(1);
                                    break;
                                }
                                if (actors[slot].sequenceIndex == 6) {
                                    actors[slot].queueSequence(29, 0);
                                    actors[slot].setFrameTable(SpriteController.explodeFrames[0]);
                                    actors[slot].collisionGroup = 1;
                                    actors[slot].flags = 3;
                                    scoreHit(x, y, 1);
                                    SoundManager.queueSound(1);
                                    break;
                                }
                                if (actors[slot].sequenceIndex <= 8) {
                                    actors[slot].queueSequence(29, 0);
                                    actors[slot].setFrameTable(SpriteController.explodeFrames[0]);
                                    actors[slot].collisionGroup = 1;
                                    actors[slot].flags = 0;
                                    scoreHit(x, y, 1);
                                    SoundManager.queueSound(1);
                                    break;
                                }
                                if (actors[slot].sequenceIndex == 32) {
                                    actors[slot].queueSequence(33, 0);
                                    actors[slot].flags = 1;
                                    actors[slot].setFrameTable(SpriteController.explodeFrames[0]);
                                    actors[slot].collisionGroup = 1;
                                    scoreHit(x, y, 1);
                                    SoundManager.queueSound(9);
                                }
                            }
                            break;
                        }
                        break scan;
                    }
                }
            }
        }
        // Any press still marked down hit no target, so it breaks the chain; then all five are
        // cleared so every press is judged in one frame only, including presses made while play
        // was frozen.
        for (int pointer = 0; pointer < 5; pointer++) {
            if (GameState.pointerDown[pointer] == 1) {
                GameState.chainLength = 0;
            }
            GameState.pointerDown[pointer] = 0;
        }
    }

    public void separateUnits() {

        for (int i = 0; i < 45; ++i) // clear the overlap flag on all units
        {
            if (!actors[i].active)
                continue;

            // Only actors with a nonzero loopMode get their flag cleared; those with loopMode 0
            // keep theirs and are skipped as the second of a pair below.
            if (actors[i].loopMode != 0) {
                actors[i].overlapping = 0;
            }
        }

        for (int j = 0; j < 45; ++j) // check for collisions against every unit
        {
            if (!actors[j].active)
                continue;

            int r2_5 = (int) actors[j].posX;
            int r1_12 = (int) actors[j].posY;

            for (int m = j + 1; m < 45; m++) // compare with other units
            {
                if (j == m)
                    continue;

                if (!(actors[m].loopMode == 0)) {
                    if (actors[m].fixedLayer != 1) {
                        if (actors[j].fixedLayer != 1) {

                            int v10;

                            int m4, r3_9, r10_5;

                            if (actors[m].active == true) {

                                r10_5 = (int) actors[m].posX;
                                r3_9 = (int) actors[m].posY;
                                // Centers within 80 px (radius 40 each) count as overlapping.
                                v10 = circlesOverlap(r2_5, r1_12,
                                        r10_5, r3_9, 40, 40);

                                if (v10 == 1) {
                                    actors[m].overlapping = 1;
                                    actors[j].overlapping = 1;
                                    int l4 = actors[j].layer;
                                    m4 = actors[m].layer;

                                    // The actor with the larger posY is raised one layer above the
                                    // other, and if that would pass 6 the two layers swap instead.
                                    // Since m always exceeds j, equal layers change only when j
                                    // has the larger posY: both on layer 2 with j at 300 and m at
                                    // 250 gives j layer 3.
                                    if (r1_12 > r3_9) {
                                        if ((l4 < m4) || ((l4 == m4) && (j < m))) {
                                            if ((l4 + 1) > 6) {
                                                actors[j].layer = m4;
                                                actors[m].layer = l4;
                                            } else {
                                                actors[j].layer = (l4 + 1);
                                            }
                                        }

                                    } else {
                                        if ((l4 > m4) || ((l4 == m4) && (j > m))) {
                                            if ((m4 + 1) > 6) {
                                                actors[j].layer = m4;
                                                actors[m].layer = l4;
                                            } else {
                                                actors[m].layer = (m4 + 1);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        for (int j = 0; j < 45; ++j) // units that overlap nothing go back to the default layer
        {
            if (!actors[j].active)
                continue;
            if (actors[j].loopMode != 0 && actors[j].fixedLayer != 1) {
                if (actors[j].overlapping == 0) {
                    // This replaces layers set at spawn, such as layer 1 for type 8 and layer 6
                    // for split flyers, unless fixedLayer is 1.
                    actors[j].layer = (2);

                }
            }
        }
    }
}
