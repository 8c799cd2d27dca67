/*
 * Game-over screen: on creation it pauses the shared soundtrack, sets Flags.level to 26, plays a
 * one-shot sound and fades in the try-again image. A touch restarts the fight by launching
 * FightSlide without history, resumes the soundtrack and finishes this screen. Back opens the quit
 * screen.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class GameOver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(android.R.style.Animation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_over_slide);

		if (PrisonerSlide.soundtrack != null) {
			PrisonerSlide.soundtrack.pause();
		}
		// The level is set to 26 on every arrival here, whatever it was before.
		Flags.level = 26;

		Animation tryAgainAnimation = AnimationUtils.loadAnimation(
				GameOver.this, android.R.anim.fade_in);
		tryAgainAnimation.setDuration(1000);
		// The try-again image stays hidden for 3500 ms, then fades in over 1000 ms, so it is fully
		// shown about 4.5 s after creation.
		tryAgainAnimation.setStartOffset(3500);
		ImageView tryAgain = (ImageView) findViewById(R.id.imageView2);
		tryAgain.startAnimation(tryAgainAnimation);

		MediaPlayer stinger = MediaPlayer.create(GameOver.this, R.raw.stinger_2);
		if (stinger != null) {
			stinger.setLooping(false);
			stinger.start();
		}
		Util.releaseMp(stinger);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GameOver.this, Quit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_POWER) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch's later events find this screen finishing, so one touch starts one fight.
		if (isFinishing())
			return super.onTouchEvent(event);
		Intent intent = new Intent(GameOver.this, FightSlide.class);
		// NO_HISTORY keeps the fight off the back stack once it is left.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (PrisonerSlide.soundtrack != null) {
			// The soundtrack paused in onCreate resumes as the player returns to the fight.
			PrisonerSlide.soundtrack.start();
		}
		finish();
		return super.onTouchEvent(event);
	}

}
