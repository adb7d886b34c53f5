/*
 * Loads every BufferConfig row through BufferConfigDaoImpl, runs init on each, and indexes the
 * rows by id in a new map that replaces dataMap. A later row with a repeated id overwrites the
 * earlier one. checkData passes each row's check result to DataCheckUtil.appendrn and returns null
 * when nothing was added.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BufferConfigProvider extends AbstractDataProvider<Integer, BufferConfig> {

	private static final BufferConfigProvider DEFAULT = new BufferConfigProvider();

	public static BufferConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, BufferConfig> dataMap = new HashMap<Integer, BufferConfig>(0);

		List<BufferConfig> list = BufferConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (BufferConfig ent : list) {
				ent.init();
				dataMap.put(ent.getId(), ent);
			}
		}

		this.dataMap = dataMap;
	}

	/**
	 * 当前默认所有的buffer等级都为1
	 * 
	 * @param bufferType
	 * @return
	 */
	public int getBufferLevel(int bufferType) {
		// Returns 1 for any bufferType; the argument is not read.
		return 1;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (BufferConfig ent : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, ent.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
