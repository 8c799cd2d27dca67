package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Floor2SlideTest {
	Floor2Slide scene;

	@Before
	public void setUp() {
		Play.registerSounds();
		Flags.level = 21;
		Util.getItems().clear();
		Util.addItem(R.drawable.lighter_item);
		Util.addItem(R.drawable.barrel_item);
		Util.selectedItem = 0;
		Flags.isTextRunning = false;
		Flags.cutTextRunning = false;
		Flags.currentDirection = 0;
		scene = Robolectric.buildActivity(Floor2Slide.class).setup().get();
		Play.idle(0);
	}

	/** A fling as in Play, but along the top edge, where no tap target lies: dx below 0 goes left. */
	static void swipe(Activity scene, int dx) {
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			scene.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i],
					(dx < 0 ? 300 : 20) + dx * i / 2, 20, 0));
		}
		Play.idle(0);
	}

	/** The line the dialog shows once written (shared by the floor tests); fails if none is up. */
	static String line(Activity scene) {
		assertEquals(View.VISIBLE, scene.findViewById(R.id.dialog_1).getVisibility());
		return Play.waitText((TextView) scene.findViewById(R.id.text_1));
	}

	@Test
	public void barrelPlacedThenLitBlowsTheRocksAwayToFloor3() {
		Util.selectedItem = R.drawable.barrel_item;
		Play.tap(scene, R.id.rock_overlay);
		assertEquals("I need to light it up!!", line(scene));
		assertEquals(22, Flags.level);
		assertFalse(Util.getItems().contains(R.drawable.barrel_item));
		Play.tap(scene, R.id.dialog_1);

		Util.selectedItem = R.drawable.lighter_item;
		Play.tap(scene, R.id.barrel);
		assertEquals(23, Flags.level);
		Play.idle(2500);
		assertEquals("WOOHHAAAAWW!! Sweet!!!", line(scene));
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.barrel).getVisibility());
		Play.tap(scene, R.id.dialog_1);

		Play.tap(scene, R.id.rock_overlay);
		assertEquals(Floor3Slide.class.getName(), Play.nextStarted().getComponent().getClassName());
	}

	@Test
	public void rocksBlockTheWayUntilTheBarrelHasBlown() {
		swipe(scene, -280);
		assertEquals("The rocks are blocking the way!!", line(scene));
		Play.tap(scene, R.id.dialog_1);
		Util.selectedItem = R.drawable.barrel_item;
		Play.tap(scene, R.id.rock_overlay);
		Play.waitText((TextView) scene.findViewById(R.id.text_1));
		Play.tap(scene, R.id.dialog_1);

		// Barrel placed, not lit (level 22): the rocks still block a tap (issue 6.2).
		Play.tap(scene, R.id.rock_overlay);
		assertEquals("The rocks are blocking the way!!", line(scene));
		assertNull(Play.nextStarted());
		Play.tap(scene, R.id.dialog_1);

		Util.selectedItem = R.drawable.ring_item;
		Play.tap(scene, R.id.barrel);
		assertEquals("I need to light it up!!", line(scene));
		assertEquals(22, Flags.level);
	}
}
