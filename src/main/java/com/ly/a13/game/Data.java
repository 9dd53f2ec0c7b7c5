/*
 * Holds the whole game state in static fields: fixed tables for enemies, guns, waves, bosses and
 * prices, which the static block builds, plus the player's progress and UI flags, which other
 * classes read and write directly. readData and saveData move only the progress fields, not the
 * tables, to and from the private file save.wx. Both walk the same fixed field order, so the two
 * methods must always change together. setCurRoleGun keeps gun slots and gun states matched;
 * setCurRoleGun2 changes only the slot.
 */
package com.ly.a13.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.ly.a13.screen.Casino;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

/**
 * 游戏数据：数值表和玩家进度
 */
public class Data {
	/** 魔兽图片编号，MainGame/Enemy/Enemy{n}*.png */
	public static int[] ENEMY_RES_INDEX = new int[17];
	/** 魔兽动画：{动画编号}, {帧数}，依次为左走、下走、左攻、下攻 */
	public static int[][][] ENEMY_RES_DATA = new int[17][][];
	/** 魔兽爆炸帧数，MainGame/Enemy/Die{i}.png；最后一个给自爆魔兽 */
	public static int[] ENEMY_DIE_FRAME = { 4, 4 };
	/** 子弹动画：{图片编号}, {帧数}，依次为飞行、击中、爆炸 */
	public static int[][][] BULLET_DATA = new int[20][][];
	/** 枪口火焰帧数 */
	public static int[][] FIRE_FRAME_DATA = new int[20][];

	/**
	 * 枪：速度，攻击，射程，射击间隔，每次扣钱的发数，摆动角度，子弹类型，摆动周期，火焰距离，爆炸半径，子弹距离，每次扣的金币。
	 * 18 是黄金双管，19 是超级武器
	 */
	public static int[][] GUN_DATA = new int[20][];
	/** 买枪：{0 金币 / 1 持枪证, 价格, 开启所需关卡} */
	public static int[][] GUN_BUY_DATA = new int[19][];

	/** 魔兽：速度，血，攻击，防御，攻击间隔(毫秒)，碰撞宽，碰撞高，金币，动画间隔，阴影高，死亡缩放% */
	public static int[][] ENEMY_DATA = new int[17][];

	/**
	 * 每关每波：{波长(帧), 出怪间隔(帧), 同屏最多魔兽, 红%, 绿%, 蓝%, 黄%, 空降%, 七对(魔兽种类, 数量)}，
	 * 关卡 = 大关 * 6 + 小关
	 */
	public static int[][][] allLevelEnemyData = new int[72][][];
	/** 每关出生门：{行, 列} */
	public static int[][][] allEnemyBirthPosData = new int[72][][];
	/** 角色占的格子：{行, 列} */
	public static int[][] roleHitData = { { 10, 9 }, { 10, 10 }, { 11, 9 }, { 11, 10 } };

	/** Boss 普通攻击和技能攻击间隔(帧)，按大关 */
	public static int[][] bossAtkTime = new int[12][];
	/** Boss 血，按大关 */
	public static int[] bossHp = new int[12];
	/** 地狱难度 Boss 攻击间隔 */
	public static int[][] bossAtkTime2 = new int[12][];
	/** 地狱难度 Boss 血 */
	public static int[] bossHp2 = new int[12];

	/** 普通难度魔兽血量倍数，按大关 */
	public static float[] generalAddHpRatio = new float[12];
	/** 地狱难度魔兽血量倍数 */
	public static float[] hellAddHpRatio = new float[12];
	/** 普通难度金币倍数 */
	public static float[] generalRewardRatio = new float[12];
	/** 地狱难度金币倍数 */
	public static float[] hellRewardRatio = new float[12];

