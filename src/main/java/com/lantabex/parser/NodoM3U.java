package com.lantabex.parser;

/**
 * One #EXTINF entry of an EXTM3U list: its title, stream url, group and logo.
 */
public class NodoM3U {

	private String name;
	private String url;
	private String group;
	private String urlImagen;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}
}
