package com.dordalix.farmninja;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts FarmNinja in MicroEmulator's headless phone, whose record stores start empty: a first run.
 * Surefire gives each test class a JVM of its own, so each class has a phone of its own.
 */
abstract class EmulatorCase {

    static FarmNinjaMidlet app;

    @BeforeClass
    public static void startPhone() {
        // This flag makes the phone load the MIDlet through the test's own class loader, so the
        // cast on the next line meets the same FarmNinjaMidlet class.
        Headless.main(new String[] {"--usesystemclassloader", FarmNinjaMidlet.class.getName()});
        app = (FarmNinjaMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet anew in the same phone, which keeps its record stores. */
    static void restart() {
        FarmNinjaMidlet old = app;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        app = (FarmNinjaMidlet) MIDletBridge.getCurrentMIDlet();
        // initMIDlet(true) must have built a new instance; if the old one were kept, a later step
        // would test nothing new.
        assertTrue(app != old);
    }

    /** Waits up to ten seconds for the phone to show a screen of this class, and for its first paint. */
    static <T extends Canvas> T waitFor(Class<T> screen) throws InterruptedException {
        return waitFor(screen, null);
    }

    /** The same, for a screen other than the one it replaces: the display changes screens in its own thread. */
    static <T extends Canvas> T waitFor(Class<T> screen, Displayable replaced) throws InterruptedException {
        Displayable current = app.myDisplay.getCurrent();
        // 200 tries of 50 ms make the ten seconds. The loop also goes on while the replaced screen
        // is still current, because the same screen class may still be showing.
        for (int i = 0; i < 200 && (!screen.isInstance(current) || current == replaced); i++) {
            Thread.sleep(50);
            current = app.myDisplay.getCurrent();
        }
        assertTrue("expected a new " + screen.getSimpleName() + ", shown " + current,
                screen.isInstance(current) && current != replaced);
        // The pause lets the display thread show the screen, and serviceRepaints then flushes any
        // paint still queued before the test reads the screen.
        Thread.sleep(200);
        ((Canvas) current).serviceRepaints();
        return screen.cast(current);
    }

    /** Presses the key of a game action on a screen, through the keyPressed that each screen makes public. */
    static void press(Canvas screen, int gameAction) throws Exception {
        // getMethod finds public methods only, so a screen whose keyPressed is still protected
        // fails here with NoSuchMethodException. getKeyCode maps the action to this phone's key.
        screen.getClass().getMethod("keyPressed", int.class).invoke(screen, screen.getKeyCode(gameAction));
    }
}
