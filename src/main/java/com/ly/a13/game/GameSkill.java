/*
 * Runs up to three player skills at once, each in one slot of skillIndex, and updates and draws
 * them every frame. skillStart puts a skill id into the first free slot and sets that skill's
 * fields. After that, logic applies damage and checks each skill's timer, while paint moves and
 * draws the visuals. skillOver undoes what a skill changed and frees its slot. Images come from
 * loadRes, called directly by initAll or through the screen manager when GL is supported, and it
 * must have run before skillStart or paint use them.
 */
package com.ly.a13.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.element.StandardElement;
import com.ly.a13.pyy.Cartoon;
import com.ly.a13.screen.MainGame;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.util.Vector;

/**
 * Per-skill state lives in single fields rather than per slot, so starting the same skill twice
 * shares one set of timers and positions.
 */
public class GameSkill extends StandardElement{

	
	
	//技能索引编号
	public int[] skillIndex = {-1,-1,-1};
	
	//--------------------------------------超级武器--------------------------------------------------
	
	private static final int max_CJWQ_Time = 6000;
	
	/**
	 * App timer stamp taken in skillStart; logic ends the super weapon once more than
	 * max_CJWQ_Time has passed since it.
	 */
	private long cur_CJWQ_Time;		//使用当前时间
	
	//-------------------------------------护盾--------------------------------------------------
	private Image shield;
	private Cartoon shieldCt;
	
	/**
	 * Shield start stamp; the shield ends after max_WD_Time unless the guide keeps it on, or
	 * earlier when absorbHp runs out.
	 */
	private long cur_WD_Time;		//使用当前时间
	private int max_WD_Time = 6000;	//持续时间
	
	//吸收血量
	private int absorbHp;
	
	//是否减血
	private boolean isHit;
	//改变颜色时间
	private int curChangeColorTime;
	//最大改变颜色时间
	private int maxChangeColorTime = 3;
	
	//------------------------------------显示全屏 (子弹 )----------------------------------------------
	
	private Image displayImg;		//雷达图片
	/**
	 * Left edge of the scanning image; paint moves it right by displaySpeed each frame and wraps
	 * it back to -displaySpeed once past 830.
	 */
	private int displayX;				//坐标
	private int displaySpeed = 30;	//雷达平移速度
	
	private long cur_XX_Time;		//使用当前时间
	/**
	 * Set at start as (level-1)*1000+2000, so level 2 lasts 3000 timer units.
	 */
	private int max_XX_Time;			//持续时间
	
	//---------------------------------------时间停止------------------------------------------------
	private Image timeStop;
	private long cur_DS_Time;		//使用当前时间
	/**
	 * Set at start as (level-1)*500+3000, so level 3 gives 4000.
	 */
	private int max_DS_Time;				//持续时间
	
	
	
	//-------------------------------------轰炸 ----------------------------------------------------
	//下落速度
	private int downSpeed = 40;
	//每组发射时间
	private int intervalBoom = 5;
	//计数循环
	private int count;
	
	//爆炸动画
	private int boomNum;						//数量
	/**
	 * Built once and reused by later bombings while non-null; releaseRes clears it.
	 */
	private Cartoon[] boomCt;					//动画
	/**
	 * Start x equals target x, and start y sits 40*(8+j) above the target, so bomb j lands after
	 * 8+j paint calls.
	 */
	private int[][] boomPos;					//位置：0,1当前坐标；2,3目标点
	private int boomW = 100;
	private int boomH = 80;
	/**
	 * Damage each finished explosion deals to every enemy and the boss inside its box.
	 */
	private int boomAtk;						//轰炸攻击
	
	private static final int ACTION_DOWN = 0;		//下落
	private static final int ACTION_BOOM = 1;		//爆炸
	
	//爆炸图片
	private Image boom1Img;
	private Image boom2Img;
	
//	------------------------------------闪电 ----------------------------------------------------
	//图片 
	private Image bolt1Img;	//上面
	private Image bolt2Img;	//下面
	
	private Cartoon boltCt;
	/**
	 * Index into boltSpeed during the rise; reaching boltSpeed.length switches to STATE_BOLT_2.
	 */
	private int curBoltFrame = 0;
	
