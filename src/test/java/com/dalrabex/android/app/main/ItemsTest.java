/*
 * Checks Items and the Letter and ID screens it opens, starting from level 0 with nothing held.
 * Held items fill the slots in order, and the selected one shows its mark. A touch selects a
 * slot's item and finishes the screen. At level 11 the letter opens Letter and the ID card opens
 * ID. Letter shows its lines once, then raises the level to 12 and clears the selection, and a
 * later Letter shows no dialog.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The item screen, and the letter and ID card it opens. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
	/**
	 * Parallel arrays: index k is slot k and its equipped mark.
	 */
	static final int[] SLOTS = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7};
	static final int[] MARKS = {R.id.equiped1, R.id.equiped2, R.id.equiped3, R.id.equiped4, R.id.equiped5,
			R.id.equiped6, R.id.equiped7};

	@Before
	public void setUp() {
		Play.reset(0);
	}

	/** Which of the views are visible, as a string of 1 and 0. */
	static String shown(Activity a, int... ids) {
		// Builds one character per id, for example three visible views and then four hidden ones
		// give "1110000".
		String s = "";
		for (int id : ids) {
			s += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		}
		return s;
	}

	static Items openItems() {
		return Robolectric.buildActivity(Items.class).setup().get();
	}

	@Test
	public void heldItemsFillTheSlotsInOrderAndATouchSelectsOneAndCloses() {
		Flags.level = 10;
		Util.addItem(R.drawable.sword_item);
		Util.addItem(R.drawable.letter_item);
		Util.addItem(R.drawable.mobile_item);
		Util.selectedItem = R.drawable.mobile_item;
		Items items = openItems();
		// Three items fill the first three slots, the mark is on the mobile's slot, and textView1
		// stays hidden while items are held.
		assertEquals("1110000", shown(items, SLOTS));
		assertEquals("0010000", shown(items, MARKS));
		assertEquals("0", shown(items, R.id.textView1));
		for (int k = 0; k < 3; k++) {
			ImageView slot = (ImageView) items.findViewById(SLOTS[k]);
			// Each slot shows the drawable of the item at its own index.
			assertEquals((int) Util.getItems().get(k), shadowOf(slot.getDrawable()).getCreatedFromResId());
		}
		// Selecting the sword moves the mark to slot one and finishes Items without starting a
		// screen.
		Play.tap(items, R.id.item1);
		assertEquals(R.drawable.sword_item, Util.selectedItem);
		assertEquals("1000000", shown(items, MARKS));
		assertTrue(items.isFinishing());
		assertNull(Play.nextStarted());

		Util.getItems().clear();
		Items none = openItems();
		// With no items, every slot is hidden and textView1 shows.
		assertEquals("0000000", shown(none, SLOTS));
		assertEquals("1", shown(none, R.id.textView1));
	}

	@Test
	public void theLetterFromLevel11OpensLetterAndTheIdCardOpensId() {
		Util.addItem(R.drawable.letter_item);
		Util.addItem(R.drawable.id_card_item);
		Flags.level = 10;
		// At level 10 the letter is only selected, and nothing opens.
		Play.tap(openItems(), R.id.item1);
		assertEquals(R.drawable.letter_item, Util.selectedItem);
		assertNull(Play.nextStarted());

		Flags.level = 11;
		Items items = openItems();
		Play.tap(items, R.id.item1);
		assertTrue(items.isFinishing());
		// From level 11 the letter opens Letter.
		assertEquals(Letter.class.getName(), Play.started());
		Play.tap(openItems(), R.id.item2);
		Intent card = Play.nextStarted();
		assertEquals(ID.class.getName(), card.getComponent().getClassName());
		// The ID screen stays open after it starts.
		assertFalse(Play.follow(card, null).get().isFinishing());
	}

	@Test
	public void theLetterIsReadOnceThenBackWorksAndLaterNoDialogShows() {
		Flags.level = 11;
		Util.selectedItem = R.drawable.letter_item;
		Letter letter = Robolectric.buildActivity(Letter.class).setup().get();
		assertEquals(".....", Play.waitText((TextView) letter.findViewById(R.id.text_1)));
		// Play.key gives false for back while the letter is being read, and true once it is done.
		assertFalse(Play.key(letter, KeyEvent.KEYCODE_BACK));
		for (String line : new String[] {"So appearantly this message is from me..",
				"And me and my friend are trying to get, the \"Scarab Beetle Bracelet\" Before \"HE\" does...",
				"And I know where the piece is..", "Why can't I remember any of this??"}) {
			assertEquals(line, PrisonerSlideTest.say(letter, R.id.dialog_1));
		}
		Play.tap(letter, R.id.dialog_1);
		assertEquals("000", shown(letter, R.id.dialog_1, R.id.text_1, R.id.next));
		// The finished letter raises the level to 12 and clears the selection.
		assertEquals(12, Flags.level);
		assertEquals(0, Util.selectedItem);
		assertTrue(Play.key(letter, KeyEvent.KEYCODE_BACK));

		Letter again = Robolectric.buildActivity(Letter.class).setup().get();
		// At level 12 a new Letter opens with its dialog, text and arrow hidden.
		assertEquals("000", shown(again, R.id.dialog_1, R.id.text_1, R.id.next));
	}
}
