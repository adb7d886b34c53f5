/*
 * Maps every row of t_s_rank into a RankConfig. It reads the id, the type, max_num and open_id.
 * RankConfigProvider gets the single instance here through getDefault() and calls queryAll().
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RankConfigDaoImpl extends BaseDataDaoImpl<RankConfig> {
    private static final RankConfigDaoImpl DEFAULT = new RankConfigDaoImpl();

    public static RankConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_rank`";
        // The mapper only fills fields. RankConfigProvider.load() calls init().
        rowMapper = new RowMapper<RankConfig>() {
            @Override
            public RankConfig mapRow(ResultSet rs, int rowNum)
                    throws SQLException {
                RankConfig obj = new RankConfig();
                obj.setId(rs.getInt("id"));
                // The type is read with ResultSet.getByte, to match the byte field in RankConfig.
                obj.setType(rs.getByte("type"));
                obj.setMaxNum(rs.getInt("max_num"));
                obj.setOpenId(rs.getInt("open_id"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {

        return null;
    }

}
