package com.games.MonsterSniper;

import com.rabbit.gbd.c_2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTest
{
	@Test
	public void startShowsSplashThenTitleWithMenuMusic()
	{
		start();
		until(() -> GameScene.screenState == 11, 5);
		frame();
		assertTrue(drawn(782));
		until(() -> GameScene.screenState == 3, 2000);
		frames(3);
		assertTrue(drawn(638) && drawn(637) && drawn(634) && drawn(632));
		assertEquals("audio/f_menu.ogg", c_2.e.playing[0]);
		assertEquals(1, GameState.inputScreen);
	}

	@Test
	public void soundAndMusicTogglesAreSavedAndReadBack()
	{
		toTitle();
		tap(36, 668);
		frames(30);
		assertFalse(GameState.soundEnabled);
		assertFalse(c_2.e.soundOn);
		assertTrue(drawn(635));
		tap(36, 597);
		frames(30);
		assertFalse(GameState.musicEnabled);
		assertNull(c_2.e.playing[0]);
		assertTrue(drawn(633));

		// with music off, a level starts in silence
		toMap();
		playLevel(0);
		frames(10);
		assertNull(c_2.e.playing[0]);

		// back on the title the back key leaves, saving on the way (screen 10 saves, then exits)
		back();
		until(() -> GameState.levelFlag == 0 && GameState.menuTimer == 1, 200);
		back();
		until(() -> GameState.menuTimer == 0, 200);
		back();
		until(() -> GameState.panelMode == 1 && GameState.pauseLastStep >= 3, 200);
		tap(239, 470);
		until(() -> GameScene.screenState == 5, 300);
		back();
		until(() -> GameScene.screenState == 3, 300);
		frames(3);
		assertTrue(backKey());
		assertFalse(activity.isFinishing());
		assertEquals(10, GameScene.screenState);
		// the next frame saves and ends the process: the app is closed here and the save made as it
		close();
		SaveData.save();

		toTitle();
		assertFalse(GameState.soundEnabled);
		assertFalse(GameState.musicEnabled);
		assertNull(c_2.e.playing[0]);

		// music on again: the menu track plays
		tap(36, 597);
		frames(30);
		assertTrue(GameState.musicEnabled);
		assertEquals("audio/f_menu.ogg", c_2.e.playing[0]);
	}

	@Test
	public void moreOpensTheMoreGamesPage()
	{
		toTitle();
		tap(434, 659);
		frames(30);
		assertTrue(com.MoreGames.API.p.calls.contains("more games"));
	}
}
