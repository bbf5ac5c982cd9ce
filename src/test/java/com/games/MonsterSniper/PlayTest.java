/*
 * Checks in-level rules through the GameTest helpers: the shop before play, a banner, tap kills
 * and score chains, escapes and bombs that lose the level, the three items, the pause panel and
 * special monsters. Some tests write straight into GameState, SaveData or a sprite, such as a
 * position, a lives count or a delay, to reach a case without waiting for it.
 */
package com.games.MonsterSniper;

import com.rabbit.gbd.c_2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest extends GameTest
{
	@Test
	public void shopSellsAnItemAndCloses()
	{
		toTitle();
		SaveData.gems = 20;
		toMap();
		playLevel(0);
		until(() -> GameState.levelFlag == 3, 200);
		assertTrue(drawn(640) && drawn(666));
		tap(361, 270);
		until(() -> GameState.selectedIndex == 0, 100);
		// The purchase takes 8 gems: 20 becomes 12.
		assertEquals(12, SaveData.gems);
		assertEquals(2, SaveData.firstItemCount);
		frames(5);
		assertTrue(drawn(668));
		tap(239, 587);
		until(() -> GameState.levelFlag == 0, 200);
		frames(2);
		assertFalse(drawn(640));
	}

	@Test
	public void bannerOfABannerLevelShowsAndATapClosesIt()
	{
		startLevel(2);
		until(() -> GameState.levelFlag == 3, 200);
		tap(239, 587);
		until(() -> GameState.menuTimer == 1 && GameState.powerupTimer >= 1f && GameState.chainCount == 0, 200);
		assertTrue(drawn(704) && drawn(693));
		// Spawning holds while the banner is up; only after the tap closes it does the first entry
		// spawn.
		assertEquals(0, GameState.spawnIndex);
		tap(240, 360);
		until(() -> GameState.menuTimer == 0, 200);
		assertEquals(2, GameState.inputMode);
		until(() -> GameState.spawnIndex == 1, 200);
	}

	@Test
	public void tapsKillMonstersAndChainTheScoreUntilAMiss()
	{
		startLevel(0);
		skipToPlay();
		until(() -> enemy(0) >= 0 && GameScene.actors[enemy(0)].posY > 100, 400);
		int first = enemy(0);
		tapSprite(first);
		assertEquals(18, GameScene.actors[first].sequenceIndex);
		assertEquals(10, GameState.score);
		until(() -> !GameScene.actors[first].active, 60);
		until(() -> enemy(0) >= 0 && GameScene.actors[enemy(0)].posY > 100, 400);
		tapSprite(enemy(0));
		assertEquals(2, GameState.chainLength);
		// The second kill in the chain adds ten times levelThresholds[2] to the first kill's 10.
		assertEquals(10 + SpriteController.levelThresholds[2] * 10, GameState.score);
		tap(470, 790);
		// The corner tap counts as a miss and resets the chain.
		assertEquals(0, GameState.chainLength);
	}

	@Test
	public void aFlippedMonsterTakesItsFrameRegionMirrored()
	{
		startLevel(0);
		skipToPlay();
		until(() -> enemy(0) >= 0, 400);
		Sprite monster = GameScene.actors[enemy(0)];
		monster.flipX = true;
		monster.loadRegion();
		// Once flipped, texLeft takes the frame's e value and texRight its d value.
		assertEquals(c_2.f.e(monster.frameId), monster.texLeft);
		assertEquals(c_2.f.d(monster.frameId), monster.texRight);
	}

	@Test
	public void eachEscapedMonsterCostsALifeAndTheThirdLosesTheLevel()
	{
		startLevel(0);
		skipToPlay();
		// With no taps, escapes take lives from 3 to 2, and after the last one inputScreen turns 5
		// while resultState stays 0.
		until(() -> GameState.lives == 2, 1500);
		assertEquals(3, GameState.startLives);
		until(() -> GameState.inputScreen == 5, 2500);
		assertEquals(0, GameState.lives);
		until(() -> GameState.levelStarted == 2 && GameState.resultReady == 1, 200);
		assertTrue(drawn(244) && drawn(614) && drawn(615));
		assertEquals(0, GameState.resultState);
	}

	@Test
	public void aTappedBombLosesTheLevelAfterItsShake()
	{
		startLevel(5);
		skipToPlay();
		until(() -> enemy(9) >= 0 && GameScene.actors[enemy(9)].posY > 100, 600);
		int lives = GameState.lives;
		tapSprite(enemy(9));
		assertEquals(1, GameState.bombState);
		assertTrue(GameState.shakeTimer >= 1f);
		until(() -> GameState.bombState == 2, 60);
		frame();
		assertEquals(5, GameState.inputScreen);
		// The bomb loss leaves lives as they were: it comes from bombState 2, one frame later.
		assertEquals(lives, GameState.lives);
	}

	@Test
	public void itemsShowTheirEffectAndUseOneEach()
	{
		toTitle();
		SaveData.unlockedCount = 40;
		SaveData.mapLevel = 40;
		SaveData.firstItemCount = 1;
		SaveData.secondItemCount = 1;
		SaveData.thirdItemCount = 1;
		toMap();
		playLevel(40);
		skipToPlay();
		until(() -> walker() >= 0, 600);

		// the barrier explodes what reaches y 680
		tap(315, 28);
		assertEquals(0, SaveData.firstItemCount);
		assertEquals(1, GameState.barrierActive);
		until(() -> walker() >= 0, 600);
		assertTrue(drawn(608));
		int slot = walker();
		GameScene.actors[slot].posY = 700f;
		int score = GameState.score;
		frames(2);
		// At y 700 the walker is past 680; two frames later it runs sequence 29 and the score has
		// risen by ten times levelThresholds[0].
		assertEquals(29, GameScene.actors[slot].sequenceIndex);
		assertEquals(score + SpriteController.levelThresholds[0] * 10, GameState.score);

		// the freeze stops every monster and the spawning
		until(() -> walker() >= 0 && GameScene.actors[walker()].posY > 100, 600);
		tap(382, 28);
		assertEquals(0, SaveData.secondItemCount);
		int frozen = walker();
		float y = GameScene.actors[frozen].posY;
		int spawned = GameState.spawnIndex;
		frames(120);
		// After 120 frozen frames the walker still has mode 2 and its y, and spawnIndex has not
		// moved.
		assertEquals(2, GameScene.actors[frozen].mode);
		assertEquals(y, GameScene.actors[frozen].posY, 0.01f);
		assertEquals(spawned, GameState.spawnIndex);

		// the blast takes every monster a tap could hit
		tap(447, 28);
		assertEquals(0, SaveData.thirdItemCount);
		assertEquals(29, GameScene.actors[frozen].sequenceIndex);
		// Group 1 takes the blasted monster out of what walker() accepts, because walker() needs
		// group 2.
		assertEquals(1, GameScene.actors[frozen].collisionGroup);
		assertTrue(GameState.score > score);

		until(() -> GameState.firstItemActive == 0 && GameState.secondItemActive == 0 && GameState.thirdItemActive == 0, 600);
		assertEquals(0, GameState.barrierActive);
	}

	/** A live monster that walks and a tap could hit, or -1. */
	private static int walker()
	{
		for (int slot = 0; slot < 45; slot++)
		{
			Sprite enemy = GameScene.actors[slot];
			// Here a walking, hittable monster is one in group 2 with a sequence index of 7 or
			// less.
			if (enemy.active && enemy.collisionGroup == 2 && enemy.sequenceIndex <= 7)
				return slot;
		}
		return -1;
	}

	/** Spawns a monster as a layout entry does and gives its slot. */
	private static int spawn(int type, int x)
	{
		// Gives the lowest inactive slot seen before spawnEnemy runs, which the callers take as
		// the new monster's slot.
		int slot = 0;
		while (GameScene.actors[slot].active)
			slot++;
		GameScene.spawnEnemy(type, x, 0, 1);
		return slot;
	}

	private void pause()
	{
		tap(21, 20);
		until(() -> GameState.panelMode == 1 && GameState.pauseLastStep >= 3, 200);
		assertTrue(drawn(130) && drawn(131) && drawn(132) && drawn(133));
	}

	@Test
	public void pausePanelResumesRestartsAndLeavesForTheMap()
	{
		startLevel(0);
		skipToPlay();
		until(() -> GameState.spawnIndex >= 1, 300);
		pause();
		int spawned = GameState.spawnIndex;
		frames(200);
		// While paused, 200 frames spawn nothing.
		assertEquals(spawned, GameState.spawnIndex);
		tap(328, 470);
		until(() -> GameState.panelMode == 0 && GameState.pauseCloseStep == 0, 200);
		assertEquals(7, GameScene.screenState);

		pause();
		// (152, 470) restarts: load screen 6, then play screen 7 at level 0 with spawnIndex 0 and
		// 3 lives.
		tap(152, 470);
		until(() -> GameScene.screenState == 6, 200);
		until(() -> GameScene.screenState == 7, 200);
		assertEquals(0, GameState.levelNumber);
		assertEquals(0, GameState.spawnIndex);
		assertEquals(3, GameState.lives);

		skipToPlay();
		pause();
		tap(239, 470);
		until(() -> GameScene.screenState == 5, 300);
	}

	@Test
	public void bonusMonsterBossAndGhostPayOutSplitAndEnd()
	{
		startLevel(0);
		skipToPlay();
		// the ghost cannot be hit until it shows, then holds still and holds back the spawning
		int slot = spawn(15, 380);
		Sprite ghost = GameScene.actors[slot];
		ghost.wanderDelay = 480;
		until(() -> ghost.posY > 80, 200);
		tapSprite(slot);
		// The first tap sets the ghost's sequence to 34; once that reaches 28 the ghost is in mode
		// 1 and sets freezeSpawning, and a second tap removes it.
		assertEquals(34, ghost.sequenceIndex);
		until(() -> ghost.sequenceIndex == 28, 400);
		assertEquals(1, ghost.mode);
		frame();
		assertEquals(1, GameState.freezeSpawning);
		tapSprite(slot);
		until(() -> !ghost.active, 60);

		// the bonus monster pays 5 gems; the boss splits into two flyers that flee at no cost
		int gems = SaveData.gems;
		Sprite bonus = GameScene.actors[spawn(12, 100)];
		int boss = spawn(10, 240);
		until(() -> bonus.posY > 120, 200);
		tap(bonus.posX, bonus.posY);
		until(() -> !bonus.active, 60);
		assertEquals(gems + 5, SaveData.gems);
		int lives = GameState.lives;
		tapSprite(boss);
		// The boss leaves a type 6 monster in collision group 1; once none is left, lives are
		// unchanged.
		until(() -> enemy(6) >= 0 && GameScene.actors[enemy(6)].collisionGroup == 1, 60);
		until(() -> enemy(6) < 0, 300);
		assertEquals(lives, GameState.lives);
	}
}
