/*
 * Draws the five main-menu entries from gameText over the shared background and routes the chosen
 * one to play, options, tutorial, about or destroyApp in the midlet. button_diffs holds each row's
 * offset from menu_y. redimension() recomputes both from the current height and font, and paint()
 * and pointerPressed() add them to place and hit-test rows. Width and height start from the
 * midlet's app_width and app_height, and paint() calls sizeChanged() whenever height is below
 * app_height. Keys move selectedItem and FIRE commits; a tap on a row commits at once through
 * pauseAndSelect().
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class FMNMainMenu extends Canvas
{
    FarmNinjaMidlet app;
    int width;
    int height;
    int menu_item_height;
    int menu_y;
    int menu_vspace = 7;
    int selectedItem = 0;
    int totalMenuHeight;
    int splashWidth;
    int splashHeight;
    int osh;
    int osw;
    /**
     * Only the count of five is used: redimension() replaces every value with offsets built from
     * the font height and spacing.
     */
    int button_diffs[] = {
        0, 27, 55, 82, 109
    };
    /**
     * True while pauseAndSelect() runs a selection; pointerPressed() ignores taps meanwhile.
     */
    boolean selecting;
    String txtMenuItems[];
    Image img_background;

    FMNMainMenu(FarmNinjaMidlet app1) {
        selecting = false;
        setFullScreenMode(true);
        app = app1;
        txtMenuItems = app1.gameText.getMenuItems(app1.getLanguage());
        img_background = app1.imggeneralbg;

        try {
            width = app.app_width;
            height = app.app_height;
            menu_item_height = app.gameAssets.controlFont.getHeight();
        }
        catch(Exception e) {
            app.showMessage("Error at FMNMainMenu.init() " + e);
        } catch(OutOfMemoryError omex) {
            app.showMessage("Out of memory Error at FMNMainMenu.init() " + omex);
        }
        redimension();
    }

    void redimension() {
        // Aim for spacing that makes five rows fill 60% of the height; e.g. height 320 and font
        // height 16: target 192, raw 5*16 + 12*4 = 128, pvspace = 64/4 = 16.
        int targetHeight = 3 * height / 5;
        int rawmenuheight = app.gameAssets.controlFont.getHeight() * button_diffs.length + 12 * (button_diffs.length - 1);
        int pvspace = (targetHeight - rawmenuheight) / (button_diffs.length - 1);
        // Spacing never shrinks below 7 or below an earlier value.
        menu_vspace = Math.max(menu_vspace, pvspace);
        // Uses menu_item_height, read once in the constructor; with the example, total = 80 + 64 =
        // 144 and menu_y = (320 - 144)/2 = 88.
        totalMenuHeight = menu_item_height * button_diffs.length + (button_diffs.length - 1) * menu_vspace;
        menu_y = (height - totalMenuHeight) / 2;
        int newdiffs[] = new int[button_diffs.length];
        for(int i1 = 0; i1 < button_diffs.length; i1++)
            newdiffs[i1] = menu_item_height * i1 + menu_vspace * i1;

        button_diffs = newdiffs;
        repaint();
    }

    public void keyPressed(int code) {
        int gameaction = getGameAction(code);
        if(gameaction == UP && selectedItem > 0) {
            selectedItem--;
            repaint();
            return;
        }
        if(gameaction == DOWN && selectedItem < txtMenuItems.length-1) {
            selectedItem++;
            repaint();
            return;
        }
        if(gameaction == FIRE) {
            goSelection(selectedItem);
            return;
        }
    }

    /**
     * Indices 0 to 4 map in order to play, options, tutorial, about and exit; any other index does
     * nothing.
     */
    void goSelection(int selnum) {
        try {
            if(selnum == 0) {
                app.gotoPlayScreen();
                return;
            }
            if(selnum == 1) {
                app.gotoMenuOptions();
                return;
            }
            if(selnum == 2) {
                app.gotoTutorialScreen();
                return;
            }
            if(selnum == 3) {
                app.gotoAboutScreen();
                return;
            }
            if(selnum == 4) {
                app.destroyApp(true);
                return;
            }
        }
        catch(Exception e) {
            app.showMessage(" SELNUM " + selnum + "  Error at MainMenu.goSelection() " + e);
        }
    }

    void pauseAndSelect() {
        selecting = true;
        try {
            goSelection(selectedItem);
            selecting = false;
        }
        catch(Exception e) {
            app.showMessage("Error at MainMenu.pauseAndSelect() " + e);
        }
    }

    public void pointerPressed(int x, int y) {
        if(selecting)
            return;
        // A tap outside every row resets the highlight to the first entry rather than keeping the
        // old one.
        selectedItem = -1;
        for(int i1 = 0; i1 < button_diffs.length; i1++) {
            // Each row's hit band runs one font height down from menu_y plus its offset; x is not
            // checked.
            if(y >= button_diffs[i1] + menu_y && y < menu_y + button_diffs[i1] + app.gameAssets.controlFont.getHeight())
                selectedItem = i1;
        }

        if(selectedItem == -1) {
            selectedItem = 0;
            repaint();
            return;
        } else {
            repaint();
            pauseAndSelect();
            return;
        }
    }

    public void sizeChanged(int w, int h) {
        width = w;
        height = h;
        splashWidth = w;
        splashHeight = h;
        // The shared background is scaled to the new size before the rows are laid out again.
        img_background = MobileUtils.resizeImage(img_background, width, height);
        redimension();
    }

    public void paint(Graphics g) {
        // A height below the midlet's app_height means the layout is stale: resize and return, and
        // the repaint from redimension() draws the menu.
        if(height < app.app_height) {
            sizeChanged(getWidth(), getHeight());
            return;
        }
        g.drawImage(img_background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(app.gameAssets.controlFont);
        for(int i1 = 0; i1 < txtMenuItems.length; i1++)
            if(i1 == selectedItem) {
                g.setColor(app.gameAssets.menu_hl_color);
                g.drawString(txtMenuItems[i1], width / 2, menu_y + button_diffs[i1], Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(app.gameAssets.menu_normal_color);
                g.drawString(txtMenuItems[i1], width / 2, menu_y + button_diffs[i1], Graphics.TOP | Graphics.HCENTER);
            }

    }
}
