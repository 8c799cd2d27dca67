package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game in its host, Robolectric (README: mvn test -Dtest=Start): the launcher activity
 * of the manifest, the splash, the menu's start button and the prisoner's first line. It prints
 * each screen as it opens and the line shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** What the run printed, in order. */
	final List<String> shown = new ArrayList<String>();
	ActivityController<? extends Activity> top;

	@Test
	public void play() {
		Play.registerSounds();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
		// The splash animation ends and opens the menu.
		open(Play.nextStarted());
		Play.tap(top.get(), R.id.imageView1);
		open(Play.nextStarted());
		TextView text = (TextView) top.get().findViewById(R.id.text_1);
		Play.idle(5000);
		print(Play.waitText(text));
	}

	void open(Intent intent) {
		top = Play.follow(intent, top);
		print(top.get().getClass().getSimpleName());
	}

	void print(String line) {
		shown.add(line);
		System.out.println(line);
	}
}
