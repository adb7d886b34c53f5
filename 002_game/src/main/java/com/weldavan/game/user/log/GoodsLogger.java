/*
 * Logs changes to goods, equipment and grids as comma-separated lines on three named loggers, each
 * line starting with generalBuffer's prefix. It also sends JSON events through SDKLogManager for
 * artifacts, gained equipment, destiny-shop purchases and sky books. For goods and equipment the
 * text line is written first and the JSON event follows only under a condition, so the text record
 * already exists if building the event fails. Each JSON path returns early when createCHJson
 * yields null, calls updateLastEventId after sending, and prints any Throwable.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.shop.ShopGoodsConfig;
import com.weldavan.game.db.data.skybook.SkyBookConfig;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoodsLogger extends BaseLogger {
	
	private static Logger goodsChangeLogger = LoggerFactory.getLogger("res.goods.change");
	
	private static Logger equipChangeLogger = LoggerFactory.getLogger("res.equip.change");

	private static Logger gridChangeLogger = LoggerFactory.getLogger("res.grid.change");
	
	/**
	 * 物品变化日志
	 * 
	 * @param user 角色
	 * @param id 物品id
	 * @param change 改变数量
	 * @param oldNum 改变前物品数量
	 * @param number 改变后物品数量
	 * @param operaType 原因
	 * @param param1 参数1
	 * @param param2 参数2
	 * @param config 物品配置
	 */
	public static final void changeGoods(IUser user, int id, int change, int oldNum, int number,
			int operaType, int param1, int param2, GoodsConfig config) {
		StringBuilder buffer = generalBuffer(user);
		// The line carries the id, the change, the resulting count, the reason and both params.
		// For example, id 1001 gaining 5 to reach 12 for reason 3 with params 0 and 0 appends
		// ",1001,5,12,3,0,0".
		buffer.append(",").append(id).append(",").append(change).append(",").append(number).append(",")
			.append(operaType).append(",").append(param1).append(",").append(param2);
			
		goodsChangeLogger.info(buffer.toString());
		
		try {
			// Only goods whose config type is 13 produce artifact event 17001; a null config skips
			// the event.
			if (config != null && config.getType() == 13) {
				try {
					JSONObject logJson = createCHJson(user);
					if (logJson == null) {
						return;
					}
					logJson.put("event_id", 17001);				// 事件id
					logJson.put("event_name", "artifact_get");	// 事件名字
					logJson.put("event_type_id", 17);
					logJson.put("event_type_name", "artifact_related");
					
					JSONObject obj = new JSONObject();
					obj.put("artifact_id", config.getId());
					obj.put("artifact_quality", config.getQuality());
					// The artifact event stores the count after the change and the change amount
					// itself, along with the reason code.
					obj.put("artifact_get_after", number);
					obj.put("artifact_get_amount", change);
					obj.put("change_reason", operaType);
					
					logJson.put("value", obj.toJSONString());
					
					SDKLogManager.getDefault().addCHLog(user, logJson);
					
					updateLastEventId(user, logJson.getIntValue("event_id"));
					
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 装备变化日志
	 * 
	 * @param user 角色
	 * @param instanceId 装备唯一id
	 * @param id 装备id
	 * @param change 改变数量
	 * @param number 改变后物品数量
	 * @param operaType 操作原因
	 * @param quality 装备品质
	 */
	public static final void changeEquip(IUser user, long instanceId, int id, int change, int number,
			int operaType, byte quality) {
		StringBuilder buffer = generalBuffer(user);
		// The line carries the instance id, equipment id, change, resulting count and reason, in
		// that order.
		buffer.append(",").append(instanceId).append(",").append(id).append(",").append(change).append(",")
			.append(number).append(",").append(operaType);
			
		equipChangeLogger.info(buffer.toString());
		
		// Only gains (a positive change) produce event 14005; losses and zero changes are logged
		// as text only.
		if (change > 0) {
			try {
				JSONObject logJson = createCHJson(user);
				if (logJson == null) {
					return;
				}
				logJson.put("event_id", 14005);				// 事件id
				logJson.put("event_name", "get_equip");		// 事件名字
				logJson.put("event_type_id", 14);
				logJson.put("event_type_name", "equip_related");
				
				JSONObject obj = new JSONObject();
				
				obj.put("equip_id", id);
				obj.put("equip_quality", quality);
				obj.put("equip_get_after", number);
				obj.put("equip_get_amount", change);
				obj.put("change_reason", operaType);
				
				logJson.put("value", obj.toJSONString());
				
				SDKLogManager.getDefault().addCHLog(user, logJson);
				
				updateLastEventId(user, logJson.getIntValue("event_id"));
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 格子变化日志
	 * 
	 * @param user 角色
	 * @param instanceId 唯一id
	 * @param camp 阵营
	 * @param id 格子id
	 * @param change 改变数量
	 * @param number 改变后数量
	 * @param operaType 操作原因
	 */
	public static final void changeGrids(IUser user, long instanceId, int camp, int id,
			int change, int number, int operaType) {
		// Unlike the goods and equipment text logs, this one is wrapped, so an exception while
		// building or writing the line is printed instead of thrown.
		try {
			StringBuilder buffer = generalBuffer(user);
			buffer.append(",").append(instanceId).append(",").append(camp).append(",").append(id).append(",")
				.append(change).append(",").append(number).append(",").append(operaType);
				
			gridChangeLogger.info(buffer.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 购买星命商店物品
	 * 
	 * @param user
	 * @param config
	 */
	public static final void buyShopGoods(IUser user, ShopGoodsConfig config) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 7001);					// 事件id
			logJson.put("event_name", "destiny_shop_buy");	// 事件名字
			logJson.put("event_type_id", 7);
			logJson.put("event_type_name", "destiny_shop");
			
			JSONObject obj = new JSONObject();

			obj.put("cost_type", config.getResType());
			// The item name is looked up from the goods id through GoodsConfigProvider and
			// url-encoded, while item_id is the shop entry's own id.
			obj.put("item_name", StringUtil.enUrlCode(GoodsConfigProvider.getDefault().getGoodsName(config.getGoodsId())));
			obj.put("item_id", config.getId());
			// The price comes from the resource amount and the quantity from the goods amount,
			// matching cost_type, which is taken from the resource type.
			obj.put("item_id_price", config.getResNum());
			obj.put("item_amount", config.getGoodsNum());
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获得天书
	 * 
	 * @param user
	 * @param config
	 * @param spellId
	 * @param operaType
	 */
	public static final void addSkyBook(IUser user, SkyBookConfig config, int spellId, int operaType) {
		try {
			JSONObject logJson = createCHJson(user);
			if (logJson == null) {
				return;
			}
			logJson.put("event_id", 19001);				// 事件id
			logJson.put("event_name", "skybook_get");	// 事件名字
			logJson.put("event_type_id", 19);
			logJson.put("event_type_name", "sky_book_related");
			
			JSONObject obj = new JSONObject();
			obj.put("skybook_id", config.getId());
			obj.put("skybook_quality", config.getQuality());
			obj.put("skybook_spell_id", spellId);
			// The caller's reason code is stored under "skybook_get_from", next to the book's id,
			// its quality and the spell id.
			obj.put("skybook_get_from", operaType);
			
			logJson.put("value", obj.toJSONString());
			
			SDKLogManager.getDefault().addCHLog(user, logJson);
			
			updateLastEventId(user, logJson.getIntValue("event_id"));
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
