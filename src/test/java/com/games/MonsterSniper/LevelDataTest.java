/*
 * Plays level index 39 frame by frame and checks every layout entry as it appears: the frame it
 * spawns on, the slot it takes, its enemy type and its x. Each entry packs its delay in bits
 * 20-27, its x in bits 8-19 and its type in bits 4-7.
 */
package com.games.MonsterSniper;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelDataTest extends GameTest
{
	@Test
	public void level40SpawnsItsLayoutInOrderAfterEachDelay()
	{
		int level = 39;
		int[] layout = GameState.levels[level];
		int entries = layout.length - 1;
		startLevel(level);
		skipToPlay();
		assertEquals(entries, GameState.killTotal);
		// Bonus slots inside this layout must come out as type 12 instead of their packed type.
		int[] bonusSlots = Arrays.stream(GameState.bonusSlots, 0, GameState.lastBonusSlot + 1).filter(slot -> slot < entries).toArray();
		assertTrue(bonusSlots.length >= 1);

		boolean[] before = new boolean[45];
		int frames = 0;
		int bonus = 0;
		while (GameState.spawnIndex < entries)
		{
			for (int slot = 0; slot < 45; slot++)
				before[slot] = GameScene.actors[slot].active;
			int index = GameState.spawnIndex;
			float timer = GameState.spawnTimer;
			GameState.lives = 3;
			frame();
			frames++;
			assertTrue("stuck at entry " + index, frames < 400);
			for (int spawned = index; spawned < GameState.spawnIndex; spawned++)
			{
				int entry = layout[spawned];
				int delay = spawned == 0 ? 96 : entry >> 20 & 0xff;
				if (spawned == index && delay > 0)
					assertTrue("entry " + spawned + " at tick " + timer, timer < delay && timer + 0.97f >= delay);
				int slot = 0;
				// The spawned monster is the first slot that is active now but was not active
				// before this frame.
				while (before[slot] || !GameScene.actors[slot].active)
					slot++;
				before[slot] = true;
				Sprite enemy = GameScene.actors[slot];
				boolean isBonus = bonus < bonusSlots.length && bonusSlots[bonus] == spawned;
				assertEquals("type of entry " + spawned, isBonus ? 12 : entry >> 4 & 0xf, enemy.enemyType);
				if (isBonus)
					bonus++;
				int x = entry >> 8 & 0xfff;
				if (x != 4095)
					assertEquals(x, (int) enemy.posX);
				frames = 0;
			}
		}
		assertEquals(bonusSlots.length, bonus);
	}
}
