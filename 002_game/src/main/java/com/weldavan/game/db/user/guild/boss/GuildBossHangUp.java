package com.weldavan.game.db.user.guild.boss;

import com.weldavan.game.obj.other.ISetItem;

/**
 * One player's current attack on a guild boss NPC, keyed by playerId. It carries no DB
 * annotations.
 */
public class GuildBossHangUp implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	private int playerId;
	// 当前攻打npc
	private int npcId;
	// 攻打时间
	private long battleTime;
	// 工会id
	private int guildId;
	
	/**
	 * @return the npcId
	 */
	public int getNpcId() {
		return npcId;
	}

	/**
	 * @return the battleTime
	 */
	public long getBattleTime() {
		return battleTime;
	}

	/**
	 * @param npcId the npcId to set
	 */
	public void setNpcId(int npcId) {
		this.npcId = npcId;
	}

	/**
	 * @param battleTime the battleTime to set
	 */
	public void setBattleTime(long battleTime) {
		this.battleTime = battleTime;
	}


	/**
	 * @return the guildId
	 */
	public int getGuildId() {
		return guildId;
	}

	/**
	 * @param guildId the guildId to set
	 */
	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}


	/**
	 * playerId and guildId stay 0 until they are set.
	 */
	public GuildBossHangUp(int npcId, long battleTime) {
		this.npcId = npcId;
		this.battleTime = battleTime;
	}

	public GuildBossHangUp() {

	}

	@Override
	public void init() {
		
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

}
