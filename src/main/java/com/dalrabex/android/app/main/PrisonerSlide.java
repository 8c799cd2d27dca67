/*
 * Runs one room of a touch-driven story game: a scene with a chained prisoner, flames, a door and
 * a dialog box, whose script is a state machine keyed on the `sequence` field and advanced by taps
 * on the dialog. onCreate hides the item and instruction images, fades the scene in and wires
 * every touch listener. onResume reacts to state changed elsewhere: `Flags.level` 6 plays the
 * death scene, and a pending call plus a selected phone starts the call script. While
 * `isSwipeAvailable` is true the player can fling or tap overlays to change rooms, use the
 * selected item, or open the item screen. Delayed steps run on a `Timer` and are posted back
 * through `handler`, so views are only touched on the main thread.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.app.Service;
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Scene activity; other screens are reached with `FLAG_ACTIVITY_REORDER_TO_FRONT`, so this
 * instance can be brought back and get onResume again rather than a fresh onCreate.
 */
public class PrisonerSlide extends Activity {

	ImageView background, dialog, next, prisoner, instructions1, instructions2, instructions3, instructions4;
	ImageView prisonerOverlay, rightOverlay, sittingPrisonerOverlay, doorOverlay;
	ImageView swordItem, letterItem, mobileItem, fireyWoodenSwordItem;
	TextView dialogText;
	AnimationDrawable flameAnimation, nextFrameAnimation;
	/**
	 * Static, so a later instance of this activity can stop and release players that an earlier
	 * one created.
	 */
	public static MediaPlayer soundtrack, phoneRinging, phoneHangUp;
	MediaPlayer lockedDoor;
	ImageView usedFinalKeyItem;
	/**
	 * Fling thresholds: horizontal travel over 120 px, vertical drift of at most 250 px, and
	 * horizontal speed over 200 px per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Fed only from onTouchEvent, and only while swipes are allowed.
     */
    private GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
    /**
     * Index of the next dialog step. Values without a case (5, 12, 34, 100) fall into the default
     * branch, which ends the script and hands control to the player.
     */
    int sequence = 0;
    /**
     * Created on the main thread, so runnables posted to it from timer threads run on the UI
     * thread.
     */
    Handler handler = new Handler();
    /**
     * One timer for the whole activity; its delayed tasks wait for a clip's length before going on
     * with the script. It is cancelled in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Free-play switch. False while a line of dialog waits to be tapped away, and true only after
     * the default branch. It gates flings, overlay taps and the menu key.
     */
    boolean isSwipeAvailable = false;
    boolean isDialogClickable = false;
	/**
	 * Builds the full-screen scene, restarts the looping soundtrack and hides every item,
	 * instruction and used-key image. It schedules the opening fades and registers listeners for
	 * the dialog, sitting prisoner, flames and right edge.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.prisoner_slide);
		getWindow().setWindowAnimations(android.R.style.Animation);
		// A soundtrack left playing by an earlier instance is stopped and released first, so two
		// loops never overlap.
		if (soundtrack != null) {
			soundtrack.stop();
			soundtrack.release();
		}
		soundtrack = MediaPlayer.create(PrisonerSlide.this, R.raw.soundtrack);
		if (soundtrack != null) {
			soundtrack.setLooping(true);
			soundtrack.start();
		}
		// One 3000 ms fade-in is shared by the flames, background and prisoner, so all three
		// appear together.
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation.setDuration(3000);
		sittingPrisonerOverlay = (ImageView)findViewById(R.id.sitting_prisoner_overlay);
		sittingPrisonerOverlay.setVisibility(View.INVISIBLE);
		rightOverlay = (ImageView)findViewById(R.id.right_overlay);
		instructions4 = (ImageView)findViewById(R.id.instructions_4);
		instructions4.setVisibility(View.INVISIBLE);
		fireyWoodenSwordItem = (ImageView)findViewById(R.id.firey_wooden_sword_item);
		fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
		mobileItem =  (ImageView)findViewById(R.id.mobile_item);
		mobileItem.setVisibility(View.INVISIBLE);
		swordItem =  (ImageView)findViewById(R.id.sword_item);
		swordItem.setVisibility(View.INVISIBLE);
		letterItem =  (ImageView)findViewById(R.id.letter_item);
		letterItem.setVisibility(View.INVISIBLE);
		usedFinalKeyItem = (ImageView)findViewById(R.id.used_final_key_item);
		usedFinalKeyItem.setVisibility(View.INVISIBLE);
		instructions1 = (ImageView)findViewById(R.id.instructions_1);
		instructions1.setVisibility(View.INVISIBLE);
		instructions2 = (ImageView)findViewById(R.id.instructions_2);
		instructions2.setVisibility(View.INVISIBLE);
		instructions3 = (ImageView)findViewById(R.id.instructions_3);
		instructions3.setVisibility(View.INVISIBLE);
		ImageView flames = (ImageView)findViewById(R.id.flames);
		background = (ImageView)findViewById(R.id.imageView1);
		ImageView usedChainKeys = (ImageView)findViewById(R.id.used_chain_keys);
		usedChainKeys.setVisibility(View.INVISIBLE);
		prisoner = (ImageView)findViewById(R.id.prisoner);	
		flames.startAnimation(animation);
		background.startAnimation(animation);
		prisoner.startAnimation(animation);
		// The frame animation is set as the view background; start() is posted by `Starter`
		// because it has no effect until the view is attached to the window.
		flames.setBackgroundResource(R.anim.flames_animation);
        flameAnimation = (AnimationDrawable)flames.getBackground();
        flames.post(new Starter());
        dialog = (ImageView)findViewById(R.id.dialog_1);
        dialogText = (TextView)findViewById(R.id.text_1);
        // The dialog and its text wait 4000 ms and then fade in over 500 ms, so they are fully
        // shown at 4.5 s. The arrow starts at 4.5 s and ends at 5 s, just after the dialog.
        Animation dialogAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
   		dialogAnimation.setStartOffset(4000);
   		dialogAnimation.setDuration(500);
   		dialogText.setTextColor(Color.WHITE);
		dialog.setBackgroundResource(R.drawable.prisoner_dialog);
		dialog.startAnimation(dialogAnimation);
		dialogText.startAnimation(dialogAnimation);
		next = (ImageView)findViewById(R.id.next);
		Animation nextAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		nextAnimation.setStartOffset(4500);
		nextAnimation.setDuration(500);
		next.startAnimation(nextAnimation);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable)next.getBackground();
		next.post(new NextStarter());
		// When the dialog has faded in, the first line is typed and the first instruction image is
		// shown.
		dialogAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {	
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Util.writeText(PrisonerSlide.this, "You're still alive!!", "", dialogText);
				Util.showThenHideInstruction(instructions1, PrisonerSlide.this);
			}
		});
		// Each tap on the dialog either cuts short the text being typed or, once typing is done,
		// runs the step for the current `sequence`. It always returns false, so the tap is not
		// consumed.
		dialog.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!Flags.isTextRunning) {
					// Cases 0 to 4 form the opening talk. Prisoner lines use white text on
					// `prisoner_dialog`, the player's use cyan on `my_dialog`, and phone lines red
					// on `phone_dialog`.
					switch (sequence) {
					case 0:
						isSwipeAvailable = false;
						instructions1.setVisibility(View.INVISIBLE);
						dialogText.setTextColor(Color.WHITE);
						dialog.setBackgroundResource(R.drawable.prisoner_dialog);
						Util.writeText(PrisonerSlide.this, "I told you that coming here is a bad idea!", "", dialogText);
						sequence++;
						break;
					case 1:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.WHITE);
						dialog.setBackgroundResource(R.drawable.prisoner_dialog);
						Util.writeText(PrisonerSlide.this, "I brought a map for this place", "", dialogText);
						sequence++;
						break;
					case 2:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.WHITE);
						dialog.setBackgroundResource(R.drawable.prisoner_dialog);
						Util.writeText(PrisonerSlide.this, "Free me and let's get outta here!!", "", dialogText);
						sequence++;
						break;
					case 3:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(PrisonerSlide.this, "... Where am I..?", "", dialogText);
						sequence++;
						break;
					case 4:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(PrisonerSlide.this, "... Who.. am I...?", "", dialogText);
						sequence++;
						break;
					// Reached only after onResume sets sequence to 6 in the death scene. Jumping
					// to 100 makes the next tap go to the default branch.
					case 6:
						isSwipeAvailable = false;
						dialogText.setTextColor(Color.CYAN);
						dialog.setBackgroundResource(R.drawable.my_dialog);
						Util.writeText(PrisonerSlide.this, ".... Impossible......", "", dialogText);
						sequence = 100;
						break;
					// Reached when the sitting prisoner is tapped (that sets sequence 7). It swaps
					// the prisoner image, adds the sword to the inventory and flashes its icon.
					case 7:
						isSwipeAvailable = false;
						prisoner.setImageResource(R.drawable.prisoner_sitting_2);
						Util.writeText(PrisonerSlide.this, "I need to take this sword.\nThis place is dangerous", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						Util.addItem(R.drawable.sword_item);
						swordItem.setVisibility(View.VISIBLE);
				     	MediaPlayer itemMediaPlayer = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_1);
				 		if (itemMediaPlayer != null) {
							itemMediaPlayer.setLooping(false);
							itemMediaPlayer.start();
				 		}
						Util.releaseMp(itemMediaPlayer);
				 		// The fade-out is attached and the view is then made invisible. The view
				 		// keeps drawing while its animation runs, so the icon fades over 3000 ms
				 		// and then stays hidden.
				 		Animation fadeOutAnimation = AnimationUtils.loadAnimation(PrisonerSlide.this, android.R.anim.fade_out);
				   		fadeOutAnimation.setDuration(3000);
				   		swordItem.setAnimation(fadeOutAnimation);
				   		swordItem.setVisibility(View.INVISIBLE);
				   		sequence++;
						break;
					case 8:
						isSwipeAvailable = false;
						Util.writeText(PrisonerSlide.this, "What's this?", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
				   		sequence++;
						break;
					case 9:
						isSwipeAvailable = false;
						Util.writeText(PrisonerSlide.this, "A letter!! and it's full of blood...\nIf I read it maybe it can explain something.",
								"", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
				   		Util.addItem(R.drawable.letter_item);
				   		letterItem.setVisibility(View.VISIBLE);
				     	MediaPlayer itemMediaPlayer2 = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_1);
				 		if (itemMediaPlayer2 != null) {
							itemMediaPlayer2.setLooping(false);
							itemMediaPlayer2.start();
				 		}
				 		Util.releaseMp(itemMediaPlayer2);
				 		Animation fadeOutAnimation2 = AnimationUtils.loadAnimation(PrisonerSlide.this, android.R.anim.fade_out);
				   		fadeOutAnimation2.setDuration(3000);
				   		letterItem.setAnimation(fadeOutAnimation2);
				   		letterItem.setVisibility(View.INVISIBLE);
				   		sequence++;
						break;
					// Picks up the phone and sets level 9. After this, sitting-prisoner taps no
					// longer restart the step 7 chain.
					case 10:
						isSwipeAvailable = false;
						Util.writeText(PrisonerSlide.this, "A wireless phone with all the buttons taken out.\n" +
								"Except for the reply button!! There's no blood here.",
								"", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
				   		Util.addItem(R.drawable.mobile_item);
				   		mobileItem.setVisibility(View.VISIBLE);
				     	MediaPlayer itemMediaPlayer3 = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_1);
				 		if (itemMediaPlayer3 != null) {
							itemMediaPlayer3.setLooping(false);
							itemMediaPlayer3.start();
				 		}
				 		Util.releaseMp(itemMediaPlayer3);
				 		Animation fadeOutAnimation3 = AnimationUtils.loadAnimation(PrisonerSlide.this, android.R.anim.fade_out);
				   		fadeOutAnimation3.setDuration(3000);
				   		mobileItem.setAnimation(fadeOutAnimation3);
				   		mobileItem.setVisibility(View.INVISIBLE);
				   		sequence++;
				   		Flags.level = 9;
						break;
					// The phone starts ringing on a loop and level becomes 10. `phoneCallFlag` 1
					// lets onResume answer the call once the phone is chosen on the item screen.
					// Step 12 has no case, so the next tap ends in the default branch with swipes
					// still off, because the level is 10.
					case 11:
						isSwipeAvailable = false;
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
						MediaPlayer shock = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_3);
						if (shock != null) {
							shock.setLooping(false);
							shock.start();
						}
		         	   	Util.releaseMp(shock);
		         	   	// Stored in the static field so onResume can stop the ringing when the
		         	   	// call is answered.
		         	   	phoneRinging = MediaPlayer.create(PrisonerSlide.this, R.raw.phone_ring);
						if (phoneRinging != null) {
							phoneRinging.setLooping(true);
							phoneRinging.start();
						}
						Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "!!!..... It's ringing!!", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
				   		Flags.level = 10;
				   		Flags.phoneCallFlag = 1;
				   		sequence++;
						break;
					// Steps 13 to 33 are the phone call; onResume sets sequence 13 after the
					// answer clip has played.
					case 13:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "....", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 14:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "I see you...", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 15:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
						MediaPlayer shock2 = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_3);
						if (shock2 != null) {
							shock2.setLooping(false);
							shock2.start();
						}
		         	   	Util.releaseMp(shock2);
		         	   	Util.writeText(PrisonerSlide.this, "WHO ARE YOU??", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 16:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "Your friend was too stubborn..", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 17:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "I hope that you're more... cooperative..", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 18:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "WHAT DO YOU WANT FROM ME???", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 19:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, ".......", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 20:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "I want the piece....", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 21:
						isSwipeAvailable = false;
		         	   	Util.writeText(PrisonerSlide.this, ".... What piece?", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 22:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "The piece that you came here for..", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 23:
						isSwipeAvailable = false;
		         	   	Util.writeText(PrisonerSlide.this, ".... W-Wh-What?", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 24:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "Acting as if you don't know don't you?...", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 25:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "I took the map and I know the way out..", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 26:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "Your job is to get me the piece.", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 27:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "And if you fail......", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 28:
						isSwipeAvailable = false;
		         	   	Util.writeText(PrisonerSlide.this, "....", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 29:
						isSwipeAvailable = false;
						vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
		         	   	Util.writeText(PrisonerSlide.this, "Let's say you wont be failing again anymore..", "", dialogText);
						dialog.setBackgroundResource(R.drawable.phone_dialog);
				   		dialogText.setTextColor(Color.RED);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					case 30:
						isSwipeAvailable = false;
		         	   	Util.writeText(PrisonerSlide.this, "B-but!!...", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					// The hang-up clip plays with the dialog hidden. `sequence` advances only
					// inside the delayed runnable, so step 32 cannot run until the clip's length
					// has passed and the "hang up" line is shown.
					case 31:
						isSwipeAvailable = false;
						phoneHangUp = MediaPlayer.create(PrisonerSlide.this, R.raw.phone_hang_up);
						if (phoneHangUp != null) {
							phoneHangUp.setLooping(false);
							phoneHangUp.start();
						}
						dialogText.setVisibility(View.INVISIBLE);
						dialog.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
				         Util.releaseMp(phoneHangUp);
		         	   	timer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Util.writeText(PrisonerSlide.this, "..... He hang up..", "", dialogText);
										dialog.setBackgroundResource(R.drawable.my_dialog);
										dialogText.setTextColor(Color.CYAN);
										dialogText.setVisibility(View.VISIBLE);
										dialog.setVisibility(View.VISIBLE);
										next.setVisibility(View.VISIBLE);
										sequence++;
									}
								});
							}
				        }, Util.getDuration(PrisonerSlide.this, R.raw.phone_hang_up));
						break;
					case 32:
						isSwipeAvailable = false;
		         	   	Util.writeText(PrisonerSlide.this, "What piece was he talking about?", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						break;
					// Last call step: it raises the level to 11 and moves to 34, which ends in the
					// default branch.
					case 33:
						isSwipeAvailable = false;
		         	   	Util.writeText(PrisonerSlide.this, "...!!! I know where to look!!", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence++;
						Flags.level = 11;
						break;
					// Ends a script run. It gives back free play, unless the level is 10, where
					// only the menu key works. It hides the dialog, sets sequence to 34 and wires
					// the prisoner and door overlays. Listeners are set again on each pass, and
					// each call replaces the one before.
					default:
						// Sequence 5 is the end of the opening talk, so the second and third
						// instruction images are shown only then.
						if (sequence == 5) {
							Util.showThenHideInstruction(instructions2, PrisonerSlide.this, instructions3, PrisonerSlide.this);
						}
						if (Flags.level != 10) {
							isSwipeAvailable = true;
						} else {
							isSwipeAvailable = false;
						}
						dialogText.setVisibility(View.INVISIBLE);
				   		dialog.setVisibility(View.INVISIBLE);
				   		next.setVisibility(View.INVISIBLE);
				   		prisonerOverlay = (ImageView)findViewById(R.id.prisoner_overlay);
				   		doorOverlay = (ImageView)findViewById(R.id.door_overlay);
				   		sequence = 34;
				   		// Tapping the chained prisoner uses the selected item. Below level 6 the
				   		// prisoner asks for the chain keys, and a selected `trapdoor_key` is
				   		// rejected and deselected. From level 6 on, only `chain_keys_item` frees
				   		// him.
				   		prisonerOverlay.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (isSwipeAvailable) {
									if (Flags.level < 6) {
										if (Util.selectedItem != R.drawable.trapdoor_key) {
											Util.writeText(PrisonerSlide.this, "You need to find the keys for these chains!\n" +
													"They should be around somewhere!", "", dialogText);
										} else {
											Util.writeText(PrisonerSlide.this, "You found the key!!....... No! No use!\n" +
													"Maybe it's a key for something else!!", "", dialogText);
											Util.selectedItem = 0;
										}
										isSwipeAvailable = false;
			   							dialog.setBackgroundResource(R.drawable.prisoner_dialog);
								   		dialogText.setTextColor(Color.WHITE);
										dialogText.setVisibility(View.VISIBLE);
										dialog.setVisibility(View.VISIBLE);
										next.setVisibility(View.VISIBLE);
									} else {
										// At level 7 with any other item selected, the player is
										// only reminded to free him. Nothing changes state.
										if (Flags.level == 7 && Util.selectedItem != R.drawable.chain_keys_item) {
											isSwipeAvailable = false;
											Util.writeText(PrisonerSlide.this, "I have to release him!!", "", dialogText);
											dialog.setBackgroundResource(R.drawable.my_dialog);
									   		dialogText.setTextColor(Color.CYAN);
											dialogText.setVisibility(View.VISIBLE);
											dialog.setVisibility(View.VISIBLE);
											next.setVisibility(View.VISIBLE);
										}
										// The chain is unlocked, and after the unlock clip's
										// length the prisoner is shown sitting and his overlay is
										// made tappable. Level becomes 8, the keys leave the
										// inventory, and this overlay is hidden so it cannot be
										// used twice.
										if (Util.selectedItem == R.drawable.chain_keys_item) {
											isSwipeAvailable = false;
											MediaPlayer chainUnlock = MediaPlayer.create(PrisonerSlide.this, R.raw.chain_unlock);
											if (chainUnlock != null) {
												chainUnlock.setLooping(false);
												chainUnlock.start();
											}
									         Util.releaseMp(chainUnlock);
									   	   	timer.schedule(new TimerTask() {
												@Override
												public void run() {
													handler.post(new Runnable() {
														@Override
														public void run() {
															prisoner.setImageResource(R.drawable.prisoner_sitting);
															Util.writeText(PrisonerSlide.this, "At least you left this place.", "", dialogText);
															dialog.setBackgroundResource(R.drawable.my_dialog);
													   		dialogText.setTextColor(Color.CYAN);
															dialogText.setVisibility(View.VISIBLE);
															dialog.setVisibility(View.VISIBLE);
															next.setVisibility(View.VISIBLE);
															sittingPrisonerOverlay.setVisibility(View.VISIBLE);
														}
													});
												}
									      }, Util.getDuration(PrisonerSlide.this, R.raw.chain_unlock));
									   	   	// The used-key image fades out by the same
									   	   	// attach-then-hide pattern as the picked-up items.
									   	   	ImageView usedChainKeys = (ImageView)findViewById(R.id.used_chain_keys);
									   	   	usedChainKeys.setVisibility(View.VISIBLE);
									   	   	Animation fadeOutAnimation = AnimationUtils.loadAnimation(PrisonerSlide.this, android.R.anim.fade_out);
									   		fadeOutAnimation.setDuration(3000);
									   		usedChainKeys.setAnimation(fadeOutAnimation); 
									   		usedChainKeys.setVisibility(View.INVISIBLE);
									   	   	Flags.level = 8;
									   	   	Util.selectedItem = 0;
									   	   	Util.removeItem(R.drawable.chain_keys_item);
									   	   	prisonerOverlay.setVisibility(View.INVISIBLE);
										}
									}
								}
								return false;
							}
						});
				   		// Three door outcomes. Below level 19 without `final_key_item` selected it
				   		// is locked. With that key selected, it opens, the key is used, the
				   		// background changes and the level is set to 19. At level 19 or above with
				   		// no key selected, the player walks through to `Floor1Slide`.
				   		doorOverlay.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (isSwipeAvailable) {
									if (Flags.level < 19 && Util.selectedItem != R.drawable.final_key_item) {
										isSwipeAvailable = false;
										lockedDoor = MediaPlayer.create(PrisonerSlide.this, R.raw.locked_door);
										if (lockedDoor != null) {
											lockedDoor.setLooping(false);
											lockedDoor.start();
										}
							         Util.releaseMp(lockedDoor);
							         Util.writeText(PrisonerSlide.this, "It's locked..", "", dialogText);
											dialog.setBackgroundResource(R.drawable.my_dialog);
									   		dialogText.setTextColor(Color.CYAN);
											dialogText.setVisibility(View.VISIBLE);
											dialog.setVisibility(View.VISIBLE);
											next.setVisibility(View.VISIBLE);
									} else {
										// Checked here as well because the outer else is also
										// reached at level 19 or above with the key still
										// selected.
										if (Util.selectedItem == R.drawable.final_key_item) {
											MediaPlayer unlockedDoor = MediaPlayer.create(PrisonerSlide.this, R.raw.door_open);
											if (unlockedDoor != null) {
												unlockedDoor.setLooping(false);
												unlockedDoor.start();
											}
								         Util.releaseMp(unlockedDoor);
								         	isSwipeAvailable = false;
							         	   	Util.writeText(PrisonerSlide.this, "It opened!!!", "", dialogText);
											dialog.setBackgroundResource(R.drawable.my_dialog);
									   		dialogText.setTextColor(Color.CYAN);
											dialogText.setVisibility(View.VISIBLE);
											dialog.setVisibility(View.VISIBLE);
											next.setVisibility(View.VISIBLE);
											usedFinalKeyItem.setVisibility(View.VISIBLE);
							            	Animation fadeOutAnimation = AnimationUtils.loadAnimation(PrisonerSlide.this, android.R.anim.fade_out);
							       			fadeOutAnimation.setDuration(3000);
							       			usedFinalKeyItem.setAnimation(fadeOutAnimation); 		        			
							       			usedFinalKeyItem.setVisibility(View.INVISIBLE);
							       			Util.removeItem(R.drawable.final_key_item);
							       			background.setImageResource(R.drawable.scene_1_c);
							       			Util.selectedItem = 0;
							       			Flags.level = 19;
										} else {
											if (isSwipeAvailable) {
												Flags.currentDirection = 5;
												Intent intent = new Intent(PrisonerSlide.this, Floor1Slide.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
												intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									       		startActivity(intent);
											}
										}
									}
								}
								return false;
							}
						});
					}
				} else {
					// Typing is still running, so the tap sets the flag that cuts the text short
					// instead of going on with the script.
					Flags.cutTextRunning = true;
				}
				return false;
			}
		});
		// Below level 9 a tap brings the dialog back and points the script at step 7. The next
		// dialog tap then runs the sword, letter and phone pickups.
		sittingPrisonerOverlay.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					if (Flags.level < 9) {
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						sequence = 7;
					}
				}
				return false;
			}
		});
		// Using `wooden_sword_item` on the fire swaps it in the inventory for the fiery sword.
		// Sequence becomes 100 so the next dialog tap goes back to free play. Without that item,
		// level 3 only shows the fourth instruction.
		OnTouchListener flamesListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					if (Util.selectedItem == R.drawable.wooden_sword_item) {
						isSwipeAvailable = false;
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
						MediaPlayer itemMediaPlayer = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_1);
				 		if (itemMediaPlayer != null) {
							itemMediaPlayer.setLooping(false);
							itemMediaPlayer.start();
				 		}
						Util.releaseMp(itemMediaPlayer);
						Util.writeText(PrisonerSlide.this, "Yeah.... Of course!!", "", dialogText);
						fireyWoodenSwordItem.setVisibility(View.VISIBLE);
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(PrisonerSlide.this, android.R.anim.fade_out);
				   		fadeOutAnimation.setDuration(3000);
				   		fireyWoodenSwordItem.setAnimation(fadeOutAnimation);
				   		fireyWoodenSwordItem.setVisibility(View.INVISIBLE);
				   		Util.replaceItem(R.drawable.wooden_sword_item, R.drawable.firey_wooden_sword_item);
				   		Util.selectedItem = 0;
				   		sequence = 100;
					} else {
						if (Flags.level == 3) {
							Util.showThenHideInstruction(instructions4, PrisonerSlide.this);
						}
					}
				}
				return false;
			}
		};
		flames.setOnTouchListener(flamesListener);
		// Same rules as a right-to-left fling. Blocked below level 7, refused at levels 7 to 9,
		// otherwise the player moves to `StatueSlide` with direction 1.
		rightOverlay.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isSwipeAvailable) {
					if (Flags.level < 7) {
						isSwipeAvailable = false;
						Util.writeText(PrisonerSlide.this, "I can't go right, it's blocked.", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
					} else {
						if (Flags.level == 7 || Flags.level == 8 || Flags.level == 9) {
							isSwipeAvailable = false;
							Util.writeText(PrisonerSlide.this, "I'm not going there. The killer must be right ahead!!", "", dialogText);
							dialog.setBackgroundResource(R.drawable.my_dialog);
					   		dialogText.setTextColor(Color.CYAN);
							dialogText.setVisibility(View.VISIBLE);
							dialog.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
						} else {
		    				dialogText.setVisibility(View.INVISIBLE);
		       		    	dialog.setVisibility(View.INVISIBLE);
		       		    	next.setVisibility(View.INVISIBLE);
		    				Intent intent = new Intent(PrisonerSlide.this, StatueSlide.class);
		    				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    				Flags.currentDirection = 1;
		   	       			startActivity(intent);
						}
					}
				}
				return false;
			}
		});
	}
	/**
	 * Runs on every return to this screen and checks two kinds of state set by other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.determinTransition(PrisonerSlide.this);
		// Level 6 plays the death scene: the shock sting, then after the sting's length a new
		// looping soundtrack. Swipes are turned off, the dead prisoner and the new background are
		// shown, and the phone vibrates for 1500 ms. It sets sequence 6 and level 7, so the scene
		// plays only once.
		if (Flags.level == 6) {
			if (soundtrack != null) {
				soundtrack.stop();
				soundtrack.release();
			}
			MediaPlayer shock = MediaPlayer.create(PrisonerSlide.this, R.raw.stinger_3);
			if (shock != null) {
				shock.setLooping(false);
				shock.start();
			}
			Util.releaseMp(shock);
			// The new soundtrack is created only after the sting has had time to finish, so the
			// two do not overlap.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							soundtrack = MediaPlayer.create(PrisonerSlide.this, R.raw.soundtrack_2);
							if (soundtrack != null) {
								soundtrack.setLooping(true);
								soundtrack.start();
							}
						}
					});
				}
			}, Util.getDuration(this, R.raw.stinger_3));
			isSwipeAvailable = false;
			prisoner.setImageResource(R.drawable.prisoner_dead);
			Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(1500);
			background.setImageResource(R.drawable.scene_1_b);
			Util.writeText(PrisonerSlide.this, "Oh... My.. God......", "", dialogText);
			dialog.setBackgroundResource(R.drawable.my_dialog);
	   		dialogText.setTextColor(Color.CYAN);
			dialogText.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			sequence = 6;
			Flags.level = 7;
		}
		// A ringing call (`phoneCallFlag` 1) plus the phone chosen on the item screen answers it.
		// Ringing stops, the answer clip plays, and after its length the first call line is shown
		// with sequence set to 13.
		if (Flags.phoneCallFlag == 1 && Util.selectedItem == R.drawable.mobile_item) {
			if (phoneRinging != null) {
				phoneRinging.stop();
				phoneRinging.release();
			}
       	   	MediaPlayer phoneAnswer = MediaPlayer.create(PrisonerSlide.this, R.raw.phone_answer);
			if (phoneAnswer != null) {
				phoneAnswer.setLooping(false);
				phoneAnswer.start();
			}
			Util.releaseMp(phoneAnswer);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
			       		Util.writeText(PrisonerSlide.this, "... H-h-hello!?", "", dialogText);
							dialog.setBackgroundResource(R.drawable.my_dialog);
					   		dialogText.setTextColor(Color.CYAN);
							dialogText.setVisibility(View.VISIBLE);
							dialog.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
							sequence = 13;
						}
					});
				}
			}, Util.getDuration(this, R.raw.phone_answer));
    		// The selection and the flag are cleared at once, so coming back again does not answer
    		// a second time.
    		Util.selectedItem = 0;
    		Flags.phoneCallFlag = 0;
		}
	}

	/**
	 * Cancels the timer so queued delays do not post script steps after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	/**
	 * Touches that hit no view reach here. Gestures are only recognised in free play, and false is
	 * returned otherwise.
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
     * Turns a horizontal fling into room changes. A fling that drifts more than 250 px vertically
     * is ignored.
     */
    class MyGestureDetector extends SimpleOnGestureListener {
    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        // Any exception, such as a missing start event, is swallowed and the fling is ignored.
	        try {
	            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
	                return false;
	            }
	            // right to left swipe
	            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	// A right-to-left fling moves right: blocked below level 7, refused at levels
	            	// 7 to 9, and from level 10 on it opens `StatueSlide` with direction 1.
	            	if (Flags.level < 7) {
	            		isSwipeAvailable = false;
		            	Util.writeText(PrisonerSlide.this, "I can't go right, it's blocked.", "", dialogText);
						dialog.setBackgroundResource(R.drawable.my_dialog);
				   		dialogText.setTextColor(Color.CYAN);
						dialogText.setVisibility(View.VISIBLE);
						dialog.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
	            	} else {
			            if (Flags.level == 7 || Flags.level == 8 || Flags.level == 9) {
		            		isSwipeAvailable = false;
			            	Util.writeText(PrisonerSlide.this, "I'm not going there. The killer must be right ahead!!", "", dialogText);
							dialog.setBackgroundResource(R.drawable.my_dialog);
					   		dialogText.setTextColor(Color.CYAN);
							dialogText.setVisibility(View.VISIBLE);
							dialog.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
			            } else {
		    				dialogText.setVisibility(View.INVISIBLE);
		       		    	dialog.setVisibility(View.INVISIBLE);
		       		    	next.setVisibility(View.INVISIBLE);
		    				Intent intent = new Intent(PrisonerSlide.this, StatueSlide.class);
		    				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    				Flags.currentDirection = 1;
		   	       			startActivity(intent);
			            }
	            	}
	            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            		// A left-to-right fling moves left to `PortraitSlide` with direction 2 at
	            		// any level.
	            		dialogText.setVisibility(View.INVISIBLE);
		       		    dialog.setVisibility(View.INVISIBLE);
		       		    next.setVisibility(View.INVISIBLE);
	    				Intent intent = new Intent(PrisonerSlide.this, PortraitSlide.class);
	    				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    				Flags.currentDirection = 2;
	   	       			startActivity(intent);
	            }
	        } catch (Exception e) {
	        }
	        // Always false, so a handled fling is still not reported as consumed.
	        return false;
    	}
    }
	/**
	 * The menu key opens the item screen in free play, and also at level 10, so a ringing phone
	 * can be chosen even though swipes are off. Back always opens the quit screen. Power is not
	 * consumed, and any other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((isSwipeAvailable || Flags.level == 10) && keyCode == KeyEvent.KEYCODE_MENU) {
			  Intent intent = new Intent(PrisonerSlide.this, Items.class);
			  intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		   	   startActivity(intent);
			   return true;
	     } else if  (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(PrisonerSlide.this, Quit.class);
			  intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Posted from onCreate so the flame frame animation starts once the view is attached.
	 */
	class Starter implements Runnable {
        public void run() {
        	flameAnimation.start();
        }
    }
	/**
	 * Starts the arrow's frame animation for the same reason as `Starter`.
	 */
	class NextStarter implements Runnable {
        public void run() {
        	nextFrameAnimation.start();
        }
    }
}
