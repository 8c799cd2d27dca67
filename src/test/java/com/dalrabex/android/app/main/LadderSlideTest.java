/*
 * Drives the ladder room through Play's tap-and-wait helpers. Each case starts from a level and an
 * inventory set by Play.reset, then asserts the dialog lines, Flags.level and the items. One case
 * lights the room with the fiery sword, takes the chain keys and leaves by the trap door. The
 * other checks that the trap door starts nothing before the opening talk, and that the plain
 * wooden sword lights nothing.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LadderSlideTest {
	@Test
	public void fierySwordLightsTheRoomAndShowsTheChainKeys() {
		// Level 3 with only the fiery sword held is the state from which the opening dialog runs.
		// reset also clears any selection and running-text flags left by an earlier test.
		Play.reset(3, R.drawable.firey_wooden_sword_item);
		LadderSlide room = Robolectric.buildActivity(LadderSlide.class).setup().get();
		assertEquals("Wow! This place stinks!!!", Play.line(room));
		assertEquals("And it's really dark!!", Play.say(room, R.id.dialog_1));
		assertEquals("I need to find a way to illuminate this place!!", Play.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1);
		// Selecting the sword only after the dialog closes makes the next overlay tap count as
		// using it. The level moves from 3 to 4 and the sword leaves the inventory.
		Util.selectedItem = R.drawable.firey_wooden_sword_item;
		assertEquals("... Man!!", Play.say(room, R.id.luminate_overlay));
		assertEquals(4, Flags.level);
		assertTrue(Util.getItems().isEmpty());
		assertTrue(Play.shown(room, R.id.chain_keys));
		Play.tap(room, R.id.dialog_1);
		assertEquals("These must be the keys for the chains. I gotta go back!",
				Play.say(room, R.id.chain_keys));
		assertEquals(5, Flags.level);
		assertEquals(Arrays.asList(R.drawable.chain_keys_item), Util.getItems());
		Play.tap(room, R.id.dialog_1);
		// Play.started reads the next queued start, so this asserts that the trap-door tap opened
		// TrapDoorSlide.
		Play.tap(room, R.id.trap_door_overlay);
		assertEquals(TrapDoorSlide.class.getName(), Play.started());
	}

	@Test
	public void doorWaitsForTheTalkAndTheWoodenSwordLightsNothing() {
		Play.reset(3, R.drawable.wooden_sword_item);
		LadderSlide room = Robolectric.buildActivity(LadderSlide.class).setup().get();
		// Tapped before the opening line is even read, the trap door must start nothing, so
		// nextStarted stays null.
		Play.tap(room, R.id.trap_door_overlay);
		assertNull(Play.nextStarted());
		Play.line(room);
		Play.say(room, R.id.dialog_1);
		Play.say(room, R.id.dialog_1);
		Play.tap(room, R.id.dialog_1);
		// The plain wooden sword, selected at the same point, leaves level 3 and the inventory
		// unchanged. A tap where the keys would be opens no dialog.
		Util.selectedItem = R.drawable.wooden_sword_item;
		Play.tap(room, R.id.luminate_overlay);
		Play.tap(room, R.id.chain_keys);
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertEquals(3, Flags.level);
		assertEquals(Arrays.asList(R.drawable.wooden_sword_item), Util.getItems());
	}
}
