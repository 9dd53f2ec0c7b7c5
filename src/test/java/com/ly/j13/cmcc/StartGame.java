package com.ly.j13.cmcc;

import org.junit.Test;

/**
 * Starts the game as the system would and taps the logical points given in -Dtaps="x,y;x,y",
 * each once the screen has settled. After the start and after each tap it saves what the game
 * drew as target/start-N.png and prints the current screen's class.
 */
public class StartGame extends GameTest {
	@Test
	public void start() throws Exception {
		String given = System.getProperty("taps", "");
		String[] taps = given.isEmpty() ? new String[0] : given.split(";");
		// Runs one pass more than there are taps: pass 0 records the start and pass i what tap i
		// left.
		for (int i = 0; i <= taps.length; i++) {
			if (i > 0) {
				String[] xy = taps[i - 1].split(",");
				host.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			}
			host.awaitSettled();
			// Runs any messages still due, so the saved frame and the printed screen agree.
			host.idle();
			host.save("target/start-" + i + ".png");
			System.out.println("start-" + i + ".png: " + host.screen().getClass().getName());
		}
	}
}
