package com.ixnelor.mobileutils;

// Splits a text into tokens at any of the delimiter characters; CLDC has no java.util.StringTokenizer
public class StringTokenizer {

	private String text;
	private String delimiters;
	private int position = 0;

	public StringTokenizer(String text, String delimiters) {
		this.text = text;
		this.delimiters = delimiters;
	}

	// Runs of delimiters are skipped, so no empty token is returned
	private void skipDelimiters() {
		while((position<text.length())&&(delimiters.indexOf(text.charAt(position))>=0)) position++;
	}

	public boolean hasMoreTokens() {
		skipDelimiters();
		return position<text.length();
	}

	public String nextToken() {
		skipDelimiters();
		int start = position;
		while((position<text.length())&&(delimiters.indexOf(text.charAt(position))<0)) position++;
		return text.substring(start,position);
	}
}
