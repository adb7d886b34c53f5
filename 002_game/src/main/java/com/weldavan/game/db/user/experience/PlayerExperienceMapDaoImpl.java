/*
 * Supplies the SQL and row mapping for the map table, where each player has one row keyed by
 * `player_id`. Insert and update carry the `BaseMap` columns (`pos_x`, `pos_y`, `map_objects`,
 * `object_orders`) along with this class's own, all bound by bean property name. Single-row delete
 * and select use a positional player id. `resetAll` is a bulk statement that runs outside the
 * queue.
 */
package com.weldavan.game.db.user.experience;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerExperienceMapDaoImpl extends BaseGameDaoImpl<PlayerExperienceMap> {

	private static final PlayerExperienceMapDaoImpl DEFAULL = new PlayerExperienceMapDaoImpl();

	/**
	 * 获取默认对象
	 * 
	 * @return
	 */
	public static PlayerExperienceMapDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_experience_map` (`pos_x`, `pos_y`, `map_objects`, `object_orders`,"
				+ " `player_id`, `map_id`, `last_time`, `online_time`, `online_num`, `hedao_id`, `first_dice`, `update_time`)"
				+ "values(:posX, :posY, :mapObjects, :objectOrders,"
				+ " :playerId, :mapId, :lastTime, :onlineTime, :onlineNum, :hedaoId, :firstDice, :updateTime)";
		// Matches on `player_id` only, since that is the table's sole key column.
		SQL_UPDATE = "update `t_u_player_experience_map` set `pos_x`=:posX, `pos_y`=:posY, `map_objects`=:mapObjects, "
				+ "`object_orders`=:objectOrders, `player_id`=:playerId, `map_id`=:mapId,"
				+ " `last_time`=:lastTime, `online_time`=:onlineTime, `online_num`=:onlineNum,"
				+ " `hedao_id`=:hedaoId, `first_dice`=:firstDice, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_experience_map` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_experience_map` where `player_id`=?";
		// Fills both the `BaseMap` fields and this class's fields; it does not call `init()`,
		// which the provider does after loading.
		rowMapper = new RowMapper<PlayerExperienceMap>() {
			@Override
			public PlayerExperienceMap mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerExperienceMap obj = new PlayerExperienceMap();
				obj.setPosX(rs.getInt("pos_x"));
				obj.setPosY(rs.getInt("pos_y"));
				obj.setMapObjects(rs.getString("map_objects"));
				obj.setObjectOrders(rs.getString("object_orders"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMapId(rs.getInt("map_id"));
				obj.setLastTime(rs.getLong("last_time"));
				obj.setOnlineTime(rs.getLong("online_time"));
				obj.setOnlineNum(rs.getInt("online_num"));
				obj.setHedaoId(rs.getInt("hedao_id"));
				obj.setFirstDice(rs.getBoolean("first_dice"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerExperienceMap data) {
		return new Object[] { data.getPlayerId() };
	}
	
	/**
	 * 重置所有
	 * 
	 */
	public void resetAll() {
		// Zeroes the three counters only on rows where `online_time` or `online_num` is above 0.
		// For example, a row with both at 0 and `last_time` 123 keeps `last_time` 123. Cached map
		// objects in memory are not changed by this statement.
		String sql = new StringBuilder("update `").append(getTableName()).append("` set `online_time` = 0, `online_num` = 0, `last_time` = 0 where `online_time` > 0 or `online_num` > 0").toString();
		// Runs immediately on the JDBC template instead of through the write queue.
		this.getJdbcTemplate().execute(sql);
	}
	
}
