/*
 * Tests the chain puzzle spread over the left, right and final rooms. The rooms share state only
 * through Flags.level, the stillLeftNotCut and stillRightNotCut flags, and the inventory. Each
 * case sets those statics directly before opening a room. The rusty axe cuts the first chain it is
 * used on and breaks on the second, the cut that brings the level to 26. The final room shows the
 * fallen chandelier when both flags are false, and tapping it starts BoxSlide.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The left and right rooms' chains (issue 4, job 16) and the final room's chandelier (job 17). */
@RunWith(RobolectricTestRunner.class)
public class ThreeRoomsTest {
	@Before
	public void setUp() {
		// Every case starts holding only the rusty axe with nothing selected; each case then sets
		// the level and chain flags itself.
		Play.reset(0, R.drawable.rusty_axe_item);
	}

	/**
	 * Builds a room and runs one idle pass, so work posted during setup has run before the first
	 * assertion.
	 */
	static <T extends Activity> T open(Class<T> cls) {
		T room = Robolectric.buildActivity(cls).setup().get();
		Play.idle(0);
		return room;
	}

	/**
	 * Returns the raw visibility constant rather than a boolean, so cases can assert INVISIBLE.
	 */
	static int shown(Activity room, int id) {
		return room.findViewById(id).getVisibility();
	}

	@Test
	public void theAxeCutsBothChainsAndBreaksOnTheSecond() {
		// Opening the right room at level 24 raises the level to 25, as asserted next.
		Flags.level = 24;
		Flags.stillLeftNotCut = true;
		Flags.stillRightNotCut = true;
		RightRoomSlide right = open(RightRoomSlide.class);
		assertEquals(25, Flags.level);

		Util.selectedItem = R.drawable.rusty_axe_item;
		Play.tap(right, R.id.right_chains);
		// After one second of idle the axe is still held, the selection is cleared and no dialog
		// shows. The menu key is then handled.
		Play.idle(1000);
		assertFalse(Flags.stillRightNotCut);
		assertEquals(0, Util.selectedItem);
		assertEquals(View.INVISIBLE, shown(right, R.id.dialog_1));
		assertTrue(Util.getItems().contains(R.drawable.rusty_axe_item));
		assertTrue(Play.key(right, KeyEvent.KEYCODE_MENU));

		LeftRoomSlide left = open(LeftRoomSlide.class);
		assertEquals(25, Flags.level);
		Util.selectedItem = R.drawable.rusty_axe_item;
		// The second cut at level 25 breaks the axe. The level becomes 26, the inventory empties,
		// and the menu key is refused until the dialog is closed.
		Play.tap(left, R.id.left_chains);
		Play.idle(1000);
		assertEquals("Something has fallen!!", Play.line(left));
		assertFalse(Flags.stillLeftNotCut);
		assertEquals(26, Flags.level);
		assertTrue(Util.getItems().isEmpty());
		assertFalse(Play.key(left, KeyEvent.KEYCODE_MENU));
		Play.tap(left, R.id.dialog_1);
		assertEquals(View.INVISIBLE, shown(left, R.id.dialog_1));
		assertTrue(Play.key(left, KeyEvent.KEYCODE_MENU));
	}

