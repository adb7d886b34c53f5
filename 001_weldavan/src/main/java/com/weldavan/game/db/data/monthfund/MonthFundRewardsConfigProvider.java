/*
 * Loads month fund reward entries and indexes them three ways: by id for checking, by type then
 * round then day for lookups, and by the highest round seen per type. get and getDayNum answer
 * from the nested index and getNextRound from the highest round, so each one needs load to have
 * run. Rows with day 0 or a round below 1 are dropped entirely, so they are neither indexed nor
 * checked.
 */
package com.weldavan.game.db.data.monthfund;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthFundRewardsConfigProvider extends AbstractDataProvider<Integer, MonthFundRewardsConfig> {
	private static final MonthFundRewardsConfigProvider DEFAULT = new MonthFundRewardsConfigProvider();

	public static MonthFundRewardsConfigProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Highest round number found for each type.
	 */
	private Map<Byte, Integer> roundMap;
	/**
	 * Maps type to round to day to config. A second row with the same type, round and day replaces
	 * the first here, but both stay in dataMap.
	 */
	private Map<Byte, Map<Integer, Map<Integer, MonthFundRewardsConfig>>> typeRoundDayMap;

	@Override
	public void load() {
		Map<Byte, Integer> roundMap = new HashMap<Byte, Integer>();
		Map<Integer, MonthFundRewardsConfig> dataMap = new HashMap<Integer, MonthFundRewardsConfig>();
		Map<Byte, Map<Integer, Map<Integer, MonthFundRewardsConfig>>> typeRoundDayMap = new HashMap<Byte, Map<Integer, Map<Integer, MonthFundRewardsConfig>>>();
		List<MonthFundRewardsConfig> list = MonthFundRewardsConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			Integer round = null;
			Map<Integer, MonthFundRewardsConfig> dMap;
			Map<Integer, Map<Integer, MonthFundRewardsConfig>> rdMap;
			for (MonthFundRewardsConfig config : list) {
				// Skipped before init, so these rows are never parsed. A negative day still passes
				// this test.
				if(config.getDay() == 0 || config.getRound() <= 0){
					continue;
				}
				config.init();
				dataMap.put(config.getId(), config);
				rdMap = typeRoundDayMap.get(config.getType());
				if(rdMap == null){
					rdMap = new HashMap<Integer, Map<Integer, MonthFundRewardsConfig>>();
					typeRoundDayMap.put(config.getType(), rdMap);
				}
				dMap = rdMap.get(config.getRound());
				if(dMap == null){
					dMap = new HashMap<Integer, MonthFundRewardsConfig>();
					rdMap.put(config.getRound(), dMap);
				}
				dMap.put(config.getDay(), config);
				round = roundMap.get(config.getType());
				// Keeps the maximum: rounds 1, 3 and 2 for one type leave 3.
				if(round == null || round < config.getRound()){
					roundMap.put(config.getType(), config.getRound());
				}
			}
		}
		// All three maps are assigned together at the end, so if the query throws, the previous
		// maps stay in place.
		this.dataMap = dataMap;
		this.roundMap = roundMap;
		this.typeRoundDayMap = typeRoundDayMap;
	}
	
	/**
	 * Returns the day-to-config map for that type and round, or null when either is unknown. The
	 * map handed back is the internal one.
	 */
	public Map<Integer, MonthFundRewardsConfig> get(byte type, int round){
		Map<Integer, Map<Integer, MonthFundRewardsConfig>> rdMap = typeRoundDayMap.get(type);
		if(rdMap == null){
			return null;
		}
		return rdMap.get(round);
	}
	
	public int getDayNum(byte type, int round){
		Map<Integer, Map<Integer, MonthFundRewardsConfig>> rdMap = typeRoundDayMap.get(type);
		if(rdMap == null){
			return 0;
		}
		Map<Integer, MonthFundRewardsConfig> map = rdMap.get(round);
		// Counts distinct days, not the highest day number.
		return map == null ? 0 : map.size();
	}

	public int getNextRound(byte type, int round){
		Integer value = roundMap.get(type);
		// Advances one round but never past the highest. With a highest round of 3, rounds 2, 3
		// and 5 all give 3. An unknown type gives 1.
		return value == null ? 1 : (value <= round ? value : round + 1);
	}
	
	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (MonthFundRewardsConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
