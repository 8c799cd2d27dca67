/*
 * Runs a full-screen room scene with looping flame and arrow animations, where tapping the
 * explosives overlay opens a dialog whose first line depends on Flags.level. Later taps on the
 * dialog advance the sequence counter; its second step shows the barrel, plays a stinger, swaps
 * the background, calls Util.addItem and sets Flags.level to 21. The isSwipeAvailable field ties
 * the handlers together: it is cleared while a dialog is open, which blocks door taps, flings and
 * the menu key, and it is set again when the dialog closes. Leaving through the door overlay or a
 * right-to-left fling starts Floor0Slide with Flags.currentDirection set to 1.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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

public class ExplosivesSlide extends Activity {
	
	TextView dialogText;
	ImageView dialog;
	ImageView background;
	ImageView next;
	ImageView flames;
	ImageView barrelItem;
	
	ImageView doorOverlay;
	ImageView explosivesOverlay;
	
	AnimationDrawable nextFrameAnimation;
	AnimationDrawable flameAnimation;

	
	/**
	 * Dialog step for the next tap on the dialog: 1 and 2 pick a new line and advance, and any
	 * other value, including 0, closes the dialog.
	 */
	int sequence = 0;

	MediaPlayer stinger;
	
	/**
	 * False while a dialog is open; the door, explosives, fling and menu-key paths all check it
	 * first.
	 */
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;
	
	/**
	 * A fling must move more than 120 px horizontally, faster than 200 px/s on that axis, and
	 * drift no more than 250 px vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Receives events only through onTouchEvent, which forwards them only while isSwipeAvailable
	 * is true.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);

		/* Hide tittle bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/* Hide other stuff */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout is set after the window features because requestWindowFeature has to be
		// called before any content is added.
		setContentView(R.layout.explosives_slide); 
		
		barrelItem = (ImageView) findViewById(R.id.barrel_item);
		// Stays hidden until dialog step 2 briefly shows it.
		barrelItem.setVisibility(View.INVISIBLE);

		background = (ImageView) findViewById(R.id.background);

		flames = (ImageView) findViewById(R.id.flames);
		flames.setBackgroundResource(R.anim.flames_animation);
		flameAnimation = (AnimationDrawable) flames.getBackground();
		// Starting is posted rather than called directly so the AnimationDrawable starts once the
		// view is attached, after onCreate has returned.
		flames.post(new Starter());
		
		doorOverlay =  (ImageView) findViewById(R.id.door_overlay);
		explosivesOverlay = (ImageView) findViewById(R.id.explosives_overlay);

		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);

		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		sequence = 0;
		
		next = (ImageView)findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());

		
		// The dialog parts start hidden and appear only when the explosives overlay is tapped.
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		dialog.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				// A tap while text is still being written does not advance the step; it sets
				// Flags.cutTextRunning instead.
				if (Flags.isTextRunning == false) {
					switch (sequence) {
					// Step 1 shows the second line and moves to step 2, keeping swipes blocked.
					case 1:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(ExplosivesSlide.this, "These barrels... They're explosives!!", "", dialogText);
						sequence++;
						break;
					case 2: 
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						// Step 2 gives the barrel: it shows the item, plays the stinger once and
						// then fades the item away.
						barrelItem.setVisibility(View.VISIBLE);
						
						MediaPlayer itemMediaPlayer = MediaPlayer.create(
								ExplosivesSlide.this,
								R.raw.stinger_1);

						if (itemMediaPlayer != null) {
							itemMediaPlayer.setLooping(false);
							itemMediaPlayer.start();
						}
						
						Util.releaseMp(itemMediaPlayer);
						
				        // Attaching a 3000 ms fade-out before hiding the view makes the barrel
				        // fade over three seconds instead of vanishing at once.
				        Animation fadeOutAnimation = AnimationUtils.loadAnimation(ExplosivesSlide.this, android.R.anim.fade_out);
				        fadeOutAnimation.setDuration(3000);
				        
				        barrelItem.setAnimation(fadeOutAnimation);
				        barrelItem.setVisibility(View.INVISIBLE);
				        
				        Util.writeText(ExplosivesSlide.this, "One can be helpful..", "", dialogText);
				        sequence++;
				        // The new background, the added item and level 21 record that the barrel
				        // was taken; at level 21 or 22 a tap on the explosives overlay does
				        // nothing.
				        background.setImageResource(R.drawable.explosives_b);
				        Util.addItem(R.drawable.barrel_item);
				        Flags.level=21;
						break;
					// Closes the dialog and re-enables swipes, door taps and the menu key.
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
				{
					Flags.cutTextRunning  = true;
				}

				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

		doorOverlay.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (isSwipeAvailable) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(ExplosivesSlide.this,
							Floor0Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Set before starting the activity, with the same value the fling path uses.
					Flags.currentDirection = 1;
					ExplosivesSlide.this.startActivity(intent);
				}
				return false;
			}
		});

	
		explosivesOverlay.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (isSwipeAvailable) {
					// Below 21 the first dialog opens; at 23 or more a one-line warning opens; 21
					// and 22 fall through with no dialog.
					if (Flags.level<21) {
						isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					Util.writeText(ExplosivesSlide.this, "The gunpowder smell is very strong here!!", "", dialogText);
					// Step 1 makes the next dialog tap show the barrel line.
					sequence = 1;
					} else if (Flags.level>=23)
					{
						isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					Util.writeText(ExplosivesSlide.this, "If I blow up another one, this whole place\ncould collapse..", "", dialogText);
					// Step 0 makes the next dialog tap close the warning.
					sequence = 0;	
					}
				}
				return false;
			}
		});
		
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		Util.determinTransition(this);
	}

	public boolean onTouchEvent(MotionEvent me) {
        // While a dialog is open, screen touches are not passed to the gesture detector, so flings
        // cannot leave the room.
        return (isSwipeAvailable)?gestureDetector.onTouchEvent(me):false;
    }
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// Menu opens Items only while no dialog is open; Back opens Quit even during a dialog;
		// Power returns false; other keys go to the default handling.
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Quit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}	
	
    class MyGestureDetector extends SimpleOnGestureListener {
        
    	@Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A right-to-left fling leaves the room, for example from x 400 to x 250 (150 >
                // 120) at -900 px/s (900 > 200) with 30 px vertical drift (≤ 250).
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
                   
                	dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(ExplosivesSlide.this, Floor0Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 1;
					ExplosivesSlide.this.startActivity(intent);
					
                    
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	
                	
                }
            } catch (Exception e) {	}
            // Returns false even after navigating.
            return false;
        }
    }
    
    class NextStarter implements Runnable {
		public void run() {
			// Run through next.post in onCreate so the arrow animation starts once the view is
			// attached.
			nextFrameAnimation.start();
		}
	}
    
    class Starter implements Runnable {
		public void run() {
			// Run through flames.post in onCreate, for the same reason as the arrow animation.
			flameAnimation.start();
		}
	}

}
