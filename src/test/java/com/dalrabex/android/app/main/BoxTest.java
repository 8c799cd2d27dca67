/*
 * Drives BoxSlide, built at level 26, through its dialogue and its four dials. next() taps the
 * dialog twice and waits for the whole line, and turn() sends raw ACTION_DOWN events at a dial's
 * centre. The long case tries the knob with the dials untouched, sets them to 1, 4, 2 and 7, opens
 * the box and reads on until FightSlide starts. The short case checks a dial's value while a
 * dialog is open and after it closes.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stone box's lock and the memories behind it (issue 4, job 18). */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {
	BoxSlide box;
	TextView text;

	@Before
	public void setUp() {
		// Level 26 is the level the box is played at.
		Play.reset(26);
		box = Robolectric.buildActivity(BoxSlide.class).setup().get();
		text = (TextView) box.findViewById(R.id.text_1);
	}

	/** Taps the dialog on, then once more to show the whole line, as an impatient player does. */
	String next() {
		Play.tap(box, R.id.dialog_1);
		Play.tap(box, R.id.dialog_1);
		return Play.waitText(text);
	}

	/** Fingers a dial's picture: each touch goes to whatever lies on top there. */
	void turn(int id, int times) {
		// The touch goes to the window at the dial's centre, not to the dial view itself, so a
		// dialog lying over it takes the touch instead.
		View dial = box.findViewById(id);
		int[] at = new int[2];
		dial.getLocationInWindow(at);
		for (int i = 0; i < times; i++) {
			long t = SystemClock.uptimeMillis();
			box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
					at[0] + dial.getWidth() / 2, at[1] + dial.getHeight() / 2, 0));
		}
		// Runs whatever the touches posted before the caller reads any state.
		Play.idle(0);
	}

	int dialogShown() {
		return box.findViewById(R.id.dialog_1).getVisibility();
	}

	@Test
	public void theCodeOpensTheBoxAndTheMemoriesLeadToTheFight() {
		assertEquals("This stone box is locked...", Play.waitText(text));
		assertEquals("I need a cipher to open it.. A passcode", next());
		Play.tap(box, R.id.dialog_1);
		assertEquals(View.INVISIBLE, dialogShown());

		// The knob with the dials as they start gives the "incorrect" lines and does not open the
		// box.
		Play.tap(box, R.id.knob_overlay);
		assertEquals("The cipher is incorrect..", next());
		assertEquals("I must've figured it out before I lost my memory..", next());
		Play.tap(box, R.id.dialog_1);
		assertEquals(View.INVISIBLE, dialogShown());

		// Sets the dials to 1, 4, 2 and 7, the code that opens the box.
		turn(R.id.a, 1);
		turn(R.id.b, 4);
		turn(R.id.c, 2);
		turn(R.id.d, 7);
		Play.tap(box, R.id.knob_overlay);
		assertEquals(View.VISIBLE, dialogShown());
		// Once the box opens, the dials are hidden.
		assertEquals(View.INVISIBLE, box.findViewById(R.id.a).getVisibility());
		assertEquals("IT OPENED!!! I WROTE IT DOWN ON MY ID CARD!!..", next());
		for (int step = 7; step < 10; step++) {
			next();
		}
		assertEquals("I remember now.....", next());
		for (int step = 11; step < 27; step++) {
			next();
		}
		assertEquals("They're not gonna get it....", next());
		// Waits out a timed pause before the last line can be shown.
		Play.idle(1200);
		assertEquals("Not Today....", next());
		// Until the last line is closed, nothing starts.
		assertNull(Play.nextStarted());
		Play.tap(box, R.id.dialog_1);
		assertEquals(FightSlide.class.getName(), Play.started());
	}

	@Test
	public void dialsWrapAndWaitForTheDialogToEnd() {
		Play.waitText(text);
		turn(R.id.a, 2);
		Play.tap(box, R.id.knob_overlay);
		// After two touches the dial reads 1.
		assertEquals(1, box.aValue);
		assertEquals("I need a cipher to open it.. A passcode", next());
		Play.tap(box, R.id.dialog_1);
		turn(R.id.a, 11);
		// Eleven more turns from 1 must land on 2, so the dial wraps round rather than stopping at
		// its top value.
		assertEquals(2, box.aValue);
	}
}
