/*
 * Checks the nest room at the two levels around its pickup. At 17 the nest dialog hands out four
 * items and raises the level to 18; at 18 the nest gives nothing. Each case starts from Play.reset
 * with an empty inventory, so the asserted list is exactly what the nest gave, in pickup order.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NestSlideTest {
	@Test
	public void nestGivesRingFinalKeyLighterAndIdCard() {
		Play.reset(17);
		NestSlide room = Robolectric.buildActivity(NestSlide.class).setup().get();
		assertEquals("What do we have here!!", Play.say(room, R.id.nest_overlay));
		assertEquals("The scarab ring!!", Play.say(room, R.id.dialog_1));
		assertEquals("A key... Wonder what this is for!!", Play.say(room, R.id.dialog_1));
		assertEquals("A lighter.... Looks new and very..... Familiar!!", Play.say(room, R.id.dialog_1));
		assertEquals("A wallet!!!!", Play.say(room, R.id.dialog_1));
		assertEquals("There's an ID card...", Play.say(room, R.id.dialog_1));
		assertTrue(Play.shown(room, R.id.holding_card));
		assertEquals("Could this be.....", Play.say(room, R.id.dialog_1));
		assertEquals("...... ME!!!", Play.say(room, R.id.dialog_1));
		// The level is already 18 at this line, before the 3.5 s idle in which the nest slides
		// away. Play.idle advances real time and the looper clock together in 20 ms steps.
		assertEquals(18, Flags.level);
		Play.idle(3500); // the nest slides away
		assertTrue(Play.shown(room, R.id.full_nest_c));
		assertEquals("...... it is....!!!", Play.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertEquals(Arrays.asList(R.drawable.ring_item, R.drawable.final_key_item,
				R.drawable.lighter_item, R.drawable.id_card_item), Util.getItems());
	}

	@Test
	public void emptiedNestOpensNoDialog() {
		// Level 18 is the value the first case ends with, so this opens the room after its items
		// were taken.
		Play.reset(18);
		NestSlide room = Robolectric.buildActivity(NestSlide.class).setup().get();
		Play.tap(room, R.id.nest_overlay);
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertTrue(Util.getItems().isEmpty());
	}
}
