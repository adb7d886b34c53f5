package com.weldavan.game.db.data.destiny.grid;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 命运方格转换
 */
@DBTable("t_s_destiny_grid_compose")
public class DestinyGridComposeConfig implements IDataConfig {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 品质
	 */
	@DBColumn("quality")
	private byte quality;
	/**
	 * 机率
	 */
	@DBColumn("rates")
	private String rates;
	/**
	 * 限制升阶机率
	 */
	@DBColumn("limit_num")
	private String limitNum;

	// 机率
	Map<Integer, Integer> rateMap = new HashMap<>();
	// 限制升阶机率
	Map<Integer, Integer> limitMap = new HashMap<>();
	// 总机率
	private int totalRate;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the quality
	 */
	public byte getQuality() {
		return quality;
	}

	/**
	 * @param quality the quality to set
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * @return the rates
	 */
	public String getRates() {
		return rates;
	}

	/**
	 * @param rates the rates to set
	 */
	public void setRates(String rates) {
		this.rates = rates;
	}

	/**
	 * @return the limitNum
	 */
	public String getLimitNum() {
		return limitNum;
	}

	/**
	 * @param limitNum the limitNum to set
	 */
	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	/**
	 * @return the limitMap
	 */
	public Map<Integer, Integer> getLimitMap() {
		return limitMap;
	}

	/**
	 * @param limitMap the limitMap to set
	 */
	public void setLimitMap(Map<Integer, Integer> limitMap) {
		this.limitMap = limitMap;
	}

	/**
	 * @return the rateMap
	 */
	public Map<Integer, Integer> getRateMap() {
		return rateMap;
	}

	/**
	 * @param rateMap the rateMap to set
	 */
	public void setRateMap(Map<Integer, Integer> rateMap) {
		this.rateMap = rateMap;
	}

	/**
	 * @return the totalRate
	 */
	public int getTotalRate() {
		return totalRate;
	}

	/**
	 * @param totalRate the totalRate to set
	 */
	public void setTotalRate(int totalRate) {
		this.totalRate = totalRate;
	}

	/**
	 * rates and limit_num are "key_value|key_value" lists parsed into int maps. A null or blank
	 * column leaves the map as it was.
	 */
	@Override
	public void init() {
		if (rates != null && rates.length() > 0)
			rateMap = StringUtil.parseMapByInt(rates, "\\|", "\\_");
		if (limitNum != null && limitNum.length() > 0)
			limitMap = StringUtil.parseMapByInt(limitNum, "\\|", "\\_");
		// The total is reset before summing, so calling init again does not add up twice. For
		// example, "1_30|2_70" gives a totalRate of 100.
		totalRate = 0;
		for (Integer rate : rateMap.values()) {
			totalRate += rate;
		}
	}

	@Override
	public String check() {
		return null;
	}

	/**
	 * 随机品质
	 * 
	 * @return
	 */
	public byte randomQuality(Map<Integer, Integer> limitMap) {
		// Weighted pick of a quality. The caller's limitMap values are added to the total, and to
		// the weight of each matching rateMap key. For example, rateMap {1:30, 2:70} with limitMap
		// {2:20} gives a total of 120; a roll of 50 passes key 1 (leaving 20), which falls below
		// 90, so quality 2 is chosen.
		int currTotalRate = totalRate;
		if (limitMap != null) {
			for (Integer currRate : limitMap.values()) {
				currTotalRate += currRate;
			}
		}
		if (currTotalRate > 0) {
			int random = RandomUtil.random(currTotalRate);
			// Entries are walked in HashMap iteration order, subtracting each weight until the
			// roll falls inside one.
			for (Map.Entry<Integer, Integer> entry : rateMap.entrySet()) {
				int afterRate = entry.getValue();
				if (limitMap != null && limitMap.containsKey(entry.getKey())) {
					afterRate += limitMap.get(entry.getKey());
				}
				if (random < afterRate) {
					return entry.getKey().byteValue();
				}
				random -= afterRate;
			}
		}
		// Reached when the total is not positive, or when the roll passes every rateMap key. The
		// second happens when limitMap adds weight under keys that rateMap lacks.
		return 0;
	}
}
