package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensMenuWhoseStartButtonOpensThePrisonerScene() {
		Flags.level = 0;
		Start start = new Start();
		start.play();
		assertEquals(Arrays.asList("MainActivity", "MenuScreen", "PrisonerSlide", "You're still alive!!"),
				start.shown);
	}

	@Test
	public void theStartButtonsSoundIsReleasedBeforeAnyTextIsWritten() {
		Start start = new Start();
		Play.registerSounds();
		start.open(new Intent(RuntimeEnvironment.getApplication(), MenuScreen.class));
		MenuScreen menu = (MenuScreen) start.top.get();
		Play.tap(menu, R.id.imageView1);
		Play.idle(600);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.buttonSound).getState());
	}
}
