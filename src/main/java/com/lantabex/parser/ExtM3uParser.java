/*
 * Reads an extended M3U playlist stream and groups its entries by group title. parse checks the
 * first line for the #EXTM3U header, then reads lines in pairs: an info line and the URL line
 * below it. constructNodo turns each pair into one NodoM3U. Entries without a group are filed
 * under the "vacío" key.
 */
package com.lantabex.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtM3uParser {

	private static final String TAG_IPTV = "#EXTM3U";
	private static final String TAG_GROUP_URL_IMAGEN = "tvg-logo";
	private static final String TAG_GROUP_TITLE = "group-title";
	private static final String TAG_GROUP_VACIO = "vacío";

	private InputStream datos;
	
	public ExtM3uParser(InputStream datos) {
		super();
		this.datos = datos;
	}

	/**
	 * Returns a HashMap, so group order is not kept. Because every pass reads two lines, a stray
	 * blank or comment line shifts all following pairs, and an unpaired last info line gets a null
	 * URL.
	 */
	public Map<String, List<NodoM3U>> parse() throws IOException {
		Map<String, List<NodoM3U>> mapa = new HashMap<String, List<NodoM3U>>();
		BufferedReader br = new BufferedReader(new InputStreamReader(datos));
		if (br.ready()) {
			String header = br.readLine(); //la primera línea del fichero debe contener este header.
			if(!header.startsWith(TAG_IPTV))
				throw new RuntimeException("Los datos no tienen el header #EXTM3U");
		}
		while (br.ready()) {
			String extnfLinea = br.readLine();
			
			String linea = br.readLine();
			NodoM3U nodo = constructNodo(linea, extnfLinea);
				 
			String grupo = nodo.getGroup() == null ? TAG_GROUP_VACIO : nodo.getGroup();
			List<NodoM3U> listaResultado = mapa.get(grupo);
			if (listaResultado == null) {
				listaResultado = new ArrayList<NodoM3U>();
				mapa.put(grupo, listaResultado);
			}
		    listaResultado.add(nodo);
		}
		return mapa;
	}

	
	/**
	 * El nodo tiene el formato 
	 * #EXT3INF:-1 OTROS,titulo
	 * http://servidor.example:5000/token=chjhbvucc
	 * @param linea
	 * @param extnfLinea
	 * @return 
	 */
	private NodoM3U constructNodo(String linea, String extnfLinea) {
		NodoM3U nodo = new NodoM3U();
		nodo.setUrl(linea);
		// Splits first on a closing quote plus comma so commas inside quoted attributes do not cut
		// the title: group-title="News, Local",Canal 1 yields the attributes and "Canal 1". Plain
		// comma splitting is the fallback when no quoted value precedes the title.
		String[] strings = extnfLinea.split("\",");
		if (strings.length < 2) {
			strings = extnfLinea.split(",");
		}
		if (strings.length >= 2) {
			nodo.setName(strings[1].trim());
			// Takes each value after its first '=' with quotes removed. A value containing spaces
			// is cut at the first space, and a logo is kept only when it begins with http.
			for (String string : strings[0].split(" ")) {
				if (string.contains(TAG_GROUP_TITLE)) {
					nodo.setGroup(string.substring(string.indexOf("=")+1, string.length()).replaceAll("\"", ""));
				}
				if (string.contains(TAG_GROUP_URL_IMAGEN)) {
					String url = string.substring(string.indexOf("=")+1, string.length()).replaceAll("\"", "");
					if (url.startsWith("http")) {
						nodo.setUrlImagen(url);
					}
				}
			}
			// An info line with no comma at all leaves name and group null; parse still files it
			// under "vacío".
			if (nodo.getGroup() == null || nodo.getGroup().trim().isEmpty()) {
				nodo.setGroup(TAG_GROUP_VACIO);
			}
		}
		return nodo;
	}
	
}
