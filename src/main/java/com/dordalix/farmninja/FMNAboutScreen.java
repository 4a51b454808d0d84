/*
 * Shows the localized about text as a scrollable page, with a main-menu control in the
 * bottom-right corner. The constructor word-wraps the text into textLines and works out the line
 * height, the page top and how many lines fit. initline marks the first visible line and is moved
 * by UP/DOWN keys or by taps on the left edge. paint draws the visible window, plus up and down
 * scroll-bar images chosen by whether text lies above or below. The right soft key, FIRE or a tap
 * on the control returns to the main menu.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FMNAboutScreen extends GameCanvas {

	Image[] imgScrollBars = new Image[4];
    Vector textLines = new Vector();
    int linespacing = 3;
    int pageheight;
    int initline = 0;
    int maxtextlines;
    int textheight;
    int totaltextheight;
    int pagetop = 60;
    int height;
    int width;
    /**
     * Only LEFT and RIGHT toggle this between 1 and 0, which switches the control color. FIRE
     * returns to the menu in either state.
     */
    int seloption = 1;
    int control_color;
    String txtGotoMenu="MAIN MENU";
    Image img_background;

    FarmNinjaMidlet app;
    FMNAboutScreen(FarmNinjaMidlet app) {
        super(false);
        setFullScreenMode(true);
        this.app = app;
        this.img_background = app.imggeneralbg;
        try{
        	control_color = app.gameAssets.ctrl_normal_color;
        	width = getWidth();
        	height = getHeight();
           imgScrollBars =  app.gameAssets.imgScrollBars;
           System.out.println("Scroll bars image is "+imgScrollBars[0]);
           // The wrap width leaves a column for the scroll-bar images plus 8 pixels.
           int maxwidth = getWidth()-(imgScrollBars[0].getWidth()+8);
        	String[] gameTexts = app.gameText.getGameText(app.getLanguage());
        	txtGotoMenu = gameTexts[12];
           System.out.println("Game text 12 is "+gameTexts[12]);
           MobileUtils mutils = new MobileUtils();
           mutils.getTextLines(app.gameText.getAboutText(app.getLanguage()),app.gameAssets.textFont, textLines, maxwidth);
           for(int i=0;i<textLines.size();i++){
        	   System.out.println(i+"  "+textLines.elementAt(i));
           }
           textheight = app.gameAssets.textFont.getHeight()+linespacing;
           totaltextheight = textLines.size()*textheight;
           // The page top is capped at a quarter of the height, so a 160-pixel screen gives
           // min(40, 60) = 40.
           pagetop  = Math.min((getHeight()/4), pagetop);
           pageheight = getHeight()-(pagetop+app.gameAssets.controlFont.getHeight()+5);
           // Example: height 320, pagetop 60 and control font 16 give 239 pixels. With a 14-pixel
           // text font plus 3 spacing, that is 239/17 = 14 lines.
           maxtextlines = pageheight/textheight;
       
       }catch(Exception ex){
        	System.out.println("Error at FMNAboutScreen.init() "+ex+" assets "+app.gameAssets);
        }
    }

    public void sizeChanged(int w, int h){
    	width = w;
    	height = h;
    	System.out.println("Background image is "+img_background);
    	img_background = MobileUtils.resizeImage(img_background,width,height);	
    	repaint();
    }
    public void keyPressed(int keycode) {

    	// Right soft key
    	if(keycode==-7){
    		app.gotoMainMenu();
    		return;
    	}
    	int gameaction = getGameAction(keycode);
    	if(gameaction==UP){
    		
    		if(initline>0){
    			initline--;
    			repaint();
    		}
    		return;
    	}
    	
    	if(gameaction==DOWN){
    		
    		// With 20 lines and 14 visible, initline stops at 6, where the last line shows at the
    		// bottom.
    		if((initline+maxtextlines)<textLines.size()){
    			initline++;
    			repaint();
    		}
    		return;
    	}
    	
    	if((gameaction==LEFT)&&(seloption==1)){
    		seloption = 0;
    		control_color = app.gameAssets.ctrl_hl_color;
    		repaint();
    		return;
    	}
    	
    	if((gameaction==RIGHT)&&(seloption==0)){
    		seloption = 1;
    		control_color = app.gameAssets.ctrl_normal_color;
    		repaint();
    	
    		return;
    	}
    	
    	if((gameaction==FIRE)){
    		app.gotoMainMenu();
    		return;
    	}
    	
   }
    public void pointerPressed(int x, int y) {
    	

    	
    	// The hit area is everything to the right of and below the control label's top-left
    	// corner, as drawn in paint.
    	if(x>(getWidth()-(app.gameAssets.controlFont.stringWidth(txtGotoMenu)+5))&&(y>(getHeight()-(app.gameAssets.controlFont.getHeight()+5)))){
			control_color = app.gameAssets.ctrl_hl_color;
			repaint();
  		     pauseAndSelect();
  		     return;
    	}

    	if(y>(pagetop-10)&&y<(pagetop+40)&&x<=50){
    		if(initline>0){
    			initline--;
    			repaint();
    		}
    		return;
    	}
    	
    	// The bottom band is the larger of 50 pixels and the down image's height.
    	if((y>=(Math.min(height-50, (height-imgScrollBars[3].getHeight()))))&&x<=50){
    		
    		if((initline+maxtextlines)<textLines.size()){
    			initline++;
    			repaint();
    		}
    		return;
    	}
    }
	void pauseAndSelect(){
		try{
			// Flushes the highlighted repaint so it shows during the pause before leaving.
			serviceRepaints();
			Thread.sleep(1200);
			app.gotoMainMenu();
			
		}catch(Exception ex){
			app.showMessage("Error at FMNTutorial.pauseAndSelect() "+ex);
		}
		
	}
    public void paint(Graphics g) {

    	// A canvas shorter than the app height triggers a rescale and repaint instead of drawing
    	// this frame.
    	if(height<app.app_height){
    		sizeChanged(getWidth(), getHeight());
    		return;
    	}
        g.drawImage(img_background, 0, 0, Graphics.TOP | Graphics.LEFT);


        g.setColor(control_color);
		g.setFont(app.gameAssets.controlFont);
        g.drawString(txtGotoMenu, getWidth()-(app.gameAssets.controlFont.stringWidth(txtGotoMenu)+5), getHeight()-(app.gameAssets.controlFont.getHeight()+5), Graphics.TOP|Graphics.LEFT);

        g.setColor(app.gameAssets.text_color);
		g.setFont(app.gameAssets.textFont);
        int ypos = 0;
        for(int i=initline;i<textLines.size()&&(i<(maxtextlines+initline));i++){
        	ypos = (textheight*(i-initline))+pagetop;
        	// Lines holding the marker keep their slot but draw blank, acting as vertical spacing.
        	if(textLines.elementAt(i).toString().indexOf("[EXTRALIN]")>=0){
             	g.drawString("  ", imgScrollBars[0].getWidth()+5, ypos, Graphics.TOP|Graphics.LEFT);
        	}else{	
        		g.drawString(textLines.elementAt(i)+"", imgScrollBars[0].getWidth()+5, ypos, Graphics.TOP|Graphics.LEFT);
        	}
        }
        
        if(initline>0){
        	g.drawImage(imgScrollBars[0], 3, pagetop, Graphics.TOP|Graphics.LEFT);
        }else{
        	g.drawImage(imgScrollBars[2], 3, pagetop, Graphics.TOP|Graphics.LEFT);
        }
        
        if((maxtextlines+initline)<textLines.size()){
        	g.drawImage(imgScrollBars[1], 3, height-5, Graphics.BOTTOM|Graphics.LEFT);
        }
        else{
        	g.drawImage(imgScrollBars[3], 3, height-5, Graphics.BOTTOM|Graphics.LEFT);
        }
   }
}
