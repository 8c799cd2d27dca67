package com.dalrabex.android.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the game under Robolectric as its host: registers the sounds, taps, flings, waits out the
 * game's timers and follows it from screen to screen. Used by the tests and by Start.
 */
public class Play {
	/** The tracks the game loops; they last longer than any run. */
	static final List<Integer> LOOPED = Arrays.asList(R.raw.soundtrack, R.raw.soundtrack_2,
			R.raw.soundtrack_3, R.raw.three_rooms_music, R.raw.chase_soundtrack, R.raw.final_count,
			R.raw.happy_ending_2, R.raw.phone_ring);

	/** Lets MediaPlayer.create answer for every sound in res/raw. */
	public static void registerSounds() {
		String base = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		final List<DataSource> looped = new java.util.ArrayList<DataSource>();
		for (int id : LOOPED) {
			looped.add(DataSource.toDataSource(base + id));
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
				looped.contains(ds) ? 3600000 : 300, 0));
	}

	/**
	 * Runs what is due on the main looper, then lets ms of time pass: real time for the game's
	 * Timers and the looper's clock for its animations and posts, in steps of 20 ms.
	 */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idle();
		for (long passed = 0; passed < ms; passed += 20) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Sets the story state a test starts from: the level, exactly these items, nothing selected. */
	public static void reset(int level, int... items) {
		registerSounds();
		Flags.level = level;
		Util.getItems().clear();
		for (int item : items) {
			Util.addItem(item);
		}
		Util.selectedItem = 0;
		Flags.isTextRunning = false;
		Flags.cutTextRunning = false;
		Flags.currentDirection = 0;
		PrisonerSlide.soundtrack = null;
	}

	/** Waits until Util.writeText has written its whole text, and returns the text shown. */
	public static String waitText(TextView text) {
		long end = System.currentTimeMillis() + 20000;
		idle(0);
		while (Flags.isTextRunning && System.currentTimeMillis() < end) {
			idle(50);
		}
		return text.getText().toString();
	}

	/** The line the dialog shows once written. */
	public static String line(Activity activity) {
		return waitText((TextView) activity.findViewById(R.id.text_1));
	}

	/** Taps a view of an activity and returns the dialog line once it is written. */
	public static String say(Activity activity, int id) {
		tap(activity, id);
		return line(activity);
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		idle(0);
	}

	/** Taps a view of an activity by id. */
	public static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/**
	 * A horizontal fling along the top edge, where no tap target lies: dx below 0 goes right to
	 * left.
	 */
	public static void fling(Activity activity, int dx) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i],
					(dx < 0 ? 300 : 20) + dx * i / 2, 20, 0));
		}
		idle(0);
	}

	public static boolean key(Activity activity, int keyCode) {
		boolean handled = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0);
		return handled;
	}

	/** The class name of the next activity the game has started. */
	public static String started() {
		return nextStarted().getComponent().getClassName();
	}

	/** The next activity the game has started, or null. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Builds the activity the game asked for, as the system would, and pauses the one beneath. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(Intent intent,
			ActivityController<? extends Activity> beneath) {
		if (beneath != null) {
			beneath.pause().stop();
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
			idle(0);
			return controller;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
