/*
 * Weighted pool of integers, built from a config string in which each value is paired with a
 * weight. parseItems builds the pool, randomValue draws one value by weight, and getMaxValue scans
 * for the largest value.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机int池 （不保证数值唯一）
 * 
 */
public class RandomIntPool {
	/** 总机率 */
	private int rate;
	private List<RandomIntItem> items;
	
	public RandomIntPool(int rate, List<RandomIntItem> items) {
		super();
		this.rate = rate;
		this.items = items;
	}

	/**
	 * 解析配置
	 * 
	 * @param str
	 * @return
	 */
	public static RandomIntPool parseItems(String str) {
		if (str == null || (str = str.trim()).length() == 0) {
			return null;
		}
		
		int rate = 0;
		String[] strs = str.split("\\|");
		List<RandomIntItem> list = new ArrayList<RandomIntItem>(strs.length);
		for (int i=0; i<strs.length; i++) {
			// Each part is value_rate: "5_30|8_70" gives value 5 with weight 30 and value 8 with
			// weight 70, for a total of 100. A part with no underscore throws
			// ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
			String[] ss = strs[i].trim().split("\\_");
			
			RandomIntItem item = new RandomIntItem();
			// 数值
			item.setValue(Integer.valueOf(ss[0]));
			// 机率
			item.setRate(Integer.valueOf(ss[1]));
			//添加
			if (item.getRate() > 0) {
				list.add(item);
				rate += item.getRate();
			}
		}
		
		// Null rather than an empty pool signals that no part had a positive weight.
		if (rate <= 0 || list.isEmpty()) {
			return null;
		}
		
		return new RandomIntPool(rate, list);
	}
	
	/**
	 * 随机数值
	 * 
	 * @return
	 */
	public int randomValue() {
		if (rate <= 0 || items.isEmpty()) {
			// -1 is the no-value result, both here and when the walk ends without a pick.
			return -1;
		}
		
		int random = RandomUtil.random(rate);
		
		for (RandomIntItem item : items) {
			// With weights 30 and 70, a roll of 45 passes 5 (45 is not below 30), leaves 15, and
			// returns 8.
			if (random < item.getRate()) {
				return item.getValue();
			}
			
			random-=item.getRate();
		}
		return -1;
	}
	
	/**
	 * 最大值
	 *
	 * @return
	 */
	public int getMaxValue() {
		if (rate <= 0 || items.isEmpty()) {
			return 0;
		}
		
		int val = 0;
		for (RandomIntItem item : items) {
			if (val == 0 || val < item.getValue()) {
				val = item.getValue();
			}
		}
		
		return val;
	}
}
