/*
 * Static helpers shared by the app's activities. They pick an activity transition from
 * Flags.currentDirection, keep an inventory of integer ids, type text into a TextView a few
 * characters at a time, read or defer release of MediaPlayer clips, and fade instruction images in
 * and out. All state is static, so every caller shares it. That includes the inventory, the text
 * being written, and one Timer and Handler. writeText and releaseMp both use the Timer for delays
 * and the Handler to run the follow-up work on the handler's thread.
 */
package com.dalrabex.android.app.main;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Util {
    //activity transitions
    public static int selectedItem = 0;
    /**
     * A list, not a set, so the same id can be held several times, kept in insertion order.
     */
    private static List<Integer> itemsList = new ArrayList<Integer>();

    /**
     * Values 1 to 6 of Flags.currentDirection choose a slide or scale animation pair, and any
     * other value keeps the default transition. The flag is reset to 0 so a direction affects only
     * one transition.
     */
    public static void determinTransition(Activity con){
        switch (Flags.currentDirection){
            case 1:{
                con.overridePendingTransition(R.anim.slide_in_to_left, R.anim.slide_out_to_left);
                break;}
            case 2:{
                con.overridePendingTransition(R.anim.slide_in_to_right, R.anim.slide_out_to_right);
                break;}
            case 3:{
                con.overridePendingTransition(R.anim.slide_in_to_down, R.anim.slide_out_to_down);
                break;}
            case 4:{
                con.overridePendingTransition(R.anim.slide_in_to_up, R.anim.slide_out_to_up);
                break;}
            case 5:{
                con.overridePendingTransition(R.anim.enlarge_in, R.anim.enlarge_out);
                break;}
            case 6:{
                con.overridePendingTransition(R.anim.reduce_in, R.anim.reduce_out);
                break;}
        }
        Flags.currentDirection = 0;
    }
    // inventory methods
    public static void addItem(int id){
        itemsList.add(id);
    }
    public static void removeItem(int id){
        // lastIndexOf finds the most recent copy and removes it by index. If the id is absent,
        // lastIndexOf gives -1 and remove throws IndexOutOfBoundsException.
        itemsList.remove(itemsList.lastIndexOf(id));
    }
    public static void replaceItem(int prevId, int newId){
        // Replaces the most recent copy in place. An absent prevId gives index -1 and set throws.
        itemsList.set(itemsList.lastIndexOf(prevId), newId);
    }
    public static List<Integer> getItems(){
        // Returns the live list itself, so a caller's changes alter the inventory.
        return itemsList;
    }

    //write text
    static String text, textSoFar;
    static Activity context;
    static TextView dialogText ;
    static Handler handler = new Handler();
    /**
     * Reveals the text one tick per call and reschedules itself every 100 ms until textSoFar
     * equals text. Flags.isTextRunning is cleared at that point. Setting Flags.cutTextRunning
     * shows the full text on the next tick and ends the loop.
     */
    public static void writeText(Activity con, String text, String textSoFar, TextView dialogText) {
        {
            if (text.equals(textSoFar))
                Flags.isTextRunning = false;
            else {
                Flags.isTextRunning = true;
                // Kept in static fields because the scheduled tick reads them back. A new call
                // overwrites them, and any pending tick then continues with the new values.
                Util.text = text;
                Util.context = con;
                Util.textSoFar = textSoFar;
                Util.dialogText = dialogText;
                if (Flags.cutTextRunning) {
                    Util.dialogText.setText(text);
                    Flags.cutTextRunning = false;
                    Flags.isTextRunning = false;
                } else {
                    // Two characters per tick, then one near the end so substring never passes the
                    // length. For "Hello": "" goes to "He" (0 < 3), then to "Hell" (2 < 3), then
                    // to "Hello" (4 < 3 fails, so +1). The next call sees equal strings and stops.
                    if (Util.textSoFar.length() < Util.text.length() - 2)
                        Util.textSoFar = Util.text.substring(0, Util.textSoFar.length() + 2);
                    else
                        Util.textSoFar = Util.text.substring(0, Util.textSoFar.length() + 1);
                    Util.dialogText.setText(Util.textSoFar);
                    handler = new Handler();
                    // The Timer task runs on the Timer's own thread, so it posts through handler
                    // to update the TextView on the handler's thread.
                    t.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            handler.post(new Runnable() {

                                public void run() {
                                    Util.writeText(Util.context, Util.text, Util.textSoFar, Util.dialogText);
                                }
                            });
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * One Timer is shared by writeText and releaseMp.
     */
    static Timer t = new Timer();

    /**
     * Builds a player only to read the clip length in milliseconds, then releases it at once.
     */
    public static int getDuration(Activity con, int clip) {
        MediaPlayer c = MediaPlayer.create(con, clip);
        int result = c.getDuration();
        c.release();
        return result;
    }

    /**
     * A null mp is ignored. Exceptions from getDuration or scheduling are caught and dropped.
     */
    public static void releaseMp(final MediaPlayer mp) {
        if (mp != null) {
            try {
                // The release is delayed by one full clip length from now, and it is posted
                // through the handler last made by writeText, or the one made with Util.
                t.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.post(new Runnable() {

                            public void run() {
                                mp.release();
                            }
                        });
                    }
                }, mp.getDuration());
            } catch (Exception e) {
            }
        }
    }
    /**
     * Makes the image visible with a 500 ms fade-in and leaves it shown.
     */
    public static void showInstruction(final ImageView instructions1, final Activity con){
        instructions1.setVisibility(View.VISIBLE);
        Animation instruction = AnimationUtils.loadAnimation(con, android.R.anim.fade_in);
        instruction.setDuration(500);
        instructions1.startAnimation(instruction);
    }
    /**
     * Fades in over 500 ms. When that ends, the view is set INVISIBLE and a 500 ms fade-out starts
     * after a 2000 ms offset, about 3 seconds in all.
     */
    public static void showThenHideInstruction(final ImageView instructions1, final Activity con){
        instructions1.setVisibility(View.VISIBLE);
        Animation instruction = AnimationUtils.loadAnimation(con, android.R.anim.fade_in);
        instruction.setDuration(500);
        instructions1.startAnimation(instruction);
        instruction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                instructions1.setVisibility(View.INVISIBLE);
                Animation instruction = AnimationUtils.loadAnimation(con, android.R.anim.fade_out);
                instruction.setDuration(500);
                instruction.setStartOffset(2000);
                instructions1.startAnimation(instruction);
            }
        });
    }
    /**
     * Same pattern with a 2500 ms offset. When the first image's fade-out ends, the two-argument
     * version runs on instructions2 with con2, so the images appear one after the other.
     */
    public static void showThenHideInstruction(final ImageView instructions1, final Activity con,
                                               final ImageView instructions2, final Activity con2){
        instructions1.setVisibility(View.VISIBLE);
        Animation instruction = AnimationUtils.loadAnimation(con, android.R.anim.fade_in);
        instruction.setDuration(500);
        instructions1.startAnimation(instruction);
        instruction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                instructions1.setVisibility(View.INVISIBLE);
                Animation instruction = AnimationUtils.loadAnimation(con, android.R.anim.fade_out);
                instruction.setDuration(500);
                instruction.setStartOffset(2500);
                instructions1.startAnimation(instruction);
                instruction.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showThenHideInstruction(instructions2, con2);
                    }
                });
            }
        });
    }

    /**
     * Hides the view at once and plays a 500 ms fade-out on it.
     */
    public static void hideInstruction(final ImageView instructions1, final Activity con){
        instructions1.setVisibility(View.INVISIBLE);
        Animation instruction = AnimationUtils.loadAnimation(con, android.R.anim.fade_out);
        instruction.setDuration(500);
        instructions1.startAnimation(instruction);
    }
}
