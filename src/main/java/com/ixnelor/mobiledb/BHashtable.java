/*
 * A Hashtable parsed from text like {a=1, b=2}. Braces and commas split the entries, and each
 * entry is split at '=' into key and value strings.
 */
package com.ixnelor.mobiledb;

import com.ixnelor.mobileutils.StringTokenizer;

import java.util.Hashtable;

public class BHashtable extends Hashtable{

	BHashtable(){

	}
	
	public BHashtable(String hashstring) {
		
		try{
		
			String strNote,key,value;
            StringTokenizer stNote = null;
            StringTokenizer stNotes = new StringTokenizer(hashstring, "{},");

            while (stNotes.hasMoreTokens()) {
            	strNote = stNotes.nextToken().trim();
        
            	stNote = new StringTokenizer(strNote, "=");
                key = null;
                value = null;
                if(stNote.hasMoreTokens()) key = stNote.nextToken(); 
                if(stNote.hasMoreTokens()) value = stNote.nextToken(); 

                // Only complete key=value pairs are stored
                if((key != null)&&(value != null)) put(key, value);
	         }

		}catch (Exception ex){
			System.out.println("Error at BHashTable.init() "+ex);
		}
	}
}
