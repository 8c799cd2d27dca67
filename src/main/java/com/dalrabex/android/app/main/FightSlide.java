package com.dalrabex.android.app.main;

import android.app.Activity;

// Placeholder so the build compiles; issue 5 writes the fight.
public class FightSlide extends Activity {
}
