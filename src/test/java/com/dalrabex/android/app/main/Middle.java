package com.dalrabex.android.app.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Story state and dialog steps shared by the tests of the rooms from the portrait to the nest. */
class Middle {
	/** Starts a test at level with exactly these items, nothing selected and no text running. */
	static void reset(int level, int... items) {
		Play.registerSounds();
		Flags.level = level;
		Util.getItems().clear();
		for (int item : items) {
			Util.addItem(item);
		}
		Util.selectedItem = 0;
		Flags.isTextRunning = false;
		Flags.cutTextRunning = false;
		Flags.currentDirection = 0;
		PrisonerSlide.soundtrack = null;
	}

	/** Taps a view of the room and returns the dialog line once it is written. */
	static String say(Activity room, int id) {
		Play.tap(room, id);
		return text(room);
	}

	static String text(Activity room) {
		return Play.waitText((TextView) room.findViewById(R.id.text_1));
	}

	static boolean shown(Activity room, int id) {
		return room.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String started() {
		return Play.nextStarted().getComponent().getClassName();
	}
}
