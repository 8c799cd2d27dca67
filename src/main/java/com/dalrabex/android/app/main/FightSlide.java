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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The last fight. Created at level 26 or 27, it sets level 27 and the criminal attacks in four
 * moves, one for each press view: the view to tap shows the press animation, and a right tap
 * before MOVE_TIME runs out lands a punch. After the last move he is down (level 28) and MENU opens
 * Items, whose pick starts this screen again: the sword wins and opens AftermathSlide. A wrong
 * tap, a move let pass or any other item ends in GameOver.
 */
public class FightSlide extends Activity {
	/** Time the player has for each move, in ms. */
	static final int MOVE_TIME = 1500;
	/** The press view of each move, in the order the criminal attacks. */
	static final int[] MOVE_PRESSES = { R.id.left_press_a, R.id.right_press_a,
			R.id.punch_press, R.id.kick_press };
	/** The criminal's frame during each move. */
	static final int[] MOVE_FRAMES = { R.drawable.criminal_l_b_w, R.drawable.criminal_r_b_w,
			R.drawable.criminal_8_b, R.drawable.criminal_12 };

	ImageView background;
	ImageView dialog;
	ImageView next;
	ImageView[] presses = new ImageView[4];
	TextView dialogText;
	AnimationDrawable nextFrameAnimation;

	Handler handler = new Handler();
	Timer timer = new Timer();
	/** The move under way, 0 to 3. */
	int move = 0;
	/** True while the current move waits for its tap. */
	boolean pressable = false;
	boolean isSwipeAvailable = false;	// the menu stays locked until the criminal is down

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.determinTransition(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fight_slide);

		background = (ImageView) findViewById(R.id.background);
		dialog = (ImageView) findViewById(R.id.dialog_1);
		dialogText = (TextView) findViewById(R.id.text_1);
		dialog.setBackgroundResource(R.drawable.my_dialog);
		dialogText.setTextColor(Color.CYAN);

		next = (ImageView) findViewById(R.id.next);
		next.setBackgroundResource(R.anim.arrow_animation);
		nextFrameAnimation = (AnimationDrawable) next.getBackground();
		next.post(new NextStarter());

		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		// A tap counts only while a move waits for it: the right view punches, any other loses.
		for (int i = 0; i < 4; i++) {
			final int pressed = i;
			presses[i] = (ImageView) findViewById(MOVE_PRESSES[i]);
			presses[i].setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (pressable) {
						pressable = false;
						presses[move].setBackgroundResource(0);
						if (pressed == move)
							hit();
						else
							lose();
					}
					return false;
				}
			});
		}

		dialog.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (!Flags.isTextRunning) {
					dialogText.setVisibility(View.INVISIBLE);
					dialog.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
				} else {
					Flags.cutTextRunning = true;
				}
				return false;
			}
		});

		if (Flags.level == 28) {
			// Items has just set the player's pick: only the sword finishes the criminal.
			hidePresses();
			if (Util.selectedItem == R.drawable.sword_item)
				win();
			else
				lose();
		} else {
			// A new fight, from BoxSlide or GameOver.
			Flags.level = 27;
			later(new Runnable() {
				public void run() {
					startMove(0);
				}
			}, 1000);
		}
	}

	/** Runs step on the UI thread after delay ms of the fight's Timer. */
	void later(final Runnable step, long delay) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(step);
			}
		}, delay);
	}

	void startMove(final int i) {
		move = i;
		background.setImageResource(MOVE_FRAMES[i]);
		presses[i].setBackgroundResource(R.anim.press_animation);
		((AnimationDrawable) presses[i].getBackground()).start();
		pressable = true;
		later(new Runnable() {
			public void run() {
				// Still waiting for this move's tap: the criminal's blow lands.
				if (pressable && move == i) {
					pressable = false;
					presses[i].setBackgroundResource(0);
					lose();
				}
			}
		}, MOVE_TIME);
	}

	void hit() {
		MediaPlayer punch = MediaPlayer.create(FightSlide.this, R.raw.punch_1);
		if (punch != null) {
			punch.setLooping(false);
			punch.start();
		}
		Util.releaseMp(punch);
		Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(300);
		if (move < 3) {
			later(new Runnable() {
				public void run() {
					startMove(move + 1);
				}
			}, 500);
		} else {
			// The criminal is down: the sword, picked in Items, finishes him.
			Flags.level = 28;
			hidePresses();
			background.setImageResource(R.drawable.criminal_19);
			dialogText.setVisibility(View.VISIBLE);
			dialog.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			Util.writeText(FightSlide.this, "He's down!! Now I have to use the sword..",
					"", dialogText);
			isSwipeAvailable = true;
		}
	}

	void win() {
		background.setImageResource(R.drawable.stab_overlay);
		MediaPlayer stab = MediaPlayer.create(FightSlide.this, R.raw.sword_stab);
		if (stab != null) {
			stab.setLooping(false);
			stab.start();
		}
		Util.releaseMp(stab);
		// AftermathSlide starts its own music in place of this one without stopping it.
		if (PrisonerSlide.soundtrack != null) {
			PrisonerSlide.soundtrack.stop();
			PrisonerSlide.soundtrack.release();
		}
		later(new Runnable() {
			public void run() {
				Intent intent = new Intent(FightSlide.this, AftermathSlide.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
			}
		}, Util.getDuration(FightSlide.this, R.raw.sword_stab));
	}

	void lose() {
		hidePresses();
		dialogText.setVisibility(View.INVISIBLE);
		dialog.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		background.setImageResource(R.drawable.death_a);
		later(new Runnable() {
			public void run() {
				background.setImageResource(R.drawable.death_b);
			}
		}, 700);
		// GameOver pauses the soundtrack and sets level 26 for the next try.
		later(new Runnable() {
			public void run() {
				Intent intent = new Intent(FightSlide.this, GameOver.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
			}
		}, 1400);
	}

	void hidePresses() {
		for (ImageView press : presses)
			press.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A screen that has been left (a NO_HISTORY one is finished once covered) can't end the
		// fight later.
		timer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on a fight that was left mid-way: its timer is gone, so the fight starts again.
		if (Flags.level == 27)
			recreate();
	}

	class NextStarter implements Runnable {
		public void run() {
			nextFrameAnimation.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU opens Items only once the criminal is down. Back always opens Quit, and the power
		// key is left to the system.
		if (isSwipeAvailable && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(FightSlide.this, Items.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(FightSlide.this, Quit.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				return true;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_POWER) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
