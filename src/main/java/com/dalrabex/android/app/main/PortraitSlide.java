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

/**
 * Slide with two portraits, a burning fire and a dialog box. A key is found behind the male
 * portrait, and the wooden sword can be lit in the fire.
 */
public class PortraitSlide extends Activity{
	
	private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
	/**
	 * Dialog step. The male portrait moves it from 0 to 1, and dialog taps move it from 1 to 2 and
	 * from 2 to 3. At any other value the next dialog tap closes the dialog.
	 */
	int sequence = 0;
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	
	ImageView key;
	ImageView dialog;
	ImageView fireyWoodenSwordItem;
	ImageView instructions4;
	TextView dialogText;
	/**
	 * False while the dialog is open. It blocks portrait and fire taps, swipes and the menu key.
	 */
	boolean isSwipeAvailable = true;
	
	ImageView malePortrait, femalePortrait;
	
	AnimationDrawable flameAnimation;
	
	// next button
	AnimationDrawable nextFrameAnimation;
	ImageView next;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Determining wether flag saved is for slides or cut scenes.
		Util.determinTransition(this);
		// Android requires this before setContentView and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.portrait_slide);

		// Setting burning fire around the portraits.
		ImageView flames = (ImageView) findViewById(R.id.flames);
		flames.setBackgroundResource(R.anim.flames_animation);
		flameAnimation = (AnimationDrawable) flames.getBackground();
		// Started through post so it runs once the view is attached to the window. Started
		// directly in onCreate, the animation may not play.
		flames.post(new Starter());

		fireyWoodenSwordItem = (ImageView) findViewById(R.id.firey_wooden_sword_item);		
		fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
		
		instructions4 = (ImageView) findViewById(R.id.instructions_4);		
		instructions4.setVisibility(View.INVISIBLE);
		
		malePortrait = (ImageView) findViewById(R.id.male_portrait);		
		femalePortrait = (ImageView) findViewById(R.id.female_portrait);

		// This is the key.
		key = (ImageView) findViewById(R.id.key);		
		key.setVisibility(View.INVISIBLE);
		
