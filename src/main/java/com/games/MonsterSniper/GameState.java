/*
 * Holds the game's mutable state as static fields that every screen reads and writes directly,
 * with no instances. resetState returns per-run fields to their starting values before a level and
 * leaves save, audio, touch, level-selection and session fields as they were. StateListener sets
 * the two fade flags, SaveData.load sets saveLoaded, and SoundManager reads musicEnabled and
 * switches musicTrack. The final tables at the end describe 75 levels: their data arrays and two
 * coordinate lists of the same length.
 */
package com.games.MonsterSniper;

public class GameState 
{
	public static float cameraX;
	public static int cameraY;
	public static float playerX;
	public static int playerY;
	public static int enemyCount;
	public static int bulletCount;
	public static float aimAngle;
	public static int shotCooldown;
	public static int scoreValue;
	public static int comboCount;
	public static int lives;
	public static int ammo;
	public static int stageIndex;
	public static int levelIndex;
	public static int bossHp;
	public static int timeLeft;
	public static int killTotal;
	public static float recoil;
	public static int comboHits;
	public static int mouseX;
	public static int bannerIndex;
	public static float fireRate;
	public static int targetCount;
	public static float spawnTimer;
	public static int waveIndex;
	public static int lastTouchX;
	public static float moveSpeed;
	public static int flashTimer;
	public static int hitCount;
	public static int maxAmmo;
	public static int unlockedLevel;
	/**
	 * Stays 0 until SaveData.load finishes; SaveData.save writes nothing while it is 0, so saving
	 * before loading cannot overwrite the stored file with defaults.
	 */
	public static int saveLoaded;
	public static float zoom;
	public static int slowMotion;
	/**
	 * Set by StateListener: a makes fadeRunning true and fadeFinished false, b reverses both, so
	 * after either callback exactly one is true; before the first fade both are false.
	 */
	public static boolean fadeRunning;
	public static boolean fadeFinished;
	public static int musicResumed;
	public static int musicVolume;
	public static int touchActive;
	public static int touchStartX;
	public static int touchStartY;
	public static int tapCount;
	public static int swipeDir;
	public static int swipeLength;
	public static int dragX;
	public static int dragY;
	public static int holdTimer;
	public static int menuSelection;
	public static int menuPage;
	public static int scrollOffset;
	public static int screenWidth;
	public static int screenHeight;
	public static int hitScore;
	public static int ammoTimer;
	public static int chargeLevel;
	public static int lastShot;
	public static int laneIndex;
	public static int rowIndex;
	public static int colIndex;
	public static float jumpHeight;
	public static int bounceCount;
	public static float spinAngle;
	public static int laneCount;
	public static int nextWave;
	public static float swayAngle;
	public static int statusCode;
	public static int shieldCount;
	/**
	 * Sound effects on or off; SoundManager checks musicEnabled before starting any music.
	 */
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean nightMode;
	public static boolean hintShown;
	public static int ammoBonus;
	public static int rankScore;
	public static int bossSpawned;
	public static int eventIndex;
	public static int pauseCount;
	public static int lifeBonus;
	public static int stageSeed;
	public static int moveDir;
	public static int gunLevel;
	/**
	 * Both start at 0 here and resetState never touches them, so they keep their values across
	 * runs.
	 */
	public static int initialized = 0;
	public static int loadCount = 0;
	/**
	 * The nine bullet arrays hold 5 slots each and bonusSlots holds 10; resetState clears them
	 * with literal bounds of 5 and 10, so resizing an array means changing that loop too.
	 */
	public static int[] bulletIds = new int[5];
	public static int[] bulletTypes = new int[5];
	public static int[] bulletAges = new int[5];
	public static int[] bulletPowers = new int[5];
	public static int[] bulletDamage = new int[5];
	public static int[] bulletLife = new int[5];
	public static int[] bulletScore = new int[5];
	public static int[] bulletSpeed = new int[5];
	public static int[] bulletTimer = new int[5];
	public static int[] bonusSlots = new int[10];
	public static int stageTotal;
	public static int startLives;
	public static int startAmmo;
	/**
	 * resetState zeroes it on every run, so it carries nothing over from earlier runs.
	 */
	public static int highStage;
	public static int chainLength;
	public static int score;
	public static float scoreTicks;
	public static float scoreStep;
	public static int shownScore;
	public static int trapCount;
	public static float healthMax;
	public static int shieldTime;
	public static float gunX;
	public static float gunY;
	public static float gunAngle;
	public static int frameCounter;
	public static float gemRollTicks;
	public static int shownGems;
	public static int transitionTarget;
	public static float shakeX;
	public static float shakeY;
	public static float shakeTimer;
	public static int mapIndex;
	public static int bonusScore;
	public static int comboTimer;
	public static int enemyKills;
	public static int bulletHits;
	public static int splashStep;
	public static int stageClear;
	public static int pauseState;
	public static int tutorialStage;
	public static int gemRollActive;
	public static int dialogState;
	public static int dialogLine;
	public static int dialogSpeaker;
	public static float dialogSpeed;
	public static int itemCount;
	public static int powerupType;
	public static float powerupTimer;
	public static int chainCount;
	public static int chainTarget;
	public static int bossPhase;
	public static int bossTimer;
	public static int bossDamage;
	public static int coinsCollected;
	public static float rotationSpeed;
	public static int levelTime;
	public static int levelFlag;
	/**
	 * Shared with SoundManager: 0 after menu music starts, 1 after game music starts;
	 * playMenuMusic acts only from 1 and playGameMusic only from 0, so repeated calls do not
	 * restart the track. resetState leaves it alone, so it still matches the last track
	 * SoundManager started.
	 */
	public static int musicTrack;
	public static int specialState;
	public static float offsetA;
	public static float offsetB;
	public static int cycleIndex;
	public static float paramA;
	public static float paramB;
	public static float paramC;
	public static float paramD;
	public static float paramE;
	public static float paramF;
	public static float paramG;
	public static int paramIndex;
	public static float paramH;
	public static float paramI;
	public static float paramJ;
	public static float paramK;
	public static float paramL;
	public static int menuTimer;
	public static int menuState;
	public static int lastBonusSlot;
	public static int menuCursor;
	public static int announcing;
	public static int newestLevel;
	public static int announcedLevel;
	public static int rankState;
	public static int rankCount;
	public static int rankIndex;
	public static int resetFlag;
	/**
	 * Screen flow, panels and input: screen steps, selections and the touch that each screen reads.
	 */
	public static int phase;
	public static int panelMode;
	/**
	 * Of this block resetState clears only phase and panelMode; the selection, input-routing and
	 * touch fields from selectedIndex onward keep their values between runs.
	 */
	public static int selectedIndex;
	public static float selectTimer;
	public static int inputScreen;
	public static int inputMode;
	public static int touchMode;
	public static int nextScreen;
	public static int touchDown;
	public static int touchMove;
	public static int touchUp;
	public static int lastTouchY;
	public static int downPos;
	public static int movePos;
	public static int upPos;
	public static int gameTouched;
	public static int dragFlag;
	public static float dragOffsetX;
	public static int loadingStep;
	/**
	 * Multi-touch presses for resolveHits, indexed by pointer id (MotionEvent ids go up to 31).
	 */
	public static int[] pointerDown = new int[32];
	/**
	 * pointerUp and the four coordinate arrays use the same 32-slot indexing as pointerDown;
	 * resetState clears none of the six.
	 */
	public static int[] pointerUp = new int[32];
	public static int[] pointerDownX = new int[32];
	public static int[] pointerDownY = new int[32];
	public static int[] pointerUpX = new int[32];
	public static int[] pointerUpY = new int[32];
	/**
	 * The level being played and the map's selection.
	 */
	public static int levelNumber;
	/**
	 * resetState clears nothing in this block, so the chosen level, map scroll and upgrade fields
	 * survive from one run to the next.
	 */
	public static int selectedLevel;
	public static int displayedLevel;
	public static int levelStat;
	public static int backgroundIndex;
	public static float difficultyScale;
	public static int squadLevel;
	public static int nextIconX;
	public static int nextIconY;
	public static int scrollPosition;
	public static float infoScale;
	public static int upgradeTouch;
	public static int upgradeScroll;
	/**
	 * One run of a level; resetState clears these.
	 */
	public static int resultState;
	/**
	 * resetState clears most fields here but not captainSlot, resultScore, victoryTimer,
	 * victoryStep or the slide speed, direction and aux fields; only the two slide state values
	 * are zeroed, so the rest must be set before use in a new run.
	 */
	public static int resultReady;
	public static int levelStarted;
	public static int bombState;
	public static int barrierActive;
	public static int firstItemActive;
	public static int secondItemActive;
	public static int thirdItemActive;
	public static int spawnIndex;
	public static int bonusIndex;
	public static int bonusEnabled;
	public static int freezeSpawning;
	public static int bannerPending;
	public static int captainSlot;
	public static int progress;
	public static int resultScore;
	public static float victoryTimer;
	public static int victoryStep;
	public static int bottomSlideState;
	public static float bottomSlideSpeed;
	public static float bottomSlideDirection;
	public static float bottomAuxOffset;
	public static float bottomAuxSpeed;
	public static int topSlideState;
	public static float topSlideSpeed;
	public static float topSlideDirection;
	public static float topAuxOffset;
	public static float topAuxSpeed;
	public static int pauseIntroStep;
	public static int pauseMiddleStep;
	public static int pauseLastStep;
	public static int pauseCloseStep;
	public static int pauseChoice;
	public static float pauseFirstScale;
	public static float pauseMiddleScale;
	public static float pauseLastScale;
	public static float pauseCloseScale;
	public static float pauseAlpha;
	/**
	 * The session: clears since the start, the rate prompt and the run's totals.
	 */
	public static int clearCount;
	/**
	 * None of the session fields is cleared by resetState; they start at 0 when the class loads
	 * and keep their values across runs.
	 */
	public static int ratePromptDone;
	public static int ratePromptOpen;
	public static int promptLevel;
	public static int sessionBonus;
	public static float sessionTimer;
	public static int totalKills;
	public static int totalShots;
	public static int totalHits;
	public static int totalMisses;
	public static int totalBonus;
	public static int totalCombos;
	/**
	 * Holds 75 references, each taken from LevelDataA or LevelDataB; entries 5, 8, 9, 13, 14 and
	 * 56 to 74 come from LevelDataB and the rest from LevelDataA. The outer array is final but the
	 * inner arrays are the same objects as in LevelData, so writing into levels[i] changes the
	 * LevelData array itself.
	 */
	public static final int[][] levels = new int[][]{
			LevelDataA.level0, LevelDataA.level1, LevelDataA.level2, LevelDataA.level3, LevelDataA.level4, LevelDataB.level5, LevelDataA.level6, LevelDataA.level7, LevelDataB.level8, LevelDataB.level9,
		LevelDataA.level10, LevelDataA.level11, LevelDataA.level12, LevelDataB.level13, LevelDataB.level14, LevelDataA.level15, LevelDataA.level16, LevelDataA.level17, LevelDataA.level18, LevelDataA.level19,
		LevelDataA.level20, LevelDataA.level21, LevelDataA.level22, LevelDataA.level23, LevelDataA.level24, LevelDataA.level25, LevelDataA.level26, LevelDataA.level27, LevelDataA.level28, LevelDataA.level29,
		LevelDataA.level30, LevelDataA.level31, LevelDataA.level32, LevelDataA.level33, LevelDataA.level34, LevelDataA.level35, LevelDataA.level36, LevelDataA.level37, LevelDataA.level38, LevelDataA.level39,
		LevelDataA.level40, LevelDataA.level41, LevelDataA.level42, LevelDataA.level43, LevelDataA.level44, LevelDataA.level45, LevelDataA.level46, LevelDataA.level47, LevelDataA.level48, LevelDataA.level49,
		LevelDataA.level50, LevelDataA.level51, LevelDataA.level52, LevelDataA.level53, LevelDataA.level54, LevelDataA.level55, LevelDataB.level56, LevelDataB.level57, LevelDataB.level58, LevelDataB.level59,
		LevelDataB.level60, LevelDataB.level61, LevelDataB.level62, LevelDataB.level63, LevelDataB.level64, LevelDataB.level65, LevelDataB.level66, LevelDataB.level67, LevelDataB.level68, LevelDataB.level69,
		LevelDataB.level70, LevelDataB.level71, LevelDataB.level72, LevelDataB.level73, LevelDataB.level74
	};
	/**
	 * One set containing the very same levels array, so levelSets[0][i] and levels[i] are the same
	 * object.
	 */
	public static final int[][][] levelSets = new int[][][]{ levels };
	/**
	 * 75 values, one for each entry of levels, so one index can address both; levelPosY below has
	 * the same count.
	 */
	public static final int[] levelPosX = new int[] { 429, 298, 165, 79, 171, 292, 411, 345, 203, 124, 253, 377,
		292, 151, 65, 111, 230, 180, 104, 219, 350, 355, 225, 97, 110, 91, 227, 369, 407, 375, 274, 153, 101,
		147, 283, 362, 245, 262, 381, 356, 229, 100, 54, 91, 198, 304, 399, 363, 231, 233, 370, 351, 210, 83,
		161, 285, 376, 244, 164, 71, 139, 277, 348, 259, 115, 80, 100, 204, 259, 379, 388, 379, 246, 133, 123
	};
	/**
	 * Also 75 values; they mostly fall from 4696 at index 0 to 279 at index 74, with small rises
	 * such as 3649 then 3654.
	 */
	public static final int[] levelPosY = new int[] {
		4696, 4665, 4662, 4580, 4500, 4476, 4427, 4335, 4300, 4215, 4185, 4154, 4093, 4090, 4018, 3912, 3854,
		3764, 3691, 3649, 3654, 3560, 3529, 3554, 3431, 3279, 3306, 3288, 3168, 3028, 3093, 3128, 3019, 2897, 2904,
		2822, 2771, 2656, 2618, 2523, 2535, 2547, 2448, 2349, 2308, 2361, 2301, 2182, 2173, 2054, 1991, 1877, 1904,
		1829, 1736, 1642, 1538, 1473, 1372, 1300, 1202, 1203, 1110, 1014, 995, 860, 734, 792, 903, 874, 718, 551,
		495, 419, 279
	};
	
