package com.weldavan.game.db.user.guild.fairyland;

/**
 * One fight of a guild fairyland battle log. GuildFairyLand keeps them in its battle_record column
 * as playerId_win_id_penetrate_type_time.
 */
public class GuildFairyLandBattleRecord {

	/** 怪物展示ID */
	private int id;
	/** 玩家ID */
	private int playerId;
	/** 1胜利 0失败 */
	private int win;
	/** 穿透 */
	private int penetrate;
	/** 类型 */
	private int type;
	/** 时间(秒) */
	private int time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getPenetrate() {
		return penetrate;
	}

	public void setPenetrate(int penetrate) {
		this.penetrate = penetrate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
