/*
 * Base for HTML exporters; subclasses build a complete HTML page string from a list's ListData and
 * its stored XML.
 */
package com.dordeto.ListProLite.TreeData;

import android.content.Context;

import com.dordeto.ListProLite.Data.ListData;

public abstract class ListHtmlSerializer extends ListSerializer {

	public ListHtmlSerializer(Context ctx) {
		super(ctx);
	}

	public abstract String writeToHtmlString(ListData data, String strXml);
	
}
