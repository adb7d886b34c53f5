/*
 * Loads every t_s_item_drop row, calls init on each, and indexes the rows by id. checkData gathers
 * each row's check message through DataCheckUtil.appendrn and returns null if the buffer is still
 * null at the end.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDropConfigProvider extends AbstractDataProvider<Integer, ItemDropConfig> {

	private static final ItemDropConfigProvider DEFAULT = new ItemDropConfigProvider();

	public static ItemDropConfigProvider getDefault() {
		return ItemDropConfigProvider.DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, ItemDropConfig> dataMap = new HashMap<Integer, ItemDropConfig>(0);
		List<ItemDropConfig> list = ItemDropConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ItemDropConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		// Replaced whole after the loop, so a duplicate id keeps only the row read last.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ItemDropConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
