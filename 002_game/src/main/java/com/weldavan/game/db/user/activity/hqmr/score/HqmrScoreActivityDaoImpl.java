/*
 * Maps HqmrScoreActivity to the t_u_hqmr_score_activity table for the shared DAO base. It supplies
 * insert, update, delete and select SQL keyed by id, plus a row mapper for the columns the record
 * stores.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HqmrScoreActivityDaoImpl extends BaseGameDaoImpl<HqmrScoreActivity>{
    private static final HqmrScoreActivityDaoImpl DEFAULL = new HqmrScoreActivityDaoImpl();

    public static HqmrScoreActivityDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        // Named parameters follow the record's property names, such as :timeType for time_type,
        // while delete and select bind id positionally.
        SQL_INSERT = "insert into `t_u_hqmr_score_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";

        SQL_UPDATE = "update `t_u_hqmr_score_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status  where `id`=:id";

        SQL_DELETE = "delete from `t_u_hqmr_score_activity` where `id`= ?";

        SQL_SELECT = "select * from `t_u_hqmr_score_activity` where `id`=?";

        // The mapper only copies columns and does not call init, so itemsMap stays null until a
        // caller runs init, as HqmrScoreActivityProvider.init does for each loaded row.
        rowMapper = new RowMapper<HqmrScoreActivity>() {
            @Override
            public HqmrScoreActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
            	HqmrScoreActivity obj = new HqmrScoreActivity();
                obj.setId(rs.getInt("id"));
                obj.setTimeType(rs.getInt("time_type"));
                obj.setBeginTime(rs.getTimestamp("begin_time"));
                obj.setEndTime(rs.getTimestamp("end_time"));
                obj.setBeginDay(rs.getInt("begin_day"));
                obj.setEndDay(rs.getInt("end_day"));
                obj.setOver(rs.getBoolean("over"));

                obj.setJson(rs.getString("json"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                obj.setStatus(rs.getInt("status"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] {"id"};
    }

    @Override
    protected String[] getDeleteColumns() {
        return new String[] {"id"};
    }
    @Override
    protected Object[] getDeleteParam(HqmrScoreActivity data) {
        return new Object[] { data.getId() };
    }
    /**
     * Truncates the whole table, not just one activity's row.
     */
    public void clear() {
        truncate();
    }
}
