/*
 * Holds one limited-time recruit pool's settings as delimited text columns and keeps parsed views
 * of them for game logic. init splits limitNums, roleRates, numRewards and dailyRewards into the
 * threshold array, role list, reward map and ordered daily list, so it must run after the columns
 * are loaded or set directly. The collection setters work the other way: each rewrites its
 * matching text column so that a later save stores the change. Both copy methods set the text
 * columns and then call init, so a copy rebuilds its own parsed collections from the text.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.recruit.LimitTimeRecruitRole;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时招募
 */
@DBTable(value = "t_u_limit_time_recruit", mergeType = 2)
public class LimitTimeRecruit extends CommActivity<LimitTimeRecruit> {

	@DBColumn(value = "floors_num", isId = false)
	private int floorsNum;

	/**
	 * Pairs of integers joined by '_' and separated by '|', read by parseLimitNums as draw-count
	 * threshold and shown-hero count.
	 */
	@DBColumn(value = "limit_nums", isId = false)
	private String limitNums;

	/**
	 * Entries separated by '|', each roleId_rate with an optional third '_' part; parseRoles reads
	 * this layout and formatRoles writes it.
	 */
	@DBColumn(value = "role_rates", isId = false)
	private String roleRates;

	/**
	 * Entries separated by ';', each an integer key, then '&', then resource text handed to
	 * ItemUtil.parseResources.
	 */
	@DBColumn(value = "num_rewards", isId = false)
	private String numRewards;

	/**
	 * Uses the same key&resources;... layout as numRewards; init turns it into dailyRewardList
	 * ordered by ascending key.
	 */
	@DBColumn(value = "daily_rewards", isId = false)
	private String dailyRewards;

	@DBColumn(value = "create_time", isId = false)
	private Date createTime;
	
	@DBColumn(value = "pool_type", isId = false)
	private int poolType;

	/** 角色概率 */
	private List<LimitTimeRecruitRole> roleRateList;

	/** 满多少个 获得多少奖励 */
	private Map<Integer, Resource[]> numRewardMap;

	/** 每天抽中的奖励（连续奖励) */
	private List<Resource[]> dailyRewardList;

	/** 抽多少次才显示英雄(偶数存次数，奇数存该次数显示的英雄个数)，默认为1 */
	private int[] limitNumArray;

	/** 显示英雄的最大限制 */
	private int maxLimitNum;

	public int getFloorsNum() {
		return floorsNum;
	}

	public void setFloorsNum(int floorsNum) {
		this.floorsNum = floorsNum;
	}

	public String getLimitNums() {
		return limitNums;
	}

	public void setLimitNums(String limitNums) {
		this.limitNums = limitNums;
	}

	public String getRoleRates() {
		return roleRates;
	}

	public void setRoleRates(String roleRates) {
		this.roleRates = roleRates;
	}

	public String getNumRewards() {
		return numRewards;
	}

	public void setNumRewards(String numRewards) {
		this.numRewards = numRewards;
	}

	public String getDailyRewards() {
		return dailyRewards;
	}

	public void setDailyRewards(String dailyRewards) {
		this.dailyRewards = dailyRewards;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getPoolType() {
		return poolType;
	}

	public void setPoolType(int poolType) {
		this.poolType = poolType;
	}

	@Override
	public void init() {
		// parseLimitNums writes limitNumArray and maxLimitNum itself rather than returning a
		// value.
		this.parseLimitNums(limitNums);
		this.roleRateList = this.parseRoles(roleRates);
		this.numRewardMap = this.parseResMap(numRewards);
		this.dailyRewardList = new ArrayList<>();
		Map<Integer, Resource[]> dailyRewardMap = this.parseResMap(dailyRewards);
		if (!dailyRewardMap.isEmpty()) {
			// Keys are sorted so that list position follows key order, not key value: keys 1, 3, 5
			// land at indexes 0, 1, 2, and getDailyReward(2) then returns the key-3 rewards.
			List<Integer> list = new ArrayList<>(dailyRewardMap.keySet());
			Collections.sort(list);

			for (int i : list) {
				this.dailyRewardList.add(dailyRewardMap.get(i));
			}
		}
	}

	/**
	 * Builds a new HashMap on every call, and null or empty text gives an empty map. A repeated
	 * key keeps its last entry, and an entry without '&' or with a non-integer key throws.
	 */
	private Map<Integer, Resource[]> parseResMap(String rewards) {
		Map<Integer, Resource[]> map = new HashMap<>();
		if (rewards == null || rewards.length() == 0) {
			return map;
		}
		String[] strs = rewards.split("\\;");
		for (String str : strs) {
			String[] fs = str.split("\\&");
			map.put(Integer.valueOf(fs[0]), ItemUtil.parseResources(fs[1]));
		}

		return map;
	}

	/**
	 * 将奖励表格式化为字符串
	 * 
	 * @param map
	 * @return {id&Resource;id&Resource}
	 */
	private String formatStr(Map<Integer, Resource[]> map) {
		// Entries come out in HashMap iteration order, so keys may be listed in a different order
		// than they were put in; parseResMap reads them back into a map, so the order does not
		// matter.
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (Map.Entry<Integer, Resource[]> entry : map.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append(";");
			}
			buffer.append(entry.getKey()).append("&");
			buffer.append(ItemUtil.formatResources(entry.getValue()));
		}
		return buffer.toString();
	}

