/*
 * Serializable description of a dragon-cave team: its id, status, leader, team type, chapter and
 * maximum chapter, creation time, level bounds, guild, and members keyed by player id. Members
 * live in a ConcurrentHashMap. They are added through putMember, which enforces the member limit
 * from DragonCaveConstants, and looked up through getMember. isLeader compares a player id against
 * the stored leader id.
 */
package com.weldavan.remote.dragoncave;

import com.weldavan.game.general.constants.DragonCaveConstants;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DragonCaveTeamInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long teamId; // 队伍Id
	protected byte status; // 状态0：准备状态，1：挑战状态
	protected int leaderId; // 队长
	protected byte teamType; // 队伍类型0:快捷，1:邀请，2:匹配,3:工会招募
	protected int chapter; // 队伍挑战龙的章节
	protected long createTime; // 创建时间
	private int maxLevel; // 最大人物等级
	private int minLevel; // 最小人物等级
	private int guildId;// 公会ID
	protected int maxChapter; // 最大章节
	protected Map<Integer, DragonCaveTeamMember> members = new ConcurrentHashMap<Integer, DragonCaveTeamMember>();

	public DragonCaveTeamInfo() {

	}

	/**
	 * teamId is not among the arguments and stays 0 until setTeamId is called.
	 */
	public DragonCaveTeamInfo(byte status, int leaderId, byte teamType, int chapter, long createTime, int maxLevel,
		int minLevel, int guildId, int maxChapter) {
		this.status = status;
		this.leaderId = leaderId;
		this.teamType = teamType;
		this.chapter = chapter;
		this.createTime = createTime;
		this.maxLevel = maxLevel;
		this.minLevel = minLevel;
		this.guildId = guildId;
		this.maxChapter = maxChapter;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getLeaderId() {
		return leaderId;
	}

	public void setLeaderId(int leaderId) {
		this.leaderId = leaderId;
	}

	public Map<Integer, DragonCaveTeamMember> getMembers() {
		return members;
	}

	public void setMembers(Map<Integer, DragonCaveTeamMember> members) {
		this.members = members;
	}

	public byte getTeamType() {
		return teamType;
	}

	public void setTeamType(byte teamType) {
		this.teamType = teamType;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getMaxChapter() {
		return maxChapter;
	}

	public void setMaxChapter(int maxChapter) {
		this.maxChapter = maxChapter;
	}

	/**
	 * 根据玩家Id获取队员信息
	 * 
	 * @param playerId
	 * @return
	 */
	public DragonCaveTeamMember getMember(int playerId) {
		// Returns null when the player is not a member.
		return members.get(playerId);
	}

	/**
	 * 是否是队长
	 * 
	 * @param targetPid
	 * @return
	 */
	public boolean isLeader(int targetPid) {
		// Only the stored leaderId is compared, so this can return true for a player who is not
		// present in members.
		if (leaderId == targetPid) {
			return true;
		}
		return false;
	}

	/**
	 * 添加队员信息
	 */
	public void putMember(int playerId, DragonCaveTeamMember member) {
		// When the map already holds DEFAULT_MEMBER_NUMBER entries, the call returns silently,
		// even when it would only replace an existing player's entry. Below the limit, a put with
		// an existing player id overwrites that member.
		if (members.size() >= DragonCaveConstants.DEFAULT_MEMBER_NUMBER) {
			return;
		}
		members.put(playerId, member);
	}

}
