/*
 * Runs the cell scene, whose behaviour depends on the shared Flags.level. On arrival at level 14 a
 * three-tap dialog runs and leaves the level at 15. onCreate starts it, or onResume does for an
 * instance brought back to the front, and a settled raven is shown from level 14 on. Using the
 * selected ladder item on the ladder overlay sets level 17 and removes the item; once the ladder
 * sound has played, the background changes and the raven flies off. From level 17, a tap on the
 * overlay without the ladder selected moves to NestSlide. isSwipeAvailable locks out flings, the
 * menu key and the overlay during dialogs and the ladder sequence, and a left-to-right fling
 * returns to PreCellSlide.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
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

public class CellSlide extends Activity {
	ImageView background;
	ImageView dialog, 
	next;
	
	AnimationDrawable nextFrameAnimation;
	
	ImageView ladderOverlay,	//used to handle the ladder single clicks
	usedLadderItem;	//the ladder before it disappears into the floor
	
	/**
	 * The settled loop is used from level 14, and it is replaced by the fleeing loop after the
	 * ladder is used.
	 */
	ImageView raven;
	AnimationDrawable	ravenAnimation;
	
	TextView dialogText;
	MediaPlayer stinger;
	
	/**
	 * Dialog step: 1 and 2 write the next line, and any other value (3 after the opening, 0 after
	 * the ladder line) hides the dialog, restores swipes and resets to 0.
	 */
	int sequence = 0;
	
	/**
	 * Starts true so the scene can be navigated unless the level-14 opening or the ladder sequence
	 * clears it.
	 */
	boolean isSwipeAvailable = true;	//blanks out combat/movement flag
	boolean dialogClickable = true;

	/**
	 * Fling limits in pixels and pixels per second: at most 250 of vertical drift, more than 120
	 * of horizontal travel and more than 200 of horizontal speed.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	//parsed to swipe gestures
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	/**
	 * The Handler is bound to the main thread so the timer's background task can change views
	 * through it; the timer is cancelled in onDestroy.
	 */
	Handler handler = new Handler();
	Timer t = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// hide the top bar and status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// inflate the xml code into the layout
		setContentView(R.layout.cell_slide);
		
		background = (ImageView)findViewById(R.id.background);
		
		// The used-ladder image stays hidden except for the 3000 ms fade when the ladder is
		// applied.
		usedLadderItem = (ImageView)findViewById(R.id.used_ladder_item);
		usedLadderItem.setVisibility(View.INVISIBLE);
		
		ladderOverlay = (ImageView)findViewById(R.id.ladder_overlay);

		dialog = (ImageView)findViewById(R.id.dialog_1);
		dialogText = (TextView)findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		
		sequence = 0;
	    
		next = (ImageView)findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());
		
		// The dialog starts hidden, and only the level-14 branch below shows it.
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);	
		
		// At level 14 exactly, the dialog opens and swipes are locked. sequence 1 tells onResume
		// that this opening has already run.
		if(Flags.level==14){
			isSwipeAvailable = false;
			Util.writeText(CellSlide.this, "There it is!!!!", "", dialogText);
			dialogText.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			sequence = 1;
		}
		
		// From level 14 on, the raven sits animated, and below that it is hidden; the two
		// conditions cover every level, so raven is always assigned before the ladder task uses
		// it.
		if(Flags.level>=14){
			raven = (ImageView)findViewById(R.id.raven);
			raven.setVisibility(View.VISIBLE);
			raven.setBackgroundResource(R.anim.settled_raven);
			ravenAnimation = (AnimationDrawable) raven.getBackground();
			raven.post(new RavenStarter());
		}
		else if(Flags.level<14){
			raven = (ImageView)findViewById(R.id.raven);
			raven.setVisibility(View.INVISIBLE);
		}
		
		// While Flags.isTextRunning is set, a tap only sets Flags.cutTextRunning and leaves
		// sequence as it is; otherwise it runs the current step.
		dialog.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (!Flags.isTextRunning) {
					switch (sequence) {
					case 1:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(CellSlide.this, "I need to get up there!! But I can't reach!!", "", dialogText);
						sequence++;
						break;
					case 2:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(CellSlide.this, "I need a ladder of some sort!!", "", dialogText);
						// Moving to level 15 here means a later onResume no longer replays the
						// opening.
						Flags.level = 15;
						sequence++;
						break;
					// The ladder path shows its line without setting sequence, so the tap after
					// "There you go!!" arrives here with 0 and closes the dialog just as 3 does
					// after the opening.
					default:
						sequence=0;
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);	
						isSwipeAvailable = true;
						break;
					}
				} else {
					Flags.cutTextRunning = true;
				}
				return false;
			}
		});
		
		// Overlay taps count only while swipes are allowed, so they are ignored mid-dialog and
		// mid-ladder. The ladder branch is tested first, so with the ladder selected a tap never
		// navigates.
		ladderOverlay.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(isSwipeAvailable){
					if(Util.selectedItem==R.drawable.ladder_item){
						isSwipeAvailable = false;
						usedLadderItem.setVisibility(View.VISIBLE);
						Animation fadeLadderAnimation = AnimationUtils.loadAnimation(CellSlide.this, android.R.anim.fade_out); 
						fadeLadderAnimation.setDuration(3000);
						usedLadderItem.setAnimation(fadeLadderAnimation);
						usedLadderItem.setVisibility(View.INVISIBLE);
						// Level 17 is set right away, before the delayed part of the sequence
						// runs.
						Flags.level = 17;
						
						//deduct the item
						Util.removeItem(R.drawable.ladder_item);
						// Clearing the selection keeps a second tap from applying the ladder
						// again.
						Util.selectedItem = 0;
						
						MediaPlayer ladder = MediaPlayer.create(CellSlide.this, R.raw.ladder);
						if(ladder != null){
							ladder.setLooping(false);
							ladder.start();
						}
						Util.releaseMp(ladder);
						// The delay is the ladder sound's length as given by Util.getDuration, so
						// the scene change follows the sound. The posted Runnable runs on the UI
						// thread through handler.
						t.schedule( 
								new TimerTask() {
								@Override
								public void run() {
									handler.post(new Runnable() {
										@Override
										public void run() {
											background.setImageResource(R.drawable.scene_9_1);
											//start the flying raven animation
											raven.setBackgroundResource(R.anim.fleeing_raven);
											ravenAnimation = (AnimationDrawable) raven.getBackground();
											raven.post(new RavenStarter());
											dialogText.setVisibility(View.VISIBLE);
											dialog.setVisibility(View.VISIBLE);
											next.setVisibility(View.VISIBLE);	
											Util.writeText(CellSlide.this, "There you go!!", "", dialogText);
											//play the crow
											MediaPlayer crow = MediaPlayer.create(CellSlide.this, R.raw.crow);
											if(crow != null){
												crow.setLooping(false);
												crow.start();
											}
											Util.releaseMp(crow);
										}
									});
								}
							}, 
							Util.getDuration(CellSlide.this, R.raw.ladder)
						);
					}
					else if(Flags.level>=17){
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);	
						
						// REORDER_TO_FRONT brings an existing NestSlide instance forward instead
						// of stacking a new one, and Flags.currentDirection is set to 3 before the
						// start.
						Intent nextScreen = new Intent(CellSlide.this, NestSlide.class);
						nextScreen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						//set current location
						Flags.currentDirection = 3;
						startActivity(nextScreen);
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
		// An instance brought back by REORDER_TO_FRONT skips onCreate, so the level-14 opening is
		// repeated here, unless onCreate has just opened it (sequence 1).
		if(Flags.level==14 && sequence!=1){
			isSwipeAvailable = false;
			raven = (ImageView)findViewById(R.id.raven);
			raven.setBackgroundResource(R.anim.settled_raven);
			ravenAnimation = (AnimationDrawable) raven.getBackground();
			raven.post(new RavenStarter());
			Util.writeText(CellSlide.this, "There it is!!!!", "", dialogText);
			raven.setVisibility(View.VISIBLE);
			dialogText.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			sequence = 1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops a pending ladder task so it cannot post to the views of a destroyed
		// activity.
		t.cancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if(isSwipeAvailable){
			return (gestureDetector.onTouchEvent(me));
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens Items only while swipes are allowed. A menu press while locked matches
		// neither back nor power, so it falls through to the super call at the end.
		boolean ret = false;
		if(isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU){
			Intent nextScreen = new Intent(this, Items.class);
			nextScreen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			nextScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(nextScreen);
			ret = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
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
	
	/**
	 * Only the left-to-right fling acts. For example, a fling from (100, 300) to (260, 350) at 500
	 * px/s drifts 50 vertically and travels 160 horizontally, so it passes and returns to
	 * PreCellSlide with currentDirection 2. The same path at 150 px/s fails the speed test and
	 * does nothing.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
					return false;	//reject if the path is all over the place
				}

				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// no screen in this direction
				}  
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);	
					
					Intent nextScreen = new Intent(CellSlide.this, PreCellSlide.class);
					nextScreen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					//set current location
					Flags.currentDirection = 2;
					startActivity(nextScreen);
				}
			} catch (Exception e) {
				// ignore malformed fling events
			}
			// Returns false even after navigating, so the fling is never reported as consumed.
			return false;
		}
	}
}