	public List<LimitTimeRecruitRole> getRoleRateList() {
		return roleRateList;
	}

	public void setRoleRateList(List<LimitTimeRecruitRole> roleRateList) {
		this.roleRateList = roleRateList;
		// Rewrites roleRates so the change is saved; every role is written with all three parts.
		this.roleRates = this.formatRoles(roleRateList);
	}

	public Map<Integer, Resource[]> getNumRewardMap() {
		return numRewardMap;
	}

	public void setNumRewardMap(Map<Integer, Resource[]> numRewardMap) {
		this.numRewardMap = numRewardMap;
		this.numRewards = this.formatStr(this.numRewardMap);
	}

	public Map<Integer, Resource[]> getDailyRewardMap() {
		// Parses dailyRewards again on every call, so the caller gets a new map, and edits to it
		// change nothing here.
		return this.parseResMap(dailyRewards);
	}

	public void setDailyRewardMap(Map<Integer, Resource[]> dailyRewardMap) {
		// Updates both the text column and the ordered list, sorting keys the same way init does;
		// an empty map gives empty text and an empty list.
		this.dailyRewards = this.formatStr(dailyRewardMap);
		this.dailyRewardList = new ArrayList<>();
		if (!dailyRewardMap.isEmpty()) {
			List<Integer> list = new ArrayList<>(dailyRewardMap.keySet());
			Collections.sort(list);

			for (int i : list) {
				this.dailyRewardList.add(dailyRewardMap.get(i));
			}
		}
	}

	/**
	 * 根据天返回奖励
	 * 
	 * @param day
	 *            第几天
	 * @return 奖励
	 */
	public Resource[] getDailyReward(int day) {
		// day is 1-based: 0 or a negative day gives null, as does an empty list. Days past the end
		// repeat the last entry; with three entries, day 2 gives index 1 and day 5 gives index 2.
		if (day <= 0 || this.dailyRewardList == null || this.dailyRewardList.isEmpty()) {
			return null;
		}
		if (day >= this.dailyRewardList.size()) {
			return this.dailyRewardList.get(this.dailyRewardList.size() - 1);
		} else {
			return this.dailyRewardList.get(day - 1);
		}
	}

	/**
	 * 连续奖励
	 * 
	 * @return
	 */
	public List<Resource[]> getDailyRewardList() {
		return dailyRewardList;
	}

	@Deprecated
	public void setDailyRewardList(List<Resource[]> dailyRewardList) {
		// Only the list is replaced and dailyRewards is left as it is, so the next init or copy
		// rebuilds the list from the text.
		this.dailyRewardList = dailyRewardList;
	}

	public int getRate(int roleId) {
		// Scans the list in order; the first entry with a matching role id wins, and an unknown id
		// gives a rate of 0.
		if (!this.roleRateList.isEmpty()) {
			for (LimitTimeRecruitRole data : this.roleRateList) {
				if (data.getRoleId() == roleId) {
					return data.getRate();
				}
			}
		}
		return 0;
	}

	private List<LimitTimeRecruitRole> parseRoles(String roleRates) {
		List<LimitTimeRecruitRole> list = new ArrayList<>();
		if (roleRates == null) {
			return list;
		}
		// Trimming makes blank text count as empty. Each '|' entry needs at least two numbers, and
		// a missing third number is passed as 0; for example, "5_100|7_50_2" gives two roles, the
		// first with 0 as its third value.
		roleRates = roleRates.trim();
		if (roleRates.length() == 0) {
			return list;
		}
		String[] rs = roleRates.split("\\|");
		for (String r : rs) {
			String[] rr = r.split("\\_");
			if (rr.length > 2) {
				list.add(new LimitTimeRecruitRole(Integer.valueOf(rr[0]), Integer.valueOf(rr[1]), Integer.valueOf(rr[2])));
			} else {
				list.add(new LimitTimeRecruitRole(Integer.valueOf(rr[0]), Integer.valueOf(rr[1]), 0));
			}
		}
		return list;
	}

