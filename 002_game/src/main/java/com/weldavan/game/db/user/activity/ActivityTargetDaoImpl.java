/*
 * Maps activity targets to the t_u_activity_target table for the generic game DAO base. init fills
 * the base's SQL strings and row mapper, and every statement is keyed on target_id. The overrides
 * name target_id as the select and delete column and take the delete parameter from the target's
 * id.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 活动目标dao
 */
public class ActivityTargetDaoImpl extends BaseGameDaoImpl<ActivityTarget> {

    /** 默认对象 */
    private static final ActivityTargetDaoImpl DEFAULT = new ActivityTargetDaoImpl();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static ActivityTargetDaoImpl getDefault() {
        return DEFAULT;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.weldavan.db.BaseGameDaoImpl#init()
     */
    @Override
    protected void init() {

        // target_id is supplied in the insert rather than generated by the table, so a target
        // needs its id set before it is queued.
        SQL_INSERT = "insert into `t_u_activity_target` (`target_id`, `resource_type`, `resource_id`, `number`, `extra_att`, `desc`)values(:targetId, :resourceType, :resourceId, :number, :extraAtt, :desc)";

        // target_id is set to the same value it is matched on, so an update changes only the other
        // five columns of that one row.
        SQL_UPDATE = "update `t_u_activity_target` set `target_id`=:targetId, `resource_type`=:resourceType, `resource_id`=:resourceId, `number`=:number, `extra_att`=:extraAtt, `desc`=:desc  where `target_id`=:targetId";

        SQL_DELETE = "delete from `t_u_activity_target` where `target_id`= ?";

        SQL_SELECT = "select * from `t_u_activity_target` where `target_id`=?";

        // Each column is read by name into the matching setter; a SQL NULL in an integer column
        // comes back as 0 from getInt, while extra_att and desc stay null.
        rowMapper = new RowMapper<ActivityTarget>() {
            public ActivityTarget mapRow(ResultSet rs, int rowNum) throws SQLException {
                ActivityTarget obj = new ActivityTarget();
                obj.setTargetId(rs.getInt("target_id"));
                obj.setResourceType(rs.getInt("resource_type"));
                obj.setResourceId(rs.getInt("resource_id"));
                obj.setNumber(rs.getInt("number"));
                obj.setExtraAtt(rs.getString("extra_att"));
                obj.setDesc(rs.getString("desc"));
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
        return new String[] { "target_id" };
    }

    @Override
    protected Object[] getDeleteParam(ActivityTarget data) {
        // One value, matching the single placeholder in SQL_DELETE and the single column in
        // getDeleteColumns.
        return new Object[] { data.getTargetId() };
    }

    @Override
    protected String[] getDeleteColumns() {
        return new String[] { "target_id" };
    }

}
