/*
 * Runs one level of play as a screen. GameLogic draws and updates the world, and this class draws
 * a modal panel over it, chosen by blockState (play, pause, win, lose or help), with the tutorial
 * guide on top. setState is the one switch between panels: it pauses or resumes GameLogic, sets
 * Data.curState and rewinds the counters that the paint methods then advance. Each panel zooms in
 * through Data.blockScial over several paints. Its buttons are placed, drawn and polled only at
 * the last scale, because paint and logic test the same index.
 */
package com.ly.a13.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.a13.game.GameLogic;
import com.ly.a13.game.GameRole;
import com.ly.a13.game.GameTools;
import com.ly.a13.pay.PaySuccess;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.util.Vector;

public class MainGame extends StandardScreen implements PaySuccess {

    /**
     * Set in initAll before super.initAll runs, and set back to null as the last step of
     * releaseRes.
     */
    public static MainGame MAIN_GAME;

    //   子弹数
    public int sumBulletShootNum = 20;
    //   命中子弹数
    public int sumBulletHitNum = 2;
    //   子弹爆炸数
    public int sumBulletBoomNum = 6;
    //   敌人总数
    public int enemyNum = 17;
    //   敌人行为
    public int enemyActionNum = 4;

    /**
     * Static tables filled by loadRes and set to null by releaseRes. Any reader must run between
     * those two calls.
     */
    public static Image[] bulletImg;
    public static Image[] hitImg;
    public static Image[] boomImg;

    public static Image lasterBack0, lasterBack1, lasterBack2, lasterBack3;

    /**
     * Indexed as [enemy type][action]. Rows for types that do not appear in the current level stay
     * null.
     */
    public static Image[][] enemyImg;
    public static Image[] enemyBoomImg;
    public static Image appearImg, disappearImg;
    public static Image[] splitImg;

    /**
     * GameLogic singleton captured in initAll. paint asks it to draw the world before any panel is
     * drawn.
     */
    private GameLogic m_gl;

    /**
     * Distinct enemy type ids used by the current level, collected by loadRes. isHaveEnemyIndex
     * keeps duplicates out.
     */
    Vector<Integer> vEnemyIndex = new Vector<>();

    private Image pauseBlock;

    private Image continueGame;
    private Image playAgain;
    private Image musicClose;
    private Image musicOpen;
    private Image goMainMenu;
    private Image mainMenuImg;
    private Image exit;
    private Button button_continue;
    private Button button_again;
    private Button button_music;
    private Button button_goMainMenu;
    private Button button_MainMenu;
    private Button button_exit;

    private Image help;
    private Image exitHelp;
    private Button button_exitHelp;

    private Image loseBlock;
    private Image lose;
    private Image loseString;
    private Image rePlay;
    private Image chooseLevel;
    private Image reLife;
    private Button button_rePlay;
    private Button button_chooseLevel;
    private Button button_reLife;

    private Image winBlock;
    private Image win;
    private Image hpBlock;
    private Image rewardBlock;
    private Image rewardNum;
    private Image count_3, count_2, count_1, countImg, print;
    private Image continueGame2;
    private Image chooseLevel1;
    private Button button_chooseLevel1;


    /**
     * Values for blockState. STATE_HELP has no case in setState, so entering help leaves
     * GameLogic's pause flag as it was.
     */
    public static final int STATE_GENERAL = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_WIN = 2;
    public static final int STATE_LOSE = 3;

    public static final int STATE_HELP = 4;

    /**
     * Star grade from 1 to 3, set by getLevelScore from the HP left at the end of the level.
     */
    private byte score;
    /**
     * Index into Data.blockScial for the panel zoom. setState sets it to 0 for pause, win and
     * lose, and each paint of the panel moves it up by one. Buttons react only at the last index.
     */
    private int blockScialIndex;

    /**
     * Same stepping for the star stamp on the win panel. The stamp starts only after the reward
     * tally has finished.
     */
    private int countScialIndex;
    private float countScial;
    /**
     * Win-panel counters: curPercent climbs by everyAddPercent each paint until it reaches
     * maxPercent. After that, curReward climbs toward maxReward in the same way.
     */
    private float curPercent, maxPercent;
    private float everyAddPercent, everyAddReward;
    private float curReward, maxReward;

    /**
     * Static, so the current panel is one value shared by every MainGame instance.
     */
    public static int blockState;
    /**
     * Frame counter. logic increments it and wraps it to 0 past 999999999. initVariable and
     * reStart set it to 0.
     */
    public static int count;

    /**
     * Level copied from Data at init. getLevelScore grades with these values while it moves
     * Data.curBigLevel and Data.curSmallLevel on, so these keep naming the level being played.
     */
    public int curBigLevel, curSmallLevel;

    /**
     * Gold granted by the last call to getLevelScore. setState(STATE_WIN) copies it into
     * maxReward, so getLevelScore must run first.
     */
    private int rewardGold;


    public static MainGame getInstance() {
        return MAIN_GAME;
    }

    /**
     * Reads the level to play from Data and enters STATE_GENERAL, which unpauses GameLogic and
     * sets Data.curState to 4.
     */
    private void initVariable() {
        curBigLevel = Data.curBigLevel;
        curSmallLevel = Data.curSmallLevel;
        setState(STATE_GENERAL);
        count = 0;
    }

    /**
     * 判断敌人是否存在
     */
    private boolean isHaveEnemyIndex(int index) {
        // Linear scan of the collected ids. Each Integer element is unboxed before it is compared
        // with index.
        boolean b = false;
        int size = vEnemyIndex.size();
        for (int j = 0; j < size; j++) {
            if (vEnemyIndex.elementAt(j) == index) {
                b = true;
                break;
            }
        }
        return b;
    }

