/*
 * Maps WanderingArtificial activities to rows of t_u_wandering_artificial, keyed by id. init sets
 * the insert, update, delete and select SQL and a row mapper for the inherited base DAO. Named
 * placeholders match the object's properties, and delete and select take the id positionally.
 * clear empties the whole table.
 */
package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 自定义表
 */
public class WanderingArtificialDaoImpl extends BaseGameDaoImpl<WanderingArtificial> {
    
	/**
	 * Single shared instance returned by getDefault; the field name is kept as it stands.
	 */
	private static final WanderingArtificialDaoImpl DEFAULL =  new WanderingArtificialDaoImpl();

	/**
	 * 
	 * @return DEFAULL
	 */
	public static WanderingArtificialDaoImpl getDefault() {
		return DEFAULL;
	}
	
    protected void init(){
        SQL_INSERT = "insert into `t_u_wandering_artificial` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`)values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json)"; 
        // Every column, id included, is rewritten for the row whose id matches.
        SQL_UPDATE = "update `t_u_wandering_artificial` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json  where `id`=:id"; 
        SQL_DELETE = "delete from `t_u_wandering_artificial` where `id`= ?"; 
        SQL_SELECT = "select * from `t_u_wandering_artificial` where `id`=?"; 
        
        // Only raw columns are copied, and the json is not parsed here, so init must run before
        // the items are used.
        rowMapper = new RowMapper<WanderingArtificial>(){
            @Override
            public WanderingArtificial mapRow(ResultSet rs, int rowNum) throws SQLException {
                WanderingArtificial obj = new WanderingArtificial();
                obj.setId(rs.getInt("id"));
                obj.setTimeType(rs.getInt("time_type"));
                obj.setBeginTime(rs.getTimestamp("begin_time"));
                obj.setEndTime(rs.getTimestamp("end_time"));
                obj.setBeginDay(rs.getInt("begin_day"));
                obj.setEndDay(rs.getInt("end_day"));
                // getBoolean returns false for a SQL NULL in over.
                obj.setOver(rs.getBoolean("over"));
                obj.setJson(rs.getString("json"));
                return obj;
            }
        };
    }
    
    protected String[] getSelectColumns(){
        return new String[]{ "id"};
    }
    
    protected String[] getDeleteColumns(){
        return new String[]{ "id"};
    }

	@Override
	protected Object[] getDeleteParam(WanderingArtificial data) {
		// The id fills the single ? in SQL_DELETE.
		return new Object[] { data.getId() };
	}
	
	/**
	 * Removes every row through truncate.
	 */
	public void clear(){
		this.truncate();
	}

}
