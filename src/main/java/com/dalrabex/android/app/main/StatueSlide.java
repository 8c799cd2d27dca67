/*
 * Runs one interactive scene as a fullscreen activity. Touching the collapsed armor or the statue
 * opens a dialog box, and each later tap on the dialog advances the integer sequence, which picks
 * the next line of text, sound and image change. isSwipeAvailable gates swipes, the menu key and
 * the scene objects; only the default dialog case sets it back to true. dialogClickable blocks
 * dialog taps during the two chained fades of the raven reveal, whose final callback sets
 * Flags.level to 13 and allows taps again. Horizontal flings start the neighbouring scene
 * activities and record the direction in Flags.currentDirection.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class StatueSlide extends Activity{
	/**
	 * A fling counts only if its vertical drift is at most 250 px, its horizontal travel exceeds
	 * 120 px and its horizontal speed exceeds 200 px/s; e.g. a 150 px leftward move at 300 px/s
	 * with 40 px drift passes, while the same move with 260 px drift is rejected.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private GestureDetector gestureDetector;
	
	AnimationDrawable flameAnimation, ravenAnimation;
	ImageView flames;
	TextView dialogText;
	ImageView collapsedArmor, background, next, ringItem, statue, dialog, raven;
	AnimationDrawable nextFrameAnimation;
	MediaPlayer stinger;
	
	/**
	 * Next dialog step to play; 0 and any value above 5 fall to the default case, which closes the
	 * dialog.
	 */
	int sequence = 0;
	/**
	 * Both start true; isSwipeAvailable goes false as soon as any dialog opens, and
	 * dialogClickable is false only during the raven fades.
	 */
	boolean isSwipeAvailable = true, dialogClickable = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Called again from onResume, so it also runs each time this scene returns to the front.
		Util.determinTransition(this);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.statue_slide);
		
		// This detector only sees events that onTouchEvent passes on, and that happens only while
		// isSwipeAvailable is true.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		
		background = (ImageView) findViewById(R.id.background);	
		
		ringItem = (ImageView) findViewById(R.id.ring_item);
		// Hidden until case 3 of the dialog reveals the ring.
		ringItem.setVisibility(View.INVISIBLE);
		
		statue = (ImageView) findViewById(R.id.statue_overlay);
		
		collapsedArmor = (ImageView) findViewById(R.id.collapsed_armor_overlay);
		
		// THE FLAMES
		// get the flames image using its id and put it in an ImageView  
		flames = (ImageView) findViewById(R.id.flames);
		// Use the ImageView to set the AnimationDrawable as its background
		flames.setBackgroundResource(R.anim.flames_animation);
		// Get the background, which has been compiled to an AnimationDrawable object.
		flameAnimation = (AnimationDrawable) flames.getBackground();	
		// Start the animation
		flames.post(new Starter());
		
		// get the dialog image and place in the ImageView
		dialog = (ImageView) findViewById(R.id.dialog_1);
		// get the dialog text id and put it in a TextView
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		
		// get the image to simulate the next button and place it in an ImageView
		next = (ImageView) findViewById(R.id.next);
		// set the background of the ImageView to be the arrow animation
		next.setBackgroundResource(R.anim.arrow_animation);
		// get the background and make it an AnimationDrawable object
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		// start the animation
		next.post(new NextStarter());
		
		// Dialog steps start at 0, so a dialog tap before either scene object is touched would
		// just take the default path.
		sequence = 0;
		
		// The dialog, its text and the arrow stay hidden until the armor or the statue is touched.
		dialog.setVisibility(View.INVISIBLE);
		dialogText.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		
		// Opens the dialog only while no dialog is showing; sequence 1 makes the next dialog tap
		// show the armor line, and returning false leaves the event unconsumed.
		collapsedArmor.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(isSwipeAvailable)
				{
					isSwipeAvailable = false;
					dialog.setVisibility(View.VISIBLE);
					dialogText.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					sequence = 1;
				}
				return false;
			}
	     });	
		
		// While Util is still writing text (Flags.isTextRunning), a tap only sets
		// Flags.cutTextRunning instead of advancing, so no step is skipped.
		dialog.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (dialogClickable) {
					if(!Flags.isTextRunning)
					{
						switch(sequence)
						{
						case 1:
							isSwipeAvailable = false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(StatueSlide.this, "So this is where that missing armor ended up...", "", dialogText);
							// Setting 0 sends the next tap to the default case, which closes the
							// dialog.
							sequence = 0;
							break;
						case 2:
							isSwipeAvailable = false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(StatueSlide.this, "What's this on his finger?", "", dialogText);
							sequence++;	
							break;
						case 3:
							isSwipeAvailable = false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							// sound for revealing ring
							MediaPlayer itemMediaPlayer = MediaPlayer.create(StatueSlide.this, R.raw.stinger_1);
							// MediaPlayer.create returns null when the player cannot be created,
							// so playback is skipped in that case.
							if(itemMediaPlayer != null) {
								itemMediaPlayer.setLooping(false);
								itemMediaPlayer.start();
							}
							Util.releaseMp(itemMediaPlayer);
							Util.writeText(StatueSlide.this, "A scarab ring... Interesting", "", dialogText);						
							ringItem.setVisibility(View.VISIBLE);
								
							sequence++;
							break;
						case 4:
							isSwipeAvailable = false;
							// Blocks further dialog taps until the second fade-out ends and its
							// callback sets this back to true.
							dialogClickable = false;
							next.setVisibility(View.INVISIBLE);

							statue.setVisibility(View.INVISIBLE);
							ringItem.setVisibility(View.INVISIBLE);
							flames.setVisibility(View.INVISIBLE);
							
							// Stops the looping soundtrack kept in PrisonerSlide's static field;
							// case 5 later puts a new player in the same field.
							if(PrisonerSlide.soundtrack != null) {
								PrisonerSlide.soundtrack.stop();
								PrisonerSlide.soundtrack.release();								
							}

							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(1000);
							MediaPlayer raven_sound = MediaPlayer.create(StatueSlide.this, R.raw.crow);
							if(raven_sound != null) {
								raven_sound.setLooping(false);
								raven_sound.start();
							}
							Util.releaseMp(raven_sound);

							
							stinger = MediaPlayer.create(StatueSlide.this, R.raw.stinger_3);
							if(stinger != null) {
								stinger.setLooping(false);
								stinger.start();
							}
							Util.releaseMp(stinger);
							
							// The raven image replaces the scene and is then faded out.
							background.setImageResource(R.drawable.raven_1);
							
							final Animation fadingOutAnimation = 
					    		  AnimationUtils.loadAnimation(StatueSlide.this, android.R.anim.fade_out);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(StatueSlide.this, "AAAAH!!!!", "", dialogText);
							// The first fade waits 1000 ms and runs for 1000 ms, so the second
							// stage starts about 2 s after the tap; the second fade lasts 2000 ms,
							// so the arrow comes back about 4 s after the tap.
							fadingOutAnimation.setStartOffset(1000);
							fadingOutAnimation.setDuration(1000);
							background.startAnimation(fadingOutAnimation);
							// A view with a running animation is still drawn while INVISIBLE, so
							// the fade plays out and the view stays hidden afterwards.
							background.setVisibility(View.INVISIBLE);
							
							fadingOutAnimation.setAnimationListener(new Animation.AnimationListener(){
								public void onAnimationStart(Animation arg0){

								}
								public void onAnimationRepeat(Animation arg0){
										
								}								
								// Second stage: vibrates again, replays the stinger and shows
								// raven_2 with a longer fade.
								public void onAnimationEnd(Animation arg0){
									Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									v.vibrate(1000);
									
									stinger = MediaPlayer.create(StatueSlide.this, R.raw.stinger_3);
									if(stinger != null) {
										stinger.setLooping(false);
										stinger.start();
									}
									Util.releaseMp(stinger);
									
									Util.writeText(StatueSlide.this, "THE RING!!!!", "", dialogText);		
									background.setImageResource(R.drawable.raven_2);
									
									final Animation fadingOutAnimation = 
								    		  AnimationUtils.loadAnimation(StatueSlide.this, android.R.anim.fade_out);
									fadingOutAnimation.setStartOffset(0);
									fadingOutAnimation.setDuration(2000);
									background.startAnimation(fadingOutAnimation);
									background.setVisibility(View.INVISIBLE);

									fadingOutAnimation.setAnimationListener(new Animation.AnimationListener(){
										
										public void onAnimationStart(Animation arg0){

										}
										public void onAnimationRepeat(Animation arg0){
												
										}								
										public void onAnimationEnd(Animation arg0){
											next.setVisibility(View.VISIBLE);
											// Level 13 makes later statue taps take the short path
											// (sequence 0), so the ring sequence is not offered
											// again.
											Flags.level = 13;
											dialogClickable = true;
											// Moves from 4 to 5, so the next tap runs the raven
											// chase step.
											sequence ++;
										}
									});
								}
							});					
							break;
						case 5:
							isSwipeAvailable = false;
							raven = (ImageView) findViewById(R.id.raven);
							// Use the ImageView to set the AnimationDrawable as its background
							raven.setBackgroundResource(R.anim.flying_raven);
							// Get the background, which has been compiled to an AnimationDrawable object.
							ravenAnimation = (AnimationDrawable) raven.getBackground();	
							// Start the animation
							raven.post(new RavenStarter());				
							
							// The chase music loops and is stored in PrisonerSlide's shared field,
							// where other code can stop it the way case 4 does here.
							PrisonerSlide.soundtrack = MediaPlayer.create(StatueSlide.this, R.raw.chase_soundtrack);
							if (PrisonerSlide.soundtrack != null) {
								PrisonerSlide.soundtrack.setLooping(true);
								PrisonerSlide.soundtrack.start();
							}
							
							// Restores the flames and statue hidden in case 4, on the scene_7
							// background.
							flames.setVisibility(View.VISIBLE);
							statue.setVisibility(View.VISIBLE);
							
							background.setImageResource(R.drawable.scene_7);
							background.setVisibility(View.VISIBLE);
							
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);			
							Util.writeText(StatueSlide.this, "I gotta follow that raven!!!", "", dialogText);
									
							sequence++;
							break;
						// Reached for sequence 0 and 6; it closes the dialog and re-enables
						// swipes, the menu key and taps on the scene objects.
						default:
							dialogText.setVisibility(View.INVISIBLE);
							dialog.setVisibility(View.INVISIBLE);
							next.setVisibility(View.INVISIBLE);
							isSwipeAvailable = true;
							break;
						}
					}
					else
					{
						Flags.cutTextRunning = true;
					}
				}
				return false;								
			}
	     });	
		
		statue.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(isSwipeAvailable)
				{
					isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					dialogText.setTextColor(Color.CYAN);
					dialog.setBackgroundResource(R.drawable.my_dialog);
					Util.writeText(StatueSlide.this, "A statue of a king and his dragon..", "", dialogText);
					
					// The ring sequence starting at case 2 plays only while the level is below 13;
					// otherwise the next tap just closes the dialog.
					if(Flags.level < 13) {
						sequence = 2;		
					}
					else
					{
						sequence = 0;
					}
				}
				return false;
			}
	     });
	}
	
	/**
	 * AnimationDrawable.start has no effect if called in onCreate before the view is attached, so
	 * starting is posted to run after layout; the two classes below do the same for their
	 * animations.
	 */
	class Starter implements Runnable {
		public void run() {
			flameAnimation.start();
		}
	}
	
	class NextStarter implements Runnable {
		public void run() {
			nextFrameAnimation.start();
		}
	}
	
	class RavenStarter implements Runnable {
		public void run() {
			ravenAnimation.start();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Util.determinTransition(this);
	}
	
	/**
	 * A leftward fling opens PreCellSlide with direction 1, and a rightward fling opens
	 * PrisonerSlide with direction 2. For example, going from x=400 to x=250 is a 150 px leftward
	 * move. Any exception is caught and the fling is ignored.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(StatueSlide.this, PreCellSlide.class);
					// Brings an existing instance of the target activity to the front instead of
					// stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 1;						
					startActivity(intent);
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(StatueSlide.this, PrisonerSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 2;						
					startActivity(intent);
				} 
			} catch (Exception e) {
		
			}
			// Returns false even after a swipe has started an activity.
			return false;
		}
	}
	
	/**
	 * While a dialog is open, touches outside the views never reach the gesture detector, so no
	 * swipe can leave the scene mid-dialog.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if(isSwipeAvailable)
		{
			return gestureDetector.onTouchEvent(ev);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * With no dialog open, the menu key opens Items, back opens Quit, power is declined and other
	 * keys go to the default handler. During a dialog, only back still opens Quit, so the player
	 * can always quit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(isSwipeAvailable)
		{
			boolean result;
			switch(keyCode){	        
				case KeyEvent.KEYCODE_MENU:{
					Intent intent = new Intent(StatueSlide.this, Items.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Opens the inventory without a transition animation.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					result = true;
					break;
				}
				case KeyEvent.KEYCODE_BACK:{
					Intent intent = new Intent(StatueSlide.this, Quit.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					result = true;
					break;
				}
				case KeyEvent.KEYCODE_POWER:{
					result = false;
					break;
				}
				 default:{
                     result = super.onKeyDown(keyCode, event);
                     break;
                }
			}
			return result;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(StatueSlide.this, Quit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		}
		else
		{
			// Power is declined in both branches; all other keys keep default handling.
			return keyCode == KeyEvent.KEYCODE_POWER ? false : super.onKeyDown(keyCode, event);
		}
	}
}
