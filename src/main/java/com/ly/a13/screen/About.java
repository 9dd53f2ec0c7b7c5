/*
 * Shows a background, an about picture and a return button, and goes back to a new MainMenu when
 * the button fires. loadRes creates every image and the button, and releaseRes destroys them and
 * nulls the fields, so loadRes must run before paint or logic. logic ticks the button each frame
 * and sets m_bIsClearAll before switching screens. showNotify and hideNotify start and pause the
 * looping menu music.
 */
package com.ly.a13.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.pyy.Button;
import com.ly.a13.tools.AudioTools;
import com.ly.j13.cmcc.MainActivity;

public class About extends StandardScreen {
	private Image groundImg;
	private Image aboutImg;
	private Image returnImg;

	private Button button_return;

	@Override
	public void loadRes() {
		groundImg = GlTools.createImage("MainMenu/MenuGround.png");

		aboutImg = GlTools.createImage("Help/About.png");

		returnImg = GlTools.createImage("ChooseLevel/Return.png");

		button_return = new Button(returnImg, 750, 50, 65552);
	}

	@Override
	public void releaseRes() {
		// Each destroy call relies on loadRes having run, since these fields start out null.
		groundImg.destroy();
		groundImg = null;

		aboutImg.destroy();
		aboutImg = null;

		returnImg.destroy();
		returnImg = null;

		button_return.destroy();
		button_return = null;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {

	}

	@Override
	public void onKey(KeyEvent event) {

	}

	@Override
	public void paint(GraphicsGL g) {
		g.drawImage(groundImg, 0, 0, 4097);

		g.drawImage(aboutImg, 400, 240, 65552);

		button_return.draw(g);
	}

	@Override
	public void logic() {
		button_return.tick();
		if (button_return.isAction) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
		}
	}

	@Override
	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	@Override
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}
}
