/*
 * Keeps LianXuStageLimitConfig rows indexed by id. load queries all rows, calls init on each,
 * fills a new map and assigns dataMap last, so the previous map stays in place until the new one
 * is complete.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连续闯关关卡限制
 * 
 */
public class LianXuStageLimitConfigProvider extends AbstractDataProvider<Integer, LianXuStageLimitConfig> {

	private static final LianXuStageLimitConfigProvider DEFAULT = new LianXuStageLimitConfigProvider();

	public static LianXuStageLimitConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, LianXuStageLimitConfig> dataMap = new HashMap<Integer, LianXuStageLimitConfig>(0);

		List<LianXuStageLimitConfig> list = LianXuStageLimitConfigDaoImpl.getDefault().queryAll();

		if (list != null && !list.isEmpty()) {
			for (LianXuStageLimitConfig data : list) {
				data.init();

				// The key is the id, so a repeated id keeps only the later row.
				Integer key = data.getId();

				dataMap.put(key, data);
			}

		}

		this.dataMap = dataMap;
	}

	/**
	 * Gathers each row's check result through DataCheckUtil.appendrn, and returns null if the
	 * buffer was never created.
	 */
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (LianXuStageLimitConfig info : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, info.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
