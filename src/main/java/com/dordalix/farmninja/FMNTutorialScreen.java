/*
 * Shows a scrollable help page made of a picture and wrapped help text, with a MAIN MENU label at
 * the bottom right. The constructor scales the picture, wraps the help text into lines and works
 * out how many lines fit on one page. paint then draws a window of maxtextlines lines starting at
 * initline, plus up and down arrows that show whether more text lies in each direction. Keys and
 * touches move initline through scrollUp and scrollDown, or leave for the main menu. width and
 * height stay zero until sizeChanged runs, which paint triggers on its first call.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.MobileUtils;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FMNTutorialScreen extends GameCanvas {

    FarmNinjaMidlet app;
    int width, height;
    Image img_helppic;		//image used in the Help page
                    //(x,y) coordinates used in positioning the help picture
    int helppicX=0;         //x-coordinate
    int helppicY=85;        //the y coordinate

    int linespacing=3;	    //spacing between line on the text
    int pageheight;	        //usable space off which the pageheight is calculated
    int initline=0;
    int maxtextlines;	    //maximum number of text lines to be displayed a page
    int textheight;		    //height of text to be displayed in the screen
    int pich;				//height of image to be displayed
    int picw;	            //image width;
    int seloption=0;        //the currently selected option
    int pagetop=0;			//position where text starts from the top

            //scroll arrow images in order of up, down, inactive up, inactive down
    Image[] imgScrollBars=new Image[4];

    Vector textLines;                   //lines of text

    int control_color;                  //color of control being used
    String txtGotoMenu="MAIN MENU";     //text for navigating to mainmenu

    Image img_background;

    FMNTutorialScreen(FarmNinjaMidlet app) {
        super(false);
        setFullScreenMode(true);
        this.app=app;
        try {
            imgScrollBars=app.gameAssets.imgScrollBars;
            // Text is drawn at the arrow width plus 5, so the wrap width leaves room for the arrow
            // column plus an 8 pixel margin.
            int maxwidth=getWidth()-(imgScrollBars[0].getWidth()+8);

            String[] gameTexts =app.gameText.getGameText(app.getLanguage());
            txtGotoMenu=gameTexts[12];

            control_color=app.gameAssets.ctrl_normal_color;
            img_helppic=Image.createImage("/help_pic.gif");
            picw=img_helppic.getWidth();
            pich=img_helppic.getHeight();
            
            // This caps the picture at a quarter of the screen height and keeps its aspect ratio.
            // For example, on a 320 pixel screen a 200x160 picture becomes 100x80. Multiplying
            // before dividing avoids integer precision loss.
            if(pich>getHeight()/4){
                int npich=getHeight()/4;
                picw=(picw*npich)/pich;
                pich=npich;

                img_helppic=MobileUtils.resizeImage(img_helppic, picw, pich);
            }

            img_background=app.imggeneralbg;

            MobileUtils mu=new MobileUtils();
			textLines=new Vector();
            mu.getTextLines(app.gameText.getHelpText(app.getLanguage()),
                    app.gameAssets.textFont,
                    textLines,maxwidth);

            // Usable text height is the screen minus the top offset, the picture, one control-font
            // line and 10 pixels. With height 320, pich 80 and a 15 pixel control font, that gives
            // 320-(35+80+15+10)=180.
            pageheight=getHeight()-(pich+Math.min(35,getHeight()/4)+app.gameAssets.controlFont.getHeight()+10);
            // The picture is drawn at y=min(height/4,35), so text starts 5 pixels below it.
            pagetop=Math.min(35,getHeight()/4)+pich+5;
            textheight=app.gameAssets.textFont.getHeight()+2;
            // Integer division drops any partial line. For example, 180/(16+2) gives 10 lines.
            maxtextlines=pageheight/textheight;
        } catch (Exception ex) {
            app.showMessage("Error at Tutorial Screen.init() "+ex);
        }
    }

    public void sizeChanged(int w, int h) {
        width = w;
        height = h;

        helppicX=(width-img_helppic.getWidth())/2;
        // The background is rescaled on every size change so that it always fills the canvas.
        img_background=MobileUtils.resizeImage(img_background, width, height);
        repaint();
    }

    public void keyPressed(int keyCode) {
        // Exits whatever option is selected.
        if(keyCode==-7)     //right soft key
        {
            app.gotoMainMenu();
            return;
        }

        int gameaction=getGameAction(keyCode);

        if(gameaction==Canvas.DOWN)
        {
            scrollDown();
            return;
        }

        if(gameaction==Canvas.UP)
        {
            scrollUp();
            return;
        }

        // LEFT and RIGHT only toggle seloption and the label colour: 0 highlights the label and 1
        // shows it normally.
        if(gameaction==Canvas.LEFT && seloption==1)
        {
            seloption=0;
            control_color=app.gameAssets.ctrl_hl_color;
            repaint();
            return;
        }

        if(gameaction==Canvas.RIGHT && seloption==0)
        {
            seloption=1;
            control_color=app.gameAssets.ctrl_normal_color;
            repaint();
            return;
        }

        if(gameaction==Canvas.FIRE)
        {
            app.gotoMainMenu();
            return;
        }
    
	}

    void scrollDown() {
            // initline stops once the last line is visible. With 25 lines and 10 per page, it can
            // reach 15 at most.
            if (initline+maxtextlines<textLines.size()) {
                initline++;
                repaint();
            }
    }

    void scrollUp() {
            // Keeps initline at 0 or above, and repaints only when the view actually moves.
            if (initline>0) {
                initline--;
                repaint();
            }
    }

    public void pointerPressed(int x, int y)
    {
        System.out.println("Maxis "+Math.max(height-50,  height-imgScrollBars[3].getHeight())
                +" y "+y+" x "+x
                +"  Minis "+Math.min(height-50,  height-imgScrollBars[3].getHeight()));
        // The touch target for the label is its width plus 5 pixels from the right edge, within
        // the bottom 35 pixels.
        if(x>(width-(app.gameAssets.controlFont.stringWidth(txtGotoMenu)+5))
                && y>(height-35))
        {
            control_color=app.gameAssets.ctrl_hl_color;
            repaint();
            pauseAndSelect();
            return;
        }

        //scroll up is pressed
        if(x<=50 && (y >=35+pich) && (y<45+35+pich))
        {
            // The up zone is a 45 pixel band in the left 50 pixels, starting 35+pich from the top.
            scrollUp();
            return;
        }

        //scrolldown is pressed
        if((x<=50 && (y>=Math.min(height-50,  height-imgScrollBars[3].getHeight()))))
        {
            // The down zone covers the left 50 pixels from the higher of height-50 and height
            // minus the arrow height, down to the bottom.
            scrollDown();
            return;
        }
    }

    /**
     * serviceRepaints forces the highlighted label to be drawn before the 1.2 second sleep. The
     * sleep blocks the calling thread before the main menu is shown.
     */
    void pauseAndSelect(){
        try{
            //pauseAndSelect on the main menu option to indicate the selection
            serviceRepaints();
            Thread.sleep(1200);

            app.gotoMainMenu();
        }catch(Exception ex){
            app.showMessage("Error at FMNTutorial.pauseAndSelect() "+ex);
        }
    }
    
    public void paint(Graphics g) {
        // Without this, width and height are still 0. sizeChanged sets them and calls repaint, so
        // this first call draws nothing.
        if(height<app.app_height)	//screen size not yet known
        {
            sizeChanged(getWidth(), getHeight());
            return;
        }

        g.drawImage(img_background,0,0,Graphics.LEFT|Graphics.TOP);
        g.drawImage(img_helppic, width/2,Math.min(height/4,35),Graphics.HCENTER|Graphics.TOP);

        g.setColor(control_color);
        g.setFont(app.gameAssets.controlFont);
        g.drawString(txtGotoMenu, width-(app.gameAssets.controlFont.stringWidth(txtGotoMenu)+5),
                getHeight()-(app.gameAssets.controlFont.getHeight()+5), Graphics.LEFT|Graphics.TOP);

        //what to display on the screen
        g.setColor(app.gameAssets.text_color);
        g.setFont(app.gameAssets.textFont);
        int ypos;
        // Draws at most maxtextlines lines, starting at initline, and also stops at the end of the
        // vector.
        for(int i=initline;(i<textLines.size()&&i<(maxtextlines+initline));i++){
            ypos=(textheight*(i-initline) + (pagetop));
            // Lines containing the marker are drawn as blanks, which leaves an empty line in the
            // text.
            if(textLines.elementAt(i).toString().indexOf("[EXTRALIN]")>=0)
            {
                g.drawString("  ",imgScrollBars[0].getWidth()+5,ypos,
                        Graphics.LEFT|Graphics.TOP);
            }
            else
                g.drawString(textLines.elementAt(i)+"",imgScrollBars[0].getWidth()+5,ypos,
                        Graphics.LEFT|Graphics.TOP);
        }

        //draw the scroll widget
        if(initline>0){
            // Index 0 is the active up arrow and index 2 the inactive one.
            g.drawImage(imgScrollBars[0], 3, 40+pich, Graphics.LEFT|Graphics.TOP);
        }else{
            g.drawImage(imgScrollBars[2], 3, 40+pich, Graphics.LEFT|Graphics.TOP);
        }
        // Uses the same test as scrollDown, so the down arrow is active exactly when scrolling
        // down is possible.
        if(maxtextlines+initline<textLines.size()){
            g.drawImage(imgScrollBars[1], 3, height-5, Graphics.LEFT|Graphics.BOTTOM);
        }
        else{
            g.drawImage(imgScrollBars[3], 3, height-5, Graphics.LEFT|Graphics.BOTTOM);
        }
    
	}
}
