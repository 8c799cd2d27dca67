/*
 * Drives a fullscreen screen with a door that stays locked, burns away, or leads onward, depending
 * on the selected item and Flags.level. A touch on the door overlay takes one of three paths. With
 * the lighter selected and level below 20 it plays a timed burn sequence. Otherwise, below 20, it
 * opens a short locked-door dialog, and at 20 or above it opens ExplosivesSlide. Dialog taps step
 * through the sequence counter, and isSwipeAvailable blocks arrow, fling and Menu navigation while
 * a dialog or the burn is on screen. Timed steps run on a Timer thread and are handed back to the
 * UI thread through the Handler.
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

public class Floor0Slide extends Activity {

	ImageView goUp;
	ImageView next;
	ImageView usedLighterItem;
	
	ImageView background;
	ImageView flames;
	ImageView doorOverlay;
	AnimationDrawable flameAnimation;
	AnimationDrawable nextFrameAnimation;
	AnimationDrawable doorAnimation;
	MediaPlayer stinger;
	/**
	 * Dialog step counter: at 0 the next dialog tap closes the dialog, while 1 and 2 select the
	 * two follow-up lines after the locked-door message.
	 */
	int sequence = 0;
	/**
	 * Cleared while a dialog or the burn sequence is showing; goUp, the door overlay, flings and
	 * the Menu key all check it, and only quitSequence sets it back to true.
	 */
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;
	
	//Aldianas
	ImageView dialog;
	TextView dialogText;

	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there even when
	 * posted from Timer callbacks.
	 */
	Handler handler = new Handler();
	/**
	 * One Timer thread runs both delayed burn steps; onDestroy cancels it.
	 */
	Timer t = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
    	Util.determinTransition(this);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.floor_0_slide);

		//IMAGES
		goUp = (ImageView) findViewById(R.id.go_up);
		usedLighterItem = (ImageView) findViewById(R.id.used_lighter_item);
		usedLighterItem.setVisibility(ImageView.INVISIBLE);
		background = (ImageView) findViewById(R.id.background);

		flames = (ImageView) findViewById(R.id.flames);
		flames.setBackgroundResource(R.anim.flames_animation);
		flameAnimation = (AnimationDrawable) flames.getBackground();
		// Starting the frame animation is posted rather than called directly, so it runs after the
		// view is set up instead of during onCreate.
		flames.post(new Starter());

		//DOOR OVERLAY
		doorOverlay = (ImageView) findViewById(R.id.door_overlay);

		//Aldianas
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		sequence = 0;

		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());

		// The dialog, its text and the next arrow start hidden, and they are shown and hidden as a
		// group throughout.
		dialogText.setVisibility(TextView.INVISIBLE);
		dialog.setVisibility(TextView.INVISIBLE);
		next.setVisibility(ImageView.INVISIBLE);		
		
		dialog.setOnTouchListener(new View.OnTouchListener() {
			
			// Returns to the idle state: the dialog is hidden, the counter goes back to 0 and
			// navigation is unblocked.
			void quitSequence(){

				dialogText.setVisibility(TextView.INVISIBLE);
				dialog.setVisibility(TextView.INVISIBLE);
				next.setVisibility(ImageView.INVISIBLE);
				sequence = 0;
				isSwipeAvailable = true;
			}
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// While Flags.isTextRunning is set, a tap sets Flags.cutTextRunning instead of
				// advancing, so the sequence only moves on once writing has stopped.
				if(!Flags.isTextRunning){
					// Trace after a locked-door touch: sequence is 1, so the first tap writes the
					// first line and moves to 2, the second tap writes the next line and moves to
					// 3, and the third falls to default and closes the dialog.
					switch (sequence){
					case 1:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(Floor0Slide.this, "Another locked door!!", "", dialogText);
						sequence++;
						break;
					case 2:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(Floor0Slide.this, "I'm so sick of them I wish I can burn them to ASHES!!", "", 
								dialogText);
						sequence++;
						break;
					default:
						quitSequence();
						break;
					}//Switch 
				}else
					Flags.cutTextRunning = true;
				
				return false;
			}

		});
		
		doorOverlay.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				
				if(isSwipeAvailable){
				
					// Burn path, taken at most once: it sets Flags.level to 20, and this test
					// requires a level below 20.
					if(Util.selectedItem == R.drawable.lighter_item  && Flags.level < 20){
						
						isSwipeAvailable = false;
						usedLighterItem.setVisibility(ImageView.VISIBLE);
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(Floor0Slide.this, 
		    					android.R.anim.fade_out);
		    			fadeOutAnimation.setDuration(3000);
		    			usedLighterItem.setAnimation(fadeOutAnimation);
		    			usedLighterItem.setVisibility(ImageView.INVISIBLE);
		    			// Level is raised before the timed steps run, so later door touches go to
		    			// ExplosivesSlide and the left-to-right fling is allowed.
		    			Flags.level = 20;
		    			
		    			MediaPlayer lighter = MediaPlayer.create(Floor0Slide.this, R.raw.lighter);
		    			
		    			if (lighter != null) {
		        		lighter.setLooping(false);
		        		lighter.start();
		    			}
		    			Util.releaseMp(lighter);
		    			
		    			// Burn the door once the lighter sound is over, then show the result
		    			t.schedule(new TimerTask() {
		    			    @Override
		    			    public void run() {
		    			        // Timer callbacks run off the UI thread, so the view changes are
		    			        // posted to the Handler.
		    			        handler.post(new Runnable() {
		    			            public void run() {
		    			   
					    				doorOverlay.setBackgroundResource(R.anim.burning_door_animation);
					    				doorAnimation = (AnimationDrawable) doorOverlay.getBackground();
					    				doorOverlay.post(new DoorStarter());
					    				
					    				MediaPlayer burningDoor = MediaPlayer.create(Floor0Slide.this, R.raw.burning_door);
					    				
					    				if (burningDoor != null) {
					    				burningDoor.setLooping(false);
					    				burningDoor.start();
					    				}
					    				Util.releaseMp(burningDoor);
					    				
					    				// Scheduled from inside the first step, so the door resets
					    				// only after both delays have passed; with delays of 1500
					    				// and 4000 ms, the reset comes about 5500 ms after the
					    				// touch.
					    				t.schedule(new TimerTask() {
							    			    @Override
							    			    public void run() {
							    			        handler.post(new Runnable() {
							    			            public void run() {
							    			            	
							    			            	// Swaps the burning animation for a static overlay
							    			            	// and changes the background image.
							    			            	doorOverlay.setBackgroundResource(R.drawable.floor_0_door_overlay);
							    			            	background.setImageResource(R.drawable.floor_0_b);
							    			            	Util.writeText(Floor0Slide.this, "Very nice...", "", dialogText);
							    			    			dialogText.setVisibility(TextView.VISIBLE);
							    			    			dialog.setVisibility(TextView.VISIBLE);
							    			    			next.setVisibility(ImageView.VISIBLE);
							    			    			// With sequence at 0, the first tap on this dialog
							    			    			// reaches default and quitSequence, which is what
							    			    			// unblocks navigation again.
							    			    			sequence = 0;
						        		
							    			            }
							    			        });
							    			    }
							    			}, Util.getDuration(Floor0Slide.this, R.raw.burning_door));
		    			            }
		    			        });
		    			    }
		    			}, Util.getDuration(Floor0Slide.this, R.raw.lighter));

						// Clears the selection as soon as the burn starts, while the timed steps
						// are still pending.
						Util.selectedItem = 0;
					}else if(Flags.level < 20){

						// Locked path: shows "...." and moves sequence from 0 to 1, so the
						// following dialog taps run the two follow-up lines.
						isSwipeAvailable = false;
	    				MediaPlayer lockedDoor = MediaPlayer.create(Floor0Slide.this, R.raw.locked_door);
	    				
	    				if (lockedDoor != null) {
	    					lockedDoor.setLooping(false);
	    					lockedDoor.start();
	    				}
	    				Util.releaseMp(lockedDoor);
	    				
	    				Util.writeText(Floor0Slide.this, "....", "", dialogText);
	    				
	    				dialogText.setVisibility(TextView.VISIBLE);
						dialog.setVisibility(TextView.VISIBLE);
						next.setVisibility(ImageView.VISIBLE);
						
						sequence++;
					}else{
						
						// Door already burnt (level 20 or more): the dialog is hidden and the
						// player moves on to ExplosivesSlide.
						dialogText.setVisibility(TextView.INVISIBLE);
						dialog.setVisibility(TextView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);
				          
				          Intent myIntent;
				          myIntent = new Intent(Floor0Slide.this, ExplosivesSlide.class);
				          // REORDER_TO_FRONT brings an existing instance of the target to the
				          // front of the task instead of stacking a new one.
				          myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				          Flags.currentDirection=2;
				          startActivity(myIntent);
					}
				}
				return false;
			}

		});
		
		goUp.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if(isSwipeAvailable){
					dialogText.setVisibility(TextView.INVISIBLE);
					dialog.setVisibility(TextView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
			          
			          Intent myIntent;
			          myIntent = new Intent(Floor0Slide.this, Floor1Slide.class);
			          myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			          Flags.currentDirection=3;
			          startActivity(myIntent);
				}
				
				return false;
			}

		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeated here because a screen brought back through REORDER_TO_FRONT resumes without
		// running onCreate.
		Util.determinTransition(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer drops any burn step still waiting, so none runs after the activity
		// is destroyed.
		t.cancel();
	}

	//--------------------------------------------------------------------------------------------
    // Gestures Implementation
    //--------------------------------------------------------------------------------------------
  	
	   private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	   
	   /**
	    * Turns horizontal flings into moves: right-to-left goes to Floor1Slide, and left-to-right
	    * goes to ExplosivesSlide only once level is 20 or more.
	    */
	   class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		   
	     /**
	      * Limits in pixels: at least 120 along the fling and at most 250 across it, with speed
	      * above 200 pixels per second.
	      */
	     private static final int SWIPE_MAX_OFF_PATH = 250;
	     private static final int SWIPE_MIN_DISTANCE = 120;
	     private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	     
	     @Override
	     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, 
	    		 float velocityY) {
	    	 
	         // Any exception thrown while reading the events is caught, and the fling is then
	         // ignored.
	         try {
	             // Example: a fling from x=400 to x=250 at 900 px/s with 30 px of vertical drift
	             // passes (150 > 120, 900 > 200, 30 <= 250) and counts as right-to-left.
	             if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
	                     && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
	                 
	            	 
	            	 dialogText.setVisibility(TextView.INVISIBLE);
	    			 dialog.setVisibility(TextView.INVISIBLE);
	    			 next.setVisibility(ImageView.INVISIBLE);
			           
			          Intent myIntent;
			          myIntent = new Intent(Floor0Slide.this, 
			        		  Floor1Slide.class);
			          myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			          Flags.currentDirection=3;
			          startActivity(myIntent); 
	            	 
	             } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
	                     && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH && Flags.level>=20) {

		            dialogText.setVisibility(TextView.INVISIBLE);
					dialog.setVisibility(TextView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
			          
			        Intent myIntent;
			        myIntent = new Intent(Floor0Slide.this, 
			        		ExplosivesSlide.class);
			        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        Flags.currentDirection=2;
			        startActivity(myIntent);
	             }
	         } catch (Exception e) {
	         }
	         return false;
	     }

	 }

	
	   @Override
	   public boolean onTouchEvent(MotionEvent event) {
		   // Flings are only detected while isSwipeAvailable is true; otherwise the event is left
		   // unconsumed.
		   if(isSwipeAvailable)
		   	   return gestureDetector.onTouchEvent(event);
		   else
			   return false;
	   }
	   
	   //--------------------------------------------------------------------------------------------
	    // Aldians
	    //--------------------------------------------------------------------------------------------
	   
	   class Starter implements Runnable {
		    public void run() {
		    	flameAnimation.start();         
		    }
		}
	   
	   class NextStarter implements Runnable {
		    public void run() {
		    	nextFrameAnimation.start();         
		    }
		}
	   
	   class DoorStarter implements Runnable {
		    public void run() {
		    	// Posted from the first burn step, so the door animation starts after its new
		    	// background is in place.
		    	doorAnimation.start();         
		    }
		}

	   //--------------------------------------------------------------------------------------------
	    // Menu Implementation
	    //--------------------------------------------------------------------------------------------
	  	
		// Invoked on Menu and Back button press
		public boolean onKeyDown(int keyCode, KeyEvent event) {

		  // Menu opens Items without a transition, but only when navigation isn't blocked; Back
		  // opens Quit in every state; Power is reported as unhandled; other keys go to the
		  // default handling.
		  if(isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU){
			 Intent myIntent;
			 myIntent = new Intent(Floor0Slide.this, Items.class);
			 myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		     startActivity(myIntent);
			 return true;
		  }else if(keyCode == KeyEvent.KEYCODE_BACK){
			 Intent myIntent;
		     myIntent = new Intent(Floor0Slide.this, Quit.class);
		     myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		     myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			 startActivity(myIntent);
			 return true;
		  }else if(keyCode == KeyEvent.KEYCODE_POWER){	
			  return false;
		  }else{
			  return super.onKeyDown(keyCode, event);
		  }
		}

}