    private void logicHelp() {
        // Leaving help goes to STATE_GENERAL rather than back to pause, so play resumes with
        // GameLogic unpaused.
        button_exitHelp.tick();
        if (button_exitHelp.isAction) {
            Util.resetKey();
            setState(STATE_GENERAL);
        }
    }

    private void logicLose() {


        // The panel takes no input until its zoom has finished, which matches paintLose drawing
        // the buttons only at that point.
        if (blockScialIndex >= Data.blockScial.length - 1) {
            // In the boss tutorial only revive is polled, and it costs nothing. It restores full
            // HP, switches to gun index GUN_DATA.length-2, starts skills 2, 3 and 0, makes every
            // skill usable and sets Data.isWuXianWuDi.
            if (GameGuide.getGameGuide().isGuideBoss()) {
                button_reLife.tick();
                if (button_reLife.isAction) {
                    Util.resetKey();
                    GameLogic.getGameRole().setMaxHp();
                    setState(MainGame.STATE_GENERAL);
                    GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 2);
                    GameLogic.getGameSkill().skillStart(2);
                    GameLogic.getGameSkill().skillStart(3);
                    GameLogic.getGameSkill().skillStart(0);
                    GameLogic.getGameUi().setAllSkillCanUse();
                    Data.isWuXianWuDi = true;
                }
            } else {
                button_rePlay.tick();
                if (button_rePlay.isAction) {
                    Util.resetKey();
                    // Points Data's level at the level the game control reports, then calls
                    // reStart to reset the world.
                    Data.curBigLevel = GameLogic.getGameControl().getBigLevel();
                    Data.curSmallLevel = GameLogic.getGameControl().getSmallLevel();
                    reStart();
                }

                button_chooseLevel.tick();
                if (button_chooseLevel.isAction) {
                    Util.resetKey();
                    // Marks this screen's resources for clearing, then opens ChooseGun with
                    // Data.isCharacter set.
                    m_bIsClearAll = true;
                    Data.isCharacter = true;
                    MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
                }

                button_reLife.tick();
                if (button_reLife.isAction) {
                    Util.resetKey();
                    // Revive costs one unit of Data.gun when getGun() is at least 1. For example,
                    // 3 becomes 2, HP is refilled and skills 2 and 3 start with argument 9. At 0,
                    // Dialog(2) is shown and the lose panel stays.
                    if (Data.getGun() >= 1){
                        Data.gun--;
                        GameLogic.getGameRole().setMaxHp();
                        setState(MainGame.STATE_GENERAL);
                        GameLogic.getGameSkill().skillStart(2, 9);
                        GameLogic.getGameSkill().skillStart(3, 9);
                        GameLogic.getGameUi().setAllSkillCanUse();
                    }else {
                        MainActivity.getScrMgr().showDialog(new Dialog(2));
                    }
                }
            }
        }
    }

    private void logicPause() {


        // Gated on the finished zoom, like the other panels. Buttons are ticked in a fixed order,
        // and each one that fires clears input with Util.resetKey.
        if (blockScialIndex >= Data.blockScial.length - 1) {
            button_continue.tick();
            if (button_continue.isAction) {
                Util.resetKey();
                // Continue returns to play through setState, which also unpauses GameLogic.
                setState(STATE_GENERAL);
            }

            button_again.tick();
            if (button_again.isAction) {
                Util.resetKey();
                reStart();
            }

            button_music.tick();
            if (button_music.isAction) {

                Util.resetKey();
                // audioOnOff is called with the negated flag, and the branch below reads
                // DeviceConfig.AUDIO after that call. If audio is now off, the music pauses; if
                // on, it plays again looping.
                AudioTools.audioOnOff(!DeviceConfig.AUDIO);
                if (!DeviceConfig.AUDIO) {
                    if (Data.musicIndex == 0) {
                        AudioTools.pauseMusic("Music/MainGame0.mp3");
                    } else {
                        AudioTools.pauseMusic("Music/MainGame0.mp3");
                    }
                } else {
                    if (Data.musicIndex == 0) {
                        AudioTools.playMusic("Music/MainGame0.mp3", true);
                    } else {
                        AudioTools.playMusic("Music/MainGame0.mp3", true);
                    }
                }
            }

            button_goMainMenu.tick();
            if (button_goMainMenu.isAction) {
                Util.resetKey();
                // button_goMainMenu opens the help panel, and logicHelp later returns to play.
                setState(STATE_HELP);
            }

            button_MainMenu.tick();
            if (button_MainMenu.isAction) {
                Util.resetKey();
                // Registers this screen as the payment callback with pay index 6, the case that
                // paySuccess handles by opening MainMenu. The request goes to MainActivity as
                // message 4.
                MainActivity.paySuccess = this;
                MainActivity.m_nPayIdx = 6;
                Message message = new Message();
                message.what = 4;
                MainActivity.sendMessage(message);
            }

            button_exit.tick();
            if (button_exit.isAction) {
                Util.resetKey();
                // Marks resources for clearing, then posts message 2 to MainActivity.
                m_bIsClearAll = true;

                Message message = new Message();
                message.what = 2;
                MainActivity.sendMessage(message);
            }
        }
    }

    private void logicWin() {
        // All three win buttons wait for the zoom to finish.
        if (blockScialIndex >= Data.blockScial.length - 1) {
            button_rePlay.tick();
            if (button_rePlay.isAction) {
                Util.resetKey();
                // getLevelScore has already moved Data's level on. This overwrites it with the
                // level the game control reports before reStart runs.
                Data.curBigLevel = GameLogic.getGameControl().getBigLevel();
                Data.curSmallLevel = GameLogic.getGameControl().getSmallLevel();
                reStart();
            }

            button_continue.tick();
            if (button_continue.isAction) {
                Util.resetKey();
                // Data's level was already advanced by getLevelScore, so ChooseGun opens with the
                // loading flag set and that level in Data.
                Data.isDrawLoading = true;
                m_bIsClearAll = true;
                MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
            }

            button_chooseLevel1.tick();
            if (button_chooseLevel1.isAction) {
                Util.resetKey();
                m_bIsClearAll = true;
                MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
            }
        }
    }

    private void paintHelp(GraphicsGL g) {
        // Dims the whole 800x480 canvas with a translucent black fill, then sets the colour back
        // to opaque white before images are drawn.
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        g.drawImage(help, 400, 260, 65552);

        button_exitHelp.draw(g);


    }

    private void paintLose(GraphicsGL g) {
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        // The panel is drawn scaled by blockScial[blockScialIndex]. The index rises once per
        // paint, so content and buttons first appear after length-1 frames.
        g.drawRegion(loseBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
        if (blockScialIndex < Data.blockScial.length - 1) {
            blockScialIndex++;
        } else {
            g.drawImage(lose, 400, 92, 4112);
            g.drawImage(loseString, 400, 255, 65552);

            // Positions are set on every frame because button_rePlay is shared with the win panel.
            button_rePlay.setPos(210, 364);
            button_chooseLevel.setPos(400, 364);
            button_reLife.setPos(590, 364);

            button_rePlay.draw(g);
            button_chooseLevel.draw(g);
            button_reLife.draw(g);


            int rewardNumW = rewardNum.getWidth() / 11;
            int rewardNumH = rewardNum.getHeight();

            // In the boss tutorial, guide step 12 is drawn over the lose panel.
            GameGuide gg = GameGuide.getGameGuide();
            if (gg.isGuideBoss()) {
                gg.setStep(12);
                gg.paint(g);
            }

        }
    }

    private void paintPause(GraphicsGL g) {
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        g.drawRegion(pauseBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
        if (blockScialIndex < Data.blockScial.length - 1) {
            blockScialIndex++;
        } else {

            // The continue button's image and position are restored on every frame, because
            // paintWin puts continueGame2 on the same button at 590,364.
            button_continue.setImg(0, continueGame);
            button_continue.setPos(400, 118);
            button_again.setPos(400, 168);

            // The image follows the current flag: musicClose is shown while audio is on.
            if (DeviceConfig.AUDIO) {
                button_music.setImg(0, musicClose);
            } else {
                button_music.setImg(0, musicOpen);
            }
            button_music.setPos(400, 218);
            button_goMainMenu.setPos(400, 268);

            button_MainMenu.setPos(400, 318);
            button_exit.setPos(400, 368);

            button_continue.draw(g);
            button_again.draw(g);
            button_music.draw(g);
            button_goMainMenu.draw(g);
            button_MainMenu.draw(g);
            button_exit.draw(g);
        }
    }

    private void paintWin(GraphicsGL g) {
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        g.drawRegion(winBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
        if (blockScialIndex < Data.blockScial.length - 1) {
            blockScialIndex++;
        } else {
            g.drawImage(win, 400, 92, 4112);

            button_rePlay.setPos(210, 364);
            button_rePlay.draw(g);
            button_chooseLevel1.setPos(400, 364);
            button_chooseLevel1.draw(g);
            button_continue.setPos(590, 364);
            button_continue.setImg(0, continueGame2);
            button_continue.draw(g);

            GameRole gr = GameLogic.getGameRole();
            // Uses the final HP to size the gap before the trailing cell, while the digits shown
            // come from curPercent counting up. Needs a nonzero max HP, since this is integer
            // division.
            int hpPercent = gr.getCurHp() * 100 / gr.getMaxHp();
            g.drawImage(hpBlock, 155, 220, 65537);
            GameTools.drawNum(g, rewardNum, false, (int) curPercent, 11, 256, 222, 65537);
            // The clamp sets curPercent to exactly maxPercent, so the equality test below can
            // pass. With maxPercent 80 the step is about 8.89, and after about nine paints the
            // else branch stores exactly 80.
            if (curPercent + everyAddPercent < maxPercent) {
                curPercent += everyAddPercent;
            } else {
                curPercent = maxPercent;
            }
            int rewardNumW = rewardNum.getWidth() / 11;
            int rewardNumH = rewardNum.getHeight();
            // rewardNum is a strip of 11 equal cells, which is why drawNum is also given 11. Cell
            // 10 is drawn just after the digits at x = 10 + digits*cellWidth + 251. For example,
            // 80 with 20-pixel cells gives x = 301.
            int percentW = String.valueOf(hpPercent).length() * rewardNum.getWidth() / 11;
            g.drawRegion(rewardNum, rewardNumW * 10, 0, rewardNumW, rewardNumH, 0, 10 + percentW + 251, 222, 65537);

            g.drawImage(rewardBlock, 155, 290, 65537);
            // The reward tally starts only after the percent count has finished. It steps by
            // rewardGold/9 and clamps to maxReward the same way.
            if (curPercent == maxPercent) {
                GameTools.drawNum(g, rewardNum, false, (int) curReward, 11, 320, 295, 65537);
                if (curReward + everyAddReward < maxReward) {
                    curReward += everyAddReward;
                } else {
                    curReward = maxReward;
                }
            }
            g.drawRegion(print, 560, 300, false, 0, 1);

            // Once the reward reaches its total, the star image picked by getLevelScore zooms in
            // through blockScial and stops at the last index. The null check skips it if countImg
            // was never set.
            if (curReward == maxReward) {
                if (countImg != null) {
                    g.drawRegion(countImg, 560, 230, false, 0, Data.blockScial[countScialIndex]);
                    if (countScialIndex < Data.blockScial.length - 1) {
                        countScialIndex++;
                    }
                }
            }
        }
    }

    @Override
    public void destroyAll() {
        System.out.println("清除主游戏资源");
        // Runs the base screen's cleanup first, then GameLogic's.
        super.destroyAll();
        m_gl.destroyAll();
    }

    public void getLevelScore() {
        GameRole gr = GameLogic.getGameRole();
        // Grades by the HP percent left, using integer division. For example, 96 gives 3 stars, 60
        // gives 2 and 30 gives 1.
        int hpPercent = gr.getCurHp() * 100 / gr.getMaxHp();
        if (hpPercent >= 95) {
            countImg = count_3;
            score = 3;
        } else if (hpPercent >= 50) {
            countImg = count_2;
            score = 2;
        } else {
            countImg = count_1;
            score = 1;
        }

        // rewardTimes is the reward multiplier and bossBonus a flat bonus. They only go above 1 and 0
        // when this win unlocks a level for the first time; -1 marks a locked level.
        int rewardTimes = 1, bossBonus = 0;

        // Difficulty 0 uses the general score table and anything else uses the hell table. A
        // stored best score is only ever raised.
        if (Data.curDifficulty == 0) {
            if (score > Data.generalLevelScoreData[curBigLevel][curSmallLevel]) {
                Data.generalLevelScoreData[curBigLevel][curSmallLevel] = score;
            }

            // After the last small level of a big level, the first small level of the next big
            // level is unlocked, with both the multiplier and the boss bonus, and Data moves to
            // it.
            if (curSmallLevel + 1 >= Data.generalLevelScoreData[curBigLevel].length) {
                if (curBigLevel + 1 < Data.generalLevelScoreData.length) {
                    if (Data.generalLevelScoreData[Data.curBigLevel + 1][0] == -1) {
                        Data.generalLevelScoreData[Data.curBigLevel + 1][0] = 0;
                        rewardTimes = Data.rewardTimes;
                        bossBonus = Data.rewardBoss;
                    }
                    Data.curBigLevel = curBigLevel + 1;
                    Data.curSmallLevel = 0;
                } else {
                    // Beating the last general big level opens hell mode at level 0,0 and switches
                    // Data to difficulty 1.
                    Data.hellLevelScoreData[0][0] = 0;
                    Data.curBigLevel = 0;
                    Data.curSmallLevel = 0;
                    Data.curDifficulty = 1;
                    Data.IS_OPEN_HELL = true;
                }
            } else {
                // Otherwise the next small level is unlocked, which earns only the multiplier,
                // with no boss bonus.
                if (Data.generalLevelScoreData[curBigLevel][curSmallLevel + 1] == -1) {
                    Data.generalLevelScoreData[curBigLevel][curSmallLevel + 1] = 0;
                    rewardTimes = Data.rewardTimes;
                }
                Data.curSmallLevel = curSmallLevel + 1;
            }
        } else {
            if (score > Data.hellLevelScoreData[curBigLevel][curSmallLevel]) {
                Data.hellLevelScoreData[curBigLevel][curSmallLevel] = score;
            }

            // In hell mode, after the last small level of the last big level, Data's level is left
            // unchanged.
            if (curSmallLevel + 1 >= Data.hellLevelScoreData[curBigLevel].length) {
                if (curBigLevel + 1 < Data.hellLevelScoreData.length) {
                    if (Data.hellLevelScoreData[curBigLevel + 1][0] == -1) {
                        Data.hellLevelScoreData[curBigLevel + 1][0] = 0;
                        rewardTimes = Data.rewardTimes;
                        bossBonus = Data.rewardBoss;
                    }
                    Data.curBigLevel = curBigLevel + 1;
                    Data.curSmallLevel = 0;
                }
            } else {
                if (Data.hellLevelScoreData[Data.curBigLevel][Data.curSmallLevel + 1] == -1) {
                    Data.hellLevelScoreData[Data.curBigLevel][Data.curSmallLevel + 1] = 0;
                    rewardTimes = Data.rewardTimes;
                }
                Data.curSmallLevel = curSmallLevel + 1;
            }
        }

        // The switch has only a default label, so this body runs for every score.
        switch (score) {
            default:
                // Integer math. For example hpPercent=80, rewardTimes=1, bossBonus=0 gives
                // 1*(50*80/100+50)+0 = 90. At full HP with no unlock the reward is 100.
                rewardGold = rewardTimes * (50 * hpPercent / 100 + 50) + bossBonus;
                System.out.println("rewardGold = " + rewardGold + " b = " + rewardTimes + " c = " + bossBonus + " curBigLevel = " + curBigLevel + " curSmallLevel = " + curSmallLevel);
                // Added to the total gold, which is saved at the end of this method.
                Data.gold += rewardGold;

                int level = GameLogic.getGameControl().getLevel();
                // Every gun whose column-2 value is at or below the game control's level moves
                // from -1 to 0. NEW_OPEN_GUN_INDEX ends up holding the highest index opened in
                // this pass.
                for (int i = 0; i < Data.GUN_BUY_DATA.length; i++) {
                    if (level >= Data.GUN_BUY_DATA[i][2]) {
                        if (Data.curGunState[i] == -1) {
                            Data.curGunState[i] = 0;
                            Data.NEW_OPEN_GUN_INDEX = i;
                        }
                    }
                }

                GameGuide gg = GameGuide.getGameGuide();
                // One-time tutorial step: after a win on big level 0, small level 2, the role
                // switches back to its old gun and guide state 12 is set to 1, so the step never
                // repeats.
                if (gg.guideState[12] != 1) {
                    if (curBigLevel == 0) {
                        if (curSmallLevel == 2) {
                            gr.changeGun2(gr.getOldGunId());
                            gg.setState(12, 1);
                        }
                    }
                }

                // Saves once, after every change above.
                Data.saveData();
                return;
        }

    }

    @Override
    public void hideNotify() {
        // Pauses the level music when the screen is hidden.
        AudioTools.pauseMusic("Music/MainGame0.mp3");
        AudioTools.pauseMusic("Music/MainGame0.mp3");
        // Hiding the app during play opens the pause panel. Other panels stay as they are.
        switch (blockState) {
            case STATE_GENERAL:
                if (!GameLogic.getInstance().isPause()) {
                    setState(STATE_PAUSE);
                }
                break;
        }
    }

    @Override
    public void initAll() {
        // Assigned before super.initAll runs, so getInstance already returns this screen during
        // that call.
        MAIN_GAME = this;
        super.initAll();
        m_gl = GameLogic.getInstance();
        m_gl.initAll();
        initVariable();
    }

    @Override
    public void loadRes() {
        // Fresh arrays on every load. Slots not filled below stay null.
        bulletImg = new Image[sumBulletShootNum];
        hitImg = new Image[sumBulletHitNum];
        boomImg = new Image[sumBulletBoomNum];


        // Gun ids in CUR_ROLE_GUNS load Bullet<id>.png into slot id, and entries of -1 are
        // skipped. This leaves bulletImg sparse.
        for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
            if (Data.CUR_ROLE_GUNS[i] != -1) {
                bulletImg[Data.CUR_ROLE_GUNS[i]] = GlTools.createImage("MainGame/Bullet/Bullet" + String.valueOf(Data.CUR_ROLE_GUNS[i]) + ".png");
            }
        }

        // The last two bullet slots are loaded whatever guns the role has.
        bulletImg[sumBulletShootNum - 2] = GlTools.createImage("MainGame/Bullet/Bullet" + String.valueOf(sumBulletShootNum - 2) + ".png");
        bulletImg[sumBulletShootNum - 1] = GlTools.createImage("MainGame/Bullet/Bullet" + String.valueOf(sumBulletShootNum - 1) + ".png");

        for (int i = 0; i < hitImg.length; i++) {
            hitImg[i] = GlTools.createImage("MainGame/Bullet/BulletHit" + String.valueOf(i) + ".png");
        }

        for (int i = 0; i < boomImg.length; i++) {
            boomImg[i] = GlTools.createImage("MainGame/Bullet/BulletBoom" + String.valueOf(i) + ".png");
        }

        lasterBack0 = GlTools.createImage("MainGame/Bullet/LasterBack0.png");
        lasterBack1 = GlTools.createImage("MainGame/Bullet/LasterBack1.png");
        lasterBack2 = GlTools.createImage("MainGame/Bullet/LasterBack2.png");
        lasterBack3 = GlTools.createImage("MainGame/Bullet/LasterBack3.png");


        // The flat level index assumes six small levels per big level. For example, big level 1,
        // small level 2 gives index 8.
        int level = Data.curBigLevel * 6 + Data.curSmallLevel;
        //有哪些敌人需要加载资源
        for (int i = 0; i < Data.allLevelEnemyData[level].length; i++) {
            // Each enemy row holds seven (type, count) pairs in columns 8 to 21. A type is
            // collected only when its count is above 0.
            for (int k = 8; k < 22; k += 2) {
                if (Data.allLevelEnemyData[level][i][k + 1] > 0) {
                    if (!isHaveEnemyIndex(Data.allLevelEnemyData[level][i][k])) {
                        vEnemyIndex.add(Data.allLevelEnemyData[level][i][k]);
                    }
                }
            }
        }

        enemyImg = new Image[enemyNum][enemyActionNum];
        for (int i = 0; i < enemyImg.length; i++) {
            // Sprites are loaded only for types collected above.
            if (isHaveEnemyIndex(i)) {
                // The sprite file number comes from ENEMY_RES_INDEX, so several type ids can share
                // art. Slots are ordered left move, down move, left attack, down attack.
                enemyImg[i][0] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENEMY_RES_INDEX[i]) + "LeftMove.png");
                enemyImg[i][1] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENEMY_RES_INDEX[i]) + "DownMove.png");
                enemyImg[i][2] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENEMY_RES_INDEX[i]) + "LeftAtk.png");
                enemyImg[i][3] = GlTools.createImage("MainGame/Enemy/Enemy" + String.valueOf(Data.ENEMY_RES_INDEX[i]) + "DownAtk.png");
            }
        }

        // One death-frame image per entry of ENEMY_DIE_FRAME.
        enemyBoomImg = new Image[Data.ENEMY_DIE_FRAME.length];
        //load enemy boom img
        for (int i = 0; i < enemyBoomImg.length; i++) {
            enemyBoomImg[i] = GlTools.createImage("MainGame/Enemy/Die" + String.valueOf(i) + ".png");
        }

        appearImg = GlTools.createImage("MainGame/Enemy/Appear.png");

        disappearImg = GlTools.createImage("MainGame/Enemy/Disappear.png");


        splitImg = new Image[9];
        for (int i = 0; i < splitImg.length; i++) {
            splitImg[i] = GlTools.createImage("MainGame/Enemy/Split" + String.valueOf(i) + ".png");
        }
        //pause
        pauseBlock = GlTools.createImage("MainGame/Ui/Pause/PauseBlock.png");

        continueGame = GlTools.createImage("MainGame/Ui/Pause/ContinueGame.png");
        playAgain = GlTools.createImage("MainGame/Ui/Pause/PlayAgain.png");
        musicClose = GlTools.createImage("MainGame/Ui/Pause/MusicClose.png");
        musicOpen = GlTools.createImage("MainGame/Ui/Pause/MusicOpen.png");
        goMainMenu = GlTools.createImage("MainGame/Ui/Pause/GoMainMenu.png");
        mainMenuImg = GlTools.createImage("MainGame/Ui/Pause/return.png");
        exit = GlTools.createImage("MainGame/Ui/Pause/exit.png");

        help = GlTools.createImage("Help/Help.png");
        exitHelp = GlTools.createImage("ChooseLevel/Return.png");

        button_continue = new Button(continueGame, 400, 118, 65552);
        button_again = new Button(playAgain, 400, 168, 65552);
        button_music = new Button(musicClose, 400, 218, 65552);
        button_goMainMenu = new Button(goMainMenu, 400, 268, 65552);
        button_MainMenu = new Button(mainMenuImg, 400, 318, 65552);
        button_exit = new Button(exit, 400, 368, 65552);

        button_exitHelp = new Button(exitHelp, 750, 50, 65552);

        // The lose and win panels borrow the shop screen's bigBlock, and releaseRes does not
        // destroy either one.
        loseBlock = MainActivity.getScrMgr().getShopScreen().bigBlock;
        lose = GlTools.createImage("MainGame/Ui/Result/Lose.png");
        loseString = GlTools.createImage("MainGame/Ui/Result/LoseString.png");

        rePlay = GlTools.createImage("MainGame/Ui/Result/RePlay.png");
        chooseLevel = GlTools.createImage("MainGame/Ui/Result/ChooseLevel.png");
        reLife = GlTools.createImage("MainGame/Ui/Result/ReLife.png");

        button_rePlay = new Button(rePlay, 210, 364, 65552);
        button_chooseLevel = new Button(chooseLevel, 400, 364, 65552);
        button_reLife = new Button(reLife, 590, 364, 65552);

        winBlock = MainActivity.getScrMgr().getShopScreen().bigBlock;
        win = GlTools.createImage("MainGame/Ui/Result/Win.png");
        hpBlock = GlTools.createImage("MainGame/Ui/Result/HpBlock.png");
        rewardBlock = GlTools.createImage("MainGame/Ui/Result/RewardBlock.png");
        rewardNum = GlTools.createImage("MainGame/Ui/Result/RewardNum.png");
        count_3 = GlTools.createImage("MainGame/Ui/Result/Count_3.png");
        count_2 = GlTools.createImage("MainGame/Ui/Result/Count_2.png");
        count_1 = GlTools.createImage("MainGame/Ui/Result/Count_1.png");

        print = GlTools.createImage("MainGame/Ui/Result/Print.png");
        continueGame2 = GlTools.createImage("MainGame/Ui/Result/ContinueGame.png");

        chooseLevel1 = GlTools.createImage("MainGame/Ui/Result/ChooseLevel1.png");

        button_chooseLevel1 = new Button(chooseLevel1, 400, 364, 65552);

        // Forced to 0 here, so the check below always takes its first branch.
        Data.musicIndex = 0;

        if (Data.musicIndex == 0) {
            AudioTools.playMusic("Music/MainGame0.mp3", true);
        } else {
            AudioTools.playMusic("Music/MainGame0.mp3", true);
        }

        AudioTools.playMusic("Music/MainGame0.mp3", true);

        AudioTools.createSound("Sound/Gun0.ogg");
        AudioTools.createSound("Sound/Gun1.mp3");
        AudioTools.createSound("Sound/Gun2.mp3");
        AudioTools.createSound("Sound/Gun3.mp3");
        AudioTools.createSound("Sound/HitLaster.mp3");
        AudioTools.createSound("Sound/HitRocket.mp3");
        AudioTools.createSound("Sound/HitNormal.mp3");
        AudioTools.createSound("Sound/ChooseGun.mp3");
        AudioTools.createSound("Sound/Die_Normal.mp3");
        AudioTools.createSound("Sound/Die_Boom.mp3");
        AudioTools.createSound("Sound/Skill_Bombsavagely.mp3");
        AudioTools.createSound("Sound/Skill_Lightning.mp3");
        AudioTools.createSound("Sound/Skill_Radar.mp3");
        AudioTools.createSound("Sound/Skill_Shield.mp3");
        AudioTools.createSound("Sound/Win.mp3");
        AudioTools.createSound("Sound/Lose.mp3");
        AudioTools.createSound("Sound/Buy.mp3");
        AudioTools.createSound("Sound/Btn.mp3");
        System.out.println("主游戏资源加载结束 isDrawLoading = false");
        // Clears the loading flag only after every image and sound above has been created.
        Data.isDrawLoading = false;
        Data.loadDelay = 0;
    }

    @Override
    public void logic() {
        GameGuide gg = GameGuide.getGameGuide();
        // While guide state 2 is unfinished, paint forces step 2 every frame. logic, including
        // count, and touch input stay frozen until that guide state changes.
        if (gg.guideState[2] == 0) {
            if (gg.getStep() == 2) {
                return;
            }
        }

        count++;
        // Wraps before int overflow.
        if (count > 999999999) {
            count = 0;
        }
        switch (blockState) {
            case STATE_GENERAL:
                break;
            case STATE_PAUSE:
                logicPause();
                break;
            case STATE_WIN:
                logicWin();
                break;
            case STATE_LOSE:
                logicLose();
                break;
            case STATE_HELP:
                logicHelp();
                break;
        }
    }

    @Override
    public void onKey(KeyEvent e) {
        System.out.println("menu暂停");
        if (Data.curState == 4 && !GameLogic.getInstance().isPause()) {
            System.out.println("menu暂停2");
            setState(STATE_PAUSE);
            GameLogic.getInstance().setPause(true);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        GameGuide gg = GameGuide.getGameGuide();
        if (gg.guideState[2] == 0) {
            if (gg.getStep() == 2) {
                return;
            }
        }

        int plot = gg.isPlot(curBigLevel, curSmallLevel);
        // An active plot for this level blocks touches.
        if (plot != -1) {
            return;
        }

        switch (blockState) {
            // Only normal play forwards touches to the role. Panel buttons are polled by tick()
            // inside logic instead.
            case STATE_GENERAL:
                GameLogic.getGameRole().onTouchEvent(event);
                break;
        }
    }

    @Override
    public void paint(GraphicsGL g) {
        // Draws the world first, the panel over it and the guide on top.
        m_gl.paint(g);
        switch (blockState) {
            case STATE_GENERAL:
                break;
            case STATE_PAUSE:
                paintPause(g);
                break;
            case STATE_WIN:
                paintWin(g);
                break;
            case STATE_LOSE:
                paintLose(g);
                break;
            case STATE_HELP:
                paintHelp(g);
                break;
        }

        GameGuide gg = GameGuide.getGameGuide();
        // Guide priority: step 2 until it is done, then an active plot, then step 3, then the
        // skill guide (step 4), then the choose-gun guide (step 9), and finally step 10 while
        // guideState[10] is 0.
        if (gg.guideState[2] == 0) {
            gg.setStep(2);
            gg.paint(g);
        } else {
            int plot = gg.isPlot(curBigLevel, curSmallLevel);
            if (plot != -1) {
                gg.paint(g);
            } else {
                if (gg.guideState[3] == 0) {
                    gg.setStep(3);
                    gg.paint(g);
                } else {
                    if (gg.isGuideSkill()) {
                        gg.setStep(4);
                        gg.paint(g);
                    } else {
                        if (gg.isGuideChooseGun()) {
                            gg.setStep(9);
                            gg.paint(g);
                        } else {
                            if (gg.getStep() == 10) {
                                if (gg.guideState[10] == 0) {
                                    gg.paint(g);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void paySuccess(boolean flag, int payIdx) {
        // Only pay index 6 is handled on success. A failed payment reopens the pause panel, whose
        // zoom restarts because setState resets blockScialIndex.
        if (flag) {
            switch (payIdx) {
                case 6:
                    setState(STATE_GENERAL);
                    m_bIsClearAll = true;
                    MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
                    break;
            }
        } else {
            setState(STATE_PAUSE);
        }
    }

    public void reStart() {
        // Resets the world, then returns to play, unpaused, with the frame counter at 0.
        m_gl.resetAll();
        setState(STATE_GENERAL);
        count = 0;
    }

    @Override
    public void releaseRes() {
        System.out.println("清除子弹敌人");

        int index;
        // bulletImg is sparse, so its slots are null-checked. hitImg, boomImg and the single
        // images are destroyed without checks, so each must have loaded.
        for (index = 0; index < bulletImg.length; index++) {
            if (bulletImg[index] != null) {
                bulletImg[index].destroy();
                bulletImg[index] = null;
            }
        }
        bulletImg = null;

        int i = 0;
        for (i = 0; i < hitImg.length; i++) {
            hitImg[i].destroy();
            hitImg[i] = null;
        }
        hitImg = null;


        for (i = 0; i < boomImg.length; i++) {
            boomImg[i].destroy();
            boomImg[i] = null;
        }
        boomImg = null;

        lasterBack0.destroy();
        lasterBack0 = null;
        lasterBack1.destroy();
        lasterBack1 = null;
        lasterBack2.destroy();
        lasterBack2 = null;
        lasterBack3.destroy();
        lasterBack3 = null;

        // Enemy rows are null-checked because loadRes fills only the types that appear in the
        // level.
        for (i = 0; i < enemyImg.length; i++) {
            for (int j = 0; j < enemyImg[i].length; j++) {
                if (enemyImg[i][j] != null) {
                    enemyImg[i][j].destroy();
                    enemyImg[i][j] = null;
                }
            }
            enemyImg[i] = null;
        }
        enemyImg = null;
        //boom
        for (i = 0; i < enemyBoomImg.length; i++) {
            enemyBoomImg[i].destroy();
            enemyBoomImg[i] = null;
        }
        enemyBoomImg = null;
        disappearImg.destroy();
        disappearImg = null;
        appearImg.destroy();
        appearImg = null;
        if (splitImg != null) {
            for (int k = 0; k < splitImg.length; k++) {
                splitImg[k].destroy();
                splitImg[k] = null;
            }
            splitImg = null;
        }
        pauseBlock.destroy();
        pauseBlock = null;
        continueGame.destroy();
        continueGame = null;
        playAgain.destroy();
        playAgain = null;
        musicClose.destroy();
        musicClose = null;
        musicOpen.destroy();
        musicOpen = null;
        goMainMenu.destroy();
        goMainMenu = null;
        mainMenuImg.destroy();
        mainMenuImg = null;
        exit.destroy();
        exit = null;

        help.destroy();
        help = null;
        exitHelp.destroy();
        exitHelp = null;

        button_continue.destroy();
        button_continue = null;
        button_again.destroy();
        button_again = null;
        button_music.destroy();
        button_music = null;
        button_goMainMenu.destroy();
        button_goMainMenu = null;
        button_MainMenu.destroy();
        button_MainMenu = null;
        button_exit.destroy();
        button_exit = null;


        lose.destroy();
        lose = null;
        loseString.destroy();
        loseString = null;
        rePlay.destroy();
        rePlay = null;
        chooseLevel.destroy();
        chooseLevel = null;
        reLife.destroy();
        reLife = null;

        button_rePlay.destroy();
        button_rePlay = null;
        button_chooseLevel.destroy();
        button_chooseLevel = null;
        button_reLife.destroy();
        button_reLife = null;

        win.destroy();
        win = null;
        hpBlock.destroy();
        hpBlock = null;
        rewardBlock.destroy();
        rewardBlock = null;
        rewardNum.destroy();
        rewardNum = null;
        count_3.destroy();
        count_3 = null;
        count_2.destroy();
        count_2 = null;
        count_1.destroy();
        count_1 = null;
        print.destroy();
        print = null;
        continueGame2.destroy();
        continueGame2 = null;
        chooseLevel1.destroy();
        chooseLevel1 = null;
        button_chooseLevel1.destroy();
        button_chooseLevel1 = null;


        // Frees the music and sounds that loadRes created.
        AudioTools.destroyMusic("Music/MainGame0.mp3");
        AudioTools.destroyMusic("Music/MainGame0.mp3");
        AudioTools.destroySound("Sound/Gun0.ogg");
        AudioTools.destroySound("Sound/Gun1.mp3");
        AudioTools.destroySound("Sound/Gun2.mp3");
        AudioTools.destroySound("Sound/Gun3.mp3");
        AudioTools.destroySound("Sound/HitNormal.mp3");
        AudioTools.destroySound("Sound/HitLaster.mp3");
        AudioTools.destroySound("Sound/HitRocket.mp3");
        AudioTools.destroySound("Sound/ChooseGun.mp3");
        AudioTools.destroySound("Sound/Die_Normal.mp3");
        AudioTools.destroySound("Sound/Die_Boom.mp3");
        AudioTools.destroySound("Sound/Skill_Bombsavagely.mp3");
        AudioTools.destroySound("Sound/Skill_Lightning.mp3");
        AudioTools.destroySound("Sound/Skill_Radar.mp3");
        AudioTools.destroySound("Sound/Skill_Shield.mp3");
        AudioTools.destroySound("Sound/Win.mp3");
        AudioTools.destroySound("Sound/Lose.mp3");
        AudioTools.destroySound("Sound/Buy.mp3");
        AudioTools.destroySound("Sound/Btn.mp3");

        // Cleared last, so getInstance returns null once resources are gone.
        MAIN_GAME = null;
    }

    public void setState(int state) {
        blockState = state;
        // Every state change clears input before the state-specific setup.
        Util.resetKey();
        switch (blockState) {
            case STATE_GENERAL:
                GameLogic.getInstance().setPause(false);
                Data.curState = 4;
                break;
            case STATE_PAUSE:
                // Pause restarts the panel zoom and freezes GameLogic.
                blockScialIndex = 0;
                GameLogic.getInstance().setPause(true);
                Data.curState = 4;
                break;
            case STATE_WIN:
                blockScialIndex = 0;
                countScialIndex = 0;
                countScial = 0;
                curPercent = 0;

                GameRole gr = GameLogic.getGameRole();
                // maxPercent is an integer percent and the count-up step is one ninth of it. For
                // example, 45 HP of 60 gives 75 with a step of about 8.33. maxReward reads
                // rewardGold, so getLevelScore must already have run.
                maxPercent = gr.getCurHp() * 100 / gr.getMaxHp();
                everyAddPercent = maxPercent / 9;

                curReward = 0;
                maxReward = rewardGold;
                everyAddReward = maxReward / 9;

                // Skills are checked with checkSkillOver before the world is paused, and
                // Data.curState becomes 5.
                GameLogic.getGameSkill().checkSkillOver();
                GameLogic.getInstance().setPause(true);
                Data.curState = 5;
                break;
            case STATE_LOSE:
                blockScialIndex = 0;

                // A loss saves at once, plays the lose sound, runs checkCaromReward and
                // checkSkillOver, then pauses GameLogic and sets Data.curState to 6.
                Data.saveData();
                AudioTools.playSound("Sound/Lose.mp3", 0);
                GameLogic.getGameUi().checkCaromReward();
                GameLogic.getGameSkill().checkSkillOver();
                GameLogic.getInstance().setPause(true);
                Data.curState = 6;
                break;
        }
    }

    @Override
    public void showNotify() {

        // Restarts the looping level music when the screen is shown again.
        if (Data.musicIndex == 0) {
            AudioTools.playMusic("Music/MainGame0.mp3", true);
        } else {
            AudioTools.playMusic("Music/MainGame0.mp3", true);
        }
    }
}
