/*
 * A pooled enemy that walks a grid path toward a point near the player role, attacks it on a
 * timer, and dies with an explosion, reward and flying fragments. resetAll rebuilds every field
 * from the type, level and wave tables. Before it runs, the spawner must have set the birth cell
 * (setBirthPos) or a land cell (setLand and setLandPos). Each frame, logic() advances animation,
 * movement, attacks and the hide/appear cycle of types 0 and 15, while paint() draws by state and
 * also steps the fragment physics. State changes go through setState, which swaps the animation
 * and fires side effects such as gold and sounds; all enemies share the static aStar.
 */
package com.ly.a13.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.element.StandardElement;
import com.ly.a13.map.GameMap;
import com.ly.a13.pyy.AStar;
import com.ly.a13.pyy.Cartoon;
import com.ly.a13.pyy.MathFP;
import com.ly.a13.pyy.Util;
import com.ly.a13.screen.MainGame;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.CollisionTools;
import com.ly.a13.tools.MathTools;
import com.ly.j13.cmcc.MainActivity;

import java.util.Vector;

public class GameEnemy extends StandardElement {
	/**
	 * MOVE follows the path; ATK strikes the role at intervals; DIE plays the death and fade.
	 * DISAPPEAR and APPEAR form the hide cycle, which is entered only through changeHp.
	 */
	public static final int STATE_MOVE = 0;
	public static final int STATE_ATK = 1;
	public static final int STATE_DIE = 2;
	public static final int STATE_DISAPPEAR = 3; //魔兽消失状态
	public static final int STATE_APPEAR = 4; //魔兽出现状态
	
	/**
	 * Action rows of enemyCt. resetAll fills five image slots, with slot 4 being the explosion
	 * that ACTION_DIE plays; facing right reuses the left actions with mirroring.
	 */
	private static final int ACTION_LEFT_MOVE = 0;
	private static final int ACTION_DOWN_MOVE = 1;
	private static final int ACTION_LEFT_ATK  = 2;
	private static final int ACTION_DOWN_ATK  = 3;
	private static final int ACTION_DIE       = 4;
	
	/**
	 * setDir maps each direction to an action, a mirror flag and the speedX/speedY vector used in
	 * collision checks.
	 */
	private static final int DIR_UP    = 1;
	private static final int DIR_DOWN  = 2;
	private static final int DIR_LEFT  = 3;
	private static final int DIR_RIGHT = 4;
	/**
	 * isCanHide is armed for types 0 and 15 in resetAll and again on reaching the target; changeHp
	 * spends it to start one hide. When isEsse is false, paint draws the enemy at alpha 0x55.
	 */
	private boolean isDisappearIng = false;//是否正在播消失动画
	private boolean isCanHide = false;//魔兽是否可以开隐形（战斗状态可以，移动状态不行）
	private boolean isEsse = true;//是否为实体（非隐形）状态
	private int curRow;
	private int curCol;
	/**
	 * resetAll copies landRow/landCol over the birth cell only when isLand is true.
	 */
	private int landRow,landCol;
	private boolean isLand;
	
	/**
	 * Pixel position; logicMove gets the grid cell by dividing by GameMap.blockW/blockH.
	 */
	private int curX,curY; //坐标
	
	/**
	 * Random point on an arc around the role, chosen in resetAll; tarRow/tarCol are its grid cell
	 * for the path search.
	 */
	private int tarX,tarY; //出生点对应的目标坐标
	private int tarRow,tarCol;
	
	/**
	 * Facing applied when the enemy snaps onto its target, derived from the random arc angle.
	 */
	private int lastDir; //最后一个寻路方向对应的角色帧动画（搜集方向集合判断的）
	
