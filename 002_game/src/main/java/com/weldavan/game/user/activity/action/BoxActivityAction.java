/*
 * Turns an admin request into a saved box activity, where actType 10 is the routing key. update
 * reads the first element of infoList, copies its rewards, missions, row rewards and column
 * rewards strings into the incoming BoxActivity, and calls init() to parse them. It then checks
 * the parsed result against the mission type constants found by reflection, and adds or merges the
 * record through BoxActivityProvider. remove deletes by id. getAllByJsonStr lists every stored
 * activity for the inherited getAll.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.box.BoxActivity;
import com.weldavan.game.db.user.activity.box.BoxActivityProvider;
import com.weldavan.game.db.user.activity.box.BoxMission;
import com.weldavan.game.db.user.activity.box.BoxRewards;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 10)
public class BoxActivityAction extends CommActivityAction<BoxActivity> {

	@Override
	public BoxActivity newInstance() {
		return new BoxActivity();
	}

	/**
	 * Returns code 0 with "ok" on success, or code 1 with a message naming the first check that
	 * failed. Only element 0 of infoList is read, and any further elements are ignored. The
	 * provider is only touched once every check passes.
	 */
	@Override
	public ServletResult update(BoxActivity data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		JSONObject json = infoArray.getJSONObject(0);
		String rewards = json.getString("rewards");
		String missions = json.getString("missions");
		String rowRewards = json.getString("rowRewards");
		String columnRewards = json.getString("columnRewards");
		// 读取类型数据
		List<Integer> types = new ArrayList<>();
		// Collects the allowed mission types from the static fields of the nested SysActConstants
		// class whose binary name ends in "$BoxMissionType". The MODULE field and array fields are
		// skipped. Any reflection or number-parsing failure returns code 1. If no such nested
		// class exists, types stays empty and the first mission later fails the type check.
		try {
			Class<?>[] subClazzs = SysActConstants.class.getDeclaredClasses();
			for (Class<?> subClazz : subClazzs) {
				if (!subClazz.getName().endsWith("$BoxMissionType")) {
					continue;
				}
				Field[] fields = subClazz.getDeclaredFields();
				for (Field field : fields) {
					if (field.getName().equals("MODULE")) {
						continue;
					} else if (field.getType().isArray()) {
						continue;
					}
					field.setAccessible(true);
					// The fields read here are static, so the argument to get is ignored, and the
					// value is parsed from its string form.
					types.add(Integer.valueOf(field.get(subClazz).toString()));
				}
				// Only the first matching nested class is read.
				break;
			}
		} catch (Throwable e) {
			return new ServletResult((short) 1, "not found types : " + e.getMessage());
		}

		// These setters and init() change the caller's object even when a later check rejects it.
		// getResources, getMissionList and the reward lists used below depend on init() having run
		// first.
		data.setRewards(rewards);
		data.setRowRewards(rowRewards);
		data.setColumnRewards(columnRewards);
		data.setMissions(missions);
		// 初始化数据
		data.init();
		Resource[] resources = data.getResources();
		// 数据校验
		if (resources == null || resources.length != 1) {
			return new ServletResult((short) 1,
					"reward size error : " + (resources == null ? -1 : resources.length));
		} else {
			List<BoxMission> missionList = data.getMissionList();
			if (missionList == null || missionList.size() != 15) {
				return new ServletResult((short) 1,
						"mission size error : " + (missionList == null ? -1 : missionList.size()));
			} else {
				for (BoxMission mission : missionList) {
					if (!types.contains(mission.getType())) {
						return new ServletResult((short) 1,
								"mission type not found : " + mission.getType());
					} else if (mission.getProgress() <= 0) {
						return new ServletResult((short) 1,
								"mission type progress : " + mission.getProgress());
					}
				}
			}
			List<BoxRewards> list = data.getRowRewardList();
			if (list == null || list.size() != SysActConstants.BOX_ROW_INDEX.length) {
				return new ServletResult((short) 1,
						"row reward size error : " + (list == null ? -1 : list.size()));
			} else {
				// The list size is already equal to BOX_ROW_INDEX.length (n), and every number
				// from 1 to n must appear. Together these force the numbers to be exactly 1..n,
				// each once. For example, with n = 3, nums {3,1,2} pass, while {1,1,3} fail at i =
				// 2.
				for (int i = 1; i <= SysActConstants.BOX_ROW_INDEX.length; i++) {
					boolean findNum = false;
					for (BoxRewards bdata : list) {
						if (bdata.getNum() == i) {
							findNum = true;
							break;
						}
					}
					if (!findNum) {
						return new ServletResult((short) 1, "not found row number : " + i);
					}
				}
			}
			list = data.getColumnRewardList();
			if (list == null || list.size() != SysActConstants.BOX_COLUMN_INDEX.length) {
				return new ServletResult((short) 1,
						"column reward size error : " + (list == null ? -1 : list.size()));
			} else {
				// The same exact 1..n rule applies to the column rewards, with n taken from
				// BOX_COLUMN_INDEX.
				for (int i = 1; i <= SysActConstants.BOX_COLUMN_INDEX.length; i++) {
					boolean findNum = false;
					for (BoxRewards bdata : list) {
						if (bdata.getNum() == i) {
							findNum = true;
							break;
						}
					}
					if (!findNum) {
						return new ServletResult((short) 1, "not found column number : " + i);
					}
				}
			}
		}

		// When the id is new, the validated object itself is stored with a creation time.
		// Otherwise its values are copied onto the existing instance, so the provider keeps the
		// object it already holds.
		BoxActivity oldData = BoxActivityProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			BoxActivityProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			BoxActivityProvider.getDefault().update(oldData);
		}

		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		int id = json.getIntValue("id");

		BoxActivityProvider.getDefault().delete(id);

		return new ServletResult((short) 0, "ok");
	}

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (BoxActivity data : BoxActivityProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("rewards", data.getRewards());
			json.put("missions", data.getMissions());
			json.put("rowRewards", data.getRowRewards());
			json.put("columnRewards", data.getColumnRewards());
			array.add(json);
		}
		return array.toJSONString();
	}

}
