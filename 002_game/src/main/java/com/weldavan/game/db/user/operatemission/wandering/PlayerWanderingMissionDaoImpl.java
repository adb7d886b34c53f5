/*
 * Maps PlayerWanderingMission objects to rows of t_u_player_wandering_mission, keyed by player_id.
 * init sets the SQL templates and a row mapper for the inherited base DAO. Insert and update bind
 * named placeholders matching the object's properties, while select and delete take the player id
 * positionally.
 */
package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_wandering_mission
 */
public class PlayerWanderingMissionDaoImpl extends BaseGameDaoImpl<PlayerWanderingMission> {
    
	/**
	 * Single shared instance returned by getDefault.
	 */
	private static final PlayerWanderingMissionDaoImpl DEFAULT =  new PlayerWanderingMissionDaoImpl();

	/**
	 * 
	 * @return DEFAULT
	 */
	public static PlayerWanderingMissionDaoImpl getDefault() {
		return DEFAULT;
	}
	
    protected void init(){
        SQL_INSERT = "insert into `t_u_player_wandering_mission` (`player_id`, `act_id`, `buy_ids`, `update_time`)values(:playerId, :actId, :buyIds, :updateTime)"; 
        // Every column is rewritten, and the row is matched on the player id.
        SQL_UPDATE = "update `t_u_player_wandering_mission` set `player_id`=:playerId, `act_id`=:actId, `buy_ids`=:buyIds, `update_time`=:updateTime  where `player_id`=:playerId"; 
        SQL_DELETE = "delete from `t_u_player_wandering_mission` where `player_id`= ?"; 
        SQL_SELECT = "select * from `t_u_player_wandering_mission` where `player_id`=?"; 
        
        // Only the stored columns are read. buyMap stays unset until the provider calls init.
        rowMapper = new RowMapper<PlayerWanderingMission>(){
            @Override
            public PlayerWanderingMission mapRow(ResultSet rs, int rowNum) throws SQLException {
            	PlayerWanderingMission obj = new PlayerWanderingMission();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setActId(rs.getInt("act_id"));
                obj.setBuyIds(rs.getString("buy_ids"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                return obj;
            }
        };
    }
    
    
    
    /**
     * The key column for queryByKey, which is what the provider's create uses.
     */
    protected String[] getSelectColumns(){
        return new String[]{ "player_id"};
    }
    
    protected String[] getDeleteColumns(){
        return new String[]{ "player_id"};
    }

	@Override
	protected Object[] getDeleteParam(PlayerWanderingMission data) {
		// The player id fills the single ? in SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}

}
