/*
 * Full-screen inventory screen that lays out up to seven collected items and lets the player pick
 * one by touching it. onCreate plays an opening sound, binds seven item slots and seven matching
 * "equipped" markers, then fills the slots in the order returned by Util.getItems() and shows the
 * marker for whichever item already equals Util.selectedItem. Each touch listener writes the
 * touched item into the shared static Util.selectedItem and moves the marker. It may then open the
 * Letter or ID screen, and it either finishes or, once Flags.level reaches 27, starts FightSlide
 * before finishing. setInvisibleEquiped depends on equipedItems being bound first, so it only runs
 * after the findViewById calls.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public class Items extends Activity {
	/**
	 * Drawable resource id shown in each slot, indexed like the slot views; the listeners read it
	 * when a touch arrives, so each one picks up the value stored for its own slot.
	 */
	int[] imageResource = new int[7];
	/**
	 * Per-slot marker views, index k pairing with item slot k; onCreate replaces this array with
	 * one holding the views from the layout.
	 */
	ImageView equipedItems [] = new ImageView[7];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window animation and flags are set up before setContentView; requestWindowFeature in
		// particular has to come before content is added, or the platform throws.
		getWindow().setWindowAnimations(android.R.style.Animation);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.items_slide);
		// MediaPlayer.create returns null when the player cannot be built, which is why start is
		// guarded; the player is handed to Util.releaseMp whether or not creation succeeded.
		MediaPlayer itemsOpen = MediaPlayer.create(this,R.raw.items_open);
		if(itemsOpen != null){
			itemsOpen.setLooping(false);
			itemsOpen.start();
		}
		Util.releaseMp(itemsOpen);
		
		// Slot views in layout order, index 0 for item1 through index 6 for item7.
		final ImageView items[] = new ImageView[7];
		equipedItems = new ImageView[7];
		
		TextView text = (TextView) findViewById(R.id.textView1);
		items[0] = (ImageView) findViewById(R.id.item1);
		items[1] = (ImageView) findViewById(R.id.item2);
		items[2] = (ImageView) findViewById(R.id.item3);
		items[3] = (ImageView) findViewById(R.id.item4);
		items[4] = (ImageView) findViewById(R.id.item5);
		items[5] = (ImageView) findViewById(R.id.item6);
		items[6] = (ImageView) findViewById(R.id.item7);
		
		equipedItems[0] = (ImageView) findViewById(R.id.equiped1);
		equipedItems[1] = (ImageView) findViewById(R.id.equiped2);
		equipedItems[2] = (ImageView) findViewById(R.id.equiped3);
		equipedItems[3] = (ImageView) findViewById(R.id.equiped4);
		equipedItems[4] = (ImageView) findViewById(R.id.equiped5);
		equipedItems[5] = (ImageView) findViewById(R.id.equiped6);
		equipedItems[6] = (ImageView) findViewById(R.id.equiped7);
		
		// Clears every marker first so that only the slot matching Util.selectedItem, checked in
		// each block below, ends up marked.
		setInvisibleEquiped();
		// Drawable ids of the collected items; their order decides which slot each one lands in.
		List<Integer> obtainedItems = Util.getItems();
		
		// The message view is shown only when nothing has been collected.
		if(obtainedItems.size() == 0){
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.INVISIBLE);
		}
		
		// One iterator is shared by the seven blocks below, and each block advances it once, so
		// block k receives the k-th item. The size guards keep next() from running past the end:
		// with three items, blocks 0 to 2 run, block 3 onwards is skipped, and the loop at the end
		// hides slots 3 to 6. Items beyond the seventh are never read.
		Iterator<Integer> i = obtainedItems.iterator();
		if(obtainedItems.size() > 0){
			imageResource[0] = i.next();
			items[0].setImageResource(imageResource[0]);
			items[0].setVisibility(View.VISIBLE);
			// Restores the marker when this slot holds the item chosen on an earlier visit.
			if(Util.selectedItem == imageResource[0]){
				equipedItems[0].setVisibility(View.VISIBLE);
			}
			
			// The listener does not check event.getAction(), so it acts on the first touch event
			// it receives. Whatever item is touched, it ends by finishing this activity.
			items[0].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					// Selection is recorded globally before any navigation, so other screens
					// reading Util.selectedItem see the new choice even when this activity
					// finishes straight away.
					Util.selectedItem = imageResource[0];
					setInvisibleEquiped();
					equipedItems[0].setVisibility(View.VISIBLE);
					
					// The mobile and letter items get no select sound. The letter plays turn_paper
					// only when level is 11 or more, and the mobile plays nothing at all. For
					// example, the letter at level 5 plays no sound, opens nothing and just
					// finishes.
					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						// The letter only opens from level 11 onwards; below that, touching it
						// still selects it.
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							// REORDER_TO_FRONT brings an existing Letter instance forward rather
							// than stacking a new one.
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					// The ID card has no level check, unlike the letter.
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					// Below level 27 the screen simply closes. From level 27, FightSlide is
					// started with NO_HISTORY, so it is not kept on the back stack once the user
					// leaves it. For the letter at level 30, Letter and then FightSlide are both
					// started before finish.
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					// Returning false reports the event as not consumed, so the view's own touch
					// handling still runs.
					return false;
				}
			});
		}
		// Slot index 1, filled from the second element; its listener follows the same sequence as
		// slot 0 but reads imageResource[1] and marks equipedItems[1].
		if(obtainedItems.size() > 1){
			imageResource[1] = i.next();
			items[1].setImageResource(imageResource[1]);
			items[1].setVisibility(View.VISIBLE);
			if(Util.selectedItem == imageResource[1]){
				equipedItems[1].setVisibility(View.VISIBLE);
			}
			
			// The same select, sound, navigate and finish sequence as slot 0, bound to index 1.
			items[1].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Util.selectedItem = imageResource[1];
					setInvisibleEquiped();
					equipedItems[1].setVisibility(View.VISIBLE);

					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					return false;
				}
			});
		}
		// Slot index 2, present only with at least three items; its listener uses imageResource[2]
		// and equipedItems[2].
		if(obtainedItems.size() > 2){
			imageResource[2] = i.next();
			items[2].setImageResource(imageResource[2]);
			items[2].setVisibility(View.VISIBLE);
			if(Util.selectedItem == imageResource[2]){
				equipedItems[2].setVisibility(View.VISIBLE);
			}
			
			// The same select, sound, navigate and finish sequence as slot 0, bound to index 2.
			items[2].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Util.selectedItem = imageResource[2];
					setInvisibleEquiped();
					equipedItems[2].setVisibility(View.VISIBLE);
					
					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					return false;
				}
			});
		}
		// Slot index 3, present only with at least four items.
		if(obtainedItems.size() > 3){
			imageResource[3] = i.next();
			items[3].setImageResource(imageResource[3]);
			items[3].setVisibility(View.VISIBLE);
			if(Util.selectedItem == imageResource[3]){
				equipedItems[3].setVisibility(View.VISIBLE);
			}
			
			// The same sequence as slot 0, bound to index 3.
			items[3].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Util.selectedItem = imageResource[3];
					setInvisibleEquiped();
					equipedItems[3].setVisibility(View.VISIBLE);

					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					return false;
				}
			});
		}
		// Slot index 4, present only with at least five items.
		if(obtainedItems.size() > 4){
			imageResource[4] = i.next();
			items[4].setImageResource(imageResource[4]);
			items[4].setVisibility(View.VISIBLE);
			if(Util.selectedItem == imageResource[4]){
				equipedItems[4].setVisibility(View.VISIBLE);
			}
			
			// The same sequence as slot 0, bound to index 4.
			items[4].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Util.selectedItem = imageResource[4];
					setInvisibleEquiped();
					equipedItems[4].setVisibility(View.VISIBLE);
					
					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					return false;
				}
			});
		}
		// Slot index 5, present only with at least six items.
		if(obtainedItems.size() > 5){
			imageResource[5] = i.next();
			items[5].setImageResource(imageResource[5]);
			items[5].setVisibility(View.VISIBLE);
			if(Util.selectedItem == imageResource[5]){
				equipedItems[5].setVisibility(View.VISIBLE);
			}
			
			// The same sequence as slot 0, bound to index 5.
			items[5].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Util.selectedItem = imageResource[5];
					setInvisibleEquiped();
					equipedItems[5].setVisibility(View.VISIBLE);

					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					return false;
				}
			});
		}
		// Slot index 6, the last slot, present only with seven or more items; any further items
		// are left unread in the iterator.
		if(obtainedItems.size() > 6){
			imageResource[6] = i.next();
			items[6].setImageResource(imageResource[6]);
			items[6].setVisibility(View.VISIBLE);
			if(Util.selectedItem == imageResource[6]){
				equipedItems[6].setVisibility(View.VISIBLE);
			}
			
			// The same sequence as slot 0, bound to index 6.
			items[6].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Util.selectedItem = imageResource[6];
					setInvisibleEquiped();
					equipedItems[6].setVisibility(View.VISIBLE);
					
					if(Util.selectedItem != R.drawable.mobile_item
							&& Util.selectedItem != R.drawable.letter_item){
						MediaPlayer selectSound = MediaPlayer.create(Items.this,R.raw.select_sound);
					    if(selectSound != null){
							selectSound.setLooping(false);
							selectSound.start();
						}
						Util.releaseMp(selectSound);
					}
					if(Util.selectedItem == R.drawable.letter_item){
						if(Flags.level >= 11){
							MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
							if(turnPaperSound != null){
								turnPaperSound.setLooping(false);
								turnPaperSound.start();
							}
							Util.releaseMp(turnPaperSound);
							
							Intent gameIntent = new Intent(Items.this, Letter.class);
							gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(gameIntent);
						}
					}
					if(Util.selectedItem == R.drawable.id_card_item){
						MediaPlayer turnPaperSound = MediaPlayer.create(Items.this,R.raw.turn_paper);
						if(turnPaperSound != null){
							turnPaperSound.setLooping(false);
							turnPaperSound.start();
						}
						Util.releaseMp(turnPaperSound);
						
						Intent gameIntent = new Intent(Items.this, ID.class);
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	
						gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
					}
					if(Flags.level < 27)
						finish();
					else{
						Intent gameIntent = new Intent(Items.this, FightSlide.class);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_HISTORY);
						gameIntent.addFlags(
								Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(gameIntent);
						finish();
					}
					return false;
				}
			});
		}
		// Hides the slots that received no item, starting at the first unused index. With seven or
		// more items the loop body never runs; with none, all seven slots are hidden.
		for(int j=obtainedItems.size();j<7;j++){
			items[j].setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Hides all seven markers. It requires every equipedItems entry to be bound, so it must not
	 * run before the findViewById calls in onCreate. It is called once during setup and again on
	 * every touch before the touched slot's marker is shown.
	 */
	private void setInvisibleEquiped(){
		for(int i=0;i<7;i++){
			equipedItems[i].setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The power key returns false without reaching the superclass, so the default Activity
	 * handling is skipped for it; every other key, including back, gets the standard behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_POWER:
        	//power key ignored
        	return false;
        default:
        	return super.onKeyDown(keyCode, event);
    	}
    }
}
