/*
 * Validates and stores admin settings for a limited-time recruit activity. update reads only the
 * first infoList entry and parses four text or array fields: role rates, count rewards, daily
 * rewards and limit pairs. Any bad value returns code 1 before anything is written to data, and a
 * valid request is either added to LimitTimeRecruitNewProvider or copied into the record already
 * stored there. remove deletes a record by id, and getAllByJsonStr lists every stored record,
 * using toJsonArray to turn each reward map into a JSON string.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitNew;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitNewProvider;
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

@ActivityDeclare(actType = 5)
public class LimitTimeRecruitNewActAction extends CommActivityAction<LimitTimeRecruitNew> {

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.activity.action.CommActivityAction#newInstance()
	 */
	@Override
	public LimitTimeRecruitNew newInstance() {
		return new LimitTimeRecruitNew();
	}

	@Override
	public ServletResult update(LimitTimeRecruitNew data, JSONObject actJson) {

		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}

		// Only the first infoList entry is read; any further entries are ignored.
		JSONObject json = infoArray.getJSONObject(0);

		int poolType = json.getIntValue("poolType");
		int floorsNum = json.getIntValue("floorsNum");
		if (floorsNum <= 0) {
			return new ServletResult((short) 1, "floorsNum error!");
		}

		// roleRates
		String roleRates = json.getString("roleRates");
		if (roleRates == null || roleRates.length() == 0) {
			return new ServletResult((short) 1, "roleRates is empty!");
		}

		List<LimitTimeRecruitRole> roleRateList = new ArrayList<LimitTimeRecruitRole>();
		RoleConfig roleConfig = null;
		// Entries are separated by '|' and each one reads roleId_rate or roleId_rate_sort. For
		// example, "1001_500_2|1002_300" yields role 1001 with rate 500 and sort 2, and role 1002
		// with rate 300 and sort 0.
		String[] roleRateArray = roleRates.split("\\|");
		for (String rates : roleRateArray) {
			String[] rateArray = rates.split("\\_");
			if (rateArray.length < 2) {
				return new ServletResult((short) 1, "roleRates length error : " + rateArray.length);
			}
			// Integer.valueOf throws NumberFormatException on a non-numeric part, so such input
			// escapes as an exception rather than an error result.
			int rate = Integer.valueOf(rateArray[1]);
			// The rate must lie between 1 and 9999; both 0 and 10000 are rejected.
			if (rate <= 0 || rate >= 10000) {
				return new ServletResult((short) 1, "roleRates rate error : " + rate);
			}
			// The role id must exist in RoleConfigProvider, and the id stored is the one taken
			// from that config.
			roleConfig = RoleConfigProvider.getDefault().get(Integer.valueOf(rateArray[0]));
			if (roleConfig == null) {
				return new ServletResult((short) 1, "roleRates role error : " + rateArray[0]);
			}
			int sort = 0;
			if (rateArray.length > 2) {
				sort = Integer.valueOf(rateArray[2]);
			}

			roleRateList.add(new LimitTimeRecruitRole(roleConfig.getId(), rate, sort));
		}

		// numRewards
		Map<Integer, Resource[]> numRewardMap = new HashMap<>();
		JSONArray numRewardArray = json.getJSONArray("numRewards");
		for (int i = 0; i < numRewardArray.size(); i++) {
			JSONObject obj = numRewardArray.getJSONObject(i);
			int num = obj.getIntValue("num");
			// Each count must be positive and appear only once; a repeated num is rejected on its
			// second occurrence.
			if (num <= 0 || numRewardMap.containsKey(num)) {
				return new ServletResult((short) 1, "numRewards num error : " + num);
			}
			String rewards = obj.getString("rewards");
			Resource[] resources = ItemUtil.parseResources(rewards);
			// A count reward must parse to exactly one resource, whereas a daily reward below may
			// hold several.
			if (resources == null || resources.length != 1) {
				return new ServletResult((short) 1, "numRewards rewards error : " + rewards);
			}

			numRewardMap.put(num, resources);
		}

		// dailyRewards
		Map<Integer, Resource[]> dailyRewardMap = new HashMap<>();
		JSONArray dailyRewardArray = json.getJSONArray("dailyRewards");
		for (int i = 0; i < dailyRewardArray.size(); i++) {
			JSONObject obj = dailyRewardArray.getJSONObject(i);
			int day = obj.getIntValue("day");
			// Day keys follow the same rule as counts: they must be positive and unique.
			if (day <= 0 || dailyRewardMap.containsKey(day)) {
				return new ServletResult((short) 1, "dailyRewards day error : " + day);
			}
			String rewards = obj.getString("rewards");
			Resource[] resources = ItemUtil.parseResources(rewards);
			if (resources == null || resources.length == 0) {
				return new ServletResult((short) 1, "dailyRewards rewards error : " + rewards);
			}

			dailyRewardMap.put(day, resources);
		}

		// limitNums
		String limitNums = json.getString("limitNums");
		if (limitNums == null) {
			return new ServletResult((short) 1, "limitNums error : " + limitNums);
		}
		// The text has the form a_b|a_b and is flattened into pairs. For example, "10_1|20_3"
		// becomes [10, 1, 20, 3], and maxLimitNum ends at 20.
		String[] strs = limitNums.split("\\|");
		int maxLimitNum = 0;
		int[] limitNumArray = new int[strs.length * 2];
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			String[] limitParts = str.split("\\_");
			limitNumArray[i * 2] = Integer.valueOf(limitParts[0]);
			// Only the first number of each pair must be positive; the second is stored as given.
			if (limitNumArray[i * 2] <= 0) {
				return new ServletResult((short) 1, "limitNums max error : " + limitNums);
			}
			limitNumArray[i * 2 + 1] = Integer.valueOf(limitParts[1]);
			if (maxLimitNum < limitNumArray[i * 2]) {
				maxLimitNum = limitNumArray[i * 2];
			}
		}

		// Fields are set only after every check has passed, so a rejected request leaves data
		// unchanged.
		data.setPoolType(poolType);
		data.setFloorsNum(floorsNum);

		data.setLimitNumArray(limitNumArray);
		data.setRoleRateList(roleRateList);
		data.setNumRewardMap(numRewardMap);
		data.setDailyRewardMap(dailyRewardMap);

		// When an entry already exists, the incoming values are copied into that instance and it
		// is updated in place, so createTime is set only on first add.
		LimitTimeRecruitNew oldData = LimitTimeRecruitNewProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			LimitTimeRecruitNewProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			LimitTimeRecruitNewProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.activity.action.CommActivityAction#remove(com.alibaba.fastjson.JSONObject)
	 */
	@Override
	public ServletResult remove(JSONObject json) {
		// The delete runs by id and "ok" is returned without checking whether anything was
		// removed.
		LimitTimeRecruitNewProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.activity.action.CommActivityAction#getAllByJsonStr()
	 */
	@Override
	protected String getAllByJsonStr() {
		// poolType and the limit pairs are not included in this listing.
		JSONArray array = new JSONArray();

		for (LimitTimeRecruitNew data : LimitTimeRecruitNewProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));

			json.put("floorsNum", data.getFloorsNum());

			json.put("roleRates", data.getRoleRates());
			// numRewards and dailyRewards hold JSON text strings, not nested arrays, because
			// toJsonArray returns a string.
			json.put("numRewards", toJsonArray("num", "rewards", data.getNumRewardMap()));
			json.put("dailyRewards", toJsonArray("day", "rewards", data.getDailyRewardMap()));

			array.add(json);
		}
		return array.toJSONString();
	}

	/**
	 * Builds one object per entry as {kkey: key, vkey: formatted resources}; an empty map gives
	 * "[]", and entry order follows the HashMap with no sorting.
	 */
	private String toJsonArray(String kkey, String vkey, Map<Integer, Resource[]> map) {
		JSONArray array = new JSONArray();
		if (!map.isEmpty()) {
			for (Map.Entry<Integer, Resource[]> entry : map.entrySet()) {
				JSONObject json = new JSONObject();
				json.put(kkey, entry.getKey());
				json.put(vkey, ItemUtil.formatResources(entry.getValue()));
				array.add(json);
			}
		}

		return array.toJSONString();
	}
}
