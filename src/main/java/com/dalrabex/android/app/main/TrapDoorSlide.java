/*
 * Runs one scene of a point-and-click game: a trap door flanked by two animated flames and a
 * wooden sword on the floor. onCreate binds the views, starts the looping animations and attaches
 * touch listeners that open a dialog, play sounds and change the inventory through Util. The flag
 * isSwipeAvailable is shared by every listener, swipe and key handler: it is false while the
 * dialog is open and blocks other input. The field sequence picks what the next dialog tap does.
 * Global state in Flags.level and Util.selectedItem decides which branch runs. A leftward fling
 * leads to ThreeArmorsSlide, the menu key to Items and the back key to Quit.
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class TrapDoorSlide extends Activity {

	/**
	 * Fling limits, compared against MotionEvent pixel coordinates and the pixels-per-second
	 * velocities that GestureDetector reports.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Gets fed only from onTouchEvent below, and passes flings to MyGestureDetector.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	/**
	 * False while the dialog is showing. Only the dialog listener's closing branch sets it back to
	 * true, so every scene tap, fling and menu key is ignored until the player taps through the
	 * dialog.
	 */
	boolean isSwipeAvailable = true;
	boolean isTrapDoorTouchable = true;
	
	MediaPlayer lockedDoor;
	MediaPlayer unlockedDoor;
	
	boolean hasGotWoodenSword = false;
	
	AnimationDrawable flameAnimation;
	AnimationDrawable flameAnimation2;
	AnimationDrawable nextFrameAnimation;
	
	ImageView woodenSwordItem;
	ImageView fireyWoodenSwordItem;
	ImageView ladderItem;
	ImageView woodenSword;
	ImageView trapDoorKey;
	ImageView background;
	ImageView dialog;
	ImageView trapDoorOverlay;
	ImageView instructions4;
	
	TextView dialogText;
	
	ImageView next;
	
	/**
	 * Dialog step run by the next dialog tap: 1 is the locked message, 2 tries the key, 3 unlocks,
	 * 5 shows the ladder. Any other value, 0 and 4 included, closes the dialog. Example without
	 * the key at level 1: overlay tap sets 1, then a tap writes the locked text and sets 2, and
	 * since no key is selected the next tap closes.
	 */
	int sequence = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	               WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.trap_door_slide);

		ladderItem = (ImageView) findViewById(R.id.ladder_item);
		ladderItem.setVisibility(View.INVISIBLE);
		
		ImageView flames1 = (ImageView) findViewById(R.id.flames_1);
		flames1.setBackgroundResource(R.anim.flames_animation);
        flameAnimation = (AnimationDrawable) flames1.getBackground();
        // An AnimationDrawable started during onCreate may not run because the view is not
        // attached yet. Posting defers start() until the view's message queue runs it, which is
        // why all three animations use Runnables.
        flames1.post(new Starter1());
        
        instructions4 = (ImageView) findViewById(R.id.instructions_4);
		instructions4.setVisibility(View.INVISIBLE);
		
		trapDoorOverlay = (ImageView) findViewById(R.id.trap_door_overlay);
		trapDoorKey = (ImageView) findViewById(R.id.key);
		background = (ImageView) findViewById(R.id.imageView1);
		woodenSword = (ImageView) findViewById(R.id.wooden_sword);
		
		woodenSwordItem = (ImageView) findViewById(R.id.wooden_sword_item);
		woodenSwordItem.setVisibility(View.INVISIBLE);
		
		trapDoorKey.setVisibility(View.INVISIBLE);
		
		ImageView flames2 = (ImageView) findViewById(R.id.flames_2);
		flames2.setBackgroundResource(R.anim.flames_animation);
        flameAnimation2 = (AnimationDrawable) flames2.getBackground();
        flames2.post(new Starter2());
        
        fireyWoodenSwordItem = (ImageView) findViewById(R.id.firey_wooden_sword_item);
		fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
		
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		
		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
        next.post(new NextStarter());
		
		dialogText.setTextColor(Color.CYAN);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		
		
		// MediaPlayer.create returns null when the resource cannot be prepared, so every use of a
		// player is null-guarded.
		lockedDoor = MediaPlayer.create(this, R.raw.locked_door);
		if(lockedDoor != null)
			lockedDoor.setLooping(false);
		
		unlockedDoor = MediaPlayer.create(this, R.raw.door_open);
		if(unlockedDoor != null)
			unlockedDoor.setLooping(false);
		
		// Shared by both flames. Touching a flame with the wooden sword selected turns it into the
		// fiery sword. With any other selection at level 3, it only flashes the instruction image.
		// Returning false leaves the event unconsumed.
		OnTouchListener flamesListener = new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(isSwipeAvailable){
					if(Util.selectedItem == R.drawable.wooden_sword_item){
						isSwipeAvailable = false;
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						
						MediaPlayer itemMediaPlayer = MediaPlayer.create(TrapDoorSlide.this, R.raw.stinger_1);
						if(itemMediaPlayer != null){
							itemMediaPlayer.setLooping(false);
							itemMediaPlayer.start();
						}
						Util.releaseMp(itemMediaPlayer);
						
						
						Util.writeText(TrapDoorSlide.this, "Yeah.... Of course!!",  "", dialogText);
						
						fireyWoodenSwordItem.setVisibility(View.VISIBLE);
						
						// Attaches a 3000 ms fade-out and then hides the view, so the item ends up
						// invisible. The same pattern is used for every item pickup below.
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(TrapDoorSlide.this, android.R.anim.fade_out);
						fadeOutAnimation.setDuration(3000);
						fireyWoodenSwordItem.setAnimation(fadeOutAnimation);
						fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
						
						// Swaps the item in the inventory and clears the selection. Setting
						// sequence to 0 makes the next dialog tap close the dialog.
						Util.replaceItem(R.drawable.wooden_sword_item, R.drawable.firey_wooden_sword_item);
						
						Util.selectedItem = 0;
						
						sequence = 0;
					}else{
						if(Flags.level == 3){
							Util.showThenHideInstruction(instructions4, TrapDoorSlide.this);
						}
					}
				}
				return false;
			}
		};
		
		flames1.setOnTouchListener(flamesListener);
		flames2.setOnTouchListener(flamesListener);
		
		woodenSword.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(isSwipeAvailable){
					isSwipeAvailable = false;
					dialogText.setVisibility(View.VISIBLE);
					dialog.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					
					MediaPlayer itemMediaPlayer = MediaPlayer.create(TrapDoorSlide.this, R.raw.stinger_1);
					if(itemMediaPlayer != null){
						itemMediaPlayer.setLooping(false);
						itemMediaPlayer.start();
					}
					Util.releaseMp(itemMediaPlayer);
					
					
					Util.writeText(TrapDoorSlide.this, "A wooden sword!!.. This might be helpful.",  "", dialogText);
					
					woodenSword.setVisibility(View.INVISIBLE);
					woodenSwordItem.setVisibility(View.VISIBLE);
					
					Animation fadeOutAnimation = AnimationUtils.loadAnimation(TrapDoorSlide.this, android.R.anim.fade_out);
					// The first item ever picked up fades in 1000 ms and then triggers the
					// instruction flash in onAnimationEnd. Later pickups fade in 3000 ms with no
					// flash, because gotFirstItem is set true after the first end.
					if(Flags.gotFirstItem){
						fadeOutAnimation.setDuration(3000);
					}else{
						fadeOutAnimation.setDuration(1000);
					}
					woodenSwordItem.setAnimation(fadeOutAnimation);
					woodenSwordItem.setVisibility(View.INVISIBLE);
					
					Util.addItem(R.drawable.wooden_sword_item);
					
					fadeOutAnimation.setAnimationListener(new AnimationListener() {
						
						public void onAnimationStart(Animation animation) {}
						
						public void onAnimationRepeat(Animation animation) {}
						
						public void onAnimationEnd(Animation animation) {
							if(!Flags.gotFirstItem){
								Util.showThenHideInstruction(instructions4, TrapDoorSlide.this);
							}
							Flags.gotFirstItem = true;
						}
					});
					
					sequence = 0;
				}
				return false;
			}
		});
		
		// Below level 3 the door is closed and a tap only opens the dialog. The text itself is
		// written on the first dialog tap. From level 3 on, the tap moves to LadderSlide after
		// setting Flags.currentDirection to 4.
		trapDoorOverlay.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(isSwipeAvailable){
					if(Flags.level<3){
						isSwipeAvailable = false;
						isTrapDoorTouchable = false;
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						// Without the key selected, the locked sound is recreated and played, and
						// the dialog goes to step 1. With the key selected it goes to step 2, and
						// no sound plays.
						if(Util.selectedItem != R.drawable.trapdoor_key){
							if(lockedDoor != null)
								lockedDoor.release();
							lockedDoor = MediaPlayer.create(TrapDoorSlide.this, R.raw.locked_door);
							if(lockedDoor != null){
								lockedDoor.setLooping(false);
								lockedDoor.start();
							}
							Util.releaseMp(lockedDoor);
							sequence = 1;
						}else{
							sequence = 2;
						}
					}else{
						Intent intent = new Intent(TrapDoorSlide.this, LadderSlide.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Flags.currentDirection = 4;
						startActivity(intent);
					}
				}
				return false;
			}
		});
		
		// Each tap on the dialog advances the current dialog sequence
		dialog.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// While Util is still writing text, a tap only sets Flags.cutTextRunning and does
				// not change sequence, so no step is skipped mid-message.
				if(!Flags.isTextRunning){
					if(sequence==1){
						isSwipeAvailable = false;
						Util.writeText(TrapDoorSlide.this, "It's locked!!",  "", dialogText);
						if(Flags.level == 1 || Flags.level == 2){
							sequence++;
						}else{
							sequence = 0;
						}
					}else if(sequence == 2 && Util.selectedItem == R.drawable.trapdoor_key){
						isSwipeAvailable = false;
						Util.writeText(TrapDoorSlide.this, "Let me try this key!!",  "", dialogText);
						sequence++;
					}else if(sequence == 3){
						isSwipeAvailable = false;
						if(unlockedDoor != null){
							unlockedDoor.start();
						}
						Util.releaseMp(unlockedDoor);
						
						background.setImageResource(R.drawable.trap_door_scene_2);
						Util.writeText(TrapDoorSlide.this, "It worked!!",  "", dialogText);
						trapDoorKey.setVisibility(View.VISIBLE);
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(TrapDoorSlide.this, android.R.anim.fade_out);
						fadeOutAnimation.setDuration(3000);
						trapDoorKey.setAnimation(fadeOutAnimation);
						trapDoorKey.setVisibility(View.INVISIBLE);
						
						// Raising the level to 3 changes later overlay taps into the LadderSlide
						// move and enables the flame instruction. The key is then removed from the
						// inventory and the selection cleared.
						Flags.level = 3;
						
						Util.removeItem(R.drawable.trapdoor_key);
						
						Util.selectedItem = 0;
						
						sequence++;
					}else if(sequence == 5){
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						Util.writeText(TrapDoorSlide.this, "I guess I wont be needing this room anymore!!",  "", dialogText);
						background.setImageResource(R.drawable.trap_door_scene_3);
						MediaPlayer itemMediaPlayer = MediaPlayer.create(TrapDoorSlide.this, R.raw.stinger_1);
						if(itemMediaPlayer != null){
							itemMediaPlayer.setLooping(false);
							itemMediaPlayer.start();
						}
						Util.releaseMp(itemMediaPlayer);
						
						ladderItem.setVisibility(View.VISIBLE);
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(TrapDoorSlide.this, android.R.anim.fade_out);
						fadeOutAnimation.setDuration(3000);
						ladderItem.setAnimation(fadeOutAnimation);
						ladderItem.setVisibility(View.INVISIBLE);
			
						Util.addItem(R.drawable.ladder_item);
						
						sequence++;
					}else{
						// Closing branch: resets the step, hides the dialog and re-enables input.
						sequence = 0;
						isSwipeAvailable = true;
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						isTrapDoorTouchable = true;
					}
				}else{
					Flags.cutTextRunning = true;
				}
				return false;
			}
		});
		
	}
	
	class NextStarter implements Runnable {
		
        public void run() {
        	nextFrameAnimation.start();
        }
    }
	
	class Starter1 implements Runnable {
		
        public void run() {
            flameAnimation.start();
        }
    }
    
    class Starter2 implements Runnable {
		
        public void run() {
            flameAnimation2.start();
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Util.determinTransition(this);
    	// At level 15 this replaces the overlay listener for the rest of this activity's life. It
    	// also runs right after onCreate, so a fresh start at level 15 gets it too. One tap moves
    	// the level to 16 and opens the dialog at step 5. After that the listener does nothing,
    	// since the level is no longer 15.
    	if(Flags.level == 15){
    		trapDoorOverlay.setOnTouchListener(new OnTouchListener() {
    			
    			public boolean onTouch(View v, MotionEvent event) {
    				if(isSwipeAvailable){
    					if(Flags.level == 15){
    						isSwipeAvailable = false;
    						dialogText.setVisibility(View.VISIBLE);
    						dialog.setVisibility(View.VISIBLE);
    						next.setVisibility(View.VISIBLE);
    						Flags.level = 16;
    						sequence = 5;
    					}
    				}
    				return false;
    			}
    		});
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Frees the door sounds that no tap has played; releasing a freed one again is harmless.
    	if(unlockedDoor != null)
    		unlockedDoor.release();
    	if(lockedDoor != null)
    		lockedDoor.release();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Touches that no view consumed reach here. They feed the gesture detector only while no
       // dialog is open.
       if(isSwipeAvailable){
    	   if (gestureDetector.onTouchEvent(event))
    		   return true;
       }
       return false;
    }
	
	
	class MyGestureDetector extends SimpleOnGestureListener {
		
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception thrown while reading the events is caught and ignored. The method
            // returns false on every path, even after starting an activity.
            try {
                // A fling that drifts more than 250 px vertically is not a horizontal swipe.
                // Example: from (400,300) to (250,320), dy is 20 and dx is 150, which is over 120.
                // With a horizontal speed above 200 px/s that opens ThreeArmorsSlide.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	Intent intent = new Intent(TrapDoorSlide.this, ThreeArmorsSlide.class);
                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                	Flags.currentDirection = 1;
                	startActivity(intent);
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                	
                }
            } catch (Exception e) {
            }
            return false;
        }

    }
	
	/**
	 * The menu key opens Items only when no dialog is open, while back opens Quit at any time. The
	 * power key returns false without calling super. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU){
			handled = true;
			Intent intent = new Intent(this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			handled = true;
			Intent intent = new Intent(this, Quit.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}else if(keyCode == KeyEvent.KEYCODE_POWER){
			return handled;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
}
