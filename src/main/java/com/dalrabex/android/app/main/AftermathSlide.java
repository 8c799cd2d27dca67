/*
 * Plays the closing cutscene as a full-screen activity. A timer shows the first line of dialog one
 * second after creation. After that, each tap on the dialog box runs the step chosen by sequence:
 * it swaps the background image, text colour and line, then advances sequence by one. Step 1
 * starts a looping soundtrack kept in PrisonerSlide.soundtrack and fades the background in, and
 * step 8 fades it out, stops that soundtrack and advances only when the fade ends. The last step
 * plays an ending sound, shows the final image and sets Flags.level to 29, which the four link
 * icons check before opening their page.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class AftermathSlide extends Activity {
	/**
	 * Scene image; it starts hidden, is faded in by step 1, swapped by steps 2 to 7, and faded out
	 * by step 8.
	 */
	ImageView background;
	/**
	 * dialog is both the speech bubble and the tap target that drives the sequence, and next is
	 * the animated arrow shown beside it; the four remaining views are link icons that respond
	 * only once Flags.level is 29.
	 */
	ImageView dialog,
	next,
	twitter, facebook, youtube, gplus;
	TextView dialogText;
	/**
	 * Frame animation taken from next's background after it is set, started later through
	 * NextStarter.
	 */
	AnimationDrawable nextFrameAnimation;
	
	/**
	 * Current cutscene step: 0 until the timer shows the opening line, then 1 through 13 advance
	 * by one per tap; any other value falls to the default case, which ends the scene and resets
	 * it to 0.
	 */
	int sequence = 0;
	
	/**
	 * Created on the main thread while the activity is constructed, so Runnables posted to it from
	 * the Timer's background thread run on the UI thread, where views may be changed.
	 */
	Handler handler = new Handler();
	/**
	 * Runs the delayed opening-line task on its own background thread.
	 */
	Timer t = new Timer();
	
	boolean isSwipeAvailable = false;	//blanks out combat/movement flag
	boolean dialogClickable = true;	//connected to the dialogs

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turn animations off
		getWindow().setWindowAnimations(
				android.R.style.Animation);
		//alters the layout by which this class is represented
		//needed to flush out the top part of the screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both the title removal above and this full-screen flag must be applied before
		// setContentView below, since requesting a window feature after content is set throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//inflates the layout using xml code
		setContentView(R.layout.aftermath_slide);
		
	    twitter = (ImageView) findViewById(R.id.twitter);
	    facebook = (ImageView) findViewById(R.id.facebook);
	    youtube = (ImageView) findViewById(R.id.youtube);
	    gplus = (ImageView) findViewById(R.id.gplus);
	    
		// Loading the first aftermath image while the view is hidden lets step 1 fade it in
		// without a visible swap.
		background = (ImageView)findViewById(R.id.background);
		background.setVisibility(View.INVISIBLE);
		background.setImageResource(R.drawable.aftermath_1);
		
		// Cyan text in the bubble is kept by steps 1 to 7; step 8 and the steps after it switch to
		// white.
		dialog = (ImageView)findViewById(R.id.dialog_1);
		dialogText = (TextView)findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		
	    // Step 0 is the state before the opening line; the timer task below moves it to 1.
	    sequence = 0;
	    
		next = (ImageView)findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		// Starting an AnimationDrawable before its view is attached to a window has no effect, so
		// the start is posted to run after the view is laid out.
		next.post(new NextStarter());
		
		// After 1000 ms the timer thread hands the opening line to the UI thread, which shows the
		// bubble, text and arrow and sets sequence to 1 so the first tap runs step 1.
		t.schedule( 
				new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Util.writeText(AftermathSlide.this, "I made it....", "", dialogText);
							dialogText.setVisibility(View.VISIBLE);
							dialog.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
							sequence = 1;
						}
					});
				}
			}, 
			1000
		);
		
		// Each touch event on the bubble runs at most one step; while Flags.isTextRunning is set
		// the touch only sets Flags.cutTextRunning and sequence stays unchanged. Returning false
		// leaves the event unconsumed.
		dialog.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(dialogClickable){
					if (!Flags.isTextRunning) {
						switch (sequence) {
						case 1:
							//start last music
							PrisonerSlide.soundtrack = MediaPlayer.create(AftermathSlide.this, R.raw.happy_ending_2);
							if(PrisonerSlide.soundtrack != null){
								PrisonerSlide.soundtrack.setLooping(true);
								PrisonerSlide.soundtrack.start();
							}
							
							// Fade-in lasts 1000 ms, and the view is made visible in the same step
							// so it stays shown when the animation ends.
							Animation showBackgroundAnimation = AnimationUtils.loadAnimation(AftermathSlide.this, android.R.anim.fade_in); 
							showBackgroundAnimation.setDuration(1000);
							background.setAnimation(showBackgroundAnimation);
							background.setVisibility(View.VISIBLE);
							
							isSwipeAvailable = false;	//disable swiping as well as combat
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "The bracelet is on display now. Safely in the national museum..", "", dialogText);
							sequence++;
							break;
						// Steps 2 to 7 share one pattern: load the next aftermath image, keep the
						// cyan style, write one line and advance by one.
						case 2:
							isSwipeAvailable = false;	//disable swiping as well as combat
							background.setImageResource(R.drawable.aftermath_2);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "And I was honored by the mayor..", "", dialogText);
							sequence++;
							break;
						case 3:
							isSwipeAvailable = false;	//disable swiping as well as combat
							background.setImageResource(R.drawable.aftermath_3);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "Everything is looking good for me now..", "", dialogText);
							sequence++;
							break;
						case 4:
							isSwipeAvailable = false;	//disable swiping as well as combat
							background.setImageResource(R.drawable.aftermath_4);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "My life is slowly turning back to what it was..", "", dialogText);
							sequence++;
							break;
						case 5:
							isSwipeAvailable = false;	//disable swiping as well as combat
							background.setImageResource(R.drawable.aftermath_5);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "But then... I discovered something..", "", dialogText);
							sequence++;
							break;
						case 6:
							isSwipeAvailable = false;	//disable swiping as well as combat
							background.setImageResource(R.drawable.aftermath_6);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "The bracelet wasn't the only thing...", "", dialogText);
							sequence++;
							break;
						case 7:
							isSwipeAvailable = false;	//disable swiping as well as combat
							background.setImageResource(R.drawable.aftermath_7);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "..... I'm coming.... Egypt...", "", dialogText);
							sequence++;
							break;
						case 8:
							//Fade out background image
							
							isSwipeAvailable = false;	//disable swiping as well as combat
							// Hiding the bubble first means it takes no taps while the background
							// fades, since invisible views receive no touch events.
							dialog.setVisibility(View.INVISIBLE);
							dialogText.setVisibility(View.INVISIBLE);
							next.setVisibility(View.INVISIBLE);
							
							Animation hideBackgroundAnimation = AnimationUtils.loadAnimation(AftermathSlide.this, android.R.anim.fade_out); 
							hideBackgroundAnimation.setDuration(1000);
							// Attaching the fade-out and then marking the view invisible lets the
							// animation play while the view ends up hidden.
							background.setAnimation(hideBackgroundAnimation);
							background.setVisibility(View.INVISIBLE);
							
							// The rest of step 8 waits for the 1000 ms fade to end: the listener
							// stops and releases the shared soundtrack, brings the bubble back
							// with white text, and only then moves sequence to 9.
							hideBackgroundAnimation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									isSwipeAvailable = false;	//disable swiping as well as combat
									
									if (PrisonerSlide.soundtrack != null) {
										PrisonerSlide.soundtrack.stop();
										PrisonerSlide.soundtrack.release();
									}
									
									dialog.setVisibility(View.VISIBLE);
									dialogText.setVisibility(View.VISIBLE);
									next.setVisibility(View.VISIBLE);
									
									dialogText.setTextColor(Color.WHITE);
									dialog.setBackgroundResource(R.drawable.my_dialog);
									Util.writeText(AftermathSlide.this, ".. So my name is cleared... Mr. Mayor?", "", dialogText);
									sequence++;
								}
							});
							break;
						case 9:
							isSwipeAvailable = false;	//disable swiping as well as combat
							dialogText.setTextColor(Color.WHITE);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "Yes sir!!", "", dialogText);
							sequence++;
							break;
						case 10:
							isSwipeAvailable = false;	//disable swiping as well as combat
							dialogText.setTextColor(Color.WHITE);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "And he's leaving to Egypt?", "", dialogText);
							sequence++;
							break;
						case 11:
							isSwipeAvailable = false;	//disable swiping as well as combat
							dialogText.setTextColor(Color.WHITE);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "Yes sir!!", "", dialogText);
							sequence++;
							break;
						case 12:
							isSwipeAvailable = false;	//disable swiping as well as combat
							dialogText.setTextColor(Color.WHITE);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "Good good.... This time, I don't want any mistakes..", "", dialogText);
							sequence++;
							break;
						case 13:
							isSwipeAvailable = false;	//disable swiping as well as combat
							dialogText.setTextColor(Color.WHITE);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(AftermathSlide.this, "Don't worry sir... It's all well planned...", "", dialogText);
							sequence++;
							break;
						// Reached when sequence is 14, right after step 13's line.
						default:
							//play the ending sound and show the final screen
							MediaPlayer ending = MediaPlayer.create(AftermathSlide.this, R.raw.ending);
							if(ending != null){
								ending.setLooping(false);
								ending.start();
								Util.releaseMp(ending);
							}
							// The four link listeners below act only when Flags.level equals 29,
							// so they respond from this step on.
							Flags.level = 29;
							background.setVisibility(View.VISIBLE);
							background.setImageResource(R.drawable.finisher);
							dialogText.setVisibility(View.INVISIBLE);
							dialog.setVisibility(View.INVISIBLE);
							next.setVisibility(View.INVISIBLE);
							// With sequence back at 0 a further tap would run this case again, but
							// the bubble has just been hidden.
							sequence = 0;
							isSwipeAvailable = true;	//enable swiping and combat
							break;
						}
					} else {
						Flags.cutTextRunning = true;
					}
				}
				return false;
			}
		});
		
		//handles twitter redirect
		twitter.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(Flags.level==29){
		    		Uri uri = Uri.parse("http://www.twitter.com/sampledev");
		    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(launchBrowser);
		    	}
				return false;
			}
		});
		
		//handles facebook redirect
		facebook.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(Flags.level==29){
		    		Uri uri = Uri.parse("http://www.facebook.com/sampledev");
		    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(launchBrowser);
		    	}
				return false;
			}
		});
		
		//handles gplus redirect
		gplus.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(Flags.level==29){
		    		Uri uri = Uri.parse("http://gplus.to/sampledev");
		    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(launchBrowser);
		    	}
				return false;
			}
		});
		
		//handles youtube redirect
		youtube.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(Flags.level==29){
		    		Uri uri = Uri.parse("http://www.youtube.com/samplechannel");
		    		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(launchBrowser);
		    	}
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread and drops the opening-line task if it has not yet run,
		// so nothing is posted to the views of a destroyed activity.
		t.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent quit = new Intent(this,
					Quit.class);
			quit.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			quit.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(quit);
			ret = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_POWER){
			//disable the power key
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Posted through next.post in onCreate so the arrow's frame animation starts only once the
	 * view is attached.
	 */
	class NextStarter implements Runnable {
		public void run() {
			nextFrameAnimation.start();
		}
	}
}
