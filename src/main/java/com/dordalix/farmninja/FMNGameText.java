/*
 * Loads every on-screen text of the game from the /gametext.txt resource at construction and
 * serves it per language. The constructor reads the whole file as UTF-8, turns each § into a line
 * break and fills in the $(version) placeholder. It then hands the text to processLanguages, which
 * cuts it into seven tagged blocks per language and stores each block in a Hashtable keyed by
 * language code. The getters look a block up by code, and the list getters split it at semicolons
 * into trimmed items.
 */
package com.dordalix.farmninja;

import com.ixnelor.mobileutils.StringTokenizer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

class FMNGameText {

     FarmNinjaMidlet app;
     String [] game_text, menu_text,sound_text,option_text;
     String helpText;
     /**
      * These codes are the keys of every table. processLanguages assigns the block sets in the
      * file to them in this order, so the first set becomes ENG.
      */
     String [] languageList={"ENG","POL","DEU","RUS","FRA","ESP"};
     Hashtable 	htGameText=new Hashtable();
     Hashtable 	htMenuText=new Hashtable();
     Hashtable 	htSoundText=new Hashtable();
     Hashtable	htOptionsText=new Hashtable();
     Hashtable	htHelpText=new Hashtable();
     Hashtable 	htAboutText=new Hashtable();
     Hashtable 	htLanguagesText=new Hashtable();
    
   FMNGameText(FarmNinjaMidlet m) {
        app=m;
        InputStream is=null;
        try{
          	is=this.getClass().getResourceAsStream("/gametext.txt");
        	System.out.println("how are you -1"+is);
            // The text is read into a fixed buffer of 65535 chars. Reading stops at end of stream
            // or when the buffer is full, so any longer text is dropped.
            char inread[] = new char[65535];
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            int numread = 0, nread;
            while((nread = isr.read(inread, numread, inread.length - numread)) > 0)
                numread += nread;
            String stInread=new String(inread,0,numread);
            stInread=stInread.replace('\u00a7','\n');
            // An occurrence found after index 0 is replaced by the version with one space on each
            // side. For example, "v$(version)." with APP_VERSION "X" becomes "v X .". The next
            // search starts 10 chars past the replaced position.
            int versindex=stInread.indexOf("$(version)");
            while(versindex>0){
                String stInread1=stInread.substring(0,versindex);
                String stInread2=stInread.substring(versindex+10);
                stInread=stInread1+" "+app.APP_VERSION+" "+stInread2;
                versindex=stInread.indexOf("$(version)",versindex+10);
            }
            processLanguages(stInread);
        } catch (Exception ex){
        	System.out.println("Error at FMNGameText.init() "+ex);
        } catch (OutOfMemoryError omex){
        	System.out.println("Out of memory Error at FMNGameText.init() "+omex);
        } finally {
            try{
                if(is!=null) is.close();
            } catch (Exception ex){
            	System.out.println("Error at FMNGameText.init():close "+ex);
            }
        }
    }

    /**
     * For each language in turn, the file must hold seven blocks in this order: HELP=…=ENDHLP,
     * GAMETEXT=…=ENDGAMETXT, ABOUT=…=ENDABT, LANGUAGES=…=ENDLANGS, SOUND=…=ENDSND, MENU=…=ENDMNU,
     * OPTIONS=…=ENDOPTNS. Every search starts at the previous end marker, so a block out of this
     * order is not found.
     */
    void processLanguages(String gametext) {
            int index1=0,
                    index2=0;
           try{

               for (int i=0;i<languageList.length;i++){
                 // parsing<HELP>
          	index1=gametext.indexOf("HELP=",index2);
                index2=gametext.indexOf("=ENDHLP",index1);
                // A missing HELP block ends parsing quietly and keeps the languages already read.
                // Any other missing tag makes indexOf return −1, so substring throws and the catch
                // prints it, leaving the current language partly filled.
                if ((index1<0)||(index2<0)){
                  return;
                }
                String helpString=gametext.substring(index1,index2);
                // The count skips the tag itself. "HELP=" is 5 characters, as "GAMETEXT=" is 9,
                // "ABOUT=" 6, "LANGUAGES=" 10, "SOUND=" 6, "MENU=" 5 and "OPTIONS=" 8 in the
                // blocks below.
                helpString=helpString.substring(5).trim();
                htHelpText.put(languageList[i],helpString);
                //parsing<GAMETEXT>
                  index1=gametext.indexOf("GAMETEXT=",index2);
                index2=gametext.indexOf("=ENDGAMETXT",index1);
                String gametString=gametext.substring(index1,index2);
                gametString=gametString.substring(9).trim();
                htGameText.put(languageList[i],gametString);
                //parsing<ABOUT>
                index1=gametext.indexOf("ABOUT=",index2);
                index2=gametext.indexOf("=ENDABT",index1);
                String aboutString=gametext.substring(index1,index2);
                aboutString=aboutString.substring(6).trim();
                htAboutText.put(languageList[i],aboutString);
                //parsing<LANGUAGES>
                 index1=gametext.indexOf("LANGUAGES=",index2);
                 index2=gametext.indexOf("=ENDLANGS",index1);
                 System.out.println("Index 1 "+index1+" Index 2 "+index2);
                String languagesString=gametext.substring(index1,index2);
                languagesString=languagesString.substring(10).trim();
                htLanguagesText.put(languageList[i],languagesString);
                //parsing<SOUND>
                index1=gametext.indexOf("SOUND=",index2);
                index2=gametext.indexOf("=ENDSND",index1+1);
                String soundString=gametext.substring(index1,index2);
                soundString=soundString.substring(6).trim();
                htSoundText.put(languageList[i],soundString);
                //parsing<MENU>
                index1=gametext.indexOf("MENU=",index2);
                index2=gametext.indexOf("=ENDMNU",index1+1);
                String menuString=gametext.substring(index1,index2);
                menuString=menuString.substring(5).trim();
                htMenuText.put(languageList[i],menuString);
                 //parsing<OPTIONS>
       		index1=gametext.indexOf("OPTIONS=",index2);
                index2=gametext.indexOf("=ENDOPTNS",index1+1);
                String optionsString=gametext.substring(index1,index2);
                optionsString=optionsString.substring(8).trim();
                htOptionsText.put(languageList[i],optionsString);
               }
                return;

              } catch (Exception ex){
                  System.out.println("\n\nError at FMNGameText.processLanguages() "+ex);
               }
        }


