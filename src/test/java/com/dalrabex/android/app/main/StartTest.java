package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Play.registerSounds();
		Flags.level = 0;
		Util.getItems().clear();
		Util.selectedItem = 0;
	}

	@Test
	public void splashOpensMenuWhoseStartButtonOpensThePrisonerScene() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Play.idle(0);
		Intent menuIntent = Play.nextStarted();
		assertEquals(MenuScreen.class.getName(), menuIntent.getComponent().getClassName());

		ActivityController<MenuScreen> menu = Play.follow(menuIntent, main);
		Play.tap(menu.get(), R.id.imageView1);
		Intent prisonerIntent = Play.nextStarted();
		assertEquals(PrisonerSlide.class.getName(), prisonerIntent.getComponent().getClassName());

		ActivityController<PrisonerSlide> prisoner = Play.follow(prisonerIntent, menu);
		TextView text = (TextView) prisoner.get().findViewById(R.id.text_1);
		Play.idle(5000);
		assertEquals("You're still alive!!", Play.waitText(text));
	}
}
