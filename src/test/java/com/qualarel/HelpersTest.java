/*
 * Checks the com.qualarel helpers on a Robolectric Activity at hdpi, where density is 1.5, so a dp
 * size of 10 becomes 15 pixels. Each test builds its input on that activity and compares the
 * helper's output with values worked out by hand: layout rules and sizes, density sums, rectangle
 * fitting, child animations, file and asset handling, preferences, toasts and screen size.
 */
package com.qualarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The com.qualarel helpers on a Robolectric Activity at density 1.5 (hdpi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class HelpersTest {
	/**
	 * setup runs the activity through create, start, postCreate, resume and visible, so the
	 * helpers get a live context.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	Tools tools = new Tools(activity);

	/**
	 * Each layout helper checked here should pin to the parent's top-left corner as well as set
	 * the size.
	 */
	static void assertTopLeft(RelativeLayout.LayoutParams pam, int width, int height) {
		assertEquals(width, pam.width);
		assertEquals(height, pam.height);
		assertEquals(RelativeLayout.TRUE, pam.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, pam.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
	}

	/** The vertical offset an animation starts from. */
	static float startY(View view) {
		Transformation t = new Transformation();
		// Sizes of 10 and time 0 give the animation's first frame, and MTRANS_Y is that frame's
		// vertical translation in pixels.
		view.getAnimation().initialize(10, 10, 10, 10);
		view.getAnimation().getTransformation(0, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MTRANS_Y];
	}

	@Test
	public void futurePamReadsSettings() {
		FuturePam pam = new FuturePam(activity,
				"top  left bottom right centralvert centralhori rightof:5 leftof:6 above:7 below:8 bogus");
		int[] rules = pam.getRules();
		for (int rule : new int[] {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_HORIZONTAL}) {
			assertEquals(RelativeLayout.TRUE, rules[rule]);
		}
		assertEquals(5, rules[RelativeLayout.RIGHT_OF]);
		assertEquals(6, rules[RelativeLayout.LEFT_OF]);
		assertEquals(7, rules[RelativeLayout.ABOVE]);
		assertEquals(8, rules[RelativeLayout.BELOW]);
		assertEquals(1, pam.width);
		assertEquals(1, pam.height);

		// Sizes and margins are in dp: width 100 becomes 150, height 20 becomes 30, and margins 10
		// and 4 become 15 and 6, while unset margins stay 0.
		pam = new FuturePam(activity, "width:100 height:20 marginleft:10 marginright:4");
		assertEquals(150, pam.width);
		assertEquals(30, pam.height);
		assertEquals(15, pam.leftMargin);
		assertEquals(6, pam.rightMargin);
		assertEquals(0, pam.topMargin);

		// Here a later word overrides an earlier one for the same side: full wrapwidth keeps full
		// height but wraps the width, and relative fullwidth wraps the height but fills the width.
		assertTopLeft(new FuturePam(activity, "full wrapwidth"), RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		assertTopLeft(new FuturePam(activity, "relative fullwidth"), RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// width:10 after wrapwidth gives 15 pixels, so again the later setting wins.
		pam = new FuturePam(activity, "wrapwidth fullheight width:10");
		assertEquals(15, pam.width);
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, pam.height);

		// setMargin puts one dp value on all four sides, so 10 dp is 15 pixels each.
		pam.setMargin(10, activity);
		assertEquals(15, pam.leftMargin);
		assertEquals(15, pam.topMargin);
		assertEquals(15, pam.rightMargin);
		assertEquals(15, pam.bottomMargin);
	}

	@Test
	public void layoutHelpers() {
		// A new FutureRelative wraps its content at top-left, and setFullScreen makes it match the
		// parent both ways.
		FutureRelative relative = new FutureRelative(activity);
		assertTopLeft((RelativeLayout.LayoutParams) relative.getLayoutParams(),
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relative.setFullScreen();
		assertTopLeft((RelativeLayout.LayoutParams) relative.getLayoutParams(),
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		assertTopLeft(tools.makeRelativePam(), RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		assertTopLeft(tools.makeFullPam(), RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// remakePam swaps in a new wrap-content instance rather than changing the old one.
		RelativeLayout.LayoutParams old = tools.pam;
		tools.remakePam();
		assertNotSame(old, tools.pam);
		assertTopLeft(tools.pam, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// den truncates after scaling: 10 gives 15, and 2.5 × 1.5 = 3.75 gives 3.
		assertEquals(15, tools.den(10));
		assertEquals(3, tools.den(2.5));
		assertEquals(15, Tools.den(activity, 10));

		// A rectangle that fits is centred keeping its size: 40 by 20 in 100 by 60 starts at ((100
		// - 40) / 2, (60 - 20) / 2) = (30, 20). One larger than the box, 300 by 90, comes back as
		// the whole box.
		assertEquals(new Rect(30, 20, 70, 40), tools.centerRect(new Rect(5, 5, 45, 25), 100, 60));
		assertEquals(new Rect(0, 0, 100, 60), tools.centerRect(new Rect(0, 0, 300, 90), 100, 60));

		TextView text = new TextView(activity);
		text.setId(7);
		relative.addView(text);
		assertSame(text, Tools.textView(relative, 7));

		// The text view is child 0 and three plain views follow. Visible children at an even index
		// start 45 pixels up and those at an odd index 45 down, while the invisible child 1 gets
		// no animation.
		for (int c = 0; c < 3; c++) relative.addView(new View(activity));
		relative.getChildAt(1).setVisibility(View.INVISIBLE);
		tools.playAnimation(relative);
		assertEquals(-45, startY(relative.getChildAt(0)), 0.01);
		assertNull(relative.getChildAt(1).getAnimation());
		assertEquals(-45, startY(relative.getChildAt(2)), 0.01);
		assertEquals(45, startY(relative.getChildAt(3)), 0.01);
	}

	@Test
	public void filesPrefsAndUi() throws Exception {
		File file = File.createTempFile("page", ".txt");
		Files.write(file.toPath(), "first\n<b>second</b>\n".getBytes("utf8"));
		// Each line becomes a p paragraph inside html and body with its markup kept, and a missing
		// file gives an empty string.
		assertEquals("<html><body><p>first</p><p><b>second</b></p></body></html>",
				tools.readFileToHTML(file.getPath()));
		assertEquals("", tools.readFileToHTML(file.getPath() + ".missing"));

		// The asset is copied under the name ghosttest with the asset's length, its path is kept
		// in assetPath, and a second call with the same names returns false.
		assertTrue(tools.copyAssets("hit.wav", "ghosttest"));
		File copy = new File(tools.assetPath);
		assertEquals(activity.getAssets().openFd("hit.wav").getLength(), copy.length());
		assertFalse(tools.copyAssets("hit.wav", "ghosttest"));

		// getPref writes to the app's default SharedPreferences.
		tools.getPref().edit().putInt("best", 3).commit();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("best", 0));

		tools.alert("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		// getScreen reports the display's pixel width and height.
		Point screen = tools.getScreen();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, screen.x);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, screen.y);
	}
}
