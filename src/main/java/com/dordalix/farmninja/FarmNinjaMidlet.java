package com.dordalix.farmninja;

import com.ixnelor.mobiledb.MobileHDBR;
import com.ixnelor.mobiledb.RMSMobileStore;
import com.ixnelor.mobiledb.RMSUsingApp;
import com.ixnelor.mobileutils.MobileUtils;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet is the entry point to the App
 */
public class FarmNinjaMidlet extends MIDlet implements RMSUsingApp{
    /**
     * Entry point. Owns the screens, shared assets and settings store, and answers the RMS load
     * and save calls.
     */
    Display myDisplay;      //the display of the Midlet

    Alert alrtMessage;      //alert for show message

    FMNPlayScreen playScreen;                   //the display screens
    FMNSplashScreen splashScreen;               //splash screen
    FMNDordalixScreen dordalixScreen;
    FMNLanguageMenu languageMenu;
    FMNMainMenu mainMenu;
    FMNSoundOption soundOption;
    FMNMenuOptions menuOptions;
    FMNTutorialScreen tutorialScreen;           // help screen
    FMNAboutScreen aboutScreen;                 // about screen

    FMNGameAssets gameAssets;          //common resources for the different screens
    FMNGameText gameText;               //texts for the game

    Image imggeneralbg;                 //image used in the different screens
    int app_width;                      //the screen width
    int app_height;                     //screen height

    MobileHDBR hdbrSettings;            //Hashed map for the settings

    String GAME_LANGUAGE="";            //game language
    String APP_VERSION="2.11";           //version information

    boolean firsttime=false;            //is this the first time the game is run
    boolean soundon=true;               //has sound been enabled
    boolean juststarted=true;           //is the game just starting up
    int highscore=0;                    //highscore for the game
    Displayable pausedScreen;
    /**
     * The default constructor creates the alert and the display
     */
    public FarmNinjaMidlet() {
        myDisplay=Display.getDisplay(this);

        alrtMessage=new Alert("MESSAGE");

        try{
            // The store name "SETTINGS" is the message continueAfterLoad checks for.
            hdbrSettings=new MobileHDBR(this, "SETTINGS");

            imggeneralbg=Image.createImage("/bg.jpg");
            gameAssets=new FMNGameAssets(this);

            // The logo screen is built first so its canvas size fixes app_width and app_height.
            // These size the background, and the tutorial screen uses them to detect a known size.
            dordalixScreen=new FMNDordalixScreen(this);
            app_width=dordalixScreen.getWidth();
            app_height=dordalixScreen.getHeight();
            imggeneralbg=MobileUtils.resizeImage(imggeneralbg, app_width, app_height);
        }catch(Exception ex){
            showMessage("Error at FMN.init() "+ex);
        }

        System.out.println("size of screen "+app_height+"   "+app_width);
    }

    /**
     * Called when the application is to be started or
     * resumed
     */
    public void startApp() {
        try {
            // On resume, the play screen is unpaused without setCurrent. Other screens are shown
            // again. Both paths return early so settings are not reloaded.
            if(pausedScreen!=null){
                if(pausedScreen instanceof FMNPlayScreen){
                    FMNPlayScreen pausedGame=(FMNPlayScreen)pausedScreen;
                    pausedGame.repaint();
                    pausedGame.pausegame=false;
                    pausedScreen=null;
                     
                    return;
                }
                myDisplay.setCurrent(pausedScreen);
                pausedScreen=null;
                return;
            }

            // First start: show the logo screen, then load settings. The rest of startup continues
            // from continueAfterLoad.
            myDisplay.setCurrent(dordalixScreen);

            hdbrSettings.load();
        } catch (Exception ex) {
            System.out.println("\nError at StartApp "+ex);
        }
    }

