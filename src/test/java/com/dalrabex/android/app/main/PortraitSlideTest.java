/*
 * Covers the portrait room's three tap targets from chosen start levels. The male portrait's
 * dialog yields the trapdoor key and level 1, and the flames turn a selected wooden sword into the
 * fiery one. The female portrait and the bare flames change neither level nor items. The second
 * case checks that lighting the sword first still leaves the key dialog reachable.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortraitSlideTest {
	@Test
	public void malePortraitDialogGivesTheTrapdoorKey() {
		Play.reset(0);
		PortraitSlide room = Robolectric.buildActivity(PortraitSlide.class).setup().get();
		assertEquals("This guy looks... important!", Play.say(room, R.id.male_portrait));
		assertEquals("There's something behind this portrait!!", Play.say(room, R.id.dialog_1));
		assertEquals("A key!!!", Play.say(room, R.id.dialog_1));
		assertEquals(1, Flags.level);
		assertEquals(Arrays.asList(R.drawable.trapdoor_key), Util.getItems());
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
	}

	/** Issue 6.1: the sword lit here before the male portrait was tapped left the key unreachable. */
	@Test
	public void swordLitBeforeThePortraitStillLeavesTheKey() {
		// The sword is held and selected before the activity is built, so the very first tap on
		// the flames already counts as using it.
		Play.reset(0, R.drawable.wooden_sword_item);
		Util.selectedItem = R.drawable.wooden_sword_item;
		PortraitSlide room = Robolectric.buildActivity(PortraitSlide.class).setup().get();
		assertEquals("Yeah.... Of course!!", Play.say(room, R.id.flames));
		// The wooden sword is replaced rather than joined by the fiery one, leaving a one-item
		// list.
		assertEquals(Arrays.asList(R.drawable.firey_wooden_sword_item), Util.getItems());
		Play.tap(room, R.id.dialog_1);
		Play.say(room, R.id.male_portrait);
		Play.say(room, R.id.dialog_1);
		assertEquals("A key!!!", Play.say(room, R.id.dialog_1));
		assertTrue(Util.getItems().contains(R.drawable.trapdoor_key));
	}

	@Test
	public void femalePortraitAndBareFlamesGiveNothing() {
		Play.reset(3);
		PortraitSlide room = Robolectric.buildActivity(PortraitSlide.class).setup().get();
		assertEquals("Who is she?... What is this place?", Play.say(room, R.id.female_portrait));
		// The menu key pressed while the female portrait's dialog is open starts no activity.
		Play.key(room, KeyEvent.KEYCODE_MENU);
		assertNull(Play.nextStarted());
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
		Play.tap(room, R.id.flames);
		// Tapping the flames with nothing selected opens no dialog. The only effect asserted is an
		// animation set on the hint view.
		assertNotNull(room.findViewById(R.id.instructions_4).getAnimation()); // the hint fades
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertEquals(3, Flags.level);
		assertTrue(Util.getItems().isEmpty());
	}
}
