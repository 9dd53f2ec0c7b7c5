/*
 * Reads each non-blank path from the assets.txt test resource and opens it through the
 * application's AssetManager, under Robolectric with native graphics. Sound files must open as a
 * file descriptor with a positive length, and every other path must decode as a bitmap. Failures
 * are gathered rather than stopping the loop, so one run reports every bad asset at once in the
 * assertion message.
 */
package com.ly.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Every asset the screens open (assets.txt) is packed with the app and opens the way the code opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsTest {
	@Test
	public void everyListedAssetOpensAndImagesDecode() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		List<String> bad = new ArrayList<>();
		int count = 0;
		try (BufferedReader list = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/assets.txt"), StandardCharsets.UTF_8))) {
			for (String path; (path = list.readLine()) != null;) {
				path = path.trim();
				if (path.isEmpty()) {
					continue;
				}
				count++;
				try {
					if (path.endsWith(".mp3") || path.endsWith(".ogg")) {
						// the sound players open them by descriptor, which needs them stored uncompressed
						if (assets.openFd(path).getLength() <= 0) {
							bad.add(path + " is empty");
						}
					} else {
						try (InputStream in = assets.open(path)) {
							// decodeStream returns null instead of throwing for data it cannot
							// read, so null is counted as a failure here.
							if (BitmapFactory.decodeStream(in) == null) {
								bad.add(path + " does not decode");
							}
						}
					}
				} catch (Exception e) {
					// A missing asset or a sound that openFd refuses is recorded with its
					// exception, and the loop moves on to the next path.
					bad.add(path + ": " + e);
				}
			}
		}
		// Keeps the test from passing vacuously when the list holds no paths.
		assertTrue("the list is read", count > 0);
		assertEquals(String.join("\n", bad), 0, bad.size());
	}
}
