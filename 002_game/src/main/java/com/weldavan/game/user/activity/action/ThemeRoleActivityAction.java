/*
 * Validates and stores a themed recruit activity whose missions may only use condition types
 * declared as constants. update reads the first "infoList" entry, sets each config string on the
 * incoming activity, and lets checkAndProcessing report the first problem as a message. It then
 * gathers the allowed mission types by reflection from the nested class of SysActConstants whose
 * name ends in "ThemeRoleMissionType". Any mission in data's mission map whose type is not among
 * them is rejected before the activity is added or merged in the provider. getAllByJsonStr lists
 * every stored activity with formatted times.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleActivity;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleActivityProvider;
import com.weldavan.game.db.user.activity.themerole.ThemeRoleMission;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主题招募
 */
@ActivityDeclare(actType = 14)
public class ThemeRoleActivityAction extends CommActivityAction<ThemeRoleActivity> {

	@Override
	public ThemeRoleActivity newInstance() {
		return new ThemeRoleActivity();
	}

	@Override
	public ServletResult update(ThemeRoleActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		
		int roleId = json.getIntValue("roleId");
		int gotoIds = json.getIntValue("gotoIds");
		String exchanges = json.getString("exchanges");
		String loginGifts = json.getString("loginGifts");
		String missions = json.getString("missons");
		String recycle = json.getString("recycle");
		String worldBoss = json.getString("worldBoss");
		
		// rewardPreview is optional. When it is present only its "rewards" string is stored, and
		// when it is absent the field on data is left untouched.
		JSONObject rewardPreviewObj = json.getJSONObject("rewardPreview");
		if(rewardPreviewObj != null) {
			String rewardPreview = rewardPreviewObj.getString("rewards");
			data.setRewardPreview(rewardPreview);
		}
		
		data.setRoleId(roleId);
		data.setGotoIds(gotoIds);
		data.setExchanges(exchanges);
		data.setLoginGifts(loginGifts);
		data.setMissions(missions);
		data.setRecycle(recycle);
		data.setWorldBoss(worldBoss);
		
		//检查并初始化数据
		String errorTip = data.checkAndProcessing(roleId, exchanges, loginGifts, missions, recycle);
		if(errorTip != null) {
			return new ServletResult((short) 1, errorTip);
		}
		
		//检查任务配置，并获取可配置的条件类型
		Set<Integer> typeSet = new HashSet<Integer>();
		try {
			Class<?>[] classes = SysActConstants.class.getDeclaredClasses();
			for(Class<?> clazz : classes) {
				String name = clazz.getName();
				// Only the first nested class with this suffix is scanned. If none exists, typeSet
				// stays empty and any configured mission is rejected below.
				if(name.endsWith("ThemeRoleMissionType")) {
					Field[] fields = clazz.getDeclaredFields();
					for(Field field : fields) {
						// Every field except MODULE and array-typed fields counts as a type. Its
						// value is turned into an Integer through its string form, so a
						// non-numeric value throws and ends in the catch below.
						if(!field.getName().equals("MODULE") && !field.getType().isArray()) {
							field.setAccessible(true);
							typeSet.add(Integer.valueOf(field.get(clazz).toString()));
						}
					}
					break;
				}
			}
		} catch (Throwable e) {
			return new ServletResult((short) 1, 
					new StringBuilder("not found types : ").append(e.getMessage()).toString());
		}
		Map<Integer, ThemeRoleMission> missionConfMap = data.getMissionMap();
		// A null or empty mission map skips this check. For example, a mission with type 7 fails
		// when no constant holds 7, and the message shows that mission's num and type.
		if(missionConfMap != null && !missionConfMap.isEmpty()) {
			for(ThemeRoleMission mission : missionConfMap.values()) {
				if(!typeSet.contains(mission.getType())) {
					String tip = String.format("can't found mission:[%d] condition type:[%d]",
							mission.getNum(), mission.getType());
					return new ServletResult((short) 1, tip);
				}
			}
		}
		
		// 检查新旧合并
		ThemeRoleActivity oldData = ThemeRoleActivityProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			ThemeRoleActivityProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			ThemeRoleActivityProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		ThemeRoleActivityProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		JSONObject json;
		for(ThemeRoleActivity data : ThemeRoleActivityProvider.getDefault().values()) {
			json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			
			json.put("roleId", data.getRoleId());
			json.put("exchanges", data.getExchanges());
			json.put("loginGifts", data.getLoginGifts());
			json.put("missions", data.getMissions());
			json.put("recycle", data.getRecycle());
			json.put("worldBoss", data.getWorldBoss());
			json.put("rewardPreview", data.getRewardPreview());
			array.add(json);
		}
		return array.toJSONString();
	}
}
