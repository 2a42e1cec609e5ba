package com.lantabex.resolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IFrameResolver {
	
	private String data;
	
	public IFrameResolver(String data){
		this.data = data;
	}

	/**
	 * Returns the src value of the first iframe found, or null when there is no iframe or it has
	 * no src.
	 */
	public String resolve(){
		
		String result = null;
		
		//Filter iframe
		Pattern iframe = Pattern.compile("(<iframe.+></iframe>)");
		// Tabs are removed before matching. Because . does not match newlines, the whole iframe
		// must sit on one line.
		Matcher m = iframe.matcher(this.data.replaceAll("\t", ""));
		
		if (m.find()){
			String iframeResult = m.group(1);
			
			// The value ends at its closing quote, before any attribute that follows.
			Pattern src = Pattern.compile("src=\"([^\"]+)\"");
			Matcher mSrc = src.matcher(iframeResult);
			
			if(mSrc.find()){
				result = mSrc.group(1);
			}			
		}		
		
		return result;
	}
	
}