	private String formatRoles(List<LimitTimeRecruitRole> roleRateList) {
		if (roleRateList == null || roleRateList.isEmpty()) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (LimitTimeRecruitRole data : roleRateList) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(data.getRoleId());
			buffer.append("_");
			buffer.append(data.getRate());
			buffer.append("_");
			buffer.append(data.getSort());
		}

		return buffer.toString();
	}

	/**
	 * Splits the '|' entries at '_' into an array twice as long, with the threshold at even
	 * indexes and the count at odd ones, and keeps the largest threshold. For example, "10_1|30_2"
	 * gives [10, 1, 30, 2] and maxLimitNum 30; null or empty text clears the array and sets the
	 * max to 0.
	 */
	public void parseLimitNums(String limitNums) {
		if (limitNums == null || limitNums.length() == 0) {
			this.limitNumArray = null;
			this.maxLimitNum = 0;
			return;
		}
		String[] limits = limitNums.split("\\|");
		int[] array = new int[limits.length * 2];

		int maxN = 0;
		for (int i = 0; i < limits.length; i++) {
			String[] numStr = limits[i].split("\\_");
			array[i * 2] = Integer.valueOf(numStr[0]);
			array[i * 2 + 1] = Integer.valueOf(numStr[1]);
			if(maxN < array[i * 2]) {
				maxN = array[i * 2];
			}
		}
		this.limitNumArray = array;
		this.maxLimitNum = maxN;
	}

	/**
	 * Writes the pairs back as threshold_count joined by '|' and recomputes the largest threshold.
	 * With an odd length the last element is left out of the text, and a null array or one with
	 * fewer than two elements gives empty text.
	 */
	public void setLimitNumArray(int[] limitNumArray) {
		this.limitNumArray = limitNumArray;
		StringBuilder buffer = new StringBuilder();
		if (limitNumArray != null && limitNumArray.length >= 2) {
			int maxN = 0;
			for (int i = 0; i < limitNumArray.length / 2; i++) {
				if(maxN < limitNumArray[i * 2]) {
					maxN = limitNumArray[i * 2];
				}
				if (i != 0) {
					buffer.append("|");
				}
				buffer.append(limitNumArray[i * 2]);
				buffer.append("_");
				buffer.append(limitNumArray[i * 2 + 1]);
			}
			this.maxLimitNum = maxN;
		}

		this.limitNums = buffer.toString();
	}

	/**
	 * 根据抽奖次数获取最大显示个数
	 * 
	 * @param num
	 * @return
	 */
	public int getNumLimit(int num) {
		// 抽多少次才显示英雄(偶数存次数，奇数存该次数显示的英雄个数)
		if (this.limitNumArray == null || this.limitNumArray.length <= 0) {
			return 1;
		}
		// Pairs are checked in stored order, and the first threshold at or above num wins. With
		// [10, 1, 30, 2], num 5 gives 1, num 20 gives 2, and num 40 falls through to 1.
		for (int i = 0; i < this.limitNumArray.length; i += 2) {
			if (num <= this.limitNumArray[i]) {
				return this.limitNumArray[i + 1];
			}
		}
		return 1;
	}
	
	/**
	 * 返回最大抽次
	 * @return
	 */
	public int getMaxLimitNum() {
		// A max of 0 or less, as after empty limitNums, is reported as 1.
		return maxLimitNum <= 0 ? 1 : maxLimitNum;
	}

	@Override
	public LimitTimeRecruit copy() {
		LimitTimeRecruit data = new LimitTimeRecruit();
		data.copyInit(this);
		data.setFloorsNum(this.floorsNum);
		data.setLimitNums(this.limitNums);
		data.setRoleRates(this.roleRates);
		data.setNumRewards(this.numRewards);
		data.setDailyRewards(this.dailyRewards);
		data.setCreateTime(this.createTime);
		data.setPoolType(this.poolType);
		// init rebuilds the parsed collections from the copied text, so the copy gets its own
		// lists and map.
		data.init();
		return data;
	}

	@Override
	public void copy(LimitTimeRecruit data) {
		this.copyInit(data);
		this.floorsNum = data.getFloorsNum();
		this.limitNums = data.getLimitNums();
		this.roleRates = data.getRoleRates();
		this.numRewards = data.getNumRewards();
		this.dailyRewards = data.getDailyRewards();
		this.poolType = data.getPoolType();
		// Re-parses after the text columns change so that the derived collections match them.
		this.init();
	}

}