	/** Issue 6.3: taps on the broken-axe line wait for the fall. */
	@Test
	public void rightDialogIgnoresTapsUntilSomethingHasFallen() {
		// The chains sound lasts 6 s here, long enough to read the broken-axe line and tap it.
		DataSource chains = DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.chains_moving);
		// This provider replaces the one Play.reset registered. The chains sound now lasts 6000 ms
		// and every other sound 300 ms, so the fall is still pending after the 600 ms idle.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
				ds.equals(chains) ? 6000 : 300, 0));
		Flags.level = 25;
		Flags.stillLeftNotCut = false;
		Flags.stillRightNotCut = true;
		RightRoomSlide right = open(RightRoomSlide.class);
		Util.selectedItem = R.drawable.rusty_axe_item;
		Play.tap(right, R.id.right_chains);
		Play.idle(600);
		assertEquals("Agh! The axe is broken.. I can't use it anymore.", Play.line(right));
		assertEquals(26, Flags.level);
		assertTrue(Util.getItems().isEmpty());

		// A tap during the chains sound leaves the dialog visible and the menu key refused. After
		// a further 4 s the fall line has been written, and a tap then closes the dialog.
		Play.tap(right, R.id.dialog_1);
		assertEquals(View.VISIBLE, shown(right, R.id.dialog_1));
		assertFalse(Play.key(right, KeyEvent.KEYCODE_MENU));
		Play.idle(4000);
		assertEquals("Something has fallen!!", Play.line(right));
		Play.tap(right, R.id.dialog_1);
		assertEquals(View.INVISIBLE, shown(right, R.id.dialog_1));
	}

	@Test
	public void chainsWithoutTheAxeOrCutAlreadyAreOnlyLookedAt() {
		Flags.level = 26;
		Flags.stillLeftNotCut = true;
		Flags.stillRightNotCut = false;
		// The lighter is selected instead of the axe, so the left chains give only the description
		// line and stillLeftNotCut stays true.
		Util.selectedItem = R.drawable.lighter_item;
		LeftRoomSlide left = open(LeftRoomSlide.class);
		assertEquals(26, Flags.level);
		Play.tap(left, R.id.left_chains);
		assertEquals("Chains in what appears to be a bedroom?.. Weird!!", Play.line(left));
		Play.tap(left, R.id.dialog_1);
		assertEquals(View.INVISIBLE, shown(left, R.id.dialog_1));
		assertTrue(Flags.stillLeftNotCut);

		RightRoomSlide right = open(RightRoomSlide.class);
		// With stillRightNotCut already false, using the axe on the right chains opens no dialog.
		// The level stays 26 and the axe remains the single item.
		Util.selectedItem = R.drawable.rusty_axe_item;
		Play.tap(right, R.id.right_chains);
		Play.idle(1000);
		assertEquals(View.INVISIBLE, shown(right, R.id.dialog_1));
		assertEquals(26, Flags.level);
		assertEquals(1, Util.getItems().size());
	}

	@Test
	public void withBothChainsCutTheFallenChandelierLeadsToTheBox() {
		Flags.level = 26;
		Flags.stillLeftNotCut = false;
		Flags.stillRightNotCut = false;
		// With both flags false at level 26, the room shows fallen_chandlier in place of
		// upper_chandlier as soon as it is built.
		FinalRoomSlide room = open(FinalRoomSlide.class);
		assertEquals(View.INVISIBLE, shown(room, R.id.upper_chandlier));
		assertEquals(View.VISIBLE, shown(room, R.id.fallen_chandlier));
		Play.tap(room, R.id.fallen_chandlier);
		assertEquals(BoxSlide.class.getName(), Play.started());
	}

	@Test
	public void aHangingChandelierOnlyTalks() {
		Flags.level = 25;
		Flags.stillLeftNotCut = true;
		Flags.stillRightNotCut = false;
		// With the left chain still uncut the chandelier hangs. Its three lines are read with
		// plain taps, and tapping it starts no activity.
		FinalRoomSlide room = open(FinalRoomSlide.class);
		assertEquals(View.INVISIBLE, shown(room, R.id.fallen_chandlier));
		Play.tap(room, R.id.upper_chandlier);
		assertEquals("What is this box hanging from the ceiling??...", Play.line(room));
		Play.tap(room, R.id.dialog_1);
		assertEquals("Why is it held by these chains?", Play.line(room));
		Play.tap(room, R.id.dialog_1);
		assertEquals("Is there a way to bring it down?", Play.line(room));
		Play.tap(room, R.id.dialog_1);
		assertEquals(View.INVISIBLE, shown(room, R.id.dialog_1));
		assertNull(Play.nextStarted());
	}
}
