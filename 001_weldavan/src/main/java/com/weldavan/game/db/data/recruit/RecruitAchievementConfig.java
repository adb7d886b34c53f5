package com.weldavan.game.db.data.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 对应t_s_recruit_achievement
 * 
 *
 */
@DBTable("t_s_recruit_achievement")
public class RecruitAchievementConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 成就编号 */
	@DBColumn("id")
	private int id;

	/** 成就类型 */
	@DBColumn("type")
	private byte type;

	/** 子页类型 */
	@DBColumn("kind")
	private byte kind;

	/** 进度 */
	@DBColumn("progress")
	private int progress;

	/** 前一个成就配置，首级的当前字段值为0 */
	@DBColumn("before_id")
	private int beforeId;

	/** 成就奖励内容 */
	@DBColumn("rewards")
	private String rewards;

	/** 是否可以自动领取 */
	@DBColumn("auto_use")
	private boolean autoUse;

	/**
	 * Derived from rewards in init. It stays null when rewards is null or blank.
	 */
	private Resource[] resources;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * @return the beforeId
	 */
	public int getBeforeId() {
		return beforeId;
	}

	/**
	 * @param beforeId
	 *            the beforeId to set
	 */
	public void setBeforeId(int beforeId) {
		this.beforeId = beforeId;
	}

	/**
	 * @return the rewards
	 */
	public String getRewards() {
		return rewards;
	}

	/**
	 * @param rewards
	 *            the rewards to set
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * @return the autoUse
	 */
	public boolean isAutoUse() {
		return autoUse;
	}

	/**
	 * @param autoUse
	 *            the autoUse to set
	 */
	public void setAutoUse(boolean autoUse) {
		this.autoUse = autoUse;
	}

	/**
	 * @return the kind
	 */
	public byte getKind() {
		return kind;
	}

	/**
	 * @param kind
	 *            the kind to set
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}

	@Override
	public void init() {
		// Null or blank rewards are skipped, so resources may still be null after init.
		if (rewards != null && rewards.trim().length() > 0) {
			resources = ItemUtil.parseResources(rewards);
		}
	}

	/**
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * Returns null when nothing is wrong. Otherwise it returns one line prefixed with the table
	 * name and id, e.g. "t_s_recruit_achievement >>> id[5] >>> [rewards : ...]".
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;

		// 物品
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}

		if (buffer != null) {
			// The table name is read from this class's DBTable annotation, so the prefix follows
			// that annotation.
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		} else {
			return null;
		}
	}

}
