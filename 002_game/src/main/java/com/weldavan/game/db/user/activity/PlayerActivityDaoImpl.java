/*
 * Maps player activity records to t_u_player_activity for the generic game DAO base, where a row
 * is identified by player id and activity type together. Selects use player_id alone, so one query
 * returns all of a player's rows, while deletes bind both columns. The extra methods work on one
 * activity type across all players: resetting values, deleting rows, and listing rows whose values
 * text is not empty.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家活动dao
 */
public class PlayerActivityDaoImpl extends BaseGameDaoImpl<PlayerActivity> {
    
    /** 默认 */
    private static final PlayerActivityDaoImpl DEFAULT = new PlayerActivityDaoImpl();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static PlayerActivityDaoImpl getDefault() {
        return DEFAULT;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.weldavan.db.BaseGameDaoImpl#init()
     */
    @Override
    protected void init() {

        SQL_INSERT = "insert into `t_u_player_activity` (`player_id`, `act_type`, `value`, `values`, `update_time`, `reset_time`)values(:playerId, :actType, :value, :values, :updateTime, :resetTime)";

        // Both key columns are matched and set to the same values, so an update only changes
        // value, values and the two times of one row.
        SQL_UPDATE = "update `t_u_player_activity` set `player_id`=:playerId, `act_type`=:actType, `value`=:value, `values`=:values, `update_time`=:updateTime, `reset_time`=:resetTime  where `player_id`=:playerId and `act_type`=:actType";

        // Deleting by player_id plus act_type removes only the given record's row.
        SQL_DELETE = "delete from `t_u_player_activity` where `player_id`= ? and `act_type`= ?";

        // Only player_id is bound, matching getSelectColumns, so a select returns every activity
        // type that player has.
        SQL_SELECT = "select * from `t_u_player_activity` where `player_id`=?";

        rowMapper = new RowMapper<PlayerActivity>() {
            public PlayerActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerActivity obj = new PlayerActivity();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setActType(rs.getShort("act_type"));
                obj.setValue(rs.getInt("value"));
                // The raw text is stored as read; the typed item is not built here, so getItem
                // returns null until init is called on the record.
                obj.setValues(rs.getString("values"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                obj.setResetTime(rs.getTimestamp("reset_time"));
                return obj;
            }
        };

    }

    /*
     * (非 Javadoc)
     * 
     * @see com.weldavan.db.BaseGameDaoImpl#getSelectColumns()
     */
    @Override
    protected String[] getSelectColumns() {
        return new String[] { "player_id" };
    }

    @Override
    protected String[] getDeleteColumns() {
        return new String[]{"player_id", "act_type"};
    }

    @Override
    protected Object[] getDeleteParam(PlayerActivity data) {
        return new Object[]{data.getPlayerId(), data.getActType()};
    }
    
    /**
     * Zeroes value and empties values for one type, skipping rows whose values text is already
     * empty; such a row keeps a nonzero value.
     */
    public void resetSimpleList(short type) {
    	String reset = "`value` = 0, `values`= ''";
    	StringBuilder bu=new StringBuilder();
    	bu.append(" where `act_type`=");
    	bu.append(type);
    	bu.append(" and length(`values`) > 0");
    	String condition = bu.toString();
		this.getJdbcTemplate().execute("update `" + getTableName() + "` set "+reset + condition);
    }
    
    /**
     * Removes every player's row of the given type directly, without going through the queue.
     */
    public void clear(short type) {
    	this.getJdbcTemplate().execute("delete from `" + getTableName() + "` where act_type = " + type);
    }
    
    /**
     * Reads rows of one type whose values text is not empty straight from the table, not from any
     * cache, using the shared row mapper.
     */
    public List<PlayerActivity> querySimpleList(short type){
    	StringBuilder bu=new StringBuilder();
    	bu.append("select * from ").append(getTableName()).append(" where `act_type` = ").append(type).append(" and length(`values`) > 0");
    	String sql = bu.toString();
    	return queryListByOther(sql, rowMapper);
    }
}
