package com.lantabex.resolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekM3u8Resolver {

	private String data;

	public SeekM3u8Resolver(String data) {
		this.data = data;
	}
	
	/**
	 * Returns the first .m3u8 URL in single quotes, or else in double quotes, with the quotes
	 * removed. Returns null when neither matches.
	 */
	public String resolve(){

		String result = null;
		
		// Filter .m3u8 url
		Pattern linkM3u8 = Pattern
				.compile(".+?('(http:|https:|)//[^']*\\.m3u8[^']*').+");
		// The outer .+ need at least one character before and after the quoted URL; the first is
		// reluctant, so the first URL wins, and the URL stays inside its quotes. The scheme may
		// be missing, as in //host/a.m3u8.
		Matcher mLinkM3u8 = linkM3u8.matcher(this.data);

		if (mLinkM3u8.find()) {
			result = mLinkM3u8.group(1).replaceAll("'", "");
		} else {
			// Filter .m3u8 url
			Pattern linkM3u8InDoubleQuotes = Pattern
					.compile(".+?(\"(http:|https:|)//[^\"]*\\.m3u8[^\"]*\").+");
			Matcher mLinkM3u8InDoubleQuotes = linkM3u8InDoubleQuotes.matcher(this.data);

			if (mLinkM3u8InDoubleQuotes.find()) {
				result = mLinkM3u8InDoubleQuotes.group(1).replaceAll("\"", "");
			} 
		}
		
		return result;
	}

}
