/*
 * Lets the player pick a language from six codes, showing the localised names from gameText as a
 * vertically centred list over the shared background. redimension() works out the row spacing and
 * stores the top y of each row in menu_posy. paint() and pointerPressed() both read menu_posy, so
 * it must exist first; the constructor, sizeChanged() and every key press call redimension(). Keys
 * move selectedItem and FIRE commits, while a tap on a row commits after a short pause. Committing
 * stores the code in the midlet, then opens the tutorial while firsttime is set and clears the
 * flag, or opens the main menu otherwise.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FMNLanguageMenu extends GameCanvas
{
    FarmNinjaMidlet app;
    int width;
    int height;
    int menu_item_height = 20;
    int menu_x;
    int menu_y;
    int menu_vspace = 7;
    int selectedItem = 0;
    int totalMenuHeight;
    int splashWidth;
    int splashHeight;
    int osh;
    int osw;
    int[] menu_posy;
    /**
     * Codes passed to setLanguage(); index i must match row i of txtLanguages, because
     * selectedItem indexes both arrays.
     */
    String[] languages = {"ENG", "POL", "DEU", "RUS", "FRA", "ESP"};
    String[] txtLanguages;
    Image img_background;

    FMNLanguageMenu(FarmNinjaMidlet app1) {
        super(false);
        setFullScreenMode(true);

        try {
            app = app1;
            width = getWidth();
            height = getHeight();
            img_background = app1.imggeneralbg;
            txtLanguages = app1.gameText.getLanguageList(app1.getLanguage());
            redimension();
        }
        catch(Exception e) {
            System.out.println("Error at FMNLanguageMenu.init() " + e);
        }
    }

    public void sizeChanged(int w, int h) {
        width = w;
        height = h;
        splashWidth = w;
        splashHeight = h;
        // The shared background is scaled to the full screen and the result replaces
        // img_background before the layout is redone.
        img_background = MobileUtils.resizeImage(img_background, width, height);
        redimension();
    }

    void redimension() {
        try {
            // Aim for spacing that makes the six rows fill 70% of the height; e.g. height 320,
            // font height 16: target 224, raw 6*16 + 12*5 = 156, pvspace = 68/5 = 13.
            int targetHeight = 7 * height / 10;
            int rawmenuheight = app.gameAssets.controlFont.getHeight() * languages.length + 12 * (languages.length - 1);
            int pvspace = (targetHeight - rawmenuheight) / (languages.length - 1);
            // Spacing never drops below 7 or below any earlier value, so a later smaller size
            // keeps the wider gaps.
            menu_vspace = Math.max(menu_vspace, pvspace);
            totalMenuHeight = menu_vspace * (languages.length - 1) + app.gameAssets.controlFont.getHeight() * languages.length;
            menu_y = (height - totalMenuHeight) / 2;
            // One entry more than there are languages; the extra entry is one row step past the
            // last row.
            menu_posy = new int[languages.length + 1];
            for(int i1 = 0; i1 < menu_posy.length; i1++)
                menu_posy[i1] = menu_y + i1 * app.gameAssets.controlFont.getHeight() + i1 * menu_vspace;
        }
        catch(Exception e) {
            System.out.println("Error at FMNLanguageMenu.redimension() " + e);
        }
        repaint();
    }

    public void keyPressed(int code) {
        redimension();
        int gameaction = getGameAction(code);
        if(gameaction == UP && selectedItem > 0) {
            selectedItem--;
            repaint();
        } else
        if(gameaction == DOWN && selectedItem < txtLanguages.length - 1) {
            selectedItem++;
            repaint();
        } else
        if(gameaction == FIRE) {
            app.setLanguage(languages[selectedItem]);
            // firsttime is cleared after the switch, so only the first choice leads to the
            // tutorial.
            if(app.firsttime) {
                app.gotoTutorialScreen();
                app.firsttime = false;
            } else {
                app.gotoMainMenu();
            }
        }
    }

    public void pointerPressed(int x, int y) {
        int cursel = selectedItem;
        // -1 marks "no row hit"; if the tap misses every row, the previous selection is put back.
        selectedItem = -1;
        // only rows that hold a language are selectable
        for(int i1 = 0; i1 < menu_posy.length && i1 < languages.length; i1++) {
            // A hit needs y within one font height below a row's top and x strictly between 5 and
            // width - 10.
            if(y >= menu_posy[i1] && y < menu_posy[i1] + app.gameAssets.controlFont.getHeight() && x > 5 && x < width - 10)
                selectedItem = i1;
        }

        if(selectedItem == -1) {
            selectedItem = cursel;
            repaint();
        } else {
            pauseAndSelect();
        }
    }

    /**
     * Repaints and flushes the paint queue so the tapped row shows highlighted, waits 600 ms, then
     * commits the same way FIRE does.
     */
    synchronized void pauseAndSelect() {
        repaint();
        try {
            repaint();
            serviceRepaints();
            Thread.sleep(600L);
            app.setLanguage(languages[selectedItem]);
            if(app.firsttime) {
                app.gotoTutorialScreen();
                app.firsttime = false;
            } else
                app.gotoMainMenu();
        }
        catch(Exception e) {
            app.showMessage("Error at LanguageMenu.pauseAndSelect() " + e);
        }
    }

    public void paint(Graphics g) {
        // A height below the midlet's recorded app_height means the layout is stale: resize and
        // return, and the repaint from redimension() draws the menu.
        if(height < app.app_height) {
            sizeChanged(getWidth(), getHeight());
            return;
        }
        g.drawImage(img_background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(app.gameAssets.controlFont);
        for(int i1 = 0; i1 < txtLanguages.length; i1++)
            if(selectedItem == i1) {
                g.setColor(app.gameAssets.menu_hl_color);
                g.drawString(txtLanguages[i1], width / 2, menu_posy[i1], Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(app.gameAssets.menu_normal_color);
                g.drawString(txtLanguages[i1], width / 2, menu_posy[i1], Graphics.TOP | Graphics.HCENTER);
            }

    }
}
