/*
 * Persists PlayerEraMap rows in t_u_player_era_map, where a row is identified by player_id
 * together with the map type. init fills the insert, update, delete and select statements and a
 * row mapper. Select loads every type row for one player, while update and delete both need the
 * pair. queryMaps and queryAllMaps add whole-table reads filtered on map_id.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEraMapDaoImpl extends BaseGameDaoImpl<PlayerEraMap> {

	private static final PlayerEraMapDaoImpl DEFAULL = new PlayerEraMapDaoImpl();

	/**
	 * 获得默认的实例对象
	 * 
	 * @return
	 */
	public static PlayerEraMapDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		// The position and map object columns (pos_x to object_orders) come before the era
		// columns. The mapper fills them through the same setters, so the statements and the
		// mapper must change together.
		SQL_INSERT = "insert into `t_u_player_era_map` (`pos_x`, `pos_y`, `map_objects`, `object_orders`, `player_id`, `type`, `map_id`, `era_mission_id`, `mission_id`, `mission_status`, `era_val`, `buff_ids`, `luggage_items`, `map_missions`, `update_time`, `role_ids`, `role_pos`, `mystery`)"
				+ "values"
				+ "(:posX, :posY, :mapObjects, :objectOrders, :playerId, :type, :mapId, :eraMissionId, :missionId, :missionStatus, :eraVal, :buffIds, :luggageItems, :mapMissions, :updateTime, :roleIds, :rolePos, :mystery)";
		SQL_UPDATE = "update `t_u_player_era_map` set `pos_x`=:posX, `pos_y`=:posY, `map_objects`=:mapObjects, `object_orders`=:objectOrders, `player_id`=:playerId, `type`=:type, `map_id`=:mapId, `era_mission_id`=:eraMissionId, `mission_id`=:missionId, `mission_status`=:missionStatus, `era_val`=:eraVal, `buff_ids`=:buffIds, `luggage_items`=:luggageItems, `map_missions`=:mapMissions, `update_time`=:updateTime, `role_ids`=:roleIds, `role_pos`=:rolePos, `mystery`=:mystery "
				+ " where `player_id`=:playerId and `type`=:type";
		// Its two ? placeholders are bound by position from getDeleteParam: player id first, then
		// type.
		SQL_DELETE = "delete from `t_u_player_era_map` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_era_map` where `player_id`=?";

		// mapRow only copies raw columns and does not call init(), so this step leaves buffList,
		// roleList and the other parsed collections of PlayerEraMap unset.
		rowMapper = new RowMapper<PlayerEraMap>() {

			@Override
			public PlayerEraMap mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEraMap obj = new PlayerEraMap();
				obj.setPosX(rs.getInt("pos_x"));
				obj.setPosY(rs.getInt("pos_y"));
				obj.setMapObjects(rs.getString("map_objects"));
				obj.setObjectOrders(rs.getString("object_orders"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getByte("type"));
				obj.setMapId(rs.getInt("map_id"));
				obj.setEraMissionId(rs.getInt("era_mission_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				obj.setMissionStatus(rs.getString("mission_status"));
				obj.setEraVal(rs.getInt("era_val"));
				obj.setBuffIds(rs.getString("buff_ids"));
				obj.setLuggageItems(rs.getString("luggage_items"));
				obj.setMapMissions(rs.getString("map_missions"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setRoleIds(rs.getString("role_ids"));
				obj.setRolePos(rs.getByte("role_pos"));
				obj.setMystery(rs.getBoolean("mystery"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Only the player id, so a select returns all of that player's type rows.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerEraMap data) {
		// Order must match the placeholders in SQL_DELETE.
		return new Object[] { data.getPlayerId(), data.getType() };
	}

	public List<PlayerEraMap> queryMaps(int mapId) {
		// mapId is an int, so appending it yields plain digits; the query returns every player's
		// row that is on that map.
		String sql = new StringBuilder("select * from ").append(this.getTableName()).append(" where `map_id` = ").append(mapId).toString();
		return this.queryList(sql);
	}

	public List<PlayerEraMap> queryAllMaps() {
		// Rows with map_id 0 are skipped; a PlayerEraMap created without a map keeps the int
		// default 0.
		String sql = new StringBuilder("select * from ").append(this.getTableName()).append(" where `map_id` > 0").toString();
		return this.queryList(sql);
	}

}
