package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The story after the fight, to the finisher and its links (issue 4, job 19). */
@RunWith(RobolectricTestRunner.class)
public class AftermathTest {
	AftermathSlide end;
	TextView text;

	@Before
	public void setUp() {
		Play.reset(28);
		end = Robolectric.buildActivity(AftermathSlide.class).setup().get();
		text = (TextView) end.findViewById(R.id.text_1);
	}

	/** Taps the dialog on, then once more to show the whole line. */
	String next() {
		Play.tap(end, R.id.dialog_1);
		Play.tap(end, R.id.dialog_1);
		return Play.waitText(text);
	}

	int dialogShown() {
		return end.findViewById(R.id.dialog_1).getVisibility();
	}

	@Test
	public void theStoryEndsOnTheFinisherWhoseIconsOpenLinks() {
		// The dialog starts hidden: the 1 s timer shows it (setup may outlast that second).
		View layout = end.getLayoutInflater().inflate(R.layout.aftermath_slide, null);
		assertEquals(View.INVISIBLE, layout.findViewById(R.id.dialog_1).getVisibility());
		Play.idle(1200);
		assertEquals(View.VISIBLE, dialogShown());
		assertEquals("I made it....", Play.waitText(text));
		assertEquals("The bracelet is on display now. Safely in the national museum..", next());
		for (int step = 2; step < 8; step++) {
			next();
		}
		assertEquals("..... I'm coming.... Egypt...", text.getText().toString());
		Play.tap(end, R.id.dialog_1); // one tap: the dialog hides while the picture fades out
		Play.idle(1200);
		assertEquals(".. So my name is cleared... Mr. Mayor?", Play.waitText(text));
		for (int step = 9; step < 14; step++) {
			next();
		}
		assertEquals("Don't worry sir... It's all well planned...", text.getText().toString());
		Play.tap(end, R.id.dialog_1);
		assertEquals(29, Flags.level);
		assertEquals(View.INVISIBLE, dialogShown());

		Play.tap(end, R.id.twitter);
		Intent link = Play.nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http", link.getData().getScheme());
	}

	@Test
	public void iconsWaitForTheFinisher() {
		Play.tap(end, R.id.youtube);
		Play.tap(end, R.id.gplus);
		assertNull(Play.nextStarted());
		assertEquals(28, Flags.level);
	}
}
