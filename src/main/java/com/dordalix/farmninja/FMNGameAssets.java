/*
 * Loads the game's shared resources once, in the constructor: colours, fonts, splash and particle
 * images, fruit sheets, arrow and heart tiles cut from sprite sheets, and four sound players.
 * Other code reads the public fields after construction. position is updated after each loading
 * stage, so an out-of-memory report names the last stage that finished. A failure in the outer try
 * stops loading there and leaves every later field null. Each sound loads in its own try, so one
 * failing clip empties only its own slot.
 */
package com.dordalix.farmninja;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class FMNGameAssets {

     FarmNinjaMidlet app;
     
    /**
     * Resource paths of the six fruit sheets. Its length also sizes img_bgsplash, img_dotssplash
     * and img_animfruit, which are filled for the same indices 0 to 5.
     */
    String[] fruit_images = {"/aubergine_all.png", "/apfel_all.png", "/kartoffel_all.png", "/pilz_all.png","/tomate_all.png", "/karotte_all.png"};
    public Image[] img_bgsplash = new Image[fruit_images.length],
            img_dotssplash = new Image[fruit_images.length];
    public Image img_shadow; // effect
    public Image[] img_animfruit; // animating fruits
    /**
     * imgLives holds the two tiles of the heart sheet and imgScrollBars the four arrow tiles.
     * Entries stay null when a sheet's size matches none of the known layouts.
     */
    public Image[] imgLives=new Image[2],
            imgScrollBars= new Image[4 ];
    /**
     * Holds the name of the last loading stage that completed, and is printed if memory runs out.
     */
    String position;

     // color info
    int ctrl_hl_color, ctrl_normal_color,
            text_color, prompt_color,
            menu_normal_color, menu_hl_color;

      // Font info
      Font textFont, controlFont, promptFont;
      // sound
         int SWORD_CUT = 0,
            FRUIT_SMASH = 1,
            POISON_SPILL = 2,
            BUZZER_SOUND = 3;
     /**
      * Indexed by SWORD_CUT, FRUIT_SMASH, POISON_SPILL and BUZZER_SOUND, which are 0 to 3. A slot
      * stays null if its clip fails to load or realize.
      */
     Player[] game_sounds= new Player[4];
     
     
    FMNGameAssets(FarmNinjaMidlet m) {

        InputStream is=null;
       int pfwid,pfheight,herzwid,herzheight;
       Image imgScrollbarpics, imgLivesPic;
       this.app=m;
       position="BEGIN";
       try{
           //colors
           ctrl_hl_color = 0x00ff0000;
           ctrl_normal_color = 0;
           text_color = 0x00ffffff;
           prompt_color = 0x0000c000; // dark green
           menu_normal_color = 0x00ff1c24;
           menu_hl_color = 0x00ffffff;
           // fonts
           textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
           controlFont=Font.getFont(Font.FACE_PROPORTIONAL,
                   Font.STYLE_BOLD,Font.SIZE_MEDIUM);
           promptFont=Font.getFont(Font.FACE_PROPORTIONAL,
                   Font.STYLE_BOLD,Font.SIZE_LARGE);

          img_bgsplash[0] = Image.createImage("/splash_1_white.png");
	  img_bgsplash[1] = Image.createImage("/splash_2_white.png");
	  img_bgsplash[2] = Image.createImage("/splash_1_yellow.png");
	  img_bgsplash[3] = Image.createImage("/splash_1_white.png");
	  img_bgsplash[4] = Image.createImage("/splash_2_red.png");
	  img_bgsplash[5] = Image.createImage("/splash_2_yellow.png");
          position="SPLASHES";
          img_dotssplash[0] = Image.createImage("/particle_white.png");
	  img_dotssplash[1] = Image.createImage("/particle_white.png");
	  img_dotssplash[2] = Image.createImage("/particle_yellow.png");
	  img_dotssplash[3] = Image.createImage("/particle_white.png");
	  img_dotssplash[4] = Image.createImage("/particle_red.png");
	  img_dotssplash[5] = Image.createImage("/particle_yellow.png");


          position="DOT SPLASHES";
          img_shadow = Image.createImage("/shadow.png");
          position="SHADOW";
          img_animfruit = new Image[fruit_images.length];
          for (int p=0;p<img_animfruit.length;p++){
             img_animfruit[p] = Image.createImage(fruit_images[p]);
          	
          }
          position="FRUITS";

       
                     
              // Any exception from an image load, such as a missing file, jumps to the outer catch
              // and skips all later stages, including the sounds.
              imgScrollbarpics = Image.createImage("/pfeile.png");
              pfwid=imgScrollbarpics.getWidth();
              pfheight=imgScrollbarpics.getHeight();
              // the tile layout depends on the size of the arrow sheet
            if ((pfwid == 29) && (pfheight == 27)) {
                imgScrollBars[0] = Image.createImage(imgScrollbarpics, 0, 0, 13, 11, 0);
                imgScrollBars[1] = Image.createImage(imgScrollbarpics, 0, 16, 13, 11, 0);
                imgScrollBars[2] = Image.createImage(imgScrollbarpics, 16, 0, 13, 11, 0);
                imgScrollBars[3] = Image.createImage(imgScrollbarpics, 16, 16, 13, 11, 0);
            }
            if ((pfwid == 40) && (pfheight == 36)) {
                imgScrollBars[0] = Image.createImage(imgScrollbarpics, 0, 0, 16, 14, 0);
                imgScrollBars[1] = Image.createImage(imgScrollbarpics, 0, 21, 16, 14, 0);
                imgScrollBars[2] = Image.createImage(imgScrollbarpics, 23, 0, 16, 14, 0);
                imgScrollBars[3] = Image.createImage(imgScrollbarpics, 23, 21, 16, 14, 0);
            }
            if ((pfwid == 47) && (pfheight == 42)) {
                imgScrollBars[0] = Image.createImage(imgScrollbarpics, 0, 0, 20, 18, 0);
                imgScrollBars[1] = Image.createImage(imgScrollbarpics, 0, 24, 20, 18, 0);
                imgScrollBars[2] = Image.createImage(imgScrollbarpics, 26, 0, 20, 18, 0);
                imgScrollBars[3] = Image.createImage(imgScrollbarpics, 26, 24, 20, 18, 0);
            }
             if ((pfwid == 67) && (pfheight == 61)) {
                imgScrollBars[0] = Image.createImage(imgScrollbarpics, 0, 0, 28, 25, 0);
                imgScrollBars[1] = Image.createImage(imgScrollbarpics, 0, 35, 28, 25, 0);
                imgScrollBars[2] = Image.createImage(imgScrollbarpics, 38, 0, 28, 25, 0);
                imgScrollBars[3] = Image.createImage(imgScrollbarpics, 38, 35, 28, 25, 0);
            }
            if ((pfwid == 93) && (pfheight == 85)) {
                imgScrollBars[0] = Image.createImage(imgScrollbarpics, 0, 0, 39, 35, 0);
                imgScrollBars[1] = Image.createImage(imgScrollbarpics, 0, 49, 39, 35, 0);
                imgScrollBars[2] = Image.createImage(imgScrollbarpics, 52, 0, 39, 35, 0);
                imgScrollBars[3] = Image.createImage(imgScrollbarpics, 52, 49, 39, 35, 0);
            }
            
            position="SCROLL BARS";

           imgLivesPic = Image.createImage("/herz.png");
           herzwid=imgLivesPic.getWidth();
              herzheight=imgLivesPic.getHeight();
              // the tile layout depends on the size of the heart sheet
            if ((herzwid == 44) && (herzheight == 20)) {
                imgLives[0] = Image.createImage(imgLivesPic, 0, 0, 21, 20, 0);
                imgLives[1] = Image.createImage(imgLivesPic, 22, 0, 21, 20, 0);
            }
             if ((herzwid == 60) && (herzheight == 27)) {
                imgLives[0] = Image.createImage(imgLivesPic, 0, 0, 29, 27, 0);
                imgLives[1] = Image.createImage(imgLivesPic, 30, 0, 29, 27, 0);
            }
            if ((herzwid == 70) && (herzheight == 32)) {
                imgLives[0] = Image.createImage(imgLivesPic, 0, 0, 34, 32, 0);
                imgLives[1] = Image.createImage(imgLivesPic, 35, 0, 34, 32, 0);
            }
            if ((herzwid == 100) && (herzheight == 45)) {
                imgLives[0] = Image.createImage(imgLivesPic, 0, 0, 49, 45, 0);
                imgLives[1] = Image.createImage(imgLivesPic, 50, 0, 49, 45, 0);
            }
             if ((herzwid == 140) && (herzheight == 63)) {
                imgLives[0] = Image.createImage(imgLivesPic, 0, 0, 69, 63, 0);
                imgLives[1] = Image.createImage(imgLivesPic, 70, 0, 69, 63, 0);
            }
             position="HEARTS";


             // Each clip has its own try, so a missing or unsupported file only leaves its own
             // slot empty. realize prepares the player from the stream now rather than at first
             // playback.
             try {
					is = this.getClass().getResourceAsStream("/sword_1.mp3");
                    game_sounds[this.SWORD_CUT] = Manager.createPlayer(is, "audio/mpeg");
                    game_sounds[this.SWORD_CUT].realize();

                } catch (Exception e) {
                   }
             try {
					is = this.getClass().getResourceAsStream("/fruit_smash.mp3");
                    game_sounds[this.FRUIT_SMASH] = Manager.createPlayer(is, "audio/mpeg");
                    game_sounds[this.FRUIT_SMASH].realize();

             } catch (Exception e) {
                   }
             try {
					is = this.getClass().getResourceAsStream("/poison_spill.mp3");
                    game_sounds[this.POISON_SPILL] = Manager.createPlayer(is, "audio/mpeg");
                    game_sounds[this.POISON_SPILL].realize();

                } catch (Exception e) {
                    }
                 try {
					is = this.getClass().getResourceAsStream("/buzzer_sound.mp3");
                    game_sounds[this.BUZZER_SOUND] = Manager.createPlayer(is, "audio/mpeg");
                    game_sounds[this.BUZZER_SOUND].realize();

                } catch (Exception e) {
                   }
            
       } catch (OutOfMemoryError omex){           
                      // Loading stops at the stage that ran out of memory. The object is still
                      // built, with the fields after that stage left null.
                      System.out.println("Error at GameAssets.init() "+omex+" loaded up to "+position);
                  
       } catch (Exception ex){
          // is names the last sound stream opened, which can be null if loading failed before any
          // sound.
          System.out.println("Error at GameAssets.init() "+ex+" Stream "+is);

       }
    }
    
  }
