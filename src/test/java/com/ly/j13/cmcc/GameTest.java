package com.ly.j13.cmcc;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game as the system does before each test and ends its loop after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = Host.HostSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected Host host;

	@Before
	public void startGame() {
		// A new Host gives each test a fresh activity and game loop, which stopGame ends
		// afterwards.
		host = new Host();
	}

	@After
	public void stopGame() {
		host.stop();
	}
}
