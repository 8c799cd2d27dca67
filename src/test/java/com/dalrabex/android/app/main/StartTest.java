/*
 * Checks the game's start-up through the Start walker, the menu's start-button sound, and the
 * splash's wake lock across recreation. The first case compares the screen names and the line
 * Start recorded. The second drives MenuScreen directly and inspects its MediaPlayer through the
 * Robolectric shadow. The third compares the wake lock taken before and after recreation.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensMenuWhoseStartButtonOpensThePrisonerScene() {
		// Start.play does not reset the level, so it is set to 0 here to get the prisoner scene's
		// opening line.
		Flags.level = 0;
		Start start = new Start();
		start.play();
		assertEquals(Arrays.asList("MainActivity", "MenuScreen", "PrisonerSlide", "You're still alive!!"),
				start.shown);
	}

	@Test
	public void theStartButtonsSoundIsReleasedBeforeAnyTextIsWritten() {
		Start start = new Start();
		// Sounds are registered before the menu is built. The 600 ms idle then outlasts the 300 ms
		// that registerSounds gives any sound outside the looped list.
		Play.registerSounds();
		start.open(new Intent(RuntimeEnvironment.getApplication(), MenuScreen.class));
		MenuScreen menu = (MenuScreen) start.top.get();
		MediaPlayer sound = menu.buttonSound;
		// As on a device, a released player throws when it is started.
		shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		Play.tap(menu, R.id.imageView1);
		Play.idle(600);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		// Back on the menu, the start button still plays its sound and opens the scene.
		assertEquals(PrisonerSlide.class.getName(), Play.started());
		// The second tap reuses the same MenuScreen after its first player reached END. It must
		// still start PrisonerSlide without touching that released player.
		Play.tap(menu, R.id.imageView1);
		assertEquals(PrisonerSlide.class.getName(), Play.started());
	}

	@Test
	public void aRecreatedSplashLetsGoOfItsWakeLock() {
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		// recreate tears the splash down and rebuilds it. The first lock must then be released and
		// the newest one held.
		splash.recreate();
		assertFalse(first.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
