/*
 * Holds one row of t_s_lianxu_stage_data: the enemy setup for one stage at one difficulty. The
 * setup is given as two formation strings with their power values, plus a pass-rule string and a
 * reward string. After LianXuStageDataConfigDaoImpl fills the columns,
 * LianXuStageDataConfigProvider calls init once. init derives the reward resources, the parallel
 * npcList and powerList, and ruleList from those strings.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续闯关
 * 
 */
@DBTable(value = "t_s_lianxu_stage_data")
public class LianXuStageDataConfig implements IDataConfig {

    private static final long serialVersionUID = 1L;

    /** ID */
    @DBColumn(value = "id")
    private int id;

    /** 难度 */
    @DBColumn(value = "difficult")
    private int difficult;

    /** 关卡id */
    @DBColumn(value = "stage")
    private int stage;

    /** 阴 */
    @DBColumn(value = "yin_formation")
    private String yinFormation;

    /** 对应npc数据 */
    @DBColumn(value = "yin_index")
    private int yinIndex;

    /** 阴战力 */
    @DBColumn(value = "yin_power")
    private long yinPower;

    /** 阳 */
    @DBColumn(value = "yang_formation")
    private String yangFormation;

    /** 对应npc数据 */
    @DBColumn(value = "yang_index")
    private int yangIndex;

    /** 阳战力 */
    @DBColumn(value = "yang_power")
    private long yangPower;

    /** 通关条件 */
    @DBColumn(value = "pass_rule")
    private String passRule;

    /** 通关奖励 */
    @DBColumn(value = "reward")
    private String reward;

    /**
     * Parsed from reward by init; it is not a column, so it is null until init runs.
     */
    private Resource[] resources;
    /** npc阵容及战力信息 */
    private List<int[]> npcList = new ArrayList<int[]>();

    /**
     * Power values kept in the same order as npcList: entry i is the power of formation i.
     */
    private List<Long> powerList = new ArrayList<Long>();

    /** 通关条件列表 */
    private List<Integer> ruleList = new ArrayList<Integer>();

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

    /** 关卡id */
    public int getStage() {
	return stage;
    }

    /** 关卡id */
    public void setStage(int stage) {
	this.stage = stage;
    }

    /** 阴 */
    public String getYinFormation() {
	return yinFormation;
    }

    /** 阴 */
    public void setYinFormation(String yinFormation) {
	this.yinFormation = yinFormation;
    }

    /** 阳 */
    public String getYangFormation() {
	return yangFormation;
    }

    /** npc阵容及战力信息 */
    public List<int[]> getNpcList() {
	return npcList;
    }

    public void setNpcList(List<int[]> npcList) {
	this.npcList = npcList;
    }

    /** 阳 */
    public void setYangFormation(String yangFormation) {
	this.yangFormation = yangFormation;
    }

    /** 对应npc数据 */
    public int getYinIndex() {
	return yinIndex;
    }

    /** 对应npc数据 */
    public void setYinIndex(int yinIndex) {
	this.yinIndex = yinIndex;
    }

    /** 对应npc数据 */
    public int getYangIndex() {
	return yangIndex;
    }

    /** 对应npc数据 */
    public void setYangIndex(int yangIndex) {
	this.yangIndex = yangIndex;
    }

    /** 阴战力 */
    public long getYinPower() {
	return yinPower;
    }

    /** 阳战力 */
    public long getYangPower() {
	return yangPower;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it are seen by every later
     * reader of this config.
     */
    public List<Long> getPowerList() {
	return powerList;
    }

    /** 阴战力 */
    public void setYinPower(long yinPower) {
	this.yinPower = yinPower;
    }

    /** 阳战力 */
    public void setYangPower(long yangPower) {
	this.yangPower = yangPower;
    }

    public void setPowerList(List<Long> powerList) {
	this.powerList = powerList;
    }

    /** 通关条件 */
    public String getPassRule() {
	return passRule;
    }

    /** 通关条件 */
    public void setPassRule(String passRule) {
	this.passRule = passRule;
    }

    /** 通关奖励 */
    public String getReward() {
	return reward;
    }

    /** 通关奖励 */
    public void setReward(String reward) {
	this.reward = reward;
    }

    public Resource[] getResources() {
	return resources;
    }

    public void setResources(Resource[] resources) {
	this.resources = resources;
    }

    /** 通关条件列表 */
    public List<Integer> getRuleList() {
	return ruleList;
    }

    /** 通关条件列表 */
    public void setRuleList(List<Integer> ruleList) {
	this.ruleList = ruleList;
    }

    /**
     * Each call appends to npcList and powerList, so it must run only once per object. The
     * provider meets this because the row mapper builds a fresh object for every row on each load.
     * The yang formation is added before the yin one: with yang "101,102" and yin "201", npcList
     * becomes [[101,102],[201]] and powerList becomes [yangPower, yinPower]. If yang is null or
     * empty, yin takes index 0.
     */
    @Override
    public void init() {
	resources = ItemUtil.parseResources(reward);

	if (yangFormation != null && yangFormation.length() > 0) {
	    npcList.add(StringUtil.parseArrayByInt(yangFormation, "\\,"));
	    powerList.add(yangPower);
	}
	if (yinFormation != null && yinFormation.length() > 0) {
	    npcList.add(StringUtil.parseArrayByInt(yinFormation, "\\,"));
	    powerList.add(yinPower);
	}
	// Replaces the field with the ints parsed from passRule split on '|'; the separator is passed
	// in regex-escaped form, as the comma above is.
	ruleList = StringUtil.parseListByInt(passRule, "\\|");
    }

    /**
     * Returns null for every row; the provider passes the result to DataCheckUtil.appendrn.
     */
    @Override
    public String check() {
	return null;
    }

}
