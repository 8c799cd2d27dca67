/*
 * Covers Floor0Slide, reached from Floor1Slide at level 19 with the lighter and ring held. With
 * the lighter selected, the door burns: the level goes to 20, the selection is cleared, and a
 * later tap on the door leads to ExplosivesSlide. Without the lighter, a fling goes nowhere, and
 * the door gives three lines and leaves the level at 19.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Floor0SlideTest {
	@Before
	public void setUp() {
		Play.reset(19, R.drawable.lighter_item, R.drawable.ring_item);
	}

	@Test
	public void lighterBurnsTheDoorDownstairsWhichThenLeadsToTheExplosives() {
		ActivityController<Floor1Slide> floor1 = Robolectric.buildActivity(Floor1Slide.class).setup();
		Play.idle(0);
		// go_down on Floor1Slide starts Floor0Slide.
		Play.tap(floor1.get(), R.id.go_down);
		Floor0Slide scene = Play.<Floor0Slide>follow(Play.nextStarted(), floor1).get();

		Util.selectedItem = R.drawable.lighter_item;
		Play.tap(scene, R.id.door_overlay);
		assertEquals(20, Flags.level);
		// Using the lighter clears the selection but keeps the lighter among the items.
		assertEquals(0, Util.selectedItem);
		assertTrue(Util.getItems().contains(R.drawable.lighter_item));
		// Waits out the burning before the line shows.
		Play.idle(2500);
		assertEquals("Very nice...", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);

		// Once the door is burnt, a tap goes through it.
		Play.tap(scene, R.id.door_overlay);
		assertEquals(ExplosivesSlide.class.getName(), Play.started());
	}

	@Test
	public void doorStaysLockedWithoutTheLighter() {
		Floor0Slide scene = Robolectric.buildActivity(Floor0Slide.class).setup().get();
		Play.idle(0);
		// A fling of 280 does not leave this scene.
		Play.fling(scene, 280);
		assertNull(Play.nextStarted());

		Util.selectedItem = R.drawable.ring_item;
		Play.tap(scene, R.id.door_overlay);
		assertEquals("....", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		assertEquals("Another locked door!!", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		assertEquals("I'm so sick of them I wish I can burn them to ASHES!!", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.dialog_1).getVisibility());
		// The ring changes nothing: the level stays at 19.
		assertEquals(19, Flags.level);
		assertNull(Play.nextStarted());
	}
}
