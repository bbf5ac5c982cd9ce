/*
 * Checks the level map: where it opens, how drags scroll it, and how taps select, play, unlock or
 * refuse a level or go back to the title. Every test sets the unlock count, the selected level and
 * the gems on the title before it enters the map.
 */
package com.games.MonsterSniper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends GameTest
{
	private void toMapWith(int unlocked, int selected, int gems)
	{
		toTitle();
		SaveData.unlockedCount = unlocked;
		SaveData.mapLevel = selected;
		SaveData.gems = gems;
		toMap();
	}

	@Test
	public void playOpensTheMapAtTheLastSelectedLevelWithTheSquad()
	{
		toMapWith(12, 10, 0);
		assertEquals(10, GameState.selectedLevel);
		float y = spotY(10);
		assertTrue(y > 0 && y < 728);
		until(() -> GameState.squadLevel == 10, 300);
		frame();
		assertTrue((drawn(240) || drawn(241)) && drawn(600) && drawn(631));
	}

	@Test
	public void aDragScrollsTheMapWithinItsBounds()
	{
		toMapWith(0, 0, 0);
		assertEquals(-264, GameState.scrollPosition);
		drag(240, 300, 500);
		// A 200-pixel drag down moves the scroll from -264 to about -64 without selecting
		// anything; dragging 300 back up stops at -264, not -364.
		assertEquals(-64, GameState.scrollPosition, 2);
		assertEquals(0, GameState.selectedIndex);
		drag(240, 500, 200);
		assertEquals(-264, GameState.scrollPosition);
		assertEquals(5, GameScene.screenState);
	}

	@Test
	public void aTapSelectsAnOpenLevelAndASecondTapPlaysIt()
	{
		toMapWith(1, 1, 0);
		tapSpot(0);
		frames(40);
		assertEquals(0, GameState.selectedLevel);
		assertEquals(5, GameScene.screenState);
		tapSpot(0);
		until(() -> GameScene.screenState == 7, 300);
		assertEquals(0, GameState.levelNumber);
	}

	@Test
	public void aLockedLevelDoesNotStartAndTheNextOneOpensFor50Gems()
	{
		toMapWith(0, 0, 60);
		tapSpot(2);
		frames(40);
		assertEquals(0, GameState.selectedIndex);
		assertEquals(0, GameState.selectedLevel);
		tapSpot(1);
		// With 60 gems, unlocking spot 1 takes 50 and leaves 10, while the earlier tap on spot 2
		// changed nothing.
		until(() -> GameState.unlockedLevel == 1, 60);
		assertEquals(10, SaveData.gems);
		assertEquals(1, SaveData.unlockedCount);
		tapSpot(1);
		frames(40);
		assertEquals(1, GameState.selectedLevel);
		assertEquals(5, GameScene.screenState);
	}

	@Test
	public void withoutTheGemsTheNextLevelShowsItsInfoUntilATap()
	{
		toMapWith(0, 0, 49);
		tapSpot(1);
		// 49 gems is one short of the 50, so the tap shows the info and spends nothing.
		until(() -> GameState.infoScale > 0f, 60);
		frame();
		assertTrue(drawn(607));
		assertEquals(0, GameState.unlockedLevel);
		assertEquals(49, SaveData.gems);
		tap(240, 100);
		frame();
		assertEquals(0f, GameState.infoScale, 0f);
		assertEquals(5, GameScene.screenState);
	}

	@Test
	public void backAndTheBackKeyReturnToTheTitle()
	{
		toMapWith(0, 0, 0);
		tap(44, 682);
		// Screen 3 is the title in Play's SCREENS table.
		until(() -> GameScene.screenState == 3, 300);
		toMap();
		assertTrue(back());
		until(() -> GameScene.screenState == 3, 300);
	}
}