		// Eventually to display dialogs and keys
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		
		// Setting the 'next' button area
		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());
		
		// text color
		dialogText.setTextColor(Color.CYAN);
		
		// this is the sprite of the dialog text.
		dialog.setBackgroundResource(R.drawable.my_dialog);
		
		// dialogText components are invisible as dialogText has no text
	    dialogText.setVisibility(View.INVISIBLE);
	    dialog.setVisibility(View.INVISIBLE);
	    next.setVisibility(View.INVISIBLE);
		
		// Listener for the portrait: it paces thru the preset dialogs
		malePortrait.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					// Ignored while a dialog is open, so repeated taps don't restart the text.
					if (isSwipeAvailable) {
						isSwipeAvailable = false;
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						
						Util.writeText(PortraitSlide.this, "This guy looks... important!", "", 
								dialogText);
						// Only this portrait advances the step, so the key lines are reached
						// through him alone. After the female line the step is unchanged, so from
						// 0 the next dialog tap just closes the dialog.
						sequence++;
					}
				// Returning false leaves the touch unconsumed, so it can still reach the
				// activity's onTouchEvent.
				return false;
			}
		});
		
		
		// Listener for the portrait: it paces thru the preset dialogs
		femalePortrait.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					if (isSwipeAvailable) {
						isSwipeAvailable = false;
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						
						Util.writeText(PortraitSlide.this, "Who is she?... What is this place?", "", 
								dialogText);
					}
				return false;
			}
		});
		
		// Listener for the 'next' button
		dialog.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap while text is still being written sets cutTextRunning and does not advance
				// the step.
				if (!Flags.isTextRunning) {
					if (sequence == 1) {
						isSwipeAvailable = false;
					Util.writeText(PortraitSlide.this, 
							"There's something behind this portrait!!", "", dialogText);
					sequence++;
					} else if (sequence == 2) {
						isSwipeAvailable = false;
						Flags.level = 1;
						// Write the text
						Util.writeText(PortraitSlide.this, "A key!!!", "", 
								dialogText);
						// Make the 'key' visible 
						key.setVisibility(View.VISIBLE);
						// Play sound of discovery!
						MediaPlayer itemMediaPlayer = 
							MediaPlayer.create(PortraitSlide.this, R.raw.stinger_1);
						if (itemMediaPlayer != null) {
							itemMediaPlayer.setLooping(false); // Play once
							itemMediaPlayer.start();
						}
						Util.releaseMp(itemMediaPlayer);
						
						// set up the animation
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(PortraitSlide.this,
					            android.R.anim.fade_out);
						
						// differentiate first random item opening
						if (Flags.gotFirstItem) {
							// The fade lasts 3000 ms once a first item was already taken, and 1000
							// ms for the first item.
							fadeOutAnimation.setDuration(3000);
						} else {
							fadeOutAnimation.setDuration(1000);
						}
					    // The attached fade keeps the key drawn while it runs, so it fades out and
					    // then stays hidden.
					    key.setAnimation(fadeOutAnimation);
						key.setVisibility(View.INVISIBLE);
						
						// Add the item
						Util.addItem(R.drawable.trapdoor_key);
						
						// instruction on screen if first random item
						fadeOutAnimation.setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// The instruction shows only for the first item ever picked up.
								// The flag is set after the check so this item counts.
								if (!Flags.gotFirstItem) {
									Util.showThenHideInstruction(instructions4, 
											PortraitSlide.this);
								}
								Flags.gotFirstItem = true;
							}
						});
						
						// At step 3 the next tap falls to the else branch and closes the dialog.
						sequence++;
					} else {
						// Closing the dialog is the only place in this listener that re-enables
						// swipes and portrait taps.
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						isSwipeAvailable = true;
					}
				} else {
					Flags.cutTextRunning = true;
				}
				return false;
			}
		});
		
		// Listener for the fire: if the wooden sword is selected, it is set on fire!
	    View.OnTouchListener flamesListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The fire reacts only while no dialog is open.
				if (isSwipeAvailable) {
					// If wooden sword selected....
					if (Util.selectedItem == R.drawable.wooden_sword_item) {
						isSwipeAvailable = false;
						
						// Show the dialog
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						
						// Play sound of discovery!
						MediaPlayer itemMediaPlayer = 
							MediaPlayer.create(PortraitSlide.this, R.raw.stinger_1);
						if (itemMediaPlayer != null) {
							itemMediaPlayer.setLooping(false); // Play once
							itemMediaPlayer.start();
						}
						Util.releaseMp(itemMediaPlayer);
						
						// Write the text.
						Util.writeText(PortraitSlide.this, "Yeah.... Of course!!", "", 
								dialogText);
						// Make the 'Firey Wooden Sword' visible 
						fireyWoodenSwordItem.setVisibility(View.VISIBLE);
						// Make the 'Firey Wooden Sword' disappear and replace the 'wooden sword item'
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(PortraitSlide.this,
					            android.R.anim.fade_out);
					    fadeOutAnimation.setDuration(3000);
					    
					    fireyWoodenSwordItem.setAnimation(fadeOutAnimation);
					    fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
					    
					    // Swaps the wooden sword in the inventory for the fiery one.
					    Util.replaceItem(R.drawable.wooden_sword_item, R.drawable.firey_wooden_sword_item);
					    
					    // avoid the sword to be used on any following clicks on fire.
						Util.selectedItem = 0;
					} else if (Flags.level == 3) {
						Util.showThenHideInstruction(instructions4, 
								PortraitSlide.this);
					}
				}
				return false;
			}
		};
		
		flames.setOnTouchListener(flamesListener);

	}
	
	/**
	 * Slides are opened with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings back an existing
	 * instance without calling onCreate, so the transition check is repeated here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Determining wether flag saved is for slides or cut scenes.
		Util.determinTransition(this);
	}
		
	class NextStarter implements Runnable {
		@Override
		public void run() {
			nextFrameAnimation.start();
		}
	}
	
	class Starter implements Runnable {
		@Override
		public void run() {
			flameAnimation.start();
		}
	}
	
	// Swipe gestures move between slides while swiping is allowed
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Swipes between slides are off while a dialog is open.
		if (isSwipeAvailable) {
			return gestureDetector.onTouchEvent(event);
		}
		
    	return false;
    }
	
	 class MyGestureDetector extends SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            // Any exception during the fling check is swallowed and the fling is ignored.
	            try {
	                // A fling that drifts more than 250 px vertically is ignored. For example,
	                // start at x=400 and end at x=250: 150 > 120, so with |velocityX| over 200 it
	                // counts as right-to-left.
	                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                {
	                	// do nothing
	                }
	                // right to left swipe
	                else if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	// Making sure next button does not appear on other images
	                	dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						
	                	Intent intent = new Intent(PortraitSlide.this, PrisonerSlide.class);
	                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	// 1 marks a right-to-left move, to PrisonerSlide. The left-to-right move
	                	// to ThreeArmorsSlide sets 2.
	                	Flags.currentDirection = 1;
	                	startActivity(intent);
	                }  
	                // left to right swipe
	                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	// Making sure next button does not appear on other images
	                	dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						
	                	Intent intent = new Intent(PortraitSlide.this, ThreeArmorsSlide.class);		                	
	                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	Flags.currentDirection = 2;
	                	startActivity(intent);
	                }
	            } catch (Exception e) {
	                // nothing
	            }
	            // Returning false reports the fling as unconsumed.
	            return false;
	        }
	    }
	 
	// Menu opens the Items panel while swiping is allowed; back opens the Quit screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Menu opens the Items panel only when no dialog is open. Back always opens Quit.
	    if (isSwipeAvailable) {
	    
		    if (keyCode == KeyEvent.KEYCODE_MENU) {
		    	Intent intent = new Intent(PortraitSlide.this, Items.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    startActivity(intent);
			    return true;
		    } 
	    } 
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent(PortraitSlide.this, Quit.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    startActivity(intent);
		    return true;
	    }
	    // Returning false leaves the power key to the system.
	    if (keyCode == KeyEvent.KEYCODE_POWER) {
    		// The power key is not handled here.
    		return false;
	    } 
	    return super.onKeyDown(keyCode, event);
    }
	
}
