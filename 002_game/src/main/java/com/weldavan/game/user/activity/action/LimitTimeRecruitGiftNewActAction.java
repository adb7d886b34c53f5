/*
 * Handles admin requests for activity type 9, which carries the same role and gift fields as type
 * 19 but is kept in LimitTimeRecruitGiftNewProvider. Listing writes each stored config with its
 * times, roleId and raw gift text. update validates the first infoList element, applies it to data
 * and stores it, and remove deletes by the id in the request.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftNew;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftNewProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 限时招募礼包
 */
@ActivityDeclare(actType = 9)
public class LimitTimeRecruitGiftNewActAction extends CommActivityAction<LimitTimeRecruitGiftNew> {

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (LimitTimeRecruitGiftNew data : LimitTimeRecruitGiftNewProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("roleId", data.getRoleId());
			json.put("gifts", data.getGifts());
			array.add(json);
		}

		return array.toJSONString();
	}

	@Override
	public LimitTimeRecruitGiftNew newInstance() {
		return new LimitTimeRecruitGiftNew();
	}

	@Override
	public ServletResult update(LimitTimeRecruitGiftNew data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		
		// Only the first infoList element is read. roleId must be positive and gifts non-empty,
		// and failing either returns code 1 with data left unchanged.
		int roleId = json.getIntValue("roleId");
		if (roleId <= 0) {
			return new ServletResult((short) 1, "roleId error : " + roleId);
		}
		
		// 礼包信息
		String gifts = json.getString("gifts");
		if (gifts == null || gifts.length() == 0) {
			return new ServletResult((short) 1, "gifts is empty!");
		}

		data.setRoleId(roleId);
		data.setGifts(gifts);
		data.init();
		
		// A new id is added with createTime set to now; for a known id, the new values are copied
		// into the held instance, which is then passed to update.
		LimitTimeRecruitGiftNew oldData = LimitTimeRecruitGiftNewProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			LimitTimeRecruitGiftNewProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			LimitTimeRecruitGiftNewProvider.getDefault().update(oldData);
		}

		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		LimitTimeRecruitGiftNewProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

}
