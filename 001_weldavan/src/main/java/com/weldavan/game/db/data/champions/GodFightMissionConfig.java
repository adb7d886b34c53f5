/*
 * Holds one row of t_s_godfight_challenge_mission, one mission in a chain where before_id names
 * the preceding mission. init parses the rewards string into resources, and check reports rewards
 * that fail validation. The provider fills lastConfig, nextConfig and initialId after all rows are
 * loaded.
 */
package com.weldavan.game.db.data.champions;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_godfight_challenge_mission")
public class GodFightMissionConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("target_type")
	private int targetType;
	@DBColumn("team_num")
	private int teamNum; 	//阵容数量(可有多套阵容)
	@DBColumn("target_num")
	private int targetNum;  //目标达成数(总共同时达成的总数)
	/**
	 * Id of the preceding mission; 0 marks the start of a chain, and a value above 0 is looked up
	 * among the loaded missions by the provider.
	 */
	@DBColumn("before_id")
	private int beforeId;
	
	@DBColumn("rewards")
	private String rewards;
	
	/**
	 * Set by the provider from beforeId; stays null for a chain start or when beforeId names no
	 * loaded mission.
	 */
	private GodFightMissionConfig lastConfig;
	/**
	 * Holds one follower only, so if two missions share the same beforeId, the one linked last is
	 * kept here.
	 */
	private GodFightMissionConfig nextConfig;
	private Resource[] resources;
	/**
	 * Id of the first mission of this chain: a chain start holds its own id, and it stays 0 when
	 * the chain back from this mission cannot be followed to its start.
	 */
	private int initialId;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTargetType() {
		return targetType;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public int getTeamNum() {
		return teamNum;
	}
	public void setTeamNum(int teamNum) {
		this.teamNum = teamNum;
	}
	public int getTargetNum() {
		return targetNum;
	}
	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public Resource[] getResources() {
		return resources;
	}
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	public GodFightMissionConfig getLastConfig() {
		return lastConfig;
	}
	public void setLastConfig(GodFightMissionConfig lastConfig) {
		this.lastConfig = lastConfig;
	}
	public GodFightMissionConfig getNextConfig() {
		return nextConfig;
	}
	public void setNextConfig(GodFightMissionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}
	public int getInitialId() {
		return initialId;
	}
	public void setInitialId(int initialId) {
		this.initialId = initialId;
	}
	public int getBeforeId() {
		return beforeId;
	}
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}
	@Override
	public String check() {
		StringBuffer buffer = null;
		// resources is only set by init, so check must run after init; a true result from
		// checkResources is treated as a problem with this row.
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		if (buffer != null) {
			// Prefixes the report with table and id, e.g. "t_s_godfight_challenge_mission >>>
			// id[5] >>> [rewards : ...]".
			buffer.insert(0, new StringBuilder(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[")
				.append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
	@Override
	public void init() {
		
		// Null or empty rewards leaves resources null.
		if (this.rewards != null && this.rewards.length() > 0) {
			resources = ItemUtil.parseResources(this.rewards);
		}
	}
}
