/*
 * Reads every row of t_s_goto_panel into GotoPanelConfig objects through one shared instance. The
 * mapper copies type as a byte, target_key as an int and goto_ids as a string.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 跳转界面配置 GotoPanelConfigDaoImpl
 *
 */
public class GotoPanelConfigDaoImpl extends BaseDataDaoImpl<GotoPanelConfig> {
    // 单态对象
    private final static GotoPanelConfigDaoImpl DEFAULT = new GotoPanelConfigDaoImpl();

    public static GotoPanelConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_goto_panel`";
        rowMapper = new RowMapper<GotoPanelConfig>() {
            @Override
            public GotoPanelConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GotoPanelConfig obj = new GotoPanelConfig();
                // type is read with getByte because GotoPanelConfigProvider keys its outer map by
                // Byte.
                obj.setType(rs.getByte("type"));
                obj.setTargetKey(rs.getInt("target_key"));
                obj.setGotoIds(rs.getString("goto_ids"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
