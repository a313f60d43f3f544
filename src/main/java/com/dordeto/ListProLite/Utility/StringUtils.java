package com.dordeto.ListProLite.Utility;

/**
 * StringUtils
 */
public final class StringUtils
{
	/** private constructor since it is a static utility class */
	private StringUtils(){}

	/**
	 * get the valid file name by replacing illegal characters with blank
	 * @param strTitle(String)
	 * 				the string to create a valid file name from
	 * @return(String)
	 * 				the valid file name
	 */
	public static String getValidFileName(String strTitle)
	{
		String strFileName = strTitle;
    	
		// Each of | : " < > ? / and backslash becomes one space, keeping the length: "a/b:c" gives
		// "a b c". strTitle must not be null.
		return strFileName.replaceAll("[|:\"<>?/]", " ").replace('\\', ' ');
	}

}
