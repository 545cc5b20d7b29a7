/*
 * Gives the other tests their game: launch builds and resumes MainActivity, takes the imageView1
 * view as Cghost and lays it out at 320 by 470. frames advances play by drawing that view count
 * times.
 */
package com.ixneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvaren.CMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android does: MainActivity up to the display, then the display's part,
 * drawing frames of the Cghost view.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * One canvas, the size of the layout in launch, is shared by every frames call.
	 */
	public static Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	public static Cghost launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.create().start().postCreate(null).resume().get();
		Cghost view = (Cghost) activity.findViewById(R.id.imageView1);
		view.layout(0, 0, 320, 470);
		return view;
	}

	public static void frames(View view, int count) {
		for (int c = 0; c < count; c++) view.draw(screen);
	}

	@Test
	public void startsAndPlaysTheFirstRound() {
		Cghost view = launch();
		assertTrue(view.world instanceof Cplay1);
		assertEquals(11, CMain.maps.size());
		assertNotNull(view.sp);
		Cplay1 game = (Cplay1) view.world;
		frames(view, 179);
		// No ghost appears in the first 179 frames; the 180th brings the first.
		assertEquals(0, game.list.size());
		frames(view, 1);
		assertEquals(1, game.list.size());
	}
}
