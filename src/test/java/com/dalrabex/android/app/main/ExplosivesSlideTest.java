/*
 * Runs ExplosivesSlide, entered at level 20 with the lighter held. On the first visit the
 * explosives give three lines, raise the level to 21 and add a barrel after the lighter, and the
 * door then leads back to Floor0Slide. At level 21 the explosives stay silent. At level 23 they
 * give a single warning line and no second barrel.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExplosivesSlideTest {
	ExplosivesSlide scene;

	@Before
	public void setUp() {
		Play.reset(20, R.drawable.lighter_item);
		scene = Robolectric.buildActivity(ExplosivesSlide.class).setup().get();
		// Lets the work posted during setup run before the first tap.
		Play.idle(0);
	}

	@Test
	public void explosivesGiveABarrelToTakeBack() {
		Play.tap(scene, R.id.explosives_overlay);
		assertEquals("The gunpowder smell is very strong here!!", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		assertEquals("These barrels... They're explosives!!", Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		assertEquals("One can be helpful..", Play.line(scene));
		assertEquals(21, Flags.level);
		// The barrel is appended after the items already held.
		assertEquals(Arrays.asList(R.drawable.lighter_item, R.drawable.barrel_item), Util.getItems());
		Play.tap(scene, R.id.dialog_1);

		Play.tap(scene, R.id.door_overlay);
		assertEquals(Floor0Slide.class.getName(), Play.started());
	}

	@Test
	public void explosivesGiveNoSecondBarrelAndWarnOnceOneHasBlown() {
		// The level is set on the running scene, so the next tap reads the new value.
		Flags.level = 21;
		Play.tap(scene, R.id.explosives_overlay);
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.dialog_1).getVisibility());

		Flags.level = 23;
		Play.tap(scene, R.id.explosives_overlay);
		assertEquals("If I blow up another one, this whole place\ncould collapse..",
				Play.line(scene));
		Play.tap(scene, R.id.dialog_1);
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.dialog_1).getVisibility());
		// The warning adds nothing: the lighter is still the only item.
		assertEquals(Arrays.asList(R.drawable.lighter_item), Util.getItems());
	}
}
