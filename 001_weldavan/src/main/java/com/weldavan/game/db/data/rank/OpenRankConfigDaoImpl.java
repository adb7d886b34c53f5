/*
 * Maps every row of t_s_open_rank into an OpenRankConfig. It reads the type, the name, the begin
 * day and the end day; no id column is read. The provider looks up the single instance here
 * through getDefault() and calls queryAll().
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class OpenRankConfigDaoImpl extends BaseDataDaoImpl<OpenRankConfig> {
    private static final OpenRankConfigDaoImpl DEFAULT = new OpenRankConfigDaoImpl();

    public static OpenRankConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_open_rank`";
        // The mapper only fills fields. Calling init() is left to OpenRankConfigProvider.load().
        rowMapper = new RowMapper<OpenRankConfig>() {
            @Override
            public OpenRankConfig mapRow(ResultSet rs, int rowNum)
                    throws SQLException {
                OpenRankConfig obj = new OpenRankConfig();
                obj.setType(rs.getInt("type"));
                // The name column is read as an int and turned into a string by
                // DesConfigProvider.getDesStr, which is passed the new object. The string column
                // is not stored directly.
                obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
                obj.setBeginDay(rs.getInt("begin_day"));
                obj.setEndDay(rs.getInt("end_day"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
