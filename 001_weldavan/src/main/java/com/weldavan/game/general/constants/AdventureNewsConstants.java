/*
 * Reads adventure-news settings from the constant config into static fields when init runs; until
 * then they hold Java defaults. The quality-rate setting is a pipe-separated list of underscore
 * pairs, flattened into one int array alongside a running total of each pair's second value.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class AdventureNewsConstants {
	

	/**
	 * 奇遇讯站类型
	 */
	public interface Type {
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	 /**
	  * 状态 
	 */
	public interface Status {
		byte TYPE0 = 0;
		byte TYPE1 = 1;
	}
	
	/** 刷新所需的元宝 */
	public static int ADVENTURE_NEWS_FLUSH_SYCEE;
	/** 手动刷新事件次数 */
	public static int ADVENTURE_NEWS_EVENT_NUM;
	
	/** 额外事件提升品质几率 */
	public static int[] PRIVILEGE_QUALITY_RATES;
	public static int PRIVILEGE_QUALITY_MAX_RATE;


	public static void init(){
		ADVENTURE_NEWS_FLUSH_SYCEE = ConstantConfigProvider.getDefault().getValue("adventure.news.flush.sycee", 100);
		
		ADVENTURE_NEWS_EVENT_NUM = ConstantConfigProvider.getDefault().getValue("adventure.news.event.num", 100);
		
		String value = ConstantConfigProvider.getDefault().getValues("adventure.extra.mission.quality.rate", "");
		// A blank setting yields no entries, leaving an empty array and a max rate of 0; splitting
		// "" would instead give one empty entry that fails to parse.
		String[] strs = value.trim().isEmpty() ? new String[0] : value.split("\\|");
		// Pairs are interleaved, first value at even index, second at odd: "2_30|3_10" gives [2,
		// 30, 3, 10] and a max rate of 40.
		PRIVILEGE_QUALITY_RATES = new int[strs.length * 2];
		PRIVILEGE_QUALITY_MAX_RATE = 0;
		for(int i = 0; i < strs.length; i++){
			String[] sts = strs[i].split("\\_");
			PRIVILEGE_QUALITY_RATES[i*2] = Integer.valueOf(sts[0]);
			PRIVILEGE_QUALITY_RATES[i*2+1] = Integer.valueOf(sts[1]);
			
			PRIVILEGE_QUALITY_MAX_RATE += PRIVILEGE_QUALITY_RATES[i*2+1];
		}
	}
}
