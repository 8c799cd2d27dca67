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
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Slide before the cell, with fire, a dialog box and, at level 13, a flying raven.
 */
public class PreCellSlide extends Activity {
	
	private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    MediaPlayer stinger;
	
	ImageView background, dialog;
	TextView dialogText;
	
	AnimationDrawable flameAnimation, nextFrameAnimation, ravenAnimation;
	ImageView flames, next, ringItem, raven, statue;
	
	/**
	 * Dialog step. Only 1 writes a line; at any other value a dialog tap closes the dialog.
	 */
	int sequence = 0;
	
	boolean isSwipeAvailable = true;
	boolean dialogClickable = true;
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Determining wether flag saved is for slides or cut scenes.
    	Util.determinTransition(this);
    	
    	// Android requires this before setContentView and throws otherwise.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);   
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.pre_cell_slide);
        
        // adding visual content
        background = (ImageView)findViewById(R.id.background);
        
        flames = (ImageView) findViewById(R.id.flames);
		flames.setBackgroundResource(R.anim.flames_animation);
		flameAnimation = (AnimationDrawable) flames.getBackground();
		// Started through post so it runs once the view is attached to the window.
		flames.post(new Starter());

		// Eventually to display dialogs and keys
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
				
		// this is the sprite of the dialog text.
		dialog.setBackgroundResource(R.drawable.my_dialog);
				
		// text color
		dialogText.setTextColor(Color.CYAN);
				
		sequence = 0;
				
		// NEXT button
		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());
		
		// text components are invisible as dialogText has no text
	    dialogText.setVisibility(View.INVISIBLE);
	    dialog.setVisibility(View.INVISIBLE);
	    next.setVisibility(View.INVISIBLE);
		
	    // The raven flying placement: Level 13
	    if (Flags.level == 13) {
	    	raven = (ImageView) findViewById(R.id.raven);
			raven.setBackgroundResource(R.anim.flying_raven);
			ravenAnimation = (AnimationDrawable) raven.getBackground();
			raven.post(new RavenStarter());
			Flags.level = 14;
	    }
	    
		// Listener for the 'next' button		
		dialog.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					// A tap while text is still being written sets cutTextRunning instead of
					// advancing.
					if (!Flags.isTextRunning) {
						switch (sequence) {

							case 1:
								isSwipeAvailable = false;
								
								// text component are set anew
								dialogText.setTextColor(Color.CYAN);
								dialog.setBackgroundResource(R.drawable.my_dialog);
								
								// Writing the text
								Util.writeText(PreCellSlide.this, "What's this on his finger?", "", 
										dialogText);
								sequence++;
							break;
						
						// if all the conversational conditions have been met
						// dialog lines come to an end.
						default:
							// Closing the dialog re-enables swipes and the menu key.
							dialogText.setVisibility(View.INVISIBLE);
							dialog.setVisibility(View.INVISIBLE);
							next.setVisibility(View.INVISIBLE);
							isSwipeAvailable = true;
							break;
						}
					} else {
						Flags.cutTextRunning = true;
					}
				return false;
			}
		});
	    
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Determining wether flag saved is for slides or cut scenes.
		Util.determinTransition(this);
		
		// Slides are reopened with FLAG_ACTIVITY_REORDER_TO_FRONT, which skips onCreate, so the
		// level 13 check and the transition check are repeated here.
		if (Flags.level == 13) {
			raven = (ImageView) findViewById(R.id.raven);
			raven.setBackgroundResource(R.anim.flying_raven);
			ravenAnimation = (AnimationDrawable) raven.getBackground();
			raven.post(new RavenStarter());
			Flags.level = 14;
	    }
	}
	
	class NextStarter implements Runnable {
		@Override
		public void run() {
			nextFrameAnimation.start();
		}
	}
	
	class RavenStarter implements Runnable {
		@Override
		public void run() {
			ravenAnimation.start();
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
	                // More than 250 px of vertical drift cancels the swipe. Otherwise it needs
	                // over 120 px of horizontal travel and over 200 px/s. For example, x from 100
	                // to 230 is 130 px, a left-to-right swipe.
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
						
	                	Intent intent = new Intent(PreCellSlide.this, CellSlide.class);
	                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	 // 1 marks a right-to-left move, to CellSlide. The left-to-right move to
	                	 // StatueSlide sets 2.
	                	 Flags.currentDirection = 1;
	                	startActivity(intent);
	                }  
	                // left to right swipe
	                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	
	                	// Making sure next button does not appear on other images
	                	dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						
	                	Intent intent = new Intent(PreCellSlide.this, StatueSlide.class);
	                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                	 Flags.currentDirection = 2;
	                	startActivity(intent);	                    
	                }
	            } catch (Exception e) {
	                // nothing
	            }
	            return false;
	        }
	    }
	
	// Menu opens the Items panel while swiping is allowed; back opens the Quit screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Menu opens the Items panel only when no dialog is open. Back always opens Quit.
	    if (isSwipeAvailable) {
	    
		    if (keyCode == KeyEvent.KEYCODE_MENU) {
		    	Intent intent = new Intent(PreCellSlide.this, Items.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    startActivity(intent);
			    return true;
		    } 
	    } 
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent(PreCellSlide.this, Quit.class);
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
