/*
 * Groups the sensitive words by their type byte into lists kept in the inherited dataMap, which is
 * built fresh on each load and then swapped in; getContents returns the list for one type.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensitiveWordsConfigProvider extends AbstractDataProvider<Byte, List<String>> {

	private static final SensitiveWordsConfigProvider DEFAULT = new SensitiveWordsConfigProvider();

	public static SensitiveWordsConfigProvider getDefault() {
		return DEFAULT;
	}
	
	@Override
	public void load() {
		Map<Byte, List<String>>  dataMap = new HashMap<>(0);

		List<SensitiveWordsConfig> list = SensitiveWordsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			// Despite its name this is a list, so duplicate words stay and rows keep their query
			// order.
			List<String> set = null;
			for (SensitiveWordsConfig config : list) {
				config.init();
				set = dataMap.get(config.getType());
				if (set == null) {
					set = new ArrayList<>();
					dataMap.put(config.getType(), set);
				}
				set.add(config.getContent());
			}
		}
		this.dataMap = dataMap;
	}
	
	public List<String> getContents(byte type) {
		// Returns null, not an empty list, for a type with no rows.
		return dataMap.get(type);
	}

	@Override
	public String checkData() {
		return null;
	}
}
