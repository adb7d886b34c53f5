/*
 * Reads all rows of t_s_recharge into RechargeConfig objects, shared through the single instance
 * returned by getDefault. init sets the inherited select statement and the row mapper that the
 * base class applies to each result row.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RechargeConfigDaoImpl extends BaseDataDaoImpl<RechargeConfig> {

    private static final RechargeConfigDaoImpl DEFAULT = new RechargeConfigDaoImpl();

    public static RechargeConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_recharge`";
        rowMapper = new RowMapper<RechargeConfig>() {
            @Override
            public RechargeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Each column is copied by name into its setter, and the three byte columns are
                // read with getByte. A SQL NULL arrives as 0 in a numeric column and as null in
                // title.
                RechargeConfig obj = new RechargeConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getByte("type"));
                obj.setSyceeType(rs.getByte("sycee_type"));
                obj.setSycee(rs.getInt("sycee"));
                obj.setExtraSyceeType(rs.getByte("extra_sycee_type"));
                obj.setExtraSycee(rs.getInt("extra_sycee"));
                obj.setMultiple(rs.getInt("multiple"));
                obj.setTitle(rs.getString("title"));
                obj.setVipExp(rs.getInt("vip_exp"));
                return obj;
            }
        };

    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
