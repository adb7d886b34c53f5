/*
 * Holds one row of t_s_road_mission as raw column values and, after init(), their parsed forms:
 * reward resources, condition items and an int array of func ids. check() validates only the
 * parsed rewards and returns a message prefixed with the table name and id, or null when they
 * pass. lastConfig and nextConfig link missions into chains and are filled by
 * RoadMissionConfigProvider.load through the setters. isFinish matches a progress array against
 * the parsed conditions by index. init() must run before check, isFinish or the parsed getters,
 * since until then those arrays are null.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

@DBTable("t_s_road_mission")
public class RoadMissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	
	@DBColumn("type")
	private byte type;
	
	@DBColumn(value = "name", isDes = true)
	private String name;
	
	@DBColumn("conditions")
	private String conditions;
	
	@DBColumn("before_id")
	private int beforeId;
	
	@DBColumn("time")
	private int time;
	
	@DBColumn("rewards")
	private String rewards;
	
	@DBColumn("func_ids")
	private String funcIds;
	
	@DBColumn("gift_time")
	private int giftTime;
	
	@DBColumn("need_guild")
	private byte needGuild;

	/** 奖励 */
	private Resource[] resources;
	/** 条件解析 */
	private ConditionItem[] conditionItems;
	/**
	 * Filled by init() from funcIds split on "|"; null until then.
	 */
	private int[] funcIdArray;
	
	/**
	 * The mission whose id equals this one's beforeId; stays null for chain heads and when
	 * beforeId names no loaded row.
	 */
	private RoadMissionConfig lastConfig;
	/**
	 * The mission that names this one as its beforeId; if several do, whichever the provider links
	 * last is kept.
	 */
	private RoadMissionConfig nextConfig;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getConditions() {
		return conditions;
	}
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	
	public int getBeforeId() {
		return beforeId;
	}
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public String getFuncIds() {
		return funcIds;
	}
	public void setFuncIds(String funcIds) {
		this.funcIds = funcIds;
	}
	public int getGiftTime() {
		return giftTime;
	}
	public void setGiftTime(int giftTime) {
		this.giftTime = giftTime;
	}
	public byte getNeedGuild() {
		return needGuild;
	}
	public void setNeedGuild(byte needGuild) {
		this.needGuild = needGuild;
	}
	@Override
	public void init() {
		this.resources = ItemUtil.parseResources(rewards);
		// Passes "|" and "_" in escaped form as the two separators for the condition string.
		this.conditionItems = ItemUtil.parseConditionItems(conditions, "\\|", "\\_");
		
		this.funcIdArray = StringUtil.parseArrayByInt(funcIds, "\\|");
	}
	
	@Override
	public String check() {
		// sb stays null unless a fault is appended, so a null return means the row passed.
		StringBuffer sb = null;
		boolean isError = false;
		
		isError = DataCheckUtil.checkResources(resources);
		if(isError){
			sb = DataCheckUtil.append(sb, "[rewards : " + rewards + "]");
		}
		
		if(sb != null){
			// The prefix comes from this class's own @DBTable value, giving messages like
			// "t_s_road_mission >>> id[5] >>> [rewards : ...]".
			sb.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			
			return sb.toString();
		}
		
		return null;
	}
	
	public Resource[] getResources() {
		return resources;
	}
	public ConditionItem[] getConditionItems() {
		return conditionItems;
	}
	public int[] getFuncIdArray() {
		return funcIdArray;
	}
	
	public RoadMissionConfig getLastConfig() {
		return lastConfig;
	}
	public void setLastConfig(RoadMissionConfig lastConfig) {
		this.lastConfig = lastConfig;
	}
	
	public RoadMissionConfig getNextConfig() {
		return nextConfig;
	}
	public void setNextConfig(RoadMissionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}
	
	/**
	 * Returns true when every condition is met by the progress value at the same index; no
	 * conditions means finished, and a null or shorter progress array means not finished. Example:
	 * conditions [type 111, other type with param1 10] and progress [1, 10] count 2 of 2 and
	 * return true, while [0, 10] counts 1 and returns false.
	 */
	public boolean isFinish(int[] progressArray){
		if(conditionItems == null || conditionItems.length == 0) return true;
		if(progressArray == null || progressArray.length < conditionItems.length) return false;
		
		int count = 0;
		ConditionItem item = null;
		// Progress entries beyond the number of conditions are ignored.
		for(int i = 0; i < conditionItems.length && i < progressArray.length; i++){
			item = conditionItems[i];
			// type 111 only needs any progress; others must reach param1
			if(item.getType() == 111){
				if(progressArray[i] > 0){
					count++;
				}
			}
			else if(progressArray[i] >= item.getParam1()){
				count++;
			}
		}
		
		// Each index adds at most one, so count reaches the length only when every condition
		// matched.
		if(count >= conditionItems.length){
			return true;
		}
		
		return false;
	}

}
