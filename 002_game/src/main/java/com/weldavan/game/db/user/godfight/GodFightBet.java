/*
 * Records one god fight bet of a player: the round, an index within it, the coin staked and the
 * player bet on, with a creation time.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;

import java.util.Date;

/**
 * t_u_godfight_bet - GodFightBet
 */
@DBTable("t_u_godfight_bet")
public class GodFightBet {

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "round", isKey = true)
	private int round;
	/**
	 * Together with player_id and round this forms the key, so a player may hold several bets in
	 * one round, one per index.
	 */
	@DBColumn(value = "index", isKey = true)
	private int index;
	@DBColumn(value = "coin")
	private int coin;
	/**
	 * A plain column, so two bets may name the same player.
	 */
	@DBColumn(value = "bet_player_id")
	private int betPlayerId;
	@DBColumn(value = "create_time")
	private Date createTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getBetPlayerId() {
		return betPlayerId;
	}

	public void setBetPlayerId(int betPlayerId) {
		this.betPlayerId = betPlayerId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
