/*
 * Keeps the city configs keyed by id and also remembers one score item id taken from the score
 * strings of those configs. load calls init on every row, fills a fresh map and then replaces
 * dataMap and scoreId. buildScore turns a point amount into a DropItem built around that id.
 * checkData gathers the messages from each config's check.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遗迹-城池
 * 
 * 
 */
public class GuildRelicCityConfigProvider extends AbstractDataProvider<Integer, GuildRelicCityConfig> {
	private static final GuildRelicCityConfigProvider DEFAULT = new GuildRelicCityConfigProvider();

	public static GuildRelicCityConfigProvider getDefault() {
		return DEFAULT;
	}

	// 玩家积分ID
	private int scoreId;

	@Override
	public void load() {
		// sid is set at most once, by the first config in query order whose score parses to
		// exactly one resource with a positive id. The sid <= 0 test skips the rest.
		int sid = 0;
		Map<Integer, GuildRelicCityConfig> map = new HashMap<Integer, GuildRelicCityConfig>(0);
		List<GuildRelicCityConfig> datas = GuildRelicCityConfigDaoImpl.getDefault().queryAll();
		if (datas != null && !datas.isEmpty()) {
			for (GuildRelicCityConfig config : datas) {
				// 数据初始化
				config.init();

				map.put(config.getId(), config);

				if (sid <= 0 && config.getScore() != null && config.getScore().length() > 0) {
					Resource[] resource = ItemUtil.parseResources(config.getScore());
					// A score string that parses to zero resources, or to more than one, gives no
					// id, and later rows are still tried.
					if (resource != null && resource.length == 1) {
						sid = resource[0].id;
					}
				}
			}
		}

		// The map is filled completely before it replaces dataMap; scoreId is replaced right
		// after.
		this.dataMap = map;
		this.scoreId = sid;
	}

	/**
	 * 根据data创建积分
	 * 
	 * @param score
	 * @return
	 */
	public DropItem buildScore(int score) {
		// Example: if scoreId is 20, buildScore(50) gives DropItem(1, 20, 50). If no score id was
		// found, it gives DropItem(3, 0, 50).
		if (scoreId > 0) {
			return new DropItem((byte) 1, scoreId, score);
		} else {
			return new DropItem((byte) 3, 0, score);
		}
	}

	@Override
	public String checkData() {
		// Each config's check message goes through DataCheckUtil.appendrn; if the buffer is still
		// null at the end, null is returned.
		StringBuffer buffer = null;
		for (GuildRelicCityConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();

	}
}
