/*
 * A Hashtable of strings stored as text, with each entry written as key, '^', value and then the
 * \247 character. toString writes this form and the string constructor reads it back. Keys with no
 * value are stored with an empty value instead of being dropped.
 */
package com.ixnelor.mobiledb;

import com.ixnelor.mobileutils.StringTokenizer;

import java.util.Enumeration;
import java.util.Hashtable;

class CHashtable extends Hashtable{

	CHashtable(){

	}
	public CHashtable(String hashstring) {
		
		try{
		
			String strNote,key,value;
            StringTokenizer stNote = null;
            StringTokenizer stNotes = new StringTokenizer(hashstring, "\247");

            while (stNotes.hasMoreTokens()) {
            	strNote = stNotes.nextToken().trim();
        
            	stNote = new StringTokenizer(strNote, "^");
                key = null;
                value = null;
                if(stNote.hasMoreTokens()) key = stNote.nextToken(); 
                if(stNote.hasMoreTokens()) value = stNote.nextToken(); 

                // A key without a value is stored with an empty value
                if(key != null){ 
                	if(value==null) value="";
                	put(key, value);
                }
	         }

		}catch (Exception ex){
			System.out.println("Error at CHashTable.init() "+ex);
		}
	}
	
	public String toString(){
		
		String finalOutput = "";
		String thiskey = null;
		String thisElement = null;
		// Entry order follows the key enumeration and can differ from insertion order.
		Enumeration enumkeys = keys();
		while(enumkeys.hasMoreElements()){
			thiskey = enumkeys.nextElement().toString() ;
			thisElement = thiskey+"^"+get(thiskey).toString()+"\247";
			finalOutput += thisElement;
		}
		return finalOutput;
	}

}
