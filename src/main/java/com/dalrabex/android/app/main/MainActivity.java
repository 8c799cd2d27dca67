package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * The splash screen. It fades an image in and out, then opens MenuScreen. It also holds the wake
 * lock.
 */
public class MainActivity extends Activity 
{
	PowerManager.WakeLock wakeLock;

	/** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.main);
            
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Keeps the screen fully on. It is released in onResume when the level is 100, just
            // before the process is killed, or when this screen is destroyed.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MainActivity");
            wakeLock.acquire();
            
    		// Splash image
    		ImageView myImageView = (ImageView) findViewById(R.id.imageView1);

    		// Load the animations: fade in, then fade out.
    		AnimationSet animationSet = new AnimationSet(true);
    		
    		Animation fadeIn = AnimationUtils.loadAnimation(this,
    				android.R.anim.fade_in);
    		fadeIn.setDuration(1000);
    		// Fades in between 1000 and 2000 ms.
    		fadeIn.setStartOffset(1000);
    		
    		Animation fadeOut = AnimationUtils.loadAnimation(this,
    				android.R.anim.fade_out);
    		fadeOut.setDuration(1000);
    		// Fades out between 5000 and 6000 ms. The set ends at about 6000 ms and then opens the
    		// menu.
    		fadeOut.setStartOffset(5000);
    		
    		animationSet.addAnimation(fadeIn);
    		animationSet.addAnimation(fadeOut);

    		// Start the animation on the image view.
    		myImageView.startAnimation(animationSet);
    		// Left invisible, so the image does not remain once the animation ends.
    		myImageView.setVisibility(View.INVISIBLE);

    		// Open the menu once the animation has finished.
    		animationSet.setAnimationListener(new Animation.AnimationListener() {
    			@Override
    			public void onAnimationStart(Animation animation) {}

    			@Override
    			public void onAnimationRepeat(Animation animation) {}

    			@Override
    			public void onAnimationEnd(Animation animation) {
    				Intent intent = new Intent(MainActivity.this, MenuScreen.class);               
    				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    				MainActivity.this.startActivity(intent);
    			}
    		});  
        }

        @Override
		protected void onResume() {
        	// Level 100 means the game is ending. Coming back here then releases the lock and
        	// kills the process. This is checked before super.onResume.
        	if(Flags.level == 100)
        	{
        		wakeLock.release(); 
        		android.os.Process.killProcess(android.os.Process.myPid());
        	}
        	
			super.onResume();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// A new instance, after a rotation say, takes a lock of its own.
			if(wakeLock.isHeld())
				wakeLock.release();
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
