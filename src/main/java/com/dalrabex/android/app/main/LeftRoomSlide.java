/*
 * Runs one game room: tapping the bed, the dead woman or the chains shows a line of text in a
 * dialog, and a right-to-left swipe moves on to TopFloorSlide. isSwipeAvailable is the shared
 * lock: each object handler clears it before showing text, and only the dialog's closing tap or
 * the end of the chain sequence sets it again, so swipes, the menu key and further object taps
 * wait until then. Cutting the chains with the rusty axe runs a chain of Timer delays, each sized
 * to a sound's length, whose steps are posted back through handler to change views. The static
 * Flags values carry progress between rooms: level, and whether each chain is still uncut.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Context;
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

/**
 * Holds only the views, dialog state and timers of this room; all progress that must outlive the
 * screen sits in Flags.
 */
public class LeftRoomSlide extends Activity {

	ImageView background;
	ImageView leftChains;
	ImageView leftBed;
	ImageView deadWoman;
	ImageView womanGhost;
	ImageView usedRustyAxeItem;
	ImageView brokenRustyAxeItem;
	
	// For dialog/text handling..
	ImageView dialog;
	TextView dialogText;
	ImageView next;
	AnimationDrawable nextFrameAnimation;
	/**
	 * Which line the next dialog tap writes: 1 and 2 continue the dead-woman text, and any other
	 * value hides the dialog. A handler that shows a one-line message sets it to 0, so the next
	 * tap closes the dialog.
	 */
	int sequence = 0;
	
	/**
	 * Serves as the lock for the whole screen, not just swipes: object taps, the fling detector
	 * and the menu key all check it first.
	 */
	boolean isSwipeAvailable = true;
	/**
	 * Cleared only while the broken-axe message is on screen and the second chain step is pending,
	 * so a tap can't close or advance the dialog in between.
	 */
	boolean dialogClickable = true;
	
	MediaPlayer stinger;
	
	/**
	 * The min distance and max off-path limits are in pixels, the velocity limit in pixels per
	 * second, as MotionEvent and onFling report them.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
    
	/**
	 * Created during construction on the main thread, so posted runnables run on that thread; the
	 * Timer tasks need this because they run on the Timer's own thread, where views must not be
	 * touched.
	 */
	Handler handler = new Handler();
	/**
	 * One Timer per screen; onDestroy cancels it, which drops any chain step that hasn't run yet.
	 */
	Timer timer = new Timer();
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Util.determinTransition(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.left_room_slide);
		
		// The level check makes the soundtrack switch happen once: on the first entry the level is
		// raised to 25, so later entries keep whatever music is playing.
		if(Flags.level < 25)
		{
			Flags.level = 25;
			
			// The soundtrack is a static player shared with other screens, so the old track is
			// stopped and released before this room's loop replaces it.
			if(PrisonerSlide.soundtrack != null)
			{
				PrisonerSlide.soundtrack.stop();
				PrisonerSlide.soundtrack.release();
			}
			
			PrisonerSlide.soundtrack = MediaPlayer.create(this, R.raw.three_rooms_music);
			
			if(PrisonerSlide.soundtrack != null)
			{
				PrisonerSlide.soundtrack.setLooping(true);
				PrisonerSlide.soundtrack.start();
			}
		}

		background = (ImageView) findViewById(R.id.background);
		leftChains = (ImageView) findViewById(R.id.left_chains);
		leftBed = (ImageView) findViewById(R.id.left_bed);
		deadWoman = (ImageView) findViewById(R.id.dead_woman);
		womanGhost = (ImageView) findViewById(R.id.woman_ghost);
		womanGhost.setVisibility(View.INVISIBLE);
		usedRustyAxeItem = (ImageView) findViewById(R.id.used_rusty_axe_item);
		usedRustyAxeItem.setVisibility(View.INVISIBLE);
		brokenRustyAxeItem = (ImageView) findViewById(R.id.broken_rusty_axe_item);
		brokenRustyAxeItem.setVisibility(View.INVISIBLE);
		
