/*
 * Walks from the splash to the prisoner scene, then opens the quit screen twice with the back key.
 * No finishes only the quit screen and leaves the scene's dialog running. Yes starts MainActivity,
 * sets the level to 100 and ends the process once MainActivity comes back to the front.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
	@Test
	public void backOpensQuitWhoseNoReturnsToTheSceneAndYesEndsTheGame() {
		Play.reset(0);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Play.idle(0);
		// The splash's own queued start is read and dropped, so the Quit intent is the next one
		// read.
		Play.nextStarted();
		ActivityController<PrisonerSlide> scene = Play.follow(
				new Intent(main.get(), PrisonerSlide.class), main);
		TextView text = (TextView) scene.get().findViewById(R.id.text_1);
		Play.idle(5000);
		Play.waitText(text);

		// Quit sits over the scene, which is not stopped.
		assertTrue(Play.key(scene.get(), KeyEvent.KEYCODE_BACK));
		// follow is given no activity beneath, so the scene is neither paused nor stopped while
		// Quit is on top.
		ActivityController<Quit> quit = Play.follow(Play.nextStarted(), null);
		Play.tap(quit.get(), R.id.no);
		assertTrue(quit.get().isFinishing());
		assertFalse(scene.get().isFinishing());
		Play.tap(scene.get(), R.id.dialog_1);
		assertEquals("I told you that coming here is a bad idea!", Play.waitText(text));

		Play.key(scene.get(), KeyEvent.KEYCODE_BACK);
		quit = Play.follow(Play.nextStarted(), null);
		Play.tap(quit.get(), R.id.yes);
		Intent root = Play.nextStarted();
		assertEquals(MainActivity.class.getName(), root.getComponent().getClassName());
		assertEquals(100, Flags.level);
		// The main activity is restarted and resumed before the kill is checked through
		// ShadowProcess.
		main.restart().resume();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
