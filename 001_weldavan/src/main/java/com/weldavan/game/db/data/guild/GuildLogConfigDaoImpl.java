/*
 * Gives the shared base DAO a select over t_s_guild_log and a mapper that reads only the id and
 * type columns into a GuildLogConfig. GuildLogConfigProvider reads rows through the DEFAULT
 * instance.
 */
package com.weldavan.game.db.data.guild;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildLogConfigDaoImpl extends BaseDataDaoImpl<GuildLogConfig> {

	private static final GuildLogConfigDaoImpl DEFAULT = new GuildLogConfigDaoImpl();

	public static GuildLogConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_log`";
		rowMapper = new RowMapper<GuildLogConfig>() {
            @Override
            public GuildLogConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
            	// No other column is copied, and under JDBC a NULL id or type reads as 0.
            	GuildLogConfig obj = new GuildLogConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                return obj;
            }
        };
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
