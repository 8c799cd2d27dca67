/*
 * Shows the title screen: the title music plays once while a blurred image fades out over a clear
 * one, then the start button fades in. Touching the button vibrates, stops the music if its player
 * is still alive, plays a stinger sound and starts PrisonerSlide. isAlive is shared between the
 * completion listener and the touch handler so that only one of them releases the title music
 * player.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MenuScreen extends Activity {
	
	MediaPlayer mediaPlayer;
	MediaPlayer buttonSound;
	/**
	 * True only while the title music player is started and not yet released; the completion
	 * listener and the touch handler each clear it after releasing.
	 */
	boolean isAlive = false;
	
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.menu);
		
		// Start the music..
		mediaPlayer = MediaPlayer.create(this, R.raw.title_screen);
		
		// If create returns null, the first call throws, the catch ignores it and isAlive stays
		// false, so the touch handler never touches the player.
		try
		{
			mediaPlayer.setLooping(false);
			mediaPlayer.start();
			isAlive = true;
			
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					isAlive = false;
				}
			});
		}
		catch(Exception e)
		{
			
		}
		
		// Setting up animation...
		ImageView blurredScreen = (ImageView) findViewById(R.id.imageView3);
		ImageView clearScreen = (ImageView) findViewById(R.id.imageView2); 
		
		Animation fadeIn = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		fadeIn.setDuration(1000);
		fadeIn.setStartOffset(0);
		
		Animation fadeOut = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		fadeOut.setDuration(2000);
		fadeOut.setStartOffset(0);
		
		// The same fade-in is started on both images, then the blurred image gets the 2000 ms
		// fade-out instead, so the blurred one fades away while the clear one fades in over 1000
		// ms.
		blurredScreen.startAnimation(fadeIn);
		clearScreen.startAnimation(fadeIn);
		blurredScreen.startAnimation(fadeOut);
		// Invisible keeps the blurred image hidden once its fade-out ends.
		blurredScreen.setVisibility(View.INVISIBLE);

		Animation fadeIn2 = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		fadeIn2.setDuration(1000);
		// With a 3500 ms offset and 1000 ms duration, the start button is fully shown about 4.5 s
		// after the screen opens.
		fadeIn2.setStartOffset(3500);

		ImageView startButton = (ImageView) findViewById(R.id.imageView1);
		startButton.startAnimation(fadeIn2);
		
		// The stinger is created ahead of time so the first tap plays it at once.
		buttonSound = MediaPlayer.create(this, R.raw.stinger_1);
		buttonSound.setLooping(false);
		
		// Listen for touches..
		startButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            	
        		vib.vibrate(500);
        		
            	// Checks isAlive first because the completion listener may already have released
            	// the title music, and a released player must not be stopped or released again.
            	if(isAlive){
            		mediaPlayer.stop();
            		mediaPlayer.release();
            		isAlive = false;
            	}
        		
        		buttonSound.start();
        		Util.releaseMp(buttonSound);
        		// The released sound can't start again: the next touch plays a new one.
        		buttonSound = MediaPlayer.create(MenuScreen.this, R.raw.stinger_1);
        		
            	Intent intent = new Intent(MenuScreen.this, PrisonerSlide.class);               
            	intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
            	
				return false;
            }
    	});
    }
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
	    	Intent intent = new Intent(this, Quit.class);               
	    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	startActivity(intent);
	    	
	    	return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_POWER)
	    {
	    	return false;
	    }
		
		return super.onKeyDown(keyCode, event);
	}
		
}
