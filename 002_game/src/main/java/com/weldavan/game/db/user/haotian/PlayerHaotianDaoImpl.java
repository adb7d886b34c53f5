/*
 * Spring JDBC DAO for `t_u_player_haotian`. `init` sets the insert, update, delete and select
 * statements and a row mapper that turns a result row into a `PlayerHaotian`. `resetDaily` runs
 * two bulk updates over the whole table.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHaotianDaoImpl extends BaseGameDaoImpl<PlayerHaotian>{

	private static final PlayerHaotianDaoImpl DEFAULL = new PlayerHaotianDaoImpl();
	
	public static PlayerHaotianDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		// Named parameters resolve against `PlayerHaotian` properties, so `:ctrateTime` fills the
		// `create_time` column.
		SQL_INSERT = "insert into `t_u_player_haotian` (`player_id`, `number`, `occupier_id`, `occupier_name`, `occupier_layer`, `occupier_guildname`, `formation_type`, `accept`, `create_time`)values(:playerId, :number, :occupierId, :occupierName, :occupierLayer, :occupierGuildName, :formationType, :accept, :ctrateTime)";
		
		// Rewrites every column of the row whose `player_id` matches, including the key itself
		// with its own value.
		SQL_UPDATE = "update `t_u_player_haotian` set `player_id`=:playerId, `number`=:number, `occupier_id`=:occupierId, `occupier_name`=:occupierName, `occupier_layer`=:occupierLayer, `occupier_guildname`=:occupierGuildName, `formation_type`=:formationType, `accept`=:accept, `create_time`=:ctrateTime  where `player_id`=:playerId";
		
		// The single positional parameter comes from `getDeleteParam`, which supplies the player
		// id.
		SQL_DELETE = "delete from `t_u_player_haotian` where `player_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_haotian` where `player_id`=?";
		
		// Maps each column by name, and `create_time` is read as a timestamp into `ctrateTime`.
		this.rowMapper = new RowMapper<PlayerHaotian>() {

			@Override
			public PlayerHaotian mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerHaotian obj = new PlayerHaotian();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setOccupierId(rs.getInt("occupier_id"));
				obj.setOccupierName(rs.getString("occupier_name"));
				obj.setOccupierLayer(rs.getInt("occupier_layer"));
				obj.setOccupierGuildName(rs.getString("occupier_guildname"));
				obj.setFormationType(rs.getInt("formation_type"));
				obj.setAccept(rs.getBoolean("accept"));
				obj.setCtrateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerHaotian data) {
		return new Object[]{data.getPlayerId()};
	}
	
	/**
	 * 重置次数, 并清除接受任务标记
	 * 
	 * @param number
	 */
	public void resetDaily(int number) {
		// The count is concatenated as an int. With number 3, a row holding 2 becomes 3 and a row
		// holding 5 keeps 5, so counts are raised to the floor and never lowered.
		String setStr = new StringBuilder("`number` = ").append(number).toString();
		String whereStr = new StringBuilder("`number` < ").append(number).toString();
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set ").append(setStr).append(" where ").append(whereStr).toString());
		
		// Clears the accept flag on every row that has it set, whatever that row's count is.
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set accept = 0 where accept != 0").toString());
	}
}
