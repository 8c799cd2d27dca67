/*
 * Runs the top-floor scene, where touches on overlay images lead to other scene activities, show a
 * line of dialog, or use the selected inventory item to open a locked side door. The
 * isSwipeAvailable flag gates every overlay touch, fling and menu press, so only one dialog or
 * door sequence runs at a time. That flag is set again either by touching the dialog or by the
 * last step of a door sequence. Door sequences chain sound clips and frame animations through
 * java.util.Timer tasks. Each task posts its view changes through the Handler to the main thread.
 * Shared progress passes through static state in Flags and Util.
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

public class TopFloorSlide extends Activity {
	ImageView next;
	AnimationDrawable nextFrameAnimation;
	MediaPlayer stinger;
	
	int sequence = 0;

	ImageView dialog;
	ImageView rightDoor, leftDoor;
	ImageView rightDoorOverlay, leftDoorOverlay, middleDoorOverlay;
	ImageView ladderOverlay;
	ImageView manOverlay, womanOverlay;
	ImageView background;
	TextView dialogText;
	ImageView usedLighterItem, usedRustyAxeItem;
	
	AnimationDrawable leftFlameAnimation, rightFlameAnimation;


	/**
	 * Cleared while a dialog is shown or a door sequence runs. It is set again when the dialog is
	 * dismissed or when a door sequence's final timer task runs.
	 */
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // determine to turn on or not transition animations
        Util.determinTransition(TopFloorSlide.this);
        
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.top_floor_slide);
        
        manOverlay = (ImageView) findViewById(R.id.man_overlay);
        womanOverlay = (ImageView) findViewById(R.id.woman_overlay);        
        
        usedLighterItem = (ImageView) findViewById(R.id.used_lighter_item);
        // Both item icons stay hidden and are only flashed briefly when an item is applied to a
        // door.
        usedLighterItem.setVisibility(ImageView.INVISIBLE);
        usedRustyAxeItem = (ImageView) findViewById(R.id.used_rusty_axe_item);
        usedRustyAxeItem.setVisibility(ImageView.INVISIBLE);

        leftDoor = (ImageView) findViewById(R.id.left_door);
        rightDoor = (ImageView) findViewById(R.id.right_door);
    	middleDoorOverlay = (ImageView) findViewById(R.id.middle_door_overlay);
    	leftDoorOverlay = (ImageView) findViewById(R.id.left_door_overlay);
    	rightDoorOverlay = (ImageView) findViewById(R.id.right_door_overlay);
    	ladderOverlay = (ImageView) findViewById(R.id.ladder_overlay);
        background = (ImageView) findViewById(R.id.background);
    	dialog = (ImageView) findViewById(R.id.dialog_1);
    	dialogText = (TextView) findViewById(R.id.text_1);
    	dialog.setBackgroundResource(R.drawable.my_dialog);
    	dialogText.setTextColor(Color.CYAN);
    	
    	sequence = 0;
    	next = (ImageView) findViewById(R.id.next);
    	next.setBackgroundResource(R.anim.arrow_animation);
    	nextFrameAnimation = (AnimationDrawable)next.getBackground();
    	// Starting an AnimationDrawable directly in onCreate has no effect because the view is not
    	// yet attached to a window, so the start is posted to run after attachment.
    	next.post(new NextStarter());
    	// The dialog stays hidden until some touch produces a line of text.
    	dialogText.setVisibility(ImageView.INVISIBLE);
    	dialog.setVisibility(ImageView.INVISIBLE);
    	next.setVisibility(ImageView.INVISIBLE);

    	// If Flags.isTextRunning is set, the touch only sets Flags.cutTextRunning and the dialog
    	// stays up. Only a touch made while no text is running dismisses it and lets input through
    	// again. Returning false leaves the event unconsumed.
    	dialog.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				if (!Flags.isTextRunning) {
					dialogText.setVisibility(ImageView.INVISIBLE);
					dialog.setVisibility(ImageView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
					isSwipeAvailable = true;
				} else {
					Flags.cutTextRunning = true;
				}
				
				return false;
			}
		});
    	
    	// Same destination and direction code, 4, as an upward fling in MyGestureDetector.
    	// REORDER_TO_FRONT brings an existing Floor4Slide instance forward instead of stacking a
    	// new one.
    	ladderOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					dialogText.setVisibility(ImageView.INVISIBLE);
					dialog.setVisibility(ImageView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);

					Intent intent = new Intent(TopFloorSlide.this, Floor4Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 4;
					startActivity(intent);
				}
				return false;
			}
		});

    	// An open left door leads to LeftRoomSlide with direction 2. A closed one blocks input and
    	// then branches on the item last chosen in Util.selectedItem.
    	leftDoorOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					if (isLeftDoorOpen) {
						dialogText.setVisibility(ImageView.INVISIBLE);
						dialog.setVisibility(ImageView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);

						Intent intent = new Intent(TopFloorSlide.this, LeftRoomSlide.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Flags.currentDirection = 2;
						startActivity(intent);
					} else {
						isSwipeAvailable = false;

						// Lighter branch: burns the door open in two timed stages.
						if (Util.selectedItem == R.drawable.lighter_item) {
							usedLighterItem.setVisibility(ImageView.VISIBLE);	
							
					    	Animation outAnimation = AnimationUtils.loadAnimation(TopFloorSlide.this, android.R.anim.fade_out);
					    	outAnimation.setDuration(3000);
					    	usedLighterItem.setAnimation(outAnimation);
					    	// The icon is made invisible right after the 3000 ms fade is attached,
					    	// so it fades out and ends hidden.
					    	usedLighterItem.setVisibility(ImageView.INVISIBLE);
					    	
					    	MediaPlayer lighter = MediaPlayer.create(TopFloorSlide.this, R.raw.lighter);
					    	// MediaPlayer.create returns null when the clip cannot be prepared, so
					    	// playback is skipped rather than crashing.
					    	if (lighter != null) {
					    		lighter.setLooping(false);
					    		lighter.start();
					    	}
					    	Util.releaseMp(lighter);
					    	
					    	// Timer tasks run on a background thread, so each stage posts to the
					    	// main-thread Handler before touching views. The first stage waits
					    	// Util.getDuration for the lighter clip, then starts the burning sound
					    	// and flame animation. The second waits Util.getDuration for the
					    	// burning clip, then restores the overlay drawable, hides the door and
					    	// re-enables input. The door disappears after the sum of the two
					    	// delays.
					    	timer.schedule(new TimerTask() {
								@Override
								public void run() {
									handler.post(new Runnable() {
										@Override
										public void run() {
											MediaPlayer burningDoor = MediaPlayer.create(TopFloorSlide.this, R.raw.burning_door);
									    	if (burningDoor != null) {
									    		burningDoor.setLooping(false);
									    		burningDoor.start();
									    	}
											leftDoorOverlay.setBackgroundResource(R.anim.left_burn_animation);
									        leftFlameAnimation = (AnimationDrawable) leftDoorOverlay.getBackground();
									        leftDoorOverlay.post(new Starter1());
									        Util.releaseMp(burningDoor);
									        timer.schedule(new TimerTask() {
												@Override
												public void run() {
													handler.post(new Runnable() {
														@Override
														public void run() {
															leftDoorOverlay.setBackgroundResource(R.drawable.top_floor_left_door_overlay);
															leftDoor.setVisibility(ImageView.INVISIBLE);
															
															isSwipeAvailable = true;
															sequence = 0;
														}
													});
												}
									        }
									        , Util.getDuration(TopFloorSlide.this, R.raw.burning_door));										
										}
									});
								}
							}
							, Util.getDuration(TopFloorSlide.this, R.raw.lighter));
							
					    	// The item is consumed and the door marked open at once.
					    	// isSwipeAvailable stays false until the last stage, so the room
					    	// cannot be entered before the door vanishes.
					    	Util.selectedItem = 0;
							isLeftDoorOpen = true;
						} else if (Util.selectedItem == R.drawable.rusty_axe_item) {
							usedRustyAxeItem.setVisibility(ImageView.VISIBLE);

					    	Animation outAnimation = AnimationUtils.loadAnimation(TopFloorSlide.this, android.R.anim.fade_out);
					    	outAnimation.setDuration(3000);
					    	usedRustyAxeItem.setAnimation(outAnimation);
					    	usedRustyAxeItem.setVisibility(ImageView.INVISIBLE);
					    	
					    	MediaPlayer woodBreak = MediaPlayer.create(TopFloorSlide.this, R.raw.wood_break);
					    	// Axe branch: the broken-door image appears immediately. The door
					    	// itself is hidden only after Util.getDuration for the wood_break
					    	// clip.
					    	leftDoor.setImageResource(R.drawable.top_floor_left_door_broken);
					    	if (woodBreak != null) {
					    		woodBreak.setLooping(false);
					    		woodBreak.start();
					    	}
					    	Util.releaseMp(woodBreak);
					    	timer.schedule(new TimerTask() {
								@Override
								public void run() {
									handler.post(new Runnable() {
										@Override
										public void run() {
											leftDoor.setVisibility(ImageView.INVISIBLE);
			
											isSwipeAvailable = true;
											sequence = 0;
										}
									});
								}
					    	}
					    	, Util.getDuration(TopFloorSlide.this, R.raw.wood_break));
							
					    	Util.selectedItem = 0;
							isLeftDoorOpen = true;
						} else {					
							MediaPlayer door_handle = MediaPlayer.create(TopFloorSlide.this, R.raw.locked_door);
					    	if (door_handle != null) {
					    		door_handle.setLooping(false);
					    		door_handle.start();
					    	}
					    	Util.releaseMp(door_handle);
					    	
							dialogText.setVisibility(ImageView.VISIBLE);
							dialog.setVisibility(ImageView.VISIBLE);
							next.setVisibility(ImageView.VISIBLE);
							Util.writeText(TopFloorSlide.this, "This door is locked...", "", dialogText);
						}
					}
				}
				return false;
			}
		});

    	// Right door works like the left one. It uses the right-door drawables, Starter2 for the
    	// flames, RightRoomSlide and direction code 1.
    	rightDoorOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					if (isRightDoorOpen) {
						dialogText.setVisibility(ImageView.INVISIBLE);
						dialog.setVisibility(ImageView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);

						Intent intent = new Intent(TopFloorSlide.this, RightRoomSlide.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Flags.currentDirection = 1;
						startActivity(intent);
					} else {
						isSwipeAvailable = false;

						if (Util.selectedItem == R.drawable.lighter_item) {
							usedLighterItem.setVisibility(ImageView.VISIBLE);	
							
					    	Animation outAnimation = AnimationUtils.loadAnimation(TopFloorSlide.this, android.R.anim.fade_out);
					    	outAnimation.setDuration(3000);
					    	usedLighterItem.setAnimation(outAnimation);
					    	usedLighterItem.setVisibility(ImageView.INVISIBLE);
					    	
					    	MediaPlayer lighter = MediaPlayer.create(TopFloorSlide.this, R.raw.lighter);
					    	if (lighter != null) {
					    		lighter.setLooping(false);
					    		lighter.start();
					    	}
					    	Util.releaseMp(lighter);
					    	
					    	timer.schedule(new TimerTask() {
								@Override
								public void run() {
									handler.post(new Runnable() {
										@Override
										public void run() {
											MediaPlayer burningDoor = MediaPlayer.create(TopFloorSlide.this, R.raw.burning_door);
									    	if (burningDoor != null) {
									    		burningDoor.setLooping(false);
									    		burningDoor.start();
									    	}
											rightDoorOverlay.setBackgroundResource(R.anim.right_burn_animation);
									        rightFlameAnimation = (AnimationDrawable) rightDoorOverlay.getBackground();
									        rightDoorOverlay.post(new Starter2());
									        Util.releaseMp(burningDoor);
									        timer.schedule(new TimerTask() {
												@Override
												public void run() {
													handler.post(new Runnable() {
														@Override
														public void run() {
															rightDoorOverlay.setBackgroundResource(R.drawable.top_floor_right_door_overlay);
															rightDoor.setVisibility(ImageView.INVISIBLE);
															
															isSwipeAvailable = true;
															sequence = 0;
														}
													});
												}
									        }
									        , Util.getDuration(TopFloorSlide.this, R.raw.burning_door));										
										}
									});
								}
							}
							, Util.getDuration(TopFloorSlide.this, R.raw.lighter));
							
					    	Util.selectedItem = 0;
							isRightDoorOpen = true;
						} else if (Util.selectedItem == R.drawable.rusty_axe_item) {
							usedRustyAxeItem.setVisibility(ImageView.VISIBLE);

					    	Animation outAnimation = AnimationUtils.loadAnimation(TopFloorSlide.this, android.R.anim.fade_out);
					    	outAnimation.setDuration(3000);
					    	usedRustyAxeItem.setAnimation(outAnimation);
					    	usedRustyAxeItem.setVisibility(ImageView.INVISIBLE);
					    	
					    	rightDoor.setImageResource(R.drawable.top_floor_right_door_broken);
					    	MediaPlayer woodBreak = MediaPlayer.create(TopFloorSlide.this, R.raw.wood_break);
					    	if (woodBreak != null) {
					    		woodBreak.setLooping(false);
					    		woodBreak.start();
					    	}
					    	Util.releaseMp(woodBreak);
					    	timer.schedule(new TimerTask() {
								@Override
								public void run() {
									handler.post(new Runnable() {
										@Override
										public void run() {
											rightDoor.setVisibility(ImageView.INVISIBLE);
											
											isSwipeAvailable = true;
											sequence = 0;
										}
									});
								}
					    	}
					    	, Util.getDuration(TopFloorSlide.this, R.raw.wood_break));
							
					    	Util.selectedItem = 0;
							isRightDoorOpen = true;
						} else {
							MediaPlayer door_handle = MediaPlayer.create(TopFloorSlide.this, R.raw.locked_door);
					    	if (door_handle != null) {
					    		door_handle.setLooping(false);
					    		door_handle.start();
					    	}
					    	Util.releaseMp(door_handle);
					    	
							dialogText.setVisibility(ImageView.VISIBLE);
							dialog.setVisibility(ImageView.VISIBLE);
							next.setVisibility(ImageView.VISIBLE);
							Util.writeText(TopFloorSlide.this, "This door is locked...", "", dialogText);
						}
					}
				}
				return false;
			}
		});
    	
    	// The middle door has no locked state or item check and always leads to FinalRoomSlide
    	// with direction code 5.
    	middleDoorOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					dialogText.setVisibility(ImageView.INVISIBLE);
					dialog.setVisibility(ImageView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
				
					Intent intent = new Intent(TopFloorSlide.this, FinalRoomSlide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 5;
					startActivity(intent);
				}
				return false;
			}
		});

    	// Shows the line and blocks every other input until the dialog is touched.
    	manOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					isSwipeAvailable = false;

					dialogText.setVisibility(ImageView.VISIBLE);
					dialog.setVisibility(ImageView.VISIBLE);
					next.setVisibility(ImageView.VISIBLE);
					Util.writeText(TopFloorSlide.this, "I wonder who he is..", "", dialogText);
					sequence = 0;
					
				}
				return false;
			}
		});
    	
    	// Same as the man overlay, with its own line of text.
    	womanOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					isSwipeAvailable = false;

					dialogText.setVisibility(ImageView.VISIBLE);
					dialog.setVisibility(ImageView.VISIBLE);
					next.setVisibility(ImageView.VISIBLE);
					Util.writeText(TopFloorSlide.this, "I wonder who she is...", "", dialogText);
					sequence = 0;
				}
				return false;
			}
		});
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // determine to turn on or not transition animations
        Util.determinTransition(TopFloorSlide.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer drops any pending door stage, so nothing is posted to views of a
        // destroyed activity. A cancelled Timer cannot schedule again, which is fine because the
        // activity is ending.
        timer.cancel();
    }
	
	/**
	 * Touches that overlays leave unconsumed reach here. They are fed to the gesture detector only
	 * while input is allowed, so flings are ignored during dialogs and door sequences.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (isSwipeAvailable) {		
			return gestureDetector.onTouchEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * Menu opens the Items inventory only when input is allowed. Back opens Quit even during a
	 * sequence. Power is left unconsumed, and other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(TopFloorSlide.this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
			startActivity(intent);
			
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(TopFloorSlide.this, Quit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {			
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	/*******************************************************
	 * Gesture methods
	 */
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	/**
	 * Thresholds are in pixels and pixels per second. Example: a fling from y=800 to y=600 with 40
	 * px sideways drift at 900 px/s passes as upward, since 200 > 120, 900 > 200 and 40 <= 250.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Door state lives only in this instance and starts closed again if the activity is recreated.
	 */
	boolean isLeftDoorOpen = false;

	/**
	 * A Handler built without a Looper binds to the constructing thread, here the main thread,
	 * which is where posted door stages run.
	 */
	Handler handler = new Handler();
	Timer timer = new Timer();

	boolean isRightDoorOpen = false;
	
	/**
	 * The upward test comes first, so a fling passing both the upward and a sideways test counts
	 * as upward. Horizontal flings only navigate once the matching door is open, and any exception
	 * leaves the fling ignored. It always returns false.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {				
				if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY && Math.abs(e1.getX() - e2.getX()) <= SWIPE_MAX_OFF_PATH) {
					// bottom to top swipe
					dialogText.setVisibility(ImageView.INVISIBLE);
					dialog.setVisibility(ImageView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
					Intent intent = new Intent(TopFloorSlide.this, Floor4Slide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection = 4;
					// Finger moving left (e1.x > e2.x) leads to the right room.
					startActivity(intent);
		        } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
		        	// right to left swipe
		        	if (isRightDoorOpen) {
						dialogText.setVisibility(ImageView.INVISIBLE);
						dialog.setVisibility(ImageView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);
						Intent intent = new Intent(TopFloorSlide.this, RightRoomSlide.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Flags.currentDirection = 1;
						startActivity(intent);
		        	}
		        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
					if (isLeftDoorOpen) {
						dialogText.setVisibility(ImageView.INVISIBLE);
						dialog.setVisibility(ImageView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);
						Intent intent = new Intent(TopFloorSlide.this, LeftRoomSlide.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Flags.currentDirection = 2;
						startActivity(intent);
					}
				}
			} catch (Exception e) {
			}
			return false;
		}
	}
	
	/*
	 * Animation Starter classes
	 */
	class Starter1 implements Runnable {
		@Override
		public void run() {
			// Posted through leftDoorOverlay after its background is replaced, so the flame
			// animation starts on the newly set drawable.
			leftFlameAnimation.start();
		}
	}
	
	/**
	 * Runnable for the right door, posted the same way through rightDoorOverlay.
	 */
	class Starter2 implements Runnable {
		@Override
		public void run() {
			rightFlameAnimation.start();
		}
	}
	
	/**
	 * Runnable that starts the arrow animation, posted from onCreate once the view is attached.
	 */
	class NextStarter implements Runnable {
		@Override
		public void run() {
			nextFrameAnimation.start();
		}
	}
}
