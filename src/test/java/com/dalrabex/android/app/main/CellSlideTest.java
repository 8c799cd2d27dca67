/*
 * Three cases around the cell. PreCellSlide raises level 13 to 14 on the way in, and its fling
 * leads into CellSlide, whose opening dialogue raises the level to 15. At level 16 with the ladder
 * selected, the ladder overlay uses the ladder up (level 17) and a later tap leads to NestSlide.
 * At level 15 with the ring selected, the overlay starts nothing, shows no dialog and leaves the
 * level alone.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** PreCellSlide and CellSlide, from the raven's flight to the way up to the nest. */
@RunWith(RobolectricTestRunner.class)
public class CellSlideTest {
	@Test
	public void level14OnTheWayInThenTheCellDialogGives15() {
		Play.reset(13);
		ActivityController<PreCellSlide> preCell = Robolectric.buildActivity(PreCellSlide.class).setup();
		assertEquals(14, Flags.level);
		// A fling of -300 leaves PreCellSlide. follow() builds the started screen from its intent,
		// with preCell as the screen it leaves.
		Play.fling(preCell.get(), -300);
		CellSlide room = Play.<CellSlide>follow(Play.nextStarted(), preCell).get();
		assertEquals("There it is!!!!", Play.line(room));
		assertEquals("I need to get up there!! But I can't reach!!", Play.say(room, R.id.dialog_1));
		assertEquals("I need a ladder of some sort!!", Play.say(room, R.id.dialog_1));
		// Level 15 is already set when the second line shows.
		assertEquals(15, Flags.level);
		Play.tap(room, R.id.dialog_1);
		assertFalse(Play.shown(room, R.id.dialog_1));
	}

	@Test
	public void theLadderLeadsUpToTheNest() {
		Play.reset(16, R.drawable.ladder_item);
		// Sets the pick as Items would, since the overlay acts on the selected item.
		Util.selectedItem = R.drawable.ladder_item;
		CellSlide room = Robolectric.buildActivity(CellSlide.class).setup().get();
		Play.tap(room, R.id.ladder_overlay);
		assertEquals(17, Flags.level);
		// The ladder is used up: the item list is empty once it is set in place.
		assertTrue(Util.getItems().isEmpty());
		Play.idle(600); // the ladder sound
		assertEquals("There you go!!", Play.line(room));
		Play.tap(room, R.id.dialog_1);
		// A second tap on the overlay, with the ladder already up, climbs to the nest.
		Play.tap(room, R.id.ladder_overlay);
		assertEquals(NestSlide.class.getName(), Play.started());
	}

	@Test
	public void withoutTheLadderTheCellLeadsNowhere() {
		Play.reset(15, R.drawable.ring_item);
		Util.selectedItem = R.drawable.ring_item;
		CellSlide room = Robolectric.buildActivity(CellSlide.class).setup().get();
		Play.tap(room, R.id.ladder_overlay);
		// Without the ladder, a tap neither starts a screen nor opens the dialog.
		assertNull(Play.nextStarted());
		assertFalse(Play.shown(room, R.id.dialog_1));
		assertEquals(15, Flags.level);
	}
}
