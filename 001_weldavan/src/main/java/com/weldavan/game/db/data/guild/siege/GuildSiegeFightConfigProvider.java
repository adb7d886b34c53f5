/*
 * Loads the fight brackets by id and looks one up from two power values. getConfig turns the gap
 * between the two powers into a rate and returns the first bracket, in map order, whose range
 * contains it.
 */
package com.weldavan.game.db.data.guild.siege;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildSiegeFightConfigProvider extends AbstractDataProvider<Integer, GuildSiegeFightConfig> {

	private static final GuildSiegeFightConfigProvider DEFAULT = new GuildSiegeFightConfigProvider();

	public static GuildSiegeFightConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, GuildSiegeFightConfig> dataMap = new HashMap<Integer, GuildSiegeFightConfig>(0);
		List<GuildSiegeFightConfig> list = GuildSiegeFightConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (GuildSiegeFightConfig config : list) {
				config.init();
				dataMap.put(config.getId(), config);
			}
		}
		this.dataMap = dataMap;
	}

	public GuildSiegeFightConfig getConfig(long minPower, long maxPoer) {
		// power gap relative to the stronger side, in ten-thousandths
		int rate = 1;
		if (maxPoer != 0) {
			// For example, 6000 against 8000 gives 10000 * (1 - 0.75) = 2500.
			rate = (int) (10000 * (1 - (double) minPower / maxPoer));
		}
		// Equal powers give 0, which is raised to 1, so a bracket with minValue 0 catches them.
		rate = Math.max(rate, 1);

		// HashMap order is not fixed, so when brackets overlap the one returned is not fixed
		// either. If no bracket contains the rate, the result is null.
		for (GuildSiegeFightConfig config : dataMap.values()) {
			if (config.getMinValue() < rate && rate <= config.getMaxValue()) {
				return config;
			}
		}
		return null;
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (GuildSiegeFightConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
