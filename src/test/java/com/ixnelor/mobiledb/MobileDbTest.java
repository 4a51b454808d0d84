/*
 * Checks the text forms that CHashtable, BVector and BHashtable write and read back, using plain
 * objects with no emulator.
 */
package com.ixnelor.mobiledb;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

/** The text forms that the settings and lists are saved in. */
public class MobileDbTest {

    @Test
    public void settingsTextSeparatesItemsBySectionSignAndKeysByCaret() {
        CHashtable settings = new CHashtable();
        settings.put("GAME_LANGUAGE", "POL");
        // Each pair is written as key, caret, value and then the item separator.
        assertEquals("GAME_LANGUAGE^POL\247", settings.toString());

        // Reading skips an empty item, trims the space before EMPTY and keeps an empty value;
        // empty text gives no pairs.
        CHashtable loaded = new CHashtable("HIGH_SCORE^12\247\247 EMPTY^\247GAME_LANGUAGE^DEU\247");
        assertEquals(3, loaded.size());
        assertEquals("12", loaded.get("HIGH_SCORE"));
        assertEquals("", loaded.get("EMPTY"));
        assertEquals("DEU", loaded.get("GAME_LANGUAGE"));
        assertEquals(0, new CHashtable("").size());
    }

    @Test
    public void vectorGoesToTextAndBack() {
        BVector vector = new BVector();
        // The text of an empty vector reads back as an empty vector.
        assertEquals("\3", vector.toString());
        assertEquals(0, new BVector(vector.toString()).size());

        vector.addElement("apple");
        vector.addElement("pear");
        BVector back = new BVector(vector.toString());
        assertEquals(2, back.size());
        assertEquals("pear", back.stringArray()[1]);
    }

    @Test
    public void hashtableIsReadFromAHashtablesTextKeepingOnlyWholePairs() {
        Hashtable table = new Hashtable();
        table.put("a", "1");
        table.put("b", "2");
        // BHashtable reads the form that Hashtable.toString writes; a pair with no value, such as
        // c here, is dropped.
        BHashtable read = new BHashtable(table.toString());
        assertEquals(table, read);
        assertEquals(1, new BHashtable("{c=, d=4}").size());
    }
}
