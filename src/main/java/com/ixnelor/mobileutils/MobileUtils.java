package com.ixnelor.mobileutils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class MobileUtils {

	/**
	 * Returns -1 when the text is not an integer, which cannot be told apart from a real -1.
	 */
	public static int getIntValue(String intstring) {
		
		int value = -1;
		try {
			value = Integer.parseInt(intstring);
		}
		catch (Exception ex) {
			System.out.println("Integer value is " + ex);
		}
		return value;
	}
	/**
	 * The separator follows every item, including the last: {"a","b"} with "," gives "a,b,".
	 */
	public static String strArrayToString(String[] array,String separator){
		String outarray = "";
		for(int i=0;i<array.length;i++){
			outarray+=array[i]+separator;
		}
		return outarray;
	}
	
	public static String intArrayToString(int [] array,String separator){
		String outarray = "";
		for(int i=0;i<array.length;i++){
			outarray+=array[i]+separator;
		}
		return outarray;
	}
	
	/**
	 * Same as getIntValue but falls back to 0.
	 */
	public static int getNumberValue(String numval){
		
		int numbval = 0;
		try{
			numbval = Integer.parseInt(numval);
		}catch(Exception ex){
			return 0;
		}
		
		return numbval;
		
	}
	// Splits text into lines no wider than maxlen, breaking at spaces or newlines
	public void getTextLines(String text, Font f, Vector vctLines, int maxlen){
		
		text = text.trim();
		try {
			int[] widths = getTextWidths(text, f);
			int totwid = 0;
			int lastindex=0;
			for(lastindex=0;lastindex<widths.length;lastindex++){
				
				// A newline ends the line before its width is counted.
				if(text.charAt(lastindex)=='\n') break;
				
				totwid +=widths[lastindex];
				if(totwid>=maxlen) break;
				if(text.charAt(lastindex)=='\n') break;
				
				
			}
			// The remaining text fits and has no newline, so it is the last line and recursion
			// ends.
			if((totwid<maxlen)&&(text.indexOf('\n')<0)){
				vctLines.addElement(text);
				return;
			}
			int i=0;
			if(text.charAt(lastindex-1)!='\n'){
				for(i=lastindex;i>0;i--){
					if((text.charAt(i)==' ')||(text.charAt(i)=='\n')) break;
				}
			}else{
				i=lastindex;
			}
			// The break character starts the next chunk, so following lines begin with the space
			// or newline.
			if(i>0){ 
				vctLines.addElement(text.substring(0,i));
				getTextLines(text.substring(i),f,vctLines,maxlen);

			}
			// No space to break at: the line is cut one character before the overflowing one.
			if((i<=0)&&(totwid>=maxlen)){
				vctLines.addElement(text.substring(0,lastindex-1));
				getTextLines(text.substring(lastindex-1),f,vctLines,maxlen);
	
			}
			
		} catch (Exception ex) {

			System.out.println("Error at getTextLines() " + ex+vctLines.size());
		}
	}
	
    /**
     * Returns the text passed in as parameter with points if exceeds
     * the text lenght passed as parameter.
     * @param text The text to be analyzed
     * @param font The font to check text pixel lenght
     * @return text Short text presented on screen
     */
    String getShortString(String text, Font font,int length) {

        // Room reserved for the two trailing dots.
        int dotsLength = font.stringWidth(".") * 2;
        int accWidth = 0;
        int i = 0;
        int[] widths = getTextWidths(text,font);

        if (font.stringWidth(text) <= length) {
            return text;
        }
        for(i = 0; i < widths.length; i++) {

            accWidth +=  widths[i];

            // Keeps characters before the one that would push text plus dots past length.
            if (accWidth + dotsLength > length) {
               
                return text.substring(0, i) + "..";
            }

        }

        return text;
    }
    
    /**
     * Retrieve every character width on text
     * @param text Text to set
     * @param font Font used. Needed to get correct width size.
     * @return textwidths int[] values containing text width
     */
    int[] getTextWidths(String text, Font font) {
        int[] widths = new int[text.length()];
        for(int i = 0; i< widths.length; i++){
            widths[i] = font.charWidth(text.charAt(i));
        }
        return widths;
    }
    
    /**
     * The result is a square of side 2*sqrt(cx*cx+cy*cy)+1; dd gets its top-left offset. E.g.
     * cx=3, cy=4 gives dr 5, side 11, dd = (-2, -1).
     */
    public static Image rotate(Image imgSource, int cx, int cy,
            double radian, int[] dd) {
       int w1 = imgSource.getWidth();
       int h1 = imgSource.getHeight();
       int[] SrcMap = new int[w1*h1];
       imgSource.getRGB(SrcMap, 0, w1, 0, 0, w1, h1);
       int dx = cx;
       int dy = cy;
        double dr  = Math.sqrt(dx*dx+dy*dy);
       int wh = (int)(2.0*dr+1);
       int[] DestMap = new int[wh*wh];
       for(int i = 0; i < w1; i++){
          for(int j = 0; j < h1; j++){
              int DestX = (int) (dr+(i-cx)*Math.cos(radian)+(j-cy)*Math.sin(radian));
              int DestY = (int) (dr+(j-cy)*Math.cos(radian)-(i-cx)*Math.sin(radian));
              DestMap[wh*DestY+DestX] = SrcMap[j*w1+i];
              DestMap[wh*DestY+DestX+1] = SrcMap[j*w1+i];
          }
       }
       dd[0] = (int)(cx - dr);
       dd[1] = (int)(cy - dr);
      return Image.createRGBImage(DestMap,wh,wh,true);
    }
    /**
     * Returns orig unchanged when sizes already match or when resizing fails.
     */
    public static Image resizeImage(Image orig, int targetWidth,int targetHeight) {
        
    	int width = orig.getWidth();
        int height = orig.getHeight();
    	if(( width == targetWidth )&&( height == targetHeight )) {
    		System.out.println("No Image resizing necessary");
    		return orig;
    	}
    	
         
        try{
			int[] rgb = new int[width*height];
			orig.getRGB(rgb, 0, width, 0, 0, width, height); 
		
			int[] outrgb = reescalaArray(rgb,width,height,targetWidth,targetHeight);
			Image newImage = Image.createRGBImage(outrgb,targetWidth,targetHeight,true);
			return newImage;
		}catch(Exception ex){
			System.out.println("Error at MobileUtils.resizeImage() " + ex);
		}
			
		return orig;
	}

	/**
	 * Nearest-neighbour scaling: each target pixel copies source pixel (xx*x/x2, yy*y/y2), so
	 * halving width from 100 to 50 takes every second column.
	 */
	private static int[] reescalaArray(int[] ini,int x,int y,int x2, int y2) {
		// Toma la malla de puntos y lo coloca en un punto
		final int out[] = new int[x2*y2];
		
		// Recorre la malla destino
		for(int yy=0; yy < y2; yy++) {
			
			// Mira a que punto viejo corresponde
			final int dy = yy*y/y2;
			
			// Se recorre a lo ancho
			for(int xx=0; xx < x2; xx++) {
				// Se toma el punto de acuerdo al factor
				final int dx = xx*x/x2;
				out[(x2*yy)+xx] = ini[(x*dy)+dx];
			}
		}
		return out;
	}

}
