/*
 * Defines the SQL and row mapping for t_u_player_contract, the per-player contract rows. A select
 * by player id returns all of that player's contracts, and updates match on player id plus
 * contract id. No delete statement or delete key is defined here.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerContractDaoImpl
 * 
 *
 */
public class PlayerContractDaoImpl extends BaseGameDaoImpl<PlayerContract> {
	private static final PlayerContractDaoImpl DEFAULT = new PlayerContractDaoImpl();
	
	public static PlayerContractDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_contract` (`player_id`, `contract_id`, `begin_time`, `end_time`, `reward_time`, `money`, `can_receive`, `can_send_mail`)values(:playerId, :contractId, :beginTime, :endTime, :rewardTime, :money, :canReceive, :canSendMail)";
		// Named placeholders match PlayerContract property names. The where pair is the composite
		// key, so rewriting player_id and contract_id to their own values keeps the row in place.
		SQL_UPDATE = "update `t_u_player_contract` set `player_id`=:playerId, `contract_id`=:contractId, `begin_time`=:beginTime, `end_time`=:endTime, `reward_time`=:rewardTime, `money`=:money, `can_receive`=:canReceive, `can_send_mail`=:canSendMail  where `player_id`=:playerId and `contract_id`=:contractId";
		SQL_DELETE = "";
		SQL_SELECT = "select * from `t_u_player_contract` where `player_id`=?";
		rowMapper = new RowMapper<PlayerContract>() {

			@Override
			public PlayerContract mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerContract obj = new PlayerContract();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setContractId(rs.getInt("contract_id"));
				// getTimestamp yields null for SQL NULL, so the begin, end and reward times may be
				// null; isEnd treats a null end time as not ended.
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setRewardTime(rs.getTimestamp("reward_time"));
				obj.setMoney(rs.getDouble("money"));
				// JDBC getBoolean returns false for SQL NULL, so a missing flag reads as false.
				obj.setCanReceive(rs.getBoolean("can_receive"));
				obj.setCanSendMail(rs.getBoolean("can_send_mail"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// The one column behind SQL_SELECT's placeholder, so a query by key returns every contract
		// of that player.
		return new String[] { "player_id" };
	}
	
	@Override
	protected Object getDeleteParam(PlayerContract data) {
		return null;
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}
	
}
