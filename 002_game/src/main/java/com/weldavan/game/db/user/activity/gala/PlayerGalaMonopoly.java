/*
 * Holds one player's monopoly-activity state as a table row. Each structured field is kept twice:
 * as a delimited string column for storage and as a parsed map or array for game logic. init
 * parses every string into its map after a load. The map setters and resetData format maps back
 * into their strings, so the columns stay in step. Groups in the strings are joined by '&' and
 * split into key and value by '#', and effect values carry three '_'-separated integers.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyEffect;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyGoods;
import com.weldavan.game.db.data.gala.monopoly.GalaMonopolyStall;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家大富翁活动信息
 * 
 * @see GalaMonopolyActivity
 * 
 */
@DBTable("t_u_player_gala_monopoly")
public class PlayerGalaMonopoly {

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 活动id */
	@DBColumn("activity_id")
	private int activityId;

	/** 阶段 */
	@DBColumn("stage")
	private int stage;

	/** 当前位置 */
	@DBColumn("cur_pos")
	private int curPos;

	/** 总次数 */
	@DBColumn("total_num")
	private int totalNum;

	/** 阶段最终奖励 */
	@DBColumn("end_rewards")
	private String endRewards;

	/** 阶段事件变动信息 */
	@DBColumn("events")
	private String events;

	/** 阶段关卡奖励 */
	@DBColumn("rewards")
	private String rewards;

	/** 阶段商品 */
	@DBColumn("shop_goods")
	private String shopGoods;

	/** 阶段增益 */
	@DBColumn("effects")
	private String effects;

	/** 占领的地块信息 */
	@DBColumn("roles")
	private String roles;

	/** 阶段获得增益 */
	@DBColumn("gain_effects")
	private String gainEffects;

	/** 商品已购买次数 */
	@DBColumn("shop_goods_nums")
	private String shopGoodsNums;

	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * Parsed forms of the string columns. They are built by init, kept in step by the setters and
	 * resetData, and are not stored themselves.
	 */
	private Resource[] endRewardArray;

