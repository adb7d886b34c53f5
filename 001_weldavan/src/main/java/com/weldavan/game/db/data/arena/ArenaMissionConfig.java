/*
 * Holds one row of t_s_arena_mission: the columns mapped by @DBColumn, plus two fields the
 * provider fills after loading. init turns the rewards text into a Resource array, setNextConfig
 * links the row that names this one as its beforeId, and check reports a bad rewards value as one
 * line tagged with the table name and id.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_arena_mission")
public class ArenaMissionConfig implements IDataConfig {

	/** 序列化id. */
	private static final long serialVersionUID = 1L;
	
	/** 主键id. */
	@DBColumn("id")
	private int id;
	
	/** 类型. */
	@DBColumn("type")
	private byte type;
	
	/** 目标类型. */
	@DBColumn("target_type")
	private int targetType;
	
	/** 目标数量. */
	@DBColumn("target_num")
	private int targetNum;
	
	/** 奖励. */
	@DBColumn("rewards")
	private String rewards;
	
	/** 前置任务id. */
	@DBColumn("before_id")
	private int beforeId;
	
	/** 奖励. */
	private Resource[] resources;
	
	/** 下一个任务. */
	private ArenaMissionConfig nextConfig;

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

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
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

	public int getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}
	
	/**
	 * Holds the row whose beforeId equals this row's id, as linked by the provider. It is null
	 * when no row names this one as its beforeId.
	 */
	public ArenaMissionConfig getNextConfig() {
		return nextConfig;
	}

	public void setNextConfig(ArenaMissionConfig nextConfig) {
		this.nextConfig = nextConfig;
	}
	
	/**
	 * Parses rewards only when it is non-empty; for null or an empty string, resources stays null,
	 * so callers of getResources must handle null.
	 */
	public void init() {
		// 解析奖励
		if (rewards != null && rewards.length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}
	
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * Returns null when the row passes, otherwise a line such as "t_s_arena_mission >>> id[5] >>>
	 * [rewards : ...]" built from the DBTable value, the id and the raw rewards text. The rewards
	 * part is added only when DataCheckUtil.checkResources returns true for the parsed array, so
	 * init must have run first.
	 */
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, 
					new StringBuilder("[rewards : ").append(rewards).append("]").toString());
		}
		
		if (buffer != null) {
			buffer.insert(0, new StringBuilder(getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
}
