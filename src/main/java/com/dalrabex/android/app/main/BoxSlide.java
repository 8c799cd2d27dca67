/*
 * Runs a full-screen puzzle scene made of three parts: a narration dialog advanced by taps, a
 * four-dial combination lock, and a long story sequence that ends by starting FightSlide. The
 * field sequence is the single state read by the dialog's touch listener, which shows one line per
 * tap and usually advances it by one. The default branch hides the dialog, resets sequence to 0
 * and sets isSwipeAvailable, and that flag unlocks the dials, the knob, the upward fling and the
 * menu key. A knob tap checks the dial values and sets sequence to 3 or 6, so the next dialog tap
 * resumes the script from that step. The flags dialogClickable and isSwipeAvailable decide which
 * listeners act at any moment.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity whose listeners all share the fields below. Every callback runs on the main thread
 * except the timer task, which passes its view changes back through handler.
 */
public class BoxSlide extends Activity {
	/**
	 * Dialog box image and its text view; taps on the box drive the script.
	 */
	ImageView dialog;
	TextView dialogText;
	ImageView background;
	ImageView boxOverlay;
	/**
	 * Each dial image shows its current value, and the overlay drawn above it receives the taps
	 * that turn the dial.
	 */
	ImageView aDial;
	ImageView aOverlay;
	ImageView bDial;
	ImageView bOverlay;
	ImageView cDial;
	ImageView cOverlay;
	ImageView dDial;
	ImageView dOverlay;
	/**
	 * A tap on this overlay tests the current combination.
	 */
	ImageView knobOverlay;
	/**
	 * Frame-animated view that stays hidden until step 28 of the script.
	 */
	ImageView glimpse;
	/**
	 * Animated arrow shown while the dialog waits for a tap.
	 */
	ImageView next;
	AnimationDrawable nextFrameAnimation;
	AnimationDrawable glimpseFrameAnimation;
	/**
	 * Script position read by the dialog listener. It is 1 after onCreate and is raised by one per
	 * tap up to 29. The default branch resets it to 0, and the knob listener sets it to 3 or 6.
	 */
	int sequence = 0;
	/**
	 * Created along with the activity on the main thread, so runnables posted to it from the timer
	 * thread run where views may be changed.
	 */
	Handler handler = new Handler();
	/**
	 * Cancelled in onDestroy, which discards the delayed task from step 10 if it is still pending.
	 */
	Timer timer = new Timer();
	/**
	 * True only while the dialog is hidden for free play. It enables dial taps, the knob, flings
	 * and the menu key. Every script step clears it, and so does the first knob tap.
	 */
	boolean isSwipeAvailable = false;
	/**
	 * False while a timed or animated transition runs (steps 10 and 27), so taps on the dialog are
	 * ignored until that transition ends.
	 */
	boolean dialogClickable = true;
	/**
	 * Dial values run through 1..10 and start at 1; the knob listener compares all four of them.
	 */
	int aValue = 1;
	int bValue = 1;
	int cValue = 1;
	int dValue = 1;

    /**
     * Fling limits used by MyGestureDetector, in pixels and pixels per second. A fling needs more
     * vertical travel than the minimum, no more sideways drift than the off-path limit, and a
     * vertical speed above the threshold.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Receives events only through onTouchEvent, and only while isSwipeAvailable is true.
     */
    private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	
	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	// The same call is repeated in onResume, so it runs both at creation and on every return
    	// to the foreground.
    	Util.determinTransition(this);
    	// The window feature has to be requested before setContentView; Android throws if content
    	// is already set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// The view lookups below depend on this layout being set first; before it, findViewById
    	// returns null.
    	setContentView(R.layout.box_slide);
    	
