/*
 * Plays the prisoner scene through its opening dialog and later story beats at chosen levels.
 * These cover freeing the chained prisoner, receiving the sword, letter and phone, answering the
 * call from the Items screen, opening the door with the final key, and the replies to wrong moves.
 * setUp clears the static level, items, text flags, phone-call flag and ringing player before each
 * case, because they outlive one activity. The open and freeRoam helpers give each case a scene
 * already past its fade-in, or past its whole opening dialog.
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

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrisonerSlideTest {
	/**
	 * Set by open and read by every case, so each case must call open or freeRoam first.
	 */
	ActivityController<PrisonerSlide> scene;
	PrisonerSlide act;
	TextView text;

	@Before
	public void setUp() {
		Play.reset(0);
		// Play.reset does not touch phoneCallFlag or phoneRinging, so they are cleared here. The
		// three text and direction flags repeat what reset already sets.
		Flags.phoneCallFlag = 0;
		Flags.isTextRunning = false;
		Flags.cutTextRunning = false;
		Flags.currentDirection = 0;
		PrisonerSlide.phoneRinging = null;
	}

	/** Taps a view, skips the writing it starts with a tap on the dialog, and returns the line. */
	static String say(Activity a, int id) {
		Play.tap(a, id);
		// The dialog is tapped again only while isTextRunning is still true. A tap on a finished
		// line would advance to the next line instead.
		if (Flags.isTextRunning) {
			Play.tap(a, R.id.dialog_1);
		}
		return Play.waitText((TextView) a.findViewById(R.id.text_1));
	}

	/** Starts the scene at a level; its first line is written once the dialog has faded in. */
	private void open(int level) {
		Flags.level = level;
		scene = Robolectric.buildActivity(PrisonerSlide.class).setup();
		act = scene.get();
		text = (TextView) act.findViewById(R.id.text_1);
		// The 5 s idle covers the dialog's fade-in. waitText then polls until isTextRunning
		// clears, for at most 20 s.
		Play.idle(5000);
		assertEquals("You're still alive!!", Play.waitText(text));
	}

	/** Taps through the opening lines; the tap after the last one closes the dialog. */
	private void freeRoam(int level) {
		open(level);
		// Five further lines follow the first, matching the list the first case asserts; the sixth
		// tap hides the dialog.
		for (int i = 0; i < 5; i++) {
			say(act, R.id.dialog_1);
		}
		Play.tap(act, R.id.dialog_1);
	}

	@Test
	public void openingDialogEndsInFreeRoamWhereMenuOpensItems() {
		open(0);
		// While the opening dialog is up the menu key is not handled. After the dialog closes, the
		// same key returns true and starts Items.
		assertFalse(Play.key(act, KeyEvent.KEYCODE_MENU));
		for (String line : new String[] {"I told you that coming here is a bad idea!",
				"I brought a map for this place", "Free me and let's get outta here!!",
				"... Where am I..?", "... Who.. am I...?"}) {
			assertEquals(line, say(act, R.id.dialog_1));
		}
		// No activity starts during the dialog, which also keeps the start queue empty, so started
		// below reads the Items intent.
		assertNull(Play.nextStarted());
		Play.tap(act, R.id.dialog_1);
		assertEquals(View.INVISIBLE, act.findViewById(R.id.dialog_1).getVisibility());
		assertTrue(Play.key(act, KeyEvent.KEYCODE_MENU));
		assertEquals(Items.class.getName(), Play.started());
	}

	@Test
	public void chainKeysFreeThePrisonerWhoGivesSwordLetterAndPhoneThenItRings() {
		// The keys are added before the scene opens at level 7 but are selected only after the
		// first look. That is why the first prisoner tap gives the plain line.
		Util.addItem(R.drawable.chain_keys_item);
		freeRoam(7);
		assertEquals("I have to release him!!", say(act, R.id.prisoner_overlay));
		Play.tap(act, R.id.dialog_1);
		Util.selectedItem = R.drawable.chain_keys_item;
		Play.tap(act, R.id.prisoner_overlay);
		// The 500 ms idle lets the freed prisoner's line begin before waitText reads it.
		Play.idle(500);
		assertEquals("At least you left this place.", Play.waitText(text));
		assertEquals(8, Flags.level);
		assertTrue(Util.getItems().isEmpty());
		View sitting = act.findViewById(R.id.sitting_prisoner_overlay);
		assertEquals(View.VISIBLE, sitting.getVisibility());

		Play.tap(act, R.id.dialog_1);
		Play.tap(sitting);
		assertEquals("I need to take this sword.\nThis place is dangerous", say(act, R.id.dialog_1));
		assertEquals("What's this?", say(act, R.id.dialog_1));
		say(act, R.id.dialog_1);
		say(act, R.id.dialog_1);
		assertEquals(Arrays.asList(R.drawable.sword_item, R.drawable.letter_item, R.drawable.mobile_item),
				Util.getItems());
		assertEquals(9, Flags.level);
		// The tap after the fourth gift line raises the level from 9 to 10 and leaves the static
		// phoneRinging player playing.
		assertEquals("!!!..... It's ringing!!", say(act, R.id.dialog_1));
		assertEquals(10, Flags.level);
		assertTrue(PrisonerSlide.phoneRinging.isPlaying());
	}

	@Test
	public void pickingThePhoneInItemsAnswersItAndTheCallRunsToLevel11() {
		Util.addItem(R.drawable.sword_item);
		Util.addItem(R.drawable.letter_item);
		Util.addItem(R.drawable.mobile_item);
		// The phone held, phoneCallFlag at 1 and level 10 together are the state in which the menu
		// leads to Items and picking the phone answers it. The flag is asserted back to 0 once the
		// call starts.
		Flags.phoneCallFlag = 1;
		open(10);
		assertTrue(Play.key(act, KeyEvent.KEYCODE_MENU));
		// follow is given no activity beneath, so the scene is paused by hand here. It is resumed
		// after Items finishes, as on returning from a finished activity.
		scene.pause();
		ActivityController<Items> items = Play.follow(Play.nextStarted(), null);
		Play.tap(items.get(), R.id.item3);
		assertTrue(items.get().isFinishing());
		scene.resume();
		Play.idle(500);
		assertEquals("... H-h-hello!?", Play.waitText(text));
		assertEquals(0, Flags.phoneCallFlag);
		// The range 13 to 30 is only a count: eighteen further lines, after which the text must be
		// the caller's last line.
		for (int i = 13; i < 31; i++) {
			say(act, R.id.dialog_1);
		}
		assertEquals("B-but!!...", text.getText().toString());
		// The tap after that line ends the call, and the 500 ms idle lets the hang-up line begin
		// before it is read.
		Play.tap(act, R.id.dialog_1);
		Play.idle(500);
		assertEquals("..... He hang up..", Play.waitText(text));
		say(act, R.id.dialog_1);
		assertEquals("...!!! I know where to look!!", say(act, R.id.dialog_1));
		assertEquals(11, Flags.level);
	}

	@Test
	public void finalKeyOpensTheDoorWhichThenLeadsToFloor1() {
		// The final key is the only item, so using it must leave the list empty.
		Util.addItem(R.drawable.final_key_item);
		freeRoam(18);
		Util.selectedItem = R.drawable.final_key_item;
		assertEquals("It opened!!!", say(act, R.id.door_overlay));
		assertEquals(19, Flags.level);
		assertTrue(Util.getItems().isEmpty());
		Play.tap(act, R.id.dialog_1);
		// With the door opened and the dialog closed, a second tap on the door starts Floor1Slide.
		Play.tap(act, R.id.door_overlay);
		assertEquals(Floor1Slide.class.getName(), Play.started());
	}

	@Test
	public void mistakesGetAnAnswer() {
		// Level 5 with no items leaves the door and chains unsolved.
		freeRoam(5);
		assertEquals("It's locked..", say(act, R.id.door_overlay));
		Play.tap(act, R.id.dialog_1);
		assertEquals("You need to find the keys for these chains!\nThey should be around somewhere!",
				say(act, R.id.prisoner_overlay));
		Play.tap(act, R.id.dialog_1);
		// The trapdoor key is the wrong item for the chains. Besides the reply, the scene clears
		// the selection to 0 and keeps the level at 5.
		Util.selectedItem = R.drawable.trapdoor_key;
		assertEquals("You found the key!!....... No! No use!\nMaybe it's a key for something else!!",
				say(act, R.id.prisoner_overlay));
		assertEquals(0, Util.selectedItem);
		Play.tap(act, R.id.dialog_1);
		assertEquals("I can't go right, it's blocked.", say(act, R.id.right_overlay));
		assertEquals(5, Flags.level);
	}
}