	private int speed; //速度
	private int midSpeed;//中速，用于减速晕眩恢复时使用
	private int minSpeed;
	private int hp,def,atk; //血量，防御，攻击力
	private boolean isHit;//是否受击
	/**
	 * Frames counted at minSpeed. Once the count passes 4 (the fifth frame), logic() restores
	 * midSpeed.
	 */
	private int maxLessenSpeedTime = 4;//被影响后速度恢复过程
	private int curLessenSpeedTime;
	/**
	 * The hit tint is cleared after maxChangeColorTime + 1 frames, but only while in MOVE or
	 * DISAPPEAR.
	 */
	private int maxChangeColorTime = 4;//受击变色时间
	private int curChangeColorTime;
	/**
	 * Once the death animation ends, bloodTime counts frames. After 35 frames, alpha falls by 17
	 * per frame, so 255 reaches 0 after 15 more and the enemy is recycled.
	 */
	private int bloodTime,curDieAlpha = 255,everyAddAlpha = 17;//出血动画时间，死亡透明度，每帧透明度减少值
	/**
	 * Compared in milliseconds against the screen manager's app timer.
	 */
	private int maxDisappearTime = 2000;//魔兽消失状态到出现状态之间的时间，毫秒为单位
	private long curDisappearTime;//当前时间（魔兽从消失状态开始计时）
	private long curAtkTime; //魔兽当前攻击时间
	/**
	 * enemyCt is reused across resets through setData; appearCt and disappearCt are only built for
	 * hiding types.
	 */
	private Cartoon enemyCt,disappearCt,appearCt; //角色动画
	public static final int[][][] splitPos=
		{
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}},
		{{1,2},{}}
		
	};
	/**
	 * This enemy's own velocity, passed to CollisionTools together with the caller's velocity.
	 */
	private int speedX,speedY;
	private int maxAtkTime; //攻击间隔时间
	
	private int maxHp;
	
	private int hitW,hitH,hitX,hitY; //隐藏碰撞区域宽，高，坐标，宽高
	private int shadowH,enemyH; //阴影高度值，魔兽图片高度值
	
	private int enemyType; //魔兽类型
	private int dir;
	/**
	 * One path finder shared by all enemies.
	 */
	public static AStar aStar = new AStar();
	/**
	 * Path nodes as {col,row}; logicMove always steers toward path[0].
	 */
	private int[][] path = null; //路劲数组
	public int curState = STATE_MOVE; //当前状态，默认移动
	/**
	 * After curSplitFrame passes maxSplitFrame, curSplitDelay and curJumpFrame rise by one per
	 * tick. Fragments freeze at jump frame 8 and vanish at delay 25.
	 */
	private int curSplitFrame;
	
	private int maxSplitFrame=15;
	
	private int curJumpFrame;
	private int maxJumpFrame=8;
	
	private int curSplitDelay;
	private int maxSplitDelay=25;
	
	private int splitNum;
	/**
	 * 0 normal, 1 red, 2 green, 3 blue, 4 yellow, as rolled in resetAll; paint maps these to
	 * Cartoon colour types.
	 */
	private int colorType; //颜色类型，0为普通魔兽
	
	private int randomRed,randomGreen,randomYellow,randomBlue;
	private int rewardMoney; //金币奖励
	
	/**
	 * Counts frames only in MOVE, DISAPPEAR, ATK and DIE, and wraps past 99999999.
	 */
	private int sumFrameNum; //累计帧数
	/**
	 * Table column 8: the normal animation ticks once every this many frames, so it must be at
	 * least 1 for the modulo in logic().
	 */
	private int everyFrameNum;
	
	/**
	 * Column indices into each splitData row.
	 */
	private static final int angleSpeed=9,SPLIT_SPEEDX=2,SPLIT_SPEEDY=3,SPLIT_ANGLE=4,SPLIT_TIME=6,SPLIT_X_A=5,SPLIT_X=0,SPLIT_Y=1,SPLIT_ANGLE_SPEED=7;
	private boolean isSplit;
	
	
	/**
	 * startSplit fills all 12 slots and tickSplit moves all 12, but drawSplit draws only the first
	 * splitNum (4 to 8).
	 */
	private Image[] splitImg=new Image[12];
	
	private float splitData[][]=new float[12][8];
	
	
	public GameEnemy () 
	{
		initAll();
		
	}
	
	/**
	 * Draws the fragments with a fade tied to curSplitDelay.
	 */
	private void drawSplit(GraphicsGL g)
	{
		if(!isSplit)
		{
			return;
		}
		if(splitImg==null)
		{
			return;
		}
		// Example: at delay 10 the alpha is 255 - 90 = 165. The last frame drawn has delay 24 and
		// alpha 39, because tickSplit clears isSplit at 25.
		g.setAlpha(255-curSplitDelay*9);
		for(int i=0;i<splitNum;i++){
			if(splitImg[i]==null)
			{
				continue;
			}

				GlTools.drawRegion(g, splitImg[i], (int)splitData[i][SPLIT_X], (int)splitData[i][SPLIT_Y], false, splitData[i][SPLIT_ANGLE], 1.0f);
		}
		g.setAlpha(255);
	}
	
	/**
	 * Moves one axis by speed per call, with rows before columns. A node counts as reached when
	 * the integer cell of curX/curY equals it, and the loop repeats only to drop reached nodes, so
	 * each call moves at most one step.
	 */
	private final void logicMove () //魔兽移动逻辑
	{
		while ( path != null ) //路径存在
		{
			if ( path.length <= 0 )
			{
				break;
			}
			
			int spaceCol = path[ 0 ][ 0 ] - curX / GameMap.blockW; //路径x坐标减去魔兽x坐标项除以当前宽度
			int spaceRow = path[ 0 ][ 1 ] - curY / GameMap.blockH; //路径y坐标减去魔兽y坐标项除以当前高度
			
			if ( spaceCol == 0 && spaceRow == 0 ) //魔兽已到达当前路径节点
			{
				// On the last node the enemy homes on the exact target, x before y. An axis counts
				// as done once it is within speed of the target: for example, with speed 3, curX
				// 100 and tarX 102, neither 103 < 102 nor 97 > 102 holds, so y is handled next.
				if ( path.length > 1 )
				{
					// The loop then reads path[0] again, so passing a node costs no movement
					// frame.
					path = AStar.resizeArray( path, 0, -1);
				}
				
				else if ( path.length == 1 )
				{
					//到达路径终点后直接向目标坐标移动
					if ( curX + speed < tarX )
					{
						curX += speed;
						
					}
					else if ( curX - speed > tarX )
					{
						curX -= speed;
					}
					else if ( curY + speed < tarY )
					{
						curY += speed;
					}
					else if ( curY - speed > tarY )
					{
						curY -= speed;
					}
					else if ( curState == STATE_MOVE ) // a hidden enemy waits at its target until it appears
					{
						// Snaps the leftover sub-speed gap onto the target before the attack
						// starts.
						curX = tarX;
						curY = tarY;
						dir = lastDir;
						// Rearms hiding on arrival for the hiding types 0 and 15.
						isCanHide = enemyType == 0 || enemyType == 15;//到达目标后可以隐形
						
						setState( STATE_ATK ); //攻击
					}
					
					break;
				}
			}
			
			else
			{
				// Vertical offsets win, so horizontal steps only happen once the row matches.
				if ( spaceRow < 0 ) //向上
				{
					if ( dir != DIR_UP )
					{
						setDir( DIR_UP );
					}
					curY -= speed;
				}
				
				else if ( spaceRow > 0 ) //向下
				{
					if ( dir != DIR_DOWN )
					{
						setDir( DIR_DOWN );
					}
					curY += speed;
				}
				else if ( spaceCol < 0 ) //向左
				{
					if ( dir != DIR_LEFT )
					{
						setDir( DIR_LEFT );
					}
					curX -= speed;
				}
				else if ( spaceCol > 0 ) //向右
				{
					if ( dir != DIR_RIGHT )
					{
						setDir( DIR_RIGHT );
					}
					curX += speed;
				}
				
				break;
			}
		}
	}
	
	/**
	 * Called from setState(STATE_DIE): adds the gold and spawns a floating reward effect at the
	 * enemy's position.
	 */
	private void rewardMoney () //金币奖励
	{
		Data.gold +=  rewardMoney;
		GameLogic.getGameGround().addEffect( rewardMoney, curX, curY, 0 );
	}
	
	/**
	 * Sets up a burst of fragments from the centre of the last computed hit box, 24 px lower. Each
	 * fragment picks one of nine launch profiles; even-indexed fragments are mirrored in x and
	 * spin the other way.
	 */
	private void startSplit(int i)
	{
		
		
		isSplit=true;
		
		// How many fragments drawSplit shows; all 12 rows are still initialised and moved.
		splitNum=Util.getRandom(4, 8);
		
		curSplitFrame=0;
		
		curSplitDelay=0;
		
		curJumpFrame=0;
		
		
		for(int j=0;j<splitImg.length;j++)
		{
			splitImg[j]=MainGame.splitImg[Util.getRandom(0, MainGame.splitImg.length-1)];
		}
		for(int j=0;j<splitData.length;j++)
		{
			// hitX/hitY hold whatever getHitPos, isMoveHit or paint last computed.
			splitData[j][SPLIT_X]=(hitX+hitW/2);
			splitData[j][SPLIT_Y]=(hitY+hitH/2+24);
			int data=Util.getRandom(0, 8);
			switch(data)
			{
			case 0:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(3, 5)*0.060f;
				// Negative y speed launches upward, since tickSplit adds +2.3 per frame. Here the
				// start is about -26.2 to -26.6.
				splitData[j][SPLIT_SPEEDY]= -((MathTools.getRandom(69, 70)-0)*0.38f);
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=-0.05f*0.1f;
				break;
			case 1:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(65, 68 )*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(64,66)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=-0.3f*0.1f;
				break;
			case 2:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(80, 80)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(64,64)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=-0.15f*0.1f;
				break;
			case 3:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(100,100)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(61, 61)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=0*0.1f;
				break;
			case 4:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(78, 82)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(56,56)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=0.15f*0.1f;
				break;
			case 5:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(37, 41)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(50,51)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=0.3f*0.1f;
				break;
			case 6:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(3, 5)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(48,49)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=16;
				splitData[j][SPLIT_X_A]=0.05f*0.1f;
				break;
			case 7:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(38, 41)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(58,59)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=15;
				splitData[j][SPLIT_X_A]=0.25f*0.03f;
				break;
			case 8:
				splitData[j][SPLIT_SPEEDX]=MathTools.getRandom(40, 43)*0.060f;
				splitData[j][SPLIT_SPEEDY]=-((MathTools.getRandom(56,57)-0)*0.38f);
				
				splitData[j][SPLIT_TIME]=15;
				splitData[j][SPLIT_X_A]=0.25f*0.03f;
				break;
			default:
				break;
			}
			// Spin per frame: the value from Util.getRandom(4, 8), doubled.
			splitData[j][SPLIT_ANGLE_SPEED]=Util.getRandom(4, 8)*2;
			// Mirrors even fragments so the burst spreads to both sides.
			if(j%2==0){
				splitData[j][SPLIT_SPEEDX]=-splitData[j][SPLIT_SPEEDX];
				splitData[j][SPLIT_X_A]=-splitData[j][SPLIT_X_A];
			}
			splitData[j][SPLIT_ANGLE]=0;
			
		}
	}
	/**
	 * Called from paint, so it runs at paint rate. Before SPLIT_TIME, fragments fall under +2.3
	 * gravity plus their x acceleration. On jump frame 1 they bounce, and until jump frame 8 they
	 * keep falling.
	 */
	private void tickSplit()
	{
		if(!isSplit){
			return;
		}
		for(int i=0;i<splitData.length;i++)
		{
			// With SPLIT_TIME 16, frames 0 to 15 accelerate; the tick at frame 15 then pushes
			// curSplitFrame to 16, past 15, so the next tick sees curJumpFrame 1.
			if(curSplitFrame<(int)splitData[i][SPLIT_TIME])
			{
				splitData[i][SPLIT_SPEEDY]+=2.3; //重力加速度
				splitData[i][SPLIT_SPEEDX]+=splitData[i][SPLIT_X_A];

			}
			else if(curJumpFrame==1)
			{
				// Bounce: the vertical speed is reversed and halved, then gravity is added. For
				// example, 10 becomes -5, then -2.7.
				splitData[i][SPLIT_SPEEDY]=-splitData[i][SPLIT_SPEEDY]/2f; //落地反弹
				splitData[i][SPLIT_SPEEDY]+=2.3;
				splitData[i][SPLIT_SPEEDX]+=splitData[i][SPLIT_X_A];
			}
			else
			{
				if(curJumpFrame<maxJumpFrame)
				{
					
					splitData[i][SPLIT_SPEEDY]+=2.3;
					splitData[i][SPLIT_SPEEDX]+=splitData[i][SPLIT_X_A];
				}
			}
		}
		for(int i=0;i<splitData.length;i++)
		{
			// From jump frame 8 on, positions and angles stop changing; only the fade in drawSplit
			// continues.
			if(curJumpFrame<maxJumpFrame){
				splitData[i][SPLIT_X]+=splitData[i][SPLIT_SPEEDX];
				splitData[i][SPLIT_Y]+=splitData[i][SPLIT_SPEEDY];
				
				if(i%2==0){
					splitData[i][SPLIT_ANGLE]-=splitData[i][SPLIT_ANGLE_SPEED];
				}else{
					splitData[i][SPLIT_ANGLE]+=splitData[i][SPLIT_ANGLE_SPEED];
				}
			}
		}
		// The fade delay and the jump counter advance only after the flight phase of maxSplitFrame
		// frames.
		curSplitFrame++;
		if(curSplitFrame>maxSplitFrame)
		{
			curSplitDelay++;
			if(curSplitDelay>=maxSplitDelay)
			{
				isSplit=false;
			}
			curJumpFrame++;
		}
	}
	/**
	 * A fatal change enters DIE, which pays the reward, and updates the kill time. A non-fatal one
	 * starts a hide if it is armed and neither the display nor the time-stop skill is active.
	 */
	public void changeHp ( int delta ) //顺便也处理魔兽的状态监测，血量增减
	{
		hp += delta;
		
		if ( hp <= 0 )
		{
			setState( STATE_DIE );
			
			//魔兽死后，击杀的时间变化
			GameLogic.getGameUi().setKillTime();
		}	
		else
		{
			// Clearing isCanHide here allows one hide per arrival at the target.
			if(isCanHide)//当魔兽可以开隐形时（人物没角色隐身可以时）
			{
				if(!GameLogic.getGameSkill().isDisplay() && !GameLogic.getGameSkill().isTimeStop()){
					isCanHide = false;
					isDisappearIng = true;
					isEsse = false;//隐形属性set为false
					setState( STATE_DISAPPEAR );//魔兽开隐形
				}
			}
		}
	}

	@Override
	public void destroyAll()
	{
	}
	
	/**
	 * Called from paint only while the hit tint is on.
	 */
	public void drawHp ( GraphicsGL g ) //画血掉
	{
		if ( hp > 0 )
		{
			// Example: hitW 40 gives a bar of 46; hitW 50 gives 56 - 10 = 46.
			int barW =  hitW + 6;
			if(barW > 50)
			{
				barW -=  10;
			}
			int drawX =  curX - barW / 2;
			int barY =  curY - hitH * 4 / 3;
			
			g.setColor( 0xaa000000 );
			g.fillRect ( drawX, barY, barW, 7 );
			
			g.setColor( 0xffd00000 );
			// Filled width scales with remaining health: hp 30 of maxHp 60 on a 46 px bar gives 23
			// px.
			g.fillRect ( drawX, barY, hp * barW / maxHp, 7 );
			g.setColor(0xffffffff);
		}
	}
	
	/**
	 * Returns the y of the drawn position minus shadowH. Dying enemies report a value 100 smaller.
	 */
	public int getBottomY ()
	{
		if(curState == STATE_DIE)
		{
			return curY - shadowH - 100;
		}
		else
		{
			return curY - shadowH;
		}
	}
	
	public int getCurHp ()
	{
		return hp;
	}
	
	public Cartoon getEnemyCt ()
	{
		return enemyCt;
	}
	
	/**
	 * Only MOVE and ATK enemies can be hit. The hit box is rebuilt from the current position and
	 * returned as CollisionTools' result, or null.
	 */
	public int[] getHitPos ( int sx, int sy, int sw, int sh, int vx, int vy ) //取得碰撞区区域
	{
		if ( curState != STATE_MOVE && curState != STATE_ATK )
		{
			return null;
		}
		
		// Horizontally centred; vertically, the box ends (enemyH - hitH)/2 above curY. Example:
		// curY 300, enemyH 80, hitH 40 gives a box from y 240 to 280.
		hitX =  curX - hitW / 2;
		hitY =  curY - ( enemyH - hitH ) / 2 - hitH;
		
		return CollisionTools.isCrossCollision( sx, sy, sw, sh,
									   vx, vy, hitX, hitY, hitW, hitH, speedX, speedY );
	}
	
	public int getMidSpeed ()
	{
		return midSpeed;
	}
	
	
	public int getMinSpeed ()
	{
		return minSpeed;
	}
	public int getSpeed ()
	{
		return speed;
	}
	
	public int getX ()
	{
		return curX;
	}

	public int getY ()
	{
		return curY;
	}
	
	@Override
	public void initAll ()
	{
	}
	
	/**
	 * @param nRange 波尔技能碰撞范围
	 */
	public boolean isBoltHit (int nRange)
	{
		// Compares the distance from the shadow-adjusted enemy point to a point 20 px below the
		// role's y against nRange; dead enemies never count.
		if(hp <= 0) return false;
		GameRole role = GameLogic.getGameRole();
		return Util.getDistance( curX-role.getX(), curY - shadowH-(role.getY()+20)) <= nRange;
	}
	
	/**
	 * Same box as getHitPos, reduced to a yes/no answer.
	 */
	public boolean isMoveHit ( int sx, int sy, int sw, int sh, int vx, int vy ) //碰撞检测
	{
		if ( curState != STATE_MOVE && curState != STATE_ATK )
		{
			return false;
		}
		
		hitX =  curX - hitW / 2;
		hitY =  curY - ( enemyH - hitH ) / 2 - hitH;
		
		int poses[] = CollisionTools.isCrossCollision( sx, sy, sw, sh,
									   vx, vy, hitX, hitY, hitW, hitH, speedX, speedY );
		return poses != null;
	}

	@Override
	public void loadRes () {}
	
	/**
	 * Per-frame update: frame counter, animation tick, then the state's own behaviour.
	 */
	public void logic () //逻辑处理
	{
		switch ( curState )
		{
			case STATE_MOVE: case STATE_DISAPPEAR: case STATE_ATK: case STATE_DIE:
				sumFrameNum++;
				if(sumFrameNum > 99999999) //帧数重置
				{
					sumFrameNum = 0;
				}
				break;
		}
		
		if ( curState == STATE_DIE ) //死亡状态
		{
			// Death frames advance on even frames even during time stop.
			if ( sumFrameNum % 2 == 0 ) //隔帧播放死亡动画
			{
				enemyCt.tick (); //实现走动画的更新逻辑（也就是走动画，帧数依次增加）
			}
		}
		else
		{
			// Example: with everyFrameNum 3, the animation ticks on frames 3, 6, 9 and so on.
			if ( sumFrameNum % everyFrameNum == 0 && !GameLogic.getGameSkill().isTimeStop() ) //时间停止时动画帧暂停
			{
				enemyCt.tick ();
			}
		}

		switch ( curState )
		{
			case STATE_MOVE:
			case STATE_DISAPPEAR:
				// While the display skill is on, speed is held at minSpeed; five frames after it
				// ends, setMidSpeed restores the speed.
				if(GameLogic.getGameSkill().isDisplay())
				{
					speed = minSpeed;
				}
				if(speed == minSpeed && !GameLogic.getGameSkill().isDisplay()){
					curLessenSpeedTime++;
					if(curLessenSpeedTime > maxLessenSpeedTime)
					{
						curLessenSpeedTime = 0;
						setMidSpeed();
					}
				}
				if(isHit)
				{
					curChangeColorTime++;
					if(curChangeColorTime > maxChangeColorTime)
					{
						curChangeColorTime = 0;
						enemyCt.setColorType( 0 );
						setHit(false);
					}
				}
				// Time stop freezes movement and the disappear timer; the speed and tint counters
				// above still run.
				if(GameLogic.getGameSkill().isTimeStop())//时间停止期间魔兽停留不动
					return;
				logicMove (); //移动逻辑实现
				
				// A hidden enemy keeps walking, because logicMove ran above, but it waits at its
				// target since only MOVE switches to attack.
				if(curState == STATE_DISAPPEAR)//被击中后变为消失状态，
				{
					//反转回来，如果人物状态是隐形状态魔兽不消失
					if(GameLogic.getGameSkill().isDisplay() || GameLogic.getGameSkill().isTimeStop())
					{
						isEsse = true;
						setState(STATE_MOVE);
					}
					else
					{
						// isEsse turns false only after the vanish animation finishes, so the
						// enemy looks solid while that animation plays.
						if(isDisappearIng){
							if(disappearCt.isOver)
							{
								isDisappearIng = false;
								isEsse = false;
							}
						}
						// curDisappearTime was stamped by setState(STATE_DISAPPEAR), so the enemy
						// reappears 2000 ms after it started to hide.
						long appTimer = MainActivity.getScrMgr().getAppTimer();
						long interval = appTimer - curDisappearTime;
						if(interval > maxDisappearTime) //消失时间结束后转为出现状态
						{
							curDisappearTime = appTimer;
							setState( STATE_APPEAR );
						}
					}
					
				}
				break;
				
			case STATE_ATK:
				if(GameLogic.getGameSkill().isTimeStop())
					return;
				// A strike needs both a finished attack animation and maxAtkTime milliseconds
				// since the last strike; resetting isOver replays the animation.
				long curTimer = MainActivity.getScrMgr().getAppTimer();
				
				if ( enemyCt.isOver && curTimer - curAtkTime > maxAtkTime )
				{
					enemyCt.isOver = false;
					curAtkTime = curTimer;
					
					//魔兽攻击信息
					if(GameLogic.getGameSkill().isShield() )
					{
					//瞬息保护罩技能
						GameLogic.getGameSkill().setHit(true);
						// With the shield active, damage goes to the absorb pool instead of the
						// role.
						GameLogic.getGameSkill().addAbsorbHp(-atk);
					}
					else
					{
						GameLogic.getGameRole().changeHp ( -atk );
					}
				}
				break;
				
			case STATE_DIE:

				// The death animation ticks only on even frames, so frame 2 spans one even and one
				// odd frame, and this block runs exactly once per death.
				if(enemyCt.getCurFrameNum() == 2 && sumFrameNum % 2 == 0) //爆炸范围攻击周围魔兽并减速
				{
					bloodTime = 0;
					if ( enemyType == 1 || enemyType == 16 ) //第二种怪
					{
						Vector<GameEnemy> listEnemy = GameLogic.getListEnemy( GameLogic.VECTOR_ENEMY_LOGIC );
						for(int j = 0;j < listEnemy.size();j++)
						{
							GameEnemy enemy = listEnemy.elementAt(j);
							
							// A 70x70 square centred on the enemy: each live enemy touching it
							// takes 220 damage, is slowed and tinted; enemies in DIE are excluded
							// by isMoveHit.
							if(enemy.isMoveHit(curX - 35 , curY - 35 , 70, 70 , 0, 0))
							{
								enemy.changeHp(-220);
								enemy.setMinSpeed();
								enemy.setHit(true);
							}
						}
						// The same square also costs the role 10, or the shield 10 when it is up.
						if ( GameLogic.getGameRole().isHitMe( curX - 35, curY - 35, 70, 70 ) ) 
						{
							//瞬息保护罩技能防护
							if(GameLogic.getGameSkill().isShield() )
							{
								GameLogic.getGameSkill().setHit(true);
								GameLogic.getGameSkill().addAbsorbHp(-10);
							}
							else
							{
								GameLogic.getGameRole().changeHp ( -10 );
							}
						}
					}
					// A 40 in 100 chance of spawning fragments.
					if(Util.getRandom(0, 99) < 40)
					{
						startSplit(Util.getRandom(11, 14));
					}
				}
				
				// Once the death animation is over, the enemy holds and fades; return skips
				// nothing further in this state.
				if ( enemyCt.isOver ) //角色死亡动画结束
				{
					bloodTime++;
					if(bloodTime > 35)
					{
						curDieAlpha -= everyAddAlpha;
					}
					if(curDieAlpha <= 0)
					{
						// Moves this object to the standby list, where it waits to be rebuilt by
						// resetAll.
						GameLogic.moveElement( GameLogic.VECTOR_ENEMY_LOGIC, GameLogic.VECTOR_ENEMY_STANDBY, this );
					}
					return;
				}
				break;
				
			case STATE_APPEAR://魔兽从出现帧动画结束后恢复初始状态
				// isCanHide stays false here, so the next hide needs another arrival at the
				// target.
				if(appearCt.isOver){
					isEsse = true;
					setState(STATE_MOVE);
				}

				break;
		}
	}
	
	/**
	 * Draws the enemy by state; the MOVE, ATK, DIE and DISAPPEAR branch also steps the fragments.
	 */
	public void paint ( GraphicsGL g ) //渲染
	{
		switch ( curState )
		{
			case STATE_MOVE:
			case STATE_ATK:
			case STATE_DIE:
			case STATE_DISAPPEAR:
				// Offset by shadowH; the death branches below move it to the hit-box centre
				// instead.
				enemyCt.setPos ( curX, curY + shadowH ); //角色坐标赋值
				
				if ( curState == STATE_DIE )
				{
					enemyCt.setColorType( 0 );
				}
				else if(isHit)
				{
					enemyCt.setColorType( 1 );
				}
				else
				{
					// Colour variant 1 uses Cartoon colour 5; the others use their own number.
					switch ( colorType )
					{
						case 0:
							enemyCt.setColorType( 0 );
							
							break;
							
						case 1:
							enemyCt.setColorType( 5 );
							break;
							
						case 2:
							enemyCt.setColorType( 2 );
							break;
							
						case 3:
							enemyCt.setColorType( 3 );
							break;
							
						case 4:
							enemyCt.setColorType( 4 );
							break;
					}
				}
				
				/**
				 * 死亡动画播放中
				 */
				if(curState == STATE_DIE && !enemyCt.isOver){
					
					// While dying, the sprite is drawn at the hit-box centre with the per-type
					// scale from ENEMY_DATA column 10.
					hitX =  curX - hitW / 2;
					hitY =  curY - ( enemyH - hitH ) / 2 - hitH;
					enemyCt.setPos ( curX, hitY + hitH / 2);
					enemyCt.setScale(Data.ENEMY_DATA[enemyType][10]);
					enemyCt.draw ( g );
				}
				else if(curState != STATE_DIE){
					if(isEsse){
						enemyCt.setAlpha(0xff);
					}else{
						// Hidden enemies are drawn faint.
						enemyCt.setAlpha(0x55);
					}
					enemyCt.draw ( g );
				}
				else if(curState == STATE_DIE && enemyCt.isOver){
					//怪物死亡最后一帧绘制效果
					hitX =  curX - hitW / 2;
					hitY =  curY - ( enemyH - hitH ) / 2 - hitH;
					enemyCt.setPos ( curX, hitY + hitH / 2);
					enemyCt.setScale(Data.ENEMY_DATA[enemyType][10]);
					// After the death animation, its last frame is held and faded with
					// curDieAlpha.
					enemyCt.setCurFrameNum(enemyCt.getMaxCurFrameNum()-1);
					enemyCt.setAlpha(curDieAlpha);
					enemyCt.draw ( g );
					g.setAlpha(0xff);
				}
				
				/**
				 * 魔兽消失动画绘制
				 */
				if(curState == STATE_DISAPPEAR){
					if(isDisappearIng && disappearCt != null){
						disappearCt.setPos(curX, curY);
						disappearCt.draw(g);
						// Appear and vanish animations advance in paint every other global frame,
						// not in logic().
						if ( MainGame.count % 2 == 0 ) //隔帧更新动画
						{
							disappearCt.tick (); //实现走动画的更新逻辑（也就是走动画，帧数依次增加）
						}
					}
				}
				if ( isHit )
				{
					drawHp( g );
				}
				// Fragments are drawn first and then stepped, so each frame shows the previous
				// step.
				drawSplit(g);
				
				tickSplit();
				break;
				
			case STATE_APPEAR:
				// The enemy sprite is not drawn while the appear effect plays.
				appearCt.setPos(curX, curY);
				appearCt.draw( g );
				if ( MainGame.count % 2 == 0 ) //隔帧更新动画
				{
					appearCt.tick (); //实现走动画的更新逻辑（也就是走动画，帧数依次增加）
				}
				break;
		}
	}
	
	@Override
	public void releaseRes ()
	{
		// Dropping enemyCt means resetAll must run again before setState or setDir, because both
		// use it.
		if ( enemyCt != null ) //魔兽骨骼动画释放
		{
			enemyCt = null;
		}
		if(appearCt !=null)
		{
			appearCt = null;
		}
		if(disappearCt != null)
		{
			disappearCt = null;
		}
		if ( path != null ) //路径释放
		{
			for ( int i = 0; i < path.length; i++ )
			{
				path[ i ] = null;
			}
			path = null;
		}
	}
	
	/**
	 * Rebuilds this pooled enemy for a new spawn: type, animations, position, target, path, stats
	 * and colour variant. The birth or land cell must already be set.
	 */
	@Override
	public void resetAll ()
	{
		isHit = false; //初始化时不受击
		curDieAlpha = 255;
		// The type is chosen first because every table lookup below is indexed by it.
		enemyType = GameLogic.getGameControl().getRandomEnemyType(); //调用游戏逻辑对象中getRandomEnemyType获取随机魔兽种类，值赋给魔兽种类类型变量

		isDisappearIng = false;
		isCanHide = false;
		if( enemyType == 0 || enemyType == 15)//如果地人是可以隐身时，添加魔兽出现和消失时特效
		{
			// Built once per object and kept; later types that cannot hide just leave them unused.
			Image[] appearImg = {MainGame.appearImg};
			int[] appearFrame = {6};
			if(appearCt == null)
			{
				appearCt = new Cartoon(appearImg, appearFrame);
			}
			Image[] disappearImg = {MainGame.disappearImg};
			int[] disappearFrame = {6};
			if(disappearCt == null)
			{
				disappearCt = new Cartoon(disappearImg, disappearFrame);
			}
			
			//魔兽可以隐身状态
			isCanHide = true;
			appearCt.setAnchor(1048592);
			disappearCt.setAnchor(1048592);
			appearCt.setAction(0);
			disappearCt.setAction(0);
		}

		int[] idList = Data.ENEMY_RES_DATA[ enemyType ][ 0 ]; //动画ID
		int[] frameList = Data.ENEMY_RES_DATA[ enemyType ][ 1 ];//动画帧数
		
		Image img[] = new Image[ 5 ]; //角色图片设置
		
		// Ids of 300 or more use image 3, 200 or more image 2, 100 or more image 1, and 0 or more
		// image 0. Example: id 215 selects image 2; a negative id leaves the slot null.
		for ( int i = 0; i < idList.length; i++ ) //根据动画编号选择对应的图片
		{
			if ( idList[ i ] >= 300 )
			{
				img[ i ] = MainGame.enemyImg[ enemyType][ 3 ];
			}
			else if ( idList[ i ] >= 200 )
			{
				img[ i ] = MainGame.enemyImg[ enemyType][ 2 ];
			}
			else if ( idList[ i ] >= 100 )
			{
				img[ i ] = MainGame.enemyImg[ enemyType][ 1 ];
			}
			else if ( idList[ i ] >= 0 )
			{
				img[ i ] = MainGame.enemyImg[ enemyType][ 0 ];
			}
		}
		/**
		 * 魔兽爆炸火焰，随机魔兽爆炸帧特效
		 */
		int index = MathTools.getRandom( 0, MainGame.enemyBoomImg.length - 2 );
		// Other types pick a random explosion from all but the last one.
		if ( enemyType == 1 || enemyType == 16) //这两种魔兽使用最后一种爆炸特效
		{
			index =  MainGame.enemyBoomImg.length - 1;
		}
		img[ 4 ] = MainGame.enemyBoomImg[ index ];
		
		int[] frameNum = new int[ 5 ];
		for ( int i = 0; i < frameList.length; i++ ) //设置帧动画帧数
		{
			frameNum[ i ] = frameList[ i ];
		}
		// The frame count of the explosion slot follows the chosen explosion index.
		frameNum[ 4 ] = Data.ENEMY_DIE_FRAME[index];  //设置角色帧动画爆炸特效的帧数
		
		if ( enemyCt == null )
		{
			enemyCt = new Cartoon( img, frameNum ); //角色帧动画对象初始化
		}
		else
		{
			enemyCt.setData( img, frameNum ); //重设帧动画数据
		}
		enemyCt.setColorType( 0 ); //设置帧动画颜色类型
		enemyCt.setAlpha(255); //设置魔兽的透明度
		enemyCt.setAnchor( 1048592 );//设置锚点方式

		if ( img[ 0 ] == null )
		{
			System.out.println( "img[o] = null " + "enemyType = " + enemyType );
			enemyH = img[ 0 ].getHeight();
		}
		else
		{
			enemyH = 80;
		}
		
		// Height of the first animation image, used to place the hit box.
		enemyH = img[ 0 ].getHeight();
		
		
		//游戏逻辑对象获取游戏控制对象，再获取当前关卡方法，调用方法get到当前关卡，将值赋给当前关卡变量
		int curLev = GameLogic.getGameControl().getLevel();
		/*
		 * 土地行和列有值就赋值给魔兽行和列并且不随机，
		 */
		if(isLand){
			// Land placement overrides the birth cell set by setBirthPos.
			curRow = landRow;
			curCol = landCol;
		}
		curX = GameMap.getX( curCol ); //当前x坐标为出生点地图行列x坐标
		curY = GameMap.getY( curRow ); //当前y坐标为出生点地图行列y坐标
		
		GameRole role = GameLogic.getGameRole();

		// An angle from 35 to 145 places the target on an arc of radius 120 around a point 70 px
		// below the role.
		int degree = MathTools.getRandom(35, 145);
		
		// Scaled down by 4096 after multiplying by 120.
		tarX = role.getX() + (MathFP.cos(degree * 6434 / 90) * 120/4096);
		tarY = role.getY() + 70 - (MathFP.sin(degree * 6434 / 90) * 120/4096);
		tarRow = tarY / GameMap.blockH;
		tarCol = tarX / GameMap.blockW;
		// Example: 40 gives LEFT, 140 gives RIGHT, and 90 gives DOWN.
		if(degree >= 0 && degree < 50){
			lastDir = DIR_LEFT;		//0~50度，方向向左（本身向下走时候的转折） 图片是向左的
		}else if(degree > 130 && degree <= 180){
			lastDir = DIR_RIGHT;	//130~180度，方向向右
		}else{
			lastDir = DIR_DOWN;		//50~130（本身向下走时候的方向）
		}
		/*
		 *以下是速度，改变魔兽移动速度
		 */
		speed = Data.ENEMY_DATA[ enemyType ][ 0 ]; //魔兽速度为data表格第enemyType行的0列数值
		minSpeed = 1;
		hp = Data.ENEMY_DATA[ enemyType ][ 1 ]; //角色血量第enemyType行第1列的数值
		atk = Data.ENEMY_DATA[ enemyType ][ 2 ];
		// Difficulty 0 uses the general ratios; any other value uses the hell ratios, indexed by
		// big level.
		if ( Data.curDifficulty == 0 ) //普通难度
		{
			hp = (int)( hp * Data.generalAddHpRatio[ Data.curBigLevel ] ); //血量按普通难度比例加成
			
			rewardMoney = (int)( Data.ENEMY_DATA[ enemyType ][ 7 ] * Data.generalRewardRatio[ Data.curBigLevel ] ); //金币按普通难度比例加成
		}
		else
		{
			hp = (int)( hp * Data.hellAddHpRatio[ Data.curBigLevel ] );
			
			rewardMoney = (int)( Data.ENEMY_DATA[ enemyType ][ 7 ] * Data.hellRewardRatio[ Data.curBigLevel ] );
		}

		def = Data.ENEMY_DATA[ enemyType ][ 3 ]; //防御属性
		maxAtkTime = Data.ENEMY_DATA[ enemyType ][ 4 ]; //最大攻击间隔
		
		everyFrameNum = Data.ENEMY_DATA[ enemyType ][ 8 ]; //每n帧播放一次角色帧动画

		shadowH = Data.ENEMY_DATA[ enemyType ][ 9 ]; //阴影高度
		
		// setDir must come before setState, and both need enemyCt built above.
		setDir( DIR_DOWN );
		setState( STATE_MOVE );
		
		hitW = Data.ENEMY_DATA[ enemyType ][ 5 ]; //碰撞宽
		hitH = Data.ENEMY_DATA[ enemyType ][ 6 ]; //碰撞高
		//根据当前方向选择寻路方式
		if ( dir == DIR_UP || dir == DIR_DOWN )
		{
			path = aStar.findPath( curCol, curRow, tarCol, tarRow, 0 );
		}
		else
		{
			path = aStar.findPath( curCol, curRow, tarCol, tarRow, 1 );
		}
		
		/**
		 * 不同颜色的魔兽会有不同的加成效果
		 */
		//按当前波次的概率生成彩色魔兽
		int curLevelCurWave = GameLogic.getGameControl().getCurLevelCurWave();
		// Per-wave chances out of 100, in columns 3 red, 4 green, 5 blue and 6 yellow, checked
		// cumulatively. Example: red 10, blue 5, green 20, yellow 5 gives 0–9 red, 10–14 blue,
		// 15–34 green, 35–39 yellow, and the rest normal.
		randomRed = Data.allLevelEnemyData[curLev][curLevelCurWave][3];
		randomGreen = Data.allLevelEnemyData[curLev][curLevelCurWave][4];
		randomYellow = Data.allLevelEnemyData[curLev][curLevelCurWave][6];
		randomBlue = Data.allLevelEnemyData[curLev][curLevelCurWave][5];
		int random = MathTools.getRandom( 0, 99 );
		if ( random < randomRed ) //是否红色
		{
			colorType = 1;
			// Red scales by 1.5: speed 4 becomes 6.
			speed =  speed * 150 / 100;
			hp =  hp * 150 / 100;
			atk =  atk * 150 / 100;
			rewardMoney =  rewardMoney * 11 / 10;
		}
		else if ( random < randomRed + randomBlue )//是否兰色
		{
			// Blue is slower but has double hp.
			speed =  speed * 70 / 100; //速度一般
			colorType = 3;
			hp =  hp * 2;
			atk =  atk * 120 / 100;
			rewardMoney =  rewardMoney * 6 / 5; 
		}
		else if ( random < randomRed + randomBlue + randomGreen )//绿色
		{
			colorType = 2;
			
			hp =  hp * 70 / 100; //魔兽血小
			atk =  atk * 100 / 100; //攻击一般
		}
		else if ( random < randomRed + randomBlue + randomGreen + randomYellow )//是否黄色
		{
			colorType = 4;
			
			speed =  speed * 120 / 100;
			hp =  hp * 200 / 100;
			atk =  atk * 150 / 100;	
			rewardMoney =  rewardMoney * 3 / 2;
		}
		else //正常魔兽
		{
			colorType = 0;
		}
		
		// Integer scaling can drop a slow speed to 0 (1 * 70 / 100), so speed is clamped to 1.
		if ( speed < 1 )
		{
			speed = 1;
		}
		// midSpeed stores the final speed so setMidSpeed can undo slowdowns.
		midSpeed=speed;
		
		// After all bonuses, hp is cut to 60%, so 500 becomes 300; maxHp keeps this value for the
		// health bar.
		hp = hp * 6 / 10;
		maxHp = hp;
	}
	
	public void setBirthPos ( int row, int col )
	{
		// Read by resetAll, so this must be called before it.
		curRow = row;
		curCol = col;
	}
	
	public void setDir ( int dir )
	{
		// speedX/speedY use whatever speed holds at this moment.
		this.dir = dir;
		
		switch ( dir )
		{
			case DIR_UP:
				System.out.println("我靠，这是什么情况，怎么能往上跑呢");	
				enemyCt.setMirror ( false );
				
				speedX = 0;
				speedY = -speed;
				
				break;
				
			case DIR_DOWN:
				enemyCt.setAction ( ACTION_DOWN_MOVE );	
				enemyCt.setMirror ( false );
				
				speedX = 0;
				speedY = speed;
				
				break;
				
			case DIR_LEFT:
				enemyCt.setAction ( ACTION_LEFT_MOVE );	
				enemyCt.setMirror ( false );
				
				speedX = -speed;
				speedY = 0;
				
				break;
				
			case DIR_RIGHT:
				enemyCt.setAction ( ACTION_LEFT_MOVE );
				enemyCt.setMirror ( true );

				
				speedX = speed;
				speedY = 0;
				
				break;
		}
	}
	/**
	 * 设置当前魔兽是否受击
	 * @param isHit
	 */
	public void setHit(boolean isHit)
	{
		this.isHit = isHit;
	}
	
	/**
	 * 小怪是否安置在土地上面，小怪行和列读取土地坐标就不随机了
	 * @param isLand
	 */
	public void setLand(boolean isLand)
	{
		this.isLand = isLand;
	}
	/**
	 * 地图行和列
	 * @param row
	 * @param col
	 */
	public void setLandPos(int row,int col)
	{
		landRow = row;
		landCol = col;
	}
	
	public void setMidSpeed ()
	{
		// Restores the speed saved at spawn.
		speed = midSpeed;
	}
	public void setMinSpeed ()
	{
		// A slowdown to 1 px per frame; logic() lifts it after five frames unless the display
		// skill is on.
		speed = minSpeed;
	}
	public void setState ( int state )
	{
		// curState is set before the side effects, so the dying count below already includes this
		// enemy.
		curState = state;
		
		switch ( curState )
		{
			case STATE_MOVE://魔兽移动可受击状态
				enemyCt.setMirror ( false );
				enemyCt.setAnchor ( 1048592 );
				break;
				
			case STATE_ATK:
				enemyCt.setMirror ( false );
				enemyCt.setAnchor ( 1048592 );
				// Attacking always makes the enemy visible.
				isEsse = true;
				switch ( dir )
				{
					case DIR_UP:
						System.out.println("我靠，怎么搞的，怎么能往上攻击呢");
						enemyCt.setMirror ( false );
						
						break;
				
					case DIR_DOWN:
						enemyCt.setAction ( ACTION_DOWN_ATK );
						enemyCt.setMirror ( false );
						
						break;
				
					case DIR_LEFT:
						enemyCt.setAction ( ACTION_LEFT_ATK );
						enemyCt.setMirror ( false );
						
						break;
				
					case DIR_RIGHT:
						enemyCt.setAction ( ACTION_LEFT_ATK );
						enemyCt.setMirror ( true );
						
						break;
				}
				
				break;
				
			case STATE_DIE://魔兽死亡的方向
				// The death animation plays once, mirrored when curX is 400 or more.
				enemyCt.setAnchor( 65552 );
				if(curX >= 400){
					enemyCt.setMirror ( true );
				}
				else
				{
					enemyCt.setMirror ( false );
				}
				// Playing once lets isOver mark the end of the death animation, which logic() and
				// paint wait for.
				enemyCt.setPlayTimes ( 1 );
				
				enemyCt.setAction ( ACTION_DIE );

				rewardMoney();
					
				Vector<GameEnemy> listEnemy = GameLogic.getListEnemy( GameLogic.VECTOR_ENEMY_LOGIC );

				// Rebuilt on every death from the enemies in the logic list that are still playing
				// their death animation.
				Data.curDieNum = 0;
				//统计处于死亡状态的魔兽数量，用于限制死亡音效
				for ( int i = 0; i < listEnemy.size(); i++ ) 
				{
					if(listEnemy.elementAt( i ).curState == STATE_DIE && !listEnemy.elementAt( i ).enemyCt.isOver)
					{
						Data.curDieNum++;
					}
				}
				if ( enemyType == 1 || enemyType == 16 ) //当第二种敌人死亡时，显示震动地图动画，音效
				{
					MainActivity.getScrMgr().openConcussionScreen();
					// Sounds are skipped once 15 or more enemies are dying at the same time.
					if(Data.curDieNum < 15)
					{
						AudioTools.playSound( "Sound/Die_Boom.mp3", 0 );
					}
				}else{
					if(Data.curDieNum < 15)
					{
						AudioTools.playSound( "Sound/Die_Normal.mp3", 0 );
					}
					
				}
				break;
				
			
			case STATE_APPEAR://魔兽出现状态
				break;
				
			case STATE_DISAPPEAR://魔兽消失状态设置
				// Start time for the 2000 ms hide interval checked in logic().
				curDisappearTime = MainActivity.getScrMgr().getAppTimer();
				break;
		}
	}
}
