/*
 * Runs one room scene in which touching the chains, the dead man or the library overlay shows a
 * line of dialog through Util.writeText, and taps on the dialog then step through the `sequence`
 * counter until the dialog is hidden again. While a dialog or the axe sequence is active,
 * isSwipeAvailable is false, which blocks the hotspots, flings and the menu key. Using the rusty
 * axe on the chains starts two nested timer delays, each posted back to the main thread through
 * the handler, and the result depends on whether the left chains are already cut. A rightward
 * fling hides the dialog and moves to TopFloorSlide.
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

public class RightRoomSlide extends Activity {
	/**
	 * Index of the next dialog step: 0 means the next tap closes the dialog, and the dead man sets
	 * 1 so two more lines follow.
	 */
	int                 sequence              = 0;
	/**
	 * False while a dialog or the axe sequence is on screen; hotspots, flings and the menu key all
	 * check it.
	 */
	boolean             isSwipeAvailable      = true;
	/**
	 * Held false between the axe breaking and the stone falling, so a tap on the dialog cannot
	 * close it halfway through that sequence.
	 */
	boolean             dialogClickable       = true;

	/**
	 * Fling thresholds in pixels and pixels per second, used only by onFling below.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	
	AnimationDrawable      nextFrameAnimation;
	/**
	 * Created when the activity is built on the main thread, so the Timer's background tasks can
	 * post view changes back to that thread.
	 */
	Handler                handler         = new Handler();
    /**
     * One Timer serves both delayed axe steps and is cancelled in onDestroy.
     */
    Timer                  timer           = new Timer();

    MediaPlayer            stinger;
	ImageView              background;
	ImageView              next;
	ImageView              dialog;
	ImageView              deadMan;
	ImageView              manGhost;
	ImageView              rightChains;
	ImageView              rightLibrary;
    ImageView              usedRustyAxeItem;
    ImageView              brokenRustyAxeItem;
    TextView               dialogText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.right_room_slide);
		
		// Only on the first arrival (level below 25) is the soundtrack switched; re-entering at
		// level 25 or above keeps the music that is already playing.
		if(Flags.level < 25) {
			Flags.level = 25;
			// The old shared player is stopped and released before the static reference is
			// replaced, so it does not keep playing unreferenced.
			if(PrisonerSlide.soundtrack != null) {
				PrisonerSlide.soundtrack.stop();
				PrisonerSlide.soundtrack.release();
			}
			PrisonerSlide.soundtrack = MediaPlayer.create(this,R.raw.three_rooms_music);
			// MediaPlayer.create returns null when it fails, so playback is started only on
			// success.
			if(PrisonerSlide.soundtrack != null) {
				PrisonerSlide.soundtrack.setLooping(true);
				PrisonerSlide.soundtrack.start();
			}
		}
		
		background         = (ImageView) findViewById(R.id.background);
		rightChains        = (ImageView) findViewById(R.id.right_chains);
		rightLibrary       = (ImageView) findViewById(R.id.right_library_overlay);
		deadMan            = (ImageView) findViewById(R.id.dead_man); 
		manGhost           = (ImageView) findViewById(R.id.man_ghost); manGhost.setVisibility(View.INVISIBLE);
		usedRustyAxeItem   = (ImageView) findViewById(R.id.used_rusty_axe_item); usedRustyAxeItem.setVisibility(View.INVISIBLE);
	    brokenRustyAxeItem = (ImageView) findViewById(R.id.broken_rusty_axe_item); brokenRustyAxeItem.setVisibility(View.INVISIBLE);
		dialog             = (ImageView) findViewById(R.id.dialog_1);
		dialogText         = (TextView)  findViewById(R.id.text_1);
		
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		sequence = 0;
		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		// Posted so the arrow's frame animation starts once the view is attached to the window,
		// rather than during onCreate.
		next.post(new NextStarter());
		
		// Every dialog part starts hidden until a hotspot shows it.
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		
		dialog.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Ignored while the axe-break step holds dialogClickable false.
					if (!dialogClickable) return false;
					// While text is still being typed, a tap only sets Flags.cutTextRunning and
					// leaves sequence unchanged.
					if(Flags.isTextRunning == false) {
						// Trace: the dead man sets sequence to 1; a tap writes the arrows line and
						// makes it 2; the next writes the question and makes it 3; the third falls
						// to default, hides the dialog and re-enables swipes.
						switch(sequence) {
							case 1:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(RightRoomSlide.this,"Arrows are all over his chest!!", "", dialogText);
								sequence++;
							break;
							case 2:
								isSwipeAvailable = false;
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								Util.writeText(RightRoomSlide.this,"Why was he killed?", "", dialogText);
								sequence++;
							break;
							// Reached for sequence 0 and 3, both of which close the dialog.
							default:
								dialogText.setVisibility(View.INVISIBLE);
								dialog.setVisibility(View.INVISIBLE);
								next.setVisibility(View.INVISIBLE);
								sequence = 0;
								isSwipeAvailable = true;
							break;
						}
					} else
						Flags.cutTextRunning = true;
					// Returning false leaves the gesture unclaimed by this view.
					return false;
				}
			}
		);

		rightChains.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Reacts only when no dialog is open and the right chains are still uncut.
					if(isSwipeAvailable && Flags.stillRightNotCut) {
						if(Util.selectedItem == R.drawable.rusty_axe_item) {
							isSwipeAvailable = false;
							// Cleared at once, so further touches on the chains do nothing even
							// before the timers fire.
							Flags.stillRightNotCut = false;
							
							// The view is shown and then hidden with the fade attached, so the axe
							// fades out over 3 seconds as it disappears.
							usedRustyAxeItem.setVisibility(View.VISIBLE);
							Animation axeFadeOut = AnimationUtils.loadAnimation(RightRoomSlide.this, android.R.anim.fade_out);
							axeFadeOut.setDuration(3000);
							usedRustyAxeItem.setAnimation(axeFadeOut);
							usedRustyAxeItem.setVisibility(View.INVISIBLE);

							MediaPlayer axeSound = MediaPlayer.create(RightRoomSlide.this, R.raw.axe_hits_metal);
							if(axeSound != null) {
								axeSound.setLooping(false);
								axeSound.start();
							}
							Util.releaseMp(axeSound);
							
							// The first delay equals the length of the axe-hit sound, as measured
							// by Util.getDuration.
							timer.schedule( new TimerTask() {
									public void run() {
										// The TimerTask runs on the Timer's own thread, so all
										// view work is posted to the main thread.
										handler.post( new Runnable() {
												public void run() {	
													// Only when the left chains are already cut does the
													// axe break: level becomes 26, the axe leaves the
													// inventory and the dialog is locked. Otherwise this
													// part is skipped and only the chains sound plays.
													if(Flags.stillLeftNotCut == false) {
														dialogClickable = false;
														Flags.level = 26;
														brokenRustyAxeItem.setVisibility(View.VISIBLE);
														Animation brokenAxeFadeOut = AnimationUtils.loadAnimation(RightRoomSlide.this, android.R.anim.fade_out);
														brokenAxeFadeOut.setDuration(3000);
														MediaPlayer axeBreak = MediaPlayer.create(RightRoomSlide.this, R.raw.axe_break);
														if(axeBreak != null) {
															axeBreak.setLooping(false);
															axeBreak.start();
														}
														Util.releaseMp(axeBreak);
														brokenRustyAxeItem.setAnimation(brokenAxeFadeOut);
														brokenRustyAxeItem.setVisibility(View.INVISIBLE);
														Util.writeText(RightRoomSlide.this,"Agh! The axe is broken.. I can't use it anymore.", "", dialogText);
														Util.removeItem(R.drawable.rusty_axe_item);
														dialogText.setVisibility(View.VISIBLE);
														dialog.setVisibility(View.VISIBLE);
														next.setVisibility(View.VISIBLE);
													}
													MediaPlayer chainsMoving = MediaPlayer.create(RightRoomSlide.this, R.raw.chains_moving);
													if(chainsMoving != null) {
														chainsMoving.setLooping(false);
														chainsMoving.start();
													}
													Util.releaseMp(chainsMoving);
													
													// Nested inside the first task, so the total delay
													// is the sum of both sounds; for example 1200 ms
													// plus 2000 ms changes the background about 3.2 s
													// after the tap.
													timer.schedule(new TimerTask(){
														public void run() {
															handler.post(new Runnable(){
																public void run() {	
																	// The background changes whether or not the left
																	// chains are cut.
																	background.setImageResource(R.drawable.right_room_b);
																		// With both chains cut, the dialog is unlocked and
																		// the device vibrates for 500 ms; sequence 0 makes
																		// the next tap close the message and restore swipes.
																		if(Flags.stillLeftNotCut == false) {
																			dialogClickable = true;
																			Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
																			v.vibrate(500);
																			MediaPlayer stoneFall = MediaPlayer.create(RightRoomSlide.this, R.raw.stone_fall);
																			if(stoneFall != null) {
																				stoneFall.setLooping(false);
																				stoneFall.start();
																			}
																			Util.releaseMp(stoneFall);
																			Util.writeText(RightRoomSlide.this,"Something has fallen!!", "", dialogText);
																			dialogText.setVisibility(View.VISIBLE);
																			dialog.setVisibility(View.VISIBLE);
																			next.setVisibility(View.VISIBLE);
																			sequence = 0;
																		} else {
																			dialogClickable = true;
																			isSwipeAvailable = true;
																		}
																}
															});
														}
													}, Util.getDuration(RightRoomSlide.this, R.raw.chains_moving));
												}
											}
										);
									}
								}, Util.getDuration(RightRoomSlide.this, R.raw.axe_hits_metal));
								// The selection is cleared as soon as the timer is scheduled, so
								// the axe must be selected again before it can be used again.
								Util.selectedItem = 0;
						 } else {
								// With no item or a different one selected, only the remark about
								// the chains appears.
								isSwipeAvailable = false;
								Util.writeText(RightRoomSlide.this,"Chains in the library?!!", "", dialogText);
								dialogText.setVisibility(View.VISIBLE);
								dialog.setVisibility(View.VISIBLE);
								next.setVisibility(View.VISIBLE);
								sequence = 0;
						 }
					 }
					return false;
				}
			}
		);
		
		deadMan.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if(isSwipeAvailable) {
						isSwipeAvailable = false;
						
						Util.writeText(RightRoomSlide.this,"A dead man.. He must be the same guy in the portraits..", "", dialogText);
						// The ghost fades in over 2 s, and then the listener's end callback fades
						// it out over another 2 s.
						Animation ghostFadeIn = AnimationUtils.loadAnimation(RightRoomSlide.this, android.R.anim.fade_in);
						ghostFadeIn.setDuration(2000);
						manGhost.startAnimation(ghostFadeIn);
						ghostFadeIn.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {							
							}
							public void onAnimationRepeat(Animation animation) {		
							}
							public void onAnimationEnd(Animation animation) {
								Animation ghostFadeOut = AnimationUtils.loadAnimation(RightRoomSlide.this, android.R.anim.fade_out);
								ghostFadeOut.setDuration(2000);
								manGhost.startAnimation(ghostFadeOut);
								}
							}
						);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						// Set to 1 so that dialog taps continue with two more lines before
						// closing.
						sequence = 1;
					}
					return false;
				}
			}
		);
		
		rightLibrary.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if(isSwipeAvailable) {
						isSwipeAvailable = false;
						Util.writeText(RightRoomSlide.this,"Lot's of books... I definitely don't have the\ntime to read them now.","",dialogText);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						// Set to 0 so a single tap closes this remark.
						sequence = 0;
					}
					return false;
				}
			}
		);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeated here because onCreate does not run again when an existing instance is brought
		// back to the front.
		Util.determinTransition(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer keeps pending axe steps from running after the activity is gone.
		timer.cancel();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Flings are detected only while no dialog or axe sequence is active.
		return isSwipeAvailable ? gestureDetector.onTouchEvent(me) : false;
    }
	
	 class MyGestureDetector extends SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            try {
	                // A vertical drift of more than 250 px rejects the fling as off path.
	                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                    return false;
	                // Only rightward flings count; for example x going from 300 to 450 is 150 px,
	                // over 120, and with a velocity of 800 it navigates.
	                if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                		dialogText.setVisibility(View.INVISIBLE);
							dialog.setVisibility(View.INVISIBLE);
							next.setVisibility(View.INVISIBLE);
							Intent intent = new Intent(RightRoomSlide.this, TopFloorSlide.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// The direction is set before the launch.
							Flags.currentDirection = 2;
							startActivity(intent);
	                }
	            } catch (Exception e) {

	            }
	            // Returns false even after navigating.
	            return false;
	        }
	    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// The menu opens Items only while swipes are available; otherwise the key falls through to
		// the final branch.
		if (isSwipeAvailable && (keyCode == KeyEvent.KEYCODE_MENU)) {
			Intent i = new Intent(this, Items.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(i);
			returnValue = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent i = new Intent(this, Quit.class);
		    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(i);
			returnValue = true;
		} 
		else if (keyCode == KeyEvent.KEYCODE_POWER) {}
		else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	/**
	 * Starts the arrow frame animation once the post from onCreate runs.
	 */
	class NextStarter implements Runnable {
		public void run() {
			nextFrameAnimation.start();
		}
	}
}
