/*
 * A splash sprite with a fixed lifetime, after which it removes itself from a vector it shares
 * with its creator.
 */
package com.dordalix.farmninja;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class BGSplashEffects extends Sprite{

    int tickcount = 0;
    int canvasheight;
    Vector container;
    FarmNinjaMidlet app;
	BGSplashEffects(Image splashImage, int frameWidth, int frameHeight,FarmNinjaMidlet app,int canvasheight,Vector container){
		super(splashImage,frameWidth,frameHeight);
		this.app = app;
		this.canvasheight = canvasheight;
		this.container = container;
	}
	
	void ticktock(){
		tickcount+=100;
		
		// Each ticktock adds 100, so the sixtieth call reaches 6000. Later calls try the removal
		// again, which leaves the vector unchanged.
		if(tickcount>=6000){
			container.removeElement(this);
		}

	}
}
