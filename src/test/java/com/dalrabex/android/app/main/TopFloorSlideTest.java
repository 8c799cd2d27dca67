/*
 * Robolectric tests drive the top-floor screen through Play helpers and the static
 * Util.selectedItem. One test reaches the screen by tapping the ladder overlay on Floor4Slide and
 * following the activity that tap starts. It then shows that the lighter opens the left door and
 * the rusty axe the right one: each door hides, and a second tap starts that door's room. The
 * other test checks that flings and a wrong item start nothing.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TopFloorSlideTest {
	@Before
	public void setUp() {
		// Runs before each test because the selection is held in a static field and would
		// otherwise carry over from the previous test.
		Play.reset(24, R.drawable.lighter_item, R.drawable.rusty_axe_item);
	}

	@Test
	public void ladderUpWhereLighterAndAxeOpenTheSideDoorsAndTheMiddleDoorLeadsOn() {
		ActivityController<Floor4Slide> floor4 = Robolectric.buildActivity(Floor4Slide.class).setup();
		Play.idle(0);
		Play.tap(floor4.get(), R.id.metal_ladder_overlay);
		TopFloorSlide top = Play.<TopFloorSlide>follow(Play.nextStarted(), floor4).get();

		Util.selectedItem = R.drawable.lighter_item;
		Play.tap(top, R.id.left_door_overlay);
		// The clock is advanced before the visibility check so the door has time to hide; the left
		// door is given 2500 and the right door 1500.
		Play.idle(2500);
		assertEquals(View.INVISIBLE, top.findViewById(R.id.left_door).getVisibility());
		Play.tap(top, R.id.left_door_overlay);
		assertEquals(LeftRoomSlide.class.getName(), Play.started());

		Util.selectedItem = R.drawable.rusty_axe_item;
		Play.tap(top, R.id.right_door_overlay);
		Play.idle(1500);
		assertEquals(View.INVISIBLE, top.findViewById(R.id.right_door).getVisibility());
		Play.tap(top, R.id.right_door_overlay);
		assertEquals(RightRoomSlide.class.getName(), Play.started());

		Play.tap(top, R.id.middle_door_overlay);
		assertEquals(FinalRoomSlide.class.getName(), Play.started());
	}

	@Test
	public void sideDoorsStayShutWithTheWrongItem() {
		TopFloorSlide top = Robolectric.buildActivity(TopFloorSlide.class).setup().get();
		Play.idle(0);
		// A fling of 280 each way must leave nothing started, so swiping does not leave this
		// floor.
		Play.fling(top, 280);
		Play.fling(top, -280);
		assertNull(Play.nextStarted());

		Util.selectedItem = R.drawable.ring_item;
		Play.tap(top, R.id.left_door_overlay);
		assertEquals("This door is locked...", Play.line(top));
		assertEquals(R.drawable.ring_item, Util.selectedItem);
		assertEquals(View.VISIBLE, top.findViewById(R.id.left_door).getVisibility());
		assertNull(Play.nextStarted());
	}
}
