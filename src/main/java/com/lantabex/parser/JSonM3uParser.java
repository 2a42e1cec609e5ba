package com.lantabex.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class JSonM3uParser {

	private InputStream datos;
	
	public JSonM3uParser(InputStream datos) {
		super();
		this.datos = datos;
	}

	/**
	 * Gson's parse errors are wrapped as ParserListaException, and other errors pass
	 * through. Empty input yields null.
	 */
	public NodoLista parse() throws IOException, IllegalStateException, ParserListaException{
		Reader reader = new InputStreamReader(datos);
		Gson gson = new Gson();
		
		NodoLista nodo = null;
		try{
			nodo = gson.fromJson(reader, NodoLista.class);
		}catch(IllegalStateException | JsonParseException e){
			throw new ParserListaException(e);
		}
		reader.close();
		return nodo;
	}
}
