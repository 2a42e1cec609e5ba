/*
 * Tree model of a JSON playlist as Gson fills it: the list holds categories, and each category may
 * nest further categories and hold leaf stations. Flags such as parental, isHost or embed arrive
 * as strings and are turned into booleans by PersisterListHandler.
 */
package com.lantabex.parser;

import java.io.Serializable;

public class NodoLista implements Serializable{

	public String name;
	public String url;
	public String image;
	public String author;
	public String version;
	public NodoCategoria[] groups;
	public NodoLista() {
		super();
	}

	public class NodoCategoria implements Serializable{
		public String parental;
		public String name;
		public String url;
		public String image;
		
		public NodoHoja[] stations;
		public NodoCategoria[] groups;
	}
	
	public class NodoHoja implements Serializable{
		
		public String name;
		public String url;
		public String image;
		public String isHost;
		public String referer;
		public String embed;
		
		public String playInNatPlayer;
		public String playerType;
		public String userAgent;
		
		public String webviewType;
	}
}
