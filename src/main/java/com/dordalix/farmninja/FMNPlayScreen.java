/*
 * Runs the play screen of a fruit-slicing game on a MIDP GameCanvas. A Runnable loop launches
 * batches of fruit sprites, moves them and drives the timers. Digit keys 1–9 and pointer drags
 * choose fruits to split. Each cut goes through keyCut, which splits full fruits and adds splash
 * effects, then calls makeCut and score to update the combo, praise and slow-motion counters that
 * run and paint read as shared fields. run sleeps 30 ms per tick and skips ticks while paint has
 * the drawing flag set. It stops once endGame sets endgame; after that, paint draws the game-over
 * screen and input chooses between playing again and the main menu.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Implements Runnable for the tick loop in run, and PlayerListener so playerUpdate can end the
 * game when the poison-spill sound finishes; all state sits in package-visible fields shared by
 * run, paint and the input handlers.
 */
class FMNPlayScreen extends GameCanvas implements Runnable, PlayerListener {

    FarmNinjaMidlet app;
    Image img_background;
    Image img_lifewhole, img_lifeempty;
    /**
     * Three life slots; paint draws the first 3 - gamelives of them as empty, so these slots are
     * only ever set to the whole image, in the constructor.
     */
    Image[] img_lives = new Image[3];
    int width, height;
    Font largeFont, mediumFont, smallFont;
    String txtScoreIndicator = "SCORE: ", txtHighScore = "HighScore:";
    Image[] img_animfruit;
    Image imgshadow;
    Vector fruitList = new Vector();
    /**
     * Digit order that rotateArray shifts left by one whenever makeFruit runs with an empty fruit
     * list.
     */
    int[] fruit_nums = {1, 4, 7, 2, 5, 8, 3, 6, 9};
    Image[] img_bgsplash, img_dotssplash;
    Image collideImage;
    int porigx, porigy;
    /**
     * Indexes into game_sounds, passed to playSound.
     */
    int SWORD_CUT = 0, FRUIT_SMASH = 1, POISON_SPILL = 2, BUZZER_SOUND = 3;
    /**
     * drorigx/drorigy record where a press began and drendx/drendy the first drag point;
     * pointerReleased zeroes all four.
     */
    int drorigx, drorigy, drendx, drendy, cutdx, cutdy;//stores movement points during drag
    boolean cutting = false;
    boolean dragging = false;
    Vector bg_splashEffects = new Vector();
    Vector sp_splashEffects = new Vector();
    /**
     * Five null slots by default; the constructor swaps in the shared asset players only when
     * sound is on, and playSound skips null slots.
     */
    Player[] game_sounds = new Player[5];
    boolean touchscreen = false;
    //lines for touch screen
    RectI[] riFruits;
    /**
     * Trail of the current drag, one point per pointerDragged call; paint joins consecutive
     * points, so a single point draws nothing.
     */
    PointI[] cutPoints;
    /**
     * drcutcount ages the current drag: pointerDragged seeds it at 50, run adds 50 per tick and
     * cuts the collected fruits once it reaches 300.
     */
    int drcutcount = 0, drlinecount = 0;
    /**
     * Fruits crossed by the current drag, held without duplicates and cut together on release or
     * when the drag timer runs out.
     */
    Vector vctCutFruits = new Vector();
    int numfruits = 1;
    /**
     * cutcount counts non-mushroom cuts waiting for score; combotimecount drives how long the
     * combo text shows and combocount is the size of the combo being shown.
     */
    int score = 0, cutcount = 0, combotimecount = 0, combocount;
    int gamelives = 3;
    //Praise values
    int PRAISE_POINTS = 1, PRAISE_IN_A_ROW = 2, PRAISE_NICE = 3, PRAISE_WOW = 4,
            PRAISE_SLICER = 5, PRAISE_AWESOME = 6, PRAISE_GOD = 7, PRAISE_FN = 8;
    /**
     * praisecount is the current streak of cut fruits, reset when a fruit is lost or the game
     * ends; praisetimecount drives how long the praise text shows.
     */
    int praisecount = 0, praisetimecount = 0;
    int praise_index = 0;
    //Slow motion
    int slowmocount = 0, slowmotimecount = 0;
    String txtSlowMoText = "SLOW MOTION !";
    String txtComboPoints = "COMBO POINTS";
    String[] txt_gametexts = {"COMBO", "POINTS", "IN A ROW !!", "NICE !", "WOW !", "SLICER !", "AWESOME !", "GOD !", "FARM NINJA !"};
    //Fruit parameters
    int time_fruitinterval = 3000;
    /**
     * run adds 50 per tick and spawns a batch once this reaches time_fruitinterval; starting at
     * 3200 makes the first tick spawn at once, and later batches come every 60 ticks.
     */
    int time_fruitintervalcum = 3200;
    /**
     * makeFruit picks launch speeds from minveloc up to but not including maxveloc; maxveloc stays
     * 0 until sizeChanged sets it from the screen height.
     */
    int minveloc = 40;
    int maxveloc = 0;
    /**
     * Launch angle bounds in degrees; makeFruit draws uniformly between them before converting to
     * radians.
     */
    double anglemin = 67d, anglemax = 87d;
    /**
     * run sets this to 0.16 while slow motion runs and to 0.32 when it ends.
     */
    double fruit_fly_interval = 0.3d;
    /**
     * endgame stops the run loop and switches paint and the input handlers to the game-over
     * screen; pausegame makes run skip ticks.
     */
    boolean endgame = false;
    boolean pausegame =false;
/**
 * Set by paint while it draws; run skips a tick while it is true, so fruits are not moved in the
 * middle of a frame.
 */
boolean drawing=false;
    //EndMenu...
    int endgameoption = 0;
    String txtPlayAgain = "PLAY AGAIN";
    String txtGotoMenu = "MAIN MENU";
    String txtGameOver = "GAME OVER";
    /**
     * Created anew by each makeFruit call before getRandomInt draws from it, so it is null until
     * the first batch.
     */
    Random globalRandom;