    /**
     * Called when the application is to be paused
     */
    public void pauseApp() {
        // Remembers the current screen for startApp. A play screen gets its pausegame flag set,
        // which startApp clears.
        pausedScreen=myDisplay.getCurrent();
        if(pausedScreen instanceof FMNPlayScreen){
            FMNPlayScreen pausedGame=(FMNPlayScreen)pausedScreen;
            pausedGame.pausegame=true;
        }
    }

    /**
     * Called when the application is to be stopped
     */
    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Used to show messages on the alert
     * @param message diaplayed on the alert
     */
    public void showMessage(String message){
        // inserting message
        alrtMessage.setString(message);

        // diaplay the alert
        alrtMessage.setType(AlertType.INFO);
        // FOREVER keeps the alert up until the user dismisses it.
        alrtMessage.setTimeout(Alert.FOREVER);
        myDisplay.setCurrent(alrtMessage);
    }

	/**
	 * Startup sequence off the event thread: logo for 3 s, splash for 3 s, then the language menu
	 * on first run or the main menu otherwise. Each screen reference is dropped once it has been
	 * left.
	 */
	static class SUSeq extends Thread{
		final FarmNinjaMidlet midlet;

		SUSeq(FarmNinjaMidlet midlet){
			this.midlet=midlet;
		}
                
		public void run(){
			try{
                Thread.sleep(3000);
                midlet.gotoSplashScreen();
                midlet.dordalixScreen=null;
                Thread.sleep(3000);
                if(midlet.firsttime)
                    midlet.gotoLanguageMenu();
                else
                    midlet.gotoMainMenu();

                midlet.splashScreen=null;
            }catch(Exception ex){
                System.out.println("Error at startup sequence "+ex);
            }
		}
	}

    /**
     * Goes to the splash screen
     */
    void gotoSplashScreen(){
        splashScreen=new FMNSplashScreen(this);
        myDisplay.setCurrent(splashScreen);
    }

    /**
     * Goes to the about screen
     */
    void gotoAboutScreen(){
        aboutScreen=new FMNAboutScreen(this);
        myDisplay.setCurrent(aboutScreen);
    }

    /**
     * Goes to the soft games screen
     */
    void gotoDordalixScreen(){
        myDisplay.setCurrent(dordalixScreen);
    }

    /**
     * Goes to the tutorial or help screen
     */
    void gotoTutorialScreen(){
        tutorialScreen=new FMNTutorialScreen(this);
        myDisplay.setCurrent(tutorialScreen);
    }

    /**
     * Goes to the language menu
     */
    void gotoLanguageMenu(){
        languageMenu=new FMNLanguageMenu(this);
        myDisplay.setCurrent(languageMenu);
    }

    /**
     * Goes to the main menu screen
     */
    void gotoMainMenu(){
        // Every goto builds a fresh screen, so no screen keeps state such as a scroll position
        // between visits.
        mainMenu=new FMNMainMenu(this);
        myDisplay.setCurrent(mainMenu);
    }

    /**
     * Goes to the options menu screen
     */
    void gotoMenuOptions(){
        menuOptions=new FMNMenuOptions(this);
        myDisplay.setCurrent(menuOptions);
    }

    /**
     * Goes to the sound option screen
     */
    void gotoSoundOption(){
        soundOption=new FMNSoundOption(this);
        myDisplay.setCurrent(soundOption);
    }

    /**
     * Goes to the play screen
     * the play screen implements the game logic
     */
    void gotoPlayScreen(){
        playScreen=new FMNPlayScreen(this);
        myDisplay.setCurrent(playScreen);
        
        // A new animation thread starts on every call to this method.
        Thread animThread=new Thread(playScreen);
        animThread.start();
    }

    /***
     * The language for the game..all texts are displayed in the chosen language
     */
    public String getLanguage(){
        return GAME_LANGUAGE;
    }

    /**
     * The name of the app
     */
    public String getAppName(){
        return "DORDALIX FARMNINJA";
    }

