/*
 * Robolectric tests of the trap-door room set state with Play.reset and read dialog text through
 * Play.say. The first test follows the full path: the sword is picked up, the selected key unlocks
 * the trap door and sets Flags.level to 3, the wooden sword used on the flames becomes the fiery
 * sword, and a later tap on the trap door starts LadderSlide. The other tests cover the reset(15)
 * case, which yields the ladder, and a door that stays locked.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrapDoorSlideTest {
	@Test
	public void swordKeyAndFlamesOpenTheWayDown() {
		Play.reset(1, R.drawable.trapdoor_key);
		TrapDoorSlide room = Robolectric.buildActivity(TrapDoorSlide.class).setup().get();
		assertEquals("A wooden sword!!.. This might be helpful.", Play.say(room, R.id.wooden_sword));
		// Saying the sword line also hides the sword view, and the sword then shows up in the item
		// list.
		assertFalse(Play.shown(room, R.id.wooden_sword));
		Play.tap(room, R.id.dialog_1);
		Util.selectedItem = R.drawable.trapdoor_key;
		Play.tap(room, R.id.trap_door_overlay);
		assertEquals("Let me try this key!!", Play.say(room, R.id.dialog_1));
		assertEquals("It worked!!", Play.say(room, R.id.dialog_1));
		assertEquals(3, Flags.level);
		assertEquals(Arrays.asList(R.drawable.wooden_sword_item), Util.getItems());
		Play.tap(room, R.id.dialog_1);
		Util.selectedItem = R.drawable.wooden_sword_item;
		// With the wooden sword selected, the second flames swap it for the fiery sword in the
		// item list.
		assertEquals("Yeah.... Of course!!", Play.say(room, R.id.flames_2));
		assertEquals(Arrays.asList(R.drawable.firey_wooden_sword_item), Util.getItems());
		Play.tap(room, R.id.dialog_1);
		Play.tap(room, R.id.trap_door_overlay);
		assertEquals(LadderSlide.class.getName(), Play.started());
	}

	@Test
	public void atLevel15TheTrapDoorGivesTheLadder() {
		Play.reset(15);
		TrapDoorSlide room = Robolectric.buildActivity(TrapDoorSlide.class).setup().get();
		Play.tap(room, R.id.trap_door_overlay);
		assertEquals(16, Flags.level);
		assertEquals("I guess I wont be needing this room anymore!!", Play.say(room, R.id.dialog_1));
		assertEquals(Arrays.asList(R.drawable.ladder_item), Util.getItems());
	}

	@Test
	public void lockedDoorAndBareFlames() {
		Play.reset(1, R.drawable.trapdoor_key, R.drawable.wooden_sword_item);
		Util.selectedItem = R.drawable.wooden_sword_item;
		TrapDoorSlide room = Robolectric.buildActivity(TrapDoorSlide.class).setup().get();
		Play.tap(room, R.id.trap_door_overlay);
		assertEquals("It's locked!!", Play.say(room, R.id.dialog_1));
		Play.tap(room, R.id.dialog_1); // without the key selected this closes the dialog
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertEquals(1, Flags.level);
		assertNull(Play.nextStarted());
		// The level and selection are set by hand so the flames tap runs with no item selected,
		// and the item list must come out unchanged.
		Flags.level = 3;
		Util.selectedItem = 0;
		Play.tap(room, R.id.flames_1);
		assertNotNull(room.findViewById(R.id.instructions_4).getAnimation()); // the hint fades
		assertEquals(Arrays.asList(R.drawable.trapdoor_key, R.drawable.wooden_sword_item),
				Util.getItems());
	}
}
