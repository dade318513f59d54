package com.pelsavex.zhnews.utility;

import android.app.Activity;
import android.content.Intent;

import com.pelsavex.zhnews.R;

public class IntentHelper {
	
	protected static String m_Scheme;
	protected final static String URI_FORMAT = "%s://%s";
	protected final static String URI_QUERYSTRING_FORMAT = "%s://%s?%s";
	
	public static String getScheme() {
		if(StringHelper.isNullOrEmpty(m_Scheme)) {
			// Read again from resources whenever the cached value is null or empty.
			m_Scheme = StringHelper.get(R.string.config_scheme);
		}
		
		return m_Scheme;
	}
	
	public static String getUri(String p_Host) {
		String scheme = getScheme();
		return String.format(URI_FORMAT, scheme, p_Host);
	}
	
	public static String getUri(String p_Host, String p_QueryString) {
		String scheme = getScheme();
		return String.format(URI_QUERYSTRING_FORMAT, 
				scheme, p_Host, p_QueryString);
	}
	
	public static Intent getIntent(String p_Uri) {
		Intent oIntent;
		
		try {
			// A parse failure is printed and gives null, which startIntent(Activity, String)
			// passes to startActivity unchecked.
			oIntent = Intent.parseUri(p_Uri, Intent.URI_INTENT_SCHEME);
		} catch(Exception ex) {
			ex.printStackTrace();
			oIntent = null;
		}
		
		return oIntent;
	}
	
	public static void startIntent(Activity p_Activity, String p_Uri) {
		Intent oIntent = IntentHelper.getIntent(p_Uri);
		
		p_Activity.startActivity(oIntent);
	}
	
	public static void startIntent(Activity p_Activity, Intent p_Intent) {		
		p_Activity.startActivity(p_Intent);
	}
	
}
