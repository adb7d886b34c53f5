/*
 * Maps player day-gift objects to the t_u_player_day_gift table. init fills the insert, update,
 * delete and select statements and a row mapper, and the overrides supply the select key, delete
 * key columns and delete parameters. Reads fetch all rows of one player, while update and delete
 * address a single row by player id plus type.
 */
package com.weldavan.game.db.user.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDayGiftDaoImpl extends BaseGameDaoImpl<PlayerDayGift> {
	private static final PlayerDayGiftDaoImpl DEFAULL = new PlayerDayGiftDaoImpl();
	public static PlayerDayGiftDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_day_gift` (`player_id`, `type`, `week`, `stage_id`, `config_id`, `state`, `start_time`, `is_buy_ten`, `end_time`, `receive_time`)values(:playerId, :type, :week, :stageId, :configId, :state, :startTime, :buyTen, :endTime, :receiveTime)"; 
		// Matching on player_id and type assumes one row per player and type.
		SQL_UPDATE = "update `t_u_player_day_gift` set `player_id`=:playerId, `type`=:type, `week`=:week, `stage_id`=:stageId, `config_id`=:configId, `state`=:state, `start_time`=:startTime, `is_buy_ten`=:buyTen, `end_time`=:endTime, `receive_time`=:receiveTime  where `player_id`=:playerId and `type`=:type"; 
		// getDeleteParam returns player id then type, the same order as these two placeholders and
		// getDeleteColumns.
		SQL_DELETE = "delete from `t_u_player_day_gift` where `player_id`= ? and `type`= ?"; 
		SQL_SELECT = "select * from `t_u_player_day_gift` where `player_id`=?"; 
		rowMapper = new RowMapper<PlayerDayGift>() {
			@Override
			public PlayerDayGift mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerDayGift obj = new PlayerDayGift();
				obj.setPlayerId(rs.getInt("player_id")); 
				obj.setType(rs.getInt("type")); 
				obj.setWeek(rs.getInt("week")); 
				obj.setStageId(rs.getInt("stage_id")); 
				obj.setConfigId(rs.getInt("config_id")); 
				obj.setState(rs.getByte("state")); 
				obj.setStartTime(rs.getTimestamp("start_time")); 
				// The column is_buy_ten maps to the buyTen property, the same name bound as
				// :buyTen in insert and update.
				obj.setBuyTen(rs.getBoolean("is_buy_ten")); 
				obj.setEndTime(rs.getTimestamp("end_time")); 
				obj.setReceiveTime(rs.getTimestamp("receive_time")); 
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
		return new String[] {"player_id","type"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerDayGift data) {
		return new Object[] {data.getPlayerId(),data.getType()};
	}
	
	public void clear(){
		truncate();
    }
}
