/*
 * Covers Floor2Slide at level 21 with the lighter and barrel held. The barrel placed on the rocks
 * takes the level to 22 and leaves the items. The lighter on the barrel takes it to 23, blows the
 * rocks and hides the barrel, and the rocks then lead to Floor3Slide. Before that blast, flings
 * and taps on the rocks give only the "blocking" line.
 */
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
		Play.reset(21, R.drawable.lighter_item, R.drawable.barrel_item);
		scene = Robolectric.buildActivity(Floor2Slide.class).setup().get();
		Play.idle(0);
	}

	@Test
	public void barrelPlacedThenLitBlowsTheRocksAwayToFloor3() {
		Util.selectedItem = R.drawable.barrel_item;
		Play.tap(scene, R.id.rock_overlay);
		assertEquals("I need to light it up!!", Play.line(scene));
		// Placing the barrel raises the level to 22 and removes it from the items.
		assertEquals(22, Flags.level);
		assertFalse(Util.getItems().contains(R.drawable.barrel_item));
		Play.tap(scene, R.id.dialog_1);

		Util.selectedItem = R.drawable.lighter_item;
		Play.tap(scene, R.id.barrel);
		// Lighting the placed barrel raises the level to 23.
		assertEquals(23, Flags.level);
		// Waits out the blast before its line shows.
		Play.idle(2500);
		assertEquals("WOOHHAAAAWW!! Sweet!!!", Play.line(scene));
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.barrel).getVisibility());
		Play.tap(scene, R.id.dialog_1);

		Play.tap(scene, R.id.rock_overlay);
		assertEquals(Floor3Slide.class.getName(), Play.started());
	}

	@Test
	public void rocksBlockTheWayUntilTheBarrelHasBlown() {
		// A fling of -280 gives the blocked line instead of moving on.
		Play.fling(scene, -280);
		assertEquals("The rocks are blocking the way!!", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		Util.selectedItem = R.drawable.barrel_item;
		Play.tap(scene, R.id.rock_overlay);
		// Waits for the line to finish before the tap closes the dialog.
		Play.waitText((TextView) scene.findViewById(R.id.text_1));
		Play.tap(scene, R.id.dialog_1);

		// Barrel placed, not lit (level 22): the rocks still block a tap (issue 6.2).
		Play.tap(scene, R.id.rock_overlay);
		assertEquals("The rocks are blocking the way!!", Play.line(scene));
		assertNull(Play.nextStarted());
		Play.tap(scene, R.id.dialog_1);

		// Any item but the lighter on the barrel repeats the hint and keeps level 22.
		Util.selectedItem = R.drawable.ring_item;
		Play.tap(scene, R.id.barrel);
		assertEquals("I need to light it up!!", Play.line(scene));
		assertEquals(22, Flags.level);
	}
}
