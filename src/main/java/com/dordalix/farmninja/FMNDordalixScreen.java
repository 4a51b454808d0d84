/*
 * Shows a logo centred on an orange full-screen canvas and, once run() is invoked, waits three
 * seconds before handing control to the midlet's splash screen. The logo is loaded in the
 * constructor, but scaling waits for a known size. The first paint() sees width 0 and calls
 * sizeChanged(), which stores the size in the midlet's app_width and app_height. It shrinks the
 * logo if it is wider than the screen, centres it, and calls redimension(). That method fits the
 * logo to width minus 20, keeping its proportions, and repaints.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FMNDordalixScreen extends GameCanvas
{
    FarmNinjaMidlet app;
    int width;
    int height;
    int splashX;
    int splashY;
    int splashWidth;
    int splashHeight;
    Image imgbg;
    Image imgsoftgames;
    FMNDordalixScreen(FarmNinjaMidlet app1) {
        super(true);
        setFullScreenMode(true);
        try {
        	imgsoftgames = Image.createImage("/softgameslogo.png");
            splashWidth = imgsoftgames.getWidth();
            splashHeight = imgsoftgames.getHeight();
        }
        catch(Exception e) {
            app1.showMessage("Error at Dordalix Screen.init() " + e);
        }
        app = app1;
        redimension();
    }

    public void redimension() {
    	if(width == 0 || splashWidth == 0) return;	// no screen size yet, or no logo
    	// Height is scaled first, while splashWidth still holds the old width, so the aspect ratio
    	// carries over; e.g. a 200x100 logo on a 180-wide screen becomes 160x80.
    	splashHeight = ((width -20)*splashHeight)/splashWidth;
    	splashWidth = width - 20;
    	imgsoftgames = MobileUtils.resizeImage(imgsoftgames, splashWidth, splashHeight);
        splashX = (width - splashWidth) / 2;
        splashY = (height - splashHeight) / 2;
        repaint();
    }

    public void sizeChanged(int w, int h) {
        System.out.println("Size changed called ..." + splashWidth + "  " + width);
        width = w;
        height = h;
	    app.app_width = w;
	    app.app_height = h;
        // Only a logo wider than the screen is shrunk here; redimension() below then fits it to
        // width - 20 whenever both width and splashWidth are non-zero.
        if(splashWidth > width) {
        	splashHeight = ((width -20)*splashHeight)/splashWidth;
        	splashWidth = width - 20;
        	imgsoftgames = MobileUtils.resizeImage(imgsoftgames, splashWidth, splashHeight);
        }
        splashX = (width - splashWidth) / 2;
        splashY = (height - splashHeight) / 2;
        redimension();
    }

    /**
     * Blocks the calling thread for three seconds, then switches to the splash screen; an
     * interruption or any other exception is reported through showMessage instead.
     */
    public void run() {
        try {
            Thread.yield();
            Thread.sleep(3000L);
            app.gotoSplashScreen();
            return;
        }
        catch(Exception e) {
            app.showMessage("Error at DordaLixScreen.run() " + e);
        }
    }

    public void paint(Graphics g) {
        // No size is known yet, so take it now; the repaint issued by redimension() draws the
        // first real frame.
        if(width == 0) {
            sizeChanged(getWidth(), getHeight());
            return;
        }
        g.setColor(0xff8026);
        g.fillRect(0, 0, width, height);
        g.drawImage(imgsoftgames, splashX, splashY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
    }
}
