/*
 * Maps WeekMonthArtificial objects to rows of t_u_week_month_artificial, keyed by id. Insert and
 * update use named parameters taken from the object's properties. Delete and select use a
 * positional id.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WeekMonthArtificialDaoImpl extends BaseGameDaoImpl<WeekMonthArtificial> {

    private static final WeekMonthArtificialDaoImpl DEFAULL = new WeekMonthArtificialDaoImpl();

    public static WeekMonthArtificialDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {

        SQL_INSERT = "insert into `t_u_week_month_artificial` (`id`, `type`, `start_time`, `json`, `update_time`)"
                + "values(:id, :type, :startTime, :json, :updateTime)";

        // The id in SET repeats the WHERE value, so an update rewrites every column except the
        // key.
        SQL_UPDATE = "update `t_u_week_month_artificial` set `id`=:id, `type`=:type, `start_time`=:startTime, `json`=:json, "
                + "`update_time`=:updateTime  where `id`=:id";

        SQL_DELETE = "delete from `t_u_week_month_artificial` where `id`= ?";

        SQL_SELECT = "select * from `t_u_week_month_artificial` where `id`=?";

        // The mapper fills only the stored columns; the items, itemsMap and maxWeek fields stay
        // empty until the caller runs init on the object.
        this.rowMapper = new RowMapper<WeekMonthArtificial>() {

            @Override
            public WeekMonthArtificial mapRow(ResultSet rs, int rowNum) throws SQLException {

                WeekMonthArtificial obj = new WeekMonthArtificial();

                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                obj.setStartTime(rs.getTimestamp("start_time"));
                obj.setJson(rs.getString("json"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));

                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] { "id" };
    }

    @Override
    protected String[] getDeleteColumns() {
        // The single delete column matches the one placeholder in SQL_DELETE and the value from
        // getDeleteParam.
        return new String[] { "id"};
    }

    @Override
    protected Object[] getDeleteParam(WeekMonthArtificial data) {
        return new Object[] { data.getId()};
    }

    /**
     * Delegates to the inherited truncate for the whole table.
     */
    public void clear() {
        truncate();
    }
}
