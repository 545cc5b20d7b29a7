/*
 * Plays the Cplay1 game through the view that launch returns, advancing it with frames and feeding
 * it synthetic MotionEvents given in game units. Helpers aim at a ghost's centre, hold fire until
 * it starts dying, force a round at a chosen level by presetting level and frame, or fire one
 * timed shot. The tests read and set the game's public fields (level, frame, roundwait, list,
 * ammo, refill, firerate, hp) directly, so they depend on how Cplay1 uses them.
 */
package com.ixneto;

import static com.ixneto.LaunchTest.frames;
import static com.ixneto.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.dalvaren.CMain;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's jobs, played through MainActivity's Cghost view by drawing frames and touching it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Cghost view = launch();
	Cplay1 game = (Cplay1) view.world;

	/** Sends a touch at game units (x, y); Robolectric's screen is 1.6 pixels a unit. */
	void touch(int action, float x, float y) {
		// This form of obtain makes a single pointer with id 0, which is why the tests read the
		// finger back from pointmap.get(0).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * 1.6f, y * 1.6f, 0));
	}

	/** Moves the finger a step ahead of the ghost and plays one frame. */
	void aimAt(Ghost g) {
		// It aims at the centre plus a lead of speed times a tenth of the distance left to the
		// bottom. For example, speed 2 at 100 units above backheight leads by 20 units.
		touch(MotionEvent.ACTION_MOVE, g.x + g.map.getWidth() / 2,
				g.y + g.map.getHeight() / 2 + g.speed * (view.backheight - g.y) / 10);
		frames(view, 1);
	}

	/** Holds a finger on the ghost until it starts dying. */
	void shootDown(Ghost g) {
		touch(MotionEvent.ACTION_DOWN, g.x, g.y);
		// The loop stops as soon as dcount turns positive, which the tests take as dying, or after
		// 400 frames.
		for (int c = 0; g.dcount == 0 && c < 400; c++) aimAt(g);
		assertTrue("the ghost died", g.dcount > 0);
	}

	/** Plays up to the next timed round at the given level and gives the ghosts it added. */
	int round(int level) {
		// Level is set one below and frame one before roundwait, so the single frame played runs
		// the round and raises level to the given one. The result is the growth of list.
		game.level = level - 1;
		game.frame = game.roundwait - 1;
		int before = game.list.size();
		frames(view, 1);
		return game.list.size() - before;
	}

	@Test
	public void frameLoopRunsWhileResumedAndStopsOnPause() {
		// This activity is built without resume, so onResume and onPause are called by hand, and
		// the main looper's queue shows whether the frame loop keeps posting itself.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.create().start().postCreate(null).visible().get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		activity.onResume();
		looper.runOneTask();
		looper.runOneTask();
		// After two tasks another is still queued; after onPause one more task leaves the queue
		// empty.
		assertFalse(looper.isIdle());
		activity.onPause();
		looper.runOneTask();
		assertTrue(looper.isIdle());
	}

	@Test
	public void roundsBringGhostsByLevel() {
		// The first round comes at frame 180 with one ghost, which starts above the screen (y <
		// 0).
		frames(view, 180);
		assertEquals(1, game.level);
		assertEquals(1, game.list.size());
		Ghost g = game.list.get(0);
		assertTrue(g.y < 0);
		float y = g.y;
		// For 60 frames the ghost stays within backwidth and falls exactly speed per frame.
		for (int c = 0; c < 60; c++) {
			frames(view, 1);
			assertTrue(g.x >= 0 && g.x + g.map.getWidth() <= view.backwidth);
		}
		assertEquals(y + 60 * g.speed, g.y, 0.01);

		// Expected ghosts per round: 1 at level 9, 2 at 10, 3 at 20, 4 at 40, 5 at 79, 6 at 100,
		// none at 101 with roundwait still 180, and 8 at 104, after which roundwait is 70.
		assertEquals(1, round(9));
		assertEquals(2, round(10));
		assertEquals(3, round(20));
		assertEquals(4, round(40));
		assertEquals(5, round(79));
		assertEquals(6, round(100));
		assertEquals(0, round(101));
		assertEquals(180, game.roundwait);
		assertEquals(8, round(104));
		assertEquals(70, game.roundwait);

		game.roundwait = 180;
		// Only multiples of 6 should bring a power ghost: one at level 6 and none at 7.
		for (int level : new int[] {6, 7}) {
			game.list.clear();
			round(level);
			int powers = 0;
			for (Ghost ghost : game.list) if (ghost.power) powers++;
			assertEquals("power ghosts at level " + level, level % 6 == 0 ? 1 : 0, powers);
		}
	}

	@Test
	public void aimFireAndReload() {
		frames(view, 1);
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		assertEquals(new Point(100, 50), game.pointmap.get(0));
		// The first shot comes within 9 frames of the touch and the next on the 19th, each taking
		// one from ammo.
		frames(view, 9);
		assertEquals(19, game.ammo);
		frames(view, 9);
		assertEquals(19, game.ammo);
		frames(view, 1);
		assertEquals(18, game.ammo);

		// Lifting the finger empties the clip at once, and it refills to refill on the 35th frame
		// after.
		touch(MotionEvent.ACTION_UP, 100, 50);
		assertEquals(0, game.ammo);
		frames(view, 34);
		assertEquals(0, game.ammo);
		frames(view, 1);
		assertEquals(game.refill, game.ammo);

		// A second finger that comes and goes leaves the first one aiming with a full clip.
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		secondFinger(MotionEvent.ACTION_POINTER_DOWN);
		secondFinger(MotionEvent.ACTION_POINTER_UP);
		assertEquals(new Point(100, 50), game.pointmap.get(0));
		assertEquals(game.refill, game.ammo);

		// A view shorter than the screen, as with a status bar, still maps touches to its picture.
		view.layout(0, 0, 320, 423);
		// Drawing at 423 pixels tall gives the view its new size. A touch at 250 units (400
		// pixels) then maps to 277 in the picture, while x stays 100.
		view.draw(new Canvas(Bitmap.createBitmap(320, 423, Bitmap.Config.ARGB_8888)));
		touch(MotionEvent.ACTION_MOVE, 100, 250);
		assertEquals(new Point(100, 277), game.pointmap.get(0));
	}

	/** Puts a second finger, id 1, down or up at (20, 20) while the first stays at (100, 50). */
	void secondFinger(int action) {
		// Index 0 holds id 0 at (160, 80) pixels, which is (100, 50) units, and index 1 holds id 1
		// at (32, 32) pixels, which is (20, 20).
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = 160;
		at[0].y = 80;
		at[1].x = at[1].y = 32;
		// The pointer index bits carry 1, so the down or up concerns the second finger only.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void bulletsKillGhosts() {
		frames(view, 180);
		Ghost g = game.list.get(0);
		int hp = g.hp;
		shootDown(g);
		assertTrue(g.hp <= 0);
		// A first-round ghost is not a power ghost, so the kill counts but gives no power.
		assertEquals(1, game.kills);
		assertEquals(0, game.power);
		int dying = g.hp;
		// For 27 more frames of aiming, its hp holds and it stays listed; it leaves on the 28th
		// frame after it began dying.
		for (int c = 0; c < 27; c++) aimAt(g);
		assertEquals("a dying ghost takes no hits", dying, g.hp);
		assertTrue(game.list.contains(g));
		frames(view, 1);
		assertFalse(game.list.contains(g));
		assertEquals(1, game.kills);
		assertTrue(hp > dying);
	}

	/** Fires one shot at a still target from its centre and gives the hp the shot took. */
	int oneShot(Ghost target) {
		int hp = target.hp;
		touch(MotionEvent.ACTION_DOWN, target.x + target.map.getWidth() / 2, target.y + target.map.getHeight() / 2);
		// Fire is held for exactly firerate frames, and the 36 frames with the finger up outlast
		// the 35-frame refill before hp is compared.
		frames(view, game.firerate);
		touch(MotionEvent.ACTION_UP, 0, 0);
		frames(view, 36);
		return hp - target.hp;
	}

	@Test
	public void powerUps() {
		round(6);
		Ghost g = game.list.get(0);
		assertTrue(g.power);
		shootDown(g);
		touch(MotionEvent.ACTION_UP, 0, 0);
		frames(view, 100);
		// Killing the level-6 power ghost and waiting 100 frames gives power 1 with firerate 9.
		assertEquals(1, game.power);
		assertEquals(9, game.firerate);
		// powerto 5 gives firerate 4 and refill 20. Going back to 1 keeps firerate 4 and gives
		// refill 21, so firerate does not rise again.
		game.powerto(5);
		assertEquals(4, game.firerate);
		assertEquals(20, game.refill);
		game.powerto(1);
		assertEquals(4, game.firerate);
		assertEquals(21, game.refill);

		game.level = 121;
		// The ghost added at level 121 is put at y 200, inside the screen, as the still target.
		Ghost target = game.addghost();
		target.y = 200;
		game.powerto(4);
		int dmg = oneShot(target);
		// Damage per shot: power 4 fires a plain bullet of 30 to 32, power 1 a gold bullet of 50
		// to 61, and power 2 two gold bullets totalling 100 to 122, shot from x 0 and backwidth -
		// 10 instead of the centre.
		assertTrue("plain bullet " + dmg, dmg >= 30 && dmg <= 32);
		game.powerto(1);
		dmg = oneShot(target);
		assertTrue("gold bullet " + dmg, dmg >= 50 && dmg <= 61);
		assertEquals(view.backwidth / 2, game.from1.x);
		game.powerto(2);
		assertEquals(0, game.from1.x);
		assertEquals(view.backwidth - 10, game.from2.x);
		dmg = oneShot(target);
		assertTrue("two gold bullets " + dmg, dmg >= 100 && dmg <= 122);
		game.powerto(10);
		// Power 10 gives refill 30.
		assertEquals(30, game.refill);
	}

	@Test
	public void escapesCostHeartsAndTheLastEndsTheGame() {
		frames(view, 180);
		Ghost g = game.list.get(0);
		g.y = view.backheight;
		// A ghost at backheight escapes on the next frame, leaving the list and taking hp to 9
		// without ending the game.
		frames(view, 1);
		assertEquals(9, game.hp);
		assertFalse(game.list.contains(g));
		assertFalse(game.endgame);

		game.hp = 1;
		game.addghost().y = view.backheight;
		game.addghost().y = view.backheight;
		// With one heart, two escapes in one frame end the game as a loss at hp -1. A later escape
		// in the ended game leaves hp at -1.
		frames(view, 1);
		assertTrue(game.endgame);
		assertFalse(game.win);
		game.addghost().y = view.backheight;
		frames(view, 10);
		assertEquals(-1, game.hp);
	}

	@Test
	public void bossComesAfterLevel120AndKillingItWins() {
		game.roundwait = 70;
		round(121);
		// At level 121 the round adds the boss last, with 70000 hp and map g6, and sets roundwait
		// to -1.
		assertEquals(-1, game.roundwait);
		Ghost boss = game.list.get(game.list.size() - 1);
		assertTrue(boss.boss);
		assertEquals(70000, boss.hp);
		assertTrue(boss.map == CMain.maps.get("g6"));

		int ghosts = game.list.size();
		// It plays up to the frame before the next multiple of 90, when nothing is added yet; the
		// next frame adds a 270-hp ghost near y 80.
		frames(view, 89 - game.frame % 90);
		assertEquals(ghosts, game.list.size());
		frames(view, 1);
		Ghost armoured = game.list.get(game.list.size() - 1);
		assertTrue(game.list.size() > ghosts);
		assertEquals(270, armoured.hp);
		assertEquals(80, armoured.y, 4);

		while (boss.y <= 0) frames(view, 1);
		float y = boss.y;
		frames(view, 20);
		// Once the boss is below y 0 it holds its y for 20 frames, and the level stays 121.
		assertEquals(y, boss.y, 0.01);
		assertEquals(121, game.level);

		// No other ghost stands in the way or comes while the boss is shot.
		game.list.retainAll(Collections.singleton(boss));
		// This sets frame % 90 to 1 (for example 183 becomes 181), so no armoured ghost is due
		// while shooting.
		game.frame += 1 - game.frame % 90;
		// With hp 1 one hit kills the boss, which ends the game as a win.
		boss.hp = 1;
		shootDown(boss);
		assertTrue(game.endgame);
		assertTrue(game.win);
	}

	@Test
	public void touchOnTheEndScreenRestarts() {
		game.enddie();
		// Touches in the first 99 frames after enddie do nothing. From the 100th frame a touch
		// finishes the activity and starts one with the same component.
		frames(view, 99);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertFalse(game.cMain.activity.isFinishing());
		frames(view, 1);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(game.cMain.activity.isFinishing());
		Intent started = shadowOf(game.cMain.activity).getNextStartedActivity();
		assertEquals(game.cMain.activity.getIntent().getComponent(), started.getComponent());
	}
}
