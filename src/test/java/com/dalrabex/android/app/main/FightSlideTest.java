/*
 * Plays FightSlide with a real soundtrack player placed in PrisonerSlide.soundtrack, and with the
 * sword and wooden sword held. move() polls until a press view shows its animation, and winFight()
 * taps the four views in attack order. The cases cover a win with the sword, which reaches
 * AftermathSlide and ends the soundtrack. A wrong tap, a move let pass or the wooden sword each
 * end in GameOver. A touch on GameOver starts exactly one new fight at level 27, and it does so
 * even without a soundtrack.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FightSlideTest {
	MediaPlayer soundtrack;

	@Before
	public void setUp() {
		// Sword first and wooden sword second, so Items shows them in item1 and item2, the slots
		// the cases tap.
		Play.reset(26, R.drawable.sword_item, R.drawable.wooden_sword_item);
		soundtrack = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.soundtrack);
		soundtrack.start();
		// win() stops and releases this player, so its END state shows the soundtrack was ended.
		PrisonerSlide.soundtrack = soundtrack;
	}

	/** Waits until the fight's move asks for this press view (its press animation shows). */
	static View move(Activity fight, int id) {
		View view = fight.findViewById(id);
		long end = System.currentTimeMillis() + 5000;
		// A press view has no background until startMove() gives it the press animation. The poll
		// idles 20 ms at a time, up to 5 s of wall time. The first move comes after 1000 ms, so
		// this takes about 50 steps. On timeout the view is returned anyway, and the tap or
		// assertion that follows fails.
		while (view.getBackground() == null && System.currentTimeMillis() < end) {
			Play.idle(20);
		}
		return view;
	}

	/** Taps each move's press view in time: the criminal goes down. */
	static void winFight(Activity fight) {
		// This order matches FightSlide.MOVE_PRESSES, the order the criminal attacks in.
		for (int id : new int[] { R.id.left_press_a, R.id.right_press_a, R.id.punch_press, R.id.kick_press }) {
			Play.tap(move(fight, id));
		}
		// hit() sets level 28 on the fourth right tap.
		assertEquals(28, Flags.level);
	}

	static Intent started(Class<?> cls) {
		Intent intent = Play.nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void fourRightTapsThenTheSwordReachTheAftermath() {
		ActivityController<FightSlide> fight = Robolectric.buildActivity(FightSlide.class).setup();
		// onCreate turns level 26 into 27 for a new fight.
		assertEquals(27, Flags.level);
		winFight(fight.get());
		TextView text = (TextView) fight.get().findViewById(R.id.text_1);
		assertEquals("He's down!! Now I have to use the sword..", Play.waitText(text));

		// MENU opens Items only once the criminal is down.
		Play.key(fight.get(), KeyEvent.KEYCODE_MENU);
		ActivityController<Items> items = Play.follow(started(Items.class), fight);
		Play.tap(items.get(), R.id.item1);
		// At level 28 the restarted FightSlide goes straight to win(), and the idle covers the
		// sword sound's delay before AftermathSlide starts.
		Play.follow(started(FightSlide.class), items);
		Play.idle(1000);
		started(AftermathSlide.class);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(soundtrack).getState());
	}

	@Test
	public void aWrongPressLosesTheFight() {
		ActivityController<FightSlide> fight = Robolectric.buildActivity(FightSlide.class).setup();
		move(fight.get(), R.id.left_press_a);
		// The menu is locked during the fight.
		Play.key(fight.get(), KeyEvent.KEYCODE_MENU);
		assertNull(Play.nextStarted());
		// punch_press is tapped while left_press_a is asked, so lose() runs. The 2000 ms idle
		// outlasts its 1400 ms delay.
		Play.tap(fight.get(), R.id.punch_press);
		Play.idle(2000);
		started(GameOver.class);
	}

	@Test
	public void aMoveLetPassLosesTheFight() {
		ActivityController<FightSlide> fight = Robolectric.buildActivity(FightSlide.class).setup();
		move(fight.get(), R.id.left_press_a);
		// Covers the 1500 ms move timeout plus the 1400 ms lose() takes to start GameOver.
		Play.idle(FightSlide.MOVE_TIME + 2000);
		started(GameOver.class);
	}

	@Test
	public void anotherItemThanTheSwordLosesTheFight() {
		// Level 28, as when the criminal is down. item2 holds the wooden sword.
		Flags.level = 28;
		ActivityController<Items> items = Robolectric.buildActivity(Items.class).setup();
		Play.tap(items.get(), R.id.item2);
		Play.follow(started(FightSlide.class), items);
		Play.idle(2000);
		started(GameOver.class);
	}

	@Test
	public void gameOverTouchStartsANewFightThatCanStillBeWon() {
		ActivityController<GameOver> gameOver = Robolectric.buildActivity(GameOver.class).setup();
		long now = SystemClock.uptimeMillis();
		gameOver.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A full tap, down then up.
		gameOver.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ActivityController<FightSlide> fight = Play.follow(started(FightSlide.class), gameOver);
		// One touch, one fight.
		assertNull(Play.nextStarted());
		assertEquals(27, Flags.level);
		winFight(fight.get());
		// After a win nothing starts by itself: level 28 waits for MENU, and the last move's
		// timeout finds pressable false.
		Play.idle(2000);
		assertNull(Play.nextStarted());
	}

	@Test
	public void gameOverWithoutASoundtrackStillLeadsBackToTheFight() {
		// GameOver must lead back to the fight with no soundtrack to pause.
		PrisonerSlide.soundtrack = null;
		GameOver gameOver = Robolectric.buildActivity(GameOver.class).setup().get();
		Play.tap(gameOver.getWindow().getDecorView());
		started(FightSlide.class);
	}
}
