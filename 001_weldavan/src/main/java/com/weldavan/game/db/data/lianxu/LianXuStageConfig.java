/*
 * Holds one row of the t_s_lianxu_stage table: a difficulty, the inclusive stage-id range it
 * covers, a star requirement and a pass reward string. LianXuStageConfigDaoImpl fills the columns,
 * then LianXuStageConfigProvider calls init to turn the reward string into Resource objects, so
 * resources stays null until that call.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * 连续闯关
 * 
 */
@DBTable(value = "t_s_lianxu_stage")
public class LianXuStageConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID */
	@DBColumn(value = "id")
	private int id;

	/** 难度 */
	@DBColumn(value = "difficult")
	private int difficult;

	/** 通关奖励 */
	@DBColumn(value = "pass_reward")
	private String passReward;

	/** 通关条件（星级） */
	@DBColumn(value = "pass_star")
	private int passStar;

	/** 最小关卡id */
	@DBColumn(value = "min_stage_id")
	private int minStageId;

	/** 最大关卡id */
	@DBColumn(value = "max_stage_id")
	private int maxStageId;

	/**
	 * Parsed form of passReward; it has no DBColumn annotation, so the row mapper never sets it
	 * and only init fills it.
	 */
	private Resource[] resources;

	/** ID */
	public int getId() {
		return id;
	}

	/** ID */
	public void setId(int id) {
		this.id = id;
	}

	/** 难度 */
	public int getDifficult() {
		return difficult;
	}

	/** 难度 */
	public void setDifficult(int difficult) {
		this.difficult = difficult;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/** 通关条件（星级） */
	public int getPassStar() {
		return passStar;
	}

	/** 通关条件（星级） */
	public void setPassStar(int passStar) {
		this.passStar = passStar;
	}

	/** 通关奖励 */
	public String getPassReward() {
		return passReward;
	}

	/** 通关奖励 */
	public void setPassReward(String passReward) {
		this.passReward = passReward;
	}

	/** 最小关卡id */
	public int getMinStageId() {
		return minStageId;
	}

	/** 最小关卡id */
	public void setMinStageId(int minStageId) {
		this.minStageId = minStageId;
	}

	/** 最大关卡id */
	public int getMaxStageId() {
		return maxStageId;
	}

	/** 最大关卡id */
	public void setMaxStageId(int maxStageId) {
		this.maxStageId = maxStageId;
	}

	/**
	 * Must run after passReward is set, because it parses that string with
	 * ItemUtil.parseResources; a second call replaces the array.
	 */
	@Override
	public void init() {

		resources = ItemUtil.parseResources(passReward);
	}

	/**
	 * Returns null for every row; the provider passes this value to DataCheckUtil.appendrn when
	 * building its checkData report.
	 */
	@Override
	public String check() {
		return null;
	}

}
