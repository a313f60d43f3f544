/*
 * Base for CSV exporters; subclasses build CSV text from a list's ListData and its stored XML.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;

import com.dordeto.ListProLite.Data.ListData;

public abstract class ListCSVSerializer extends ListSerializer {
	
	public ListCSVSerializer(Context ctx) {
		super(ctx);
	}

	public abstract String writeToCSVFile(ListData data, String strXml);
	
}
