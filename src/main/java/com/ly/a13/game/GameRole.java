/*
 * Runs the player character fixed near (400, 455), from touch input to fired bullets and drawn
 * sprites. logicOperation turns the latest press or drag into tarX/tarY and refills the burst
 * counter. logic then runs logicShoot, which turns the target into the aim angle, the muzzle, gun
 * and bullet points and a stream of pooled bullets on a cooldown, charging gold per burst. paint
 * calls logicRole so body, legs, gun and flash follow angle1. loadRes must run first: it builds
 * every animation and ends in resetAll, which loads the current gun slot's stats from
 * Data.GUN_DATA.
 */
package com.ly.a13.game;

import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.element.StandardElement;
import com.ly.a13.map.GameMap;
import com.ly.a13.pyy.Cartoon;
import com.ly.a13.pyy.MathFP;
import com.ly.a13.pyy.Util;
import com.ly.a13.screen.MainGame;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

public class GameRole extends StandardElement {
	private Image[] roleImg = new Image[3];// 身体图片
	private Image roleLeg;// 腿的图片
	private Cartoon roleCt;// 人物动画
	/**
	 * Gun ids for the character's slots, copied from Data.CUR_ROLE_GUNS; -1 marks an empty slot,
	 * which changeGun treats as a no-op and loadRes skips.
	 */
	private int[] curGunGroup = new int[5];// 当前角色的枪组
	private Image[] gunImg;// 枪的图片
	private Cartoon gunCt;// 枪的动画
	private Image[] fireImg;// 开火图片
	private Cartoon fireCt;// 开火动画
	private Cartoon fireCt1;// 另一把开火
	private Image changeGun;// 换枪效果图片
	private Cartoon changeGunCt;// 要换把枪的动画
	public static final int role_Enemy_R = 120;// 这是身体半径
	private int gunNum = Data.GUN_DATA.length;// 这是枪的数量
	private int gunR = 40;// 枪离中心点的距离
	private int fireR = 70;// 开火距离
	private int x;
	private int y;
	private int firstX, firstY;
	private int fireX, fireY;
	private int gunX, gunY;
	private int bulletX;// 子弹发射的XY
	private int bulletY;
	private int bulletLeftX;// 子弹
	private int bulletLeftY;
	private int bulletRightX;
	private int bulletRightY;
	private int bulletR;// 子弹发射点离中心点的距离
	private int tarX;
	private int tarY;
	/**
	 * atkTime can be cleared from outside through cleanAtkTime, while sumAtkTime is cleared only
	 * when logicShoot finds no target and no shots left.
	 */
	private int atkTime;// 当前攻击次数
	private int sumAtkTime;// 总攻击次数
	private int angle1, angle2;// 角度1和角度2
	private int bulletType;// 子弹类型
	/**
	 * Shots fired since the last payment; when it reaches everyBulletNum, expendMoney runs and it
	 * goes back to 0.
	 */
	private int curBulletNum;// 当前子弹数量
	/**
	 * Shots still owed in the current burst; logicOperation refills it to everyBulletNum, and
	 * logicShoot fires one shot per cooldown and decrements it.
	 */
	private int overplusBulletNum;// 剩余子弹量
	private int everyBulletNum;// 每一发子弹数
	private int everyExpendMoney;// 每一发子弹消耗钱
	private int maxHp;
	private int curHp;
	private int curState = 0;// 状态机
	private boolean isChangeGun;// 是否需要换枪
	private static final int STATE_STAND = 0;// 站立
	private static final int STATE_SHOOT = 1;// 射击
	/**
	 * Ticks since the last shot, compared with maxSleepTime, the gun's cooldown in logic ticks
	 * taken from GUN_DATA column 3.
	 */
	private int curSleepTime;// 当前休眠时间
	private int maxSleepTime = 2;// 最大休眠时间
	private int curSmallSleepTime = 0;// 静帧
	private int maxSmallSleepTime = 2;// 最大静帧
	/**
	 * Row of shotBulletData used by a spread gun: row 0 (3 pellets) for guns 2 and 7, row 1 (5
	 * pellets) otherwise.
	 */
	private int shotType;// 计算子弹时候算用的变量
	/**
	 * Shake offset set by changeHp and cleared at the end of every logic call, so a hit shakes the
	 * UI for at most one tick.
	 */
	private int setX;// 抖动的左边
	private int setY;
	public int oldGunId;// 原来的枪
	private int curGunType = 0;// 当前枪类型
	int count = 0;
	public static final int SHOT_MAX = 1;// 最大的子弹类型
	public static final int SHOT_MIN = 0;// 最小类型子弹
	/**
	 * Angle offsets in degrees given to each pellet through setBulletAngle when bulletType is 1.
	 */
	public int[][] shotBulletData = {{-35, 0, 35},// 散弹的角度偏移
			{-50, -25, 0, 25, 50}};
	private static final int LEG_MID = 0;
	private static final int LEG_RIGHT = 1;
	private static final int LEG_LEFT = 2;
	private int legDir = LEG_MID;

