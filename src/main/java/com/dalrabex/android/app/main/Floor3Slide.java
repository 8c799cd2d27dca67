/*
 * One scene of a swipe-navigated adventure: the player can pick up an axe, read a description of a
 * stone door, or use a selected ring item to open that door, which raises the shared Flags.level
 * to 24. Touch listeners on the scene's images drive the dialog, inventory and sounds, while
 * isSwipeAvailable blocks swipes, arrows and the menu key whenever a dialog is open. Opening the
 * door runs a timed chain: a Timer thread waits for each sound's duration, then hands the work to
 * the UI thread through the Handler. Floor4Slide is reachable by arrow or swipe only once the
 * level is 24 or higher; Floor2Slide is always reachable.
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

public class Floor3Slide extends Activity {

	/**
	 * Fling limits in pixels and pixels per second: a swipe must travel more than 120
	 * horizontally, drift at most 250 vertically and move faster than 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	ImageView background;
	ImageView dialog;
	AnimationDrawable flameAnimation;
	AnimationDrawable nextFrameAnimation;
	AnimationDrawable ravenAnimation;
	ImageView goUp;
	ImageView goDown;
	ImageView rustyAxe;
	ImageView rockyDoor;
	ImageView flames;
	ImageView rustyAxeItem;
	ImageView usedRingItem;
	ImageView next;
	TextView dialogText;
	MediaPlayer stinger;
	/**
	 * Reset to 0 after each dialog and incremented on a door description, but never read here.
	 */
	int sequence = 0;
	/**
	 * Cleared whenever a dialog opens and set again only when the player dismisses it, so it
	 * blocks swipes, arrows and the menu key while text is shown.
	 */
	boolean isSwipeAvailable = true;
	/**
	 * Cleared during the door-opening chain so the dialog can't be dismissed until the sliding
	 * sound's delay has passed.
	 */
	boolean dialogClickable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.floor_3_slide);

		goUp = (ImageView) findViewById(R.id.go_up);
		goDown = (ImageView) findViewById(R.id.go_down);
		rustyAxe = (ImageView) findViewById(R.id.rusty_axe);
		rustyAxeItem = (ImageView) findViewById(R.id.rusty_axe_item);
		rustyAxeItem.setVisibility(View.INVISIBLE);
		usedRingItem = (ImageView) findViewById(R.id.used_ring_item);
		usedRingItem.setVisibility(View.INVISIBLE);
		rockyDoor = (ImageView) findViewById(R.id.rocky_door);
		background = (ImageView) findViewById(R.id.background);
		flames = (ImageView) findViewById(R.id.flames);
		flames.setBackgroundResource(R.anim.flames_animation);
		flameAnimation = (AnimationDrawable) flames.getBackground();
		// Posting the start defers it until the view is attached, since an AnimationDrawable
		// started during onCreate may not run.
		flames.post(new Starter());
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		sequence = 0;

		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());

		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		dialog.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				// While text is still being written, a touch sets Flags.cutTextRunning instead of
				// closing the dialog, so the first tap cuts the text short and a second tap closes
				// it.
				if (dialogClickable) {
					if (Flags.isTextRunning == false) {
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						sequence = 0; 
						isSwipeAvailable = true; 
					} else {
						Flags.cutTextRunning = true;
					}
				}
				return false;
			}

		});

		rustyAxe.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				// Hiding the axe and setting the flag stop a second tap from adding the item twice
				// within this screen.
				if (isSwipeAvailable) {
					isSwipeAvailable = false;
					rustyAxe.setVisibility(View.INVISIBLE);
					Util.writeText(
							Floor3Slide.this,
							"This rusty axe must have fallen when the\nexplosion went off!!",
							"", dialogText);
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					Util.addItem(R.drawable.rusty_axe_item);
					rustyAxeItem.setVisibility(View.VISIBLE);

					MediaPlayer mp = MediaPlayer.create(Floor3Slide.this,
							R.raw.stinger_1);
					if (mp != null) {
						mp.setLooping(false);
						mp.start();
					}
					Util.releaseMp(mp);
					Animation fadeOutAnimation = AnimationUtils.loadAnimation(
							Floor3Slide.this, android.R.anim.fade_out);
					fadeOutAnimation.setDuration(3000);
					// The fade attached here plays over 3000 ms as the item image is hidden, so
					// the icon shows briefly and then fades out.
					rustyAxeItem.setAnimation(fadeOutAnimation);
					rustyAxeItem.setVisibility(View.INVISIBLE);

					sequence = 0;

				}
				return false;
			}
		});

		rockyDoor.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (isSwipeAvailable) {
					// The ring opens the door only when it is the item selected in the inventory;
					// the selection is reset to 0 and the ring is removed, so it can be used once.
					if (Util.selectedItem == R.drawable.ring_item) {
						isSwipeAvailable = false;
						dialogClickable = false;
						usedRingItem.setVisibility(View.VISIBLE);
						Animation fadeOutAnimation = AnimationUtils
								.loadAnimation(Floor3Slide.this,
										android.R.anim.fade_out);
						fadeOutAnimation.setDuration(3000);
						usedRingItem.setAnimation(fadeOutAnimation);
						usedRingItem.setVisibility(View.INVISIBLE);
						Util.selectedItem = 0;
						Util.removeItem(R.drawable.ring_item);
						// Level 24 unlocks the up arrow, the right-to-left swipe and the end of
						// the door description below.
						Flags.level = 24;

						Util.writeText(Floor3Slide.this,
								"It matched the hole!!", "", dialogText);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);

						rockyDoor.setImageResource(R.drawable.rocky_door_b);
						MediaPlayer rockyDoorShining = MediaPlayer.create(
								Floor3Slide.this, R.raw.shine_sound);
						if (rockyDoorShining != null) {
							rockyDoorShining.setLooping(false);
							rockyDoorShining.start();
						}
						Util.releaseMp(rockyDoorShining);
						// The first delay is the shine sound's length; TimerTask runs on the
						// Timer's own thread, so the view work is posted to the UI thread through
						// the Handler.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.post(new Runnable() {
									public void run() {
										Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
										// The phone vibrates for 3000 ms, matching the 3000 ms
										// slide of the door out of view.
										vibrator.vibrate(3000);
										Animation slideUpAnimation = AnimationUtils
												.loadAnimation(
														Floor3Slide.this,
														R.anim.slide_out_to_up);
										slideUpAnimation.setDuration(3000);
										rockyDoor
												.setAnimation(slideUpAnimation);
										rockyDoor
												.setVisibility(View.INVISIBLE);

										MediaPlayer rockyDoorSliding = MediaPlayer
												.create(Floor3Slide.this,
														R.raw.rocky_door_sliding);
										if (rockyDoorSliding != null) {
											rockyDoorSliding.setLooping(false);
											rockyDoorSliding.start();
										}
										Util.releaseMp(rockyDoorSliding);
										// The second delay is the sliding sound's length; only
										// after it does the dialog become dismissible again and
										// the next arrow appear, which lets the player close it
										// and restore swiping.
										timer.schedule(
												new TimerTask() {
													@Override
													public void run() {
														handler.post(new Runnable() {
															public void run() {
																dialogClickable = true;
																next.setVisibility(View.VISIBLE);
																sequence = 0;
															}
														});
													}
												},
												Util.getDuration(
														Floor3Slide.this,
														R.raw.rocky_door_sliding));
									}
								});
							}
						}, Util.getDuration(Floor3Slide.this,
								R.raw.shine_sound));
						 
					} else {
						// With level 24 or higher and no ring selected, a tap on the door does
						// nothing.
						if (Flags.level < 24) {
							isSwipeAvailable = false;
							Util.writeText(
									Floor3Slide.this,
									"A stone door with scarab drawings.. Too bad I can't just\nburn it down!!",
									"", dialogText);
							dialogText.setVisibility(View.VISIBLE);
							dialog.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
							sequence++;
						}
					}

				}

				return false;
			}
		});

		goUp.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {

				// The up arrow works only after the door has opened (level 24 or higher); the down
				// arrow below needs only that no dialog is open.
				if (isSwipeAvailable && Flags.level >= 24) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(Floor3Slide.this,
							Floor4Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// The shared direction flag is set before the launch: 3 when heading to
					// Floor4Slide, 4 when heading to Floor2Slide.
					Flags.currentDirection = 3;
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
					Intent intent = new Intent(Floor3Slide.this,
							Floor2Slide.class);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any door-chain task still pending, so no callback touches this
		// activity's views after it is destroyed.
		timer.cancel();
	}

	/**
	 * These field initializers run at construction, so the Handler is created on the UI thread and
	 * the Timer exists before any listener can schedule on it.
	 */
	private GestureDetector gestureDetector = new GestureDetector(
			new MyGestureDetector());

	Handler handler = new Handler();
	Timer timer = new Timer();

	class Starter implements Runnable {
		public void run() {
			flameAnimation.start();
		}
	}

	class RavenStarter implements Runnable {
		public void run() {
			ravenAnimation.start();
		}
	}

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
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
						&& Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {

					if (Flags.level >= 24) {
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(Floor3Slide.this,
								Floor4Slide.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Flags.currentDirection = 3;
						startActivity(intent);
					}

				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
						&& Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(Floor3Slide.this,
							Floor2Slide.class);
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
		// Flings are ignored while a dialog is open, because the detector never sees those events.
		if (isSwipeAvailable) {
			return gestureDetector.onTouchEvent(event);
		} else
			return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens the inventory only when no dialog is open; Back always opens the quit screen,
		// since it falls through to the else branch either way.
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(Floor3Slide.this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(Floor3Slide.this, Quit.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				return true;
			}
		}

		// Returning false for the power key leaves it unhandled; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_POWER) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
