/*
 * Checks how a level ends: a clear shows the result and saves stars and gems, the result and loss
 * panels lead to a replay, the next level or the map, and the rate prompt stays closed once
 * answered. Levels end either by tapping every hittable monster or by jumping spawnIndex to the
 * layout's end.
 */
package com.games.MonsterSniper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResultTest extends GameTest
{
	/** Taps every monster a tap can hit, bombs aside, until the level is cleared. */
	private void hunt()
	{
		// Each pass taps the first active group 2 monster with sequence 8 or less and y over 40,
		// or waits 4 frames; 600 passes bound the loop, and it stops once resultState leaves 0.
		for (int i = 0; i < 600 && GameState.resultState == 0; i++)
		{
			int target = -1;
			for (int slot = 0; slot < 45 && target < 0; slot++)
			{
				Sprite enemy = GameScene.actors[slot];
				if (enemy.active && enemy.collisionGroup == 2 && enemy.sequenceIndex <= 8 && enemy.posY > 40)
					target = slot;
			}
			if (target >= 0)
				tapSprite(target);
			else
				frames(4);
		}
	}

	/** Ends the layout at once: the level is cleared when nothing is left alive. */
	private void clearAtOnce()
	{
		skipToPlay();
		// Setting spawnIndex to killTotal marks the whole layout as spawned.
		GameState.spawnIndex = GameState.killTotal;
		until(() -> GameState.resultState >= 2, 100);
	}

	@Test
	public void clearingLevel1ShowsTheResultAndSavesProgress()
	{
		startLevel(0);
		skipToPlay();
		hunt();
		// Straight after the clear, resultState is 2 and inputScreen is 4; the figures are checked
		// at resultState 3 with resultReady 1.
		assertEquals(2, GameState.resultState);
		assertEquals(4, GameState.inputScreen);
		until(() -> GameState.resultState == 3 && GameState.resultReady == 1, 200);
		assertEquals(GameState.score, GameState.resultScore);
		assertTrue(GameState.score > 0);
		assertTrue(drawn(245) && drawn(611) && drawn(613));
		// Three draws of frame 610 match the 3 stars saved for level index 0.
		assertEquals(3, count(610));
		assertEquals(3, SaveData.levelStars[0]);
		assertEquals(6, SaveData.gems);

		// a new start reads it back: level 2 is open, level 1 has its stars
		toTitle();
		toMap();
		assertEquals(1, GameState.unlockedLevel);
		assertEquals(3, SaveData.getLevelStat(0, 0));
		assertEquals(6, SaveData.gems);
		assertTrue(drawn(605) && drawn(602));
	}

	private static int count(int frame)
	{
		return (int) com.rabbit.gbd.c_2.f.shown.stream().filter(draw -> draw.frame == frame).count();
	}

	@Test
	public void resultContinuesToTheMapOrReplays()
	{
		startLevel(0);
		clearAtOnce();
		until(() -> GameState.resultReady == 1, 200);
		// (350, 560) replays level 0 with resultState, spawnIndex and lives reset.
		tap(350, 560);
		until(() -> GameScene.screenState == 6, 100);
		until(() -> GameScene.screenState == 7, 300);
		assertEquals(0, GameState.levelNumber);
		assertEquals(0, GameState.resultState);
		assertEquals(0, GameState.spawnIndex);
		assertEquals(3, GameState.lives);

		clearAtOnce();
		until(() -> GameState.resultReady == 1, 200);
		tap(130, 560);
		until(() -> GameScene.screenState == 5, 300);
		// the map comes back at the level played, shows the new level and brings the squad
		assertEquals(0, GameState.selectedLevel);
		float y = spotY(0);
		assertTrue(y > 0 && y < 728);
		until(() -> GameState.announcedLevel == 1 && GameState.inputMode >= 1, 200);
		until(() -> GameState.squadLevel == 0 && drawn(240), 300);
	}

	@Test
	public void lossPanelRetriesGoesOnOrLeavesForTheMap()
	{
		toTitle();
		SaveData.unlockedCount = 5;
		SaveData.mapLevel = 2;
		toMap();
		playLevel(2);
		for (int pick = 0; pick < 3; pick++)
		{
			int level = GameState.levelNumber;
			skipToPlay();
			until(() -> enemy(0) >= 0 || enemy(1) >= 0, 400);
			GameState.lives = 1;
			// With lives at 1, a monster moved to y 758 ends the level, as the loss panel checks
			// show.
			GameScene.actors[enemy(0) >= 0 ? enemy(0) : enemy(1)].posY = 758f;
			until(() -> GameState.levelStarted == 2 && GameState.resultReady == 1, 200);
			assertTrue(drawn(244) && drawn(614) && drawn(615) && drawn(616));
			// The picks use rows 0, 2 and 1: the first replays level 2, the second goes on to 3,
			// and the third leaves for the map, which then selects 3.
			int[] button = SpriteController.lossButtonPositions[new int[] { 0, 2, 1 }[pick]];
			tap(button[0], button[1]);
			if (pick == 2)
				break;
			until(() -> GameScene.screenState == 6, 100);
			until(() -> GameScene.screenState == 7, 300);
			assertEquals(pick == 0 ? level : level + 1, GameState.levelNumber);
			assertEquals(0, GameState.levelStarted);
		}
		until(() -> GameScene.screenState == 5, 300);
		assertEquals(3, GameState.selectedLevel);
	}

	@Test
	public void ratePromptLaterThenNeverKeepsItClosed()
	{
		startLevel(19);
		GameState.clearCount = 5;
		clearAtOnce();
		// Level index 19 with clearCount 5 opens the rate prompt, inputScreen 7, in place of the
		// result's 4.
		assertEquals(7, GameState.inputScreen);
		frame();
		assertTrue(drawn(686) && drawn(687) && drawn(688) && drawn(689));
		tap(113, 494);
		until(() -> GameState.resultState == 3, 200);
		assertEquals(1, GameState.ratePromptDone);
		// (113, 494) closes the prompt but leaves rateState at 0; (373, 494) below sets it to 3,
		// which survives a new start and keeps the prompt away.
		assertEquals(0, SaveData.rateState);

		toTitle();
		toMap();
		playLevel(19);
		GameState.clearCount = 5;
		clearAtOnce();
		assertEquals(7, GameState.inputScreen);
		tap(373, 494);
		until(() -> GameState.resultState == 3, 200);
		assertEquals(3, SaveData.rateState);

		toTitle();
		assertEquals(3, SaveData.rateState);
		toMap();
		playLevel(19);
		GameState.clearCount = 5;
		clearAtOnce();
		assertEquals(4, GameState.inputScreen);
		assertFalse(drawn(686));
	}

	@Test
	public void rateOpensTheStorePageAndGoesOnToTheResult()
	{
		startLevel(19);
		GameState.clearCount = 5;
		clearAtOnce();
		tap(243, 494);
		until(() -> GameState.resultState == 3, 200);
		assertTrue(com.MoreGames.API.p.calls.contains("more games"));
		// (243, 494) calls the stub's more-games page and also sets rateState 3.
		assertEquals(3, SaveData.rateState);
	}
}
