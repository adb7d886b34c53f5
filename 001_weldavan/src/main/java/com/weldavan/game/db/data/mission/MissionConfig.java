/*
 * Holds one mission row: type, target type, value and parameter, the id of the mission before it,
 * an open flag and two reward strings. init parses the player and guild reward strings into
 * Resource arrays, and check reports either one that DataCheckUtil flags. The chain fields
 * lastConfig, nextConfig and initialId are not columns. MissionConfigProvider fills them after it
 * has read all rows, so they mean something only once its load has run.
 */
package com.weldavan.game.db.data.mission;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_mission")
public class MissionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 成就ID */
	@DBColumn("id")
	private int id;

	/** 类型 */
	@DBColumn("type")
	private short type;

	/** 目标类型 */
	@DBColumn("target_type")
	private int targetType;

	/** 目标数值 */
	@DBColumn("target_value")
	private int targetValue;

	/** 目标参数 */
	@DBColumn("target_param")
	private int targetParam;

	/** 前置成就 */
	@DBColumn("before_id")
	private int beforeId;

	/** 是否继承上一条成就进度（0 不继承 1 继承） */
	@DBColumn("inherit_last_process")
	private byte inheritLastProcess;

	/** 奖励<br>srcResource&lt;String&gt; */
	@DBColumn("rewards")
	private String rewards;
	
	/** 工会奖励<br>srcResource&lt;String&gt; */
	@DBColumn("guild_rewards")
	private String guildRewards;
	
	/** 是否开启 */
	@DBColumn("open")
	private boolean open;

	// 上一个任务
	private MissionConfig lastConfig;
	// 下一个任务
	private MissionConfig nextConfig;

	/**
	 * Parsed rewards; null when the rewards column is null or blank.
	 */
	private Resource[] resources;
	
	/**
	 * Parsed guildRewards; likewise null when that column is null or blank.
	 */
	private Resource[] guildResources;

	/** 任务链的初始任务ID（前置任务ID为0的任务） */
	private int initialId;

	/**
	 * Predecessor found through beforeId. It stays null for chain starts and for types 1 and 2,
	 * which the provider does not link.
	 */
	public MissionConfig getLastConfig() {
		return lastConfig;
	}

	public void setLastConfig(MissionConfig lastConfig) {
		this.lastConfig = lastConfig;
	}

	/**
	 * Successor, set by the provider when another mission names this one as its beforeId; if
	 * several do, the one the provider visits last is kept.
	 */
	public MissionConfig getNextConfig() {
		return nextConfig;
	}

	public void setNextConfig(MissionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}

	/**
	 * Id of the first mission in the chain. A mission with beforeId 0 gets its own id, and a
	 * linked mission gets the id reached by walking beforeId back to 0. A type 1 or 2 mission with
	 * a nonzero beforeId keeps 0.
	 */
	public int getInitialId() {
		return initialId;
	}

	public void setInitialId(int initialId) {
		this.initialId = initialId;
	}


	public MissionConfig() {
		super();
	}

	/** 成就ID */
	public int getId() {
		return id;
	}

	/** 成就ID */
	public void setId(int id) {
		this.id = id;
	}

	/** 类型 */
	public short getType() {
		return type;
	}

	/** 类型 */
	public void setType(short type) {
		this.type = type;
	}

	/** 目标类型 */
	public int getTargetType() {
		return targetType;
	}

	/** 目标类型 */
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	/** 目标数值 */
	public int getTargetValue() {
		return targetValue;
	}

	/** 目标数值 */
	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	/** 目标参数 */
	public int getTargetParam() {
		return targetParam;
	}

	/** 目标参数 */
	public void setTargetParam(int targetParam) {
		this.targetParam = targetParam;
	}

	/** 前置成就 */
	public int getBeforeId() {
		return beforeId;
	}

	/** 前置成就 */
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	/** 是否继承上一条成就进度（0 不继承 1 继承） */
	public byte getInheritLastProcess() {
		return inheritLastProcess;
	}

	/** 是否继承上一条成就进度（0 不继承 1 继承） */
	public void setInheritLastProcess(byte inheritLastProcess) {
		this.inheritLastProcess = inheritLastProcess;
	}

	/** 奖励<br>srcResource&lt;String&gt;<br> */
	public String getRewards() {
		return rewards;
	}

	/** 奖励<br>srcResource&lt;String&gt;<br> */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * @return the guildRewards
	 */
	public String getGuildRewards() {
		return guildRewards;
	}

	/**
	 * @param guildRewards the guildRewards to set
	 */
	public void setGuildRewards(String guildRewards) {
		this.guildRewards = guildRewards;
	}

	/** 是否开启 */
	public boolean isOpen() {
		return open;
	}

	/** 是否开启 */
	public void setOpen(boolean open) {
		this.open = open;
	}

	/** 初始化配置 */
	public void init() {
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}

		// Parsed separately, so a row can carry guild rewards without player rewards, or the
		// reverse.
		if (guildRewards != null && guildRewards.trim().length() > 0) {
			guildResources = ItemUtil.parseResources(guildRewards);
		}
	}

	/** 奖励物品 */
	public Resource[] getResources() {
		return resources;
	}
	/** 工会奖励物品 */
	public Resource[] getGuildResources() {
		return guildResources;
	}

	/** 检查数据 */
	public String check() {

		StringBuffer buffer = null;
		
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		// Both reward strings are checked and each flagged one is appended, so one message can
		// name two problems for the same id.
		if (DataCheckUtil.checkResources(guildResources)) {
			buffer = DataCheckUtil.append(buffer, "[guildRewards : " + guildRewards + "]");
		}
		
		if (buffer != null) {
			buffer.insert(0,
					this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
