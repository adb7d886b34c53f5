/*
 * Maps player era random-map rows to and from `t_u_player_era_map_random` through one shared
 * instance returned by getDefault. init fills the inherited insert, update, delete and select
 * statements and the row mapper. The select and delete column lists further down match the ?
 * placeholders of SQL_SELECT and SQL_DELETE, in the same order.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEraMapRandomDaoImpl extends BaseGameDaoImpl<PlayerEraMapRandom> {
	
	private static final PlayerEraMapRandomDaoImpl DEFAULL = new PlayerEraMapRandomDaoImpl();
	
	public static PlayerEraMapRandomDaoImpl getDefault() {
        return DEFAULL;
    }
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_era_map_random` (`pos_x`, `pos_y`, `map_objects`, `object_orders`, `player_id`, `map_id`, `random_objects`, `width`, `height`, `map_visuals`, `update_time`)"
				+ "values(:posX, :posY, :mapObjects, :objectOrders, :playerId, :mapId, :randomObjects, :width, :height, :mapVisuals, :updateTime)";
		
		// The row is found by the pair player_id and map_id, so those two values act as its
		// identity; the SET list writes the same values back into them.
		SQL_UPDATE = "update `t_u_player_era_map_random` set `pos_x`=:posX, `pos_y`=:posY, `map_objects`=:mapObjects, `object_orders`=:objectOrders, `player_id`=:playerId, `map_id`=:mapId, "
				+ "`random_objects`=:randomObjects, `width`=:width, `height`=:height, `map_visuals`=:mapVisuals, `update_time`=:updateTime "
				+ " where `player_id`=:playerId and `map_id`=:mapId";
		
		SQL_DELETE = "delete from `t_u_player_era_map_random` where `player_id`= ? and `map_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_era_map_random` where `player_id`=?";
		
		// Each column is copied into the field of the same meaning by column name; update_time is
		// read as a Timestamp, and integer columns that are SQL NULL come back as 0 from getInt.
		rowMapper = new RowMapper<PlayerEraMapRandom>() {

			@Override
			public PlayerEraMapRandom mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEraMapRandom obj = new PlayerEraMapRandom();
				obj.setPosX(rs.getInt("pos_x"));
				obj.setPosY(rs.getInt("pos_y"));
				obj.setMapObjects(rs.getString("map_objects"));
				obj.setObjectOrders(rs.getString("object_orders"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMapId(rs.getInt("map_id"));
				obj.setRandomObjects(rs.getString("random_objects"));
				obj.setWidth(rs.getInt("width"));
				obj.setHeight(rs.getInt("height"));
				obj.setMapVisuals(rs.getString("map_visuals"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "map_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerEraMapRandom data) {
		return new Object[] { data.getPlayerId(), data.getMapId()};
	}
}
