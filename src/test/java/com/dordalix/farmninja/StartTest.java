/*
 * Walks a first run in the order a player meets it, from logo, splash, language menu and help to
 * the main menu, about and exit, then checks the text, storage and image helpers of MobileUtils
 * and MobileHDBR. The steps share one phone and run in name order: step2 saves DEU, which step3
 * and step4 expect, and step6 leaves the main menu's selection where step7 finds it. step4
 * restarts the MIDlet to show that the language and the end of the first run were saved. Exit
 * comes last because it destroys the MIDlet that the other steps use.
 */
package com.dordalix.farmninja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.ixnelor.mobiledb.MobileHDBR;
import com.ixnelor.mobileutils.MobileUtils;

/** Start, language, help, main menu, about and exit, in the order a first-time player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends EmulatorCase {

    @Test
    public void step1_firstRunShowsLogoAndSplashThenLanguageMenu() throws Exception {
        // The logo screen scales the logo to splashWidth and keeps its proportions; with integer
        // division a 200 by 100 image at a width of 150 would be 75 high.
        FMNDordalixScreen logo = waitFor(FMNDordalixScreen.class);
        Image original = Image.createImage("/softgameslogo.png");
        assertEquals(original.getHeight() * logo.splashWidth / original.getWidth(), logo.imgsoftgames.getHeight());
        waitFor(FMNSplashScreen.class);
        FMNLanguageMenu menu = waitFor(FMNLanguageMenu.class);
        // On the first run the language defaults to ENG, and the language list is shown in it.
        assertTrue(app.firsttime);
        assertEquals("ENG", app.getLanguage());
        assertArrayEquals(app.gameText.getLanguageList("ENG"), menu.txtLanguages);
    }

    @Test
    public void step2_languageChosenByKeysIsSavedAndOpensHelp() throws Exception {
        FMNLanguageMenu menu = waitFor(FMNLanguageMenu.class);
        // UP at the first item stays at 0, and seven DOWNs stop at 5, the last of six languages.
        press(menu, Canvas.UP);
        assertEquals(0, menu.selectedItem);
        for (int i = 0; i < 7; i++) {
            press(menu, Canvas.DOWN);
        }
        assertEquals(5, menu.selectedItem);
        // Three UPs from 5 select item 2, which is DEU; FIRE saves it in the settings under
        // GAME_LANGUAGE.
        press(menu, Canvas.UP);
        press(menu, Canvas.UP);
        press(menu, Canvas.UP);
        press(menu, Canvas.FIRE);
        assertEquals("DEU", app.getLanguage());
        assertEquals("DEU", app.hdbrSettings.get("GAME_LANGUAGE"));
        FMNTutorialScreen help = waitFor(FMNTutorialScreen.class);
        // Choosing a language ends the first run, and help labels its way back with text 12 of the
        // chosen language.
        assertFalse(app.firsttime);
        assertEquals(app.gameText.getGameText("DEU")[12], help.txtGotoMenu);
    }

    @Test
    public void step3_helpTextIsWrappedToTheScreenScrollsAndGoesBack() throws Exception {
        FMNTutorialScreen help = waitFor(FMNTutorialScreen.class);
        Font font = app.gameAssets.textFont;
        // Help wraps to the screen width less the scroll bar image and 8 pixels; every trimmed
        // line must fit within that.
        int maxwidth = help.getWidth() - (help.imgScrollBars[0].getWidth() + 8);
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < help.textLines.size(); i++) {
            String line = help.textLines.elementAt(i).toString();
            assertTrue(line, font.stringWidth(line.trim()) <= maxwidth);
            shown.append(line).append(' ');
        }
        // Joined in order, the lines hold the same words as the help text, so wrapping neither
        // drops nor repeats any.
        assertEquals(words(app.gameText.getHelpText("DEU")), words(shown.toString()));

        // lastTop is the highest first line that still fills all visible lines; it must be above 0
        // for scrolling to be tested.
        int lastTop = help.textLines.size() - help.maxtextlines;
        assertTrue(lastTop > 0);
        press(help, Canvas.UP);
        assertEquals(0, help.initline);
        // Two DOWNs more than needed check that scrolling stops at lastTop.
        for (int i = 0; i < lastTop + 2; i++) {
            press(help, Canvas.DOWN);
        }
        assertEquals(lastTop, help.initline);
        // A tap at 35 plus the picture height plus 5 scrolls one line up, as UP does next.
        help.pointerPressed(10, 35 + help.pich + 5);
        assertEquals(lastTop - 1, help.initline);
        press(help, Canvas.UP);
        assertEquals(lastTop - 2, help.initline);

        // Key code -7, FIRE and a tap near the bottom-right corner each leave help for the main
        // menu; gotoTutorialScreen reopens help between them.
        help.keyPressed(-7);
        waitFor(FMNMainMenu.class);
        app.gotoTutorialScreen();
        press(waitFor(FMNTutorialScreen.class), Canvas.FIRE);
        waitFor(FMNMainMenu.class);
        app.gotoTutorialScreen();
        help = waitFor(FMNTutorialScreen.class);
        help.pointerPressed(help.getWidth() - 3, help.getHeight() - 3);
        waitFor(FMNMainMenu.class);
    }

    @Test
    public void step4_nextStartOpensMainMenuInTheSavedLanguage() throws Exception {
        // After the first run a restart goes straight to the main menu in the saved language.
        restart();
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        assertEquals("DEU", app.getLanguage());
        assertFalse(app.firsttime);
        assertEquals(5, menu.txtMenuItems.length);
        assertArrayEquals(app.gameText.getMenuItems("DEU"), menu.txtMenuItems);
    }

    @Test
    public void step5_allSixLanguagesLoadTheirTexts() {
        // The six language codes whose texts are read.
        String[] languages = {"ENG", "POL", "DEU", "RUS", "FRA", "ESP"};
        for (int i = 0; i < languages.length; i++) {
            String language = languages[i];
            // Each language must have the same number of entries in every text table, so fixed
            // indexes such as 12 work in all of them.
            assertEquals(language, 16, app.gameText.getGameText(language).length);
            assertEquals(language, 5, app.gameText.getMenuItems(language).length);
            assertEquals(language, 6, app.gameText.getLanguageList(language).length);
            assertEquals(language, 3, app.gameText.getSoundItems(language).length);
            assertEquals(language, 2, app.gameText.getOptionItems(language).length);
            // The help text has a line break after its start, and the about text holds the version
            // number between spaces.
            assertTrue(language, app.gameText.getHelpText(language).indexOf('\n') > 0);
            assertTrue(language, app.gameText.getAboutText(language).indexOf(" 2.11 ") > 0);
        }
        // Different languages give different menu texts, not one shared table.
        assertFalse(app.gameText.getMenuItems("POL")[0].equals(app.gameText.getMenuItems("ESP")[0]));
    }

    @Test
    public void step6_mainMenuKeysStayOnItsFiveItems() throws Exception {
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        // The five main menu items are 0 to 4: UP stays at 0 and DOWN stops at 4; the selection is
        // left at 3 for step7.
        press(menu, Canvas.UP);
        assertEquals(0, menu.selectedItem);
        for (int i = 0; i < 6; i++) {
            press(menu, Canvas.DOWN);
        }
        assertEquals(4, menu.selectedItem);
        press(menu, Canvas.UP);
        assertEquals(3, menu.selectedItem);
    }

    @Test
    public void step7_aboutShowsTheVersionScrollsAndGoesBack() throws Exception {
        // With the selection left at 3, FIRE opens About.
        press(waitFor(FMNMainMenu.class), Canvas.FIRE);
        FMNAboutScreen about = waitFor(FMNAboutScreen.class);
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < about.textLines.size(); i++) {
            shown.append(about.textLines.elementAt(i)).append(' ');
        }
        // The joined lines must contain the version number and the name checked below, after their
        // first character.
        assertTrue(shown.toString(), shown.toString().indexOf("2.11") > 0);
        assertTrue(shown.toString().indexOf("Dordalix") > 0);

        // As in help, scrolling down stops at lastTop, and a tap at pagetop, the top of the text
        // area, scrolls one line back.
        int lastTop = about.textLines.size() - about.maxtextlines;
        assertTrue(lastTop > 0);
        for (int i = 0; i < lastTop + 2; i++) {
            press(about, Canvas.DOWN);
        }
        assertEquals(lastTop, about.initline);
        about.pointerPressed(10, about.pagetop);
        assertEquals(lastTop - 1, about.initline);

        // A tap near the bottom-right corner returns to the main menu.
        about.pointerPressed(about.getWidth() - 3, about.getHeight() - 3);
        waitFor(FMNMainMenu.class);
    }

    @Test
    public void step8_settingsStoreSavesThroughTheMidletAndLoadsBack() {
        // A store named TEST is saved through the MIDlet and read back by a second instance; an
        // empty value survives the trip.
        MobileHDBR store = new MobileHDBR(app, "TEST");
        store.set("NAME", "Farm Ninja");
        store.set("EMPTY", "");
        store.persistData();

        MobileHDBR loaded = new MobileHDBR(app, "TEST");
        loaded.load();
        // The second instance reads only what was saved: two keys and no HIGH_SCORE.
        assertEquals(2, loaded.size());
        assertEquals("Farm Ninja", loaded.get("NAME"));
        assertEquals("", loaded.get("EMPTY"));
        assertNull(loaded.get("HIGH_SCORE"));
        // null plus "" is the text "null", which getNumberValue turns into 0, so a missing high
        // score reads as 0.
        assertEquals(0, MobileUtils.getNumberValue(loaded.get("HIGH_SCORE") + ""));
        assertEquals(42, MobileUtils.getNumberValue("42"));
    }

    @Test
    public void step8_textIsWrappedAtSpacesAndLineBreaks() {
        Font font = app.gameAssets.textFont;
        Vector lines = new Vector();
        // Wraps to the width of the first three words plus a space; no line may reach that width,
        // and the line break puts end alone on the last line.
        new MobileUtils().getTextLines("one two three four five six seven\nend", font, lines, font.stringWidth("one two three "));
        assertEquals("end", lines.lastElement().toString().trim());
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(font.stringWidth(lines.elementAt(i).toString().trim()) < font.stringWidth("one two three "));
        }
        // Seven words at no more than three per line need at least three lines, plus one for end.
        assertTrue(lines.size() >= 4);
    }

    @Test
    public void step8_aTextWiderThanItsLengthIsShortenedWithDotsThatFit() throws Exception {
        Font font = app.gameAssets.controlFont;
        // getShortString is private, so reflection calls it.
        Method shorten = MobileUtils.class.getDeclaredMethod("getShortString", String.class, Font.class, int.class);
        shorten.setAccessible(true);
        String text = "FARM NINJA";
        int width = font.stringWidth(text);
        // A text exactly as wide as the limit comes back unchanged; one pixel less shortens it to
        // a text that ends in two dots and fits.
        assertEquals(text, shorten.invoke(new MobileUtils(), text, font, width));
        String shortened = (String) shorten.invoke(new MobileUtils(), text, font, width - 1);
        assertTrue(shortened, shortened.endsWith("..") && font.stringWidth(shortened) <= width - 1);
    }

    @Test
    public void step8_imagesAreResizedToTheScreen() {
        Image image = Image.createImage(10, 20);
        // Asking for the image's own size returns the same object; another size gives an image of
        // exactly that size.
        assertTrue(image == MobileUtils.resizeImage(image, 10, 20));
        Image resized = MobileUtils.resizeImage(image, 30, 5);
        assertEquals(30, resized.getWidth());
        assertEquals(5, resized.getHeight());
        // The general background is resized to the app's width.
        assertEquals(app.app_width, app.imggeneralbg.getWidth());
    }

    @Test
    public void step9_exitDestroysTheMidlet() throws Exception {
        FMNMainMenu menu = waitFor(FMNMainMenu.class);
        // DOWN stops at the last item, so four presses reach item 4 from any selection; FIRE there
        // exits.
        for (int i = 0; i < 4; i++) {
            press(menu, Canvas.DOWN);
        }
        press(menu, Canvas.FIRE);
        // A destroyed MIDlet has no context and is no longer the current one.
        assertNull(MIDletBridge.getMIDletContext(app));
        assertFalse(MIDletBridge.getCurrentMIDlet() == app);
    }

    /**
     * Trims the text and collapses each run of whitespace to one space, so wrapped lines compare
     * with the source text word by word.
     */
    static String words(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }
}
