/*
 * Shows the text of a letter the first time it is read: while Flags.level is below 12, each dialog
 * tap writes the next of four lines, and the tap after the fourth hides the dialog and sets the
 * level to 12. The back key is blocked until then, so the letter must be read to its end. On later
 * visits the level check skips all dialog setup and only the letter layout is shown.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Letter extends Activity {

	ImageView dialog;
	TextView dialogText;
	ImageView next;
	AnimationDrawable nextFrameAnimation;
	/**
	 * Counts the lines already shown: 0 to 3 select the next line, and 4 or more take the default
	 * branch that ends the reading.
	 */
	int sequence = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// The standard window animation is set before the content view.
    	getWindow().setWindowAnimations(android.R.style.Animation);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.letter_slide);

        // The views are looked up only on the first reading, so dialog stays null on later visits.
        if(Flags.level < 12)
        {
			dialog = (ImageView) findViewById(R.id.dialog_1);
			dialogText = (TextView) findViewById(R.id.text_1);
			next = (ImageView) findViewById(R.id.next);
			next.setBackgroundResource(R.anim.arrow_animation);
			nextFrameAnimation = (AnimationDrawable)next.getBackground();
			next.post(new NextStarter());
			dialogText.setTextColor(Color.CYAN);
			dialog.setBackgroundResource(R.drawable.my_dialog);			
			dialogText.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			
			Util.writeText(this, ".....", "", dialogText);
			
			dialog.setOnTouchListener(new OnTouchListener()
	        {
	            @Override
	            public boolean onTouch(View v,
	                    MotionEvent event)
	            {
	            	// A tap while a line is still being written only sets cutTextRunning and does
	            	// not advance sequence.
	            	if(Flags.isTextRunning == false){
	                	switch(sequence)
	                	{
		                	case 0:
		                	{
		                		Util.writeText(Letter.this, 
		                			"So appearantly this message is from me..", "", dialogText);
		                		sequence++;
		                	}break;
		                	
		                	case 1:
			                {
			            		Util.writeText(Letter.this, 
			                		"And me and my friend are trying to get, the \"Scarab Beetle Bracelet\" Before \"HE\" does...", "", dialogText);
			            		sequence++;
			                }break;
			                
	                		case 2:
	                		{
	                			Util.writeText(Letter.this, 
	                					"And I know where the piece is..", "", dialogText);
	                			sequence++;
	                		}break;
	                		
	                		case 3:
	                		{
	                			Util.writeText(Letter.this, 
	                					"Why can't I remember any of this??", "", dialogText);
	                			sequence++;
	                		}break;
		                	
		                	default:
		                	{
		                		// Make everything disappear as usual..
		                		dialogText.setVisibility(View.INVISIBLE);
		                		dialog.setVisibility(View.INVISIBLE);
		                		next.setVisibility(View.INVISIBLE);
		                		
		                		// Setting the level to 12 is what ends the letter for good: later
		                		// visits skip the dialog and the back key works again.
		                		Flags.level = 12;
		                		// Clears the picked inventory item when the letter has been read.
		                		Util.selectedItem = 0;
		                	}
	                	}
	            	}
	            	else{
	            		Flags.cutTextRunning = true;
	            	}
	            	
	            	return false;
	            }
	    	});
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Swallowing the back key until level 12 keeps the player on this screen until the letter
	    // is read.
	    if((keyCode == KeyEvent.KEYCODE_BACK) && (Flags.level < 12)) {
	    	return false;
	    }
		else if(keyCode == KeyEvent.KEYCODE_POWER)
	    {
	    	return false;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	class NextStarter implements Runnable {

		@Override
		public void run() {
			nextFrameAnimation.start();
		}
		
	}
}