    /**
     * Builds the fonts, replaces the default texts with localized ones from the app's text table,
     * and takes images and sounds from the shared assets. A failure is reported through
     * app.showMessage, and whatever was not yet assigned keeps its default.
     */
    FMNPlayScreen(FarmNinjaMidlet fnm) {
        // Passing false keeps key events flowing to keyPressed instead of suppressing game keys.
        super(false);
        super.setFullScreenMode(true);
       
        app = fnm;

        largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        System.gc();

        try {
            String[] gameTexts = app.gameText.getGameText(app.getLanguage());
            txtScoreIndicator = gameTexts[9];
            txtHighScore = gameTexts[10];
            txtPlayAgain = gameTexts[13];
            txtGotoMenu = gameTexts[12];
            txtGameOver = gameTexts[11];

            txtSlowMoText = gameTexts[0];
            txtComboPoints = gameTexts[14];

            // Slots 0–2 hold the combo, points and in-a-row labels, and slots 3–8 line up with
            // PRAISE_NICE through PRAISE_FN so paint can index them directly by praise_index.
            txt_gametexts[0] = gameTexts[14];
            txt_gametexts[1] = gameTexts[8];
            txt_gametexts[2] = gameTexts[7];

            txt_gametexts[3] = gameTexts[1];
            txt_gametexts[4] = gameTexts[2];
            txt_gametexts[5] = gameTexts[3];
            txt_gametexts[6] = gameTexts[4];
            txt_gametexts[7] = gameTexts[5];
            txt_gametexts[8] = gameTexts[6];

            img_animfruit = app.gameAssets.img_animfruit;
            img_background = app.imggeneralbg;
            img_lifewhole = app.gameAssets.imgLives[0];
            img_lifeempty = app.gameAssets.imgLives[1];

            // All lives start whole; paint decides which slots are empty from gamelives.
            img_lives[0] = img_lifewhole;
            img_lives[1] = img_lifewhole;
            img_lives[2] = img_lifewhole;

            img_bgsplash = app.gameAssets.img_bgsplash;
            img_dotssplash = app.gameAssets.img_dotssplash;
            imgshadow = app.gameAssets.img_shadow;

            // Without sound the array keeps its null slots, which playSound treats as silence.
            if (app.soundon == true) {

                game_sounds = app.gameAssets.game_sounds;

            }

        } catch (Exception ex) {
            app.showMessage("Error at FMNPlayScreen.init() " + ex);
        } catch (OutOfMemoryError omex) {
            app.showMessage("Out of memory Error at FMNPlayScreen.init() " + omex);
        }

    }

    /**
     * Stores the canvas size, picks the top launch speed by height and scales the background to
     * the screen. Later tests overwrite earlier ones, so the smallest matching tier wins: height
     * 480 passes the 800 and 640 tests and ends at 74, while height 240 ends at 44.
     */
    @Override
    public void sizeChanged(int w, int h) {
        width = w;
        height = h;
        if (height > 800) {
            maxveloc = 101;
        }
        if (height <= 800) {
            maxveloc = 83;
        }
        if (height <= 640) {
            maxveloc = 74;
        }
        if (height <= 400) {
            maxveloc = 58;
        }

        if (height <= 320) {
            maxveloc = 50;
        }
        if (height <= 240) {
            maxveloc = 44;
        }

        img_background = MobileUtils.resizeImage(img_background, width, height);
    }