    	background = (ImageView) findViewById(R.id.background);
    	boxOverlay = (ImageView) findViewById(R.id.box_overlay);
    	aDial = (ImageView) findViewById(R.id.a);
    	aOverlay = (ImageView) findViewById(R.id.a_overlay);
    	bDial = (ImageView) findViewById(R.id.b);
    	bOverlay = (ImageView) findViewById(R.id.b_overlay);
    	cDial = (ImageView) findViewById(R.id.c);
    	cOverlay = (ImageView) findViewById(R.id.c_overlay);
    	dDial = (ImageView) findViewById(R.id.d);
    	dOverlay = (ImageView) findViewById(R.id.d_overlay);
    	knobOverlay = (ImageView) findViewById(R.id.knob_overlay);
    	glimpse = (ImageView) findViewById(R.id.glimpse);    	    	
    	// Stays hidden until step 28 gives it its frame animation and shows it.
    	glimpse.setVisibility(View.INVISIBLE);
    	
    	dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView)findViewById(R.id.text_1);

		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		// sequence stays 0 while the opening line is prepared, then becomes 1, so the first tap
		// shows the following line.
		sequence = 0;

		next = (ImageView)findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable)next.getBackground();
		// The arrow's background is an animation drawable, and it is started from a posted
		// runnable, which runs from the message queue after onCreate returns rather than during
		// it.
		next.post(
				new NextStarter()
				);	 
		Util.writeText(BoxSlide.this, "This stone box is locked...",
				"", dialogText);
		dialogText.setVisibility(View.VISIBLE);
		dialog.setVisibility(View.VISIBLE);
		next.setVisibility(View.VISIBLE);
		
		sequence = 1;
		
		// Script driver. Each tap runs the case for the current sequence and normally increments
		// it. Steps 2 and 5 have no case, so taps there reach default, which hides the dialog and
		// hands control to the lock.
		dialog.setOnTouchListener(
				new OnTouchListener () {
					public boolean onTouch (View v, MotionEvent event) {
						// Taps are dropped while a transition is pending.
						if (!dialogClickable) return false;						
						// While text is still being written, a tap only sets Flags.cutTextRunning
						// and does not advance the script, so a tap in the middle of a line never
						// skips a step.
						if (!Flags.isTextRunning) {
							switch (sequence) {
							// Trace: sequence starts at 1, this tap shows the line and moves to 2,
							// and the next tap reaches default, which hides the dialog and enables
							// the lock.
							case 1:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "I need a cipher to open it.. A passcode",
										"", dialogText);
								sequence++;
								break;
							// Reached after a wrong code set sequence to 3. Taps then run steps 3
							// and 4, and at 5 the default branch makes the lock usable again.
							case 3:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "The cipher is incorrect..",
										"", dialogText);
								sequence++;
								break;
							case 4:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "I must've figured it out before I lost my memory..",
										"", dialogText);
								sequence++;
								break;								
							// Reached after the correct code set sequence to 6. Hiding the four
							// overlays stops them receiving taps, so the dials can no longer
							// change.
							case 6:
								aOverlay.setVisibility(View.INVISIBLE);
				    			bOverlay.setVisibility(View.INVISIBLE);
				    			cOverlay.setVisibility(View.INVISIBLE);
				    			dOverlay.setVisibility(View.INVISIBLE);
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "IT OPENED!!! I WROTE IT DOWN ON MY ID CARD!!..",
										"", dialogText);
								sequence++;
								break;
							case 7:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "This is it......",
										"", dialogText);
								sequence++;
								break;
							case 8:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "The \"Golden Scarab Bracelet\"...",
										"", dialogText);
								sequence++;
								break;
							case 9:
								// Stops and releases the soundtrack player kept in PrisonerSlide's
								// static field, if one is set; step 11 stores a new player in the
								// same field.
								if (PrisonerSlide.soundtrack != null) {
									PrisonerSlide.soundtrack.stop();
									PrisonerSlide.soundtrack.release();
								}
								Vibrator mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
								mVibrator.vibrate(1500);
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.RED);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "Thank you",
										"", dialogText);
								sequence++;
								break;
							// Long transition. The dialog is locked, the background fades out over
							// 3000 ms, and a timer waits for the length of the sound effect before
							// it shows the dialog again.
							case 10:
								mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
								mVibrator.vibrate(1500);
								MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.hit_and_fall);
								// MediaPlayer.create returns null when the player cannot be
								// created, so start is only called on a real player.
								if (mp != null) {
									mp.setLooping(false);
									mp.start();
								}
								Util.releaseMp(mp);
								// The delay comes from Util.getDuration for the same sound. The
								// TimerTask runs on the timer's own thread, so it posts its view
								// work through handler to the main thread.
								timer.schedule(new TimerTask() {
						        	public void run() {
						                handler.post(new Runnable() {
						    		     	public void run() {
						    		     		next.setVisibility(View.VISIBLE);
						    					dialogText.setVisibility(View.VISIBLE);
						    					dialog.setVisibility(View.VISIBLE);
						    					Util.writeText(BoxSlide.this, "I remember now.....",
						    							"", dialogText);						    					
						    					// Taps are re-enabled only once the new line is
						    					// shown, so step 11 cannot run before the delay
						    					// ends.
						    					dialogClickable = true;						    					
						    		     	}
						    		    });
						        	}
						        }, Util.getDuration(BoxSlide.this, R.raw.hit_and_fall));
								// Set after the task is scheduled, yet always before its view
								// changes happen: those run on the main thread, which is busy with
								// this listener until it returns.
								dialogClickable = false;
								background.setImageResource(R.drawable.box_slide_c);
								Animation fadeOut = AnimationUtils.loadAnimation(BoxSlide.this, android.R.anim.fade_out);
								fadeOut.setDuration(3000);
								// The fade is attached first and the view is then made invisible,
								// so the background ends up hidden once the fade finishes.
								background.setAnimation(fadeOut);
								background.setVisibility(View.INVISIBLE);
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								next.setVisibility(View.INVISIBLE);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(BoxSlide.this, "AAGGGHHHHH.......",
										"", dialogText);
								sequence++;
								break;								
							case 11:
								// Starts a looping track and stores it in the same static field
								// that step 9 stopped.
								PrisonerSlide.soundtrack = MediaPlayer.create(BoxSlide.this, R.raw.final_count);
					    		if (PrisonerSlide.soundtrack != null) {
					    			PrisonerSlide.soundtrack.setLooping(true);
					    			PrisonerSlide.soundtrack.start();
					    		}
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "I remember everything....",
										"", dialogText);
								sequence++;
								break;
							// Steps 12 to 26 each show one line. Some of them also swap the
							// background image, and the others keep the image of the step before.
							case 12:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								// Brings back the background that step 10 hid, fading it in over
								// 1000 ms.
								Animation fadeIn = AnimationUtils.loadAnimation(BoxSlide.this, android.R.anim.fade_in);
								fadeIn.setDuration(1000);
								background.setAnimation(fadeIn);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_1);
								Util.writeText(BoxSlide.this, "I'm Professor Sam Adam.. A scientist and an archiologist..",
										"", dialogText);
								sequence++;
								break;
							case 13:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "I work closely with my old friend Isaac",
										"", dialogText);
								sequence++;
								break;
							case 14:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_2);
								Util.writeText(BoxSlide.this, "We were busy doing a research about the" +
										"\n\"Golden Scarab Bracelet\"",
										"", dialogText);
								sequence++;
								break;
							case 15:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "We wanted to add it to the national museum" +
										"\ncollection",
										"", dialogText);
								sequence++;
								break;
							case 16:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_3);
								Util.writeText(BoxSlide.this, "But one day, and on his visit to our university...",
										"", dialogText);
								sequence++;
								break;
							case 17:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "The business tycoon Marcello heard about our" +
										"\nambitions to get the bracelet..",
										"", dialogText);
								sequence++;
								break;
							case 18:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "He ordered his subordinates to get the bracelet first" +
										"\nso that he may sell it illegally to the black market..",
										"", dialogText);
								sequence++;
								break;
							case 19:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_4);
								Util.writeText(BoxSlide.this, "I couldn't allow this to happen",
										"", dialogText);
								sequence++;
								break;
							case 20:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_5);
								Util.writeText(BoxSlide.this, "I went back to the office and finished" +
										"\nthe last bit of the research..",
										"", dialogText);
								sequence++;
								break;
							case 21:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "Then I wrote an email to my friend Isaac" +
										"\nto go get it the day after before he does..",
										"", dialogText);
								sequence++;
								break;
							case 22:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_6);
								Util.writeText(BoxSlide.this, "We drove to the fort on time as we agreed..",
										"", dialogText);
								sequence++;
								break;
							case 23:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_7);
								Util.writeText(BoxSlide.this, "But we weren't alone..",
										"", dialogText);
								sequence++;
								break;
							case 24:
								isSwipeAvailable = false;
								// Make the handset vibrate
								mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
								mVibrator.vibrate(500);
								mp = MediaPlayer.create(BoxSlide.this, R.raw.car_accident);
								if (mp != null) {
									mp.setLooping(false);
					        		mp.start();
								}
								Util.releaseMp(mp);
								
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_8);
								Util.writeText(BoxSlide.this, "A car intentionally hit us from the back and drove us" +
										"\nto the side of the street..",
										"", dialogText);
								sequence++;
								break;							
							case 25:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.s_a_9);
								Util.writeText(BoxSlide.this, "But they don't know how to get the piece.. They needed us..",
										"", dialogText);
								sequence++;
								break;
							case 26:
								isSwipeAvailable = false;
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								Util.writeText(BoxSlide.this, "We were knocked unconcious, until we found ourselves inside the fort..",
										"", dialogText);
								sequence++;
								break;
							// Fades the background out over 1000 ms, hides the arrow and locks the
							// dialog. The listener below shows the arrow again and unlocks taps
							// when the fade ends.
							case 27:
								isSwipeAvailable = false;
								Animation fadeOutAnimation = AnimationUtils.loadAnimation(BoxSlide.this, android.R.anim.fade_out);
								fadeOutAnimation.setDuration(1000);
								background.setAnimation(fadeOutAnimation);
								background.setVisibility(View.VISIBLE);
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.INVISIBLE);
								background.setVisibility(View.INVISIBLE);
								dialogClickable = false;
								fadeOutAnimation.setAnimationListener(
										new AnimationListener () {

											public void onAnimationEnd(Animation arg0) {
												next.setVisibility(View.VISIBLE);
												dialogClickable = true;												
											}

											public void onAnimationRepeat(Animation animation) {}

											public void onAnimationStart(Animation animation) {}												
										}
										);
								Util.writeText(BoxSlide.this, "They're not gonna get it....",
										"", dialogText);
								sequence++;
								break;
							case 28:
								isSwipeAvailable = false;
								// The glimpse view's frame animation starts from a posted
								// GlimpseStarter, in the same way as the arrow in onCreate.
								glimpse.setVisibility(View.VISIBLE);
								glimpse.setBackgroundResource(R.anim.glimpse_animation);
								glimpseFrameAnimation = (AnimationDrawable)glimpse.getBackground();
								glimpse.post(
										new GlimpseStarter()
										);
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								background.setVisibility(View.VISIBLE);
								background.setImageResource(R.drawable.criminal_1);
								Util.writeText(BoxSlide.this, "Not Today....",
										"", dialogText);
								sequence++;
								break;
							// Final step: hides the dialog and starts FightSlide, reusing an
							// existing instance through REORDER_TO_FRONT. sequence is not
							// incremented, so another tap while at 29 would run this branch again.
							case 29:
								dialogText.setVisibility(View.INVISIBLE);
								dialog.setVisibility(View.INVISIBLE);
								next.setVisibility(View.INVISIBLE);				
								Intent myIntent = new Intent(BoxSlide.this, FightSlide.class);
								myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								Flags.currentDirection = 0;
								BoxSlide.this.startActivity(myIntent);
								break;
							// Covers sequence 0, 2 and 5 and any other value without a case. It
							// hides the dialog, resets sequence to 0 and turns on free play with
							// the lock.
							default:
								dialogText.setVisibility(View.INVISIBLE);
								dialog.setVisibility(View.INVISIBLE);
								next.setVisibility(View.INVISIBLE);
								sequence = 0;
								isSwipeAvailable = true;
								break;				
							}
						}
						else
							Flags.cutTextRunning = true;
						// Returns false on every path, leaving the event unconsumed.
						return false;
					}
				});
		
		// Knob: only one tap counts per free-play period, because isSwipeAvailable is cleared at
		// once. The tap compares the four dials and reopens the dialog at the matching step.
		knobOverlay.setOnTouchListener(
				new OnTouchListener () {
					public boolean onTouch(View v, MotionEvent event) {
						if (isSwipeAvailable) {
							isSwipeAvailable = false;
							// The box opens only when the dials read 2, 5, 3 and 8. From the
							// starting value of 1, that takes 1, 4, 2 and 7 taps on dials a to d.
							if (aValue == 2 && bValue == 5 && cValue == 3 && dValue == 8) {
								MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.door_open);
								if (mp != null) {
									mp.setLooping(false);
					        		mp.start();
								}
								Util.releaseMp(mp);
								aDial.setVisibility(View.INVISIBLE);
								bDial.setVisibility(View.INVISIBLE);
								cDial.setVisibility(View.INVISIBLE);
								dDial.setVisibility(View.INVISIBLE);
								
				    			background.setImageResource(R.drawable.box_slide_b);
				    			dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								// The next dialog tap runs step 6, the opened-box lines.
								sequence = 6;
							} else {
								MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.locked_door);
								if (mp != null) {
									mp.setLooping(false);
					        		mp.start();
								}
								Util.releaseMp(mp);
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								// The next dialog tap runs step 3, the wrong-code lines.
								sequence = 3;
							}
							
						}
						return false;
					}
				});
	    	
	    // Each dial overlay advances its dial by one per tap during free play, with a short
	    // vibration and a click sound. The four listeners differ only in which value and images
	    // they use.
	    aOverlay.setOnTouchListener(
	    	new OnTouchListener () {
	    		public boolean onTouch(View v, MotionEvent event) {
	    			if (isSwipeAvailable) {
	    				Vibrator mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	    				mVibrator.vibrate(100);
	    				MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.type_normal);
	    				if (mp != null) {
	    					mp.setLooping(false);
	    					mp.start();
	    				}
	    				Util.releaseMp(mp);
	    				// The value is incremented before the switch, so each case names the new
	    				// value, and 11 wraps back to 1. Example: at 10, a tap makes 11, which
	    				// resets aValue to 1 and shows a_1.
	    				aValue++;
	    				switch (aValue) {
		    				case 2:
		    					aDial.setImageResource(R.drawable.a_2);
		    	    			break;
		    				case 3:
		    					aDial.setImageResource(R.drawable.a_3);
		    	    			break;
		    				case 4:
		    					aDial.setImageResource(R.drawable.a_4);
		    	    			break;
		    				case 5:
		    					aDial.setImageResource(R.drawable.a_5);
		    	    			break;
		    				case 6:
		    					aDial.setImageResource(R.drawable.a_6);
		    	    			break;
		    				case 7:
		    					aDial.setImageResource(R.drawable.a_7);
		    	    			break;
		    				case 8:
		    					aDial.setImageResource(R.drawable.a_8);
		    	    			break;
		    				case 9:
		    					aDial.setImageResource(R.drawable.a_9);
		    	    			break;
		    				case 10:
		    					aDial.setImageResource(R.drawable.a_10);
		    	    			break;
		    				case 11:
		    					aValue = 1;
		    					aDial.setImageResource(R.drawable.a_1);
		    					break;
		    				}
	    			}
	    			return false;
	    		}
	    	});
	    
	    // Same cycle as dial a, using bValue and the b images.
	    bOverlay.setOnTouchListener(
	    	new OnTouchListener () {
	    		public boolean onTouch(View v, MotionEvent event) {
	    			if (isSwipeAvailable) {
	    				Vibrator mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
						mVibrator.vibrate(100);
						MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.type_normal);
						if (mp != null) {
							mp.setLooping(false);
							mp.start();
						}
						Util.releaseMp(mp);
						// Wraps the same way: 10 plus one tap gives 11, which becomes 1.
						bValue++;
						switch (bValue) {
		    				case 2:
		    					bDial.setImageResource(R.drawable.b_2);
		    	    			break;
		    				case 3:
		    					bDial.setImageResource(R.drawable.b_3);
		    	    			break;
		    				case 4:
		    					bDial.setImageResource(R.drawable.b_4);
		    	    			break;
		    				case 5:
		    					bDial.setImageResource(R.drawable.b_5);
		    	    			break;
		    				case 6:
		    					bDial.setImageResource(R.drawable.b_6);
		    	    			break;
		    				case 7:
		    					bDial.setImageResource(R.drawable.b_7);
		    	    			break;
		    				case 8:
		    					bDial.setImageResource(R.drawable.b_8);
		    	    			break;
		    				case 9:
		    					bDial.setImageResource(R.drawable.b_9);
		    	    			break;
		    				case 10:
		    					bDial.setImageResource(R.drawable.b_10);
		    	    			break;
		    				case 11:
		    					bValue = 1;
		    					bDial.setImageResource(R.drawable.b_1);
		    					break;
		    				}		    			
	    			}
	    			return false;
	    		}
	    	});
	    
	    // Same cycle as dial a, using cValue and the c images.
	    cOverlay.setOnTouchListener(
		    new OnTouchListener () {
		    	 public boolean onTouch(View v, MotionEvent event) {
		    		 if (isSwipeAvailable) {
				    	Vibrator mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				  	    mVibrator.vibrate(100);
				  	    MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.type_normal);
				  	    if (mp != null) {
				  	    	mp.setLooping(false);
				  	    	mp.start();
				  	    }
				  	    Util.releaseMp(mp);
				  	    cValue++;
				  	    switch (cValue) {
		    				case 2:
		    					cDial.setImageResource(R.drawable.c_2);
		    	    			break;
		    				case 3:
		    					cDial.setImageResource(R.drawable.c_3);
		    	    			break;
		    				case 4:
		    					cDial.setImageResource(R.drawable.c_4);
		    	    			break;
		    				case 5:
		    					cDial.setImageResource(R.drawable.c_5);
		    	    			break;
		    				case 6:
		    					cDial.setImageResource(R.drawable.c_6);
		    	    			break;
		    				case 7:
		    					cDial.setImageResource(R.drawable.c_7);
		    	    			break;
		    				case 8:
		    					cDial.setImageResource(R.drawable.c_8);
		    	    			break;
		    				case 9:
		    					cDial.setImageResource(R.drawable.c_9);
		    	    			break;
		    				case 10:
		    					cDial.setImageResource(R.drawable.c_10);
		    	    			break;
		    				case 11:
		    					cValue = 1;
		    					cDial.setImageResource(R.drawable.c_1);
		    					break;
		    				}
		    		 }
					 return false;
		    	 }
		    });
	    
	    // Same cycle as dial a, using dValue and the d images.
	    dOverlay.setOnTouchListener(
			    new OnTouchListener () {
			    	 public boolean onTouch(View v, MotionEvent event) {
			    		 if (isSwipeAvailable) {
					    	Vibrator mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
					  	    mVibrator.vibrate(100);
					  	    MediaPlayer mp = MediaPlayer.create(BoxSlide.this, R.raw.type_normal);
					  	    if (mp != null) {
					  	    	mp.setLooping(false);
					  	    	mp.start();
					  	    }
					  	    Util.releaseMp(mp);
					  	    dValue++;
						  	switch (dValue) {
			    				case 2:
			    					dDial.setImageResource(R.drawable.d_2);
			    	    			break;
			    				case 3:
			    					dDial.setImageResource(R.drawable.d_3);
			    	    			break;
			    				case 4:
			    					dDial.setImageResource(R.drawable.d_4);
			    	    			break;
			    				case 5:
			    					dDial.setImageResource(R.drawable.d_5);
			    	    			break;
			    				case 6:
			    					dDial.setImageResource(R.drawable.d_6);
			    	    			break;
			    				case 7:
			    					dDial.setImageResource(R.drawable.d_7);
			    	    			break;
			    				case 8:
			    					dDial.setImageResource(R.drawable.d_8);
			    	    			break;
			    				case 9:
			    					dDial.setImageResource(R.drawable.d_9);
			    	    			break;
			    				case 10:
			    					dDial.setImageResource(R.drawable.d_10);
			    	    			break;
			    				case 11:
			    					dValue = 1;
			    					dDial.setImageResource(R.drawable.d_1);
			    					break;
			    				}
			    		 }
						 return false;
			    	 }
			    });
    }
    
    /**
     * Repeats the call from onCreate, so it also runs when this screen returns to the foreground,
     * for example after being reordered to the front.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	Util.determinTransition(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards any task still scheduled, so a pending step 10 update is dropped
        // when the activity is destroyed.
        timer.cancel();
    }
    
    /**
     * Touches that reach the activity itself go to the gesture detector only during free play;
     * otherwise they are left unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if (isSwipeAvailable)
    		return gestureDetector.onTouchEvent(ev);
    	else
    		return false;
    }
    
    /**
     * Menu opens Items only during free play, and Back always opens Quit instead of closing this
     * activity. Both reuse existing instances and skip the transition animation. Power is reported
     * unhandled, and all other keys get the default handling.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
    		Intent myIntent = new Intent(BoxSlide.this, Items.class);
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivity(myIntent);
    		return true;
    	} else if (keyCode == KeyEvent.KEYCODE_BACK) {
    		Intent myIntent = new Intent(BoxSlide.this, Quit.class);
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivity(myIntent);
    		return true;
    	}
    	else if (keyCode == KeyEvent.KEYCODE_POWER)
    		return false;
    	else
    		return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Detects an upward fling and leaves the scene for FinalRoomSlide.
     */
    class MyGestureDetector extends SimpleOnGestureListener {
    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    			float velocityY) {
    		// Any exception in the checks is caught and ignored, and the method returns false
    		// either way.
    		try {
    			// Screen y grows downward, so start y minus end y is positive when the finger
    			// moves up. Example: a move from y=800 to y=600 gives 200, which is over 120; with
    			// 100 px of sideways drift (at most 250) and a vertical speed above 200, it
    			// counts.
    			if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY 
    					&& Math.abs(e1.getX() - e2.getX()) <= SWIPE_MAX_OFF_PATH) {
    				dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent myIntent = new Intent(BoxSlide.this, FinalRoomSlide.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 6;
					BoxSlide.this.startActivity(myIntent);
    			}
    		} catch (Exception e) {
    		}
    		return false;
    	}
    }
    
    /**
     * Starts the glimpse drawable that step 28 assigned just before posting this runnable.
     */
    class GlimpseStarter implements Runnable {
		public void run () {
			glimpseFrameAnimation.start();
		}
	}
    
    /**
     * Runs from the arrow view's queue after onCreate and starts the drawable fetched there.
     */
    class NextStarter implements Runnable {
		public void run () {
			nextFrameAnimation.start();
		}
	}
}