	//上坐标
	private int boltX1;
	/**
	 * Vertical position of the bolt images; it starts at 500 and moves by one boltSpeed entry per
	 * frame, which sum to -110, so the rise ends at 390.
	 */
	private int boltY;
	private int boltX2;
	//每个图片的速度
	private int[] boltSpeed = {-15,-15,-20,-25,-30,10,-15};
	
	//闪电的状态
	private static final int STATE_BOLT_1	= 0;
	private static final int STATE_BOLT_2	= 1;
	/**
	 * STATE_BOLT_1 is the rise and deals no damage; STATE_BOLT_2 draws the animation and hits
	 * enemies and bullets.
	 */
	private int boltState;
	
	
	//-------------------------------------电磁脉冲----------------------------------------------------
	
	private long cur_SD_Time;		//使用当前时间
	/**
	 * Counted from skillStart, so the rise frames also use up part of this time.
	 */
	private int max_SD_Time = 3000;	//持续时间
	private int boltAtk;			//破敌人攻击
	/**
	 * Radius passed to isBoltHit for both enemies and enemy bullets.
	 */
	private int boltAtkR = 150;		//闪电攻击半径
	
	/**
	 * Does nothing; images arrive later through initAll or loadRes.
	 */
	public GameSkill(){
		
	}
	
	//改变技能状态;
	private void setBoltState(int state){
		// The switch does no work in any case, so storing the state is the only effect.
		boltState = state;
		switch (boltState) {
		case STATE_BOLT_1:
				
			break;

		default:
			break;
		}
	}
	
	//技能结束
	private void skillOver(int index){
		// Only the super weapon needs undoing: the role gets back the gun it held before. Every
		// other skill just frees the slot, which stops logic and paint for it.
		switch (skillIndex[index]) {
		case 1:			//超级武器
			GameRole gameRole = GameLogic.getGameRole();
			gameRole.changeGun2(gameRole.getOldGunId());
			break;
		default:
			break;
		}
		skillIndex[index] = -1;		
	}
	
	//增加吸收血量
	public void addAbsorbHp(int hp){
		// Callers pass a negative hp to drain the shield. Once the total is zero or below, the
		// first slot holding the shield is freed, except while the guide boss runs. Example:
		// absorbHp 50, then addAbsorbHp(-60) leaves -10 and ends the shield.
		absorbHp += hp;
		if(absorbHp <= 0){
			for(int i = 0; i < skillIndex.length; i++){
				if(skillIndex[i] == 2){
					//不是引导Boss的时候
					if(!GameGuide.getGameGuide().isGuideBoss()){
						skillOver(i);
					}
					break;
				}
			}
		}
	}

	public void checkSkillOver(){
		// Ends the slot that holds the super weapon, and only when the current role's first
		// skill is the super weapon.
		if(Data.getCurRoleSkillIndex()[0] == 1){
			for(int i = 0; i < skillIndex.length; i++){
				if(skillIndex[i] == 1){
					skillOver(i);
				}
			}
		}
	}
	
	@Override
	public void destroyAll() {
		if (DeviceConfig.SUPPORT_GL) {
			// With GL the screen manager receives this element and a flag value instead of
			// releaseRes being called here; initAll does the same for loading.
			MainActivity.getScrMgr().dynamicRes(this, 256);	
		}else{
			releaseRes();
		}
	}

