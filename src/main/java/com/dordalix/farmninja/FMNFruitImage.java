/*
 * Moves one fruit sprite across the play screen and breaks it into two falling halves. A whole
 * fruit is prepared by setMushroom, which picks its fruit_nums entry, and by setMotion, which
 * fixes the launch point and the side it flies towards. The play screen then calls doMove on each
 * tick. A whole fruit follows a parabola over time until it leaves the screen, and is then lost or
 * removed. splitFruit makes two non-full halves that play a five-step cut animation in doMove,
 * then fall through doDrop until they pass the screen bottom and take themselves out of fruitList.
 */
package com.dordalix.farmninja;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

class FMNFruitImage extends Sprite {
 FarmNinjaMidlet app;
      FMNPlayScreen playScreen;
      /**
       * full marks a whole fruit with the eight-frame flight animation. hasline makes doMove play
       * the cut animation first. isupper marks the upper half made by splitFruit.
       */
      boolean full = false,
              hasline = false,
              isupper = false;
      private boolean ismushroom = false;
      /**
       * framecount counts ticks so that the frame advances on every third one. linetime counts
       * cut-animation steps from 0 up to 5.
       */
      int imgnum, randnum,
              framecount = 0, linetime=0;
      float time = 0;
      Image fruitImage;
      double angle = 0, timeinterval, gravity = 4.5;
      int width, height, velocity,
              originx, originy;
      int xmov, ymov, outx, outy;
      boolean rightwards = true;
      // drawing line
      int drorigx, drorigy, drendx, drendy,
              cutdx, cutdy,
              // count frames drawn
              cutcount = 0;
      PointI[] cutPoints;

      /**
       * Only a full fruit gets frames 0 to 7 here, so nextFrame cycles its flight animation.
       * Halves are given their own sequence by splitFruit.
       */
      FMNFruitImage(Image img, int w, int h, FMNPlayScreen ps, boolean fl) {
         super(img, w, h);
         try {
            fruitImage = img;

            playScreen = ps;
            app = ps.app;
    	      full = fl;
            width = w;
            height = h;
            int[] framesequence;
    	      if (full) {
               framesequence =new int[8];
               framesequence[0] = 0;
               framesequence[1] = 1;
               framesequence[2] = 2;
               framesequence[3] = 3;
               framesequence[4] = 4;
               framesequence[5] = 5;
               framesequence[6] = 6;
               framesequence[7] = 7;
               setFrameSequence(framesequence);
            }
         } catch (Exception ex) {
            app.showMessage("error at FruitImage.init() " + ex);
         }
      }

      /**
       * pos3 lies in 0 to 2 and pos5 in 3 to 7. Normal fruits therefore take one of the first
       * three fruit_nums entries and mushrooms one of the next five, so fruit_nums needs at least
       * eight entries.
       */
      void setMushroom(boolean m) {
         ismushroom = m;
         Random numrandom=playScreen.globalRandom;
         int pos3=numrandom.nextInt(1000) % 3;//others
         int pos5=3 + (numrandom.nextInt(1000) % 5) ;// mushroom
         if (ismushroom==false) {
            randnum = playScreen.fruit_nums[pos3];
         } else {
            randnum = playScreen.fruit_nums[pos5];
         }
      }

      boolean isMushroom() {
         return ismushroom;
      }

      void setMotion(int x, int y, double ang, int velofrommidlet) {
         try {
            this.velocity = velofrommidlet;
            this.angle = ang;
            originy = y;
            // This is the projectile range, v squared times sin(2·angle) over gravity. For v 30 at
            // 45 degrees it is 900 · 1 / 4.5 = 200 pixels. It turns negative once the angle passes
            // 90 degrees.
            int traveldistance = (int) (velofrommidlet * velofrommidlet * Math.sin(2 * ang) / gravity);



            originy = y;

            // A fruit launched from the right half flies leftwards and one from the left half
            // flies rightwards. The side is kept in rightwards, which decides whether doMove adds
            // or subtracts xmov.
            if (x > (playScreen.width / 2)) {
               rightwards = false;
               if (x - traveldistance > (playScreen.width - width * 2)) {
                  originx = playScreen.width + traveldistance - width * 2;
               } else {
                  originx = x;
               }
            } else {
               rightwards = true;
               // fruit is not thrown hugely to the left
                  if (x + width + 10< (-traveldistance / 3)) {
                     originx = width + 10-traveldistance / 3;
                  } else {
                     originx = x;
                  }
            }
            this.setPosition(originx, originy);
         } catch (Exception ex) {
            app.showMessage("Error at FruitImage.setMotion() " + ex);
         }
      }

