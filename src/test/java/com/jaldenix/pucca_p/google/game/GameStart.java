package com.jaldenix.pucca_p.google.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host launches the game through its lifecycle, and the engine stand-in prints
 * each call that reaches the engine. Run with mvn -q test -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws InterruptedException {
		game g = Robolectric.buildActivity(game.class).setup().pause().resume().get();
		Thread.sleep(500); // the engine hears pause and resume on the GL thread
		System.out.println("game started: " + g.getComponentName().flattenToShortString());
	}
}