	public GameRole() {
	}

	public int getFireY() {
		return fireY;
	}

	public int getFireX() {
		return fireX;
	}

	public int getBulletX() {
		return bulletX;
	}

	public int getBulletY() {
		return bulletY;
	}

	public int getBulletLeftX() {
		return bulletLeftX;
	}

	public int getBulletLeftY() {
		return bulletLeftY;
	}

	public int getBulletRightX() {
		return bulletRightX;
	}

	public int getBulletRightY() {
		return bulletRightY;
	}

	/**
	 * Applies a damage or heal. For damage, it shows at most one talk line, for the highest of the
	 * 90, 50 or 20 percent thresholds crossed. Example with maxHp 100: going from 95 to 40 crosses
	 * both 90 and 50 but shows only the 90 line.
	 */
	public void changeHp(int deltaHp) {
		if (deltaHp < 0) {
			// Integer percentages use maxHp as divisor, so this relies on resetAll having set
			// maxHp first.
			int curPercent = curHp * 100 / maxHp;
			int tarPercent = (curHp + deltaHp) * 100 / maxHp;
			GameUi gameUi = GameLogic.getGameUi();
			if (curPercent > 90 && tarPercent <= 90) {
				switch (Data.curRoleIndex) {
				case 0:
					gameUi.initTalk(GameUi.TALK_BJWG);
					break;
				case 1:
					gameUi.initTalk(GameUi.TALK_ZJBXL);
					break;
				case 2:
					gameUi.initTalk(GameUi.TALK_SSS);
					break;
				case 3:
					gameUi.initTalk(GameUi.TALK_TYZK);
					break;
				}
			} else if (curPercent > 50 && tarPercent <= 50) {
				gameUi.initTalk(GameUi.TALK_NLA);
			} else if (curPercent > 20 && tarPercent <= 20) {
				switch (Data.curRoleIndex) {
				case 0:
					gameUi.initTalk(GameUi.TALK_BYFQ);
					break;
				case 1:
					gameUi.initTalk(GameUi.TALK_JJW);
					break;
				case 2:
					gameUi.initTalk(GameUi.TALK_HBNS);
					break;
				case 3:
					gameUi.initTalk(GameUi.TALK_YMD);
					break;
				}
			}
		}
		// A positive deltaHp also lands here and is not capped at maxHp.
		curHp += deltaHp;
		// The blockState check makes the switch to the lose state happen once, even if further
		// damage arrives while curHp is already 0.
		if (curHp <= 0 && MainGame.blockState != MainGame.STATE_LOSE) {
			curHp = 0;
			MainGame.getInstance().setState(MainGame.STATE_LOSE);
			GameLogic.getGameControl().getBigLevel();
			GameLogic.getGameControl().getSmallLevel();
		}
		// This branch runs for any call, including heals: with a shield there is no shake and the
		// base UI stays normal; otherwise the UI is pushed shenSuo pixels along the aim angle and
		// shown in its hit state.
		if (GameLogic.getGameSkill().isShield()) {
			setX = 0;
			setY = 0;
			GameLogic.getGameUi().setBaseState(GameUi.STATE_NO);
		} else {
			setX = shenSuo * MathFP.cos(angle1 * 25736 / 360) / 4096;
			setY = -shenSuo * MathFP.sin(angle1 * 25736 / 360) / 4096;
			GameLogic.getGameUi().setBaseState(GameUi.STATE_HIT);
		}
	}

	int baseValue = 1;
	int shenSuo = 5;

	/**
	 * Per-tick update. While shooting, the position snaps back to firstX/firstY each tick, then
	 * shots are handled, the body animation advances and the shake from changeHp is cleared.
	 */
	public void logic() {
		switch (curState) {
		case STATE_STAND:
			// 站立
			break;
		case STATE_SHOOT:
			count++;
			x = firstX;
			y = firstY;
			// 射击
			break;
		}
		logicShoot();
		roleCt.tick();

		setX = 0;
		setY = 0;
		GameLogic.getGameUi().setBaseState(GameUi.STATE_NO);
	}