	private Map<Integer, Byte> eventMap;
	private Map<Integer, Resource[]> rewardMap;
	private Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap;
	private Map<Integer, GalaMonopolyEffect> effectMap;
	private Map<Integer, GalaMonopolyStall> roleMap;
	private Map<Integer, GalaMonopolyEffect> gainEffectMap;
	private Map<Integer, Integer> shopGoodsNumMap;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getCurPos() {
		return curPos;
	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getEndRewards() {
		return endRewards;
	}

	public void setEndRewards(String endRewards) {
		this.endRewards = endRewards;
	}

	public String getEvents() {
		return events;
	}

	public void setEvents(String events) {
		this.events = events;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getShopGoods() {
		return shopGoods;
	}

	public void setShopGoods(String shopGoods) {
		this.shopGoods = shopGoods;
	}

	public String getEffects() {
		return effects;
	}

	public void setEffects(String effects) {
		this.effects = effects;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getGainEffects() {
		return gainEffects;
	}

	public void setGainEffects(String gainEffects) {
		this.gainEffects = gainEffects;
	}

	public String getShopGoodsNums() {
		return shopGoodsNums;
	}

	public void setShopGoodsNums(String shopGoodsNums) {
		this.shopGoodsNums = shopGoodsNums;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Resource[] getEndRewardArray() {
		return endRewardArray;
	}

	/**
	 * Returns the live map; changes made through it reach the events column only when resetData
	 * formats it again.
	 */
	public Map<Integer, Byte> getEventMap() {
		return eventMap;
	}

	public Map<Integer, Resource[]> getRewardMap() {
		return rewardMap;
	}

	/**
	 * Setting the map also rebuilds the rewards column: each entry becomes its key, '#', then its
	 * resources as ItemUtil formats them.
	 */
	public void setRewardMap(Map<Integer, Resource[]> rewardMap) {
		this.rewardMap = rewardMap;
		this.rewards = formatRewards();
	}

	public Map<Integer, List<GalaMonopolyGoods>> getShopGoodsMap() {
		return shopGoodsMap;
	}

	public Map<Integer, GalaMonopolyEffect> getEffectMap() {
		return effectMap;
	}

	public void setEffectMap(Map<Integer, GalaMonopolyEffect> effectMap) {
		this.effectMap = effectMap;
		this.effects = formatEffect(effectMap);
	}

	public Map<Integer, GalaMonopolyStall> getRoleMap() {
		return roleMap;
	}

	public void setRoleMap(Map<Integer, GalaMonopolyStall> roleMap) {
		this.roleMap = roleMap;
		// The roles column is rebuilt by GalaMonopolyStall.format, the counterpart of the
		// GalaMonopolyStall.parse call in init.
		this.roles = GalaMonopolyStall.format(roleMap);
	}

	public Map<Integer, GalaMonopolyEffect> getGainEffectMap() {
		return gainEffectMap;
	}

	public void setGainEffectMap(Map<Integer, GalaMonopolyEffect> gainEffectMap) {
		this.gainEffectMap = gainEffectMap;
		this.gainEffects = formatEffect(gainEffectMap);
	}

	/**
	 * Changing the returned map leaves shopGoodsNums stale; pass the map back through
	 * setShopGoodsNumMap to reformat the column.
	 */
	public Map<Integer, Integer> getShopGoodsNumMap() {
		return shopGoodsNumMap;
	}

	public void setShopGoodsNumMap(Map<Integer, Integer> shopGoodsNumMap) {
		this.shopGoodsNumMap = shopGoodsNumMap;
		// Formats with '|' and '_', the same separators init parses this column with.
		this.shopGoodsNums = StringUtil.formatMap(shopGoodsNumMap, "|", "_");
	}

	/**
	 * onLoad
	 */
	public void init() {
		// Must run after a load or a new instance. Until then every parsed field is null, and
		// resetData would fail because it clears roleMap, gainEffectMap and shopGoodsNumMap in
		// place.
		endRewardArray = ItemUtil.parseResources(this.endRewards);
		eventMap = StringUtil.parseMapByIntByte(events, "\\|", "\\_");
		rewardMap = parseRewards();
		shopGoodsMap = parseGoodsMap();
		effectMap = parseEffect(effects);
		roleMap = GalaMonopolyStall.parse(roles);
		gainEffectMap = parseEffect(gainEffects);
		shopGoodsNumMap = StringUtil.parseMapByInt(shopGoodsNums, "\\|", "\\_");
	}

	private Map<Integer, Resource[]> parseRewards() {

		Map<Integer, Resource[]> rewardMap = new HashMap<>();

		// Null or blank text gives an empty map. The trimmed text is written back into the rewards
		// field itself.
		if (rewards == null || (rewards = rewards.trim()).length() <= 0) {
			return rewardMap;
		}

		String[] pair;
		Resource[] resources;
		// Groups without '#', or whose resources don't parse, are skipped; text after a second '#'
		// is ignored, and a non-numeric key throws NumberFormatException.
		for (String group : rewards.split("\\&")) {
			pair = group.split("\\#");
			if (pair.length < 2) {
				continue;
			}

			resources = ItemUtil.parseResources(pair[1]);
			if (resources == null) {
				continue;
			}

			rewardMap.put(Integer.valueOf(pair[0]), resources);
		}

		return rewardMap;
	}

	private Map<Integer, List<GalaMonopolyGoods>> parseGoodsMap() {

		Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap = new HashMap<>();

		// Same layout as rewards, except each value is a goods list split by '|' and '_'; the
		// trimmed text is also written back to the field.
		if (shopGoods == null || (shopGoods = shopGoods.trim()).length() <= 0) {
			return shopGoodsMap;
		}

		String[] pair;
		List<GalaMonopolyGoods> list;
		for (String group : shopGoods.split("\\&")) {
			pair = group.split("\\#");
			if (pair.length < 2) {
				continue;
			}

			list = GalaMonopolyGoods.parse(pair[1], "\\|", "\\_");
			if (list == null) {
				continue;
			}

			shopGoodsMap.put(Integer.valueOf(pair[0]), list);
		}

		return shopGoodsMap;
	}

	/**
	 * A group like '4#1_20_300' gives key 4 and passes 1, 20 and 300 to the GalaMonopolyEffect
	 * constructor in that order. Values past the third are ignored, and groups with fewer than
	 * three are skipped. The trim here changes only the parameter, so the field keeps its text.
	 */
	private Map<Integer, GalaMonopolyEffect> parseEffect(String effects) {

		Map<Integer, GalaMonopolyEffect> effectMap = new HashMap<>();

		if (effects == null || (effects = effects.trim()).length() <= 0) {
			return effectMap;
		}

		String[] pair;
		String[] values;
		for (String group : effects.split("\\&")) {
			pair = group.split("\\#");
			if (pair.length < 2) {
				continue;
			}

			values = pair[1].split("\\_");
			if (values.length < 3) {
				continue;
			}

			effectMap.put(Integer.valueOf(pair[0]),
					new GalaMonopolyEffect(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2])));
		}

		return effectMap;
	}

	/**
	 * 重置数据
	 */
	public void resetData(int stage, Resource[] endRewardArray, Map<Integer, Byte> eventMap, Map<Integer, Resource[]> rewardMap,
			Map<Integer, List<GalaMonopolyGoods>> shopGoodsMap, Map<Integer, GalaMonopolyEffect> effectMap) {
		// Takes the passed maps and array by reference, so they become this record's working data;
		// then each matching column is rebuilt from them.
		this.stage = stage;
		this.endRewardArray = endRewardArray;
		this.eventMap = eventMap;
		this.rewardMap = rewardMap;
		this.shopGoodsMap = shopGoodsMap;
		this.effectMap = effectMap;

		endRewards = ItemUtil.formatResources(endRewardArray);
		events = StringUtil.formatMap(eventMap, "|", "_");
		rewards = this.formatRewards();
		shopGoods = this.formatGoods();
		effects = formatEffect(effectMap);

		// Occupied plots are dropped only when stage 1 begins; gained effects and purchase counts
		// are cleared on every reset. curPos, totalNum and activityId are left as they are.
		if (stage == 1) {
			roleMap.clear();
			roles = "";
		}
		gainEffectMap.clear();
		gainEffects = "";
		shopGoodsNumMap.clear();
		shopGoodsNums = "";
	}

	/**
	 * Builds 'key#resources' groups joined by '&' in map iteration order, the layout parseRewards
	 * reads; a null or empty map gives ''.
	 */
	private String formatRewards() {
		if (rewardMap == null || rewardMap.size() <= 0) {
			return "";
		}

		StringBuilder buffer = new StringBuilder();
		for (Map.Entry<Integer, Resource[]> entry : rewardMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(entry.getKey()).append("#");
			buffer.append(ItemUtil.formatResources(entry.getValue()));
		}
		return buffer.toString();
	}

	private String formatGoods() {
		if (shopGoodsMap == null || shopGoodsMap.size() <= 0) {
			return "";
		}

		StringBuilder buffer = new StringBuilder();
		for (Map.Entry<Integer, List<GalaMonopolyGoods>> entry : shopGoodsMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(entry.getKey()).append("#");
			buffer.append(GalaMonopolyGoods.format(entry.getValue(), "|", "_"));
		}
		return buffer.toString();
	}

	/**
	 * Writes type, param1 and param2 joined by '_' for each key, so key 4 with 1, 20 and 300 gives
	 * '4#1_20_300', which parseEffect reads back.
	 */
	private String formatEffect(Map<Integer, GalaMonopolyEffect> effectMap) {
		if (effectMap == null || effectMap.size() <= 0) {
			return "";
		}

		StringBuilder buffer = new StringBuilder();
		GalaMonopolyEffect data;
		for (Map.Entry<Integer, GalaMonopolyEffect> entry : effectMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append(entry.getKey()).append("#");

			data = entry.getValue();
			buffer.append(data.getType());
			buffer.append("_").append(data.getParam1());
			buffer.append("_").append(data.getParam2());

		}
		return buffer.toString();
	}

}
