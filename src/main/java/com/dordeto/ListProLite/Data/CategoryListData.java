/*
 * Groups a set of lists with a per-kind counter map whose keys start at zero for every list kind
 * code.
 */
package com.dordeto.ListProLite.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListData {
	public List<ListData> mListDataList;
	public Map<Short, Integer> mListCountMap;
	
	public CategoryListData() {
		mListDataList = new ArrayList<ListData>();
		mListCountMap = new HashMap<Short, Integer>();
		
		for (short type : ListData.LIST_TYPES) {
			mListCountMap.put(type, 0);
		}
	}
}
