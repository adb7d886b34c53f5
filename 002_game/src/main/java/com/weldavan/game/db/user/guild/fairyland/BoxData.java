package com.weldavan.game.db.user.guild.fairyland;

/**
 * One opened box of a guild fairyland boss: its position, the player who took it and the box
 * config id. GuildFairyLandBox keeps them in its data column.
 */
public class BoxData {

	/** 位置 */
	private int pos;
	/** 玩家ID */
	private int playerId;
	/** 宝箱ID */
	private int boxId;

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getBoxId() {
		return boxId;
	}

	public void setBoxId(int boxId) {
		this.boxId = boxId;
	}

}
