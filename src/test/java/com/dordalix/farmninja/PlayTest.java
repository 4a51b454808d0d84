/*
 * Plays games in the emulated phone and checks scoring, combos and praise, game over, pause and
 * resume, lost fruits, cutting by dragging, and the saved high score. The steps run in name order
 * and share the phone, the play field and the running score, so their expected numbers build on
 * one another: the 39 points reached in step2 are the high score that later steps expect to
 * survive. newPausedGame starts a game and pauses the MIDlet so that the loop neither moves nor
 * spawns fruits; throwFruit then places fruits by hand, and cutByKey presses the digit that a
 * fruit shows. OptionsTest reuses these helpers and the play field.
 */
package com.dordalix.farmninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** A game played by keys and by the pointer, paused, lost and started again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends EmulatorCase {

    /**
     * Fruit kinds, used as indexes into the play screen's fruit sheets; kind 0 serves as a second
     * ordinary fruit.
     */
    static final int APPLE = 1, MUSHROOM = 3;

    /**
     * The game screen of the latest newPausedGame; static so that later steps and OptionsTest keep
     * working on it.
     */
    static FMNPlayScreen play;

    /** Starts a game from the main menu, then pauses the MIDlet so that the test alone places the fruits. */
    static void newPausedGame() throws Exception {
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        press(menu, Canvas.UP);
        press(menu, Canvas.FIRE);
        play = waitFor(FMNPlayScreen.class);
        // Waits up to five seconds, 100 times 50 ms, for the game to create globalRandom before
        // pausing it.
        for (int i = 0; i < 100 && play.globalRandom == null; i++) {
            Thread.sleep(50);
        }
        // Pausing stops the loop; the 100 ms sleep lets a running frame finish before any fruit it
        // threw is cleared.
        MIDletBridge.getMIDletAccess(app).pauseApp();
        Thread.sleep(100);
        play.fruitList.removeAllElements();
    }

    /** Throws a fruit of the game's own kind and number up from (x, y) at a velocity. */
    static FMNFruitImage throwFruit(int kind, int number, int x, int y, int velocity) {
        // Each sheet holds its frames in eight columns and three rows, so one frame is an eighth
        // of the sheet's width and a third of its height.
        Image sheet = play.img_animfruit[kind];
        FMNFruitImage fruit = new FMNFruitImage(sheet, sheet.getWidth() / 8, sheet.getHeight() / 3, play, true);
        fruit.imgnum = kind;
        fruit.setMushroom(kind == MUSHROOM);
        // randnum is the digit drawn on the fruit, the one cutByKey must press to cut it.
        fruit.randnum = number;
        // Sets a launch at 80 degrees with the given velocity; while the game is paused the fruit
        // stays where it was placed.
        fruit.setMotion(x, y, Math.toRadians(80), velocity);
        play.fruitList.addElement(fruit);
        return fruit;
    }

    static void cutByKey(int number) {
        // KEY_NUM0 plus the digit is that digit's key code, so 4 gives KEY_NUM4; serviceRepaints
        // then flushes the repaint that the press requests.
        play.keyPressed(Canvas.KEY_NUM0 + number);
        play.serviceRepaints();
    }

    /**
     * Counts the fruits that are still whole, by isfull.
     */
    static int wholeFruits() {
        int whole = 0;
        for (int i = 0; i < play.fruitList.size(); i++) {
            if (((FMNFruitImage) play.fruitList.elementAt(i)).isfull()) {
                whole++;
            }
        }
        return whole;
    }

    @Test
    public void step1_aDigitCutsEveryFruitThatShowsIt() throws Exception {
        // On the first run FIRE keeps the first language and opens help, which key code -7 leaves
        // for the main menu.
        press(waitFor(FMNLanguageMenu.class), Canvas.FIRE);
        waitFor(FMNTutorialScreen.class).keyPressed(-7);
        newPausedGame();
        throwFruit(APPLE, 4, 40, 100, 0);
        throwFruit(0, 7, 90, 100, 0);
        // Only the fruit showing 4 is cut: one point, one whole fruit left, and the list grows
        // from two to three entries, with one background splash and one dot splash added.
        cutByKey(4);
        assertEquals(1, play.score);
        assertEquals(1, wholeFruits());
        assertEquals(3, play.fruitList.size());
        assertEquals(1, play.bg_splashEffects.size());
        assertEquals(1, play.sp_splashEffects.size());
        SPSplashEffects dots = (SPSplashEffects) play.sp_splashEffects.elementAt(0);
        for (int i = 0; i < 10; i++) {
            dots.doMove();
        }
        // After ten moves the dots should stand ten pixels above their start at y 100, pulled back
        // down by half of gravity times time squared, truncated to an int.
        assertEquals(100 - 10 + (int) (0.5 * dots.gravity * dots.time * dots.time), dots.getY());
        // No fruit shows 2, so this key changes neither the score nor the fruits.
        cutByKey(2);
        assertEquals(1, play.score);
        assertEquals(1, wholeFruits());
    }

    @Test
    public void step2_twoOrMoreInOneCutMakeACombo_tenInARowArePraised() throws Exception {
        play.fruitList.removeAllElements();
        throwFruit(APPLE, 5, 40, 100, 0);
        throwFruit(0, 5, 90, 100, 0);
        cutByKey(5);
        // Both fruits showing 5 fall to one key: the score goes from 1 to 5, two points each, and
        // the combo counts two.
        assertEquals(1 + 2 + 2, play.score);
        assertEquals(2, play.combocount);
        assertTrue(play.combotimecount > 0);

        for (int i = 0; i < 7; i++) {
            throwFruit(APPLE, 8, 10 + 15 * i, 100, 0);
        }
        // Seven more at once bring the cuts in a row to ten (1, then 2, then 7), which sets the
        // PRAISE_NICE praise; the score goes from 5 to 29.
        cutByKey(8);
        assertEquals(10, play.praisecount);
        assertEquals(play.PRAISE_NICE, play.praise_index);
        assertEquals(5 + 7 + 7 + 10, play.score);

        // when the praise and the combo have been shown, the praise gives ten points more
        MIDletBridge.getMIDletAccess(app).startApp();
        // Resumes the loop and waits up to three seconds for the praise to finish showing, then
        // pauses again and clears any fruit the loop threw meanwhile.
        for (int i = 0; i < 100 && play.praisetimecount > 0; i++) {
            Thread.sleep(30);
        }
        MIDletBridge.getMIDletAccess(app).pauseApp();
        Thread.sleep(100);
        play.fruitList.removeAllElements();
        // Once shown, the praise and the combo reset and the praise adds ten points, taking 29 to
        // 39.
        assertEquals(0, play.praisetimecount);
        assertEquals(0, play.combocount);
        assertEquals(5 + 7 + 7 + 10 + 10, play.score);
    }

    @Test
    public void step3_aCutMushroomEndsTheGameAndSavesTheHighScore() throws Exception {
        // The mushroom showing 6 ends the game at 39 points, which becomes the high score both in
        // memory and, as text, in the settings store.
        throwFruit(MUSHROOM, 6, 60, 100, 0);
        cutByKey(6);
        assertTrue(play.endgame);
        assertEquals(39, app.highscore);
        assertEquals("39", app.hdbrSettings.get("HIGH_SCORE"));
    }

    @Test
    public void step4_gameOverPlaysAgainOrGoesToTheMainMenu() throws Exception {
        FMNPlayScreen over = play;
        // Key code -6 on game over starts a new game on a new screen, which waitFor tells apart
        // from the old one.
        over.keyPressed(-6);
        waitFor(FMNPlayScreen.class, over);
        app.playScreen.endGame();

        over = app.playScreen;
        // RIGHT moves the game-over choice to option 1, which FIRE takes to the main menu.
        press(over, Canvas.RIGHT);
        assertEquals(1, over.endgameoption);
        press(over, Canvas.FIRE);
        waitFor(FMNMainMenu.class);

        newPausedGame();
        play.endGame();
        // By pointer, the bottom-left corner plays again and the bottom-right corner goes to the
        // main menu.
        play.pointerPressed(3, play.height - 3);
        waitFor(FMNPlayScreen.class, play);
        app.playScreen.endGame();
        app.playScreen.pointerPressed(app.playScreen.width - 3, app.playScreen.height - 3);
        waitFor(FMNMainMenu.class);
        // Games that scored nothing leave the high score at 39.
        assertEquals(39, app.highscore);
    }

    @Test
    public void step5_pauseFreezesTheGameAndStartResumesIt() throws Exception {
        // paused and resumed on a menu, the app goes on from that menu and is not started anew
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        // Pause and start on a menu must keep the same screen and the same loaded texts, not start
        // the app anew.
        FMNGameText texts = app.gameText;
        MIDletBridge.getMIDletAccess(app).pauseApp();
        MIDletBridge.getMIDletAccess(app).startApp();
        Thread.sleep(100);
        assertTrue(app.myDisplay.getCurrent() == menu);
        assertTrue(app.gameText == texts);

        newPausedGame();
        // A fruit thrown upward at velocity 40 near the bottom stays put while the game is paused.
        FMNFruitImage fruit = throwFruit(APPLE, 3, 60, play.height - 2, 40);
        Thread.sleep(300);
        assertEquals(play.height - 2, fruit.getY());

        // startApp resumes the game and clears pausegame, so the fruit rises; a later pause
        // freezes it again.
        MIDletBridge.getMIDletAccess(app).startApp();
        assertFalse(play.pausegame);
        Thread.sleep(300);
        assertTrue(fruit.getY() < play.height - 2);

        MIDletBridge.getMIDletAccess(app).pauseApp();
        Thread.sleep(100);
        int y = fruit.getY();
        Thread.sleep(300);
        assertEquals(y, fruit.getY());
    }

    @Test
    public void step6_threeLostFruitsEndTheGame() throws Exception {
        play.fruitList.removeAllElements();
        // Three fruits placed below the bottom edge are lost once the loop runs, taking all three
        // lives.
        throwFruit(APPLE, 1, 20, play.height + 10, 0);
        throwFruit(APPLE, 2, 60, play.height + 10, 0);
        throwFruit(0, 3, 100, play.height + 10, 0);
        MIDletBridge.getMIDletAccess(app).startApp();
        // Waits up to two seconds for the game to end.
        for (int i = 0; i < 40 && !play.endgame; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, play.gamelives);
        assertTrue(play.endgame);
        // This game scored nothing, so the saved 39 stays.
        assertEquals(39, app.highscore);
        play.keyPressed(-7);
    }

    @Test
    public void step7_aDragAcrossAFruitCutsItOnRelease() throws Exception {
        newPausedGame();
        FMNFruitImage fruit = throwFruit(APPLE, 9, 60, 100, 0);
        // The drag runs along the fruit's vertical middle, from left of it to past its right edge.
        int y = fruit.getY() + fruit.height / 2;
        play.pointerPressed(20, y);
        play.pointerDragged(30, y);
        play.pointerDragged(fruit.getX() + 5, y);
        play.pointerDragged(fruit.getX() + fruit.width + 10, y);
        // While dragging, three cut points are kept and the fruit is marked as cut, but no point
        // is scored yet.
        assertEquals(3, play.cutPoints.length);
        assertEquals(1, play.vctCutFruits.size());
        assertEquals(0, play.score);
        // Releasing the pointer completes the cut: one point, and no whole fruit is left.
        play.pointerReleased(fruit.getX() + fruit.width + 10, y);
        assertEquals(1, play.score);
        assertEquals(0, wholeFruits());
    }

    @Test
    public void step8_theHighScoreIsReadBackOnTheNextStart() throws Exception {
        // A restart keeps the record stores, so the new MIDlet reads 39 back.
        restart();
        waitFor(FMNMainMenu.class);
        assertEquals(39, app.highscore);
    }
}
