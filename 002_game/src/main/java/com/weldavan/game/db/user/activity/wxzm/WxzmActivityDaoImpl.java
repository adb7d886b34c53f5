/*
 * Singleton DAO for the t_u_wxzm_activity table. init fills the insert, update, delete and select
 * statements and a row mapper, and the overrides tell the base class that select and delete key on
 * id. Insert and update use named parameters matching WxzmActivity property names, while delete
 * and select each take one positional id.
 */
package com.weldavan.game.db.user.activity.wxzm;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WxzmActivityDaoImpl extends BaseGameDaoImpl<WxzmActivity> {

    private static final WxzmActivityDaoImpl DEFAULL = new WxzmActivityDaoImpl();

    public static WxzmActivityDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_wxzm_activity` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, `json`, `update_time`, `status`)"
                + "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, :json, :updateTime, :status)";

        SQL_UPDATE = "update `t_u_wxzm_activity` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, `begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `json`=:json, `update_time`=:updateTime, `status`=:status  where `id`=:id";

        SQL_DELETE = "delete from `t_u_wxzm_activity` where `id`= ?";

        SQL_SELECT = "select * from `t_u_wxzm_activity` where `id`=?";

        // Maps every stored column but does not build itemsMap; callers must call init on the
        // result, as WxzmActivityProvider.init does.
        rowMapper = new RowMapper<WxzmActivity>() {

            @Override
            public WxzmActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
                WxzmActivity obj = new WxzmActivity();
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
        return new String[] {"id" };
    }

    @Override
    protected String[] getDeleteColumns() {

        return new String[] {"id" };
    }

    /**
     * Supplies the single positional value for SQL_DELETE, in the order getDeleteColumns gives.
     */
    @Override
    protected Object[] getDeleteParam(WxzmActivity config) {
        return new Object[] {config.getId() };
    }

    /**
     * Empties the whole table through truncate rather than deleting rows one by one.
     */
    @Override
    public void clear() {
        truncate();
    }

}
