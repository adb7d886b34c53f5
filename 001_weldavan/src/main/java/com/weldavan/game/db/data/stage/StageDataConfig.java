/*
 * Holds one row of the stage table. The row gives a stage's name, its position as a map id plus a
 * stage number within that map, its rewards and drops, its hang-up rewards, a required level, a
 * recommended power, and several further numeric settings. StageDataConfigDaoImpl fills every
 * field through the setters. init and check do nothing, so a row is usable as soon as it is
 * mapped, and validation never reports anything for this table. StageDataConfigProvider keys rows
 * by id and finds the following stage by comparing mapid and stageid.
 */
package com.weldavan.game.db.data.stage;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * The table name must match the one queried by StageDataConfigDaoImpl. The column names below are
 * the labels that DAO reads by name.
 */
@DBTable("t_s_stage_data")
public class StageDataConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	/**
	 * This is the key in the provider's dataMap, the argument and cache key of getNextStage, and
	 * the value whose maximum becomes maxStageId.
	 */
	@DBColumn("id")
	private int id;
	/**
	 * getByName compares this value with equals, so matching is exact and case-sensitive, and rows
	 * with a null name never match.
	 */
	@DBColumn("stagename")
	private String stagename;
	/**
	 * Together with stageid, this locates a stage. The next stage is stageid + 1 in the same
	 * mapid, or otherwise stageid 1 in mapid + 1. Example: map 2, stage 5 leads to map 2, stage 6,
	 * and if that is absent, to map 3, stage 1.
	 */
	@DBColumn("mapid")
	private int mapid;
	/**
	 * A position within mapid, not a row id. It is compared to id nowhere in the code.
	 */
	@DBColumn("stageid")
	private int stageid;
	@DBColumn("npc")
	private String npc;
	@DBColumn("money")
	private int money;
	@DBColumn("exp")
	private int exp;
	@DBColumn("role_exp")
	private int roleExp;
	@DBColumn("drop")
	private String drop;
	/**
	 * Stored as a byte and read with getByte, so only values from -128 to 127 fit.
	 */
	@DBColumn("type")
	private byte type;
	/**
	 * Stored as a short and read with getShort, so values are limited to -32768 to 32767.
	 */
	@DBColumn("reqiure_level")
	private short reqiureLevel;
	@DBColumn("hangup_money")
	private int hangupMoney;
	@DBColumn("hangup_exp")
	private int hangupExp;
	@DBColumn("hangup_role_exp")
	private int hangupRoleExp;
	@DBColumn("hangup_drop")
	private String hangupDrop;
	@DBColumn("experience_online_time")
	private int experienceOnlineTime;
	@DBColumn("experience_event_max")
	private int experienceEventMax;
	/**
	 * The only field held as a long and read with getLong; the other numeric columns are int, byte
	 * or short.
	 */
	@DBColumn("recommend_power")
	private long recommendPower;
	@DBColumn("practice_id")
	private int practiceId;
	@DBColumn("state_num")
	private int stateNum;
	@DBColumn("state_practice_id")
	private int statePracticeId;
	@DBColumn("state_practice_add")
	private int statePracticeAdd;
	@DBColumn("event_type")
	private int eventType;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStagename() {
		return stagename;
	}

	public void setStagename(String stagename) {
		this.stagename = stagename;
	}

	public int getMapid() {
		return mapid;
	}

	public void setMapid(int mapid) {
		this.mapid = mapid;
	}

	public int getStageid() {
		return stageid;
	}

	public void setStageid(int stageid) {
		this.stageid = stageid;
	}

	public String getNpc() {
		return npc;
	}

	public void setNpc(String npc) {
		this.npc = npc;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getRoleExp() {
		return roleExp;
	}

	public void setRoleExp(int roleExp) {
		this.roleExp = roleExp;
	}

	public String getDrop() {
		return drop;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public short getReqiureLevel() {
		return reqiureLevel;
	}

	public void setReqiureLevel(short reqiureLevel) {
		this.reqiureLevel = reqiureLevel;
	}

	public int getHangupMoney() {
		return hangupMoney;
	}

	public void setHangupMoney(int hangupMoney) {
		this.hangupMoney = hangupMoney;
	}

	public int getHangupExp() {
		return hangupExp;
	}

	public void setHangupExp(int hangupExp) {
		this.hangupExp = hangupExp;
	}

	public int getHangupRoleExp() {
		return hangupRoleExp;
	}

	public void setHangupRoleExp(int hangupRoleExp) {
		this.hangupRoleExp = hangupRoleExp;
	}

	public String getHangupDrop() {
		return hangupDrop;
	}

	public void setHangupDrop(String hangupDrop) {
		this.hangupDrop = hangupDrop;
	}

	/**
	 * @return the experienceOnlineTime
	 */
	public int getExperienceOnlineTime() {
		return experienceOnlineTime;
	}

	/**
	 * @param experienceOnlineTime the experienceOnlineTime to set
	 */
	public void setExperienceOnlineTime(int experienceOnlineTime) {
		this.experienceOnlineTime = experienceOnlineTime;
	}

	/**
	 * @return the experienceEventMax
	 */
	public int getExperienceEventMax() {
		return experienceEventMax;
	}

	/**
	 * @param experienceEventMax the experienceEventMax to set
	 */
	public void setExperienceEventMax(int experienceEventMax) {
		this.experienceEventMax = experienceEventMax;
	}

	/**
	 * @return the recommendPower
	 */
	public long getRecommendPower() {
		return recommendPower;
	}

	/**
	 * @param recommendPower the recommendPower to set
	 */
	public void setRecommendPower(long recommendPower) {
		this.recommendPower = recommendPower;
	}

	/**
	 * @return the practiceId
	 */
	public int getPracticeId() {
		return practiceId;
	}

	/**
	 * @param practiceId the practiceId to set
	 */
	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	/**
	 * @return the stateNum
	 */
	public int getStateNum() {
		return stateNum;
	}

	/**
	 * @param stateNum the stateNum to set
	 */
	public void setStateNum(int stateNum) {
		this.stateNum = stateNum;
	}

	/**
	 * @return the statePracticeId
	 */
	public int getStatePracticeId() {
		return statePracticeId;
	}

	/**
	 * @param statePracticeId the statePracticeId to set
	 */
	public void setStatePracticeId(int statePracticeId) {
		this.statePracticeId = statePracticeId;
	}

	/**
	 * @return the statePracticeAdd
	 */
	public int getStatePracticeAdd() {
		return statePracticeAdd;
	}

	/**
	 * @param statePracticeAdd the statePracticeAdd to set
	 */
	public void setStatePracticeAdd(int statePracticeAdd) {
		this.statePracticeAdd = statePracticeAdd;
	}

	/**
	 * @return the eventType
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * Nothing is derived from the columns, so there is nothing to build here.
	 */
	@Override
	public void init() {
	}

	/**
	 * Always returns null, so StageDataConfigProvider.checkData always returns null for this
	 * table.
	 */
	@Override
	public String check() {
		return null;
	}
	
}
