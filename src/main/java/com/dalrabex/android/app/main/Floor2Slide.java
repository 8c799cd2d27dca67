/*
 * Runs the second-floor screen. Using the barrel item on the rocks places a barrel. Using the
 * lighter on that barrel raises Flags.level to 23. Two chained Timer tasks, posted back through
 * the Handler, then play the lighter sound, a flash, a vibration and a bomb sound, and finally
 * show a dialog. From level 23, a tap on the rocks or a right-to-left swipe opens Floor3Slide. The
 * down arrow or a left-to-right swipe opens Floor1Slide. The isSwipeAvailable flag gates taps,
 * swipes and the menu key, and only a dialog tap made while no text is running clears it again.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Floor2Slide extends Activity {

	/**
	 * Hidden at start and shown only after the barrel item is used on the rocks; its touch
	 * listener is attached at that moment.
	 */
	ImageView barrel;

	ImageView usedBarrelItem;

	ImageView usedLighterItem;

	/**
	 * Full-screen layer that is briefly shown with a 3000 ms fade-out to act as the explosion
	 * flash.
	 */
	ImageView greyScreen;

	MediaPlayer stinger;

	int sequence = 0;

	/**
	 * Set false whenever a dialog opens or an item starts its sequence, and set back to true only
	 * by the dialog's touch listener, so input stays blocked until the dialog is dismissed.
	 */
	boolean isSwipeAvailable = true;

	boolean dialogClickable = true;

	ImageView goDown;

	/**
	 * Timer tasks run on the Timer's own thread, so every view change they make is posted through
	 * this Handler instead.
	 */
	Handler handler = new Handler();

	/**
	 * Shared by both chained tasks of the explosion; cancelled in onDestroy.
	 */
	Timer t = new Timer();

	ImageView background;

	ImageView flames;

	ImageView rockOverlay;

	AnimationDrawable flameAnimation;

	AnimationDrawable ravenAnimation;

	AnimationDrawable nextFrameAnimation;

	ImageView dialog;

	TextView dialogText;

	ImageView next;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Util.determinTransition(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.floor_2_slide);

		goDown = (ImageView) findViewById(R.id.go_down);

		barrel = (ImageView) findViewById(R.id.barrel);

		barrel.setVisibility(ImageView.INVISIBLE);

		usedBarrelItem = (ImageView) findViewById(R.id.used_barrel_item);

		usedBarrelItem.setVisibility(ImageView.INVISIBLE);

		usedLighterItem = (ImageView) findViewById(R.id.used_lighter_item);

		usedLighterItem.setVisibility(ImageView.INVISIBLE);

		greyScreen = (ImageView) findViewById(R.id.grey_screen);

		greyScreen.setVisibility(ImageView.INVISIBLE);

		rockOverlay = (ImageView) findViewById(R.id.rock_overlay);

		background = (ImageView) findViewById(R.id.background);

		flames = (ImageView) findViewById(R.id.flames);

		// The background is replaced with an animation resource so that getBackground on the next
		// line returns an AnimationDrawable for the cast.
		flames.setBackgroundResource(R.anim.flames_animation);

		flameAnimation = (AnimationDrawable) flames.getBackground();

		// Starting is posted rather than called directly, because an AnimationDrawable started
		// during onCreate may not run before the view is attached.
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

		dialogText.setVisibility(ImageView.INVISIBLE);

		dialog.setVisibility(ImageView.INVISIBLE);

		next.setVisibility(ImageView.INVISIBLE);

		dialog.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While text is still running, a tap only sets Flags.cutTextRunning and leaves the
				// dialog open. A later tap, once the text has finished, closes the dialog and
				// re-enables input.
				if (!Flags.isTextRunning) {
					dialogText.setVisibility(ImageView.INVISIBLE);

					dialog.setVisibility(ImageView.INVISIBLE);

					next.setVisibility(ImageView.INVISIBLE);
					
					sequence = 0;

					isSwipeAvailable = true;
				} else {
					Flags.cutTextRunning = true;
				}

				return false;
			}
		});

		rockOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					// The barrel is placed only when the selected item's drawable id is the
					// barrel; any other selection falls through to the rock-blocking check.
					if (Util.selectedItem == R.drawable.barrel_item) {
						isSwipeAvailable = false;
						usedBarrelItem.setVisibility(ImageView.VISIBLE);
						// The used-item icon is made visible, given a 3000 ms fade-out, then set
						// invisible.
						Animation ani = AnimationUtils.loadAnimation(
								Floor2Slide.this, android.R.anim.fade_out);
						ani.setDuration(3000L);
						usedBarrelItem.setAnimation(ani);
						usedBarrelItem.setVisibility(ImageView.INVISIBLE);
						// Clearing the selection and removing the item means a later tap on the
						// rocks cannot place a second barrel.
						Util.selectedItem = 0;
						Util.removeItem(R.drawable.barrel_item);
						MediaPlayer mp = MediaPlayer.create(Floor2Slide.this,
								R.raw.barrel);
						if (mp != null) {
							mp.setLooping(false);
							mp.start();
						}

						Util.releaseMp(mp);

						// Level 22 marks the barrel as placed. Only the lighter step raises it to
						// 23, and 23 is what the rock tap and the right-to-left swipe need to reach
						// Floor3Slide.
						Flags.level = 22;
						barrel.setVisibility(ImageView.VISIBLE);
						// Registered only once the barrel has been placed, so taps on the hidden
						// barrel do nothing before then.
						barrel.setOnTouchListener(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								if (isSwipeAvailable) {
									// Cleared on every barrel tap, whichever branch runs, because
									// both branches end by showing a dialog.
									isSwipeAvailable = false;
									if (Util.selectedItem == R.drawable.lighter_item) {
										usedLighterItem
												.setVisibility(ImageView.VISIBLE);
										Animation ani = AnimationUtils
												.loadAnimation(
														Floor2Slide.this,
														android.R.anim.fade_out);
										ani.setDuration(3000L);
										usedLighterItem.setAnimation(ani);
										usedLighterItem
												.setVisibility(ImageView.INVISIBLE);
										Flags.level = 23;
										MediaPlayer mp = MediaPlayer
												.create(Floor2Slide.this,
														R.raw.lighter);
										if (mp != null) {
											mp.setLooping(false);
											mp.start();
										}

										Util.releaseMp(mp);

										// The first delay is the lighter sound's length, so the
										// flash starts once that sound has played.
										t.schedule(new TimerTask() {
											public void run() {
												handler.post(new Runnable() {
													public void run() {
														greyScreen
																.setVisibility(ImageView.VISIBLE);
														Animation ani = AnimationUtils
																.loadAnimation(
																		Floor2Slide.this,
																		android.R.anim.fade_out);
														ani.setDuration(3000L);
														greyScreen
																.setAnimation(ani);
														greyScreen
																.setVisibility(ImageView.INVISIBLE);
														((Vibrator) getSystemService(VIBRATOR_SERVICE))
																.vibrate(1500L);
														MediaPlayer mp = MediaPlayer
																.create(Floor2Slide.this,
																		R.raw.bomb);
														if (mp != null) {
															mp.setLooping(false);
															mp.start();
														}

														Util.releaseMp(mp);

														// The second task waits for the bomb sound's length
														// before showing the celebration dialog.
														t.schedule(
																new TimerTask() {
																	public void run() {
																		handler.post(new Runnable() {
																			public void run() {
																				Util.writeText(
																						Floor2Slide.this,
																						"WOOHHAAAAWW!! Sweet!!!",
																						"",
																						dialogText);
																				dialogText
																						.setVisibility(ImageView.VISIBLE);
																				dialog.setVisibility(ImageView.VISIBLE);
																				next.setVisibility(ImageView.VISIBLE);
																				
																			}
																		});
																	}
																},
																Util.getDuration(
																		Floor2Slide.this,
																		R.raw.bomb));
														// The barrel disappears and the background switches
														// at the moment of the flash, not after the bomb
														// delay.
														barrel.setVisibility(ImageView.INVISIBLE);

														background
																.setImageResource(R.drawable.floor_2_b);

														sequence = 0;
													}
												});
											}
										}, Util.getDuration(Floor2Slide.this,
												R.raw.lighter));
									} else {
										Util.writeText(Floor2Slide.this,
												"I need to light it up!!", "",
												dialogText);
										dialogText
												.setVisibility(ImageView.VISIBLE);
										dialog.setVisibility(ImageView.VISIBLE);
										next.setVisibility(ImageView.VISIBLE);
										sequence = 0;
									}
								}
								return false;
							}
						});
						// Placing the barrel immediately prompts for the lighter through the same
						// dialog path that the barrel tap uses.
						Util.writeText(Floor2Slide.this,
								"I need to light it up!!", "", dialogText);
						dialogText.setVisibility(ImageView.VISIBLE);
						dialog.setVisibility(ImageView.VISIBLE);
						next.setVisibility(ImageView.VISIBLE);
						sequence = 0;
					} else {
						// Like the swipe, tapping the rocks leads to Floor3Slide only from level 23,
						// once the barrel has blown.
						if (Flags.level < 23) {
							// Input stays locked until the player taps the dialog away.
							isSwipeAvailable = false;
							Util.writeText(Floor2Slide.this,
									"The rocks are blocking the way!!", "",
									dialogText);
							dialogText.setVisibility(ImageView.VISIBLE);
							dialog.setVisibility(ImageView.VISIBLE);
							next.setVisibility(ImageView.VISIBLE);
							sequence++;
						} else {
							dialogText.setVisibility(ImageView.INVISIBLE);

							dialog.setVisibility(ImageView.INVISIBLE);

							next.setVisibility(ImageView.INVISIBLE);

							Intent intent = new Intent(Floor2Slide.this,
									Floor3Slide.class);

							// REORDER_TO_FRONT brings an existing Floor3Slide instance forward
							// instead of stacking a new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							// Direction 3 goes with moving to Floor3Slide and 4 with moving to
							// Floor1Slide, the same values the swipe handler uses.
							Flags.currentDirection = 3;

							startActivity(intent);
						}
					}
				}
				return false;
			}
		});

		goDown.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The down arrow, like the swipe, is ignored while a dialog or item sequence holds
				// input.
				if (isSwipeAvailable) {
					dialogText.setVisibility(ImageView.INVISIBLE);

					dialog.setVisibility(ImageView.INVISIBLE);

					next.setVisibility(ImageView.INVISIBLE);

					Intent intent = new Intent(Floor2Slide.this,
							Floor1Slide.class);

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

		// Coming back through REORDER_TO_FRONT resumes this instance without calling onCreate, so
		// the transition call is repeated here.
		Util.determinTransition(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any explosion task still pending, so no posted view change runs after
		// the activity is gone.
		t.cancel();
	}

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

	/**
	 * Thresholds are in pixels, and pixels per second for velocity. For example, a fling from
	 * x=400 to x=250 with 30 px of vertical drift and velocityX=-900 passes all three checks
	 * (150>120, 30≤250, 900>200) and counts as a right-to-left swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;

	private static final int SWIPE_MAX_OFF_PATH = 250;

	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While input is blocked, events never reach the gesture detector, so no fling can fire.
		if (isSwipeAvailable) {
			return gestureDetector.onTouchEvent(event);
		}
		return false;
	}

	class MyGestureDetector extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Any exception thrown during the checks is caught, and the method returns false.
			try {
				// Too much vertical travel rejects the fling outright, before the direction is
				// tested.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					// Uses the same level gate as the rock tap, so swiping and tapping unlock
					// Floor3Slide together.
					if (Flags.level < 23) {
						isSwipeAvailable = false;
						Util.writeText(Floor2Slide.this,
								"The rocks are blocking the way!!", "",
								dialogText);
						dialogText.setVisibility(ImageView.VISIBLE);
						dialog.setVisibility(ImageView.VISIBLE);
						next.setVisibility(ImageView.VISIBLE);
						sequence++;
					} else {
						dialogText.setVisibility(ImageView.INVISIBLE);

						dialog.setVisibility(ImageView.INVISIBLE);

						next.setVisibility(ImageView.INVISIBLE);

						Intent intent = new Intent(Floor2Slide.this,
								Floor3Slide.class);

						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						Flags.currentDirection = 3;

						startActivity(intent);
					}
				}

				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					dialogText.setVisibility(ImageView.INVISIBLE);

					dialog.setVisibility(ImageView.INVISIBLE);

					next.setVisibility(ImageView.INVISIBLE);

					Intent intent = new Intent(Floor2Slide.this,
							Floor1Slide.class);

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens Items only while input is available; the back key opens Quit even
		// while a dialog is showing.
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {

			Intent intent = new Intent(this, Items.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(intent);

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, Quit.class);

			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			startActivity(intent);

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			// Power key events are reported as unhandled without going to the superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
