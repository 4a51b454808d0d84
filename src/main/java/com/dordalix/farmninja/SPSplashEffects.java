/*
 * A sprite falls from the point given to setPosition under constant gravity. Each doMove adds the
 * play screen's fruit_fly_interval to elapsed time and places the sprite 0.5*g*t² below its
 * origin. Each ticktock adds 100, and the eighteenth call removes the sprite from its container.
 */
package com.dordalix.farmninja;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class SPSplashEffects extends Sprite {
    int tickcount=0;

    int canvasheight, movesize, xmov, ymov, originx, originy;

    double gravity;
    double time;

    Vector container;

    FMNPlayScreen playscreen;
    
    SPSplashEffects(Image splashImage, int frameWidth, int frameHeight,
            FMNPlayScreen playscreen, Vector container) {
        super(splashImage, frameWidth, frameHeight);
        this.playscreen=playscreen;
        canvasheight=playscreen.getHeight();

        this.container=container;

        time=0.0;
    }

    public void setPosition(int x, int y){
        originx=x;
        originy=y;
        super.setPosition(x, y);
    }

    void ticktock(){
        tickcount+=100;
        //remove the effect from its container once its lifetime is over
        if(tickcount>=1800){
            container.removeElement(this);
        }
    }

    void setGravity(double gravity){
        this.gravity=gravity;
    }

    void doMove(){
        try{
            time+=playscreen.fruit_fly_interval;

            // For example, gravity 2 and time 10 give ymov 100. The cast truncates any fraction.
            ymov= (int)(0.5*gravity*time*time);
            super.setPosition(originx, originy+ymov);
        }catch(Exception ex){
            playscreen.app.showMessage("Error at SPSPlashEffects.doMove()");
        }
    }
}