		// Dialog/text
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		sequence = 0;
		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable)next.getBackground();
		// An AnimationDrawable started in onCreate may not run before the view is attached, so the
		// start is posted to run after the view is laid out.
		next.post(new NextStarter());
		
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		
		dialog.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,
                    MotionEvent event)
            {
            	// Returning false lets the dialog ignore taps while the broken-axe message is up,
            	// until the second chain step sets dialogClickable again.
            	if(dialogClickable == false)
            	{
            		return false;
            	}
            	
            	// While Util.writeText is still writing a line, a tap only sets cutTextRunning and
            	// does not change sequence, so a line is never skipped.
            	if(Flags.isTextRunning == false){
                	switch(sequence)
                	{
                		case 1:
                		{
                			isSwipeAvailable = false;
                			dialogText.setTextColor(Color.CYAN);
                			dialog.setBackgroundResource(R.drawable.my_dialog);
                			Util.writeText(LeftRoomSlide.this, 
                					"She is tied up to the chair!!", "", dialogText);
                			sequence++;
                		}break;
                		
                		case 2:
                		{
                			isSwipeAvailable = false;
                			dialogText.setTextColor(Color.CYAN);
                			dialog.setBackgroundResource(R.drawable.my_dialog);
                			Util.writeText(LeftRoomSlide.this, 
                					"Somebody must've starved her to death..", "", dialogText);
                			sequence++;
                		}break;
                		
                		// The closing tap is the one place outside the chain sequence that
                		// restores isSwipeAvailable, so every object message must end here before
                		// the room can be left.
                		default:
                		{
                			// Make everything disappear as usual..
                			dialogText.setVisibility(View.INVISIBLE);
                			dialog.setVisibility(View.INVISIBLE);
                			next.setVisibility(View.INVISIBLE);
                			sequence = 0;
                			isSwipeAvailable = true;
                		}
                	}
            	}
            	else{
            		Flags.cutTextRunning = true;
            	}
            	
            	return false;
            }
    	});

		// Left chains
		leftChains.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,
                    MotionEvent event)
            {
            	// Once stillLeftNotCut is false the chains ignore taps, so the axe sequence can't
            	// start twice.
            	if(isSwipeAvailable && Flags.stillLeftNotCut)
            	{
                	// Only the rusty axe as the item picked in the inventory cuts the chain; with
                	// any other item or none, the else branch shows the plain description.
                	if(Util.selectedItem == R.drawable.rusty_axe_item)
                	{
                		isSwipeAvailable = false;
                		Flags.stillLeftNotCut = false;
                		
                		// Show images
                		usedRustyAxeItem.setVisibility(View.VISIBLE);

        				// The used-axe image is made visible and then invisible at once: the 3000
        				// ms fade-out draws it fading, and the invisible state keeps it hidden
        				// once the fade ends.
        				Animation a = AnimationUtils.loadAnimation(LeftRoomSlide.this,
        						android.R.anim.fade_out);
        				a.setDuration(3000);
        				usedRustyAxeItem.setAnimation( a );
        				usedRustyAxeItem.setVisibility(View.INVISIBLE);
                		
                		// Play sound
                		MediaPlayer axeSound = MediaPlayer.create(LeftRoomSlide.this, R.raw.axe_hits_metal);
                		
                		if(axeSound != null)
                		{
                			axeSound.setLooping(false);
                			axeSound.start();
                		}
                		
                		Util.releaseMp(axeSound);
                		
                		// The first step waits as long as the axe_hits_metal sound, so the chains
                		// react only after the hit is heard.
                		timer.schedule(new TimerTask() {  
                            @Override  
                            public void run() {  
                                
                                Runnable doDisappearChains =  new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                    	// Axe breaks once both chains are cut
                                    	if(Flags.stillRightNotCut == false)
                                    	{
                                			// Blocks the dialog so the broken-axe message can't be
                                			// closed before the second step replaces it with the
                                			// falling-stone message.
                                			dialogClickable = false;
                                			Flags.level = 26;
                                			brokenRustyAxeItem.setVisibility(View.VISIBLE);

                                    		MediaPlayer axeBreak = MediaPlayer.create(LeftRoomSlide.this, R.raw.axe_break);
                                    		
                                    		if(axeBreak != null)
                                    		{
                                    			axeBreak.setLooping(false);
                                    			axeBreak.start();
                                    		}
                                    		
                                    		Util.releaseMp(axeBreak);
                                    		
                            				Animation a = AnimationUtils.loadAnimation(LeftRoomSlide.this,
                            						android.R.anim.fade_out);
                            				a.setDuration(3000);
                            				brokenRustyAxeItem.setAnimation( a );
                            				brokenRustyAxeItem.setVisibility(View.INVISIBLE);
                            				
                                			Util.writeText(LeftRoomSlide.this, 
                                					"Agh! The axe is broken.. I can't use it anymore.", "", dialogText);
                                			
                                			Util.removeItem(R.drawable.rusty_axe_item);

                                			dialogText.setVisibility(View.VISIBLE);
                                			dialog.setVisibility(View.VISIBLE);
                                			next.setVisibility(View.VISIBLE);
                                    	}
                                    	
                                		// Runs for either chain order: the chain sound plays after
                                		// this cut whether or not the axe broke.
                                		MediaPlayer chainsMoving = MediaPlayer.create(LeftRoomSlide.this, R.raw.chains_moving);
                                		
                                		if(chainsMoving != null)
                                		{
                                			chainsMoving.setLooping(false);
                                			chainsMoving.start();
                                		}
                                		
                                		Util.releaseMp(chainsMoving);
                                		
                                		// The second step waits as long as the chains_moving
                                		// sound, so the background changes after the chains have
                                		// been heard moving.
                                		timer.schedule(new TimerTask() {  
                                            @Override  
                                            public void run() {  
                                                
                                                Runnable doDisappearChains =  new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                		// left_room_b replaces the background in both cases,
                                                		// showing the left chains gone.
                                                		background.setImageResource(R.drawable.left_room_b);
                                                		
                                                    	// With both chains cut, the falling-stone message
                                                    	// follows; isSwipeAvailable stays false here, so
                                                    	// leaving the room waits for the dialog's closing
                                                    	// tap.
                                                    	if(Flags.stillRightNotCut == false)
                                                    	{
                                    						dialogClickable = true;
                                                    		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                                    		v.vibrate(500);
                                                    		
                                                    		MediaPlayer stoneFall = MediaPlayer.create(LeftRoomSlide.this, R.raw.stone_fall);
                                                            
                                                            if(stoneFall != null)
                                                            {
                                                            	stoneFall.setLooping(false);
                                                            	stoneFall.start();
                                                            }
                                                            
                                                            Util.releaseMp(stoneFall);
                                                            
                                                    		Util.writeText(LeftRoomSlide.this, 
                                                				"Something has fallen!!", "", dialogText);
                                                    		
                                                    		dialogText.setVisibility(View.VISIBLE);
                                            				dialog.setVisibility(View.VISIBLE);
                                            				next.setVisibility(View.VISIBLE);
                                            				
                                            				// Sequence 0 makes the next dialog tap close this
                                            				// message through the default case.
                                            				sequence = 0;
                                                    	}
                                                    	else
                                                    	{
                                                    		// With only this chain cut there is no message to
                                                    		// close, so the lock is released here.
                                                    		dialogClickable = true;
                                                    		isSwipeAvailable = true;
                                                    	}
                                                    	
                                                	}
                                                };
                                                
                                                handler.post(doDisappearChains);
                                            }
                                		}, Util.getDuration(LeftRoomSlide.this, R.raw.chains_moving));
                                    	
                                	}
                                };
                                
                                handler.post(doDisappearChains);
                            }
                		}, Util.getDuration(LeftRoomSlide.this, R.raw.axe_hits_metal));
                		
                    	// Clears the picked item once the axe is used, so a later tap doesn't act
                    	// as if it is still in hand.
                    	Util.selectedItem = 0;
                	}
                	else
                	{
            			isSwipeAvailable = false;
            			Util.writeText(LeftRoomSlide.this, 
            					"Chains in what appears to be a bedroom?.. Weird!!", "", dialogText);
        				
            			dialogText.setVisibility(View.VISIBLE);
        				dialog.setVisibility(View.VISIBLE);
        				next.setVisibility(View.VISIBLE);
        				sequence = 0;
                	}
            	}
            	
                return false;
            }
    	});
		
		// Dead woman
		deadWoman.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,
                    MotionEvent event)
            {
            	if(isSwipeAvailable)
            	{
            		// Example timing: the ghost fades in over 2000 ms, and its end listener starts
            		// a 2000 ms fade-out, about 4 s of ghost in all.
            		isSwipeAvailable = false;
            		
           			Util.writeText(LeftRoomSlide.this, 
           					"A dead woman.. She must be the one in the portraits..", "", dialogText);
           			
                	Animation a = AnimationUtils.loadAnimation(LeftRoomSlide.this,
    						android.R.anim.fade_in);
            		a.setDuration(2000);
            		womanGhost.startAnimation(a);

    				a.setAnimationListener(new Animation.AnimationListener() {

    					@Override
    					public void onAnimationStart(Animation animation) {}

    					@Override
    					public void onAnimationRepeat(Animation animation) {}

    					@Override
    					public void onAnimationEnd(Animation animation) {
    						Animation a = AnimationUtils.loadAnimation(LeftRoomSlide.this,
    								android.R.anim.fade_out);
    						a.setDuration(2000);
    						womanGhost.startAnimation(a);
    					}
    					
    				});
    				
           			dialogText.setVisibility(View.VISIBLE);
    				dialog.setVisibility(View.VISIBLE);
    				next.setVisibility(View.VISIBLE);
    				// Sequence 1 makes the next two taps write the two follow-up lines, cases 1
    				// and 2, before the third tap closes the dialog.
    				sequence = 1;
            	}
            	
            	return false;
            }
    	});

		// Left bed
		leftBed.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v,
                    MotionEvent event)
            {
            	if(isSwipeAvailable)
            	{
            		isSwipeAvailable = false;
            		
           			Util.writeText(LeftRoomSlide.this, 
           					"What a large bed!!! Nothing I can take though..", "", dialogText);
           			
           			dialogText.setVisibility(View.VISIBLE);
    				dialog.setVisibility(View.VISIBLE);
    				next.setVisibility(View.VISIBLE);
    				// A one-line message, so sequence 0 lets the next tap close it.
    				sequence = 0;
            	}
            	
            	return false;
            }
    	});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		Util.determinTransition(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	/**
	 * Fling detection runs only while isSwipeAvailable is set, so a swipe during a message or the
	 * chain sequence is dropped.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
		if(isSwipeAvailable){
			return gestureDetector.onTouchEvent(e);
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The inventory opens only while no message or chain sequence is running, whereas the back
	    // key opens Quit at any time.
	    if (isSwipeAvailable && (keyCode == KeyEvent.KEYCODE_MENU)) 
	    {
	    	Intent intent = new Intent(this, Items.class);               
	    	// REORDER_TO_FRONT brings an already running Items or Quit screen forward rather than
	    	// stacking a new one.
	    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	startActivity(intent);

			return true;
	    } 
	    else if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	Intent intent = new Intent(this, Quit.class);               
	    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	startActivity(intent);
	    	
	    	return true;
	    } 
	    else if(keyCode == KeyEvent.KEYCODE_POWER)
	    {
	    	// Returning false for the power key leaves it to the system.
	    	return false;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	class MyGestureDetector extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                    // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
                	 && Math.abs(e1.getY() - e2.getY()) <= SWIPE_MAX_OFF_PATH) {
                	dialogText.setVisibility(View.INVISIBLE);
                	dialog.setVisibility(View.INVISIBLE);
                	next.setVisibility(View.INVISIBLE);
                	Intent intent = new Intent(LeftRoomSlide.this, TopFloorSlide.class);               
                	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                	// Direction 1 is set before the next screen starts, so TopFloorSlide can read
                	// which way the player came.
                	Flags.currentDirection = 1;
					startActivity(intent);
                }
                
            } catch (Exception e) {
                // nothing
            }
            // Always returns false, so the fling never marks the touch as consumed; any exception
            // thrown inside is swallowed and the room stays put.
            return false;
        }
    }
	
	class NextStarter implements Runnable {

		@Override
		public void run() {
			nextFrameAnimation.start();
		}
		
	}
}
