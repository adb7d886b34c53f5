/*
 * Reads every row of t_s_recharge_web_time into RechargeWebTimeConfig objects through the shared
 * getDefault instance. init sets the base class's select statement and row mapper.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RechargeWebTimeConfigDaoImpl extends BaseDataDaoImpl<RechargeWebTimeConfig> {

    private static final RechargeWebTimeConfigDaoImpl DEFAULT = new RechargeWebTimeConfigDaoImpl();

    public static RechargeWebTimeConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_recharge_web_time`";
        rowMapper = new RowMapper<RechargeWebTimeConfig>() {
            @Override
            public RechargeWebTimeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Only the raw strings are copied here; the Date fields stay null until the
                // provider calls init on each object. No id column is read, because the provider
                // keys rows by platform.
                RechargeWebTimeConfig obj = new RechargeWebTimeConfig();
                obj.setPlatform(rs.getString("platform"));
                obj.setBeginTimeStr(rs.getString("begin_time"));
                obj.setEndTimeStr(rs.getString("end_time"));
                obj.setWechatUrl(rs.getString("wechat_url"));
                return obj;
            }
        };

    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