	public int getBulletType() {
		return bulletType;
	}

	public int getSumAtkTime() {
		return sumAtkTime;
	}

	public int getOldGunId() {
		return oldGunId;
	}

	/**
	 * Maps each gun id to one of the eight Fire images that loadRes creates; changeGun uses it to
	 * choose the muzzle flash.
	 */
	private int[] gunFireIndex = { 0, 0, 2, 4, 6, 0, 1, 2, 4, 6, 1, 3, 5, 7, 1,
			3, 5, 7, 1, 1, };// 枪开火的图片

	/**
	 * Consumes tarX/tarY and overplusBulletNum set by logicOperation. It only runs in the general
	 * play state, so pausing or losing freezes the cooldown and any burst.
	 */
	private void logicShoot() {
		if (MainGame.blockState == MainGame.STATE_GENERAL) {
			switch (bulletType) {
			case 0:
				// The cooldown only counts up for bullet types 0 to 3; another type would never
				// reach maxSleepTime.
				curSleepTime++;
				break;
			case 1:
				curSleepTime++;
				break;
			case 2:
				curSleepTime++;
				break;
			case 3:
				curSleepTime++;
				break;
			}
			// Continues while a target is held or the burst still owes shots, so a burst keeps
			// firing along the last angle1 after the finger lifts.
			if ((tarX != -1) || (tarY != -1) || (overplusBulletNum > 0)) {
				if ((tarX != -1) && (tarY != -1)) {
					angle1 = MathFP.myActTan((tarY - getY()), (tarX - x));
					// angle2 is the body rotation measured from straight up: angle1 90 gives 0,
					// and angle1 30 gives 60. Outside 0 to 180 the previous angle2 is kept.
					if (angle1 >= 0 && angle1 <= 180) {
						angle2 = 90 - angle1;
					} else {
						System.out.println("你这是点哪了 角度不对");
					}
				}
				// Each point is the centre plus a radius along the aim: x adds the cosine term and
				// y subtracts the sine term. The twin flashes sit 7 degrees either side of the
				// aim, and the side bullet points sit 15 degrees either side.
				fireX = x + fireR * MathFP.cos(angle1 * 25736 / 360) / 4096;
				fireY = getY() - fireR * MathFP.sin(angle1 * 25736 / 360) / 4096;
				fireLeftX = x + fireR * MathFP.cos((angle1 - 7) * 25736 / 360)
						/ 4096;
				fireLeftY = getY()
						- fireR * MathFP.sin((angle1 - 7) * 25736 / 360) / 4096;
				fireRightX = x + fireR * MathFP.cos((angle1 + 7) * 25736 / 360)
						/ 4096;
				fireRightY = getY()
						- fireR * MathFP.sin((angle1 + 7) * 25736 / 360) / 4096;

				bulletX = x + bulletR * MathFP.cos(angle1 * 25736 / 360) / 4096;
				bulletY = getY() - bulletR * MathFP.sin(angle1 * 25736 / 360)
						/ 4096;
				bulletLeftX = x + bulletR
						* MathFP.cos((angle1 - 15) * 25736 / 360) / 4096;
				bulletLeftY = getY() - bulletR
						* MathFP.sin((angle1 - 15) * 25736 / 360) / 4096;
				bulletRightX = x + bulletR
						* MathFP.cos((angle1 + 15) * 25736 / 360) / 4096;
				bulletRightY = getY() - bulletR
						* MathFP.sin((angle1 + 15) * 25736 / 360) / 4096;

				gunX = x + gunR * MathFP.cos(angle1 * 25736 / 360) / 4096;
				gunY = getY() - gunR * MathFP.sin(angle1 * 25736 / 360) / 4096;

				if (curState != STATE_SHOOT) {
					setState(STATE_SHOOT);
				}
				// Entering the shoot state and then leaving it when no shots remain lets the gun
				// and body update even on a tick with nothing left to fire.
				if (overplusBulletNum <= 0) {
					setState(STATE_STAND);
				} else {
					// A shot is fired only once the cooldown has elapsed; curSleepTime is then
					// reset to 0 so the next shot waits maxSleepTime ticks.
					if (curSleepTime >= maxSleepTime) {
						atkTime++;
						sumAtkTime++;
						// Spread guns take one standby bullet per angle offset and move each into
						// the active bullet list, playing the sound once per pellet.
						if (bulletType == 1) {
							if (getGunId() == 2 || getGunId() == 7) {
								shotType = 0;
							} else {
								shotType = 1;
							}
							for (int i = 0; i < shotBulletData[shotType].length; i++) {
								GameBullet gameBullet = GameLogic
										.getGameBullet();
								gameBullet
										.setBulletAngle(shotBulletData[shotType][i]);
								GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet);
								AudioTools.playSound("Sound/Gun1.mp3", 0);
							}
						} else {
							GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC,
									GameLogic.getGameBullet());
							if (bulletType == 0) {
								// Guns 6 and 18 alternate barrels through Data.isLeft, so their
								// sound plays only on the left shot.
								if (getGunId() == 6 || getGunId() == 18) {
									if (Data.isLeft) {
										AudioTools.playSound("Sound/Gun0.ogg",
												0);
									}
								} else {
									// At a one-tick cooldown, flipping Data.isBulletSound plays
									// the sound on every second shot only.
									if (maxSleepTime == 1) {
										Data.isBulletSound = Data.isBulletSound ? false
												: true;
										if (Data.isBulletSound) {
											AudioTools.playSound(
													"Sound/Gun0.ogg", 0);
										}
									} else {
										AudioTools.playSound("Sound/Gun0.ogg",
												0);
									}
								}
							} else if (bulletType == 2) {
								AudioTools.playSound("Sound/Gun2.mp3", 0);
							} else if (bulletType == 3) {
								AudioTools.playSound("Sound/Gun3.mp3", 0);
							}
						}
						// Gold is charged once per everyBulletNum shots. Example: with
						// everyBulletNum 5, shots 1 to 4 are free and the fifth calls expendMoney.
						curBulletNum++;
						if (curBulletNum >= everyBulletNum) {
							expendMoney();
							curBulletNum = 0;
						}
						overplusBulletNum--;
						if (curSleepTime >= maxSleepTime) {
							curSleepTime = 0;
						}
					} else {
						// While cooling down, a type 0 gun stays in the shoot pose until its flash
						// animation ends; other types drop back to standing at once.
						if (fireCt.isOver) {
							setState(STATE_STAND);
						}
						if (bulletType != 0) {
							setState(STATE_STAND);
						}
					}
				}
			} else {
				// With no target and no shots left, the attack counters reset and the character
				// stands.
				atkTime = 0;
				sumAtkTime = 0;
				if (overplusBulletNum <= 0) {
					setState(STATE_STAND);
				}
			}
		}
	}

	/**
	 * Draws the gun-change effect halfway between the body and the muzzle point, and clears
	 * isChangeGun once the animation has played through.
	 */
	private void drawChangeGunEffect(GraphicsGL g) {
		changeGunCt.setPos((x + fireX) / 2, (fireY + getY()) / 2);
		changeGunCt.draw(g);
		changeGunCt.tick();
		if (changeGunCt.isOver) {
			isChangeGun = false;
		}
	}

	/**
	 * Draws legs, body, gun and flash in that order. logicRole runs first so the pose matches
	 * angle1.
	 */
	public void paint(GraphicsGL g) {
		logicRole();

		switch (curState) {
		case STATE_STAND:
			gunCt.setPos(gunX, gunY);

			// Standing restarts the gun animation from frame 0 only when it has finished. A flash
			// that is still running plays to its end, but no new flash starts.
			if (gunCt.isOver) {
				gunCt.curFrameNum = 0;
			}
			gunCt.draw(g);
			if (!gunCt.isOver) {
				gunCt.tick();
			}
			if (!fireCt.isOver) {
				if (getGunId() == 6 || getGunId() == 18) {
					if (Data.isLeft) {
						fireCt.setPos(fireLeftX, fireLeftY);
					} else {
						fireCt.setPos(fireRightX, fireRightY);
					}
				} else {
					fireCt.setPos(fireX, fireY);
				}
				fireCt.draw(g);
				fireCt.tick();
			}
			break;
		case STATE_SHOOT:
			gunCt.setPos(gunX, gunY);
			gunCt.draw(g);
			// While shooting, the gun and flash animations loop by resetting to action 0 whenever
			// they finish.
			if (gunCt.isOver) {
				gunCt.setAction(0);
			}
			gunCt.tick();
			// For the twin guns on the right barrel, the second flash animation fireCt1 is drawn
			// at the right muzzle point.
			if (getGunId() == 6 || getGunId() == 18) {
				if (Data.isLeft) {
					fireCt.setPos(fireLeftX, fireLeftY);
				} else {
					fireCt1.setPos(fireRightX, fireRightY);
					fireCt1.draw(g);
					if (fireCt1.isOver) {
						fireCt1.setAction(0);
					}
					fireCt1.tick();
				}
			} else {
				fireCt.setPos(fireX, fireY);
			}
			fireCt.draw(g);
			if (fireCt.isOver) {
				fireCt.setAction(0);
			}
			fireCt.tick();
			break;
		}
		// 腿图一帧的宽度
		int legW = roleLeg.getWidth() / 3;
		// The leg sheet holds three equal-width frames, chosen by legDir (0 middle, 1 right, 2
		// left) and drawn 10 pixels below the body centre.
		g.drawRegion(roleLeg, legDir * legW, 0, legW, roleLeg.getHeight(), 0,
				x, y + 10, 65552);
		roleCt.setPos(x, y);

		roleCt.draw(g);
		// The gun-change effect is drawn last so it sits over the body.
		if (isChangeGun) {
			drawChangeGunEffect(g);
		}
	}

	private int fireLeftX;
	private int fireLeftY;
	private int fireRightY;

	private int fireRightX;

	/**
	 * Reads the latest touch state from Util each time a touch event arrives; the target is
	 * cleared first, so only a press or a drag sets one.
	 */
	public void logicOperation() {
		tarX = -1;
		tarY = -1;
		if ((Util.px != -1) && (Util.py != -1)) {
			// Touches at y 425 or lower on screen, and touches on the add-HP, pause or gun-change
			// controls, never aim or fire.
			if ((Util.py < 425) && !isLimitShoot(Util.px, Util.py)) {
				switch (bulletType) {
				// Type 0 refills its burst on every press, while the other types refill only once
				// their cooldown has elapsed. Example: a press on a type 2 gun mid-cooldown aims
				// but owes no new shots.
				case 0:
					overplusBulletNum = everyBulletNum;
					break;
				case 1:
					if (curSleepTime >= maxSleepTime)
						overplusBulletNum = everyBulletNum;
					break;
				case 2:
					if (curSleepTime >= maxSleepTime)
						overplusBulletNum = everyBulletNum;
					break;
				case 3:
					if (curSleepTime >= maxSleepTime)
						overplusBulletNum = everyBulletNum;
				}
				tarX = Util.px;
				tarY = Util.py;
			}
		} else if ((Util.dx != -1) && (Util.dy != -1)
				&& !isLimitShoot(Util.dx, Util.dy)) {
			// For a drag, the control-area test is part of the else-if condition, so a drag over a
			// button falls through to the release check instead.
			if (Util.dy < 425) {
				switch (bulletType) {
				case 0:
					overplusBulletNum = everyBulletNum;
					break;
				case 1:
					if (curSleepTime >= maxSleepTime)
						overplusBulletNum = everyBulletNum;
					break;
				case 2:
					if (curSleepTime >= maxSleepTime)
						overplusBulletNum = everyBulletNum;
					break;
				case 3:
					if (curSleepTime >= maxSleepTime) {
						overplusBulletNum = everyBulletNum;
					}
					break;
				}
				tarX = Util.dx;
				tarY = Util.dy;
			}
		} else if ((Util.rx != -1) && (Util.ry != -1)) {
			// On release, a type 0 gun loses its target only when no shots remain; tarX/tarY were
			// already reset at the top, so each case leaves them at -1.
			switch (bulletType) {
			case 0:
				if (overplusBulletNum <= 0) {
					tarX = -1;
					tarY = -1;
				}
				break;
			case 1:
				tarX = -1;
				tarY = -1;
				break;
			case 2:
				tarX = -1;
				tarY = -1;
				break;
			case 3:
				tarX = -1;
				tarY = -1;
			}
		}
	}

	/**
	 * Selects slot type as the current gun. Data.curGunIndex and curGunType change even when the
	 * slot is empty, but the stats and animations change only when the slot holds a gun id.
	 */
	public void changeGun(int type) {
		curGunType = type;

		Data.curGunIndex = type;
		int gunId = curGunGroup[curGunType];
		if (gunId != -1) {
			isChangeGun = true;
			changeGunCt.setAction(0);
			Image[] images = { gunImg[gunId] };
			int[] frames = { 3 };
			gunCt.setData(images, frames);
			gunCt.setAction(0);

			images = new Image[] { fireImg[gunFireIndex[gunId]] };
			frames = Data.FIRE_FRAME_DATA[gunId];
			fireCt.setData(images, frames);
			fireCt.setAction(0);
			fireCt1.setData(images, frames);
			fireCt1.setAction(0);
			// GUN_DATA columns used here: 8 flash distance, 10 bullet distance, 3 cooldown, 6
			// bullet type, 4 shots per burst, 11 gold per burst.
			fireR = Data.GUN_DATA[gunId][8];
			// 因为这个特效帧 所以这个使用 枪的id
			bulletR = Data.GUN_DATA[gunId][10];
			maxSleepTime = Data.GUN_DATA[gunId][3];
			bulletType = Data.GUN_DATA[gunId][6];
			everyBulletNum = Data.GUN_DATA[gunId][4];
			everyExpendMoney = Data.GUN_DATA[gunId][11];

			// Clearing the burst and target stops the new gun from firing shots left over from the
			// old one.
			overplusBulletNum = 0;
			tarX = -1;
			tarY = -1;

			// A role whose seventh skill is 11 shortens the cooldown by that skill's percentage,
			// rounding down. Example: cooldown 5 with data 20 gives 5*80/100 = 4, and cooldown 2
			// with data 30 gives 1.
			if (Data.everyRoleSkill[Data.curRoleIndex][6] == 11) {
				int data = Data.getSkillData(11, Data.skillLevel[11]);
				maxSleepTime = maxSleepTime * (100 - data) / 100;
			}
		}
	}

	public void changeGun2(int gunId) {
		// Replaces the gun in the current slot and keeps the old id in oldGunId.
		oldGunId = curGunGroup[curGunType];
		curGunGroup[curGunType] = gunId;
		isChangeGun = true;
		changeGunCt.setAction(0);
		// Unlike changeGun, this does not check for -1, and gunImg holds only the slot guns plus
		// the last two ids loaded in loadRes, so gunId must be one of those.
		Image[] images = { gunImg[gunId] };
		int[] frames = { 3 };
		gunCt.setData(images, frames);
		gunCt.setAction(0);

		images = new Image[] { fireImg[gunFireIndex[gunId]] };
		frames = Data.FIRE_FRAME_DATA[gunId];
		fireCt.setData(images, frames);
		fireCt.setAction(0);
		fireCt1.setData(images, frames);
		fireCt1.setAction(0);
		fireR = Data.GUN_DATA[gunId][8];
		// 因为这个特效帧 所以这个使用 枪的id
		bulletR = Data.GUN_DATA[gunId][10];
		maxSleepTime = Data.GUN_DATA[gunId][3];
		bulletType = Data.GUN_DATA[gunId][6];
		everyBulletNum = Data.GUN_DATA[gunId][4];
		everyExpendMoney = Data.GUN_DATA[gunId][11];

		overplusBulletNum = 0;
		tarX = -1;
		tarY = -1;

		if (Data.everyRoleSkill[Data.curRoleIndex][6] == 11) {
			int data = Data.getSkillData(11, Data.skillLevel[11]);
			maxSleepTime = maxSleepTime * (100 - data) / 100;
		}
	}

	public int getMaxHp() {
		return maxHp;
	}

	public int getCurHp() {
		return curHp;
	}

	public int getAngle1() {
		return angle1;
	}

	public int getGunId() {
		return curGunGroup[curGunType];
	}

	public int getGunId(int index) {
		return curGunGroup[index];
	}

	public int getAngle2() {
		return angle2;
	}

	public int getAtkTime() {
		return atkTime;
	}

	/**
	 * The UI shakes at half the hit offset around (400, 485).
	 */
	public int getUiX() {
		return (setX / 2 + 400);
	}

	public int getUiY() {

		return (setY / 2 + 485);

	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_STAND:
			break;
		case STATE_SHOOT:
			// 这两个不是拿来判断换枪的 这是拿来判断动画的
			break;
		default:
		}
	}

	public void setMaxHp() {
		curHp = maxHp;
	}

	public void cleanAtkTime() {
		atkTime = 0;
	}

	/**
	 * Tests the rectangle against each block listed in Data.roleHitData, where entry [0] is the
	 * block row and [1] is the column, both scaled by the map block size.
	 */
	public boolean isHitMe(int x, int y, int w, int h) {
		for (int i = 0; i < Data.roleHitData.length; i++) {
			int blockW = GameMap.blockW;
			int blockH = GameMap.blockH;
			if (Util.isWithCollision(x, y, w, h,
					Data.roleHitData[i][1] * blockW, Data.roleHitData[i][0]
							* blockH, blockW, blockH)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the touch falls on a UI control, in which case logicOperation does not aim or
	 * fire.
	 */
	public boolean isLimitShoot(int tarX, int tarY) {
		GameUi gameUi = GameLogic.getGameUi();
		return gameUi.getAddHpButton().isHitMe(tarX, tarY)
				|| gameUi.getPauseButton().isHitMe(tarX, tarY)
				|| gameUi.isChangeGun(tarX, tarY);

	}

	/**
	 * Chooses one of three body frames from angle1 and rotates by angle2 with a 30-degree
	 * correction, so the body turns only a little inside each sector. Example: angle1 30 gives
	 * angle2 60 and a rotation of 30; angle1 150 gives angle2 -60 and a rotation of -30.
	 */
	public void logicRole() {
		if (angle1 >= 0 && angle1 < 60) {
			if (roleCt.curAction != 0) {
				roleCt.setAction(0);
			}
			legDir = LEG_RIGHT;
			roleCt.setRotate(angle2 - 30);

		} else if (angle1 >= 60 && angle1 < 120) {
			if (roleCt.curAction != 1) {
				roleCt.setAction(1);
			}
			legDir = LEG_MID;
			roleCt.setRotate(angle2);

		} else {
			if (roleCt.curAction != 2) {
				roleCt.setAction(2);
			}
			legDir = LEG_LEFT;
			roleCt.setRotate(angle2 + 30);
		}
		// The gun and flash rotate by the uncorrected angle2, since they point straight along the
		// aim.
		fireCt.setRotate(angle2);
		fireCt1.setRotate(angle2);
		gunCt.setRotate(angle2);
	}

	public void onTouchEvent(MotionEvent event) {
		logicOperation();
	}

	/**
	 * Called once per completed burst. Free guns, and gun 18 during the boss guide, cost nothing.
	 */
	public void expendMoney() {
		if (everyExpendMoney != 0
				&& !(GameGuide.getGameGuide().isGuideBoss() && getGunId() == 18)) {
			if (Data.getGold() >= everyExpendMoney) {
				Data.gold -= everyExpendMoney;
				GameLogic.getGameGround().addEffect(everyExpendMoney, x - 45,
						getY() - 50, 1);
			} else {
				// When gold runs short, the gun falls back to slot 0 rather than firing unpaid.
				changeGun(0);
			}
		}
	}

	@Override
	public void resetAll() {
		// 这个改成中心点
		firstX = 400;
		firstY = 455;
		x = firstX;
		y = firstY;
		atkTime = 0;
		sumAtkTime = 0;
		angle1 = 90;
		angle2 = 0;
		// Requires roleCt, fireCt, fireCt1 and gunCt to exist, which is why loadRes calls resetAll
		// only after building them.
		logicRole();

		// The gun stats are loaded before the points below are computed, because those use the new
		// fireR and bulletR.
		changeGun(Data.curGunIndex);
		tarX = -1;
		tarY = -1;
		fireX = x + fireR * MathFP.cos(angle1 * 25736 / 360) / 4096;
		fireY = getY() - fireR * MathFP.sin(angle1 * 25736 / 360) / 4096;
		bulletX = x + bulletR * MathFP.cos(angle1 * 25736 / 360) / 4096;
		bulletY = getY() - bulletR * MathFP.sin(angle1 * 25736 / 360) / 4096;
		// The initial side bullet points use a 10-degree spread, whereas logicShoot recomputes
		// them with 15 degrees once aiming starts.
		bulletLeftX = x + bulletR * MathFP.cos((angle1 - 10) * 25736 / 360)
				/ 4096;
		bulletLeftY = getY() - bulletR
				* MathFP.sin((angle1 - 10) * 25736 / 360) / 4096;
		bulletRightX = x + bulletR * MathFP.cos((angle1 + 10) * 25736 / 360)
				/ 4096;
		bulletRightY = getY() - bulletR
				* MathFP.sin((angle1 + 10) * 25736 / 360) / 4096;

		gunX = x + gunR * MathFP.cos(angle1 * 25736 / 360) / 4096;
		gunY = getY() - gunR * MathFP.sin(angle1 * 25736 / 360) / 4096;
		setState(STATE_STAND);
		System.out.println("resetAllRole");
		// Base health is 100 plus the value of skill 7 at its current level.
		maxHp = 100;
		maxHp += Data.getSkillData(7, Data.skillLevel[7]);
		curHp = maxHp;
		// Starting with a full cooldown lets the first touch fire at once.
		curSleepTime = maxSleepTime;
	}

	@Override
	public void initAll() {
		// With GL support, loading and releasing go through the screen manager, which is given
		// this element and a code; otherwise the resources are loaded or released directly.
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
	}

	@Override
	public void destroyAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}
	}

	@Override
	public void loadRes() {
		// curGunGroup has five slots, so CUR_ROLE_GUNS must not be longer.
		for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
			curGunGroup[i] = Data.CUR_ROLE_GUNS[i];
		}
		roleLeg = GlTools.createImage("MainGame/Role/Leg"
				+ String.valueOf(Data.curRoleIndex) + ".png");
		roleImg = new Image[3];
		// Body actions 0, 1 and 2 (right, middle, left in logicRole) use image suffixes 2, 0 and
		// 1.
		roleImg[0] = GlTools.createImage("MainGame/Role/Role"
				+ String.valueOf(Data.curRoleIndex) + "2.png");
		roleImg[1] = GlTools.createImage("MainGame/Role/Role"
				+ String.valueOf(Data.curRoleIndex) + "0.png");
		roleImg[2] = GlTools.createImage("MainGame/Role/Role"
				+ String.valueOf(Data.curRoleIndex) + "1.png");
		Image[] images = { roleImg[0], roleImg[1], roleImg[2] };
		int[] frames = { 1, 1, 1 };
		roleCt = new Cartoon(images, frames);
		roleCt.setAction(0);
		gunImg = new Image[gunNum];
		// Only guns in the slots and the last two gun ids get images, so releaseRes must skip null
		// entries.
		for (int i = 0; i < curGunGroup.length; i++) {
			if (curGunGroup[i] == -1) {
				continue;
			}
			gunImg[curGunGroup[i]] = GlTools.createImage("MainGame/Gun/Gun"
					+ String.valueOf(curGunGroup[i]) + ".png");
		}
		if (gunImg[gunNum - 2] == null) {
			gunImg[gunNum - 2] = GlTools.createImage("MainGame/Gun/Gun"
					+ String.valueOf(gunNum - 2) + ".png");
		}
		if (gunImg[gunNum - 1] == null) {
			gunImg[gunNum - 1] = GlTools.createImage("MainGame/Gun/Gun"
					+ String.valueOf(gunNum - 1) + ".png");
		}
		// The gun animation starts on slot 0's gun, so slot 0 must hold a gun id, not -1.
		images = new Image[] { gunImg[curGunGroup[0]] };
		frames = new int[] { 3 };
		gunCt = new Cartoon(images, frames);
		gunCt.setAction(0);

		fireImg = new Image[8];
		for (int i = 0; i < fireImg.length; i++) {
			fireImg[i] = GlTools.createImage("MainGame/Gun/Fire" + i + ".png");
		}

		images = new Image[] { fireImg[0] };
		frames = new int[] { 1 };
		fireCt = new Cartoon(images, frames);
		fireCt.setAction(0);
		fireCt1 = new Cartoon(images, frames);
		fireCt1.setAction(0);

		changeGun = GlTools.createImage("MainGame/Ui/ChangeGunEffect.png");// 换枪效果
		changeGunCt = new Cartoon(changeGun, 3);// 换枪效果动画
		// Ends by resetting position, gun stats and health, so a fresh load is ready to play.
		resetAll();
	}

	@Override
	public void releaseRes() {
		// Every image and animation is destroyed and set to null, so loadRes must run again before
		// logic or paint.
		changeGun.destroy();
		changeGun = null;
		changeGunCt.destroy();
		changeGunCt = null;

		roleLeg.destroy();
		roleLeg = null;
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i].destroy();
			roleImg[i] = null;
		}
		roleImg = null;
		roleCt.destroy();
		roleCt = null;

		for (int i = 0; i < gunImg.length; i++) {
			if (gunImg[i] == null) {
				continue;
			}
			gunImg[i].destroy();
			gunImg[i] = null;
		}
		gunImg = null;
		gunCt.destroy();
		gunCt = null;

		for (int i = 0; i < fireImg.length; i++) {
			fireImg[i].destroy();
			fireImg[i] = null;
		}
		fireImg = null;
		fireCt.destroy();
		fireCt = null;
		fireCt1.destroy();
		fireCt1 = null;
	}
}
