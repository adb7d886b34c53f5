/*
 * Maps a player's XiaoYao gift to the t_u_player_xiaoyao_gift table, with statements, a row mapper
 * and key column overrides set up by init. Select, update and delete all key on player_id alone,
 * so each player is treated as owning a single row.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerXiaoYaoGiftDaoImpl extends BaseGameDaoImpl<PlayerXiaoYaoGift> {
	private static final PlayerXiaoYaoGiftDaoImpl DEFAULL = new PlayerXiaoYaoGiftDaoImpl();
	public static PlayerXiaoYaoGiftDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_xiaoyao_gift` (`player_id`, `id`, `state`, `pay_num`, `update_time`, `end_time`)values(:playerId, :id, :state, :payNum, :updateTime, :endTime)";
		// Because update keys on player_id, it also rewrites id, so a changed gift id stays in the
		// same row.
		SQL_UPDATE = "update `t_u_player_xiaoyao_gift` set `player_id`=:playerId, `id`=:id, `state`=:state, `pay_num`=:payNum, `update_time`=:updateTime, `end_time`=:endTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_xiaoyao_gift` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_xiaoyao_gift` where `player_id`=?";
		rowMapper = new RowMapper<PlayerXiaoYaoGift>(){

			@Override
			public PlayerXiaoYaoGift mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerXiaoYaoGift obj = new PlayerXiaoYaoGift();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setId(rs.getInt("id"));
				// state is read as an int here, while day-gift state is a byte.
				obj.setState(rs.getInt("state"));
				obj.setPayNum(rs.getInt("pay_num"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] {"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] {"player_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerXiaoYaoGift data) {
		// The single parameter matches the one player_id placeholder and column in the delete
		// setup.
		return new Object[] {data.getPlayerId()};
	}

    public void clear(){
		truncate();
    }
	
}
