/*
 * Keeps the decay rows keyed by id and turns a received relic count into a decay value. load
 * rebuilds the map from the DAO and calls init on each row. getDecay scans all rows for the
 * highest threshold reached. checkData gathers each row's check message.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遗迹-遗物衰减
 * 
 * 
 */
public class GuildRelicDecayConfigProvider extends AbstractDataProvider<Integer, GuildRelicDecayConfig> {

	private static final GuildRelicDecayConfigProvider DEFAULT = new GuildRelicDecayConfigProvider();

	public static GuildRelicDecayConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, GuildRelicDecayConfig> map = new HashMap<Integer, GuildRelicDecayConfig>(0);

		List<GuildRelicDecayConfig> datas = GuildRelicDecayConfigDaoImpl.getDefault().queryAll();
		if (datas != null && !datas.isEmpty()) {
			for (GuildRelicDecayConfig config : datas) {
				// 数据初始化
				config.init();
				map.put(config.getId(), config);
			}
		}

		this.dataMap = map;
	}

	/***
	 * 获取指定领取的遗物数量时衰减
	 * 
	 * @param receiveNum
	 * @param profit
	 * @return
	 */
	public int getDecay(int receiveNum, boolean profit) {
		// Picks the row with the largest num that is not above receiveNum. Example: with rows of
		// num 1, 3 and 5, a receiveNum of 4 picks num 3, and 0 matches nothing, giving 0. For
		// equal nums, the strict < keeps whichever row the HashMap yields first.
		GuildRelicDecayConfig target = null;
		for (GuildRelicDecayConfig config : this.dataMap.values()) {
			if (receiveNum >= config.getNum() && (target == null || target.getNum() < config.getNum())) {
				target = config;
			}
		}
		return target == null ? 0 : target.getDecay(profit);
 
	}

 

	/** 数据检查 **/
	@Override
	public String checkData() {
		// Each row's check message is joined through DataCheckUtil.appendrn; a null buffer gives
		// null.
		StringBuffer buffer = null;
		for (GuildRelicDecayConfig config : this.dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
