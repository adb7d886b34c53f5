/*
 * Maps UpQualityArtificial objects to rows of t_u_up_quality_artificial, keyed by id. init fills
 * the inherited SQL templates and row mapper. Insert and update use named placeholders whose names
 * match the object's properties, while delete and select take one positional id. getDeleteParam
 * and the column-name methods supply that id. getDefault returns one shared instance.
 */
package com.weldavan.game.db.user.operatemission.upquality;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 自定义表
 */
public class UpQualityArtificialDaoImpl extends BaseGameDaoImpl<UpQualityArtificial> {
    
	/**
	 * Single shared instance, built when the class loads and handed out by getDefault; the field
	 * name is kept as it stands.
	 */
	private static final UpQualityArtificialDaoImpl DEFAULL =  new UpQualityArtificialDaoImpl();

	/**
	 * 
	 * @return DEFAULL
	 */
	public static UpQualityArtificialDaoImpl getDefault() {
		return DEFAULL;
	}
	
    protected void init(){
        // The id column is written explicitly, so the object's id must already be set before an
        // insert is queued.
        SQL_INSERT = "insert into `t_u_up_quality_artificial` (`id`, `role_id`, `start_time`, `json`, `update_time`, `end_time`, `time_type`, `begin_day`, `end_day`)values(:id, :roleId, :startTime, :json, :updateTime, :endTime, :timeType, :beginDay, :endDay)"; 
        // Every column is rewritten, id included, and the row is matched on that same id.
        SQL_UPDATE = "update `t_u_up_quality_artificial` set `id`=:id, `role_id`=:roleId, `start_time`=:startTime, `json`=:json, `update_time`=:updateTime, `end_time`=:endTime, `time_type`=:timeType, `begin_day`=:beginDay, `end_day`=:endDay  where `id`=:id"; 
        SQL_DELETE = "delete from `t_u_up_quality_artificial` where `id`= ?"; 
        SQL_SELECT = "select * from `t_u_up_quality_artificial` where `id`=?"; 
        
        // Columns are read by name. A SQL NULL comes back as 0 from getInt and as null from
        // getTimestamp, so a missing time shows up as a null field.
        rowMapper = new RowMapper<UpQualityArtificial>(){
            @Override
            public UpQualityArtificial mapRow(ResultSet rs, int rowNum) throws SQLException {
                UpQualityArtificial obj = new UpQualityArtificial();
                obj.setId(rs.getInt("id"));
                obj.setRoleId(rs.getInt("role_id"));
                obj.setStartTime(rs.getTimestamp("start_time"));
                obj.setJson(rs.getString("json"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                obj.setEndTime(rs.getTimestamp("end_time"));
                obj.setTimeType(rs.getInt("time_type"));
                obj.setBeginDay(rs.getInt("begin_day"));
                obj.setEndDay(rs.getInt("end_day"));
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
	protected Object[] getDeleteParam(UpQualityArtificial data) {
		// Fills the single positional ? in SQL_DELETE; its order matches getDeleteColumns.
		return new Object[] { data.getId() };
	}
	
	/**
	 * Empties the whole table in one step through truncate rather than deleting rows one by one.
	 */
	public void clear(){
		this.truncate();
	}

}
