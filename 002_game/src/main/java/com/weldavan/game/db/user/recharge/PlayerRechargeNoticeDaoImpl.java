/*
 * Defines the SQL and row mapping for t_u_player_recharge_notice. Each notice is identified by its
 * string id for update and delete, while select is by player id and returns all of one player's
 * notices.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * PlayerRechargeNoticeDaoImpl
 * 
 *
 */
public class PlayerRechargeNoticeDaoImpl extends BaseGameDaoImpl<PlayerRechargeNotice> {
	private static final PlayerRechargeNoticeDaoImpl DEFAULT = new PlayerRechargeNoticeDaoImpl();
	
	public static PlayerRechargeNoticeDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_recharge_notice` (`id`, `player_id`, `price`, `status`, `update_time`)values(:id, :playerId, :price, :status, :updateTime)";
		SQL_UPDATE = "update `t_u_player_recharge_notice` set `id`=:id, `player_id`=:playerId, `price`=:price, `status`=:status, `update_time`=:updateTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_player_recharge_notice` where `id`= ?";
		SQL_SELECT = "select * from `t_u_player_recharge_notice` where `player_id`=?";
		rowMapper = new RowMapper<PlayerRechargeNotice>() {

			@Override
			public PlayerRechargeNotice mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRechargeNotice obj = new PlayerRechargeNotice();
				obj.setId(rs.getString("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setPrice(rs.getInt("price"));
				// Read as a byte; the provider keeps only notices with status 0 when loading.
				obj.setStatus(rs.getByte("status"));
				// The provider stamps this time on each insert and update.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Select key is player_id, matching the player id the provider passes to queryListByKeys.
		return new String[] { "player_id" };
	}
	
	@Override
	protected Object getDeleteParam(PlayerRechargeNotice data) {
		// A single value, matching the one id column and the single placeholder of SQL_DELETE.
		return data.getId();
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}
	
}
