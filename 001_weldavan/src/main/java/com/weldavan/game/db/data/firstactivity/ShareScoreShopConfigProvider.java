/*
 * Indexes all score-shop rows by id in a single-level map. It runs init() on each row so rewards
 * are parsed before lookup or checking. It then swaps in the finished map.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareScoreShopConfigProvider extends AbstractDataProvider<Integer, ShareScoreShopConfig> {

	private static final ShareScoreShopConfigProvider DEFAULT = new ShareScoreShopConfigProvider();

	public static ShareScoreShopConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, ShareScoreShopConfig> dataMap = new HashMap<>(0);

		List<ShareScoreShopConfig> list = ShareScoreShopConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ShareScoreShopConfig config : list) {
				config.init();
				// A repeated id keeps only the last row the query returned.
				dataMap.put(config.getId(), config);
			}
		}
		// The field is replaced only after the whole map is built.
		this.dataMap = dataMap;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		// Each row's check() output is passed to appendrn, and a null buffer at the end means no
		// message.
		for (ShareScoreShopConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
