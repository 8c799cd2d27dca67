/*
 * Runs one scene of the game as a full-screen Activity: two looping flame images, a dialog box
 * whose lines advance on touch, and horizontal swipes that open the neighbouring scenes. The field
 * sequence picks the next dialog line, and isSwipeAvailable stays false while the dialog is up,
 * blocking flings, the menu key and flame touches. Touching a flame while the wooden sword is the
 * selected item swaps it for the fiery version and reopens the dialog. Global state is shared
 * through Flags and Util. onResume adds a one-time dialog when Flags.level is 5.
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

public class ThreeArmorsSlide extends Activity
{
	MediaPlayer stinger;
	AnimationDrawable leftFlameAnimation;
	AnimationDrawable rightFlameAnimation;
	AnimationDrawable nextFrameAnimation;
	TextView dialogText;
	ImageView dialog, next, instructions4, fireyWoodenSwordItem;

	/**
	 * Index of the next dialog line: 0 and 1 write a line and advance, and any other value (2, or
	 * the 100 set after the sword swap) hides the dialog and re-enables swiping.
	 */
	int sequence = 0;
	boolean isSwipeAvailable = true;
	/**
	 * Swipe limits compared against raw MotionEvent coordinates and fling velocity: horizontal
	 * travel must exceed 120, vertical drift must stay within 250, and horizontal speed must
	 * exceed 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;

	public ThreeArmorsSlide()
	{
		// Built in the constructor so onTouchEvent can forward events from the very first touch.
		gestureDetector = new GestureDetector(new MyGestureDetector());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Util.determinTransition(this);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.three_armors_slide);

		stinger = MediaPlayer.create(this, R.raw.stinger_2);
		fireyWoodenSwordItem = (ImageView) findViewById(R.id.firey_wooden_sword_item);
		fireyWoodenSwordItem.setVisibility(View.INVISIBLE);

		// play the stinger sound once
		if (stinger != null)
		{
			stinger.setLooping(false);
			stinger.start();
		}

		instructions4 = (ImageView) findViewById(R.id.instructions_4);
		instructions4.setVisibility(View.INVISIBLE);

		// release the mediaplayer
		Util.releaseMp(stinger);

		ImageView flamesLeft = (ImageView) findViewById(R.id.flamesLeft);
		ImageView flamesRight = (ImageView) findViewById(R.id.flamesRight);

		flamesLeft.setBackgroundResource(R.anim.flames_animation);
		// The cast holds because the background was just set to an animation resource; Starter
		// later starts both references.
		leftFlameAnimation = (AnimationDrawable) flamesLeft.getBackground();

		flamesRight.setBackgroundResource(R.anim.flames_animation);
		rightFlameAnimation = (AnimationDrawable) flamesRight.getBackground();

		// start the flame animations once the view is attached and about to be drawn
		flamesLeft.post(new Starter());
		
		// disallow swipe until the opening dialog is dismissed
		isSwipeAvailable = false;

		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		Util.writeText(this, "...!!", "", dialogText);

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(1500);

		// fade in animation for the dialogue script
		Animation fadeInDialog = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		// A zero-length fade_in with a 1000 ms offset makes the dialog and its text appear
		// together, abruptly, one second after creation.
		fadeInDialog.setStartOffset(1000);
		fadeInDialog.setDuration(0);
		dialog.startAnimation(fadeInDialog);
		dialogText.startAnimation(fadeInDialog);

		next = (ImageView) findViewById(R.id.next);

		// fade in animation for the next arrow
		Animation nextInDialog = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		nextInDialog.setStartOffset(500);
		nextInDialog.setDuration(500);
		next.startAnimation(nextInDialog);

		// continuous spin animation for the next arrow
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		
		next.post(new NextStarter());

		dialog.setOnTouchListener(new OnTouchListener()
		{
			// advance the dialog text on each touch, then hide the dialog
			// and allow swiping again
			public boolean onTouch(View v, MotionEvent event)
			{

				// While text is still being written, a tap only raises Flags.cutTextRunning and
				// leaves sequence unchanged, so no line is skipped.
				if (!Flags.isTextRunning)
				{
					switch (sequence)
					{
					case 0:
						isSwipeAvailable = false;

						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);

						Util.writeText(ThreeArmorsSlide.this,
									   "Phew.. These are just hollow armors.", 
									   "", dialogText);
						sequence++;
						break;

					case 1:
						isSwipeAvailable = false;

						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);

						// Levels 0 and 2 get the keys line and level 1 another line; at any other
						// level nothing is written, but sequence still advances, so the next tap
						// hides the dialog.
						if (Flags.level == 0 || Flags.level == 2)
							Util.writeText(ThreeArmorsSlide.this,
										   "I need to find the chain keys quickly..", 
										   "", dialogText);
						if (Flags.level == 1)
							Util.writeText(ThreeArmorsSlide.this,
										   "I need to get moving.", 
										   "", dialogText);
						sequence++;
						break;
						
					// sequence is not changed here, so every later tap again hides the dialog and
					// restores swiping.
					default:
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						
						isSwipeAvailable = true;
						break;
					}
				}
				else
					Flags.cutTextRunning = true;
				
				return false;
			}
		});
		
		// One listener is shared by both flame images, and it acts only while no dialog blocks
		// swiping.
		OnTouchListener fireyWoodenSwordReplace = new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (isSwipeAvailable)
				{

					// Compares the globally selected item against the wooden sword drawable id.
					if (Util.selectedItem == R.drawable.wooden_sword_item)
					{
						isSwipeAvailable = false;
						
						// show all transition images and stop receiving touch calls
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						MediaPlayer stinger = MediaPlayer.create(ThreeArmorsSlide.this, R.raw.stinger_1);

						if (stinger != null)
						{
							stinger.setLooping(false);
							stinger.start();
						}

						Util.releaseMp(stinger);
						Util.writeText(ThreeArmorsSlide.this,
									   "Yeah.... Of course!!", "", dialogText);

						fireyWoodenSwordItem.setVisibility(View.VISIBLE);
						Animation anim = AnimationUtils.loadAnimation(
								ThreeArmorsSlide.this, android.R.anim.fade_out);
						anim.setDuration(3000);
						fireyWoodenSwordItem.setAnimation(anim);
						fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
						Util.replaceItem(R.drawable.wooden_sword_item,
								R.drawable.firey_wooden_sword_item);

						// Clearing the selection stops a second swap, and sequence 100 makes the
						// next dialog tap fall into the default branch, which hides the dialog and
						// restores swiping.
						Util.selectedItem = 0;
						sequence = 100;
						
					}
					else
					{
						// Without the sword selected, touching the flames at level 3 shows the
						// fourth instruction image.
						if (Flags.level == 3)
							Util.showThenHideInstruction(instructions4, ThreeArmorsSlide.this);
					}
				}
				return false;
			}
		};
		flamesRight.setOnTouchListener(fireyWoodenSwordReplace);
		flamesLeft.setOnTouchListener(fireyWoodenSwordReplace);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Util.determinTransition(this);

		// onResume runs on every return to the front, so this branch must switch itself off by
		// moving the level on.
		if (Flags.level == 5)
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);

			// disable touch while text is being shown
			isSwipeAvailable = false;

			ImageView doorSlamed = (ImageView) findViewById(R.id.imageView2);
			doorSlamed.setVisibility(View.INVISIBLE);

			// dummy level to stop reentering
			Flags.level = 6;

			// fade in animation for the dialogue script
			Animation fadeInDialog = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			fadeInDialog.setStartOffset(1000);
			fadeInDialog.setDuration(0);

			// make dialogue and next appear
			dialogText.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);

			// set the new animation to the dialog and next
			dialog.setAnimation(fadeInDialog);
			dialogText.setAnimation(fadeInDialog);
			next.setAnimation(fadeInDialog);

			Util.writeText(this,
					".... I could've sworn these were three!!", "", dialogText);

			// Reuses the stinger field with a new player for this one-off sound.
			stinger = MediaPlayer.create(this, R.raw.stinger_2);

			// play the stinger sound once
			if (stinger != null)
			{
				stinger.setLooping(false);
				stinger.start();
			}

			// release the mediaplayer
			Util.releaseMp(stinger);
		}
	}

	/**
	 * Only touches no view consumed reach here, and they go to the gesture detector only while
	 * swiping is allowed.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if(isSwipeAvailable)
			return gestureDetector.onTouchEvent(event);
		else
			return false;
	}

	class MyGestureDetector extends SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY)
		{
			// Any exception from the checks or from starting the next Activity is swallowed, and
			// the fling reports false.
			try
			{
				// A fling drifting more than 250 vertically is treated as not horizontal and
				// ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(ThreeArmorsSlide.this, PortraitSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 1;
					startActivity(intent);
				}

				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(ThreeArmorsSlide.this, TrapDoorSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 2;
					startActivity(intent);
				}
			} catch (Exception e)
			{
			}

			// Returns false even after starting another Activity.
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = false;

		// The items screen opens only while swiping is allowed, but Back always opens the quit
		// screen, and Power returns false without reaching the superclass.
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU)
		{
			// open the items screen
			Intent intent = new Intent(this, Items.class);

			// bring to front without animation
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(intent);

			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(this, Quit.class);

			// bring to front without animation
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(intent);

			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_POWER)
		{
			handled = false;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The frame animation is started from a posted Runnable because an AnimationDrawable started
	 * before its view is attached to the window may not run.
	 */
	class NextStarter implements Runnable
	{
		public void run() 
		{
			nextFrameAnimation.start();
		}
	}
	
	/**
	 * Starts both flame animations together once the left flame view has been attached.
	 */
	class Starter implements Runnable
	{
		public void run() 
		{
			leftFlameAnimation.start();
			rightFlameAnimation.start();
		}
	}
	
}
