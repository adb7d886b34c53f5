/*
 * Caches choice rows by id. load() queries all rows and runs init() on each so its parsed fields
 * are ready. It then swaps the finished map into dataMap in one assignment.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DreamEventChoiceConfigProvider extends AbstractDataProvider<Integer, DreamEventChoiceConfig> {

	private final static DreamEventChoiceConfigProvider DEFAULT = new DreamEventChoiceConfigProvider();
	
	
	public static DreamEventChoiceConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Integer, DreamEventChoiceConfig> dataMap = new HashMap<>(0);
		
		List<DreamEventChoiceConfig> list = DreamEventChoiceConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (DreamEventChoiceConfig data : list) {
				data.init();
				// A later row with the same id replaces the earlier one.
				dataMap.put(data.getId(), data);
			}
		}
		
		// Assigned only after every row is processed. An empty or null query result leaves an
		// empty map.
		super.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		
		return null;
	}

}