   /**
    * String.valueOf turns a missing entry into the text "null". An unknown code is therefore
    * tokenized as that text instead of raising an exception.
    */
   String[] getGameText(String language){
   	String aryItems [];
   	Vector vctItems=new Vector();
   	String strItems=String.valueOf(htGameText.get(language));
   	StringTokenizer stItems;

       stItems = new StringTokenizer(strItems, ";");
       while (stItems.hasMoreTokens()){
       	vctItems.addElement(stItems.nextToken().trim());
       }
       aryItems=new String[vctItems.size()];
       vctItems.copyInto(aryItems);
   	return aryItems;
   }

   /**
    * Same splitting as getGameText, applied to the MENU block.
    */
   String[] getMenuItems(String language){
   	String menuItem="";
   	String aryItems [];
   	Vector vctItems=new Vector();
   	String strItems=String.valueOf(htMenuText.get(language));
   	StringTokenizer stItems;

       stItems = new StringTokenizer(strItems, ";");
       while (stItems.hasMoreTokens()){
       	menuItem=stItems.nextToken().trim();
       	vctItems.addElement(menuItem);
       }
       aryItems=new String[vctItems.size()];
       vctItems.copyInto(aryItems);
   	return aryItems;
   }

   /**
    * Same splitting, applied to the SOUND block. It also prints the requested code and the whole
    * sound table.
    */
   String[] getSoundItems(String language){
   	 System.out.println("Requested langauge is "+language+"  "+htSoundText);
   	String menuItem="";
   	String aryItems [];
   	Vector vctItems=new Vector();
   	String strItems=String.valueOf(htSoundText.get(language));
   	StringTokenizer stItems;

       stItems = new StringTokenizer(strItems, ";");
       while (stItems.hasMoreTokens()){
       	menuItem=stItems.nextToken().trim();
       	vctItems.addElement(menuItem);
       }
       aryItems=new String[vctItems.size()];
       vctItems.copyInto(aryItems);
   	return aryItems;
   }

    /**
     * Same splitting, applied to the OPTIONS block.
     */
    String[] getOptionItems(String language){
   	String menuItem="";
   	String aryItems [];
   	Vector vctItems=new Vector();
   	String strItems=String.valueOf(htOptionsText.get(language));
   	StringTokenizer stItems;

       stItems = new StringTokenizer(strItems, ";");
       while (stItems.hasMoreTokens()){
       	menuItem=stItems.nextToken().trim();
       	vctItems.addElement(menuItem);
       }
       aryItems=new String[vctItems.size()];
       vctItems.copyInto(aryItems);
   	return aryItems;
   }

   /**
    * Returns the trimmed HELP block. An unknown code gives the text "null".
    */
   String getHelpText(String language){
        String strItem=String.valueOf(htHelpText.get(language));
   	 return strItem.trim();
   }

   /**
    * Returns the trimmed ABOUT block, with the same "null" result for an unknown code.
    */
   String getAboutText(String language){
        String strItem=String.valueOf(htAboutText.get(language));
   	return strItem.trim();
   }

   /**
    * Splits the LANGUAGES block stored under the given code into trimmed items.
    */
   String[] getLanguageList(String language){
   	String languageItem="";
   	String [] aryItems;
   	Vector vctItems=new Vector();
   	String strItems=String.valueOf(htLanguagesText.get(language));
   	StringTokenizer stItems;

       stItems = new StringTokenizer(strItems, ";");
       while (stItems.hasMoreTokens()){
       	languageItem=stItems.nextToken().trim();
       	vctItems.addElement(languageItem);
       }
       aryItems=new String[vctItems.size()];
       vctItems.copyInto(aryItems);
   	return aryItems;
   }
	
}
