package com.games.MonsterSniper;

import com.rabbit.gbd.c_2;

import java.util.Arrays;

/**
 * The behaviour of every pooled sprite, picked by its sequence: the enemies of a level and their
 * deaths, the hit effects, the HUD captain with the three items, the result and loss panels, and
 * the level map (ring, icon and squad). Sprite.update calls update once a frame.
 */
public class SpriteController implements Updatable
{
	/**
	 * One row per sequence: velocity x, y, z, acceleration x, y, z, frame length and frame count.
	 */
	public static final float[][] defaultSequences = new float[40][];

	static
	{
		// enemies 0-9 walk down at these speeds (px per second, before difficultyScale)
		float[] speeds = { 60f, 90f, 70f, 75f, 45f, 130f, 80f, 40f, 0f, 70f };
		for (int i = 0; i < 40; i++)
			defaultSequences[i] = new float[] { 0f, i < 10 ? speeds[i] : 0f, 0f, 0f, 0f, 0f, 0.3f, i < 10 ? 2f : 1f };
		defaultSequences[12] = new float[] { 0f, 80f, 0f, 0f, 0f, 0f, 0.3f, 2f };
		defaultSequences[18] = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0.1f, 2f };
		defaultSequences[22] = new float[] { 0f, -60f, 0f, 0f, 0f, 0f, 1f, 1f };
		defaultSequences[29] = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0.1f, 2f };
		defaultSequences[32] = new float[] { 0f, 30f, 0f, 0f, 0f, 0f, 0.4f, 2f };
		defaultSequences[33] = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0.15f, 2f };
		defaultSequences[34] = new float[] { 0f, 55f, 0f, 0f, 0f, 0f, 0.5f, 1f };
		defaultSequences[35] = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0.3f, 2f };
		defaultSequences[39] = new float[] { 0f, -30f, 0f, 0f, 0f, 0f, 1f, 1f };
	}

	private static final int[] DEATH = { 18, 290, 291 };
	private static final int[] EXPLODE = { 29, 292, 293 };

	public static final int[][][] walkerFrames = frames(new int[] { 0, 200, 201 }, DEATH, EXPLODE);
	public static final int[][][] runnerFrames = frames(new int[] { 1, 202, 203 }, DEATH, EXPLODE);
	public static final int[][][] shooterFrames = frames(new int[] { 2, 204, 205 }, DEATH, EXPLODE);
	public static final int[][][] brawlerFrames = frames(new int[] { 3, 206, 207 }, DEATH, EXPLODE);
	public static final int[][][] bruteFrames = frames(new int[] { 4, 208, 209 }, DEATH, EXPLODE);
	public static final int[][][] sprinterFrames = frames(new int[] { 5, 210, 211 }, DEATH, EXPLODE);
	public static final int[][][] flyerFrames = frames(new int[] { 6, 212, 213 }, DEATH, EXPLODE);
	public static final int[][][] crawlerFrames = frames(new int[] { 7, 214, 215 }, DEATH, EXPLODE);
	public static final int[][][] sniperFrames = frames(new int[] { 8, 216, 217 }, DEATH, EXPLODE);
	public static final int[][][] dropFrames = frames(new int[] { 9, 218, 219 }, DEATH);
	public static final int[][][] bossFrames = frames(new int[] { 32, 220, 221 }, new int[] { 33, 222, 222 }, DEATH);
	public static final int[][][] hulkFrames = frames(new int[] { 12, 224, 225 }, DEATH);
	public static final int[][][] ghostFrames = frames(new int[] { 34, 226 }, new int[] { 28, 227 }, DEATH);
	public static final int[][][] explodeFrames = frames(EXPLODE, new int[] { 33, 292, 293 });
	public static final int[][][] variantFrames = frames(new int[] { 22, 230 });
	public static final int[][][] squadFrames = frames(new int[] { 35, 240, 241 });
	public static final int[][][] pickFrames = frames(new int[] { 37, 242 });
	public static final int[][][] coinFrames = frames(new int[] { 16, 244 }, new int[] { 21, 245 });
	public static final int[][][] ringFrames = frames(new int[] { 17, 246 });
	public static final int[][][] iconFrames = frames(new int[] { 36, 600 });
	public static final int[][][] bonusFrames = frames(new int[] { 39, 248 });
	public static final int[][][] captainFrames = frames(new int[] { 38, 250 });

	/** Score per hit by chain length (times 10); index 0 is the base. */
	public static final int[] levelThresholds = { 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 35 };

	/** Result buttons: continue to the map, the stars badge (not tappable), replay. */
	public static final int[][] resultButtonPositions = { { 130, 560 }, { 240, 560 }, { 350, 560 } };
	public static final int[] resultButtonIds = { 611, 612, 613 };

	/** Loss buttons retry, map and next: rows 0-2 with the next button, 3-5 without it. */
	public static final int[][] lossButtonPositions = { { 120, 520 }, { 240, 520 }, { 360, 520 }, { 170, 520 }, { 310, 520 }, { 0, 0 } };
	public static final int[] lossButtonIds = { 614, 615, 616 };

	private static final int LOCKED_SPOT = 601;
	private static final int OPEN_SPOT = 602;
	private static final int PRICE_TAG = 606;
	private static final int INFO_PANEL = 607;
	private static final int BARRIER = 608;
	private static final int BACKDROP = 609;
	private static final int STAR = 610;
	private static final int BLAST = 617;
	private static final int NEW_LEVEL = 247;
	private static final int CAPTAIN = 250;
	/** What a panel shows goes one layer above the panel (7), which its sprite draws after it. */
	private static final int PANEL_LAYER = 8;

	/** Map y of a level minus this, plus the ring's scroll, gives its y on the screen. */
	private static final int MAP_TOP = 3792;
	private static final int UNLOCK_PRICE = 50;
	private static final int BONUS_GEMS = 5;
	private static final float BARRIER_SECONDS = 8f;
	private static final float FREEZE_SECONDS = 5f;
	private static final float BLAST_SECONDS = 0.5f;

	private static int captainState;
	private static int resultStars;
	private static int lastBonusChain;
	private static float barrierTime;
	private static float freezeTime;
	private static float blastTime;
	private static boolean mapPressed;
	private static float dragStartY;
	private static float dragStartScroll;

	private final Sprite sprite;
	private boolean started;
	private boolean charged;
	private boolean dying;
	private float ticks;
	private float wanderTicks;
	private int holdFrames;
	private float mapX;
	private float mapY;

	public SpriteController(Sprite sprite)
	{
		this.sprite = sprite;
	}

	private static int[][][] frames(int[]... rows)
	{
		int[][] table = new int[40][];
		for (int[] row : rows)
			table[row[0]] = Arrays.copyOfRange(row, 1, row.length);
		return new int[][][] { table };
	}

	@Override
	public void update(float delta)
	{
		int seq = sprite.sequenceIndex;
		if (seq <= 9 || seq == 12 || seq == 28 || seq == 32 || seq == 34)
		{
			updateEnemy(delta);
			return;
		}
		switch (seq)
		{
			case 16:
				updateLossPanel(delta);
				break;
			case 17:
				updateMap();
				break;
			case 18:
			case 29:
			case 33:
				updateDeath();
				break;
			case 21:
				updateResultPanel(delta);
				break;
			case 22:
				updateHitEffect(delta);
				break;
			case 35:
				updateSquad(delta);
				break;
			case 36:
				updateIcon(delta);
				break;
			case 37:
				updatePickup(delta);
				break;
			case 38:
				updateCaptain(delta);
				break;
			case 39:
				updateBonus(delta);
				break;
			default:
				break;
		}
	}

	private static boolean playBlocked()
	{
		return GameState.panelMode == 1 || GameState.phase >= 1 || GameState.levelFlag >= 1 || GameState.menuTimer >= 1;
	}

	/** Takes the speed of the sequence just loaded, scaled by the level's difficulty. */
	private void scaleSpeed()
	{
		sprite.velY *= GameState.difficultyScale * (sprite.speedScale == 1 ? 1.5f : 1f);
	}

	private void updateEnemy(float delta)
	{
		int seq = sprite.sequenceIndex;
		int type = sprite.enemyType;
		boolean fleeing = sprite.collisionGroup == 1 && type == 6;
		if (!started)
		{
			started = true;
			scaleSpeed();
			if (fleeing)
			{
				sprite.velX = sprite.variant == 6 ? -150f : 150f;
				sprite.velY = -60f;
			}
		}
		// a tapped bonus monster pays out gems; a tapped ghost dies
		if (seq == 12 && sprite.flags == 2)
		{
			sprite.flags = 0;
			GameScene.spawnPickup(BONUS_GEMS);
			sprite.queueSequence(18, 0);
			return;
		}
		if (seq == 28 && sprite.flags == 3)
		{
			sprite.flags = 0;
			sprite.queueSequence(18, 0);
			return;
		}
		ticks += delta * 60f;
		if (type == 15)
		{
			updateGhost(seq);
		} else if (type == 8 && ticks >= sprite.wanderDelay)
		{
			// the sniper fires from its row and leaves
			loseLife();
			return;
		} else if ((type == 4 || type == 7) && !charged && ticks >= sprite.hitTimer)
		{
			charged = true;
			sprite.velY *= 2f;
		}
		if (!fleeing && type != 8)
		{
			wanderTicks += delta * 60f;
			if (wanderTicks >= sprite.wanderDelay)
			{
				wanderTicks = 0f;
				sprite.wanderDelay = GameScene.wanderDelays[com.rabbit.gbd.math.c.a(10)];
				sprite.velX = sprite.velX != 0f ? 0f : (com.rabbit.gbd.math.c.a(2) == 0 ? -50f : 50f);
			}
			if (sprite.posX < 40f && sprite.velX < 0f || sprite.posX > 440f && sprite.velX > 0f)
				sprite.velX = -sprite.velX;
		}
		if (fleeing)
		{
			if (sprite.posX < -60f || sprite.posX > 540f || sprite.posY < -60f)
				sprite.deactivate();
		} else if (sprite.posY > 760f)
		{
			// past the bottom of the field: a bomb or the bonus monster costs nothing
			if (type == 9 || type == 12)
				sprite.deactivate();
			else
				loseLife();
		}
	}

	/** Hidden (34) it cannot be hit; it shows as 28 and holds there (mode 1), then hides again. */
	private void updateGhost(int seq)
	{
		if (seq == 34)
		{
			sprite.alpha = 0.35f;
			if (holdFrames == 0 && ticks >= sprite.wanderDelay / 2)
			{
				holdFrames = 1;
				sprite.queueSequence(28, 0);
				sprite.mode = 1;
			}
		} else if (sprite.mode == 1)
		{
			sprite.alpha = 1f;
			if (!playBlocked())
				holdFrames++;
			if (holdFrames >= 90)
			{
				sprite.mode = 0;
				sprite.queueSequence(34, 0);
				started = false;
			}
		}
	}

	private void loseLife()
	{
		if (GameState.lives > 0)
			GameState.lives--;
		SoundManager.queueSound(4);
		sprite.deactivate();
	}

	/** Tap death (18), barrier explosion (29), boss hit (33): the sprite leaves at the end. */
	private void updateDeath()
	{
		if (!dying)
		{
			dying = true;
			sprite.mode = 0;
			if (sprite.sequenceIndex == 33)
				GameScene.splitUnit(sprite.lastFrameIndex);
		}
		if (sprite.enemyType == 9 && sprite.sequenceIndex == 18)
		{
			// the tapped bomb goes off once its shake is over, and the level is lost
			if (GameState.shakeTimer < 1f)
			{
				GameState.bombState = 2;
				sprite.deactivate();
			}
			return;
		}
		if (sprite.isFinished())
			sprite.deactivate();
	}

	/** Shows its chain number and fades out. */
	private void updateHitEffect(float delta)
	{
		sprite.hitTimer -= delta * 60f;
		sprite.alpha = Math.max(0f, sprite.hitTimer / 20f);
		drawNumber(sprite.chain, sprite.posX + 34f, sprite.posY, 7, sprite.alpha, GameScene.levelDigitIds);
		if (sprite.hitTimer <= 0f)
			sprite.deactivate();
	}

	private static void drawNumber(int value, float centerX, float y, int layer, float alpha, int[] digitIds)
	{
		String digits = Integer.toString(value);
		float x = centerX - (digits.length() - 1) * 6f;
		for (int i = 0; i < digits.length(); i++)
			c_2.f.a(digitIds[digits.charAt(i) - '0'], x + i * 12f, y, layer, 1f, 1f, 1f, alpha, 1f, 1f, 0f, false, false);
	}

	/** The HUD captain: its state's face, the running items and the combo bonus. */
	private void updateCaptain(float delta)
	{
		if (!started)
		{
			// each level's captain starts with its normal face and a new chain count
			started = true;
			captainState = 0;
			lastBonusChain = 0;
		}
		sprite.frameId = CAPTAIN + captainState;
		if (GameState.firstItemActive == 1)
		{
			barrierTime -= delta;
			c_2.f.a(BARRIER, 240f, 680f, 6, 1f, 1f, 1f, 0.8f, 1f, 1f, 0f, false, false);
			if (barrierTime <= 0f)
			{
				GameState.firstItemActive = 0;
				GameState.barrierActive = 0;
			}
		}
		if (GameState.secondItemActive == 1)
		{
			freezeTime -= delta;
			if (freezeTime <= 0f)
			{
				GameState.secondItemActive = 0;
				for (int i = 0; i < 45; i++)
					if (GameScene.actors[i].mode == 2)
						GameScene.actors[i].mode = 0;
			}
		}
		if (GameState.thirdItemActive == 1)
		{
			blastTime -= delta;
			c_2.f.a(BLAST, 0f, 0f, 6, 1f, 1f, 1f, Math.max(0f, blastTime / BLAST_SECONDS), 1f, 1f, 0f, false, false);
			if (blastTime <= 0f)
				GameState.thirdItemActive = 0;
		}
		// every tenth hit of a chain earns the combo bubble
		if (GameState.chainLength < lastBonusChain)
			lastBonusChain = 0;
		if (GameState.chainLength >= 10 && GameState.chainLength % 10 == 0 && GameState.chainLength != lastBonusChain)
		{
			lastBonusChain = GameState.chainLength;
			GameScene.spawnBonusUnit();
		}
	}

	private void updateBonus(float delta)
	{
		sprite.hitTimer += delta;
		sprite.alpha = Math.max(0f, 1f - sprite.hitTimer);
		if (sprite.hitTimer >= 1f)
			sprite.deactivate();
	}

	/** The gems of a bonus monster: paid at once, then shown flying to the gem counter. */
	private void updatePickup(float delta)
	{
		if (!started)
		{
			started = true;
			SaveData.gems += sprite.variant;
			GameState.shownGems = SaveData.gems;
			SoundManager.queueSound(11);
		}
		float dx = 39f - sprite.posX;
		float dy = 690f - sprite.posY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		float step = 600f * delta;
		if (distance <= step)
		{
			sprite.deactivate();
			return;
		}
		sprite.posX += dx / distance * step;
		sprite.posY += dy / distance * step;
	}

	/** The HUD captain's face: 0 normal, 1 cheering. */
	public static void setState(int state)
	{
		captainState = state;
	}

	/** Dims what lies below a panel drawn on this layer. */
	public static void setPulse(int layer, float amount)
	{
		c_2.f.a(BACKDROP, 0f, 0f, layer, 1f, 1f, 1f, 0.6f * Math.min(1f, amount), 1f, 1f, 0f, false, false);
	}

	/** A barrier at y 680 that explodes every enemy reaching it (resolveHits). */
	public static void useFirstItem()
	{
		GameState.firstItemActive = 1;
		GameState.barrierActive = 1;
		barrierTime = BARRIER_SECONDS;
		SoundManager.queueSound(12);
	}

	/** Freezes every enemy in the field (mode 2); spawning waits while they are frozen. */
	public static void useSecondItem()
	{
		GameState.secondItemActive = 1;
		freezeTime = FREEZE_SECONDS;
		for (int i = 0; i < 45; i++)
		{
			Sprite enemy = GameScene.actors[i];
			if (enemy.active && enemy.collisionGroup == 2 && enemy.mode == 0)
				enemy.mode = 2;
		}
		SoundManager.queueSound(12);
	}

	/** Blasts every enemy that a tap could hit, bombs aside, each scoring as a hit. */
	public static void useThirdItem()
	{
		GameState.thirdItemActive = 1;
		blastTime = BLAST_SECONDS;
		for (int i = 0; i < 45; i++)
		{
			Sprite enemy = GameScene.actors[i];
			int seq = enemy.sequenceIndex;
			if (!enemy.active || enemy.collisionGroup != 2 || !(seq <= 8 || seq == 12 || seq == 28 || seq == 32))
				continue;
			enemy.collisionGroup = 1;
			enemy.mode = 0;
			if (seq <= 8)
			{
				enemy.flags = 0;
				enemy.setFrameTable(explodeFrames[0]);
				enemy.queueSequence(29, 0);
			} else if (seq == 12)
			{
				enemy.flags = 2;
			} else if (seq == 28)
			{
				enemy.flags = 3;
			} else
			{
				enemy.setFrameTable(explodeFrames[0]);
				enemy.queueSequence(33, 0);
			}
			GameScene.scoreHit((int) enemy.posX, (int) enemy.posY, 0);
		}
		SoundManager.queueSound(2);
	}

	/**
	 * The level is cleared: stars by the lives left, the result saved, the next level unlocked and
	 * gems earned, then the result panel grows in.
	 */
	public static void showResult()
	{
		resultStars = Math.max(1, Math.min(3, GameState.lives));
		setState(1);
		if (GameState.levelNumber == GameState.unlockedLevel && GameState.unlockedLevel < GameState.levels.length - 1)
		{
			GameState.unlockedLevel++;
			GameState.newestLevel = GameState.unlockedLevel;
			SaveData.unlockedCount = GameState.unlockedLevel;
		}
		SaveData.gems += resultStars * 2;
		GameState.shownGems = SaveData.gems;
		GameState.resultScore = 0;
		SaveData.saveLevelResult(GameState.levelNumber, resultStars, GameState.score, 0, 0);
		for (int slot = 45; slot < 90; slot++)
		{
			Sprite panel = GameScene.actors[slot];
			if (panel.active)
				continue;
			panel.spawn(240f, 378f, 0f);
			panel.setFrameTable(coinFrames[0]);
			panel.setSequenceTable(defaultSequences);
			panel.setListener(new SpriteController(panel));
			panel.layer = 7;
			panel.lastFrameIndex = slot;
			panel.queueSequence(21, 0);
			panel.loopMode = 1;
			panel.scaleX = 0.01f;
			panel.scaleY = 0.01f;
			break;
		}
		SoundManager.queueSound(10);
	}

	private static float grow(Sprite panel, float delta)
	{
		float scale = Math.min(1f, panel.scaleX + delta * 3f);
		panel.scaleX = scale;
		panel.scaleY = scale;
		return scale;
	}

	/**
	 * A panel button pressed: it bounces while selectTimer grows 90 per second and acts at 30, as
	 * GameScene's buttons do. Returns true on the frame it acts.
	 */
	private static boolean pressButton(float delta, int id, int x, int y)
	{
		GameState.selectTimer += 30.0f * delta * 2.0f * 1.5f;
		GameState.dialogSpeaker = 1;
		GameState.chainCount = 1;
		GameScene.drawBouncingIcon(delta, id, PANEL_LAYER, x, y, 1);
		if ((int) GameState.selectTimer < 30)
			return false;
		GameState.selectTimer = 0.0f;
		GameState.selectedIndex = 0;
		GameState.chainCount = 0;
		GameScene.resetBounce();
		return true;
	}

	private static void drawButton(int index, int id, int x, int y)
	{
		if (GameState.dialogSpeaker != 1 || GameState.selectedIndex - 1 != index)
			c_2.f.a(id, x, y, PANEL_LAYER, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
	}

	private static void leaveLevel(int screen)
	{
		com.MoreGames.API.a.f();
		GameScene.setScreenState(screen);
	}

	/** The result panel: the score counts up, then its buttons take taps (resultState 3). */
	private void updateResultPanel(float delta)
	{
		setPulse(7, 1f);
		if (grow(sprite, delta) < 1f)
			return;
		if (GameState.resultState == 2)
		{
			GameState.resultScore += Math.max(1, (int) (GameState.score * delta));
			if (GameState.resultScore >= GameState.score)
			{
				GameState.resultScore = GameState.score;
				GameState.resultState = 3;
				GameState.resultReady = 1;
			}
		}
		for (int i = 0; i < resultStars; i++)
			c_2.f.a(STAR, 190f + i * 50f, 320f, PANEL_LAYER, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
		drawNumber(GameState.resultScore, 240f, 430f, PANEL_LAYER, 1f, GameScene.levelDigitIds);
		if (GameState.resultState != 3)
			return;
		for (int i = 0; i <= 2; i++)
			drawButton(i, resultButtonIds[i], resultButtonPositions[i][0], resultButtonPositions[i][1]);
		int pick = GameState.selectedIndex - 1;
		if (pick >= 0 && pressButton(delta, resultButtonIds[pick], resultButtonPositions[pick][0], resultButtonPositions[pick][1]))
			leaveLevel(pick == 0 ? 4 : 6);
	}

	/** The loss panel: it grows in, then its buttons take taps (levelStarted 2). */
	private void updateLossPanel(float delta)
	{
		setPulse(7, 1f);
		if (GameState.victoryStep == 0)
		{
			GameState.victoryTimer += delta;
			if (grow(sprite, delta) < 1f)
				return;
			GameState.victoryStep = 1;
			GameState.levelStarted = 2;
			GameState.resultReady = 1;
		}
		boolean next = GameState.levelNumber < GameState.unlockedLevel && GameState.levelNumber < 98;
		for (int i = 0; i <= (next ? 2 : 1); i++)
		{
			int row = next ? i : i + 3;
			drawButton(i, lossButtonIds[i], lossButtonPositions[row][0], lossButtonPositions[row][1]);
		}
		int pick = GameState.selectedIndex - 1;
		if (pick < 0)
			return;
		int row = next ? pick : pick + 3;
		if (!pressButton(delta, lossButtonIds[pick], lossButtonPositions[row][0], lossButtonPositions[row][1]))
			return;
		if (pick == 1)
		{
			GameState.newestLevel = GameState.unlockedLevel;
			GameState.announcedLevel = GameState.unlockedLevel;
			leaveLevel(4);
			return;
		}
		if (pick == 2)
		{
			GameState.levelNumber++;
			GameState.selectedLevel = GameState.levelNumber;
		}
		leaveLevel(6);
	}

	private static float spotY(int level)
	{
		return GameState.levelPosY[level] + GameState.scrollPosition - MAP_TOP;
	}

	private static boolean hits(int x, int y, int frame, float frameX, float frameY)
	{
		return c_2.f.a(x - 20, y - 20, x + 20, y + 20, frame, (int) frameX, (int) frameY);
	}

	/**
	 * The ring holds the map's scroll (its y, kept within -264 to 3766): it reads the drag, takes
	 * taps and draws the 75 level spots.
	 */
	private void updateMap()
	{
		sprite.alpha = 0f;
		if (!started)
		{
			started = true;
			mapPressed = false;
			GameState.touchDown = 0;
			GameState.touchMove = 0;
			GameState.touchUp = 0;
		}
		if (GameState.inputMode == 0 && GameState.announcing == 0)
			GameState.inputMode = 1;
		if (GameState.touchDown == 1)
		{
			GameState.touchDown = 0;
			mapPressed = true;
			GameState.dragFlag = 0;
			dragStartY = GameState.downPos;
			dragStartScroll = sprite.posY;
		}
		if (GameState.touchMove == 1)
		{
			GameState.touchMove = 0;
			float moved = GameState.movePos - dragStartY;
			if (mapPressed && Math.abs(moved) > 12f)
				GameState.dragFlag = 1;
			if (mapPressed && GameState.dragFlag == 1)
				sprite.posY = Math.max(-264f, Math.min(3766f, dragStartScroll + moved));
		}
		if (GameState.touchUp == 1)
		{
			GameState.touchUp = 0;
			if (mapPressed && GameState.dragFlag == 0)
				tapMap(GameState.lastTouchX, GameState.upPos);
			mapPressed = false;
			GameState.dragFlag = 0;
		}
		GameState.scrollPosition = (int) sprite.posY;

		for (int level = 0; level < GameState.levels.length; level++)
		{
			float y = spotY(level);
			if (y < -40f || y > 760f)
				continue;
			int x = GameState.levelPosX[level];
			int stars = SaveData.getLevelStat(level, 0);
			int frame = level > GameState.unlockedLevel ? LOCKED_SPOT : OPEN_SPOT + Math.min(3, stars);
			c_2.f.a(frame, x, y, 3, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
			drawNumber(level + 1, x, y + 4f, 3, 1f, GameScene.levelDigitIds);
			if (level == GameState.unlockedLevel + 1)
				c_2.f.a(PRICE_TAG, x, y + 32f, 3, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
		}
		if (GameState.infoScale > 0f)
		{
			setPulse(7, 1f);
			c_2.f.a(INFO_PANEL, 240f, 400f, 7, 1f, 1f, 1f, 1f, GameState.infoScale, GameState.infoScale, 0f, false, false);
		}
	}

	/**
	 * A tap on the map: it closes the info, or picks BACK (2), the selected level (1, play), another
	 * open level (the squad goes there), or the next locked level (3 unlock, or 4 info).
	 */
	private static void tapMap(int x, int y)
	{
		if (GameState.selectedIndex != 0 || GameState.chainCount != 0 || GameState.inputMode < 1)
			return;
		if (GameState.infoScale > 0f)
		{
			GameState.infoScale = 0f;
			return;
		}
		if (hits(x, y, 631, 44f, 682f))
		{
			GameState.selectedIndex = 2;
			SoundManager.queueSound(3);
			return;
		}
		for (int level = 0; level < GameState.levels.length; level++)
		{
			float spotY = spotY(level);
			int frame = level > GameState.unlockedLevel ? LOCKED_SPOT : OPEN_SPOT;
			if (spotY < -40f || spotY > 760f || !hits(x, y, frame, GameState.levelPosX[level], spotY))
				continue;
			if (level <= GameState.unlockedLevel)
			{
				if (level == GameState.selectedLevel)
					GameState.selectedIndex = 1;
				else
					GameState.selectedLevel = level;
				SoundManager.queueSound(3);
			} else if (level == GameState.unlockedLevel + 1)
			{
				GameState.selectedIndex = SaveData.gems >= UNLOCK_PRICE ? 3 : 4;
				SoundManager.queueSound(3);
			}
			return;
		}
	}

	/**
	 * The PLAY marker over the selected level; as variant 1 it first shows the newly unlocked level
	 * and then brings the squad.
	 */
	private void updateIcon(float delta)
	{
		sprite.layer = 4;
		if (sprite.variant == 1)
		{
			ticks += delta;
			sprite.frameId = NEW_LEVEL;
			sprite.posX = GameState.levelPosX[GameState.newestLevel];
			sprite.posY = spotY(GameState.newestLevel);
			sprite.scaleX = sprite.scaleY = 0.5f + ticks;
			if (ticks < 1f)
				return;
			GameState.announcedLevel = GameState.newestLevel;
			GameState.announcing = 0;
			sprite.variant = 0;
			GameScene.spawnSquad(GameState.selectedLevel);
		}
		sprite.frameId = iconFrames[0][36][0];
		GameState.nextIconX = GameState.levelPosX[GameState.selectedLevel];
		GameState.nextIconY = (int) spotY(GameState.selectedLevel) - 40;
		sprite.posX = GameState.nextIconX;
		sprite.posY = GameState.nextIconY;
		float scale = GameState.selectedIndex == 1 && GameState.dialogSpeaker == 1 ? GameState.dialogSpeed : 1f;
		sprite.scaleX = scale;
		sprite.scaleY = scale;
	}

	/** The squad walks over the map to the selected level. */
	private void updateSquad(float delta)
	{
		if (!started)
		{
			started = true;
			mapX = -60f;
			mapY = GameState.levelPosY[sprite.variant];
		}
		float dx = GameState.levelPosX[GameState.selectedLevel] - mapX;
		float dy = GameState.levelPosY[GameState.selectedLevel] - mapY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		float step = 300f * delta;
		if (distance <= step)
		{
			mapX += dx;
			mapY += dy;
			sprite.variant = GameState.selectedLevel;
			GameState.squadLevel = GameState.selectedLevel;
		} else
		{
			mapX += dx / distance * step;
			mapY += dy / distance * step;
		}
		sprite.layer = 3;
		sprite.posX = mapX;
		sprite.posY = mapY + GameState.scrollPosition - MAP_TOP + 24f;
	}
}