      int getRandNum() {
         if (full == true) {
            return randnum;
         } else {
            return 0;
         }
      }

      void setTime(float f) {
         time = f;
      }

      boolean isfull() {
         return full;
      }

      // returns right, bottom corner of this image
      int getOutX() {
         return getX() + width;
      }

      int getOutY() {
         return getY() + height;
      }

      void doMove() {
         try {
            // A cut half spends five doMove calls here, one frame per call, before hasline clears
            // and it starts to fall.
            if ((hasline == true)&&(linetime<5)&&(linetime>=0)) {
               this.nextFrame(); // for smash animation
               linetime++;
               if (linetime >= 5) {
                  hasline = false;
               }
               return;

            } else if (full == false) {
               if (getY() < playScreen.getHeight()) {
                  doDrop();
               } else {
                    playScreen.fruitList.removeElement(this);
               }

           } else {
               // xmov is the horizontal distance and ymov the height above the launch point. ymov
               // is subtracted from originy because screen y grows downward.
               xmov = (int) (velocity * time * Math.cos(angle));
               ymov = (int) ((velocity * time * Math.sin(angle) - 0.5 * gravity * time * time));

               // A whole fruit that leaves sideways or below costs the player through loseFruit. A
               // mushroom is only removed from fruitList.
               if ((rightwards == false)&&((originx - (xmov - getWidth())< 0)
                       || ((originy - ymov) > playScreen.getHeight()))) {
                  if (full==true&&!ismushroom){
                     playScreen.loseFruit(this);
                  } else {
                  playScreen.fruitList.removeElement(this);
                  }
               } else if (((rightwards == true)&&(originx + xmov > playScreen.getWidth()))
                       || ((originy - ymov) >playScreen.getHeight())) {
                  if (full==true&&!ismushroom){
                     playScreen.loseFruit(this);
                  } else {
                   playScreen.fruitList.removeElement(this);
                  }
               } else {
                  if (rightwards==true){
                  this.setPosition(originx + xmov, originy - ymov);
                  }
                  else {
                     this.setPosition(originx - xmov, originy - ymov);
                  }
                  // increase time
                  time+= playScreen.fruit_fly_interval;
                  // The frame advances on every third tick, so the eight flight frames take
                  // twenty-four ticks.
                  if(framecount==2){
                     this.nextFrame(); // only for full! see constructor
                     framecount=0;
                  } else {
                     framecount++;
                  }
               }
            }
         } catch (Exception ex) {
            app.showMessage("Error at FMNFruitImage.doMove()");
         }
      }

      // Let a cut half fall down under gravity
      void doDrop() {
          // splitFruit resets time to 0. After one call t is 0.7 and ymov is int(1.1025) = 1;
          // after two, t is 1.4 and ymov is 4. Only y changes, and x stays at originx.
          time = (float) (time + 0.7);
          ymov = (int) (0.5 * gravity * time * time);
          this.setPosition(originx, originy + ymov);
          if (framecount == 2) {
              this.nextFrame();
              framecount = 0;
          } else {
              framecount++;
          }
      }
      
      void initposition(){
         this.setPosition(originx, originy);
      }

      /**
       * Both halves share this fruit's image and frame size and start 10 pixels left and right of
       * its current position. The upper half plays frames 8 to 15 and the lower half frames 16 to
       * 23, so the sheet needs at least 24 frames. If construction throws, the message is shown
       * and the array may hold null entries.
       */
      FMNFruitImage[] splitFruit() throws Exception{
         // upper
         int[] num2 = {8, 9, 10, 11, 12, 13, 14, 15};
         int[] num3 = {16, 17, 18, 19, 20, 21, 22, 23};
         FMNFruitImage f[] = new FMNFruitImage[2];
         try {
                 if (ismushroom==true){
                   playScreen.cutMushroom();
                 }
         		
         		f[0] = new FMNFruitImage(fruitImage, width, height, playScreen, false);
            f[1] = new FMNFruitImage(fruitImage, width, height, playScreen, false);

            f[0].setTime(0);
            f[0].setFrameSequence(num2);
            f[0].hasline = true;
            f[0].isupper = true;
            f[0].originx=this.getX()-10;
            f[0].originy=this.getY();
		    f[0].initposition();
		    f[0].cutPoints=playScreen.cutPoints;

            // under
            f[1].originx=this.getX()+10;
            f[1].originy=this.getY();
		    f[1].initposition();
            f[1].setTime(0);
            f[1].setFrameSequence(num3);
            f[1].hasline = true;
            
         } catch (Exception ex) {
            app.showMessage("Error at FruitImage.split() " + ex);
         }
         return f;

      }
}