    /**
     * On the game-over screen, codes -6 and -7 act at once on play again and main menu, left and
     * right move the highlight, and fire runs the highlighted option. During play, digits 1–9 cut
     * the fruits showing that digit, and other keys do nothing.
     */
    @Override
    public void keyPressed(int keyCode) {
        if (endgame == true) {
            if (keyCode == -6) {
                endgameoption = 0;  //Play again

                doEndgameOption();
                return;
            }
            if (keyCode == -7) {
                endgameoption = 1;  //Goto Main Menu

                app.gotoMainMenu();
                return;
            }
            // Game actions are used for navigation so the mapping follows the device's own
            // direction and fire keys.
            int gameaction = this.getGameAction(keyCode);
            //Capture option
            if (gameaction == this.LEFT && endgameoption == 1) {
                endgameoption = 0;
                this.repaint();
                return;
            }
            if (gameaction == this.RIGHT && endgameoption == 0) {
                endgameoption = 1;
                this.repaint();
                return;
            }
            //Capture Key Press
            if (gameaction == this.FIRE) {
                doEndgameOption();
                this.repaint();
                return;
            }
            this.repaint();
            return;
        }
        if (keyCode == Canvas.KEY_NUM1) {
            keyCut(1, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM2) {
            keyCut(2, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM3) {
            keyCut(3, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM4) {
            keyCut(4, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM5) {
            keyCut(5, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM6) {
            keyCut(6, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM7) {
            keyCut(7, null);
            return;
        }
        if (keyCode == Canvas.KEY_NUM8) {
            keyCut(8, null);

            return;
        }
        if (keyCode == Canvas.KEY_NUM9) {
            keyCut(9, null);

            return;
        }
    }

    /**
     * Sets makeFruit's batch size from the score, testing the highest threshold first: score 150
     * gives 4 and score 600 gives 6. At 10 or below, numfruits keeps its value, which is 1 at
     * start.
     */
    void getNumFruits() {

        if (score > 500) {
            numfruits = 6;
            return;
        }

        if (score > 200) {
            numfruits = 5;
            return;
        }
        if (score > 100) {
            numfruits = 4;
            return;
        }
        if (score > 20) {
            numfruits = 3;
            return;
        }
        if (score > 10) {
            numfruits = 2;
            return;
        }

    }

    /**
     * A null array means the key path: it plays the sword sound, gathers the fruits whose number
     * equals fruitnum and calls itself with them. With an array (the drag code passes fruitnum 0),
     * it splits each full fruit into two halves that join fruitList and move once, adds splashes,
     * removes the original and finally scores. The loop stops at the first null element and skips
     * fruits that are not full.
     */
    void keyCut(int fruitnum, FMNFruitImage[] fruitimage) {
        if (fruitimage == null) {
            this.playSound(SWORD_CUT);
            cutting = true;
            Vector toCut = new Vector();
            for (int i = 0; i < fruitList.size(); i++) {
                FMNFruitImage cfi = (FMNFruitImage) fruitList.elementAt(i);
                int cfirn = cfi.getRandNum();
                if (cfirn == fruitnum) {
                    toCut.addElement(cfi);
                }
            }
            // The gathered fruits are copied into an array so the loop below can remove them from
            // fruitList without disturbing its own iteration.
            fruitimage = new FMNFruitImage[toCut.size()];
            toCut.copyInto(fruitimage);
            keyCut(fruitnum, fruitimage);
            return;

        }

        try {
            for (int i = 0; i < fruitimage.length; i++) {

                if (fruitimage[i] == null) {
                    break;
                }
                if (fruitimage[i].isfull() == true) {

                    FMNFruitImage cfi = fruitimage[i];
                    FMNFruitImage[] splits = cfi.splitFruit();
                    // Halves are added only when splitFruit returns a pair; the splashes and the
                    // removal below happen either way.
                    if (splits != null) {
                        fruitList.addElement(splits[0]);
                        fruitList.addElement(splits[1]);
                        splits[0].doMove();
                        splits[1].doMove();
                        makeCut(cfi, splits[0], splits[1]);
                    }
                    BGSplashEffects splashere = new BGSplashEffects(img_bgsplash[cfi.imgnum], img_bgsplash[cfi.imgnum].getWidth(), img_bgsplash[cfi.imgnum].getHeight(), app, height, bg_splashEffects);
                    splashere.setPosition(fruitimage[i].getX(), fruitimage[i].getY());
                    bg_splashEffects.addElement(splashere);

                    // The dot splash starts 10 pixels above the fruit and falls with the fruit's
                    // gravity.
                    SPSplashEffects splashdots = new SPSplashEffects(img_dotssplash[cfi.imgnum], img_dotssplash[cfi.imgnum].getWidth(), img_dotssplash[cfi.imgnum].getHeight(), this, sp_splashEffects);
                    sp_splashEffects.addElement(splashdots);
                    splashdots.setPosition(cfi.getX(), cfi.getY() - 10);
                    splashdots.setGravity(cfi.gravity);

                    fruitList.removeElement(cfi);
                    playSound(FRUIT_SMASH);
                }
            }//end for


            // score runs once per call, after the whole array is processed, so a drag through
            // three fruits counts as one combo of 3.
            score();
            cutting = false;
            this.repaint();
            return;


        } catch (Exception ex) {
            System.out.println("Error at KEYCUT_DRAG.split() " + ex);
            // Clears cutting on failure so the flag does not stay set; score is skipped in this
            // case.
            cutting = false;
        }
    }

    /**
     * Adds the pending cutcount to the score. For two or more cuts at once it adds the count a
     * second time as a combo bonus, starts the combo text and feeds the slow-motion meter;
     * cutcount 3 adds 6 and shows +3. A single cut adds 1 but leaves cutcount at 1, which paint
     * hands to a cut half as a +1 label and then clears. The meter reaching 30 starts slow motion
     * at 50, and a combo during slow motion resets the meter.
     */
    void score() {
        // Once the game has ended, cuts no longer change the score.
        if (endgame == true) {
            return;
        }
        score += cutcount;
        if (cutcount >= 2) {
            combotimecount = 50;
            score += cutcount;
            combocount = cutcount;

            if (slowmotimecount == 0) {
                slowmocount += cutcount;
            } else {
                slowmocount = 0;
            }

            if (slowmocount >= 30) {
                slowmotimecount = 50;
            }

            cutcount = 0;
        }

    }

    /**
     * Ends the game at once. With sound on it also registers for the poison-spill player's events
     * and plays that sound, so playerUpdate calls endGame a second time when the sound ends.
     */
    void cutMushroom() {
        try {
            if (app.soundon == true) {
                endGame();
                game_sounds[this.POISON_SPILL].addPlayerListener(this);
                playSound(this.POISON_SPILL);
            } else {
                endGame();
            }
        } catch (Exception ex) {
            System.out.println(game_sounds[this.POISON_SPILL] + "Error at FMNPlayScreen.cutMushroom()" + ex);
        }
    }

    /**
     * A missed fruit breaks the praise streak, clears the combo text, costs a life and is removed
     * from fruitList.
     */
    void loseFruit(FMNFruitImage lostfruit) {
        praisecount = 0;
        combotimecount = 0;
        playSound(BUZZER_SOUND);
        reduceLives();
        fruitList.removeElement(lostfruit);
    }

    /**
     * At zero or fewer lives the game ends; paint then draws all three slots empty.
     */
    void reduceLives() {
        gamelives--;
        if (gamelives <= 0) {
            endGame();
        }
    }

    /**
     * Inclusive bounding-box test used by the drag code; fruits that are not full never match. A
     * full fruit at (100,50) sized 40x40 matches points with x from 100 to 140 and y from 50 to
     * 90.
     */
    boolean intersects(FMNFruitImage fruitimage, int x, int y) {
        if (fruitimage.full == false) {
            return false;
        }
        int y1 = fruitimage.getY();
        int x1 = fruitimage.getX();
        int y2 = fruitimage.getY() + fruitimage.height;
        int x2 = fruitimage.getX() + fruitimage.width;
        if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {
            return true;
        }
        return false;
    }

    /**
     * Stores on fritop a slash line for paint, running from 5 pixels inside the left edge at the
     * bottom of fribot to 5 pixels inside the right edge of fribot at the top of fritop. Cuts of
     * anything but the mushroom count toward the combo and the praise streak; reaching 10, 25, 50,
     * 100, 200 or 500 in a row adds 10 points and shows the matching praise.
     */
    void makeCut(FMNFruitImage original, FMNFruitImage fritop, FMNFruitImage fribot) {

        fritop.drorigx = fritop.getX() + 5;
        fritop.drendx = fribot.getX() + fribot.getWidth() - 5;
        fritop.drendy = fritop.getY() + 5;
        fritop.drorigy = fribot.getY() + fribot.getHeight() - 5;

        // paint compares the sizes of cutdx and cutdy to decide which way to thicken the key-path
        // line.
        fritop.cutdx = fritop.drendx - fritop.drorigx;
        fritop.cutdy = fritop.drendy - fritop.drorigy;

        if (original.isMushroom() == false) {
            cutcount++;
            praisecount++;
            // Exact equality makes each milestone fire once per streak; the streak restarts in
            // loseFruit and endGame.
            if (praisecount == 10) {
                score += 10;
                praisetimecount = 50;
                praise_index = PRAISE_NICE;
            }

            if (praisecount == 25) {
                score += 10;
                praisetimecount = 50;
                praise_index = PRAISE_WOW;
            }

            if (praisecount == 50) {
                score += 10;
                praisetimecount = 50;
                praise_index = PRAISE_SLICER;
            }

            if (praisecount == 100) {
                score += 10;
                praisetimecount = 50;
                praise_index = PRAISE_AWESOME;
            }

            if (praisecount == 200) {
                score += 10;
                praisetimecount = 50;
                praise_index = PRAISE_GOD;
            }

            if (praisecount == 500) {
                score += 10;
                praisetimecount = 50;
                praise_index = PRAISE_FN;
            }
        }

    }

    /**
     * Returns the streak length behind a praise index, so PRAISE_WOW gives 25; indexes other than
     * 3–8 give 0. paint prints this number before the points label.
     */
    int getPraiseCount(int prindex) {
        int prct = 0;
        if (prindex == PRAISE_NICE) {
            prct = 10;
        }
        if (prindex == PRAISE_WOW) {
            prct = 25;
        }
        if (prindex == PRAISE_SLICER) {
            prct = 50;
        }
        if (prindex == PRAISE_AWESOME) {
            prct = 100;
        }
        if (prindex == PRAISE_GOD) {
            prct = 200;
        }
        if (prindex == PRAISE_FN) {
            prct = 500;
        }
        return prct;

    }

    /**
     * Any press switches cut lines to the touch drawing style for the rest of this screen. On the
     * game-over screen only the bottom strip, one control-font line plus 5 pixels tall, reacts:
     * its left third picks play again, its right third the main menu, and the middle third does
     * nothing. During play it records where the press began.
     */
    public void pointerPressed(int x, int y) {
        if (touchscreen == false) {
            touchscreen = true;
        }
        if (endgame == true) {
            try {
                if (y > this.height - (app.gameAssets.controlFont.getHeight() + 5)) {
                    if (x < this.width / 3) {
                        endgameoption = 0;  //Play again

                        // Repaints at once and waits 300 ms so the chosen option shows highlighted
                        // before the screen changes.
                        this.repaint();
                        this.serviceRepaints();
                        Thread.sleep(300);
                        doEndgameOption();
                        return;
                    }
                    if (x >= this.width * 2 / 3) {
                        endgameoption = 1;  //Goto Main Menu

                        this.repaint();
                        this.serviceRepaints();
                        Thread.sleep(300);
                        doEndgameOption();
                        return;
                    }
                }
            } catch (Exception ex) {
                System.out.println("Error at PointerPressed():endGame " + ex);
            }
            return;

        } //end if endgame==true
        drorigx = x;
        drorigy = y;

    }

    /**
     * Cuts all fruits the drag crossed in a single keyCut call, then clears the drag state. The
     * trail is left as one point at the release position, which paint draws as nothing.
     */
    public void pointerReleased(int x, int y) {

        drorigx = 0;
        drendx = 0;
        drorigy = 0;
        drendy = 0;
        dragging = false;

        this.repaint();
        //cut
        FMNFruitImage[] fruitImages = new FMNFruitImage[vctCutFruits.size()];
        vctCutFruits.copyInto(fruitImages);
        if (fruitImages.length >= 1) {
            this.keyCut(0, fruitImages);
        }

        drcutcount = 0;
        cutPoints = new PointI[1];
        PointI thisPoint = new PointI();
        thisPoint.xp = x;
        thisPoint.yp = y;
        cutPoints[0] = thisPoint;
        vctCutFruits = new Vector();
        cutting = false;
        this.repaint();
    }

    /**
     * The first drag event after a release or a timeout starts a new trail and the drag timer.
     * Later events collect each full fruit under the pointer once and append the point to the
     * trail. The trail array grows by one per event through copying, and run clears it when the
     * timer expires, which keeps it short.
     */
    public void pointerDragged(int x, int y) {
        try {
            if (dragging == true) {
                //Check which fruit images are intersecting points
                if (drcutcount < 50) {
                    drcutcount = 50;
                }
                for (int i = 0; i < fruitList.size(); i++) {

                    FMNFruitImage cfi = (FMNFruitImage) fruitList.elementAt(i);
                    if (intersects(cfi, x, y)) {
                        if (!vctCutFruits.contains(cfi)) {
                            vctCutFruits.addElement(cfi);
                        }
                    }//end if intersects
                }//end for {
                PointI thisPoint = new PointI();
                thisPoint.xp = x;
                thisPoint.yp = y;

                // Restarts the trail from this point if it was cleared while a drag was still
                // marked active.
                if (cutPoints == null) {
                    cutPoints = new PointI[1];
                    cutPoints[0] = thisPoint;
                }
                // Copies into an array one longer; a trail of n points costs n copies per event.
                PointI[] oldCutPoints = new PointI[cutPoints.length];
                for (int i = 0; i < oldCutPoints.length; i++) {
                    oldCutPoints[i] = cutPoints[i];
                }
                cutPoints = new PointI[1 + cutPoints.length];
                for (int i = 0; i < oldCutPoints.length; i++) {
                    cutPoints[i] = oldCutPoints[i];
                }
                cutPoints[cutPoints.length - 1] = thisPoint;
            } else {
                // drendx/drendy keep only the first drag point; later points go into cutPoints
                // alone.
                drendx = x;
                drendy = y;
                dragging = true;
                cutPoints = new PointI[1];
                PointI thisPoint = new PointI();
                thisPoint.xp = x;
                thisPoint.yp = y;
                cutPoints[0] = thisPoint;

                if (drcutcount == 0) {
                    drcutcount = 50;
                }
                this.repaint();
            }
            this.repaint();
        } catch (Exception ex) {
            System.out.println("Error at FMNPlaySCreen.pointerDragged() " + ex + "  " + fruitList.size() + " CP " + cutPoints + " DRCC " + drcutcount);

        }
    }

    /**
     * Draws one frame. It shows either the game-over screen (final score, high score, lives and
     * the two options, with the selected one in ctrl_hl_color) or the play field. The play field
     * is drawn back to front: background, background splashes, fruits with shadows and labels, cut
     * lines, the current drag trail, combo and praise texts, splash dots, then score, lives and
     * the slow-motion banner. Splash effects advance their animation here, once per frame, not in
     * run.
     */
    @Override
    public void paint(Graphics g) {
        // The first paint has no size yet: sizeChanged also sets maxveloc and scales the
        // background, and this frame is left undrawn.
        if (width == 0) {
            sizeChanged(this.getWidth(), this.getHeight());
            return;
        }
// Tells run to skip ticks until the frame is done; the catch below lets control reach the reset at
// the end.
drawing=true;
        try {
            if (endgame == true) {
                int endy = (height - largeFont.getHeight()) / 2;
                int endx = width / 2;
                g.drawImage(img_background, 0, 0, Graphics.LEFT | Graphics.TOP);

                g.setColor(0xFFFFFF);
                g.setFont(largeFont);
                g.drawString(txtGameOver, endx, endy, Graphics.TOP | Graphics.HCENTER);

                g.setColor(0xFFFFFF);
                g.setFont(mediumFont);
                endy += 5 + largeFont.getHeight();
                endx = (width - mediumFont.stringWidth(txtScoreIndicator + " " + score + " ")) / 2;

                g.drawString(txtScoreIndicator + " " + score + " ", endx, endy, Graphics.LEFT | Graphics.TOP);

                g.setColor(0xFF8000);
                g.setFont(smallFont);
                endx = (width - smallFont.stringWidth(txtHighScore + "  " + app.highscore + " ")) / 2;
                endy += 3 + mediumFont.getHeight();
                g.drawString(txtHighScore + "  " + app.highscore + " ", endx, endy, Graphics.LEFT | Graphics.TOP);
                g.setColor(0);
                g.setFont(largeFont);
                g.drawString(txtScoreIndicator + " " + score, 3, 5, Graphics.LEFT | Graphics.TOP);

                g.setColor(0);
                g.setFont(mediumFont);
                g.drawString(txtHighScore + " " + app.highscore, 3, largeFont.getHeight() + 8, Graphics.LEFT | Graphics.TOP);

                //lives
                g.setColor(0xFFFFFF);
                // Lives are right-aligned as three icons, each followed by 5 pixels. The first 3 -
                // gamelives slots are drawn empty, so with 1 life left slots 0 and 1 are empty and
                // slot 2 is whole.
                int origin = width - (img_lifewhole.getWidth() * img_lives.length + 5 * img_lives.length);
                for (int i = 0; i < img_lives.length; i++) {
                    if (i < 3 - gamelives) {
                        g.drawImage(img_lifeempty, origin + i * img_lifeempty.getWidth() + (i * 5), 5, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(img_lives[i], origin + i * img_lifewhole.getWidth() + (i * 5), 5, Graphics.LEFT | Graphics.TOP);
                    }
                }

                //Controls
                g.setColor(0xFFFFFF);
                g.setFont(app.gameAssets.controlFont);
                if (endgameoption == 0) {
                    g.setColor(app.gameAssets.ctrl_hl_color);
                    g.drawString(txtPlayAgain, 5, this.height - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.setColor(app.gameAssets.ctrl_normal_color);
                    g.drawString(txtGotoMenu, this.width - 5, this.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }
                if (endgameoption == 1) {
                    g.setColor(app.gameAssets.ctrl_normal_color);
                    g.drawString(txtPlayAgain, 5, this.height - 5, Graphics.LEFT | Graphics.BOTTOM);
                    g.setColor(app.gameAssets.ctrl_hl_color);
                    g.drawString(txtGotoMenu, this.width - 5, this.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
                }


                return;
            }
            g.drawImage(img_background, 0, 0, g.LEFT | g.TOP);

            g.setColor(0xFFFFFF);
            g.setFont(app.gameAssets.controlFont);
            for (int i = 0; i < bg_splashEffects.size(); i++) {
                BGSplashEffects splashere = (BGSplashEffects) bg_splashEffects.elementAt(i);
                splashere.ticktock();
                splashere.paint(g);
            }
            g.setColor(0xFFFFFF);
            int i = 0;

            try {
                for (i = 0; i < fruitList.size(); i++) {

                    FMNFruitImage cfi = (FMNFruitImage) fruitList.elementAt(i);
                    g.setColor(0xFFFFFF);
                    // Each fruit gets the shared shadow image, offset 2 pixels right and 3 down.
                    g.drawImage(imgshadow, cfi.getX() + 2, cfi.getY() + 3, Graphics.LEFT | Graphics.TOP);
                    cfi.paint(g);
                    // Full fruits show the digit that keyCut matches against, anchored by its
                    // bottom-right corner at the fruit's output point.
                    if (cfi.isfull() == true) {
                        g.drawString(cfi.getRandNum() + "", cfi.getOutX(), cfi.getOutY(), Graphics.RIGHT | Graphics.BOTTOM);
                    } else if (cfi.hasline == true && cfi.isupper == true) {
                        //Draw line
                        if (cutcount == 1) {
                            cfi.cutcount = 1;
                            cutcount = 0;
                        }
                        if (touchscreen == false) {

                            // Key-path line: five parallel lines shifted along x for a mostly
                            // vertical slash and along y otherwise, giving a stroke 5 pixels
                            // thick.
                            if (Math.abs(cfi.cutdy) >= Math.abs(cfi.cutdx)) {
                                for (int j = 0; j < 5; j++) {
                                    g.drawLine(cfi.drorigx + j, cfi.drorigy, cfi.drendx + j, cfi.drendy);
                                }
                            } else {

                                for (int j = 0; j < 5; j++) {
                                    g.drawLine(cfi.drorigx, cfi.drorigy + j, cfi.drendx, cfi.drendy + j);
                                }
                            }

                        } else {
                            //Thick lines
                            //TOUCH SCREEN
                            g.setColor(0xAAC0FFC0);
                            // Touch-path line: the half's own trail points are joined segment by
                            // segment, and each segment is drawn four times, shifted diagonally by
                            // 0 to 3 pixels. setColor ignores the top byte, so only the low 24
                            // bits of the colour above apply.
                            if (cfi.cutPoints != null) {
                                for (int k = 0; k < cfi.cutPoints.length; k++) {
                                    if (k > 0) {
                                        for (int j = 0; j < 4; j++) {

                                            g.drawLine(cfi.cutPoints[k - 1].xp + j, cfi.cutPoints[k - 1].yp + j, cfi.cutPoints[k].xp + j, cfi.cutPoints[k].yp + j);
                                        }
                                    }
                                }
                            }
                        }//end touchscreen true
                        //plusone points
                        g.setColor(0xFF8000);
                        if (cfi.cutcount == 1) {
                            int xpos = cfi.drorigx;

                            g.drawString("+1", xpos, cfi.drorigy, Graphics.LEFT | Graphics.TOP);

                        }

                    }//end if hasline==true ....
                } //end for i
            } catch (Exception frex) {
                System.out.println("Error at drawFruits " + frex);

            }
            //Cut lines
            g.setColor(0xAAC0FFC0);
            // The current drag trail is drawn the same way; it is null after run's timeout and a
            // single point after release, and both draw nothing.
            if (cutPoints != null) {
                for (int i1 = 0; i1 < cutPoints.length; i1++) {
                    if (i1 > 0) {
                        for (int j = 0; j < 4; j++) {

                            g.drawLine(cutPoints[i1 - 1].xp + j, cutPoints[i1 - 1].yp + j, cutPoints[i1].xp + j, cutPoints[i1].yp + j);
                        }
                    }
                }
            }

            //combo
            if (combotimecount < 24 * 50 && combotimecount > 0) {
                // The combo text shows while combotimecount climbs from 50 toward 1200, which at
                // 50 per tick is 23 ticks, centred 15 pixels above the middle.
                g.setColor(app.gameAssets.prompt_color);
                g.setFont(app.gameAssets.controlFont);
                int imgwid = app.gameAssets.controlFont.stringWidth("+" + combocount + " " + txtComboPoints);

                int xpos = (width - imgwid) / 2;
                int nypos = (height - app.gameAssets.controlFont.getHeight()) / 2 - 15;
                g.drawString("+" + combocount + " " + txtComboPoints, xpos, nypos, Graphics.LEFT | Graphics.TOP);
            }
            //praise
            if (praisetimecount < 36 * 50 && praisetimecount > 0) {
                // Praise shows for 35 ticks (praisetimecount from 50 to 1750). The praise word is
                // centred 15 pixels below the middle, with the streak count and the points label
                // on the next line and the in-a-row label below that.
                g.setColor(0x8000FF);
                g.setFont(largeFont);
                int imgwid = largeFont.stringWidth(txt_gametexts[praise_index]);

                int xpos = (width - imgwid) / 2;
                int oypos = 15 + (height - largeFont.getHeight()) / 2;
                g.drawString(txt_gametexts[praise_index], xpos, oypos, Graphics.LEFT | Graphics.TOP);

                g.setColor(app.gameAssets.prompt_color);
                g.setFont(app.gameAssets.controlFont);

                int hypos = oypos + 5 + largeFont.getHeight();
                xpos = (width - app.gameAssets.controlFont.stringWidth(getPraiseCount(praise_index) + " " + txt_gametexts[this.PRAISE_POINTS])) / 2;
                g.drawString(getPraiseCount(praise_index) + " " + txt_gametexts[this.PRAISE_POINTS], xpos, hypos, Graphics.LEFT | Graphics.TOP);
                xpos = (width - app.gameAssets.controlFont.stringWidth(txt_gametexts[this.PRAISE_IN_A_ROW])) / 2;
                hypos += (5 + app.gameAssets.controlFont.getHeight());
                //in a row
                g.drawString(txt_gametexts[this.PRAISE_IN_A_ROW], xpos, hypos, Graphics.LEFT | Graphics.TOP);

            }

            //Splash dots

            for (int i1 = 0; i1 < sp_splashEffects.size(); i1++) {

                // Dots are moved, aged and painted here, so their speed follows the repaint rate.
                SPSplashEffects splashere = (SPSplashEffects) sp_splashEffects.elementAt(i1);
                splashere.doMove();
                splashere.ticktock();
                splashere.paint(g);
            }

            //Scores
            g.setColor(0);

            g.setFont(largeFont);
            g.drawString(txtScoreIndicator + "  " + score, 3, 5, Graphics.LEFT | Graphics.TOP);

            g.setColor(0);
            g.setFont(mediumFont);
            g.drawString(txtHighScore + "  " + app.highscore, 3, largeFont.getHeight() + 8, Graphics.LEFT | Graphics.TOP);
            int origin = width - (img_lifewhole.getWidth() * img_lives.length + 5 * img_lives.length);
            for (int i1 = 0; i1 < img_lives.length; i1++) {
                if (i1 < 3 - gamelives) {
                    g.drawImage(img_lifeempty, origin + i1 * img_lifeempty.getWidth() + (i1 * 5), 5, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(img_lives[i1], origin + i1 * img_lifewhole.getWidth() + (i1 * 5), 5, Graphics.LEFT | Graphics.TOP);
                }
            } //end for i1 


            // The banner shows while slow motion runs; the starting value 50 is excluded, so it
            // appears from the first run tick after score starts slow motion.
            if (slowmotimecount > 50 && slowmotimecount < 7000) {
                g.setColor(0x0080C0);
                g.setFont(largeFont);
                g.drawString(txtSlowMoText, width / 2, this.height - (largeFont.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
            }
        } catch (Exception ex) {
            System.out.println("Error at FMNPlayScreen.paint()" + ex + "  FruitListSize " + fruitList.size() + " Cut Points " + cutPoints + "  SPL = " + sp_splashEffects);
        }
drawing=false;
    }//end paint(Graphics g)

    /**
     * Rotates the array left by one in place and returns the same array, so {1, 4, 7, 2, 5, 8, 3,
     * 6, 9} becomes {4, 7, 2, 5, 8, 3, 6, 9, 1}. It needs at least one element.
     */
    int[] rotateArray(int[] array) {
        int firstnum = array[0];
        for (int i = 1; i < array.length; i++) {
            array[i - 1] = array[i];
        }
        array[array.length - 1] = firstnum;
        return array;
    }

    /**
     * Launches numfruits fruits from 2 pixels above the bottom edge. Each one gets a random sprite
     * sheet (8 frames across, 3 rows down), an x position from -10 to width+9 and a speed from
     * minveloc up to maxveloc, both distinct from the others in the batch, plus an angle between
     * 67 and 87 degrees. With height 320, maxveloc is 50, so speeds run from 40 to 49.
     */
    void makeFruit() {
        int chosen_fruit = -1;
        getNumFruits();
        int velocity = 0;
        //fruit_nums
        if (fruitList.size() == 0) {
            fruit_nums = rotateArray(fruit_nums);
        }

        try {
            //stores velocity to avoid duplication
            Vector velocvec = new Vector();
            Vector posvec = new Vector();
            Random frRandom = new Random();
            Random angRandom = new Random();
            // globalRandom must be set here, before getRandomInt draws from it below.
            globalRandom = new Random();
            for (int i = 0; i < numfruits; i++) {
                chosen_fruit = Math.abs(frRandom.nextInt(img_animfruit.length));
                int framewidth = img_animfruit[chosen_fruit].getWidth() / 8;
                int frameheight = img_animfruit[chosen_fruit].getHeight() / 3;

                FMNFruitImage cfi = new FMNFruitImage(img_animfruit[chosen_fruit], framewidth, frameheight, this, true);
                cfi.imgnum = chosen_fruit;
                // Sprite index 3 is the mushroom, whose cut does not count toward combos or
                // praise.
                if (chosen_fruit == 3) {
                    cfi.setMushroom(true);
                } else {
                    cfi.setMushroom(false);
                }
                int leftofrange = -10;
                // posvec and velocvec hold the values already used in this batch, so getRandomInt
                // draws again on a repeat.
                int posx = getRandomInt(new Integer(width + 20), posvec);//from -10 to width+10
                posvec.addElement(new Integer(posx));
                posx += leftofrange;
                velocity = getRandomInt(new Integer(Math.abs(maxveloc - minveloc)), velocvec);
                velocvec.addElement(new Integer(velocity));
                velocity += minveloc;
                double angle = Math.toRadians(angRandom.nextDouble() * (anglemax - anglemin) + anglemin);
                cfi.setMotion(posx, height - 2, angle, velocity);
                fruitList.addElement(cfi);
            }

        } catch (Exception ex) {
            System.out.println(" Error at FMNPlayScreen.makeFruit() " + ex);
        }

    }//end make fruit

    /**
     * Removes entries whose value equals intvalue, comparing int values rather than Integer
     * identity.
     */
    void removeIntFromVector(int intvalue, Vector vct) {
        for (int i = 0; i < vct.size(); i++) {
            Integer inint = (Integer) vct.elementAt(i);
            if (inint.intValue() == intvalue) {
                vct.removeElementAt(i);
            }
        }
    }

    /**
     * Draws from 0 to |max|-1 and draws again whenever the result equals one of the exclude
     * values, which are first copied into an int array. If a draw throws, for example when max is
     * 0 and nextInt rejects the bound, the error is printed and 0 is returned.
     */
    int getRandomInt(Integer max, Vector exclude) {
        Integer myint = new Integer(0);
        try {
            myint = new Integer(globalRandom.nextInt(Math.abs(max.intValue())));
            int[] exclarray = new int[exclude.size()];
            for (int i = 0; i < exclarray.length; i++) {
                Integer inint = (Integer) exclude.elementAt(i);
                exclarray[i] = inint.intValue();
            }
            for (int i = 0; i < exclarray.length; i++) {
                if (myint.intValue() == exclarray[i]) {
                    i = 0;
                    myint = new Integer(globalRandom.nextInt(max.intValue()));
                }
            }

        } catch (Exception ex) {
            System.out.println(" Error at getRandomInt() " + ex);
        }
        return myint.intValue();
    }

    /**
     * Each tick sleeps 30 ms, then advances slow motion, the drag timeout and the combo and praise
     * timers, moves the fruits, requests a repaint and spawns a batch when the spawn timer is due.
     * A tick is skipped while paint is drawing or the game is paused, and the loop exits once
     * endgame is set.
     */
    public void run() {
        while (!endgame) {
            try {
                Thread.sleep(30);
                if(drawing){
                continue;
                }

                if (endgame == true) {
                    break;
                } else {
                    if(pausegame==true){//Pause the game
                        continue;
                    }

                //SlowMotion
                if (slowmotimecount >= 7000) {
                    // Slow motion is over: clear the meter and restore the normal interval.
                    // Counting up by 30 from 50, it reaches 7000 after 232 ticks.
                    slowmotimecount = 0;
                    slowmocount = 0;
                    //Return to normal
                    fruit_fly_interval = 0.32;

                } else if (slowmotimecount > 0 && slowmotimecount < 7000) {
                    slowmotimecount += 30;
                    fruit_fly_interval = 0.16;
                }

                // Drag timeout: drcutcount starts at 50 and gains 50 per tick, so on the sixth
                // tick after a drag starts the fruits collected so far are cut and the trail is
                // dropped. The next drag event then starts a new trail.
                if (drcutcount >= 300) {
                    //drop list
                    if (vctCutFruits == null || vctCutFruits.size() < 1) {
                        cutPoints = null;
                        dragging = false;
                    } else {
                        FMNFruitImage[] fruitImages = new FMNFruitImage[vctCutFruits.size()];
                        vctCutFruits.copyInto(fruitImages);
                        if (fruitImages.length >= 1) {
                            this.keyCut(0, fruitImages);
                        }
                        vctCutFruits = new Vector();
                        cutPoints = null;
                        dragging = false;
                    }

                    cutPoints = null;
                    dragging = false;
                    drcutcount = 0;
                    cutting = false;
                } else if (drcutcount > 0 && drcutcount < 350) {
                    drcutcount += 50;
                }

                // Reaching 1200 ends the combo text and also forgets combocount.
                if (combotimecount >= 24 * 50) {
                    combotimecount = 0;
                    combocount = 0;
                } else if (combotimecount > 0 && combotimecount < 24 * 50) {
                    combotimecount += 50;
                }

                // When the praise display ends it grants another 10 points, on top of the 10 added
                // when the milestone was reached.
                if (praisetimecount >= 36 * 50) {
                    praisetimecount = 0;
                    //COntinuous Points
                    score += 10;
                } else if (praisetimecount > 0 && praisetimecount < 36 * 50) {
                    praisetimecount += 50;
                }

                // Every fruit moves once per tick here; new halves also get one extra move in
                // keyCut when they are created.
                for (int i = 0; i < fruitList.size(); i++) {
                    FMNFruitImage cfi = (FMNFruitImage) fruitList.elementAt(i);
                    cfi.doMove();

                }
                this.repaint();

                // Each tick counts as 50 toward the 3000 spawn interval, whatever the real elapsed
                // time.
                time_fruitintervalcum += 50;
                if (time_fruitintervalcum >= time_fruitinterval) {
                    makeFruit();
                    time_fruitintervalcum = 0;
                }
    }
            } catch (Exception ex) {
                System.out.println("Error at PlayScreen.run() " + ex);
            }

        }

    } //end run


    /**
     * Sets endgame, which stops the loop and freezes scoring, and clears the combo and praise
     * state. It saves the larger of the stored high score and this score under HIGH_SCORE, and
     * empties fruitList so nothing is left to draw or cut. After a mushroom cut it runs twice, at
     * the cut and again when the poison sound ends; the second call saves the same value again.
     */
    void endGame() {
        endgame = true;
        combotimecount = 0;
        praisecount = 0;
        app.highscore = Math.max(app.highscore, score);
        app.hdbrSettings.set("HIGH_SCORE", "" + app.highscore);
        app.hdbrSettings.persistData();
        fruitList = new Vector();
        this.repaint();
    }

    /**
     * Option 1 leaves for the main menu, and option 0 asks the app for a fresh play screen.
     */
    void doEndgameOption() {
        if (endgameoption == 1) {
            app.gotoMainMenu();
            return;
        }
        if (endgameoption == 0) {
            app.gotoPlayScreen();
            return;
        }
    }

    /**
     * Ends the game when the poison-spill player reports end of media; the event name is accepted
     * either as the same string object or by case-insensitive text.
     */
    public void playerUpdate(Player ply, String eventType, Object eventData) {
        try {
            if (ply == game_sounds[this.POISON_SPILL] && (eventType == PlayerListener.END_OF_MEDIA || eventType.equalsIgnoreCase(PlayerListener.END_OF_MEDIA))) {
                endGame();
            }
        } catch (Exception ex) {
            System.out.println("Error at FMNPlayScreen.playerUpdate() " + ex);
        }
    }//end playerUpdate

    /**
     * Starts a sound only when sound is on and the slot holds a player; errors from start are
     * printed and ignored so play continues.
     */
    void playSound(int soundindex) {
        try {
            if (app.soundon == true && game_sounds[soundindex] != null) {
                game_sounds[soundindex].start();
            }
        } catch (Exception ex) {
            System.out.println("Error at FMNPlayScreen.playSound() " + ex);
        }
    }

}//main class
