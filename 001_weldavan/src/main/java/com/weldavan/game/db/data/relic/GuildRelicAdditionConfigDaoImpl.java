/*
 * Maps each row of the t_s_guild_relic_addition table onto a GuildRelicAdditionConfig, with one
 * shared instance reached through getDefault. init fills the inherited SQL_SELECT and rowMapper
 * fields, and GuildRelicAdditionConfigProvider.load uses them through queryAll.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildRelicAdditionConfigDaoImpl extends BaseDataDaoImpl<GuildRelicAdditionConfig> {

    private static final GuildRelicAdditionConfigDaoImpl DEFAULT = new GuildRelicAdditionConfigDaoImpl();

    public static GuildRelicAdditionConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        SQL_SELECT = "select * from `t_s_guild_relic_addition`";
        rowMapper = new RowMapper<GuildRelicAdditionConfig>() {
            @Override
            public GuildRelicAdditionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GuildRelicAdditionConfig obj = new GuildRelicAdditionConfig();
                obj.setId(rs.getInt("id"));
                // The name column holds an int, not text. That int is passed together with the new
                // object to DesConfigProvider.getDesStr, and the string it returns becomes the
                // name.
                obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
                obj.setNum(rs.getInt("num"));
                obj.setAddition(rs.getInt("addition"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
