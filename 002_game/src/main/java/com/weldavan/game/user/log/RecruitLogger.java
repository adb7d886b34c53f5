/*
 * Records recruitment activity. Four text channels ("recruit", "recruit.half", "recruit.wish",
 * "recruit.tree") get comma-separated lines led by the user prefix from generalBuffer. The
 * overloaded recruit that takes a RecruitConfig, and castor, build JSON events in groups 9 and 17
 * for SDKLogManager. The drop lists in those events are turned into text by ItemUtil.formatItems,
 * and JSON failures are caught and printed so callers carry on.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.ItemUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecruitLogger extends BaseLogger {

	private static Logger recruitLogger = LoggerFactory.getLogger("recruit");
	private static Logger recruitHalfLogger = LoggerFactory.getLogger("recruit.half");
	private static Logger recruitWishLogger = LoggerFactory.getLogger("recruit.wish");
	private static Logger recruitTreeLogger = LoggerFactory.getLogger("recruit.tree");

	public static final void recruit(IUser user,int recharge,int type,int num) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(recharge).append(",").append(type).append(",").append(num);
        recruitLogger.info(buffer.toString());
	}
	
	public static final void half(IUser user,int type) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(type);
		recruitHalfLogger.info(buffer.toString());
	}
	
	public static final void wish(IUser user,List<Integer> roleIds) {
		// An empty list writes nothing; a null list throws NullPointerException here.
		if(roleIds.isEmpty()){
			return;
		}
        StringBuilder buffer = generalBuffer(user);
        // With two or more ids, each one gets its own line: the shared prefix is copied into a
        // fresh StringBuffer per id, so the prefix itself is never extended. For example, ids [5,
        // 9] give "prefix,5" and "prefix,9".
        if (roleIds.size() != 1) {
        	for (int id : roleIds) {
				StringBuffer sbuffer = new StringBuffer();
				sbuffer.append(buffer);
				sbuffer.append(",").append(id);
				recruitWishLogger.info(sbuffer.toString());
			}
        	return;
		}
        // A single id is appended to the prefix buffer directly, because no copy is needed.
        buffer.append(",").append(roleIds.get(0));
        recruitWishLogger.info(buffer.toString());
	}
	
	public static final void tree(IUser user, int roleId) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(roleId);
		recruitTreeLogger.info(buffer.toString());
	}
	
	/**
	 * 招募 英雄-日志
	 * @param user
	 * @param config
	 * @param list
	 */
	public static final void recruit(IUser user,RecruitConfig config,  List<DropItem> list) {
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson!=null){
				logJson.put("event_id", 9002);
				logJson.put("event_name", "draw_card");
				logJson.put("event_type_id", 9);
				logJson.put("event_type_name", "hero_related");
				
				JSONObject obj = new JSONObject();
				// Every field here except card_lists comes from the config, so the logged cost is
				// the configured price, not an amount read from the drop results.
				obj.put("cardpool_type", config.getPoolType());
				obj.put("draw_type", config.getType());
				obj.put("consume_type", config.getResType());
				obj.put("drawcard_consume", config.getResPrice());
				obj.put("card_lists", ItemUtil.formatItems(list));
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 招募 卡斯特
	 * @param user
	 * @param config
	 * @param consume 如果是点券抽奖，这里为点券信息
	 * @param list
	 */
	public static final void castor(IUser user,RecruitConfig config, DropItem consume,  List<DropItem> list) {
		try {
			JSONObject logJson = createCHJson(user);
			if(logJson!=null){
				logJson.put("event_id", 17002);
				logJson.put("event_name", "artifact_draw");
				logJson.put("event_type_id", 17);
				logJson.put("event_type_name", "artifact_related");
				
				JSONObject obj = new JSONObject();
				obj.put("draw_type", config.getNum());
				// When consume is given, its type, id and number describe the cost; otherwise the
				// config's resource type and price are used with consume_id set to 0.
				if(consume != null){
					obj.put("consume_type", consume.getType());
					obj.put("consume_id", consume.getId());
					obj.put("drawcard_consume", consume.getNumber());
				} else {
					obj.put("consume_type", config.getResType());
					obj.put("consume_id", 0);
					obj.put("drawcard_consume", config.getResPrice());
				}
				obj.put("artifact_list", ItemUtil.formatItems(list));
				
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
}
