/*
 * Maps one row of table t_s_lianxu_stage_progress: an id, a difficulty, a progress value and a
 * reward string. init parses reward with ItemUtil.parseResources into the array returned by
 * getResources. id and reward have setters only, so outside code reads difficult, progress and the
 * parsed rewards; check returns null.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 连续关卡进度奖励配置
 */
@DBTable("t_s_lianxu_stage_progress")
public class LianXuStageProgressConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("difficult")
	private int difficult;
	@DBColumn("progress")
	private int progress;
	@DBColumn("reward")
	private String reward;
	/** reward 解析后的奖励 */
	private Resource[] resources;

	public void setId(int id) {
		this.id = id;
	}

	public int getDifficult() {
		return difficult;
	}

	public void setDifficult(int difficult) {
		this.difficult = difficult;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	@Override
	public void init() {
		resources = ItemUtil.parseResources(reward);
	}

	@Override
	public String check() {
		return null;
	}

	public Resource[] getResources() {
		return resources;
	}

}
