/*
 * Holds one t_s_resource_purchase row and turns its text columns into lookup structures. The
 * provider's call to init must come before any lookup. init parses the level and VIP tiers into
 * lists sorted by descending threshold, and parses the price and frequency columns into parallel
 * arrays. getLevelBenefit and getVipBenefit return the value of the highest tier the given level
 * reaches. getPriceByNum picks the price for a purchase count from the frequency bands.
 */
package com.weldavan.game.db.data.dailyresource;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName 资源购买配置表
 */
@DBTable("t_s_resource_purchase")
public class ResourcePurchaseConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 编号 **/
	@DBColumn("id")
	private int id;

	/** 每日资源id **/
	@DBColumn("resource_id")
	private int resourceId;

	/** 类型 **/
	@DBColumn("type")
	private byte type;

	/** 条件 **/
	@DBColumn("conditions")
	private int conditions;

	/** 可购买次数 **/
	@DBColumn("number")
	private int number;

	/** 购买价格 **/
	@DBColumn("price")
	private String price;

	/** 购买次数分段(统一) **/
	@DBColumn("frequency")
	private String frequency;

	/** 购买次数分段（等级） **/
	@DBColumn("level_frequency")
	private String levelFrequency;

	/** 免费次数 **/
	@DBColumn("free_times")
	private int freeTimes;

	/** 购买次数分段（vip）**/
	@DBColumn("vip_frequency")
	private String vipFrequency;

	/** 每日资源类型 **/
	@DBColumn("res_type")
	private byte resType;

	/** 等级相关 **/
	private List<int[]> levelFreList = new ArrayList<int[]>();
	/** vip相关 **/
	private List<int[]> vipFreList = new ArrayList<int[]>();
	/** 价格数组 **/
	private int[] priceArray;
	/** 次数数组 **/
	private int[] freArray;

	public int getId() {
		return id;
	}

	public int getResourceId() {
		return resourceId;
	}

	public byte getType() {
		return type;
	}

	public int getConditions() {
		return conditions;
	}

	public int getNumber() {
		return number;
	}

	public String getPrice() {
		return price;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getLevelFrequency() {
		return levelFrequency;
	}

	public int getFreeTimes() {
		return freeTimes;
	}

	public String getVipFrequency() {
		return vipFrequency;
	}

	public byte getResType() {
		return resType;
	}

	public List<int[]> getLevelFreList() {
		return levelFreList;
	}

	public List<int[]> getVipFreList() {
		return vipFreList;
	}

	public int[] getPriceArray() {
		return priceArray;
	}

	public int[] getFreArray() {
		return freArray;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setConditions(int conditions) {
		this.conditions = conditions;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setLevelFrequency(String levelFrequency) {
		this.levelFrequency = levelFrequency;
	}

	public void setFreeTimes(int freeTimes) {
		this.freeTimes = freeTimes;
	}

	public void setVipFrequency(String vipFrequency) {
		this.vipFrequency = vipFrequency;
	}

	public void setResType(byte resType) {
		this.resType = resType;
	}

	public void setLevelFreList(List<int[]> levelFreList) {
		this.levelFreList = levelFreList;
	}

	public void setVipFreList(List<int[]> vipFreList) {
		this.vipFreList = vipFreList;
	}

	public void setPriceArray(int[] priceArray) {
		this.priceArray = priceArray;
	}

	public void setFreArray(int[] freArray) {
		this.freArray = freArray;
	}

	/**
	 * 根据vip等级获取vip奖励
	 * 
	 * @param vipLevel
	 * @return
	 */
	public int getVipBenefit(int vipLevel) {
		// vipFreList is sorted by descending threshold, so the first entry whose threshold is at
		// most vipLevel is the highest tier reached. For example, "0_1|5_3|10_6" is sorted to
		// 10,5,0, so level 7 gives 3.
		for (int[] array : vipFreList) {
			if (vipLevel >= array[0]) {
				return array[1];
			}
		}

		// Zero is returned when the list is empty or vipLevel is below every threshold.
		return 0;
	}

	/**
	 * 获取等级加成
	 * 
	 * @param level
	 * @return
	 */
	public int getLevelBenefit(int level) {
		// This works like getVipBenefit, using levelFreList: the first entry whose threshold is at
		// most level gives the bonus, and otherwise the result is 0.
		for (int[] array : levelFreList) {
			if (level >= array[0]) {
				return array[1];
			}
		}

		return 0;
	}

	/**
	 * 根据购买次数获取价格
	 * 
	 * @param number
	 * @return
	 */
	public int getPriceByNum(int number) {
		// A count at or above the last band boundary gets the last price. freArray must therefore
		// hold at least one value, and init must already have run.
		if (number >= freArray[freArray.length - 1]) {
			return priceArray[priceArray.length - 1];
		}
		// Otherwise the first boundary at or above the count picks the price at the same index.
		// For example, with frequency "5_10_20" and price "10_20_50", a count of 3 costs 10, 7
		// costs 20 and 25 costs 50.
		for (int i = 0; i < freArray.length; i++) {
			if (number <= freArray[i]) {
				return priceArray[i];
			}
		}
		return 0;
	}

	@Override
	public void init() {
		// The sort on descending threshold (first element) is what lets the benefit lookups stop
		// at their first match.
		levelFreList = toList(levelFrequency);
		Collections.sort(levelFreList, new Comparator<int[]>() {

			@Override
			public int compare(int[] o1, int[] o2) {
				return o2[0] - o1[0];
			}
		});

		vipFreList = toList(vipFrequency);
		Collections.sort(vipFreList, new Comparator<int[]>() {

			@Override
			public int compare(int[] o1, int[] o2) {
				return o2[0] - o1[0];
			}
		});

		// priceArray and freArray are read by the same index, so the price and frequency columns
		// must list their values in matching order.
		priceArray = StringUtil.parseArrayByInt(price, "\\_");
		freArray = StringUtil.parseArrayByInt(frequency, "\\_");
	}

	public List<int[]> toList(String str) {
		List<int[]> list = new ArrayList<>();
		// A null, empty or blank string gives an empty, changeable list, so the sort in init and
		// the benefit loops still work.
		if (str == null || str.length() == 0) {
			return list;
		}

		str = str.trim();
		if (str.length() == 0) {
			return list;
		}

		// Tiers are split on "|", and each tier is split on "_" into an array whose element 0 is
		// the threshold and element 1 is the value.
		String[] strs = str.split("\\|");
		for (String string : strs) {
			int[] array = StringUtil.parseArrayByInt(string, "\\_");
			list.add(array);
		}

		return list;
	}

	@Override
	public String check() {
		return null;
	}
}
