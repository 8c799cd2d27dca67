/*
 * Covers Floor3Slide at level 23 with the lighter and ring held. The rusty axe is picked up and
 * hidden. The ring on the stone door takes the level to 24, the door vanishes after a wait, and
 * go_up leads to Floor4Slide. Until then, go_up and a fling start nothing, and the lighter on the
 * door gives only a line.
 */
package com.dalrabex.android.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Floor3SlideTest {
	Floor3Slide scene;

	@Before
	public void setUp() {
		Play.reset(23, R.drawable.lighter_item, R.drawable.ring_item);
		scene = Robolectric.buildActivity(Floor3Slide.class).setup().get();
		Play.idle(0);
	}

	@Test
	public void rustyAxeIsTakenAndTheRingOpensTheStoneDoorUp() {
		Play.tap(scene, R.id.rusty_axe);
		assertEquals("This rusty axe must have fallen when the\nexplosion went off!!",
				Play.line(scene));
		// The axe disappears from the scene once taken.
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.rusty_axe).getVisibility());
		Play.tap(scene, R.id.dialog_1);

		Util.selectedItem = R.drawable.ring_item;
		Play.tap(scene, R.id.rocky_door);
		assertEquals(24, Flags.level);
		// The ring is used up and the axe is added after the lighter.
		assertEquals(Arrays.asList(R.drawable.lighter_item, R.drawable.rusty_axe_item), Util.getItems());
		assertEquals("It matched the hole!!", Play.line(scene));
		// The door vanishes only after this wait.
		Play.idle(2500);
		assertEquals(View.INVISIBLE, scene.findViewById(R.id.rocky_door).getVisibility());
		Play.tap(scene, R.id.dialog_1);

		Play.tap(scene, R.id.go_up);
		assertEquals(Floor4Slide.class.getName(), Play.started());
	}

	@Test
	public void stoneDoorHoldsWithoutTheRing() {
		// Before the door opens, neither go_up nor a fling of -280 leaves the scene.
		Play.tap(scene, R.id.go_up);
		Play.fling(scene, -280);
		assertNull(Play.nextStarted());

		Util.selectedItem = R.drawable.lighter_item;
		Play.tap(scene, R.id.rocky_door);
		assertEquals("A stone door with scarab drawings.. Too bad I can't just\nburn it down!!",
				Play.line(scene));
		assertEquals(23, Flags.level);
		// The lighter changes neither the level nor the door.
		assertEquals(View.VISIBLE, scene.findViewById(R.id.rocky_door).getVisibility());
	}
}
