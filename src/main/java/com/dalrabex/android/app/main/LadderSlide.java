/*
 * A full-screen room scene that plays a short intro dialog, then lets the player either touch the
 * trap door to move on, or use the selected fiery sword on the dark overlay to light the room and
 * reveal keys. The `sequence` counter decides what each tap on the dialog does, and
 * `isSwipeAvailable` is the shared gate that holds back the trap door, the overlay, gestures and
 * the menu key while a dialog is open. Using the sword sets `Flags.level` to 4, swaps the
 * background and starts listening on the keys. Taking the keys adds them to the items and sets the
 * level to 5.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class LadderSlide extends Activity {
	ImageView background;
	ImageView flames;
	ImageView luminate;

	ImageView chainKeys;
	ImageView chainKeysItem;
	ImageView dialog;
	ImageView next;
	AnimationDrawable nextFrameAnimation;

	AnimationDrawable flameAnimation;
	ImageView trapDoorOverlay;
	ImageView usedFireyWoodenSword;
	/**
	 * Counts the dialog lines shown. Values 1 and 2 show the next intro line on a dialog tap, and
	 * every other value hides the dialog and enables swipes.
	 */
	int sequence = 0;

	@Override
	protected void onResume() {
		super.onResume();

		Util.determinTransition(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Util.determinTransition(this);

		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ladder_slide);

		luminate = (ImageView) findViewById(R.id.luminate_overlay);

		background = (ImageView) findViewById(R.id.imageView1);

		flames = (ImageView) findViewById(R.id.flames);
		chainKeys = (ImageView) findViewById(R.id.chain_keys);
		chainKeysItem = (ImageView) findViewById(R.id.chain_keys_item);
		// The keys stay hidden until the room is lit by the sword.
		chainKeys.setVisibility(View.INVISIBLE);
		chainKeysItem.setVisibility(View.INVISIBLE);
		trapDoorOverlay = (ImageView) findViewById(R.id.trap_door_overlay);

		this.background = (ImageView) findViewById(R.id.imageView1);

		this.dialog = (ImageView) findViewById(R.id.dialog_1);
		final TextView dialogText = (TextView) findViewById(R.id.text_1);

		this.next = (ImageView) findViewById(R.id.next);

		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) this.next.getBackground();
		// Starting an AnimationDrawable during onCreate may not run, so the start is posted until
		// the view is attached.
		this.next.post(new NextStarter());

		Animation dialogAnimation = AnimationUtils.loadAnimation(this,

		android.R.anim.fade_in);

		// With a zero duration the fade-in does not fade: the dialog and its text just appear
		// after a 1000 ms delay. Both views share this one Animation instance.
		dialogAnimation.setStartOffset(1000);

		dialogAnimation.setDuration(0);

		this.dialog.startAnimation(dialogAnimation);

		dialogText.startAnimation(dialogAnimation);

		dialogText.setTextColor(Color.CYAN);

		this.dialog.setBackgroundResource(R.drawable.my_dialog);

		dialogText.setVisibility(View.INVISIBLE);

		this.dialog.setVisibility(View.INVISIBLE);
		this.next.setVisibility(View.INVISIBLE);

		// The trap door reacts only after the dialog is dismissed. It hides any dialog, records
		// direction 3 and brings TrapDoorSlide to the front.
		trapDoorOverlay.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (isSwipeAvailable) {
					// Stop what he's saying by hiding the dialog
					dialogText.setVisibility(View.INVISIBLE);

					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);

					Intent intent = new Intent(LadderSlide.this,
							TrapDoorSlide.class);

					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					Flags.currentDirection = 3;
					startActivity(intent);
				}

				return false;
			}
		});

		usedFireyWoodenSword = (ImageView) findViewById(R.id.used_firey_wooden_sword_item);
		usedFireyWoodenSword.setVisibility(View.INVISIBLE);

		luminate.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Both conditions are needed: no dialog open and the fiery sword currently
				// selected in the items.
				if (isSwipeAvailable
						&& Util.selectedItem == R.drawable.firey_wooden_sword_item) {

					// Turning swipes off makes the player tap through this dialog before the trap
					// door or the keys respond again.
					isSwipeAvailable = false;

					// animate to signify item is to be removed
					dialogText.setVisibility(View.VISIBLE);

					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);

					flames.setBackgroundResource(R.anim.flames_animation);

					flameAnimation = (AnimationDrawable) flames.getBackground();

					flames.post(new Starter());

					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(1500);

					MediaPlayer mp = MediaPlayer.create(LadderSlide.this,
							R.raw.stinger_2);
					if (null != mp) {
						mp.setLooping(false);
						mp.start();
					}
					Util.releaseMp(mp);

					background.setImageResource(R.drawable.ladder_room_2);
					chainKeys.setVisibility(View.VISIBLE);
					// The keys listener is registered only here, so the keys can't be taken before
					// the room is lit.
					chainKeys.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {

							if (isSwipeAvailable) {

								// This prevents a second touch from adding the keys again while
								// the dialog is open.
								isSwipeAvailable = false;

								// show the dialog for the found keys
								dialogText.setVisibility(View.VISIBLE);

								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);

								MediaPlayer mp = MediaPlayer.create(
										LadderSlide.this, R.raw.stinger_1);
								if (null != mp) {
									mp.setLooping(false);
									mp.start();
								}
								Util.releaseMp(mp);

								Util.writeText(
										LadderSlide.this,
										"These must be the keys for the chains. I gotta go back!",
										"", dialogText);

								chainKeys.setVisibility(View.INVISIBLE);

								chainKeysItem.setVisibility(View.VISIBLE);

								Animation fadeOut = AnimationUtils.loadAnimation(
										LadderSlide.this,
										android.R.anim.fade_out);
								fadeOut.setDuration(3000);
								chainKeysItem.setAnimation(fadeOut);

								chainKeysItem.setVisibility(View.INVISIBLE);

								Util.addItem(R.drawable.chain_keys_item);

								Flags.level = 5;

								// Zero matches neither case 1 nor 2, so the next dialog tap takes
								// the default branch, hiding the dialog and enabling swipes again.
								sequence = 0;
							}
							return false;
						}
					});

					Util.writeText(LadderSlide.this, "... Man!!", "",
							dialogText);

					usedFireyWoodenSword.setVisibility(View.VISIBLE);

					Animation fadeOut = AnimationUtils.loadAnimation(
							LadderSlide.this, android.R.anim.fade_out);
					fadeOut.setDuration(3000);
					usedFireyWoodenSword.setAnimation(fadeOut);

					usedFireyWoodenSword.setVisibility(View.INVISIBLE);

					// This is the level after the sword is spent. Taking the keys later raises it
					// to 5.
					Flags.level = 4;

					Util.removeItem(R.drawable.firey_wooden_sword_item);

					// Clearing the selection means a second touch on the overlay can't use the
					// sword again.
					Util.selectedItem = 0;

					// Swipes are only enabled in the default branch, so `sequence` is at least 3
					// here. After the increment the next dialog tap still hides the dialog, for
					// example going from 3 to 4.
					sequence++;
				}
				return false;
			}
		});

		// Temporarily disable swipes
		this.isSwipeAvailable = false;

		dialogText.setVisibility(View.VISIBLE);

		this.dialog.setVisibility(View.VISIBLE);
		this.next.setVisibility(View.VISIBLE);

		Util.writeText(this, "Wow! This place stinks!!!", "", dialogText);

		// `sequence` becomes 1, so the first dialog tap shows the second intro line.
		sequence++;

		this.dialog.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// While text is still being written, a tap cuts it short instead of advancing the
				// dialog.
				if (!Flags.isTextRunning) {
					switch (sequence) {
					case 1:
						isSwipeAvailable = false;

						dialogText.setVisibility(View.VISIBLE);

						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);

						Util.writeText(LadderSlide.this,
								"And it's really dark!!", "", dialogText);

						sequence++;

						break;
					case 2:
						isSwipeAvailable = false;

						dialogText.setVisibility(View.VISIBLE);

						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);

						Util.writeText(
								LadderSlide.this,
								"I need to find a way to illuminate this place!!",
								"", dialogText);

						sequence++;

						break;
					// This branch is reached for 0 and for values of 3 and above, after the intro
					// or after an item dialog.
					default:

						// enable swipes and hide the dialog
						isSwipeAvailable = true;

						// Stop what he's saying by hiding the dialog
						dialogText.setVisibility(View.INVISIBLE);

						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);

						isSwipeAvailable = true;
					}

				} else {

					// Any touch here during a text event will cut the text
					Flags.cutTextRunning = true;
				}

				return false;
			}
		});
	}

	/**
	 * Posted by the overlay listener once the flames drawable is set, so the animation starts
	 * after the view is ready.
	 */
	class Starter implements Runnable {
		public void run() {
			flameAnimation.start();
		}
	}

	class NextStarter implements Runnable {
		NextStarter() {
		}

		public void run() {
			nextFrameAnimation.start();
		}
	}

	// ////////////////////// Standard
	// ///////////////////////////////////////////////////////////

	private static final int SWIPE_MIN_DISTANCE = 120;

	private static final int SWIPE_MAX_OFF_PATH = 250;

	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Flings that drift more than 250 px vertically are rejected. Others are checked against 120
	 * px of distance and a velocity of 200. Every path returns false, so a fling never consumes
	 * the event, and any exception is swallowed.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {

				// Horizontal
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {

					// Motion was too much off the Y axis
					return false;
				}

				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				}

				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				} else {

					// Vertical
					if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					}

					else if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					}
				}

			}

			catch (Exception e) {

				// nothing
			}

			return false;
		}
	}

	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());

	/**
	 * This is the gate shared by every listener and key handler above. It is false during each
	 * dialog and true once the dialog is dismissed.
	 */
	boolean isSwipeAvailable = false;

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		// only detect gestures while swipes are allowed
		if (this.isSwipeAvailable) {

			return gestureDetector.onTouchEvent(motionEvent);
		} else {

			return false;
		}
	}

	// ////////////////////// Standard
	// ///////////////////////////////////////////////////////////

	boolean hasGotWoodenSword = false;

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {

		// The menu key opens the items only when no dialog is open, but back always opens the quit
		// screen, even mid-dialog.
		if (this.isSwipeAvailable && iKeyCode == KeyEvent.KEYCODE_MENU) {

			Intent intent = new Intent(this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

			return true;
		}

		else if (iKeyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, Quit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

			return true;
		}

		else if (iKeyCode == KeyEvent.KEYCODE_POWER) {

			// leave the power key unhandled
			return false;
		}

		// Other keys keep their default handling.
		return super.onKeyDown(iKeyCode, event);
	}
}
