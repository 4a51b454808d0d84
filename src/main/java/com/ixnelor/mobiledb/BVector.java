/*
 * A Vector of strings serialized by writing each element followed by character 3. An empty vector
 * serializes as that character alone, which the parsing constructor turns back into an empty
 * vector.
 */
package com.ixnelor.mobiledb;

import com.ixnelor.mobileutils.StringTokenizer;

import java.util.Vector;

public class BVector extends Vector{

	char ch3 = 3;
	String str3 = "";
	
	public BVector() {
		str3 = str3+ch3;
	}
	
	public BVector(String vstring) {
		
		str3 = str3+ch3;
		if(vstring.equals(str3)) return;
		
		StringTokenizer stElements = new StringTokenizer(vstring, str3);
		
        while (stElements.hasMoreTokens()) {
        	addElement(stElements.nextToken());
        }

	}
	
	public String toString(){
		
		StringBuffer sbOut = new StringBuffer();
		
		// An empty vector gives the lone separator. One element "a" gives "a" plus the separator,
		// so the output always ends with it.
		if(size()==0) return str3;
		for(int i=0;i<size();i++){
			sbOut.append(elementAt(i).toString());
			sbOut.append(ch3);
		}
		return sbOut.toString();
	}
	
	public String[] stringArray(){
		
		String[] retString = new String[size()];
		for(int i=0;i<size();i++){
			retString[i]=elementAt(i).toString();
		}
		return retString;
	}
}
