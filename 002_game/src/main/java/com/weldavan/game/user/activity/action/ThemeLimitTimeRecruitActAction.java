/*
 * Validates and stores a themed limited-time recruit activity, and lists the stored ones as JSON.
 * update takes only the first entry of the "infoList" array and requires a positive roleId and a
 * non-empty gifts string. It sets both on the incoming activity and calls init before merging it
 * into the provider: a new id is added with a creation time, and an existing one has the new
 * values copied into it. getAllByJsonStr writes every stored activity back out with formatted
 * begin and end times.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivity;
import com.weldavan.game.db.user.activity.themerecruit.ThemeRecruitActivityProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 主题限时招募
 */
@ActivityDeclare(actType = 13)
public class ThemeLimitTimeRecruitActAction extends CommActivityAction<ThemeRecruitActivity> {

	@Override
	public ThemeRecruitActivity newInstance() {
		return new ThemeRecruitActivity();
	}

	@Override
	public ServletResult update(ThemeRecruitActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		// Any entries after the first are ignored.
		JSONObject json = infoArray.getJSONObject(0);
		
		int roleId = json.getIntValue("roleId");
		// getIntValue gives 0 for a missing roleId, so an absent key fails here as "roleId error :
		// 0".
		if(roleId <= 0) {
			return new ServletResult((short) 1, 
					new StringBuilder("roleId error : ").append(roleId).toString());
		}
		String gifts = json.getString("gifts");
		if(gifts == null || gifts.length() == 0) {
			return new ServletResult((short) 1, "gifts is empty!");
		}
		
		data.setRoleId(roleId);
		data.setGifts(gifts);
		data.init();
		
		// 检查新旧合并
		ThemeRecruitActivity oldData = ThemeRecruitActivityProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			ThemeRecruitActivityProvider.getDefault().add(data);
		} else {
			// The stored instance is updated in place and the request object is dropped.
			oldData.copy(data);
			ThemeRecruitActivityProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		ThemeRecruitActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}
	
	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		JSONObject json;
		for(ThemeRecruitActivity data : ThemeRecruitActivityProvider.getDefault().values()) {
			json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("roleId", data.getRoleId());
			json.put("gifts", data.getGifts());
			array.add(json);
		}
		return array.toJSONString();
	}
}
