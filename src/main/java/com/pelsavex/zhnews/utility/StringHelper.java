/*
 * Reads string resources through the application context, optionally as a String.format pattern
 * filled with arguments, and tests strings for null or zero length.
 */
package com.pelsavex.zhnews.utility;

import android.content.Context;

import com.pelsavex.zhnews.app.ZHNewsApplication;

public class StringHelper {
	
	public static String get(int p_ResourceID) {
		Context oContext = ZHNewsApplication.getContext();
		return oContext.getString(p_ResourceID);
	}
	
	public static String getFormat(int p_ResourceID, Object... p_Args) {
		Context oContext = ZHNewsApplication.getContext();
		// The resource text is used as the pattern, so its placeholders must match p_Args.
		return String.format(oContext.getString(p_ResourceID), p_Args);
	}
	
	public static boolean isNullOrEmpty(String p_String) {
		boolean isEmpty = false;
		
		if(p_String == null || p_String.length() == 0) {
			isEmpty = true;
		}
		
		return isEmpty;
	}

}
