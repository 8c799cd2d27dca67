/*
 * Runs the fullscreen floor-1 screen and routes the player to the neighbouring screens. onCreate
 * swaps the soundtrack held in PrisonerSlide's static field for a new looping one, sets up the
 * flame and arrow animations, and hides the dialog. The goUp and goDown arrows and three fling
 * directions each set Flags.currentDirection and start a different activity with
 * FLAG_ACTIVITY_REORDER_TO_FRONT. All of them are gated by isSwipeAvailable, which the dialog
 * handler clears and restores.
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

public class Floor1Slide extends Activity {

	ImageView instructions5;	
	ImageView next;
	ImageView goUp;
	ImageView goDown;
	ImageView ringItem;
	ImageView flames;
	ImageView background;
	
	AnimationDrawable flameAnimation;
	AnimationDrawable ravenAnimation;
	AnimationDrawable nextFrameAnimation;
	MediaPlayer stinger;
	/**
	 * Dialog step counter: only 1 shows a line, and any other value closes the dialog.
	 */
	int sequence = 0;
	/**
	 * Gate checked by the arrows, flings and Menu key; it is cleared at dialog step 1 and set back
	 * by quitSequence.
	 */
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;
	
	//Aldians
	ImageView dialog;
	TextView dialogText;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.floor_1_slide);

		// Play soundtrack
		  if(PrisonerSlide.soundtrack != null){
		   PrisonerSlide.soundtrack.stop();
		   PrisonerSlide.soundtrack.release();   
		  }
			
		  // MediaPlayer.create returns null when the player can't be created, hence the check
		  // before looping and starting it.
		  PrisonerSlide.soundtrack = MediaPlayer.create(this, R.raw.soundtrack_3);
			
	  	  if (PrisonerSlide.soundtrack != null) {
		      PrisonerSlide.soundtrack.setLooping(true);
		      PrisonerSlide.soundtrack.start();
	  	  }
		  
		//IMAGES
		goUp = (ImageView) findViewById(R.id.go_up);
		goDown = (ImageView) findViewById(R.id.go_down);
		instructions5 = (ImageView) findViewById(R.id.instructions_5);
		instructions5.setVisibility(ImageView.INVISIBLE);
		background = (ImageView) findViewById(R.id.background);
		
		flames = (ImageView) findViewById(R.id.flames);
		flames.setBackgroundResource(R.anim.flames_animation);
		flameAnimation = (AnimationDrawable) flames.getBackground();
		// Posted so the frame animation starts after the view is set up rather than during
		// onCreate.
		flames.post(new Starter());
		
		//Aldians
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);
		
		sequence = 0;
		
		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());
		
		dialogText.setVisibility(TextView.INVISIBLE);
		dialog.setVisibility(TextView.INVISIBLE);
		next.setVisibility(ImageView.INVISIBLE);
		
		Util.showThenHideInstruction(instructions5, this);
		
		dialog.setOnTouchListener(new View.OnTouchListener() {
			
			// Hides the dialog and unblocks navigation but leaves sequence as it is, so after step
			// 1 has run it stays at 2.
			void quitSequence(){

				dialogText.setVisibility(TextView.INVISIBLE);
				dialog.setVisibility(TextView.INVISIBLE);
				next.setVisibility(ImageView.INVISIBLE);
				isSwipeAvailable = true;
			}
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// Trace: with sequence 1, a tap writes the question and sets 2; every later tap,
				// and any tap at 0, goes to default and closes the dialog.
				if(!Flags.isTextRunning){
					switch (sequence){
					case 1:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(Floor1Slide.this, "What's this on his finger?", "", dialogText);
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
		
		goUp.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if(isSwipeAvailable){
					dialogText.setVisibility(TextView.INVISIBLE);
					dialog.setVisibility(TextView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
			          
			          Intent myIntent;
			          myIntent = new Intent(Floor1Slide.this, Floor2Slide.class);
			          myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			          // The direction values here pair 3 with Floor2Slide and 4 with Floor0Slide,
			          // the same values the matching flings use.
			          Flags.currentDirection=3;
			          startActivity(myIntent);
				}
				
				return false;
			}

		});
		
		goDown.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				if(isSwipeAvailable){
					dialogText.setVisibility(TextView.INVISIBLE);
					dialog.setVisibility(TextView.INVISIBLE);
					next.setVisibility(ImageView.INVISIBLE);
			          
					Intent myIntent;
					myIntent = new Intent(Floor1Slide.this, Floor0Slide.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					Flags.currentDirection=4;
					startActivity(myIntent);
				}
				
				return false;
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeated because a screen brought back through REORDER_TO_FRONT resumes without running
		// onCreate.
		Util.determinTransition(this);
	}
	
	//--------------------------------------------------------------------------------------------
    // Gestures Implementation
    //--------------------------------------------------------------------------------------------
  	
	   private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	   
	   /**
	    * Maps three flings to screens: upward to PrisonerSlide, right-to-left to Floor2Slide, and
	    * left-to-right to Floor0Slide.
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
	             // The upward test comes first, so a diagonal fling can go up: from (300,500) to
	             // (150,350) at enough vertical speed, dy is 150 > 120 and dx is 150 <= 250, so it
	             // opens PrisonerSlide even though dx 150 would also pass the left test.
	             if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY
	                     && Math.abs(e1.getX() - e2.getX()) <= SWIPE_MAX_OFF_PATH) {
	                 
				        dialogText.setVisibility(TextView.INVISIBLE);
						dialog.setVisibility(TextView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);
				  
				       
				        Intent myIntent;
				        myIntent = new Intent(Floor1Slide.this, 
				        		PrisonerSlide.class);
				        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        Flags.currentDirection=6;
				        startActivity(myIntent);
	            	 
	             } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
	                     && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
						 
					    dialogText.setVisibility(TextView.INVISIBLE);
						dialog.setVisibility(TextView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);
				  
				       
				        Intent myIntent;
				        myIntent = new Intent(Floor1Slide.this, Floor2Slide.class);
				        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        Flags.currentDirection=3;
				        startActivity(myIntent);
			         
			     }else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
	                     && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
					 
					    dialogText.setVisibility(TextView.INVISIBLE);
						dialog.setVisibility(TextView.INVISIBLE);
						next.setVisibility(ImageView.INVISIBLE);
				  
				       
				        Intent myIntent;
				        myIntent = new Intent(Floor1Slide.this, Floor0Slide.class);
				        myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        Flags.currentDirection=4;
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
	   
	   class RavenStarter implements Runnable {
		    public void run() {
		    	ravenAnimation.start();         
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
			 myIntent = new Intent(Floor1Slide.this, Items.class);
			 myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		     startActivity(myIntent);
			 return true;
		  }else if(keyCode == KeyEvent.KEYCODE_BACK){
			 Intent myIntent;
		     myIntent = new Intent(Floor1Slide.this, Quit.class);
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
