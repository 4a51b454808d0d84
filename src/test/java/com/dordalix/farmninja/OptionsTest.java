/*
 * Drives the menus, the options and sound screens, and a game's sounds in one emulated phone, each
 * test starting where the one before it left the display. The steps run in name order and depend
 * on it: step1 meets the first-run language menu, step3 leaves sound on for step4, and step5 turns
 * it off again. Helpers tap or press through the shared EmulatorCase methods, and the game setup
 * comes from PlayTest's static helpers, whose play field this class also uses. Sound is observed
 * by swapping the game's players for proxies that log each start into one shared vector.
 */
package com.dordalix.farmninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The pointer on the menus, the options screen, the sound option and the sounds of a game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest extends EmulatorCase {

    /**
     * Names of the sounds whose proxy player was started, in call order; static so that step4
     * fills it and step5 can clear it and check that it stays empty.
     */
    static Vector started = new Vector();

    /** A player that only notes that it was started. */
    static Player noting(final String sound) {
        // Proxy over the MIDP Player interface: every call returns null, and a call to start also
        // appends this sound's name to started.
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("start")) {
                        started.addElement(sound);
                    }
                    return null;
                });
    }

    /**
     * Taps the horizontal middle of a language row, two pixels below the row's top so that the
     * point falls inside it.
     */
    static void tapRow(FMNLanguageMenu menu, int row) {
        menu.pointerPressed(menu.width / 2, menu.menu_posy[row] + 2);
    }

    /**
     * From the main menu, a tap just inside the second button opens the options screen;
     * button_diffs holds each button's offset from menu_y.
     */
    static FMNMenuOptions openOptions() throws Exception {
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        menu.pointerPressed(menu.width / 2, menu.menu_y + menu.button_diffs[1] + 2);
        return waitFor(FMNMenuOptions.class);
    }

    /**
     * The sound option is the second options item, so one DOWN from the first item and then FIRE
     * reach it.
     */
    static FMNSoundOption openSoundOption() throws Exception {
        FMNMenuOptions options = openOptions();
        press(options, Canvas.DOWN);
        press(options, Canvas.FIRE);
        return waitFor(FMNSoundOption.class);
    }

    @Test
    public void step1_languageTappedOnTheFirstRunOpensHelpThenTheMenu() throws Exception {
        // On a first run the language menu comes up after start, before any main menu.
        FMNLanguageMenu menu = waitFor(FMNLanguageMenu.class);
        // A tap at y 2 selects the first row without choosing it: the display still shows this
        // menu.
        menu.pointerPressed(menu.width / 2, 2);
        assertEquals(0, menu.selectedItem);
        assertTrue(app.myDisplay.getCurrent() == menu);
        // Row 1 is POL; choosing it opens help, which key code -7 leaves for the main menu.
        tapRow(menu, 1);
        assertEquals("POL", app.getLanguage());
        waitFor(FMNTutorialScreen.class).keyPressed(-7);

        FMNMenuOptions options = openOptions();
        // The options screen already shows its first item in the language chosen above.
        assertEquals(app.gameText.getOptionItems("POL")[0], options.txtOptions[0]);
        press(options, Canvas.FIRE);
        // The first options item reopens the language menu; row 4 switches to FRA, and now that
        // the first run is over the choice returns to the main menu instead of help.
        tapRow(waitFor(FMNLanguageMenu.class), 4);
        assertEquals("FRA", app.getLanguage());
        waitFor(FMNMainMenu.class);
    }

    @Test
    public void step2_optionsOpenLanguageSoundAndMainMenu() throws Exception {
        FMNMenuOptions options = openOptions();
        // A tap five pixels below an item's top picks that item; item 0 opens the language menu.
        options.pointerPressed(options.width / 2, options.optionsy[0] + 5);
        // The language menu opens on its first item whatever the current language, so FIRE picks
        // ENG here even though FRA was set.
        press(waitFor(FMNLanguageMenu.class), Canvas.FIRE);
        assertEquals("ENG", app.getLanguage());

        options = openOptions();
        options.pointerPressed(options.width / 2, options.optionsy[1] + 5);
        // Key code -6 leaves the sound option; step3 shows that it also turns sound on.
        waitFor(FMNSoundOption.class).keyPressed(-6);

        options = openOptions();
        // A tap near the bottom-right corner leaves the options for the main menu.
        options.pointerPressed(options.width - 5, options.getHeight() - 5);
        waitFor(FMNMainMenu.class);

        options = openOptions();
        // The third options item, two DOWNs from the first, also goes back to the main menu.
        press(options, Canvas.DOWN);
        press(options, Canvas.DOWN);
        press(options, Canvas.FIRE);
        waitFor(FMNMainMenu.class);

        openOptions().keyPressed(-7);
        waitFor(FMNMainMenu.class);
    }

    @Test
    public void step3_theSoundOptionSetsSoundByKeysAndPointer() throws Exception {
        // Each openSoundOption starts from the main menu, and every choice below returns there, so
        // the next open finds it again.
        openSoundOption().keyPressed(-7);
        assertFalse(app.soundon);
        openSoundOption().keyPressed(-6);
        assertTrue(app.soundon);

        FMNSoundOption sound = openSoundOption();
        // RIGHT moves the choice to off and LEFT moves it back to on; FIRE applies it.
        press(sound, Canvas.RIGHT);
        press(sound, Canvas.FIRE);
        assertFalse(app.soundon);
        sound = openSoundOption();
        press(sound, Canvas.LEFT);
        press(sound, Canvas.FIRE);
        assertTrue(app.soundon);

        sound = openSoundOption();
        // Taps 35 pixels above the bottom act as the two choices: near the right edge turns sound
        // off, near the left edge turns it on.
        sound.pointerPressed(sound.width - 3, sound.height - 35);
        assertFalse(app.soundon);
        sound = openSoundOption();
        sound.pointerPressed(3, sound.height - 35);
        assertTrue(app.soundon);
        waitFor(FMNMainMenu.class);
    }

    @Test
    public void step4_withSoundOnTheGamePlaysItsSounds() throws Exception {
        // The proxies go in before the game starts; the assert below shows that the play screen
        // uses this same array.
        Player[] sounds = app.gameAssets.game_sounds;
        sounds[0] = noting("cut");
        sounds[1] = noting("smash");
        sounds[2] = noting("poison");
        sounds[3] = noting("buzzer");
        PlayTest.newPausedGame();
        FMNPlayScreen play = PlayTest.play;
        assertTrue(play.game_sounds == sounds);

        // Expected log: a cut apple plays cut then smash, a lost apple plays buzzer, and a cut
        // mushroom plays cut, poison, smash; the names are the labels given to sound slots 0 to 3
        // above.
        PlayTest.throwFruit(PlayTest.APPLE, 2, 40, 100, 0);
        PlayTest.cutByKey(2);
        play.loseFruit(PlayTest.throwFruit(PlayTest.APPLE, 3, 40, 100, 0));
        PlayTest.throwFruit(PlayTest.MUSHROOM, 4, 40, 100, 0);
        PlayTest.cutByKey(4);
        assertEquals("[cut, smash, buzzer, cut, poison, smash]", started.toString());
        // The mushroom ended the game; key code -7 then leaves it for the main menu, where step5
        // begins.
        play.keyPressed(-7);
    }

    @Test
    public void step5_withSoundOffTheGameHasNoPlayersAndStillCuts() throws Exception {
        // Key code -7 on the sound option turns sound off before the next game.
        openSoundOption().keyPressed(-7);
        started.removeAllElements();
        PlayTest.newPausedGame();
        FMNPlayScreen play = PlayTest.play;
        // With sound off every sound slot of the game is null, yet cutting and losing fruits still
        // work with no player.
        for (int i = 0; i < play.game_sounds.length; i++) {
            assertNull(play.game_sounds[i]);
        }
        PlayTest.throwFruit(PlayTest.APPLE, 2, 40, 100, 0);
        PlayTest.cutByKey(2);
        assertEquals(1, play.score);
        play.loseFruit(PlayTest.throwFruit(PlayTest.APPLE, 3, 40, 100, 0));
        // One lost fruit takes one life, leaving two of three.
        assertEquals(2, play.gamelives);
        assertEquals(0, started.size());
        play.endGame();
        play.keyPressed(-7);
    }

    @Test
    public void step6_aTapOnPlayStartsOneGame() throws Exception {
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        // A tap two pixels below menu_y hits the first button, Play.
        menu.pointerPressed(menu.width / 2, menu.menu_y + 2);
        waitFor(FMNPlayScreen.class);
        int games = 0;
        // Counts the threads that are inside FMNPlayScreen.run; exactly one means that this tap
        // started a single game loop and that no loop of an earlier game in this class is still
        // running.
        java.util.Iterator stacks = Thread.getAllStackTraces().values().iterator();
        while (stacks.hasNext()) {
            StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals(FMNPlayScreen.class.getName()) && stack[i].getMethodName().equals("run")) {
                    games++;
                }
            }
        }
        assertEquals(1, games);
    }
}
