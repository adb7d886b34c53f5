/*
 * Handles admin requests for activity type 19, a limited-time recruit gift: lists stored configs
 * with their role and gift text, and validates, stores or deletes one by id through
 * LimitTimeRecruitGiftProvider. update takes only the first infoList element and requires a
 * positive roleId and non-empty gifts. If either check fails, it returns an error result before
 * changing data.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGift;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitGiftProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 限时招募礼包
 */
@ActivityDeclare(actType = 19)
public class LimitTimeRecruitGiftActAction extends CommActivityAction<LimitTimeRecruitGift> {

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (LimitTimeRecruitGift data : LimitTimeRecruitGiftProvider.getDefault().values()) {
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
	public LimitTimeRecruitGift newInstance() {
		return new LimitTimeRecruitGift();
	}

	@Override
	public ServletResult update(LimitTimeRecruitGift data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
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
		// init is called only after roleId and gifts pass validation and are set, and before data
		// is added or copied into the stored entry.
		data.init();
		
		// An existing entry with this id is updated in place through copy and keeps its creation
		// time; otherwise data is added with the current time as createTime.
		LimitTimeRecruitGift oldData = LimitTimeRecruitGiftProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			LimitTimeRecruitGiftProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			LimitTimeRecruitGiftProvider.getDefault().update(oldData);
		}

		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		LimitTimeRecruitGiftProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

}
