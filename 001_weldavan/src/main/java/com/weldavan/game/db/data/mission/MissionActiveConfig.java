/*
 * Holds one row of the activity reward table: a type, an activity threshold and a reward string
 * that init turns into Resource objects. The provider calls init right after loading, so
 * getResources stays empty until then. check reports a flagged reward string with the table name
 * and id in front.
 */
package com.weldavan.game.db.data.mission;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 
 *成就活动配置表
 */
@DBTable("t_s_mission_active")
public class MissionActiveConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/**  唯一ID */
	@DBColumn("id")
	private int id;

	/**  类型 */
	@DBColumn("type")
	private short type;

	/**  活跃度达成要求  */
	@DBColumn("active")
	private int active;

	/**  奖励资源  */
	@DBColumn("rewards")
	private String rewards;

	
	/**
	 * Parsed form of rewards; it stays null when rewards is null or only whitespace, because init
	 * skips parsing then.
	 */
	private Resource[] resources;
	
	/** 唯一ID */
	public int getId() {
		return id;
	}

	/** 唯一ID */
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

	/** 活跃度达成要求 */
	public int getActive() {
		return active;
	}

	/** 活跃度达成要求 */
	public void setActive(int active) {
		this.active = active;
	}

	/** 奖励<br>srcResource&lt;String&gt;<br> */
	public String getRewards() {
		return rewards;
	}

	/** 奖励<br>srcResource&lt;String&gt;<br> */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/** 通用奖励 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/** 初始化配置 */
	public void init() {
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}
	
	/** 通用奖励 */
	public Resource[] getResources() {
		return resources;
	}

	/** 检查数据 */
	public String check() {
		
		StringBuffer buffer = null;
		
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		if (buffer != null) {
			// Example: a flagged row with id 5 yields "t_s_mission_active >>> id[5] >>> [rewards :
			// ...]", with the table name read from this class's own DBTable annotation.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			
			return buffer.toString();
		}
		
		return null;
	}

}
