/*
 * The scene above Floor3Slide, reached after the stone door opens: tapping the ladder overlay
 * climbs to TopFloorSlide, while the down arrow or a left-to-right swipe returns to Floor3Slide.
 * Its dialog views start hidden and are wired to close on tap, but nothing in this scene opens
 * them. Navigation, the menu key and the swipe detector are gated by isSwipeAvailable, as in the
 * floor below, though here the flag is only ever set back to true, never cleared. There are no
 * timers and no item logic.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Floor4Slide extends Activity {

	/**
	 * A swipe must move more than 120 px horizontally, faster than 200 px/s, and drift at most 250
	 * px vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	ImageView background;
	ImageView dialog;
	ImageView goDown;
	ImageView metalLadderOverlay;
	ImageView next;
	ImageView ringItem;
	AnimationDrawable nextFrameAnimation;
	TextView dialogText;
	MediaPlayer stinger;
	int sequence = 0;
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.floor_4_slide);

		goDown = (ImageView) findViewById(R.id.go_down);
		metalLadderOverlay = (ImageView) findViewById(R.id.metal_ladder_overlay);
		background = (ImageView) findViewById(R.id.background);
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		// Assigned but never read anywhere in this scene.
		sequence = 0;

		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		// The arrow animation is started by a posted runnable so it begins only once the view is
		// attached.
		next.post(new NextStarter());

		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		dialog.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Tapping while text is still being written sets Flags.cutTextRunning instead of
				// closing; unlike Floor3Slide, there is no dialogClickable gate.
				if (Flags.isTextRunning == false) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					isSwipeAvailable = true;
				} else {
					Flags.cutTextRunning = true;
				}

				return false;
			}
		});

		metalLadderOverlay.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (isSwipeAvailable) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(Floor4Slide.this,
							TopFloorSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Going up sets the shared direction flag to 3 and going down sets it to 4,
					// the same values Floor3Slide uses.
					Flags.currentDirection = 3;
					// REORDER_TO_FRONT brings an existing instance of the target scene forward
					// rather than stacking a new copy.
					startActivity(intent);
				}
				return false;
			}
		});

		goDown.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (isSwipeAvailable) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(Floor4Slide.this,
							Floor3Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 4;
					startActivity(intent);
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

	private GestureDetector gestureDetector = new GestureDetector(
			new MyGestureDetector());

	class NextStarter implements Runnable {
		public void run() {
			nextFrameAnimation.start();
		}
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {

				// left to right swipe
				if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
						&& Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(Floor4Slide.this,
							Floor3Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 4;
					startActivity(intent);
				}

			} catch (Exception e) {
			}
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reach the fling detector only while no dialog blocks swiping.
		if (isSwipeAvailable) {
			return gestureDetector.onTouchEvent(event);
		} else
			return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens the inventory only when swiping is allowed, but Back opens the quit screen in
		// every state.
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(Floor4Slide.this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(Floor4Slide.this, Quit.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				return true;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_POWER) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
