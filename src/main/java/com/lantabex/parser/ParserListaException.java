/*
 * Checked exception wrapping the cause when playlist data cannot be read or recognised.
 */
package com.lantabex.parser;

public class ParserListaException extends Exception{
	
	public ParserListaException(Exception e) {
		super(e);
	}
	
}
