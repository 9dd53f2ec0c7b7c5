/*
 * Shows a two-tab help screen on the main menu background: the help and about buttons choose which
 * page image is drawn, and the return button goes back to a new MainMenu. loadRes starts the menu
 * music and opens the tab stored in Data.helpState. setState runs after the buttons are built
 * because it changes their images. hideNotify and showNotify pause and resume the same music
 * track.
 */
package com.ly.a13.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.pyy.Button;
import com.ly.a13.tools.AudioTools;
import com.ly.j13.cmcc.MainActivity;

public class Help extends StandardScreen {
	private Image buttonBlock, help0, help1, about0, about1, groundImg,
			helpImg, aboutImg, returnImg;
	private Button button_help, button_about, button_return;
	private int helpF = 0, curState = 0;
	public static final int STATE_HELP = 0, STATE_ABOUT = 1;

	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	public void loadRes() {
		buttonBlock = GlTools.createImage("ChooseLevel/DifficultyBlock.png");
		help0 = GlTools.createImage("Help/Help0.png");
		help1 = GlTools.createImage("Help/Help1.png");
		about0 = GlTools.createImage("Help/About0.png");
		about1 = GlTools.createImage("Help/About1.png");
		groundImg = GlTools.createImage("MainMenu/MenuGround.png");
		helpImg = GlTools.createImage("Help/Help.png");
		aboutImg = GlTools.createImage("Help/About.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		button_help = new Button(help0, 325, 30, 65552);
		button_about = new Button(about0, 475, 30, 65552);
		button_return = new Button(returnImg, 750, 50, 65552);
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Btn.mp3");
		setState(Data.helpState);
		Data.curState = 7;
	}

	public void logic() {
		button_return.tick();
		if (button_return.isAction) {
			// Sets the base-class m_bIsClearAll flag and replaces this screen with a new MainMenu.
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
		}
		button_about.tick();
		if (button_about.isAction) {
			setState(STATE_ABOUT);
		}
		button_help.tick();
		if (button_help.isAction) {
			setState(STATE_HELP);
		}
	}

	/**
	 * Draws the background and the tab strip first, then the tab buttons and the selected page,
	 * and the return button last so it sits on top.
	 */
	public void paint(GraphicsGL g) {
		g.drawImage(groundImg, 0, 0, 4097);
		g.drawImage(buttonBlock, 400, 0, 4112);

		button_about.draw(g);
		button_help.draw(g);
		switch (curState) {
		case STATE_ABOUT:
			g.drawImage(aboutImg, 400, 260, 65552);
			break;
		case STATE_HELP:
			g.drawImage(helpImg, 400, 260, 65552);
			break;
		}

		button_return.draw(g);
	}

	/**
	 * Destroys each image loaded in loadRes and the return button, then the music and sound
	 * created there.
	 */
	public void releaseRes() {
		System.out.println("清除帮助");
		buttonBlock.destroy();
		buttonBlock = null;
		help0.destroy();
		help0 = null;
		help1.destroy();
		help1 = null;
		about0.destroy();
		about0 = null;
		about1.destroy();
		about1 = null;
		groundImg.destroy();
		groundImg = null;
		helpImg.destroy();
		helpImg = null;
		aboutImg.destroy();
		aboutImg = null;
		returnImg.destroy();
		returnImg = null;
		button_return.destroy();
		button_return = null;
		
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}

	/**
	 * The selected tab gets its 0 image and the other tab gets its 1 image; e.g. STATE_ABOUT shows
	 * about0 and help1.
	 */
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_ABOUT:
			button_about.setImg(0, about0);
			button_help.setImg(0, help1);
			break;
		case STATE_HELP:
			button_about.setImg(0, about1);
			button_help.setImg(0, help0);
			break;
		}
	}

	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {

	}

	@Override
	public void onKey(KeyEvent event) {

	}

}
