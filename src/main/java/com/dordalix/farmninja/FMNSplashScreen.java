/*
 * Shows a full-screen splash image and, when run() is invoked, waits three seconds and opens the
 * language menu. The image is loaded in the constructor but scaled only once a size is known. The
 * first paint() calls sizeChanged(), which records the size in the midlet and calls redimension().
 * That method stretches both the splash and the midlet's shared imggeneralbg background to the
 * screen.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FMNSplashScreen extends GameCanvas
{
    FarmNinjaMidlet app;
    int width;
    int height;
    int splashX = 0;
    int splashY = 0;
    int osw;
    int osh;
    int splashWidth;
    int splashHeight;
    Image splashImage;

    FMNSplashScreen(FarmNinjaMidlet app1) {
        super(true);
        setFullScreenMode(true);
        app = app1;

        try {
            splashImage = Image.createImage("/splash.gif");
        }
        catch(Exception e) {
            app1.showMessage("Error at Splash Screen.init() " + e);
        }

        redimension();
    }

    void redimension() {
        // Until sizeChanged() sets a width there is nothing to scale to.
        if(width == 0) return;	// screen size not known yet
        try{
        // The midlet's shared background, which the menu screens draw, is scaled here too.
        app.imggeneralbg = MobileUtils.resizeImage(app.imggeneralbg, width, height);
        splashImage = MobileUtils.resizeImage(splashImage, width, height);
        repaint();
        }
    catch(Exception e){
    	System.out.println("Error at FMNSplashScreen.redimension()");
    }
    }

    public void sizeChanged(int w, int h) {
        width = w;
        height = h;
        splashWidth = w;
        splashHeight = h;
	    app.app_height = h;
	    app.app_width = w;
        osw = splashImage.getWidth();
        osh = splashImage.getHeight();
        redimension();
    }

    public void run() {
        try {
            // Blocks the calling thread for three seconds; an interruption is reported through
            // showMessage instead of switching screens.
            Thread.sleep(3000L);
            app.gotoLanguageMenu();
            return;
        }
        catch(Exception e) {
            app.showMessage("Error at SplashScreen.run() " + e);
        }
    }

    public void paint(Graphics g) {
        // On the first paint no size is known yet: record it, and the repaint from redimension()
        // draws the image.
        if(width == 0) {
            sizeChanged(getWidth(), getHeight());
            return;
        }
        g.drawImage(splashImage, splashX, splashY, Graphics.TOP | Graphics.LEFT);
    }
}