    /**
     * The version of the app
     */
    public String getAppVersion(){
        return APP_VERSION;
    }

    /**
     * Sets the language for the game and persists it
     */
    public void setLanguage(String gameLanguage){
        try{
            // The in-memory language is set before persisting, so it still applies this session if
            // saving fails.
            GAME_LANGUAGE=gameLanguage;

            hdbrSettings.set("GAME_LANGUAGE", gameLanguage);
            hdbrSettings.persistData();
        }catch(Exception ex){
            System.out.println("Error at FarmNinjaMidlet.setLanguage() "+ex);
        }
    }

    /**
     * @param dbname what the database is called
     * @param pxstore the object that has requested for the loading of the rms data
     */
    public void loadRMSData(String dbname, RMSMobileStore pxstore){
        javax.microedition.rms.RecordStore rsData=null;
            String dataString="";
        try{

            // Settings live only in record 1. An empty store reports "" so the caller always gets
            // a callback on success. On an exception no callback is made.
            rsData=javax.microedition.rms.RecordStore.openRecordStore(dbname, true);
           

            if(rsData.getNumRecords()>=1){
                // Default encoding, matching getBytes() in persistRMSData.
                dataString=new String(rsData.getRecord(1));

                pxstore.RMSDataLoaded(dataString);

                rsData.closeRecordStore();
            }else{
                rsData.closeRecordStore();

                pxstore.RMSDataLoaded(dataString);
            }
        }catch(Exception ex){
            showMessage("Error at FarmNinjaMidlet.loadRMSData():openRecordStore "+ex);
            try{
                if(rsData!=null)
                    rsData.closeRecordStore();
            }catch(Exception ex2){
                showMessage("Error at FarmNinjaMidlet.loadRMSData():closeRecordStore "+ex2);
            }
        }
    }

    /**
     * @param dbname what the database is called
     * @param data the data to be stored as the first record
     */
    public void persistRMSData(String dbname, String data){
        javax.microedition.rms.RecordStore rsData=null;
        try{
            rsData=javax.microedition.rms.RecordStore.openRecordStore(dbname, true);
            
            byte[] bdata=data.getBytes();

            // Overwrites record 1, or adds the first record, which is ID 1 in a new store.
            if(rsData.getNumRecords()>=1){
                rsData.setRecord(1, bdata, 0, bdata.length);
            }else{
                rsData.addRecord(bdata, 0, bdata.length);
            }

            rsData.closeRecordStore();
        }catch(Exception ex){
            showMessage("\nError at FarmNinjaMidlet.saveRMSData():openRecordStore "+ex);
            try{
                if(rsData!=null)
                    rsData.closeRecordStore();
            }catch(Exception ex2){
                showMessage("\nError at FarmNinjaMidlet.saveRMSData():closeRecordStore "+ex2+"  \n"+rsData);
            }
        }
    }

    public void continueAfterLoad(String message){
        try{
            System.out.println("\n\nContinuing after load "+message+
                    "   "+hdbrSettings);
            if(message.equals("SETTINGS")){
                // Appending "" turns a missing value into the text "null". The check below treats
                // that as no saved language.
                highscore=MobileUtils.getNumberValue(hdbrSettings.get("HIGH_SCORE")+"");

                GAME_LANGUAGE=hdbrSettings.get("GAME_LANGUAGE")+"";

                if(GAME_LANGUAGE==null || GAME_LANGUAGE.toUpperCase().equals("NULL")){
                    // First run defaults to ENG and sends the startup sequence to the language
                    // menu.
                    firsttime=true;
                    GAME_LANGUAGE="ENG";
                }

                // Created once the language is known, before the startup thread opens screens that
                // read texts.
                gameText=new FMNGameText(this);

				SUSeq suseq=new SUSeq(this);
				suseq.start();
            }
        }catch(Exception ex){
            showMessage("Error at FarmNinjaMidlet.continueAfterLoad() "+ex);
        }
    }
}
