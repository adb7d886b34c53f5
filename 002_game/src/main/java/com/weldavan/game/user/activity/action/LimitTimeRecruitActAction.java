/*
 * Handles admin requests for activity type 18, a limited-time recruit: lists stored configs as
 * JSON, and validates, stores or deletes one by id through LimitTimeRecruitProvider. update reads
 * only the first element of infoList. It parses the guarantee count, role rates, count rewards,
 * daily rewards and limit numbers in that order, and returns an error result at the first bad
 * value without touching data. Only when every field passes are the values set on data, which is
 * then added as new or copied into the stored entry with the same id.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.recruit.LimitTimeRecruit;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.recruit.LimitTimeRecruitRole;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时招募
 */
@ActivityDeclare(actType = 18)
public class LimitTimeRecruitActAction extends CommActivityAction<LimitTimeRecruit> {

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (LimitTimeRecruit data : LimitTimeRecruitProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("floorsNum", data.getFloorsNum());
			json.put("roleRates", data.getRoleRates());
			// The reward maps are stored as the string returned by toJsonArray, so in the output
			// they appear as JSON text inside a string field rather than as nested arrays.
			json.put("numRewards", toJsonArray("num", "rewards", data.getNumRewardMap()));
			json.put("dailyRewards", toJsonArray("day", "rewards", data.getDailyRewardMap()));
			array.add(json);
		}

		return array.toJSONString();
	}

	/**
	 * 转换为JSON数组字符串
	 */
	private String toJsonArray(String kkey, String vkey, Map<Integer, Resource[]> map) {
		JSONArray array = new JSONArray();
		if (!map.isEmpty()) {
			JSONObject json;
			for(Map.Entry<Integer, Resource[]> entry :map.entrySet()) {
				json = new JSONObject();
				json.put(kkey, entry.getKey());
				json.put(vkey, ItemUtil.formatResources(entry.getValue()));
				array.add(json);
			}
			
		}

		return array.toJSONString();
	}

	@Override
	public LimitTimeRecruit newInstance() {
		return new LimitTimeRecruit();
	}

	@Override
	public ServletResult update(LimitTimeRecruit data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		int poolType = json.getIntValue("poolType");
		// 保底招募次数
		int floorsNum = json.getIntValue("floorsNum");
		if (floorsNum <= 0) {
			return new ServletResult((short) 1, "floorsNum error!");
		}

		// 角色概率信息
		String roleRates = json.getString("roleRates");
		if (roleRates == null || roleRates.length() == 0) {
			return new ServletResult((short) 1, "roleRates is empty!");
		}
		List<LimitTimeRecruitRole> roleRateList = new ArrayList<LimitTimeRecruitRole>();
		RoleConfig roleConfig = null;
		// roleRates is a '|'-separated list of roleId_rate with an optional _sort. For example,
		// "1001_500|1002_300_2" yields role 1001 with rate 500 and sort 0, then role 1002 with
		// rate 300 and sort 2. Rates must be 1 to 9999, and each roleId must exist in
		// RoleConfigProvider. A non-numeric part throws NumberFormatException rather than
		// returning an error result.
		for (String rates : roleRates.split("\\|")) {
			String[] rateArray = rates.split("\\_");

			// 长度错误
			if (rateArray.length < 2) {
				return new ServletResult((short) 1, "roleRates length error : " + rateArray.length);
			} else {
				int rate = Integer.valueOf(rateArray[1]);
				if (rate <= 0 || rate >= 10000) {
					return new ServletResult((short) 1, "roleRates rate error : " + rate);
				}

				roleConfig = RoleConfigProvider.getDefault().get(Integer.valueOf(rateArray[0]));
				if (roleConfig == null) {
					return new ServletResult((short) 1, "roleRates role error : " + rateArray[0]);
				}

				int sort = 0;
				// 有排序
				if(rateArray.length > 2) {
					sort = Integer.valueOf(rateArray[2]);
				}
				
				roleRateList.add(new LimitTimeRecruitRole(roleConfig.getId(), rate, sort));
			}
		}

		// 角色数量奖励
		Map<Integer, Resource[]> numRewardMap = new HashMap<Integer, Resource[]>();
		Resource[] resources;
		JSONObject obj;
		JSONArray numRewardArray = json.getJSONArray("numRewards");
		String rewards;
		for (int i = 0; i < numRewardArray.size(); i++) {
			obj = numRewardArray.getJSONObject(i);
			int num = obj.getIntValue("num");
			// Counts must be positive and unique, and each must parse to exactly one resource.
			if (num <= 0 || numRewardMap.containsKey(num)) {
				return new ServletResult((short) 1, "numRewards num error : " + num);
			}

			rewards = obj.getString("rewards");
			resources = ItemUtil.parseResources(rewards);
			if (resources == null || resources.length != 1) {
				return new ServletResult((short) 1, "numRewards rewards error : " + rewards);
			}

			numRewardMap.put(num, resources);
		}

		// 每日奖励
		Map<Integer, Resource[]> dailyRewardMap = new HashMap<Integer, Resource[]>();
		JSONArray dailyRewardArray = json.getJSONArray("dailyRewards");
		for (int i = 0; i < dailyRewardArray.size(); i++) {
			obj = dailyRewardArray.getJSONObject(i);
			int day = obj.getIntValue("day");
			// Days must be positive and unique; unlike count rewards, any non-empty resource list
			// is accepted.
			if (day <= 0 || dailyRewardMap.containsKey(day)) {
				return new ServletResult((short) 1, "dailyRewards day error : " + day);
			}

			rewards = obj.getString("rewards");
			resources = ItemUtil.parseResources(rewards);
			if (resources == null || resources.length == 0) {
				return new ServletResult((short) 1, "dailyRewards rewards error : " + rewards);
			}

			dailyRewardMap.put(day, resources);
		}

		String limitNums = json.getString("limitNums");
		if (limitNums == null) {
			return new ServletResult((short) 1, "limitNums error : " + limitNums);
		}

		// limitNums "a_b|c_d" is flattened into pairs, so "10_3|20_5" becomes [10, 3, 20, 5]. Only
		// the first number of each pair must be positive, and a pair without '_' throws
		// ArrayIndexOutOfBoundsException.
		String[] strs = limitNums.split("\\|");
		int maxLimitNum = 0;
		int[] limitNumArray = new int[strs.length * 2];
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			String[] limitParts = str.split("\\_");
			limitNumArray[i * 2] = Integer.valueOf(limitParts[0]);
			if (limitNumArray[i * 2] <= 0) {
				return new ServletResult((short) 1, "limitNums max error : " + limitNums);
			}
			limitNumArray[i * 2 + 1] = Integer.valueOf(limitParts[1]);
			if(maxLimitNum < limitNumArray[i * 2]) {
				maxLimitNum = limitNumArray[i * 2];
			}
		}

		data.setPoolType(poolType);
		data.setFloorsNum(floorsNum);
		data.setLimitNumArray(limitNumArray);
		data.setRoleRateList(roleRateList);
		data.setNumRewardMap(numRewardMap);
		data.setDailyRewardMap(dailyRewardMap);
		// For a known id, copy moves the new values into the instance the provider already holds,
		// and that instance is passed to update; createTime is set only for a new entry.
		LimitTimeRecruit oldData = LimitTimeRecruitProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			LimitTimeRecruitProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			LimitTimeRecruitProvider.getDefault().update(oldData);
		}

		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		LimitTimeRecruitProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

}
