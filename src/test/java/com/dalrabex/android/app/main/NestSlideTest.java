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
		Middle.reset(17);
		NestSlide room = Robolectric.buildActivity(NestSlide.class).setup().get();
		assertEquals("What do we have here!!", Middle.say(room, R.id.nest_overlay));
		assertEquals("The scarab ring!!", Middle.say(room, R.id.dialog_1));
		assertEquals("A key... Wonder what this is for!!", Middle.say(room, R.id.dialog_1));
		assertEquals("A lighter.... Looks new and very..... Familiar!!", Middle.say(room, R.id.dialog_1));
		assertEquals("A wallet!!!!", Middle.say(room, R.id.dialog_1));
		assertEquals("There's an ID card...", Middle.say(room, R.id.dialog_1));
		assertTrue(Middle.shown(room, R.id.holding_card));
		assertEquals("Could this be.....", Middle.say(room, R.id.dialog_1));
		assertEquals("...... ME!!!", Middle.say(room, R.id.dialog_1));
		assertEquals(18, Flags.level);
		Play.idle(3500); // the nest slides away
		assertTrue(Middle.shown(room, R.id.full_nest_c));
		assertEquals("...... it is....!!!", Middle.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1);
		assertFalse(Middle.shown(room, R.id.dialog_1));
		assertEquals(Arrays.asList(R.drawable.ring_item, R.drawable.final_key_item,
				R.drawable.lighter_item, R.drawable.id_card_item), Util.getItems());
	}

	@Test
	public void emptiedNestOpensNoDialog() {
		Middle.reset(18);
		NestSlide room = Robolectric.buildActivity(NestSlide.class).setup().get();
		Play.tap(room, R.id.nest_overlay);
		assertFalse(Middle.shown(room, R.id.dialog_1));
		assertTrue(Util.getItems().isEmpty());
	}
}
