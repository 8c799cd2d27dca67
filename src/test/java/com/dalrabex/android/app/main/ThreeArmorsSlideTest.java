/*
 * Checks the armor room's return visit and the guard on its flames. The first case drives one
 * activity through pause, stop, restart and resume with the level changed in between, so the room
 * must reread the level on return. The second checks that the wooden sword on the flames does
 * nothing while the opening dialog is up.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThreeArmorsSlideTest {
	@Test
	public void comingBackAtLevel5FindsAnArmorGone() {
		Play.reset(1);
		ActivityController<ThreeArmorsSlide> controller =
				Robolectric.buildActivity(ThreeArmorsSlide.class).setup();
		ThreeArmorsSlide room = controller.get();
		assertEquals("...!!", Play.line(room));
		assertEquals("Phew.. These are just hollow armors.", Play.say(room, R.id.dialog_1));
		assertEquals("I need to get moving.", Play.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1);
		// The level is set to 5 while the activity is stopped. The restarted room must raise it to
		// 6 and hide imageView2.
		controller.pause().stop();
		Flags.level = 5; // the chain keys were found meanwhile
		controller.restart().resume();
		assertEquals(".... I could've sworn these were three!!", Play.line(room));
		assertEquals(6, Flags.level);
		assertFalse(Play.shown(room, R.id.imageView2));
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
	}

	@Test
	public void flamesWaitForTheOpeningDialog() {
		Play.reset(0, R.drawable.wooden_sword_item);
		Util.selectedItem = R.drawable.wooden_sword_item;
		ThreeArmorsSlide room = Robolectric.buildActivity(ThreeArmorsSlide.class).setup().get();
		// The flames tap returns the opening line, and the sword stays wooden.
		assertEquals("...!!", Play.say(room, R.id.flamesLeft));
		assertEquals(Arrays.asList(R.drawable.wooden_sword_item), Util.getItems());
	}
}
