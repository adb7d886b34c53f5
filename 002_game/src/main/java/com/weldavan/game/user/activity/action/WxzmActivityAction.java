/*
 * Creates, updates and deletes the config of the activity declared as type 37, keeping each config
 * in a shared provider cache keyed by id. update parses the request's infoList, rejects an empty
 * list, then gets or creates the cached config. Under a lock on that config it checks the time
 * range, copies the new fields and moves the status by server open day and current time. It then
 * inserts or updates the row, flushes the DB queue and messages online players. remove deletes by
 * id and notifies the helper only when the delete succeeds.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivity;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivityDBQueue;
import com.weldavan.game.db.user.activity.wxzm.WxzmActivityProvider;
import com.weldavan.game.db.user.activity.wxzm.WxzmItemDetail;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.PlayerUnlimitRecruitActivityHelper;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.List;

@ActivityDeclare(actType = 37)
public class WxzmActivityAction extends CommActivityAction<WxzmActivity> {

	/**
	 * Shared by update and remove; it holds the cached configs by id and performs the checks and
	 * database writes used below.
	 */
	private WxzmActivityProvider provide = WxzmActivityProvider.getDefault();
	
    @Override
    public WxzmActivity newInstance() {
        return new WxzmActivity();
    }
    
	@Override
	public ServletResult update(WxzmActivity data, JSONObject jsonObject) {
        // The whole request body is kept as text and stored together with the parsed items by
        // setAcItems further down.
        String text = jsonObject.toJSONString();

        int id = data.getId();
        Date startTime = data.getBeginTime(null);
        Date endTime = data.getEndTime(null);

		String json = jsonObject.getString("infoList");
		List<WxzmItemDetail> itemDetail = JSON.parseArray(json, WxzmItemDetail.class);
		
		if (!check(itemDetail)) {
			return new ServletResult((short) 1, "good error !");
		}

        // Double-checked lookup under the provider class lock, so two first updates for the same
        // id store only one placeholder. The request object itself becomes the cached config.
        WxzmActivity activityConfig = provide.get(id);

        if (activityConfig == null) {
        	synchronized (WxzmActivityProvider.class) {
        		activityConfig = provide.get(id);
        		if (activityConfig == null) {
        			// id 0 marks a config that is not yet stored in the database
        			activityConfig = data;
        			activityConfig.setId(0);
        			
        			provide.put(id, activityConfig);
				}
			}
		}

        
        synchronized (activityConfig) {
        	activityConfig = provide.get(id);
        	// An id of 0 here means no stored row exists yet, so the save at the end inserts
        	// rather than updates.
        	int tempId = activityConfig.getId() ;
        	if (!provide.isLegalParam(id, startTime, endTime)) {
        		// A rejected time range drops an unsaved placeholder, so the cache never keeps a
        		// config that was never written.
        		if (activityConfig.getId() == 0) {
        			provide.remove(id);
				}
        		return new ServletResult((short) 1, "time error");
        	}
        	
            activityConfig.setId(id);
            activityConfig.setBeginTime(startTime);
            activityConfig.setEndTime(endTime);

            activityConfig.setAcItems(text, itemDetail);
            activityConfig.setUpdateTime(new Date());
            
            int openDay = ServerInfoManager.getDefault().getOpenDay();
            // Status moves only once the server has been open long enough. For example, open day 3
            // with a need of 5 leaves the status untouched.
            if (openDay >= provide.getNeedOpenDay()) {
	            if (activityConfig.getStatus() == 0 || activityConfig.getStatus() == 2) {
	            	if (TimeUtil.between(new Date(), activityConfig.getBeginTime(null), activityConfig.getEndTime(null))) {
	            		activityConfig.setStatus((byte) 1);
	            		
	            		PlayerUnlimitRecruitActivityHelper.getDefault().timeStartAction(activityConfig);
					}
				}else if (activityConfig.getStatus() == 1 && activityConfig.getBeginTime(null).getTime() > System.currentTimeMillis()) {
						activityConfig.setStatus((byte) 0);
				}
			}
		
            if (tempId == 0) {
            	provide.insertDB(activityConfig);
			}else {
				provide.updateDB(activityConfig);
			}
            
 		}
        
        // This runs after the config lock is released. The flush and the online message happen
        // even when the status was left unchanged.
        WxzmActivityDBQueue.getDefault().flush();
        
        PlayerUnlimitRecruitActivityHelper.getDefault().sendOnlineMsg();
		
		return new ServletResult((short)0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		 short statusCode = 0;
         String text = "OK";
         int id = json.getIntValue("id");
         
         // The reply is always code 0 and "OK", whether or not a config was deleted.
         if (provide.deleteActivity(id)) {
        	 PlayerUnlimitRecruitActivityHelper.getDefault().notifyDelete();
 		}
         
         return new ServletResult(statusCode, text);
	}

	/**
	 * An item list with no entries fails the check, which makes update answer code 1 with "good
	 * error !".
	 */
	public boolean check(List<WxzmItemDetail> infos) {
		if (infos.isEmpty()) {
			return false;
		}
		return true;
	}

    
}