	@Override
	public void initAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		}else{
			loadRes();
		}
	}

	@Override
	public void loadRes() {
		//护盾
		shield = GlTools.createImage("MainGame/Skill/Shield.png");
		Image[] shieldImage = {
				shield
		};
		int[] shieldPart = {
				2
		};
		
		// The cartoon wraps the single shield image with the part count given; action 0 is the
		// only action it is set to.
		shieldCt = new Cartoon(shieldImage, shieldPart);
		shieldCt.setAction(0);
		
		//显示全屏
		displayImg = GlTools.createImage("MainGame/Skill/Display.png");
		
		//时间停止
		timeStop = GlTools.createImage("MainGame/Skill/TimeStop.png");
		
		//轰炸
		boom1Img = GlTools.createImage("MainGame/Skill/Boom1.png");
		boom2Img = GlTools.createImage("MainGame/Skill/Boom2.png");
		
		//闪电
		bolt1Img = GlTools.createImage("MainGame/Skill/Bolt1.png");
		bolt2Img = GlTools.createImage("MainGame/Skill/Bolt2.png");
		
		Image[] boltImage = {
			bolt2Img
		};
		int[] boltPart = {
				3
		};
		// Only bolt2Img feeds the animation; bolt1Img is drawn directly in paint.
		boltCt = new Cartoon(boltImage,boltPart);
		boltCt.setAction(0);
		
	}
	
	public void logic(){
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] == -1)
				continue;
			switch (skillIndex[i]) {
			//轰炸
			case 0:
					for(int j = 0; j < boomCt.length; j++){
					// A bomb deals damage only on the frame its explosion animation is over while
					// it is still drawn. The check below then hides it, so it cannot hit again.
					if(boomCt[j].getCurAction() == ACTION_BOOM && boomCt[j].isOver && boomCt[j].isDraw){
						Vector<GameEnemy> vectorEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
						GameEnemy gameEnemy;
						for(int k = 0; k < vectorEnemy.size(); k++){
							gameEnemy = vectorEnemy.elementAt(k);
							// The hit box is 100 by 80, centred on the bomb's x and starting at
							// its y.
							if(gameEnemy.isMoveHit(boomPos[j][0] - (boomW / 2), boomPos[j][1], boomW, boomH, 0, 0)){
								gameEnemy.changeHp(-boomAtk);
								gameEnemy.setMinSpeed();
								gameEnemy.setHit(true);
							}
						}
						GameBoss gameBoss = GameLogic .getGameBoss();
						if(gameBoss.isBoss() && gameBoss.isMoveHit(boomPos[j][0] - (boomW / 2), boomPos[j][1], boomW, boomH, 0, 0)){
							gameBoss.changeHp(-boomAtk);
							gameBoss.setHit(true);
						}	
					}
					
					if(boomCt[j].getCurAction() == ACTION_BOOM && boomCt[j].isOver && boomCt[j].isDraw){
						boomCt[j].setDraw(false);
						// Bomb 35 lands last, after 43 paint calls, so its finished explosion
						// marks the end of the bombing.
						if(j == boomCt.length - 1){
							skillOver(i);
						}
					}
				}
				break;
				
			//超级武器
			case 1:
				// Ends once more than 6000 app timer units have passed.
				if (MainActivity.getScrMgr().getAppTimer() - cur_CJWQ_Time > max_CJWQ_Time) {
					skillOver(i);
				}
				break;
			//护盾
			case 2:
				if (MainActivity.getScrMgr().getAppTimer() - cur_WD_Time > max_WD_Time) {
					// While the guide's endless mode is on, the shield outlives its time.
					// Returning here leaves any later slots unchecked until the next call.
					if(!GameGuide.getGameGuide().isWuXianWuDi()){
						skillOver(i);
						return;
					}
				}
				// paint tints the shield while isHit holds, and the tint is cleared on the fourth
				// call here. Example: the counter goes 1, 2, 3, 4, and at 4 it exceeds
				// maxChangeColorTime of 3.
				if(isHit){
					curChangeColorTime++;
					if(curChangeColorTime > maxChangeColorTime){
						curChangeColorTime = 0;
						shieldCt.setColorType(0);
						setHit(false);
					}
				}
				break;
			//闪电
			case 3:
				switch (boltState) {
				case STATE_BOLT_1:
					break;
				case STATE_BOLT_2:
					// The skill ends here, but damage is still applied on this same frame.
					if (MainActivity.getScrMgr().getAppTimer() - cur_SD_Time > max_SD_Time) {
						skillOver(i);
					}
					Vector<GameEnemy> vectorEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
					GameEnemy gameEnemy;
					//判断敌人
					for(int j = 0; j < vectorEnemy.size(); j++){
						gameEnemy = vectorEnemy.elementAt(j);
						if(gameEnemy.isBoltHit(boltAtkR)){
							gameEnemy.changeHp(-boltAtk);
							gameEnemy.setMinSpeed();
							gameEnemy.setHit(true);
						}
					}
					//判断敌方子弹
					Vector<GameBullet> vectorBullet = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
					GameBullet gameBullet;
					for(int j = 0 ; j < vectorBullet.size(); j++){
						gameBullet = vectorBullet.elementAt(j);
						// Bullets from the player's own camp are skipped.
						if(gameBullet.camp == GameBullet.CAMP_ROLE){
							continue;
						}
						if(gameBullet.isBoltHit(boltAtkR)){
							gameBullet.changeHp(-boltAtk);
						}
					}
					break;
				default:
					break;
				}
				
				break;
			//时间停止
			case 4:
				if (MainActivity.getScrMgr().getAppTimer() - cur_DS_Time > max_DS_Time) {
					skillOver(i);
					return;
				}
				break;
			//显示全屏
			case 5:	
				if (MainActivity.getScrMgr().getAppTimer() - cur_XX_Time > max_XX_Time) {
					skillOver(i);
					return;
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void paint(GraphicsGL g){
		for(int i = 0; i < skillIndex.length;i++){
			if(skillIndex[i] == -1)
				continue;
			
			switch (skillIndex[i]) {
			//轰炸
			case 0:
					for(int j = 0; j < boomCt.length; j++){
						// Bombs fall in paint, not in logic, by downSpeed per frame until y
						// reaches the target row, then switch to the explosion action.
						if(boomCt[j].getCurAction() == ACTION_DOWN){
							boomPos[j][1] += downSpeed;
						}
						boomCt[j].setPos(boomPos[j][0], boomPos[j][1]);
						boomCt[j].draw(g);
						// Animation frames advance only every other game frame.
						if (MainGame.count % 2 == 0) {
							boomCt[j].tick();
						}
						if (boomCt[j].getCurAction() != ACTION_BOOM) {
							if (boomPos[j][1] >= boomPos[j][3]) {
								boomCt[j].setAction(ACTION_BOOM);
							}
						}
					}
				break;
			//护盾
			case 2:
				// count is only advanced here, so the shield animation steps on every fifth paint
				// of the shield.
				count++;
				
				GameRole gameRole = GameLogic.getGameRole();
				// Drawn 60 above the role's UI position.
				shieldCt.setPos(gameRole.getUiX(), gameRole.getUiY()-60);
				if(isHit){
					shieldCt.setColorType(4);
				}
				shieldCt.draw(g);
				if(count % 5 == 0){
					shieldCt.tick();
				}
				break;
			//闪电
			case 3:
				switch (boltState) {
				case STATE_BOLT_1:
					// The same image is drawn twice: at 174 left of boltX1, and through drawRegion
					// with transform 2 at 174 right of boltX2.
					g.drawImage(bolt1Img, boltX1-174, boltY, 4112);
					g.drawRegion(bolt1Img, 0, 0, bolt1Img.getWidth(), bolt1Img.getHeight(), 2, boltX2 + 174, boltY, 4112);
					// The rise takes seven frames, one per boltSpeed entry.
					boltY += boltSpeed[curBoltFrame];
					curBoltFrame++;
					if(curBoltFrame >= boltSpeed.length){
						setBoltState(STATE_BOLT_2);
					}
					break;
				case STATE_BOLT_2:
					g.drawImage(bolt1Img, boltX1-174, boltY, 4112);
					g.drawRegion(bolt1Img, 0, 0, bolt1Img.getWidth(), bolt1Img.getHeight(), 2, boltX2 + 174, boltY, 4112);
					boltCt.setPos(boltX1, boltY-15);
					boltCt.setMirror(false);
					boltCt.draw(g);
					// Ticks every frame, unlike the shield and the bombs.
					boltCt.tick();
					break;
				}
				break;
			case 4:
				//时间停止
				for(int j = 0; j < 800 / timeStop.getWidth() + 1; j++){
					g.drawImage(timeStop,timeStop.getWidth() * j,0,4097);
				}
				break;
			case 5:
				displayX += displaySpeed;
				// Stacks copies down 480 high at the current x.
				for(int j = 0; j < 480 / displayImg.getHeight() + 1; j++){
					g.drawImage(displayImg,displayX,displayImg.getHeight()*j,4352);
				}
				//复位
				if(displayX > 800 + displaySpeed){
					displayX = -displaySpeed;
					AudioTools.playSound("Sound/Skill_Radar.mp3",0);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void releaseRes() {
		// Assumes loadRes ran first. Every image here is destroyed and nulled, and boltCt is left
		// as it is; boomCt is dropped so the next bombing builds it on the images loaded again.
		shield.destroy();
		shield = null;
		shieldCt.destroy();
		shieldCt = null;
		
		displayImg.destroy();
		displayImg = null;

		timeStop.destroy();
		timeStop = null;
		
		boom1Img.destroy();
		boom1Img = null;
		
		boom2Img.destroy();
		boom2Img = null;
		boomCt = null;
		
		bolt1Img.destroy();
		bolt1Img = null;
		bolt2Img.destroy();
		bolt2Img = null;
	
	}

	@Override
	public void resetAll() {
		
	}

	/**
	 * logic calls this with false to end the tint that paint shows while it is true.
	 */
	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

	/**
	 * 对应技能id
	 * 0、轰炸
	 * 1、超级武器
	 * 2、护盾
	 * 3、电磁冲击
	 * 4、时间停滞
	 * 5、显示全屏
	 * @param id	技能编号
	 */
	public void skillStart(int id){
		// Takes the first free slot; if all three are busy, the call does nothing. An id outside 0
		// to 5 still fills a slot but sets nothing up.
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] != -1){
				continue;
			}
			skillIndex[i] = id;
			switch (skillIndex[i]) {
			case 0:
				boomNum = 36; 		//每个爆炸间隔 100 
				boomAtk = Data.getSkillData(0, Data.skillLevel[0]);
				//爆炸图片
				Image[] boomImage = {boom1Img,boom2Img};
				int[] boomPart = {2,8};
				// A reused array keeps its Cartoons on the images they were first built with.
				if (null == boomCt) {
					boomCt = new Cartoon[boomNum];
					for (int j = 0; j < boomCt.length; j++) {
						boomCt[j] = new Cartoon(boomImage, boomPart);
						boomCt[j].setAction(ACTION_DOWN);
						boomCt[j].setDraw(true);
					}
				}else{
					for (int j = 0; j < boomCt.length; j++) {
						boomCt[j].setAction(ACTION_DOWN);
						boomCt[j].setDraw(true);
					}
				}
				boomPos = new int[boomNum][4];
				for (int j = 0; j < boomPos.length; j++) {
					//4个点:0,1当前坐标点；2,3目标点
					boomPos[j][2] = j / 4 * 100 + 0;
					boomPos[j][3] = j % 4 * 110 + 40;
					boomPos[j][0] = boomPos[j][2];
					boomPos[j][1] = boomPos[j][3] - downSpeed * (8 + j * 1);
				}
				
				AudioTools.playSound("Sound/Skill_Bombsavagely.mp3", 0);
				break;
			case 1:
				cur_CJWQ_Time = MainActivity.getScrMgr().getAppTimer();
				//改变枪的样式
				GameRole gameRole = GameLogic.getGameRole();
				// Switches to the last gun entry; skillOver later restores the old one.
				gameRole.changeGun2(Data.GUN_DATA.length - 1);
				
				break;
			case 2:
				cur_WD_Time = MainActivity.getScrMgr().getAppTimer();
				
				// Shield absorption comes from skill data at the current level.
				absorbHp = Data.getSkillData(2, Data.skillLevel[2]);
				AudioTools.playSound("Sound/Skill_Shield.mp3", 0);
				
				break;
			case 3:
				//闪电
				boltX1 = 400;
				boltX2 = 400;
				boltY = 500;	
				curBoltFrame = 0;
				setBoltState(STATE_BOLT_1);
				
				cur_SD_Time = MainActivity.getScrMgr().getAppTimer();
				boltAtk = Data.getSkillData(3, Data.skillLevel[3]);
				AudioTools.playSound("Sound/Skill_Lightning.mp3", 0);
				
				break;
			case 4:
				cur_DS_Time = MainActivity.getScrMgr().getAppTimer();
				
				max_DS_Time = (Data.skillLevel[4] - 1) * 500 + 3000;
				break;	
			case 5:
				displayX = - displaySpeed;
				
				cur_XX_Time = MainActivity.getScrMgr().getAppTimer();
				max_XX_Time = (Data.skillLevel[5] - 1) * 1000 + 2000;
				AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
				break;	
			
			default:
				break;
			}
			break;
		}
	}	
	
	/**
	 * 对应技能id
	 * 0、轰炸
	 * 1、超级武器
	 * 2、护盾
	 * 3、电磁冲击
	 * 4、时间停滞
	 * 5、显示全屏
	 * @param id	技能编号
	 * @param level	技能等级
	 */
	public void skillStart(int id, int level){
		// Same as skillStart(int), except every level-based value uses level instead of
		// Data.skillLevel.
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] != -1){
				continue;
			}
			skillIndex[i] = id;
			switch (skillIndex[i]) {
			//轰炸
			case 0:
				
				boomNum = 36; 		//每个爆炸间隔 100 
				boomAtk = Data.getSkillData(0, level);
				//爆炸图片
				Image[] boomImage = {boom1Img,boom2Img};
				int[] boomPart = {2,8};
				if (null == boomCt) {
					boomCt = new Cartoon[boomNum];
					for (int j = 0; j < boomCt.length; j++) {
						boomCt[j] = new Cartoon(boomImage, boomPart);
						boomCt[j].setAction(ACTION_DOWN);
						boomCt[j].setDraw(true);
					}
				}else{
					for (int j = 0; j < boomCt.length; j++) {
						boomCt[j].setAction(ACTION_DOWN);
						boomCt[j].setDraw(true);
					}
				}
				boomPos = new int[boomNum][4];
				for (int j = 0; j < boomPos.length; j++) {
					//4个点:0,1当前坐标点；2,3目标点
					boomPos[j][2] = j / 4 * 100 + 0;
					boomPos[j][3] = j % 4 * 110 + 40;
					boomPos[j][0] = boomPos[j][2];
					boomPos[j][1] = boomPos[j][3] - downSpeed * (8 + j * 1);
				}
				
				AudioTools.playSound("Sound/Skill_Bombsavagely.mp3", 0);
				break;
			//超级武器
			case 1:
				cur_CJWQ_Time = MainActivity.getScrMgr().getAppTimer();
				//改变枪的样式
				GameRole gameRole = GameLogic.getGameRole();
				gameRole.changeGun2(Data.GUN_DATA.length - 1);
				
				break;
			//护盾
			case 2:
				cur_WD_Time = MainActivity.getScrMgr().getAppTimer();
				
				absorbHp = Data.getSkillData(2, level);
				AudioTools.playSound("Sound/Skill_Shield.mp3", 0);
				
				break;
			case 3:
				//闪电
				boltX1 = 400;
				boltX2 = 400;
				boltY = 500;	
				curBoltFrame = 0;
				setBoltState(STATE_BOLT_1);
				
				cur_SD_Time = MainActivity.getScrMgr().getAppTimer();
				boltAtk = Data.getSkillData(3, level);
				AudioTools.playSound("Sound/Skill_Lightning.mp3", 0);
				
				break;
			case 4:
				cur_DS_Time = MainActivity.getScrMgr().getAppTimer();
				
				max_DS_Time = (level - 1) * 500 + 3000;
				break;	
			case 5:
				displayX = - displaySpeed;
				
				cur_XX_Time = MainActivity.getScrMgr().getAppTimer();
				max_XX_Time = (level - 1) * 1000 + 2000;
				AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
				break;	
			
			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * True when any slot holds the super weapon; isShield, isTimeStop and isDisplay check ids 2, 4
	 * and 5 the same way.
	 */
	public boolean isSuperWeapon(){
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] == 1){
				return true;
			}
		}
		return false;
	}
	public boolean isShield(){
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] == 2){
				return true;
			}
		}
		return false;
	}
	public boolean isTimeStop(){
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] == 4){
				return true;
			}
		}
		return false;
	}
	public boolean isDisplay(){
		for(int i = 0; i < skillIndex.length; i++){
			if(skillIndex[i] == 5){
				return true;
			}
		}
		return false;
	}
}
