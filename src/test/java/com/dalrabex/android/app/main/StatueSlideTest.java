/*
 * Covers the statue room before and after the raven. At level 12 the statue dialog shows the ring,
 * the raven takes it and the level becomes 13. At 13 the armor and the statue only talk. Play.say
 * is used for each line, so every assertion reads a fully written text.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatueSlideTest {
	@Test
	public void ringOnTheStatueBringsTheRaven() {
		Play.reset(12);
		// The inventory starts empty and stays empty, so the ring appears only as a view, never as
		// an item.
		StatueSlide room = Robolectric.buildActivity(StatueSlide.class).setup().get();
		assertEquals("A statue of a king and his dragon..", Play.say(room, R.id.statue_overlay));
		assertEquals("What's this on his finger?", Play.say(room, R.id.dialog_1));
		assertEquals("A scarab ring... Interesting", Play.say(room, R.id.dialog_1));
		assertTrue(Play.shown(room, R.id.ring_item));
		assertEquals("AAAAH!!!!", Play.say(room, R.id.dialog_1));
		// The raven's line is read without a tap, since after these 4.5 s it has been written on
		// its own.
		Play.idle(4500); // the raven's two fades
		assertEquals("THE RING!!!!", Play.line(room));
		assertEquals(13, Flags.level);
		assertEquals("I gotta follow that raven!!!", Play.say(room, R.id.dialog_1));
		assertTrue(Util.getItems().isEmpty()); // the raven took the ring
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
	}

	@Test
	public void armorAndStatueAfterTheRavenOnlyTalk() {
		Play.reset(13);
		StatueSlide room = Robolectric.buildActivity(StatueSlide.class).setup().get();
		// The armor's first line is not read; the dialog tap that follows returns the line after
		// it.
		Play.tap(room, R.id.collapsed_armor_overlay);
		assertEquals("So this is where that missing armor ended up...", Play.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1);
		assertEquals("A statue of a king and his dragon..", Play.say(room, R.id.statue_overlay));
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertEquals(13, Flags.level);
	}
}
