/*
 * Holds one row of t_s_share_mission: score, target type and value, required progress and a reset
 * flag, all copied directly from columns by the row mapper. init() does nothing and check() always
 * returns null, so no loaded row ever produces a check message. The resources array has no column
 * and is set only through setResources.
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;

@DBTable(value = "t_s_share_mission")
public class ShareMissionConfig implements IDataConfig {
	/** ID */
	private static final long serialVersionUID = 1L;
	/** 编号 */
	@DBColumn(value = "id")
	private int id;
	/** 积分 */
	@DBColumn(value = "score")
	private int score;
	
	/** 目标类型 */
	@DBColumn(value = "target_type")
	private int targetType;
	
	/** 目标值 */
	@DBColumn(value = "target_value")
	private int targetValue;
	
	/** 需要的进度 */
	@DBColumn(value = "progress")
	private int progress;
	
	/** 是否重置 */
	@DBColumn(value = "reset")
	private boolean reset;
	/** 资源 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public int getScore() {
		return score;
	}

	/**
	 * No column fills this array; it is only what setResources last stored.
	 */
	public Resource[] getResources() {
		return resources;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getTargetType() {
		return targetType;
	}

	public int getTargetValue() {
		return targetValue;
	}

	public int getProgress() {
		return progress;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	/**
	 * There is nothing to parse, since every mapped column is a primitive.
	 */
	@Override
	public void init() {
		
	}

	/**
	 * Always null, so checkData in the provider never gets a message from this class.
	 */
	@Override
	public String check() {
		return null;
	}
	
}
