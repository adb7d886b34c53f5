/*
 * Validates and stores a prayer activity that has a recharge amount and a reward item string.
 * update applies recharge and items to data and calls init(), then reads the parsed reward items
 * back to check them. It then either adds the activity to PrayActivityProvider or copies it into
 * the stored instance. remove deletes by id, and getAllByJsonStr lists the stored activities with
 * their raw items string.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.pray.PrayActivity;
import com.weldavan.game.db.user.activity.pray.PrayActivityProvider;
import com.weldavan.game.db.user.activity.pray.PrayRewardItem;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 祈福活动
 * 
 */
@ActivityDeclare(actType = 15)
public class PrayActivityAction extends CommActivityAction<PrayActivity> {

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.activity.action.CommActivityAction#newInstance()
	 */
	@Override
	public PrayActivity newInstance() {
		return new PrayActivity();
	}

	@Override
	public ServletResult update(PrayActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}

		// Only the first infoList entry is read.
		JSONObject json = infoArray.getJSONObject(0);
		int recharge = json.getIntValue("recharge");
		String items = json.getString("items");

		// These values are applied and init() is called before validation, because the checks
		// below read getRewardItems() from data afterwards.
		data.setRecharge(recharge);
		data.setItems(items);
		data.init();

		if (recharge <= 0) {
			return new ServletResult((short) 1, "recharge error : " + recharge);
		}

		PrayRewardItem[] itemList = data.getRewardItems();
		// Exactly seven reward items are required.
		if (itemList == null || 7 != itemList.length) {
			return new ServletResult((short) 1, "items size not 7!");
		}

		// 是否重复以及权重
		Set<Integer> already = new HashSet<>();
		// Each item id may appear once and each weight must be zero or more; a weight of zero is
		// accepted.
		for (PrayRewardItem item : itemList) {
			// duplicate
			if (already.contains(item.getId())) {
				return new ServletResult((short) 1, "rewards " + item.getId()
						+ " duplicate!");
			}
			// weight
			if (item.getWeight() < 0) {
				return new ServletResult((short) 1, "weight of "
						+ item.getId() + " error!");
			}
			already.add(item.getId());
		}

		// for the i-th time, at least i items must have a limit not above i
		int size = itemList.length;
		// For each draw i, count the items whose limit is i or less; a draw with fewer such items
		// than i is rejected. For example, limits [1,1,2,3,4,5,6] pass because draw 1 has 2 items
		// and draw 7 has 7. If every limit is 2, draw 1 finds 0 items and fails.
		for (int i = 1; i <= size; i++) {
			int canNum = 0;
			for (PrayRewardItem item : itemList) {
				if (item.getLimit() <= i) {
					canNum++;
				}
			}
			if (i > canNum) {
				return new ServletResult((short) 1, String.format(
						"the [%d] time may be get nothing!", i));
			}
		}

		data.setRecharge(recharge);
		data.setItems(items);
		PrayActivity oldData = PrayActivityProvider.getDefault().get(
				data.getId());
		// A new activity is initialised again and stamped with a creation time. An existing one
		// keeps its stored instance, which receives the copied values.
		if (oldData == null) {
			data.init();
			data.setCreateTime(new Date());
			PrayActivityProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			PrayActivityProvider.getDefault().update(oldData);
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
		PrayActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.weldavan.game.user.activity.action.CommActivityAction#getAllByJsonStr()
	 */
	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (PrayActivity data : PrayActivityProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("recharge", data.getRecharge());
			// items is returned as the stored string rather than the parsed reward items.
			json.put("items", data.getItems());
			array.add(json);
		}
		return array.toJSONString();
	}
}