	/**
	 * Clears per-run values only. saveLoaded, soundEnabled, musicTrack, the two fade
	 * flags, initialized, loadCount, the screen size and several counters are left untouched, so
	 * SaveData.save and the SoundManager music checks keep their state across runs.
	 */
	public static void resetState()
	{
		resetFlag = 0;
		waveIndex = 0;
		spawnTimer = 0;
		targetCount = 0;
		fireRate = 0.0f;
		announcing = 0;
		bannerIndex = 0;
		mouseX = 0;
		comboHits = 0;
		menuTimer = 0;
		// startLives 3, startAmmo 2, maxAmmo 10, powerupTimer 1.0 and dialogSpeed 1.0 are the only
		// nonzero values set here; before the first resetState call all five hold the class
		// default of 0.
		startLives = 3;
		startAmmo = 2;
		recoil = 0.0f;
		lastBonusSlot = 0;
		menuCursor = 0;
		for(int i = 0; i < 10; i++)
			bonusSlots[i] = 0;
		// One loop clears slot i in all nine bullet arrays, which relies on them sharing the
		// length 5.
		for(int i = 0; i < 5; i++)
		{
			bulletIds[i] = 0;
			bulletAges[i] = 0;
			bulletTypes[i] = 0;
			bulletPowers[i] = 0;
			bulletDamage[i] = 0;
			bulletLife[i] = 0;
			bulletScore[i] = 0;
			bulletSpeed[i] = 0;
			bulletTimer[i] = 0;
		}
		stageTotal = 0;
		levelFlag = 0;
		rotationSpeed = 0.0f;
		levelTime = 0;
		coinsCollected = 0;
		bossPhase = 0;
		bossTimer = 0;
		bossDamage = 0;
		chainTarget = 0;
		chainCount = 0;
		powerupTimer = 1.0f;
		powerupType = 0;
		itemCount = 0;
		dialogSpeed = 1.0f;
		dialogSpeaker = 0;
		dialogLine = 0;
		dialogState = 0;
		stageClear = 0;
		shakeTimer = 0.0f;
		shakeX = 0.0f;
		shakeY = 0.0f;
		gemRollTicks = 0.0f;
		shownGems = 0;
		frameCounter = 0;
		scrollOffset = 0;
		menuPage = 0;
		menuSelection = 0;
		tapCount = 0;
		touchStartY = 0;
		touchStartX = 0;
		touchActive = 0;
		lastShot = 0;
		laneIndex = 0;
		rowIndex = 0;
		colIndex = 0;
		ammoTimer = 0;
		jumpHeight = 0.0f;
		bounceCount = 0;
		spinAngle = 0.0f;
		laneCount = 0;
		nextWave = 0;
		swayAngle = 0.0f;
		statusCode = 0;
		shieldCount = 0;
		shownScore = 0;
		ammoBonus = 0;
		rankScore = 0;
		bossSpawned = 0;
		eventIndex = 0;
		pauseCount = 0;
		lifeBonus = 0;
		stageSeed = 0;
		moveDir = 0;
		gunLevel = 0;
		moveSpeed = 0.0f;
		scoreTicks = 0.0f;
		scoreStep = 0.0f;
		maxAmmo = 10;
		stageIndex = 0;
		chainLength = 0;
		zoom = 0.0f;
		slowMotion = 0;
		pauseState = 0;
		highStage = 0;
		score = 0;
		trapCount = 0;
		healthMax = 0;
		shieldTime = 0;
		gunX = 0.0f;
		gunY = 0.0f;
		gunAngle = 0.0f;
		cameraX = 0.0f;
		cameraY = 0;
		playerX = 0.0f;
		playerY = 0;
		enemyCount = 0;
		bulletCount = 0;
		aimAngle = 0.0f;
		shotCooldown = 0;
		scoreValue = 0;
		comboCount = 0;
		// lives and ammo end at 0 here, not at startLives or startAmmo; nothing in this method
		// copies the start values across.
		lives = 0;
		ammo = 0;
		levelIndex = 0;
		timeLeft = 0;
		bossHp = 0;
		killTotal = 0;
		specialState = 0;
		offsetA = 0.0f;
		offsetB = 0.0f;
		cycleIndex = 0;
		paramA = 0.0f;
		paramB = 0.0f;
		paramC = 0.0f;
		paramD = 0.0f;
		paramE = 0.0f;
		paramF = 0.0f;
		paramG = 0.0f;
		paramIndex = 0;
		paramH = 0.0f;
		paramI = 0.0f;
		paramJ = 0.0f;
		paramK = 0.0f;
		paramL = 0.0f;
		// phase and panelMode are the only screen-flow fields reset; the pause fields below go
		// back to step 0 with every scale and alpha at 0.
		phase = 0;
		panelMode = 0;
		resultState = 0;
		resultReady = 0;
		levelStarted = 0;
		bombState = 0;
		barrierActive = 0;
		firstItemActive = 0;
		secondItemActive = 0;
		thirdItemActive = 0;
		spawnIndex = 0;
		bonusIndex = 0;
		bonusEnabled = 0;
		freezeSpawning = 0;
		bannerPending = 0;
		progress = 0;
		bottomSlideState = 0;
		topSlideState = 0;
		pauseIntroStep = 0;
		pauseMiddleStep = 0;
		pauseLastStep = 0;
		pauseCloseStep = 0;
		pauseChoice = 0;
		pauseFirstScale = 0.0f;
		pauseMiddleScale = 0.0f;
		pauseLastScale = 0.0f;
		pauseCloseScale = 0.0f;
		pauseAlpha = 0.0f;
	}
}
