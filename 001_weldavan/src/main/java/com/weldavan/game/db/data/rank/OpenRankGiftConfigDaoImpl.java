/*
 * Reads all rows of t_s_open_rank_gift into OpenRankGiftConfig objects through one shared
 * instance. init() sets the select statement and a RowMapper. Each mapped object keeps its raw
 * rewards string until the provider calls init() on it.
 */
package com.weldavan.game.db.data.rank;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class OpenRankGiftConfigDaoImpl extends BaseDataDaoImpl<OpenRankGiftConfig> {
    private static final OpenRankGiftConfigDaoImpl DEFAULT = new OpenRankGiftConfigDaoImpl();

    public static OpenRankGiftConfigDaoImpl getDefault() {
        return DEFAULT;
    }
    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_open_rank_gift`";
        rowMapper = new RowMapper<OpenRankGiftConfig>() {
            @Override
            public OpenRankGiftConfig mapRow(ResultSet rs, int rowNum)
                throws SQLException {
                OpenRankGiftConfig obj = new OpenRankGiftConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                // The name column holds an int, which is resolved through
                // DesConfigProvider.getDesStr with the new object passed in.
                obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
                // The price type is read with ResultSet.getByte, to match the byte field.
                obj.setResType(rs.getByte("res_type"));
                obj.setResPrice(rs.getInt("res_price"));
                obj.setRechargeId(rs.getInt("recharge_id"));
                obj.setNumber(rs.getInt("number"));
                // Only the raw string is stored here. OpenRankGiftConfig.init() turns it into
                // resources later.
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
