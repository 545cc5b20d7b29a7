/*
 * Checks timed Drawings on the view that launch returns, with one drawn frame per frames step. An
 * action queues a Drawing in dWait, which should join dList a frame later and leave when its frame
 * count reaches its period. Movers are stepped directly with dec, and effects are read from pixels
 * of the view's back bitmap.
 */
package com.dalvaren;

import static com.ixneto.LaunchTest.frames;
import static com.ixneto.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;

import com.evbeto.DrawFlash;
import com.evbeto.DrawRedDead;
import com.ixneto.Cplay1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's timed Drawings, movers and effects, on the game's own view.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	CMain view = launch();

	/** Runs add, which must add one Drawing, and checks that it lives for period frames from the next. */
	void livesFor(int period, Runnable add) {
		frames(view, 1);
		add.run();
		// The new Drawing is the last one in dWait, and it is not in dList until the next frame is
		// drawn.
		Drawing d = view.dWait.get(view.dWait.size() - 1);
		assertFalse(view.dList.contains(d));
		frames(view, 1);
		assertTrue(view.dList.contains(d));
		frames(view, period);
		// After period more frames its counter equals period exactly, and it is ended and gone
		// from dList on that same frame, not one later.
		assertEquals(period, d.frame);
		assertTrue(d.end);
		assertFalse(view.dList.contains(d));
	}

	@Test
	public void actionsAddDrawingsForTheirPeriod() {
		livesFor(5, () -> view.action("g1", 10, 10, 5));
		livesFor(40, () -> view.actionDmg("-30", 10, 10));
		livesFor(100, () -> ((Cplay1) view.world).actionMaxGun("MAX", 10, 10));
		livesFor(100, () -> view.actionMoveOver("bullet", 100, 290, 100, 0, 10, 100));

		// A one-element array lets the lambda pass the Mover out, because captured locals must be
		// effectively final.
		Mover[] mover = new Mover[1];
		livesFor(8, () -> {
			view.actionMove("g2", 0, 0, 80, 40, 8);
			mover[0] = (Mover) view.dWait.get(view.dWait.size() - 1).drawRun;
		});
		assertEquals(80, mover[0].getx(), 0.01);
		assertEquals(40, mover[0].gety(), 0.01);
	}

	@Test
	public void moverSteps() {
		Mover move = new Mover();
		move.add(new Mover.StepMove(0, 0, 100, 40, 4));
		// Four steps go from (0, 0) to (100, 40): after three the move is unfinished, and the
		// fourth lands it exactly on the target.
		for (int c = 0; c < 3; c++) move.dec();
		assertFalse(move.isEnd());
		move.dec();
		assertTrue(move.isEnd());
		assertEquals(100, move.getx(), 0.01);
		assertEquals(40, move.gety(), 0.01);

		// It moves 5 units per dec along (30, 40), whose length is 50, so one step is (3, 4) and
		// 20 steps give (60, 80), past that point.
		Mover.StepMoveOver over = new Mover.StepMoveOver(0, 0, 30, 40, 5, 100);
		over.dec();
		assertEquals(3, over.getx(), 0.01);
		assertEquals(4, over.gety(), 0.01);
		for (int c = 0; c < 19; c++) over.dec();
		assertEquals(60, over.getx(), 0.01);
		assertEquals(80, over.gety(), 0.01);

		Mover jump = new Mover();
		// x advances evenly, reaching 80 at step 8 of 16, while y goes above the line (smaller y)
		// and is back at 100 when the jump ends.
		jump.add(new Mover.StepJump(0, 100, 160, 100, 16));
		for (int c = 0; c < 8; c++) jump.dec();
		assertEquals(80, jump.getx(), 0.01);
		assertTrue(jump.gety() < 100);
		for (int c = 0; c < 8; c++) jump.dec();
		assertEquals(160, jump.getx(), 0.01);
		assertEquals(100, jump.gety(), 0.01);
		assertTrue(jump.isEnd());
	}

	@Test
	public void timersAndEffects() {
		int[] fired = {0};
		view.timeWork(3, () -> fired[0]++);
		frames(view, 2);
		assertEquals(0, fired[0]);
		frames(view, 1);
		assertEquals(1, fired[0]);
		frames(view, 5);
		assertEquals(1, fired[0]);

		Drawing flash = new Drawing(new Paint());
		flash.map = CMain.maps.get("g2");
		flash.x = 100;
		flash.y = 200;
		flash.drawRun = new DrawFlash();
		view.add(flash);
		frames(view, 1);
		// The flash at (100, 200) paints white where the map's (10, 10) falls. A frame later
		// drawRun is no longer a DrawFlash, and the map's own pixel shows again.
		assertEquals(Color.WHITE, view.back.getPixel(110, 210));
		assertTrue(flash.drawRun instanceof DrawFlash);
		frames(view, 1);
		assertFalse(flash.drawRun instanceof DrawFlash);
		frames(view, 1);
		assertEquals(flash.map.getPixel(10, 10), view.back.getPixel(110, 210));

		Drawing dead = new Drawing(new Paint());
		dead.map = flash.map;
		dead.drawRun = new DrawRedDead();
		view.add(dead);
		// DrawRedDead ends its Drawing on the 30th frame, which also takes it out of dList.
		frames(view, 29);
		assertFalse(dead.end);
		frames(view, 1);
		assertTrue(dead.end);
		assertFalse(view.dList.contains(dead));
	}
}
