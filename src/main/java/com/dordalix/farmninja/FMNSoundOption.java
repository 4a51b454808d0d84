/*
 * Asks whether sound should be on, with the prompt centred and two choices drawn 40 px above the
 * bottom: one at the left edge and one right-aligned. The answer goes into the midlet's soundon,
 * and the screen returns to the main menu. Labels come from getSoundItems: entry 0 is the prompt
 * and entries 1 and 2 are the choices, with option 0 meaning on and option 1 off. LEFT and RIGHT
 * move between the choices, and FIRE or key codes -6 and -7 commit at once. A tap on either label
 * commits after a short pause, and sizeChanged() redoes the right label's x and scales the
 * background.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class FMNSoundOption extends Canvas
{
    FarmNinjaMidlet app;
    int width;
    int height;
    int option = 0;
    int options_x[] = new int[2];
    int control_color;
    String txtSounds[] = new String[2];
    String txtSoundPrompt = "SOUND ?";
    Image img_background;

    FMNSoundOption(FarmNinjaMidlet midlet) {
        setFullScreenMode(true);
        app = midlet;
        try {
        	 String allsounds[] = midlet.gameText.getSoundItems(midlet.getLanguage());
        	 System.out.println("Array Lengeth for sound options is " + allsounds.length + "  item " + allsounds[0]);
        	 img_background = midlet.imggeneralbg;
        	 txtSounds[0] = allsounds[1];
        	 txtSounds[1] = allsounds[2];
        	 txtSoundPrompt = allsounds[0];

        	 height = getHeight();
        	 width = getWidth();
        	 options_x[0] = 5;
        	 // The right label ends 5 px from the edge; e.g. width 240 and a label 30 px wide
        	 // gives x = 205.
        	 options_x[1] = width - (5 + midlet.gameAssets.controlFont.stringWidth(txtSounds[1]));
	         // juststarted is cleared whenever this screen is built.
	         if(midlet.juststarted) {
	        	 midlet.juststarted = false;
	         }
        }
        catch(Exception e) {
            midlet.showMessage("Error at FMNSound Option Screen.init() " + e);
        }
    }

    public void sizeChanged(int w, int h) {
    	width = w;
    	height = h;
    	System.out.println("SOund array is " + txtSounds );
    	System.out.println("0 " + txtSounds[0] + " 1 " + txtSounds[1] + " 2 " );
    	options_x[0] = 5;
    	options_x[1] = width - (5 + app.gameAssets.controlFont.stringWidth(txtSounds[1]));
    	img_background = MobileUtils.resizeImage(img_background, width, height);
    	repaint();
    }

    void pauseAndSelect() {
    	try {
    		if(option == 0)
    			app.soundon = true;
    		else
    			app.soundon = false;
    		serviceRepaints();
    		// Holds the highlighted choice for 1.1 s before leaving.
    		Thread.sleep(1100L);
    		app.gotoMainMenu();
    	}
    	catch(Exception e) {
    		app.showMessage("Error at SoundOptionMenu.pauseAndSelect() " + e);
    	}
    }

    public void keyPressed(int code) {
        // Key code -6 sets sound on and -7 sets it off, without moving the highlight.
        if(code == -6) {
            app.soundon = true;
            app.gotoMainMenu();
            return;
        }
        if(code == -7) {
            app.soundon = false;
            app.gotoMainMenu();
            return;
        }
        int gameaction = getGameAction(code);
        if(gameaction == LEFT && option == 1) {
            option = 0;
            repaint();
        } else
        if(gameaction == RIGHT && option == 0) {
            option = 1;
            repaint();
        } else
        if(gameaction == FIRE) {
            if(option == 0)
                app.soundon = true;
            else
                app.soundon = false;
            app.gotoMainMenu();
            return;
        }
    }
    public void pointerPressed(int x, int y) {
    	// Taps count only in the bottom 40 px: up to the end of the left label picks on, past the
    	// right label's x picks off, and the gap between them does nothing.
    	if(y > height - 40 &&  x <= (options_x[0] + app.gameAssets.controlFont.stringWidth(txtSounds[0]))) {
    		 option = 0;
		     repaint();
		     pauseAndSelect();
    	} else if (y > height - 40 && x > options_x[1]) {
    		option = 1;
    		repaint();
    		pauseAndSelect();
        }
    }

    public void paint(Graphics g) {
        // Width is still 0 when no size has been taken: lay out and return, and the repaint from
        // sizeChanged() draws the screen.
        if(width == 0) {
            sizeChanged(getWidth(), getHeight());
            return;
        }
        g.drawImage(img_background,0,0,Graphics.TOP|Graphics.LEFT);
        g.setColor(app.gameAssets.prompt_color);
        g.setFont(app.gameAssets.promptFont);
        g.drawString(txtSoundPrompt, width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
        g.setFont(app.gameAssets.controlFont);
        for(int i1 = 0; i1 < txtSounds.length; i1++)
            if(i1 == option) {
                g.setColor(app.gameAssets.ctrl_hl_color);
                g.drawString(txtSounds[i1], options_x[i1], height - 40, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(app.gameAssets.ctrl_normal_color);
                g.drawString(txtSounds[i1], options_x[i1], height - 40, Graphics.TOP | Graphics.LEFT);
            }

    }
}
