/*
 * Implements one pooled projectile for either the player's side or the enemy side, driven each
 * frame by logic() and drawn by paint(). resetAll() arms a player bullet from the current gun's
 * data and skill bonuses and fires it from the role's muzzle, sweeping the angle. Enemy bullets
 * are set up from outside through the setters. While in the shooting state, logic() moves the
 * bullet and tests it against enemies, enemy bullets, the boss, the role or map tiles. A hit or
 * explosion switches the cartoon action, and once that animation finishes, logic() applies any
 * blast damage and moves the bullet from GameLogic's logic list to its standby list.
 */
package com.ly.a13.game;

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
import com.ly.a13.tools.CollisionTools;

import java.util.Vector;

/**
 * Each bullet keeps its own Cartoon whose three actions (shoot, hit, boom) match the states that
 * setState switches between.
 */
public class GameBullet extends StandardElement{
	private static final int STATE_SLEEP = 0;//睡眠
	private static final int STATE_SHOOT = 1;//开枪
	private static final int STATE_HIT = 2;//撞击
	private static final int STATE_BOOM = 3;//爆炸
	private static final int ACTION_SHOOT = 0;
	private static final int ACTION_HIT = 1;
	private static final int ACTION_BOOM = 2;
	public static final int CAMP_ROLE = 0;//角色阵营
	public static final int CAMP_ENEMY = 1;//敌人阵营
	public int curState;
	/**
	 * Enemy bullets with a pending second velocity switch to it only when their position equals
	 * this target exactly.
	 */
	private float tarX;
	private float tarY;
	private float curX;
	private float curY;
	/**
	 * Top-left corner of the hit box; the box is hitW by hitH and centred on curX/curY.
	 */
	private int hitX;
	private int hitY;
	private int hitW;
	private int hitH;
	private static Image img;
	private Cartoon bulletCt;
	private int speed;
	/**
	 * Pending second velocity; while it is non-zero, an enemy bullet can't hurt the role and
	 * doesn't fall out of play.
	 */
	private float speedX2;
	private float speedY2;
	private float speedX;
	private float speedY;
	private int angle1;
	private int angle2;
	private int attackHurt;
	private int attackDistance;
	private int swing;
	private int bulletType;
	private int time;
	private int boomR;
	private Image lasterBack;
	/**
	 * Muzzle position at firing; paint measures the laser beam's length from here to the current
	 * position.
	 */
	private int bulletX;
	private int bulletY;
	private boolean isHit;
	/**
	 * The hit flash lasts until curChangeColorTime passes this value, so 3 gives four logic ticks.
	 */
	private int maxChangeColorTime = 3;
	private int curChangeColorTime;
	public int camp;//阵营
	private int maxHp;
	private int curHp;
	/**
	 * Set by the crit and armor-break rolls in the atk methods; it decides whether the hit spawns
	 * effect 0 above the target.
	 */
	private boolean isPa;
	/**
	 * Places the bullet at 400,480 with a 12x12 hit box. It gives the cartoon one image per
	 * action, with frame times 1, 2 and 2. resetAll later replaces these images with the current
	 * gun's own.
	 */
	public GameBullet() {
		curState = STATE_SHOOT;
		curX = 400;
		curY = 480;
		hitW = 12;
		hitH = 12;
		//装子弹动画
		img = MainGame.bulletImg[0];
		Image[] bulletImgs = {img, MainGame.hitImg[0], MainGame.boomImg[0]};
		//子弹
		bulletCt = new Cartoon(bulletImgs, new int[]{1, 2, 2});
		bulletCt.setAction(ACTION_SHOOT);
	}
	/**
	 * 撞击BOSS
	 */
	private void atkBoss(){
		// Damages the boss with this bullet's attackHurt, doubled on a crit or quadrupled on armor
		// break, and marks the boss as hit.
		GameBoss boss = GameLogic.getGameBoss();
		int hurt = attackHurt;
		//暴击
			if(Data.everyRoleSkill[Data.curRoleIndex][5] == 8){
				int baoji = Data.getSkillData(8, Data.skillLevel[8]);
				int value = Util.getRandom(0, 99);
				if(value < baoji){
					//暴击成功
					hurt = attackHurt*2;
					isPa = true;
				}else{
					isPa = false;
				}
			}
		//破甲
			if(Data.everyRoleSkill[Data.curRoleIndex][5] == 9){
				int pajia = Data.getSkillData(9, Data.skillLevel[9]);
				int value = Util.getRandom(0, 99);
				if(value < pajia){
					//破甲
					hurt = attackHurt * 4;
					isPa = true;
				}else{
					isPa = false;
				}
			}
		
		boss.changeHp(-hurt);
		boss.setHit(true);
	}
	/**
	 * 获得伤害值 - BOSS子弹
	 */
	private void atkBullet(GameBullet bullet){
		// Damages another bullet. Crit doubles the damage, and armor break sets it to the target's
		// current hp, so changeHp drops that bullet to zero and it explodes.
		int hurt = attackHurt;
		//暴击
			if(Data.everyRoleSkill[Data.curRoleIndex][5] == 8){
				int baoji = Data.getSkillData(8, Data.skillLevel[8]);
				int value = Util.getRandom(0, 99);
				if(value < baoji){
					//暴击成功
					hurt = attackHurt*2;
					isPa = true;
				}else{
					isPa = false;
				}
			}else if(Data.everyRoleSkill[Data.curRoleIndex][5] == 9){
		//破甲
				int pajia = Data.getSkillData(9, Data.skillLevel[9]);
				int value = Util.getRandom(0, 99);
				if(value < pajia){
					//破甲
					hurt = bullet.getCurHp();
					isPa = true;
				}else{
					isPa = false;
				}
			}
		bullet.changeHp(-hurt);
	}
	/**
	 * 获得伤害值 - 对手
	 */
	private void atkEnemy(GameEnemy enemy){
		// Same rolls as atkBoss, but the target enemy is also slowed and flagged for its hit
		// colour.
		int hurt = attackHurt;
		//暴击
			if(Data.everyRoleSkill[Data.curRoleIndex][5] == 8){
				int baoji = Data.getSkillData(8, Data.skillLevel[8]);
				int value = Util.getRandom(0, 99);
				if(value < baoji){
					//暴击成功
					hurt = attackHurt*2;
					isPa = true;
				}else{
					isPa = false;
				}
			}else if(Data.everyRoleSkill[Data.curRoleIndex][5] == 9){
		//破甲
				int pajia = Data.getSkillData(9, Data.skillLevel[9]);
				int value = Util.getRandom(0, 99);
				if(value < pajia){
					//破甲
					hurt = attackHurt*4;
					isPa = true;
				}else{
					isPa = false;
				}
			}
		enemy.changeHp(-hurt);
		enemy.setMinSpeed();//获得速度减少
		enemy.setHit(true);//撞击颜色改变
	}
	/**
	 * 子弹移动
	 */
	private void bulletMove(){
		GameRole role = GameLogic.getGameRole();
		// Speed is added once per logic tick, so speedX and speedY are pixels per tick.
		curX += speedX;
		curY += speedY;
		//超过攻击距离改变状态
		if(camp == CAMP_ROLE && Util.getDistance((int)curX - role.getX(), (int)curY - role.getY()) >= attackDistance){
			setState(STATE_BOOM);
		}
		//子弹掉落
		if(camp == CAMP_ENEMY && speedX2 == 0 && speedY2 == 0 && (int)curY > 528){
			setState(STATE_BOOM);
		}
		//延时变速
		if(camp == CAMP_ENEMY && (speedX2 != 0 || speedY2 != 0) && curX == tarX && curY == tarY){
			//受击 弹起效果
			GameLogic.getGameGround().addEffect(5, (int)tarX, (int)tarY);
			speedX = speedX2;
			speedY = speedY2;
			speedX2 = 0;
			speedY2 = 0;
			//大子弹变速
			GameBullet bullet = GameLogic.getGameBoss().getBigBullet();
			if(bullet.getSpeedX() == 0 && bullet.getSpeedY() == 0){
				bullet.setSpeedX(bullet.speedX2);
				bullet.setSpeedY(bullet.speedY2);
				bullet.setSpeed2(0, 0);
				GameLogic.getGameGround().addEffect(5, (int)bullet.getX(), (int)bullet.getY());
			}
		}
	}
	/**
	 * 检查子弹爆炸 - BOSS
	 */
	private void checkBoomBoss(){
		GameBoss boss = GameLogic.getGameBoss();
		if(boss.isBoss()){
			// A zero blast radius means the gun has no splash damage.
			if(boomR == 0)
				return;
				// The blast area is a square of side 2*boomR centred on the bullet. For example,
				// boomR 30 at 100,200 tests the box 70,170 with size 60x60.
				if(boss.getHitPos((int)curX - boomR, (int)curY - boomR, boomR*2, boomR*2, (int)speedX, (int)speedY) != null){
					atkBoss();
				}
		}
	}
	/**
	 * 检查子弹爆炸 - BOSS子弹
	 */
	private void checkBoomBossBullet(){
		if(boomR == 0)
			return;
			// Every live bullet is tested, including bullets of either camp. atkBullet then calls
			// changeHp, which ignores role-camp targets.
			Vector<GameBullet> list = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
			for(int i=0; i<list.size(); i++){
				GameBullet bullet = list.elementAt(i);
				if(bullet.getHitPos((int)curX - boomR, (int)curY - boomR, boomR*2, boomR*2, (int)speedX, (int)speedY) != null){
					atkBullet(bullet);
				}
			}
	}
	/**
	 * 检查子弹爆炸 - 怪物
	 */
	private void checkBoomEnemy(){
		if(boomR == 0)
			return;
			Vector<GameEnemy> list = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
			for(int i=0; i<list.size(); i++){
				GameEnemy enemy = list.elementAt(i);
				if(enemy.getHitPos((int)curX - boomR, (int)curY - boomR, boomR*2, boomR*2, (int)speedX, (int)speedY) != null){
					atkEnemy(enemy);
				}
			}
	}
	/**
	 * 检查子弹爆炸 - 角色
	 */
	private void checkBoomRole(){
		
	}
	/**
	 * 检查撞击 - BOSS
	 */
	private void checkHitBoss(){
		GameBoss boss = GameLogic.getGameBoss();
		//撞击
		if(boss.isBoss()){
			// Recomputes the hit box from the current position before the swept test that uses
			// this tick's speed.
			hitX = (int)curX - hitW/2;
			hitY = (int)curY - hitH/2;
			switch (bulletType) {
			case 0://普通子弹
			case 3://火箭
				// Normal bullets and rockets snap to the reported contact point, switch to the hit
				// state and deal damage once.
				int[] pos = boss.getHitPos(hitX, hitY, hitW, hitH, (int)speedX, (int)speedY);
				if(pos != null){
					setPos(pos[0], pos[1]);
					setState(STATE_HIT);
					atkBoss();
					if(isPa){
						GameLogic.getGameGround().addEffect(0, boss.getX(), boss.getY() - 10, 4);
					}
				}
				break;
			case 1://激光
			case 2://激光
				// Laser types keep flying after hitting, so they can damage the boss on every tick
				// they overlap. Type 2 also plays the laser hit sound.
				if(boss.isMoveHit(hitX, hitY, hitW, hitH, (int)speedX, (int)speedY)){
					atkBoss();
					if(isPa){
						GameLogic.getGameGround().addEffect(0, boss.getX(), boss.getY() - 10, 4);
					}
					if(bulletType == 2){
						AudioTools.playSound("Sound/HitLaster.mp3", 0);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 检查撞击 - BOSS子弹
	 */
	private void checkHitBossBullet(){
		hitX = (int)curX - hitW/2;
		hitY = (int)curY - hitH/2;
		Vector<GameBullet> list = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
		switch (bulletType) {
		case 0://普通子弹
		case 3://火箭
			for(int i=0; i<list.size(); i++){
				GameBullet bullet = list.elementAt(i);
				if(bullet.camp == CAMP_ROLE || bullet.camp == CAMP_ROLE){
					continue;
				}
				int[] pos = bullet.getHitPos(hitX, hitY, hitW, hitH, (int)speedX, (int)speedY);
				// Only an enemy bullet still in the shooting state can be hit. This bullet then
				// explodes at the contact point, and the break ensures that only one target takes
				// the impact.
				if(bullet.curState == STATE_SHOOT && pos != null){
					setPos(pos[0], pos[1]);
					setState(STATE_BOOM);
					atkBullet(bullet);
					if(isPa){
						GameLogic.getGameGround().addEffect(0, (int)bullet.getX(), (int)bullet.getY() - 10, 4);
					}
					break;
				}
			}
			break;
		case 1://激光
		case 2://激光
			for(int i=0; i<list.size(); i++){
				GameBullet bullet = list.elementAt(i);
				if(bullet.camp == CAMP_ROLE){
					continue;
				}
				// Lasers test every enemy bullet and damage each one they touch without stopping.
				if(bullet.getHitPos(hitX, hitY, hitW, hitH, (int)speedX, (int)speedY) != null){
					atkBullet(bullet);
					if(isPa){
						GameLogic.getGameGround().addEffect(0, (int)bullet.getX(), (int)bullet.getY() - 10, 4);
					}
					if(bulletType == 2){
						AudioTools.playSound("Sound/HitLaster.mp3", 0);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 检查撞击墙壁
	 */
	private void checkHitCollision(){
		//第一步 判断超过屏幕的碰撞
		if(curX < 0 || curX > 800 || curY<0 || curY>480)
			return;
		//第二步 判断特殊的技能
		if(GameLogic.getGameRole().getBulletType() == 2){
			
		}else{
			//第三步 判断boss
			if(GameLogic.getGameBoss().isBoss())
				return;
			//第四步 判断地图数据
			int mapData = getMapData();
			// Only runs inside the 800x480 screen, only when the role's bullet type isn't 2 and
			// only when no boss is present. A map cell value of 2 or more makes the bullet
			// explode. Out-of-range cells read as 0 and are ignored.
			if(mapData >= 2){
				setState(STATE_BOOM);
			}
		}
	}
	/**
	 * 检查撞击 - 怪物
	 */
	private void checkHitEnemy(){
		hitX = (int)curX - hitW/2;
		hitY = (int)curY - hitH/2;
		Vector<GameEnemy> list = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
		switch (bulletType) {
		case 0://普通子弹
		case 3://火箭
			// The first enemy that reports a contact stops a normal bullet or rocket. The loop
			// breaks, so one shot damages one enemy.
			for(int i=0; i<list.size(); i++){
				GameEnemy enemy = list.elementAt(i);
				int[] pos = enemy.getHitPos(hitX, hitY, hitW, hitH, (int)speedX, (int)speedY);
				if(pos != null){
					setPos(pos[0], pos[1]);
					setState(STATE_HIT);
					atkEnemy(enemy);
					if(isPa){
					GameLogic.getGameGround().addEffect(0, enemy.getX(), enemy.getY() - 10, 4);
					}
					break;
				}
			}
			break;
		case 1://激光
		case 2://激光
			// Lasers damage every enemy they sweep across on this tick.
			for(int i=0; i<list.size(); i++){
				GameEnemy enemy = list.elementAt(i);
				if(enemy.isMoveHit(hitX, hitY, hitW, hitH, (int)speedX, (int)speedY)){
					atkEnemy(enemy);
					if(isPa){
						GameLogic.getGameGround().addEffect(0, enemy.getX(), enemy.getY() - 10, 4);
					}
					if(bulletType == 2){
						AudioTools.playSound("Sound/HitLaster.mp3", 0);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 检查撞击 - 角色
	 */
	private void checkHitRole(){
		hitX = (int)curX - hitW/2;
		hitY = (int)curY - hitH/2;
		GameRole role = GameLogic.getGameRole();
		// An enemy bullet hurts the role only after any delayed second velocity has been applied.
		// The damage goes into the shield's absorb pool when a shield is up, and into the role's
		// hp otherwise.
		if(speedX2 == 0 && speedY2 == 0 && role.isHitMe(hitX, hitY, hitW, hitH)){
			//护盾特效
			if(GameLogic.getGameSkill().isShield() == true){
				GameLogic.getGameSkill().setHit(true);
				GameLogic.getGameSkill().addAbsorbHp(-attackHurt);
			}else{
				GameLogic.getGameRole().changeHp(-attackHurt);
			}
			setState(STATE_BOOM);
		}
	}
	/**
	 * 改变血量
	 */
	public void changeHp(int hp){
		// Player bullets can't lose hp.
		if(camp == CAMP_ROLE)
			return;
		curHp += hp;
		// The state check keeps a second hit from restarting the explosion animation and its
		// sound.
		if(curHp <= 0 && curState != STATE_BOOM){
			setState(STATE_BOOM);//改变状态
		}
	}
	@Override
	public void destroyAll() {
	}
	/**
	 * 获得当前血量
	 */
	public int getCurHp(){
		return curHp;
	}
	/**
	 * 获取碰撞的坐标
	 */
	public int[] getHitPos(int x, int y, int w, int h, int vx, int vy){
		// Returns null unless the bullet is still flying, so bullets that are hitting or exploding
		// can't be hit again.
		if(curState != STATE_SHOOT)
			return null;
		hitX = (int)(curX - hitW/2);
		hitY = (int)(curY - hitH/2);
		return CollisionTools.isCrossCollision(x, y, w, h, vx, vy, 
				hitX, hitY, hitW, hitH, speedX, speedY);
	}
	/**
	 * 获取地图数据 - 判断是否碰撞
	 */
	public int getMapData(){
		// Converts the position to a map cell of GameMap.blockW by GameMap.blockH for the current
		// big level. A row or column outside the map logs the coordinate and returns 0.
		int row = (int)curY/GameMap.blockH;
		int ret = 0;
		if(row < 0 || row >= GameMap.maxHang){
			System.out.println("行列错误 (int)curY = " + (int)curY);
			return ret;
		}
		
		int col = (int)curX/GameMap.blockW;
		if(col < 0 || col >= GameMap.maxLie){
			System.out.println("行列错误 (int)curX = " + (int)curX);
			return ret;
		}
		ret = GameMap.allMapData[Data.curBigLevel][row][col];
		return ret;
	}
	/**
	 * 获得弹的速度X
	 */
	public float getSpeedX(){
		return speedX;
	}
	/**
	 * 获得弹的速度Y
	 */
	public float getSpeedY(){
		return speedY;
	}
	/**
	 * 获得子弹所在的X轴方向
	 */
	public float getX(){
		return curX;
	}
	/**
	 * 获得子弹所在的Y轴方向
	 */
	public float getY(){
		return curY;
	}
	@Override
	public void initAll() {
	}
	/**
	 * True only while the bullet has hp and its distance from the role is at most hitR.
	 */
	public boolean isBoltHit(int hitR){
		boolean isHit = false;
		if(curHp > 0){
			GameRole role = GameLogic.getGameRole();
			int distance = Util.getDistance((int)(curX - role.getX()), (int)(curY - role.getY()));
			if(distance <= hitR){
				isHit = true;
			}
		}
		return isHit;
	}
	@Override
	public void loadRes() {
	}
	public void logic() {
		switch (curState) {
		case STATE_SHOOT:
			//受击效果
			if(isHit){
				curChangeColorTime++;
				if(curChangeColorTime > maxChangeColorTime){
					curChangeColorTime = 0;
					bulletCt.setColorType(0);
					setHit(false);
				}
			}
			// Player bullets check bullets, then enemies, then the boss. Each later check is
			// skipped once a hit has changed the state.
			if(camp == CAMP_ROLE){//我方
				checkHitBossBullet();
				if(curState == STATE_SHOOT)
					checkHitEnemy();
				if(curState == STATE_SHOOT)
					checkHitBoss();
				// The wall test and the move still run on the tick the bullet hit something.
				checkHitCollision();
				bulletMove();
			}else{//敌方
				// During time stop, enemy bullets stay frozen but can still hit the role.
				checkHitRole();
				if(GameLogic.getGameSkill().isTimeStop() != true)
					bulletMove();
			}
			break;
		case STATE_HIT:
			// Once the hit animation has finished, splash damage goes to enemies inside the boomR
			// square. The bullet then returns to the standby pool.
			if(bulletCt.isOver){
				if(boomR != 0){
					Vector<GameEnemy> list = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
					for(int i=0; i<list.size(); i++){
						GameEnemy enemy = list.elementAt(i);
						if(enemy.getHitPos((int)curX - boomR, (int)curY - boomR, boomR*2, boomR*2, (int)speedX, (int)speedY) != null){
							atkEnemy(enemy);
						}
					}
				}
				GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, this);
			}
			// Advances the animation every second frame in logic. paint also ticks it.
			if(MainGame.count%2 == 0)
				bulletCt.tick();
			break;
		case STATE_BOOM:
			// Blast damage is applied only after the explosion animation ends, and only for player
			// bullets.
			if(bulletCt.isOver){
				//检查爆炸效果-特殊技能
				if(camp == CAMP_ROLE){
					checkBoomEnemy();
					checkBoomBossBullet();
					checkBoomBoss();
				}else{
					checkBoomRole();
				}
				GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, this);
			}
			if(MainGame.count%2 == 0)
				bulletCt.tick();
			break;
		}
	}
	
	public void paint(GraphicsGL g) {
		switch (curState) {
		case STATE_SHOOT:
			if(bulletType == 2 && camp == CAMP_ROLE){
				//激光武器
				int dis = Util.getDistance((int)curX - bulletX, (int)curY - bulletY);
				float angleX1 = Util.getAngleX(dis, angle1);
				float angleY1 = Util.getAngleY(dis, angle1);
				float angleX2 = Util.getAngleX(8, angle1);
				float angleY2 = Util.getAngleY(8, angle1);
				GlTools.drawRegion(g, lasterBack, 0, 0, lasterBack.getWidth(), dis, 
						65552, (int)(curX - (angleX1/2) + angleX2), (int)(curY - (angleY1/2) + angleY2), false, angle2, 100);
			}
			if(isHit){
				bulletCt.setColorType(1);//红色图象
			}
			// Colour type 1 stays set until logic's flash timer resets it.
			bulletCt.setPos((int)curX, (int)curY);
			bulletCt.draw(g);
			if(MainGame.count%2 == 0)
				bulletCt.tick();
			break;
		case STATE_HIT:
			bulletCt.setPos((int)curX, (int)curY);
			bulletCt.draw(g);
			bulletCt.tick();
			break;
		case STATE_BOOM:
			bulletCt.setPos((int)curX, (int)curY);
			bulletCt.draw(g);
			bulletCt.tick();
			break;
		}
	}
	@Override
	public void releaseRes() {
		bulletCt = null;
	}
	@Override
	public void resetAll() {
		// Clears any second velocity and forces the player camp, because pooled bullets may have
		// last served the enemy.
		speedX2 = 0;
		speedY2 = 0;
		hitW = 12;
		hitH = 12;
		camp = CAMP_ROLE;
		GameRole role = GameLogic.getGameRole();
		int id = role.getGunId();
		// Only gun ids 3, 8, 12 and 16 choose a laser image. Other guns keep whatever lasterBack
		// already held.
		if(id == 3){
			lasterBack = MainGame.lasterBack0;
		}else if(id == 8){
			lasterBack = MainGame.lasterBack1;
		}else if(id == 12){
			lasterBack = MainGame.lasterBack2;
		}else if(id == 16){
			lasterBack = MainGame.lasterBack3;
		}
		// GUN_DATA columns give speed, damage, range, swing, bullet type, sweep period and blast
		// radius.
		speed = Data.GUN_DATA[id][0];
		attackHurt = Data.GUN_DATA[id][1];
		attackDistance = Data.GUN_DATA[id][2];
		swing = Data.GUN_DATA[id][5];
		bulletType = Data.GUN_DATA[id][6];
		time = Data.GUN_DATA[id][7];
		boomR = Data.GUN_DATA[id][9];
		//攻击技能加强
		int value = Data.getSkillData(1, Data.skillLevel[1]);
		//武器攻击加强技能
		if(id == Data.GUN_DATA.length - 1){
			// The last gun takes its base damage from skill 1 instead of its table value.
			attackHurt = value;
		}
		//武器攻击能力
		int value2 = Data.getSkillData(6, Data.skillLevel[6]);
		int value3 = Data.curRoleGunAbility[Data.curRoleIndex][bulletType];
		// The percent bonuses add up before the integer division. For example, 20 damage with
		// bonuses 10 and 5 gives 20*115/100 = 23.
		attackHurt = attackHurt*(value2 + 100 + value3)/100;
		isPa = false;
		//变速
		if(Data.everyRoleSkill[Data.curRoleIndex][6] == 10){
			value = Data.getSkillData(10, Data.skillLevel[10]);
			// The speed skill in slot 6 raises speed by its percent, so 8 with value 25 becomes
			// 10.
			speed = speed*(value+100)/100;
		}
		// Row 0 holds the image codes for the shoot, hit and boom actions, and row 1 holds their
		// frame times.
		int[] index = Data.BULLET_DATA[id][0];
		int[] frameTimes = Data.BULLET_DATA[id][1];
		Image[] imgs = new Image[3];
		// Codes of 200 and up select boom images, 100 to 199 hit images, and 0 to 99 bullet
		// images. So 102 is hitImg[2], and a negative code leaves that action null.
		for(int i=0; i<index.length; i++){
			if(index[i] >= 200){
				imgs[i] = MainGame.boomImg[index[i] - 200];
			}else if(index[i] >= 100){
				imgs[i] = MainGame.hitImg[index[i] - 100];
			}else if(index[i] >= 0){
				imgs[i] = MainGame.bulletImg[index[i]];
			}
		}
		bulletCt.setData(imgs, frameTimes);
		bulletCt.setAction(ACTION_SHOOT);
		//判断双枪
		if(id == 6 || id == 18){
			// Guns 6 and 18 alternate between the left and right muzzles through the shared
			// Data.isLeft flag.
			if(Data.isLeft){
				curX = role.getBulletLeftX();
				curY = role.getBulletLeftY();
				bulletX = role.getBulletLeftX();
				bulletY = role.getBulletLeftY();
				Data.isLeft = !Data.isLeft;
			}else{
				curX = role.getBulletRightX();
				curY = role.getBulletRightY();
				bulletX = role.getBulletRightX();
				bulletY = role.getBulletRightY();
				Data.isLeft = !Data.isLeft;
			}
		}else{
			curX = role.getBulletX();
			curY = role.getBulletY();
			bulletX = role.getBulletX();
			bulletY = role.getBulletY();
		}
		hitX = (int)(hitX + (curX - hitW/2));
		hitY = (int)(hitY + (curY - hitH/2));
		angle1 = role.getAngle1();
		angle2 = role.getAngle2();
		int atkTime = role.getAtkTime();
		int count = role.getSumAtkTime();
		int count2 = 0;
		// The sweep multiplier grows with the role's total attack time and is capped at 2. For
		// time 5 and a total of 30, 30/20+1 = 2, so swDu = 2*swing. A time of 0 gives no sweep.
		if(time != 0)count2 = count/(time*4) + 1;
		if(count2 >= 2)count2 = 2;
		int swDu = count2*swing;
		
		// The offset climbs over the first period, falls back to zero by 2*time, then goes
		// negative and returns toward zero by 4*time. With time 5, atkTime 3 gives +3*swDu, 7
		// gives +3*swDu, 12 gives -2*swDu and 17 gives -3*swDu.
		if(atkTime >= 0 && atkTime <= time){
			angle1 += atkTime*swDu;
			angle2 += atkTime*swDu;
		}else if(atkTime > time && atkTime <= time*2){
			angle1 += (time*2 - atkTime)*swDu;
			angle2 += (time*2 - atkTime)*swDu;
		}else if(atkTime > time*2 && atkTime <= time*3){
			angle1 += (time*2 - atkTime)*swDu;
			angle2 += (time*2 - atkTime)*swDu;
		}else if(atkTime > time*3 && atkTime < time*4){
			angle1 += (atkTime - time*4)*swDu;
			angle2 += (atkTime - time*4)*swDu;
		}else if(atkTime >= time*4){
			// At 4*time or beyond, the role's attack time is cleared and this shot gets no offset.
			role.cleanAtkTime();
		}
		bulletCt.setRotate(angle2); 
		setState(STATE_SHOOT);
		// The angle in degrees is scaled by 25736/360 for MathFP, and the result is divided by
		// 4096. The minus on Y makes positive angles move the bullet upward on screen.
		speedX = (float)speed*MathFP.cos((int)(25736f*angle1/360f))/4096f;
		speedY = -(float)speed*MathFP.sin((int)(25736f*angle1/360f))/4096f;
	}
	/**
	 * 子弹攻击距离
	 */
	public void setAttackDistance(int dis){
		attackDistance = dis;
	}
	/**
	 * 设置子弹角度
	 */
	public void setBulletAngle(int angle){
		// Adds to angle1 only, so the velocity turns but the sprite keeps the rotation from
		// angle2.
		angle1 += angle;
		bulletCt.setRotate(angle2);
		setState(STATE_SHOOT);
		speedX = (float)speed*MathFP.cos((int)(angle1*25736f/360f))/4096f;
		speedY = -(float)speed*MathFP.sin((int)(angle1*25736f/360f))/4096f;
	}
	/**
	 * 设置阵营
	 */
	public void setCamp(int camp){
		this.camp = camp;
	}
	/**
	 * Used by spawners that set the bullet's images directly instead of going through resetAll.
	 */
	public void setCartoonData(Image[] imgs, int[] time){
		bulletCt.setData(imgs, time);
		bulletCt.setAction(ACTION_SHOOT);
	}
	/**
	 * 设置当前血量
	 */
	public void setCurHp(int hp){
		curHp = hp;
	}
	/**
	 * 设置是否受击
	 */
	public void setHit(boolean isHit){
		this.isHit = isHit;
	}
	/**
	 * 设置碰撞的宽度
	 */
	public void setHitW(int w){
		this.hitW = w;
	}
	/**
	 * 设置伤害值
	 */
	public void setHurt(int atkHurt){
		attackHurt = atkHurt;
	}
	/**
	 * 设置最大血量
	 */
	public void setMaxHp(int hp){
		maxHp = hp;
	}
	/**
	 * 设置子弹的坐标
	 */
	public void setPos(int x, int y){
		// Keeps the hit box centred on the new position.
		this.curX = x;
		this.curY = y;
		hitX = (int)curX - hitW/2;
		hitY = (int)curY - hitH/2;
	}
	/**
	 * 设置二次速度
	 */
	public void setSpeed2(float speed2x, float speed2y){
		// The values are applied by bulletMove once the bullet reaches the target set by
		// setTarPos.
		speedX2 = speed2x;
		speedY2 = speed2y;
	}
	/**
	 * 设置弹的速度X
	 */
	public void setSpeedX(float SpeedX){
		this.speedX = SpeedX;
	}
	/**
	 * 设置弹的速度Y
	 */
	public void setSpeedY(float SpeedY){
		this.speedY = SpeedY;
	}
	/**
	 * 设置状态
	 */
	public void setState(int state){
		// Switches the cartoon action to match the state. Normal bullets and rockets play their
		// hit sound on impact. Only player rockets play a sound when exploding.
		curState = state;
		switch (curState) {
		case STATE_SLEEP:
			break;
		case STATE_SHOOT:
			bulletCt.setAction(ACTION_SHOOT);
			break;
		case STATE_HIT:
			bulletCt.setAction(ACTION_HIT);
			if(bulletType==0){
				AudioTools.playSound("Sound/HitNormal.mp3", 0);
			}else if(bulletType==3){
				AudioTools.playSound("Sound/HitRocket.mp3", 0);
			}
			break;
		case STATE_BOOM:
			bulletCt.setAction(ACTION_BOOM);
			if(bulletType==0){
			}else if(bulletType==3 && camp == CAMP_ROLE){
				AudioTools.playSound("Sound/HitRocket.mp3", 0);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 设置目标坐标
	 */
	public void setTarPos(int tarX, int tarY){
		this.tarX = tarX;
		this.tarY = tarY;
	}
	/**
	 * 设置碰撞的高度
	 */
	public void setHitH(int h){
		this.hitH = h;
	}
}