	/** 技能升级价格，按当前等级 */
	public static int[] upSkillMoney = new int[10];
	/** 专精每升 10 的价格 */
	public static int[] upRoleAbility = new int[10];
	/** 买第 2、3、4 个角色的价格 */
	public static int[] ROLE_PRICE = { 20000, 40000, 60000 };
	/** 主动技能冷却(毫秒) */
	public static int[] SKILL_CD = { 15000, 15000, 15000, 15000, 15000, 15000 };
	/** 技能说明 */
	public static String[] skillStr = {
		"轰炸：全屏轰炸魔兽",
		"超级武器：换上超级武器",
		"护盾：吸收魔兽的伤害",
		"电磁冲击：闪电攻击周围魔兽",
		"时间停滞：魔兽停止不动",
		"显示全屏：隐身魔兽现形并减速",
		"武器攻击加强",
		"生命上限增加",
		"暴击：双倍伤害的几率",
		"破甲：四倍伤害的几率",
		"子弹速度加快",
		"射击间隔缩短",
	};
	/** 弹框放大过程，最后一个是原大小 */
	public static float[] blockScial = { 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
	/** 第一次通关的金币倍数 */
	public static int rewardTimes = 2;
	/** 打开下一大关的金币奖励 */
	public static int rewardBoss = 1000;

	/** 每个角色的技能：0-2 主动技能，3、4 被动，5 是 8 或 9，6 是 10 或 11 */
	public static int[][] everyRoleSkill = new int[4][];
	/** 技能等级，按技能编号，0 未学，10 满级 */
	public static int[] skillLevel = new int[12];
	/** 专精初始值：[角色][子弹类型] */
	public static int[][] firstRoleGunAbility = new int[4][4];
	/** 专精当前值 */
	public static int[][] curRoleGunAbility = new int[4][4];

	/** 金币 */
	public static int gold;
	/** 持枪证 */
	public static int gun;
	/** 技能点 */
	public static int skill;
	/** 专精点 */
	public static int ability;
	/** 宝石 */
	public static int jewel;

	/** 枪的状态：-1 未开启，0 可购买，1 已有，2 已装备 */
	public static int[] curGunState = new int[19];
	/** 五个枪位上的枪，-1 为空 */
	public static int[] CUR_ROLE_GUNS = { 0, -1, -1, -1, -1 };
	/** 当前枪位 */
	public static int curGunIndex;
	/** 角色：-1 未开启，0 已有，1 出战 */
	public static int[] headState = { 1, -1, -1, -1 };
	/** 出战角色 */
	public static int curRoleIndex;

	/** 普通难度每关星数：-1 未开启，0 未通过，1-3 星 */
	public static int[][] generalLevelScoreData = new int[12][6];
	/** 地狱难度每关星数 */
	public static int[][] hellLevelScoreData = new int[12][6];

	/** 当前大关 */
	public static int curBigLevel;
	/** 当前小关 */
	public static int curSmallLevel;
	/** 正在打的大关 */
	public static int nowBigLevel;
	/** 正在打的小关 */
	public static int nowSmallLevel;
	/** 难度：0 普通，1 地狱 */
	public static int curDifficulty;
	/** 刚开启地狱难度 */
	public static boolean IS_OPEN_HELL;
	/** 刚开启的枪，0 为没有 */
	public static int NEW_OPEN_GUN_INDEX;
	/** 已激活 */
	public static boolean isActivate;

	/** 转盘次数 */
	public static int casinoNum;
	/** 转盘显示中 */
	public static boolean isCasino;
	/** 转盘界面 */
	public static Casino screenCasino;

	/** 当前界面状态 */
	public static int curState;
	/** 正在画读取界面 */
	public static boolean isDrawLoading;
	public static int loadDelay;
	public static int musicIndex;
	public static int helpState;
	/** 打开角色界面 */
	public static boolean isCharacter;
	public static boolean isGouYin;
	/** 无限无敌 */
	public static boolean isWuXianWuDi;
	/** 双枪左边出子弹 */
	public static boolean isLeft;
	public static boolean isBulletSound;
	/** 正在死亡的魔兽数 */
	public static int curDieNum;

	/**
	 * Buffer that getCurRoleSkillIndex returns, one slot for each of a role's three active skills.
	 */
	private static int[] curRoleSkillIndex = new int[3];

	static {
		// Enemy kind i uses image set i and the same four 4-frame animations, and its stats grow
		// with i.
		for (int i = 0; i < ENEMY_RES_INDEX.length; i++) {
			ENEMY_RES_INDEX[i] = i;
			ENEMY_RES_DATA[i] = new int[][] { { 0, 100, 200, 300 }, { 4, 4, 4, 4 } };
			// Columns follow the ENEMY_DATA comment. For i = 5 this gives speed 4, hp 200, attack
			// 3, 1000 ms between attacks, a 40x40 hit box and 10 gold.
			ENEMY_DATA[i] = new int[] { 2 + i % 3, 100 + 20 * i, 2 + i / 4, 0, 1000, 40, 40, 5 + i, 3, 0, 100 };
		}
		// 子弹类型按枪口火焰分：0 普通，1 散弹，2 激光，3 火箭
		int[] type = { 0, 0, 1, 2, 3, 0, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 0 };
		// Frames between shots, indexed by the bullet type from type[], so type 3 fires slowest at
		// 10.
		int[] sleep = { 3, 6, 8, 10 };
		for (int i = 0; i < GUN_DATA.length; i++) {
			BULLET_DATA[i] = new int[][] { { i, 100, 200 }, { 1, 2, 2 } };
			FIRE_FRAME_DATA[i] = new int[] { 1 };
			// For gun 3 (type 2) this gives speed 26, attack 25, range 500, 8 frames between
			// shots, explosion radius 0 and 6 coins per charge. Only type 3 gets radius 60, and
			// the last gun, 19, costs 0 coins.
			GUN_DATA[i] = new int[] { 20 + 2 * i, 10 + 5 * i, 500, sleep[type[i]], 10, 0, type[i], 0, 70, type[i] == 3 ? 60 : 0, 70, i == GUN_DATA.length - 1 ? 0 : 2 * i };
		}
		// The starting gun is free and open from level 0.
		GUN_BUY_DATA[0] = new int[] { 0, 0, 0 };
		// 每第三把枪(2、5、8…)用持枪证买
		for (int i = 1; i < GUN_BUY_DATA.length; i++) {
			// Gun 2 costs 2 licences and opens at level 4; gun 4 costs 4000 gold and opens at
			// level 12.
			GUN_BUY_DATA[i] = i % 3 == 2 ? new int[] { 1, i, (i - 1) * 4 } : new int[] { 0, 1000 * i, (i - 1) * 4 };
		}
		// Level 13 is big level 2, small level 1, so its waves get 2 for each colour chance and 0
		// for air drops.
		for (int level = 0; level < allLevelEnemyData.length; level++) {
			int big = level / 6;
			int small = level % 6;
			allLevelEnemyData[level] = new int[3][22];
			for (int w = 0; w < 3; w++) {
				int[] wave = allLevelEnemyData[level][w];
				wave[0] = 600;
				wave[1] = 20;
				wave[2] = 10;
				wave[3] = big;
				wave[4] = big;
				wave[5] = big;
				wave[6] = big;
				wave[7] = 0;
				// Only the first three of the seven pairs are filled; the other four stay zero and
				// add no enemies. For level 13, wave 2, the kinds are 15, 16 and 0, with six of
				// each.
				for (int k = 0; k < 3; k++) {
					wave[8 + k * 2] = (level + w + k) % 17;
					wave[9 + k * 2] = 3 + small + w;
				}
			}
			// Every level uses the same two doors, in row 2 at columns 4 and 15.
			allEnemyBirthPosData[level] = new int[][] { { 2, 4 }, { 2, 15 } };
		}
		// Values scale with the big level. At big level 11 the normal boss attacks every 9 and 90
		// frames with 60000 hp, and the hell boss every 4 and 95 frames with 120000 hp.
		for (int i = 0; i < 12; i++) {
			bossAtkTime[i] = new int[] { 20 - i, 200 - 10 * i };
			bossHp[i] = 5000 * (i + 1);
			bossAtkTime2[i] = new int[] { 15 - i, 150 - 5 * i };
			bossHp2[i] = 10000 * (i + 1);
			// At big level 11 enemy hp is multiplied by 6.5 on normal and by 7.5 on hell.
			generalAddHpRatio[i] = 1f + 0.5f * i;
			hellAddHpRatio[i] = 2f + 0.5f * i;
			generalRewardRatio[i] = 1f + 0.2f * i;
			hellRewardRatio[i] = 1.5f + 0.2f * i;
		}
		for (int i = 0; i < 10; i++) {
			// The index is the current level, so raising a skill from level 3 costs 4000.
			upSkillMoney[i] = 1000 * (i + 1);
			upRoleAbility[i] = 2000 * (i + 1);
		}
		for (int r = 0; r < everyRoleSkill.length; r++) {
			// Role 3 gets actives 3, 4 and 5, passives 6 and 7, then 9 and 11. Roles 0 and 1 share
			// skill 10, and roles 2 and 3 share skill 11.
			everyRoleSkill[r] = new int[] { r, r + 1, r + 2, 6, 7, 8 + r % 2, 10 + r / 2 };
		}
		// 新手指引要用角色 0 的第一个技能
		skillLevel[0] = 1;
		// A new game locks every gun except gun 0, which is marked equipped to match slot 0 of
		// CUR_ROLE_GUNS.
		for (int i = 1; i < curGunState.length; i++) {
			curGunState[i] = -1;
		}
		curGunState[0] = 2;
		// Every level of both difficulties starts locked; then only normal level 0-0 is opened,
		// not yet passed.
		for (int i = 0; i < generalLevelScoreData.length; i++) {
			for (int j = 0; j < generalLevelScoreData[i].length; j++) {
				generalLevelScoreData[i][j] = -1;
				hellLevelScoreData[i][j] = -1;
			}
		}
		generalLevelScoreData[0][0] = 0;
	}

	public static int getGold() {
		return gold;
	}

	public static int getGun() {
		return gun;
	}

	public static int getSkill() {
		return skill;
	}

	public static int getAbility() {
		return ability;
	}

	/**
	 * 技能数值，0 级为 0
	 * @param skillId	技能编号
	 * @param level	技能等级
	 */
	public static int getSkillData(int skillId, int level) {
		// An unlearned skill gives 0 whatever its id.
		if (level == 0) {
			return 0;
		}
		// Ids with no case of their own (6, 10 and 11) fall to the default.
		switch (skillId) {
		case 0:
			return 50 * level;
		case 1:
			return 20 * level;
		case 2:
			return 20 * level;
		case 3:
			return 100 * level;
		// Level 10 gives 7500 / 1000 = 7, because integer division drops the half second.
		case 4:
			// 秒，同 GameSkill 的时间停滞时长
			return ((level - 1) * 500 + 3000) / 1000;
		// Level 10 gives 11000 / 1000 = 11.
		case 5:
			// 秒，同 GameSkill 的显示全屏时长
			return ((level - 1) * 1000 + 2000) / 1000;
		case 7:
			return 10 * level;
		case 8:
			return 3 * level;
		case 9:
			return 2 * level;
		default:
			return 5 * level;
		}
	}

	/** 出战角色的三个主动技能 */
	public static int[] getCurRoleSkillIndex() {
		// Fills the one shared buffer, so each call overwrites the array an earlier caller still
		// holds.
		for (int i = 0; i < curRoleSkillIndex.length; i++) {
			curRoleSkillIndex[i] = everyRoleSkill[curRoleIndex][i];
		}
		return curRoleSkillIndex;
	}

	/** 装枪，换下的枪变为已有 */
	public static void setCurRoleGun(int index, int gunId) {
		// Example: slot 1 holds gun 3 and setCurRoleGun(1, 5) is called; gun 3 goes back to owned
		// and gun 5 becomes equipped. Passing -1 empties the slot and only frees the old gun.
		if (CUR_ROLE_GUNS[index] != -1) {
			curGunState[CUR_ROLE_GUNS[index]] = 1;
		}
		if (gunId != -1) {
			curGunState[gunId] = 2;
		}
		CUR_ROLE_GUNS[index] = gunId;
	}

	/** 只改枪位，不改枪的状态 */
	public static void setCurRoleGun2(int index, int gunId) {
		// Nothing in curGunState changes, so gun states stay as the caller leaves them.
		CUR_ROLE_GUNS[index] = gunId;
	}

	//读档
	public static void readData() {
		// With no save file yet, openFileInput throws and the catch leaves every field at its
		// static default, as on a new game.
		try {
			FileInputStream fins = MainActivity.getInstance().openFileInput("save.wx");
			DataInputStream din = new DataInputStream(fins);
			// Reads in exactly the order saveData writes. The file has no header or length, so any
			// change here must be mirrored there.
			gold = din.readInt();
			gun = din.readInt();
			skill = din.readInt();
			ability = din.readInt();
			curRoleIndex = din.readInt();
			curBigLevel = din.readInt();
			curSmallLevel = din.readInt();
			curDifficulty = din.readInt();
			isActivate = din.readInt() == 1;
			casinoNum = din.readInt();
			jewel = din.readInt();
			// The sound switch lives in DeviceConfig but is stored with the game.
			DeviceConfig.AUDIO = din.readInt() == 1;
			for (int i = 0; i < curGunState.length; i++) {
				curGunState[i] = din.readInt();
			}
			for (int i = 0; i < CUR_ROLE_GUNS.length; i++) {
				CUR_ROLE_GUNS[i] = din.readInt();
			}
			for (int i = 0; i < headState.length; i++) {
				headState[i] = din.readInt();
			}
			for (int i = 0; i < skillLevel.length; i++) {
				skillLevel[i] = din.readInt();
			}
			for (int i = 0; i < curRoleGunAbility.length; i++) {
				for (int j = 0; j < curRoleGunAbility[i].length; j++) {
					curRoleGunAbility[i][j] = din.readInt();
				}
			}
			// Normal and hell stars alternate level by level rather than coming as two blocks.
			for (int i = 0; i < generalLevelScoreData.length; i++) {
				for (int j = 0; j < generalLevelScoreData[i].length; j++) {
					generalLevelScoreData[i][j] = din.readInt();
					hellLevelScoreData[i][j] = din.readInt();
				}
			}
			din.close();
			fins.close();
		} catch (Exception e) {

		}
	}

	//存档
	public static void saveData() {
		try {
			// Mode 0 is Context.MODE_PRIVATE, so each save replaces the file. It holds 212 ints,
			// or 848 bytes: 12 single values, 19 gun states, 5 slots, 4 roles, 12 skill levels, 16
			// abilities and 144 star values.
			FileOutputStream fos = MainActivity.getInstance().openFileOutput("save.wx", 0);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.writeInt(gold);
			dos.writeInt(gun);
			dos.writeInt(skill);
			dos.writeInt(ability);
			dos.writeInt(curRoleIndex);
			dos.writeInt(curBigLevel);
			dos.writeInt(curSmallLevel);
			dos.writeInt(curDifficulty);
			dos.writeInt(isActivate ? 1 : 0);
			dos.writeInt(casinoNum);
			dos.writeInt(jewel);
			dos.writeInt(DeviceConfig.AUDIO ? 1 : 0);
			for (int i = 0; i < curGunState.length; i++) {
				dos.writeInt(curGunState[i]);
			}
			for (int i = 0; i < CUR_ROLE_GUNS.length; i++) {
				dos.writeInt(CUR_ROLE_GUNS[i]);
			}
			for (int i = 0; i < headState.length; i++) {
				dos.writeInt(headState[i]);
			}
			for (int i = 0; i < skillLevel.length; i++) {
				dos.writeInt(skillLevel[i]);
			}
			for (int i = 0; i < curRoleGunAbility.length; i++) {
				for (int j = 0; j < curRoleGunAbility[i].length; j++) {
					dos.writeInt(curRoleGunAbility[i][j]);
				}
			}
			for (int i = 0; i < generalLevelScoreData.length; i++) {
				for (int j = 0; j < generalLevelScoreData[i].length; j++) {
					dos.writeInt(generalLevelScoreData[i][j]);
					dos.writeInt(hellLevelScoreData[i][j]);
				}
			}
			dos.close();
			fos.close();
		} catch (Exception e) {

		}
	}
}
