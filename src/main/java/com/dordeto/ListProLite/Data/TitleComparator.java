/*
 * Orders ListData objects by mTitle with case-sensitive String.compareTo, so "Zebra" sorts before
 * "apple".
 */
package com.dordeto.ListProLite.Data;

import java.util.Comparator;

public class TitleComparator implements Comparator<Object> {

	public int compare(Object d1,Object d2) {
		String strTitle1 = ((ListData)d1).mTitle;
		String strTitle2 = ((ListData)d2).mTitle;
		
		
		return strTitle1.compareTo(strTitle2);
	}
}
