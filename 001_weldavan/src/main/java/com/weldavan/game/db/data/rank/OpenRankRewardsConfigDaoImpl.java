/*
 * Maps every row of t_s_open_rank_rewards into an OpenRankRewardsConfig. It reads the id, the
 * type, the begin and end rank and the rewards string. The provider gets the single instance here
 * and calls queryAll().
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class OpenRankRewardsConfigDaoImpl extends
        BaseDataDaoImpl<OpenRankRewardsConfig> {
    private static final OpenRankRewardsConfigDaoImpl DEFAULT = new OpenRankRewardsConfigDaoImpl();

    public static OpenRankRewardsConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_open_rank_rewards`";
        // The mapper only copies columns. OpenRankRewardsConfigProvider.load() calls init() after
        // the query.
        rowMapper = new RowMapper<OpenRankRewardsConfig>() {
            @Override
            public OpenRankRewardsConfig mapRow(ResultSet rs, int rowNum)
                    throws SQLException {
                OpenRankRewardsConfig obj = new OpenRankRewardsConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                // The begin and end ranks are copied as stored. Nothing here checks that begin is
                // not greater than end.
                obj.setBeginRank(rs.getInt("begin_rank"));
                obj.setEndRank(rs.getInt("end_rank"));
                obj.setRewards(rs.getString("rewards"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {

        return null;
    }

}
