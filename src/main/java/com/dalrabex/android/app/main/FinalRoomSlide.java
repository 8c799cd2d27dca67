/*
 * Runs the full-screen final room scene and, on the first arrival (Flags.level below 25), raises
 * the level to 25 and replaces the shared looping soundtrack stored in PrisonerSlide.soundtrack.
 * The background and which chandelier view is visible follow Flags.stillLeftNotCut and
 * Flags.stillRightNotCut, applied in onCreate and again in onResume so that changes made on other
 * screens appear on return. Taps on upperChandlier or either scarab open a dialog and clear
 * isSwipeAvailable, and taps on the dialog step through sequence until it closes. The
 * fallenChandlier view leads to BoxSlide with direction 5, and an upward fling leads to
 * TopFloorSlide with direction 6.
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
import android.widget.ImageView;
import android.widget.TextView;

public class FinalRoomSlide extends Activity {

	TextView dialogText;
	ImageView dialog;
	ImageView background;
	ImageView next;
	ImageView instructions6;

	ImageView leftScarab;
	ImageView rightScarab;
	ImageView upperChandlier;
	ImageView fallenChandlier;

	AnimationDrawable nextFrameAnimation;
	MediaPlayer stinger;

	/**
	 * Dialog step: 1 and 2 show a follow-up line, and any other value closes the dialog on the
	 * next tap.
	 */
	int sequence = 0;

	/**
	 * Cleared while a dialog is open; the object taps, flings and the menu key check it first.
	 */
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;

	/**
	 * An upward fling must move more than 120 px, faster than 200 px/s vertically, with at most
	 * 250 px horizontal drift.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);

		/* Hide tittle bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/* Hide other stuff */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Window features are requested before this call because they cannot be requested once
		// content has been set.
		setContentView(R.layout.final_room_slide);

		instructions6 = (ImageView) findViewById(R.id.instructions_6);
		instructions6.setVisibility(View.INVISIBLE);
		
		// Only the first arrival changes the music: at level 21 the level becomes 25 and the
		// soundtrack restarts, while a later return at level 25 leaves the playing track alone.
		if (Flags.level < 25) {
			Flags.level = 25;

			// The old player is stopped and released before the shared static field is
			// overwritten.
			if (PrisonerSlide.soundtrack != null) {
				PrisonerSlide.soundtrack.stop();
				PrisonerSlide.soundtrack.release();
			}
			
			PrisonerSlide.soundtrack = MediaPlayer.create(FinalRoomSlide.this, R.raw.three_rooms_music);

			// MediaPlayer.create can return null, so the new player is started only when it was
			// created.
			if (PrisonerSlide.soundtrack != null) {
				PrisonerSlide.soundtrack.setLooping(true);
				PrisonerSlide.soundtrack.start();
			}
		}
		
		background = (ImageView) findViewById(R.id.background);

		// Receives the instruction view that was hidden just above.
		Util.showThenHideInstruction(instructions6, this);

		leftScarab = (ImageView) findViewById(R.id.left_scarab);
		rightScarab = (ImageView) findViewById(R.id.right_scarab);
		upperChandlier = (ImageView) findViewById(R.id.upper_chandlier);
		fallenChandlier = (ImageView) findViewById(R.id.fallen_chandlier);

		// Hidden by default; only the branch where both flags are false shows it.
		fallenChandlier.setVisibility(View.INVISIBLE);

		// Exactly one flag false shows the matching partial background with the chandelier still
		// up; both false shows the fallen version; both true matches no branch, so the layout's
		// own images stay.
		if (Flags.stillLeftNotCut && !Flags.stillRightNotCut) {
			background.setImageResource(R.drawable.final_room_b_r);
			upperChandlier.setVisibility(View.VISIBLE);
			fallenChandlier.setVisibility(View.INVISIBLE);
		} else if (!Flags.stillLeftNotCut && Flags.stillRightNotCut) {
			background.setImageResource(R.drawable.final_room_b_l);
			upperChandlier.setVisibility(View.VISIBLE);
			fallenChandlier.setVisibility(View.INVISIBLE);
		} else if (!Flags.stillLeftNotCut && !Flags.stillRightNotCut) {
			background.setImageResource(R.drawable.final_room_c);
			upperChandlier.setVisibility(View.INVISIBLE);
			fallenChandlier.setVisibility(View.VISIBLE);
		}

		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);

		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		sequence = 0;

		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());

		// The dialog parts start hidden until an object is tapped.
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		dialog.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				// A tap during running text sets Flags.cutTextRunning instead of advancing.
				if (Flags.isTextRunning == false) {
					switch (sequence) {
					// Example run: a chandelier tap sets 1, the next tap shows the chains line and
					// sets 2, the next shows the last line and sets 3, and the tap after that
					// reaches the default branch and closes the dialog.
					case 1:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(FinalRoomSlide.this,
								"Why is it held by these chains?", "",
								dialogText);
						sequence++;
						break;
					case 2:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(FinalRoomSlide.this,
								"Is there a way to bring it down?", "",
								dialogText);
						sequence++;
						break;
					// Closing restores isSwipeAvailable, so flings, object taps and the menu key
					// work again.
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

				return false;
			}
		});

		upperChandlier.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (isSwipeAvailable) {
					isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					Util.writeText(FinalRoomSlide.this,
							"What is this box hanging from the ceiling??...",
							"", dialogText);
					// Step 1 queues two follow-up lines before the dialog closes.
					sequence = 1;
				}
				return false;
			}
		});

		rightScarab.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (isSwipeAvailable) {
					isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					Util.writeText(FinalRoomSlide.this,
							"Scarab drawings are everywhere on the walls!!",
							"", dialogText);
					// Step 0 means the next dialog tap closes this one-line remark.
					sequence = 0;
				}
				return false;
			}
		});

		leftScarab.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (isSwipeAvailable) {
					isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					Util.writeText(FinalRoomSlide.this,
							"Scarab drawings are everywhere on the walls!!",
							"", dialogText);
					// Same remark and step as the right scarab.
					sequence = 0;
				}
				return false;
			}
		});

		fallenChandlier.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				// No dialog opens here; with swipes allowed it hides any dialog parts and starts
				// BoxSlide.
				if (isSwipeAvailable) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(FinalRoomSlide.this,
							BoxSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Direction 5 is set before starting the activity; the fling path uses 6.
					Flags.currentDirection = 5;
					FinalRoomSlide.this.startActivity(intent);
				}
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.determinTransition(this);
		// Repeats the onCreate background choice, because cut flags changed on another screen take
		// effect only when this activity resumes.
		if (Flags.stillLeftNotCut && !Flags.stillRightNotCut) {
			background.setImageResource(R.drawable.final_room_b_r);
			upperChandlier.setVisibility(View.VISIBLE);
			fallenChandlier.setVisibility(View.INVISIBLE);
		} else if (!Flags.stillLeftNotCut && Flags.stillRightNotCut) {
			background.setImageResource(R.drawable.final_room_b_l);
			upperChandlier.setVisibility(View.VISIBLE);
			fallenChandlier.setVisibility(View.INVISIBLE);
		} else if (!Flags.stillLeftNotCut && !Flags.stillRightNotCut) {
			background.setImageResource(R.drawable.final_room_c);
			upperChandlier.setVisibility(View.INVISIBLE);
			fallenChandlier.setVisibility(View.VISIBLE);
		}
	}

	public boolean onTouchEvent(MotionEvent me) {
        // While a dialog is open, touches are not passed to the gesture detector, so flings cannot
        // leave.
        return (isSwipeAvailable)?gestureDetector.onTouchEvent(me):false;
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// Menu opens Items only with no dialog open; Back opens Quit regardless; Power returns
		// false; other keys use the default handling.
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
            	
                // An upward fling leaves, for example from y 800 to y 600 (200 > 120) at -1500
                // px/s (1500 > 200) with 40 px horizontal drift (≤ 250).
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY && Math.abs( e1.getX()-e2.getX()) <= SWIPE_MAX_OFF_PATH) {
                    
                	dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(FinalRoomSlide.this, TopFloorSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 6;
					FinalRoomSlide.this.startActivity(intent);
                }
            } catch (Exception e) {
            }
            // Returns false whether or not it navigated.
            return false;
        }
    }

	
    class NextStarter implements Runnable {
		public void run() {
			// Posted from onCreate so the arrow animation starts after the view is attached.
			nextFrameAnimation.start();
		}
	}

}
