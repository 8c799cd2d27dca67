/*
 * Shows a full-screen nest scene in which touching the overlay opens a dialog, and each later
 * touch on the dialog advances a numbered script that reveals items, adds them to the inventory
 * through Util.addItem and plays stingers. The int sequence holds the script step, and two
 * booleans gate input. isSwipeAvailable blocks flings, the menu key and new dialogs while the
 * script runs, and dialogClickable freezes the dialog during the nest animation. Reaching step 7
 * sets Flags.level to 18, which stops the overlay from opening the dialog again. An upward fling
 * outside the dialog opens CellSlide, the back key opens Quit, and the shared looping soundtrack
 * is held in PrisonerSlide's static field and replaced here on create.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class NestSlide extends Activity {
	
	ImageView fullNestA;
	ImageView fullNestB;
	ImageView fullNestC;
	ImageView ringItem;
	ImageView finalKeyItem;
	ImageView lighterItem;
	ImageView idCardItem;
	ImageView nestOverlay;
	ImageView background;
	ImageView dialog;
	TextView dialogText;
	/**
	 * Current script step. It is 0 when no dialog is shown, and the overlay touch sets it to 1.
	 * Each dialog touch handled by cases 1 to 8 adds one, and the touch that finds it at 9 falls
	 * to the default branch, which closes the dialog and sets it back to 0.
	 */
	int sequence = 0;
	ImageView next;
	/**
	 * Frame animation of the arrow shown beside the dialog; it is started from NextStarter rather
	 * than directly in onCreate.
	 */
	AnimationDrawable nextFrameAnimation;
    private GestureDetector gestureDetector;
    /**
     * Fling thresholds used by MyGestureDetector, in pixels and pixels per second: more than 120
     * of vertical travel, no more than 250 of sideways drift and more than 200 of vertical speed.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    /**
     * True only while no dialog script is running; while it is false, flings, the menu key and the
     * overlay touch are all ignored.
     */
    boolean isSwipeAvailable = true;
    /**
     * Cleared at step 7 and set again only when the first nest slide ends, so dialog touches
     * during that 3000 ms animation do nothing.
     */
    boolean dialogClickable = true;
    MediaPlayer stinger;
    ImageView fullNest;
    ImageView instructions6;
    ImageView holdingCard;
    
    
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Util.determinTransition(this);
		
		// The previous scene's soundtrack is stopped and released before the shared static field
		// is pointed at a new player, so only one soundtrack plays; MediaPlayer.create can return
		// null, hence the checks on both sides.
		if(PrisonerSlide.soundtrack != null){
			PrisonerSlide.soundtrack.stop();
			PrisonerSlide.soundtrack.release();
		}
		
		PrisonerSlide.soundtrack = MediaPlayer.create(this,R.raw.soundtrack_2);
		
	 	if(PrisonerSlide.soundtrack!=null) {
			PrisonerSlide.soundtrack.setLooping(true);
    		PrisonerSlide.soundtrack.start();
			
		}
		
		//Setting non-title view for window here
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Setting fullscreen mode here
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // setContentView comes after requestWindowFeature because Android requires window features
        // to be requested before content is added.
        setContentView(R.layout.nest_slide);
        
        // Every item, nest image, instruction and dialog part starts hidden; the touch script
        // below makes each one visible at its step.
        instructions6 = (ImageView)findViewById(R.id.instructions_6);
		instructions6.setVisibility(View.INVISIBLE);
        
        fullNestA = (ImageView)findViewById(R.id.full_nest_a);
        fullNestA.setVisibility(View.INVISIBLE);
        fullNestB = (ImageView)findViewById(R.id.full_nest_b);
        fullNestB.setVisibility(View.INVISIBLE);
        fullNestC = (ImageView)findViewById(R.id.full_nest_c);
        fullNestC.setVisibility(View.INVISIBLE);
        
        holdingCard = (ImageView)findViewById(R.id.holding_card);
		holdingCard.setVisibility(View.INVISIBLE);
        
        ringItem = (ImageView)findViewById(R.id.ring_item);
        ringItem.setVisibility(View.INVISIBLE);
        
        finalKeyItem = (ImageView)findViewById(R.id.final_key_item);
        finalKeyItem.setVisibility(View.INVISIBLE);
        
        lighterItem = (ImageView)findViewById(R.id.lighter_item);
        lighterItem.setVisibility(View.INVISIBLE);
        
        idCardItem = (ImageView)findViewById(R.id.id_card_item);
        idCardItem.setVisibility(View.INVISIBLE);
        
        nestOverlay = (ImageView)findViewById(R.id.nest_overlay);
        
        
        background = (ImageView)findViewById(R.id.background);
        
        
        dialog = (ImageView)findViewById(R.id.dialog_1);
        dialogText = (TextView)findViewById(R.id.text_1);
        dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		sequence = 0;
		
		

		next = (ImageView)findViewById(R.id.next);
        next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable)next.getBackground();
		
		// Starting the AnimationDrawable is posted to the arrow view's queue so it runs once the
		// view is attached; starting it directly in onCreate can leave it stuck on its first
		// frame.
		next.post(new NextStarter());
		
		
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
        
        // Gesture detection
        gestureDetector = new GestureDetector(new MyGestureDetector());
        
        
        
        dialog.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Touches do nothing while dialogClickable is false. While Flags.isTextRunning is
				// set, a touch only sets Flags.cutTextRunning and the step does not advance.
				if (dialogClickable) {
					if(!Flags.isTextRunning) {
						// Each case writes its line, updates what is shown and adds one to
						// sequence, so one touch moves one step. Cases 1, 2, 3 and 5 share a
						// pattern: reveal an item, play stinger_1, fade the item out and add it to
						// the items.
						switch (sequence) {
						
						case 1: 
					
							isSwipeAvailable=false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(NestSlide.this,"The scarab ring!!","",dialogText);
							
							// The item drawn inside the nest is hidden and the larger item view is
							// shown in its place.
							ImageView ring = (ImageView)findViewById(R.id.ring_nest);
							ring.setVisibility(View.INVISIBLE);
							ringItem.setVisibility(View.VISIBLE);
							
							//Show the item animation, and play a stinger
				        		
				        		
		        			MediaPlayer itemMediaPlayer = MediaPlayer.create(NestSlide.this,R.raw.stinger_1);
		        			if(itemMediaPlayer!=null) {
		        				itemMediaPlayer.setLooping(false);
		        				itemMediaPlayer.start();
		        			}
			    		        		
		        			Util.releaseMp(itemMediaPlayer);
			    		        		
			    		        		
		        			// The item view is given a 3000 ms fade-out and marked invisible
		        			// straight away; the pending animation still draws it while it fades,
		        			// and it stays hidden when the fade ends.
		        			Animation fadeOutAnimation = AnimationUtils.loadAnimation(NestSlide.this, android.R.anim.fade_out);
		        			fadeOutAnimation.setDuration(3000);
			    				      
							ringItem.setAnimation(fadeOutAnimation);
							ringItem.setVisibility(View.INVISIBLE);
							
							//Add ring to items
							Util.addItem(R.drawable.ring_item);
			        		
							sequence++;
							break;
							
						case 2:
							isSwipeAvailable=false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(NestSlide.this,"A key... Wonder what this is for!!","",dialogText);
							
							ImageView key = (ImageView)findViewById(R.id.final_key_nest);
							key.setVisibility(View.INVISIBLE);
							finalKeyItem.setVisibility(View.VISIBLE);
							
							//Show the item animation, and play a stinger
				        		
				        		
		        			MediaPlayer itemMediaPlayer2 = MediaPlayer.create(NestSlide.this,R.raw.stinger_1);
		        			if(itemMediaPlayer2!=null) {
		        				itemMediaPlayer2.setLooping(false);
		        				itemMediaPlayer2.start();
		        			}
			    		        		
		        			Util.releaseMp(itemMediaPlayer2);
			    		        		
			    		        		
		        			Animation fadeOutAnimation2 = AnimationUtils.loadAnimation(NestSlide.this, android.R.anim.fade_out);
		        			fadeOutAnimation2.setDuration(3000);
			    				      
							finalKeyItem.setAnimation(fadeOutAnimation2);
							finalKeyItem.setVisibility(View.INVISIBLE);
							
							
							//Add key to items
							Util.addItem(R.drawable.final_key_item);
			        		
							sequence++;
							break;
							
						case 3:
							isSwipeAvailable=false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(NestSlide.this,"A lighter.... Looks new and very..... Familiar!!","",dialogText);
							
							ImageView lighter = (ImageView)findViewById(R.id.lighter_nest);
							lighter.setVisibility(View.INVISIBLE);
							lighterItem.setVisibility(View.VISIBLE);
							
							//Show the item animation, and play a stinger
				        		
				        		
		        			MediaPlayer itemMediaPlayer3 = MediaPlayer.create(NestSlide.this,R.raw.stinger_1);
		        			if(itemMediaPlayer3!=null) {
		        				itemMediaPlayer3.setLooping(false);
		        				itemMediaPlayer3.start();
		        			}
			    		        		
		        			Util.releaseMp(itemMediaPlayer3);
			    		        		
			    		        		
		        			Animation fadeOutAnimation3 = AnimationUtils.loadAnimation(NestSlide.this, android.R.anim.fade_out);
		        			fadeOutAnimation3.setDuration(3000);
			    				      
							lighterItem.setAnimation(fadeOutAnimation3);
							lighterItem.setVisibility(View.INVISIBLE);
							
							
							//Add lighter to items
							Util.addItem(R.drawable.lighter_item);
			        		
							sequence++;
							break;
							
						case 4:
							
							isSwipeAvailable=false;
							
							dialogText.setTextColor(Color.CYAN);
							
							dialog.setBackgroundResource(R.drawable.my_dialog);
							
							Util.writeText(NestSlide.this,"A wallet!!!!","",dialogText);
							
							// Unlike the other item steps, the wallet is only hidden from the
							// nest, with no item view, stinger or Util.addItem call.
							ImageView wallet = (ImageView)findViewById(R.id.wallet_nest);
							
							wallet.setVisibility(View.INVISIBLE);
							
							sequence++;
							break;
							
						case 5:
							isSwipeAvailable=false;
							dialogText.setTextColor(Color.CYAN);
							
							dialog.setBackgroundResource(R.drawable.my_dialog);
							
							Util.writeText(NestSlide.this,"There's an ID card...","",dialogText);
							
							idCardItem.setVisibility(View.VISIBLE);
							
							MediaPlayer itemMediaPlayer4 = MediaPlayer.create(NestSlide.this,R.raw.stinger_1);
		        			if(itemMediaPlayer4!=null) {
		        				itemMediaPlayer4.setLooping(false);
		        				itemMediaPlayer4.start();
		        			}
			    		        		
		        			Util.releaseMp(itemMediaPlayer4);
			    		        		
			    		        		
		        			Animation fadeOutAnimation4 = AnimationUtils.loadAnimation(NestSlide.this, android.R.anim.fade_out);
		        			fadeOutAnimation4.setDuration(3000);
			    				      
							idCardItem.setAnimation(fadeOutAnimation4);
							idCardItem.setVisibility(View.INVISIBLE);
							
							
							// The holding-card image stays up through steps 6 to 8 and is hidden
							// again in the default branch.
							holdingCard.setVisibility(View.VISIBLE);
							
							//Add ID card to items
							Util.addItem(R.drawable.id_card_item);
							
							sequence++;
							break;
				
						case 6:
							isSwipeAvailable=false;
							// The background hidden here is shown again only in the default branch
							// when the script ends.
							background.setVisibility(View.INVISIBLE);
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(NestSlide.this,"Could this be.....","",dialogText);
							
							sequence++;
							break;
							
						case 7:
							
							isSwipeAvailable=false;
							// Dialog touches are blocked until the first slide ends, so the next
							// step cannot start over the animation.
							dialogClickable = false;
							dialogText.setTextColor(Color.CYAN);
							
							
							fullNestA.setVisibility(View.VISIBLE);
							// One nest image slides out while a second slides in, both over 3000
							// ms.
							Animation aAnimation = AnimationUtils.loadAnimation(NestSlide.this, R.anim.slide_out_to_down_2);
							aAnimation.setDuration(3000);
							fullNestA.startAnimation(aAnimation);
        		            
							
							fullNestB.setVisibility(View.VISIBLE);
							Animation bAnimation = AnimationUtils.loadAnimation(NestSlide.this, R.anim.slide_in_to_down_2);
							bAnimation.setDuration(3000);
							fullNestB.startAnimation(bAnimation);
							
		        			MediaPlayer itemMediaPlayer5 = MediaPlayer.create(NestSlide.this,R.raw.stinger_2);
		        			if(itemMediaPlayer5!=null) {
		        				itemMediaPlayer5.setLooping(false);
		        				itemMediaPlayer5.start();
		        			}
		        			
		        			Util.releaseMp(itemMediaPlayer5);
		        			
			    		        		
		        			// When the outgoing slide ends, both sliding images give way to
		        			// fullNestC and dialog touches are allowed again.
		        			aAnimation.setAnimationListener(new Animation.AnimationListener(){

								@Override
								public void onAnimationStart(
										Animation animation) {
									
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
									
								}

								@Override
								public void onAnimationEnd(
										Animation animation) {
									
									
									fullNestC.setVisibility(View.VISIBLE);
									fullNestA.setVisibility(View.INVISIBLE);
									fullNestB.setVisibility(View.INVISIBLE);
									dialogClickable = true;
									
								}
		        				
		        			});
					
							dialog.setBackgroundResource(R.drawable.my_dialog);
							
							
							Util.writeText(NestSlide.this,"...... ME!!!","",dialogText);
							
							sequence++;
							// The overlay listener opens the dialog only while Flags.level is
							// below 18, so setting it here keeps the script from starting again
							// from the overlay.
							Flags.level = 18;
							break;
				
				
						case 8:
							
							isSwipeAvailable=false;
							dialogText.setTextColor(Color.CYAN);
							dialog.setBackgroundResource(R.drawable.my_dialog);
							Util.writeText(NestSlide.this,"...... it is....!!!","",dialogText);
							
							sequence++;
							break;
				
						// Reached when sequence is 9 after step 8. It shows instruction 6 through
						// Util, restores the background, hides the card and dialog, resets
						// sequence to 0 and re-enables flings and the menu key.
						default:
							Util.showThenHideInstruction(instructions6,NestSlide.this);
							background.setVisibility(View.VISIBLE);
							holdingCard.setVisibility(View.INVISIBLE);
							
							dialogText.setVisibility(View.INVISIBLE);
							dialog.setVisibility(View.INVISIBLE);
							next.setVisibility(View.INVISIBLE);
							sequence=0;
							isSwipeAvailable=true;
					
						}
					} 
					else {
						Flags.cutTextRunning = true;
					}
				}
				
				
				
				
				// The listener never reports the touch as handled.
				return false;
			}
		});
        
        nestOverlay.setOnTouchListener(new View.OnTouchListener() {
	
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	
	        	// The overlay opens the dialog only when no script is running and the level is
	        	// below 18. It moves sequence from 0 to 1, so the next dialog touch runs case 1.
	        	if(isSwipeAvailable) {
	        		
	        		//Disabling room to room nav while the dialog is on display.
	        		
	        		
	        		
	        			if(Flags.level<18){
	        		//Enabling dialog
	        				isSwipeAvailable=false;
						
	        				dialogText.setVisibility(View.VISIBLE);
	        				dialog.setVisibility(View.VISIBLE);
	        				next.setVisibility(View.VISIBLE);
						
	        				Util.writeText(NestSlide.this,"What do we have here!!","",dialogText);
						
	        				sequence++;
			        	
			        	
	        			}
		           	
	        		
	        	}
				
	        	
	
	        	return false;
	        }
	    });
        
        
        
	            
	     
        
    }
	
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception while reading the events, such as one from a null start event, is
            // swallowed, and the method returns false in every case.
            try {
                // Flings that drift more than 250 pixels sideways are rejected.
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) {
                	return false;
                }
                
                // Only upward flings pass. For example, a fling from y=800 to y=600 with 30 px of
                // drift and velocityY of -900 passes, since 200 > 120 and 900 > 200, and it opens
                // CellSlide. A downward fling gives a negative difference and never passes.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    dialogText.setVisibility(View.INVISIBLE);
    				dialog.setVisibility(View.INVISIBLE);
    				next.setVisibility(View.INVISIBLE);
        			Intent targetIntent = new Intent(NestSlide.this, CellSlide.class);
        			// REORDER_TO_FRONT brings an existing CellSlide instance forward instead of
        			// stacking a new one.
        			targetIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        			Flags.currentDirection = 4;
        		
        			NestSlide.this.startActivity(targetIntent);
                    
                    
                } 
            } catch (Exception e) {
                // nothing
            }
            return false;
        }
    }
	
	class NextStarter implements Runnable {
        public void run() {
        	// Runs on the UI thread through next.post, after the arrow view is attached.
        	nextFrameAnimation.start();
        }
    }
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	Util.determinTransition(this);
    	
    	// fullNestC, which is shown when step 7's animation ends, is hidden each time the activity
    	// comes back to the front.
    	fullNestC.setVisibility(View.INVISIBLE);
    	
    	
    	    	
    }
	
	
	
	@Override
    public boolean onTouchEvent(MotionEvent me)
    {
		// Touches reach the gesture detector only while isSwipeAvailable is true; this method sees
		// only touches that no view consumed.
		if(isSwipeAvailable)
			return gestureDetector.onTouchEvent(me);
		return false;
        
    }
	
//Called when a key is first pressed
		
		@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = false;
			// The menu key opens Items only while no script is running. Pressed during the script,
			// it fails this test, matches neither later key and goes to the superclass.
			if(isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
				
			
				Intent intent = new Intent(this, Items.class);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				//Open the menu
				this.startActivity(intent);
				result = true;
	            
				
	        }
	        
	        else if (keyCode == KeyEvent.KEYCODE_BACK) {
	           
				// The back key opens Quit whether or not a script is running.
				Intent intent = new Intent(this, Quit.class);
					
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					
					//Open the Quit Dialog
				this.startActivity(intent);
				result=true;
			}
			else if(keyCode == KeyEvent.KEYCODE_POWER){
				//do nothing	
			}
                   

            else
            	result = super.onKeyDown(keyCode, event);
            
            // A power key press returns false without reaching the superclass; the keys handled
            // above return true.
            return result;
	        
	    }
    
    
}
