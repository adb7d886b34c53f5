/*
 * Caches every t_s_item_rate row by id after calling init on each one. checkData gathers the
 * per-row check messages into one text.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**掉落机率 */
public class ItemRateConfigProvider extends AbstractDataProvider<Integer, ItemRateConfig> {
	
	private static final ItemRateConfigProvider DEFAULT = new ItemRateConfigProvider();
	
	public static ItemRateConfigProvider getDefault(){
		return DEFAULT;
	}
	
	@Override
	public void load() {
		// The map is built apart and swapped in at the end, so the field never holds a half-filled
		// map. Duplicate ids keep the last row.
		Map<Integer, ItemRateConfig> dataMap = new HashMap<Integer, ItemRateConfig>(0);
		
		List<ItemRateConfig> list = ItemRateConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ItemRateConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ItemRateConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		// Null means no row produced a message.
		return buffer == null ? null : buffer.toString();
	}

}
