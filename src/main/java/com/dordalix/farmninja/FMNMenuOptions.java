/*
 * Offers the option entries from gameText (LANGUAGE and SOUND by default) plus a main-menu control
 * in the bottom-right corner. It sends the choice to the language menu, the sound screen or the
 * main menu. option indexes the entries, and any value from txtOptions.length up stands for the
 * main-menu control; that is how keys reach it and how paint() highlights it. sizeChanged() sets
 * menu_y just below mid-screen, fills optionsy with the first two row tops for tap tests, and
 * scales the background. paint() calls it whenever height is below the midlet's app_height.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FMNMenuOptions extends GameCanvas
{
    FarmNinjaMidlet app;
    int width;
    int height;
    int optionsy[];
    int option = 0;
    int menu_y;
    int menu_vspacing = 10;
    int totalMenuHeight;
    Image img_background;
    String txtOptions[] = {
        "LANGUAGE", "SOUND"
    };
    String txtGotoMenu = "MAIN MENU";

    FMNMenuOptions(FarmNinjaMidlet midlet) {
        super(false);
        setFullScreenMode(true);
        try {
            // Initial row tops; sizeChanged() overwrites both.
            optionsy = new int[2];
            optionsy[0] = 60;
            optionsy[1] = 85;
            txtOptions = midlet.gameText.getOptionItems(midlet.getLanguage());
            String gtxt[] = midlet.gameText.getGameText(midlet.getLanguage());
            // Entry 15 of the game text supplies the main-menu label.
            txtGotoMenu = gtxt[15];
            img_background = midlet.imggeneralbg;
        }
        catch(Exception e) {
            midlet.showMessage("Error at FMNMenuOptions.init() " + e);
        }
        app = midlet;
    }

    public void sizeChanged(int w, int h) {
        // Aim for spacing that fits the rows into a fifth of the height; e.g. h 320, font height
        // 16, two options: (64 - (32 + 13)) / 1 = 19, so menu_vspacing becomes max(10, 19) = 19.
        int targetHeight = h / 5;
        int pvspace = (targetHeight - (app.gameAssets.controlFont.getHeight() * txtOptions.length + 13)) / (txtOptions.length - 1);
        menu_vspacing = Math.max(menu_vspacing, pvspace);
        width = w;
        height = h;
        // Counts one spacing per row, so the tap area reaches one spacing past the last row; with
        // the example, 32 + 38 = 70, menu_y = 170 and optionsy[1] = 205.
        totalMenuHeight = txtOptions.length * app.gameAssets.controlFont.getHeight() + txtOptions.length * menu_vspacing;
        menu_y = height / 2 + 10;
        optionsy[0] = menu_y;
        optionsy[1] = menu_y + app.gameAssets.controlFont.getHeight() + menu_vspacing;
        img_background = MobileUtils.resizeImage(img_background, width, height);
        repaint();
    }

    public void keyPressed(int code) {
        // Key code -7 returns to the main menu before any game-action handling.
        if(code == -7) {
            app.gotoMainMenu();
            return;
        }
        int gameaction = getGameAction(code);
        if(gameaction == UP && option > 0) {
            option--;
            repaint();
        } else
        if(gameaction == DOWN && option < txtOptions.length) {
            option++;
            repaint();
        } else
        if(gameaction == FIRE) {
            goSelection();
            return;
        }
    }

    void goSelection() {
        if(option == 0) {
            app.gotoLanguageMenu();
        } else
        if(option == 1)
            app.gotoSoundOption();
        else
        if(option > 1)
            app.gotoMainMenu();
    }

    void pauseAndSelect() {
        System.out.println("Selected item is " + option);
        try {
            serviceRepaints();
            // Flush the highlight, then hold it for 1.2 s before switching screens.
            Thread.sleep(1200L);
            goSelection();
        }
        catch(Exception e) {
            app.showMessage("Error at FMNMenuOptions.pauseAndSelect() " + e);
        }
    }

    public void pointerPressed(int x, int y) {
        // Taps in a 60-pixel band around the centre between menu_y and menu_y + totalMenuHeight
        // pick entry 0 below optionsy[0] and above optionsy[1], else entry 1; with the example, y
        // 171 to 204 picks entry 0 and 205 to 239 picks entry 1.
        if(x > width / 2 - 30 && x < width / 2 + 30 && y < menu_y + totalMenuHeight && y > menu_y)
            if(y > optionsy[0] && y < optionsy[1]) {
                option = 0;
                repaint();
                pauseAndSelect();
                return;
            } else {
                option = 1;
                repaint();
                pauseAndSelect();
                return;
            }
        // The main-menu control answers taps within 60 px of the right edge and below the top of
        // its text line.
        if(x > width - 60 && y > getHeight() - (app.gameAssets.controlFont.getHeight() + 5)) {
            option = 2;
            repaint();
            pauseAndSelect();
        }
    }

    public void paint(Graphics g) {
        if(height < app.app_height) {
            sizeChanged(getWidth(), getHeight());
            return;
        }
        g.drawImage(img_background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(app.gameAssets.controlFont);
        for(int i1 = 0; i1 < txtOptions.length; i1++) {
            // Rows are placed here with the same step used for optionsy in sizeChanged().
            int ypos = menu_y + i1 * app.gameAssets.controlFont.getHeight() + i1 * menu_vspacing;
            if(option == i1) {
                g.setColor(app.gameAssets.menu_hl_color);
                g.drawString(txtOptions[i1], width / 2, ypos, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(app.gameAssets.menu_normal_color);
                g.drawString(txtOptions[i1], width / 2, ypos, Graphics.TOP | Graphics.HCENTER);
            }
        }

        if(option >= txtOptions.length) {
            g.setColor(app.gameAssets.ctrl_hl_color);
            g.drawString(txtGotoMenu, width - (5 + app.gameAssets.controlFont.stringWidth(txtGotoMenu)), getHeight() - (app.gameAssets.controlFont.getHeight() + 5), Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(app.gameAssets.ctrl_normal_color);
            g.drawString(txtGotoMenu, width - (5 + app.gameAssets.controlFont.stringWidth(txtGotoMenu)), getHeight() - (app.gameAssets.controlFont.getHeight() + 5), Graphics.TOP | Graphics.LEFT);
        }
    }
}
