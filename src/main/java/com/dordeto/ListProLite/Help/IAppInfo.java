/*
 * Shared constants: a build flag, the app's version code and version text, file extensions and
 * folder names for list and checkmark files, and the device's platform SDK string, read from Build
 * when the interface loads.
 */
package com.dordeto.ListProLite.Help;

import android.os.Build;

public interface IAppInfo { 

	public static final boolean FULL_VERSION = false;
	
	public static final int VERSION_CODE = 9;
	public static final String VERSION_NUMBER = "1.6";
	
	public static final String CSV_FILEEXT = ".csv";
	public static final String LIST_FILEEXT = ".lsp";
	public static final String HTML_FILEEXT = ".htm";
	public static final String CHECKMARK_FILEEXT = ".cmk";
	
	public static final String LIST_DIRECTORY = "listwizard";
	public static final String CHECKMARK_DIRECTORY = "checkmark";
	
	public static final String ANDROID_VERSION = Build.VERSION.SDK;
	    
}
