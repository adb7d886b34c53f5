/*
 * Holds one row of t_s_castor_achievement, bound through DBColumn annotations, and turns its
 * rewards string into Resource objects. init must run before getResources or check, because only
 * init fills resources. check then reports the table name, the id and the raw rewards text when
 * DataCheckUtil.checkResources flags the parsed array.
 */
package com.weldavan.game.db.data.castor;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 聚宝盆：成就配置表
 * 
 */
@DBTable("t_s_castor_achievement")
public class CastorAchievementConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	/** id */
	@DBColumn("id")
	private int id;
	/** 升级经验 */
	@DBColumn("progress")
	private int progress;
	/** 完成奖励 */
	@DBColumn("rewards")
	private String rewards;
	/** 是否自动使用 */
	@DBColumn("auto_use")
	private boolean autoUse;
	/**
	 * Parsed form of rewards, filled only by init; it stays null when rewards is null or blank.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public boolean isAutoUse() {
		return autoUse;
	}

	public void setAutoUse(boolean autoUse) {
		this.autoUse = autoUse;
	}

	@Override
	public void init() {
		// A null, empty or whitespace-only rewards string skips parsing and leaves resources null,
		// which check then passes to checkResources.
		if (null != rewards && rewards.trim().length() > 0) {
			this.resources = ItemUtil.parseResources(rewards);
		}
	}

	public Resource[] getResources() {
		return resources;
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		if (null != buffer) {
			// The prefix comes from this class's own DBTable value, e.g. "t_s_castor_achievement
			// >>> id[5] >>> [rewards : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
