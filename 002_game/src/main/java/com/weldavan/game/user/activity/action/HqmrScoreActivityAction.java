/*
 * Handles admin requests for activity type 33: lists stored configs as JSON, and creates, updates
 * or deletes one by id through HqmrScoreActivityProvider. On update, the reward details under
 * infoList are parsed and checked, and the entry is claimed in the provider map. Its times are
 * then validated, and its fields and status are rewritten under a lock on that entry before it is
 * inserted or updated in the database. The DB queue flush and the message to online players come
 * after the lock is released.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreActivity;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreActivityDBQueue;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreActivityProvider;
import com.weldavan.game.db.user.activity.hqmr.score.HqmrScoreDetail;
import com.weldavan.game.user.helper.PlayerHqmrScoreHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 33)
public class HqmrScoreActivityAction extends CommActivityAction<HqmrScoreActivity> {
	
	private HqmrScoreActivityProvider provide = HqmrScoreActivityProvider.getDefault();

	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		for (HqmrScoreActivity data : HqmrScoreActivityProvider.getDefault().values()) {
			JSONObject json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			json.put("items", data.getItemsMap());
			array.add(json);
		}

		return array.toJSONString();
	}

	@Override
	public HqmrScoreActivity newInstance() {
		return new HqmrScoreActivity();
	}

	@Override
	public ServletResult update(HqmrScoreActivity data, JSONObject actJson) {
		int id = data.getId();
		Date startTime =  data.getBeginTime(null);
		Date endTime =  data.getEndTime(null);
		String text =  actJson.toJSONString();
		String json = actJson.getString("infoList");
		// fastjson maps each infoList element onto a HqmrScoreDetail; the raw request text is
		// later stored beside these details by setAcItems.
		List<HqmrScoreDetail> itemDetail = JSON.parseArray(json, HqmrScoreDetail.class);

		if(!check(itemDetail)) {
			return new ServletResult((short) 1, "good error !");
		}
		
		// Double-checked claim: when no entry exists for this id, the incoming object is stored
		// with id 0 under a class-level lock, so concurrent first updates for one id share a
		// single object, and id 0 marks it as not yet in the database.
		HqmrScoreActivity activityConfig  = provide.get(id);
		if(activityConfig == null) {
			synchronized (HqmrScoreActivityProvider.class) {
				activityConfig  = provide.get(id);
				if(activityConfig == null) {
					activityConfig = data;
					activityConfig.setId(0);
					provide.put(id, activityConfig);
				}
			}
		}
		
		synchronized (activityConfig) {
			activityConfig  = provide.get(id);
			int tempId  = activityConfig.getId();
			// If the times are rejected, an entry whose id is still 0 has never been saved, so it
			// is dropped from the map; a saved entry is left as it was.
			if(!provide.isLegalParam(id,  startTime, endTime)) {
				if(activityConfig.getId() == 0) {
					provide.remove(id);
				}
				return new ServletResult((short) 1, "time error");
			}
			
			activityConfig.setId(id);
			activityConfig.setBeginTime(startTime);
			activityConfig.setEndTime(endTime);
			activityConfig.setAcItems(text, itemDetail);
			activityConfig.setUpdateTime(new Date());
			// Status 0 or 2 becomes 1, and the start action runs, only when the current time falls
			// inside the new begin-end window; status 1 falls back to 0 if the new begin time is
			// in the future.
			if (activityConfig.getStatus() == 0
					|| activityConfig.getStatus() == 2) {
				if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
					activityConfig.setStatus(1);
					PlayerHqmrScoreHelper.getDefault().timeStartAction(activityConfig);
				}
		
			} else if (activityConfig.getStatus() == 1) {
				if (activityConfig.getBeginTime(null).getTime() > System.currentTimeMillis()) {
					activityConfig.setStatus(0);
				}
			}
			// tempId was read before setId(id), so 0 here means the entry was created by this or a
			// concurrent call and still needs an insert.
			if(tempId == 0) {
				provide.insertDB(activityConfig);
			} else {
				provide.updateDB(activityConfig);
			}
		}
		HqmrScoreActivityDBQueue.getDefault().flush();
		PlayerHqmrScoreHelper.getDefault().sendOnlineMsg();
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		HqmrScoreActivityProvider.getDefault().deleteActivity(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}

	public boolean check(List<HqmrScoreDetail> items) {
		for(HqmrScoreDetail item : items) {
			if(DataCheckUtil.checkResources(item.getResources())) {
				return false;
			}
		}
		
		return true;
	}
}
