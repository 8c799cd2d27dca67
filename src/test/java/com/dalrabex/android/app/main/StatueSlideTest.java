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
		Middle.reset(12);
		StatueSlide room = Robolectric.buildActivity(StatueSlide.class).setup().get();
		assertEquals("A statue of a king and his dragon..", Middle.say(room, R.id.statue_overlay));
		assertEquals("What's this on his finger?", Middle.say(room, R.id.dialog_1));
		assertEquals("A scarab ring... Interesting", Middle.say(room, R.id.dialog_1));
		assertTrue(Middle.shown(room, R.id.ring_item));
		assertEquals("AAAAH!!!!", Middle.say(room, R.id.dialog_1));
		Play.idle(4500); // the raven's two fades
		assertEquals("THE RING!!!!", Middle.text(room));
		assertEquals(13, Flags.level);
		assertEquals("I gotta follow that raven!!!", Middle.say(room, R.id.dialog_1));
		assertTrue(Util.getItems().isEmpty()); // the raven took the ring
		Play.tap(room, R.id.dialog_1);
		assertFalse(Middle.shown(room, R.id.dialog_1));
	}

	@Test
	public void armorAndStatueAfterTheRavenOnlyTalk() {
		Middle.reset(13);
		StatueSlide room = Robolectric.buildActivity(StatueSlide.class).setup().get();
		Play.tap(room, R.id.collapsed_armor_overlay);
		assertEquals("So this is where that missing armor ended up...", Middle.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1);
		assertEquals("A statue of a king and his dragon..", Middle.say(room, R.id.statue_overlay));
		Play.tap(room, R.id.dialog_1);
		assertFalse(Middle.shown(room, R.id.dialog_1));
		assertEquals(13, Flags.level);
	}
}
