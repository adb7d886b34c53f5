/*
 * Holds three gacha quality-rate strings (normal, senior and special) and turns each into a map of
 * quality to weight plus that map's total weight. The maps and totals are filled only by init, so
 * init must run after construction, and again after any setter, before the getters return current
 * data.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 转蛋品质机率配置
 * 
 */
public class RecruitQualityRates {
	
	/**
	 *品质机率 
	 */
	private String qualityRates;
	/**
	 * 高级转蛋品质机率
	 */
	private String seniorQualityRates;
	/**
	 * 特殊转蛋品质机率
	 */
	private String specialQualityRates;
	
	/**
	 *品质机率 
	 */
	private Map<Byte,Integer> simpleRateMap;
	
	/**
	 * 高级转蛋品质机率
	 */
	private Map<Byte,Integer> seniorRateMap;
	
	/**
	 * 特殊转蛋品质机率
	 */
	private Map<Byte,Integer> specialRateMap;
	
	
	//总机率
	private int simpleMaxRate;
	private int seniorMaxRate;
	private int specialMaxRate;
	

	public RecruitQualityRates(String qualityRates, String seniorQualityRates, String specialQualityRates) {
		super();
		this.qualityRates = qualityRates;
		this.seniorQualityRates = seniorQualityRates;
		this.specialQualityRates = specialQualityRates;
	}


	public String getQualityRates() {
		return qualityRates;
	}

	public void setQualityRates(String qualityRates) {
		this.qualityRates = qualityRates;
	}

	public String getSeniorQualityRates() {
		return seniorQualityRates;
	}

	public void setSeniorQualityRates(String seniorQualityRates) {
		this.seniorQualityRates = seniorQualityRates;
	}

	public String getSpecialQualityRates() {
		return specialQualityRates;
	}

	public void setSpecialQualityRates(String specialQualityRates) {
		this.specialQualityRates = specialQualityRates;
	}
	
	public void init() {
		
		// Each string is split with "|" between entries and "_" inside an entry, as parsed by
		// StringUtil.parseMapByByteInt.
		simpleRateMap = StringUtil.parseMapByByteInt(qualityRates, "\\|", "\\_");
		
		
		 seniorRateMap = StringUtil.parseMapByByteInt(seniorQualityRates, "\\|", "\\_");
		
		
		 specialRateMap = StringUtil.parseMapByByteInt(specialQualityRates, "\\|", "\\_");
		 
		 //统计机率总数
		 simpleMaxRate = countValue(simpleRateMap);
		 
		 seniorMaxRate = countValue(seniorRateMap);
		 
		 specialMaxRate = countValue(specialRateMap);
 
		
	}


	private int countValue(Map<Byte, Integer> simpleRateMap) {
		// A null or empty map counts as a total of 0.
		if(simpleRateMap == null || simpleRateMap.isEmpty()) {
			return 0;
		}
		int count = 0;
		for (int value : simpleRateMap.values()) {
			count+= value;
		}
		return count;
	}


	public Map<Byte, Integer> getSimpleRateMap() {
		return simpleRateMap;
	}


	public Map<Byte, Integer> getSeniorRateMap() {
		return seniorRateMap;
	}


	public Map<Byte, Integer> getSpecialRateMap() {
		return specialRateMap;
	}


	public int getSimpleMaxRate() {
		return simpleMaxRate;
	}


	public int getSeniorMaxRate() {
		return seniorMaxRate;
	}


	public int getSpecialMaxRate() {
		return specialMaxRate;
	}

}
