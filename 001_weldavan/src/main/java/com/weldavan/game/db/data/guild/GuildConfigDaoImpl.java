/*
 * Gives the shared base DAO a select over t_s_guild and a mapper that copies all seven columns
 * into a new GuildConfig. GuildConfigProvider reads rows through the DEFAULT instance.
 */
package com.weldavan.game.db.data.guild;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildConfigDaoImpl extends BaseDataDaoImpl<GuildConfig> {

	private static final GuildConfigDaoImpl DEFAULT = new GuildConfigDaoImpl();

	public static GuildConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Sets the inherited query text and row mapper used by the base class.
		SQL_SELECT = "select * from `t_s_guild`";
		rowMapper = new RowMapper<GuildConfig>() {
            @Override
            public GuildConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
            	// Each column is read with getInt, so under JDBC a NULL value in any of them
            	// becomes 0 in the config.
            	GuildConfig obj = new GuildConfig();
                obj.setId(rs.getInt("id"));
                obj.setExp(rs.getInt("exp"));
                obj.setMemberLimit(rs.getInt("member_limit"));
                obj.setDeputy(rs.getInt("deputy"));
                obj.setElders(rs.getInt("elders"));
                obj.setSiegeRoleNum(rs.getInt("siege_role_num"));
                obj.setDailyExp(rs.getInt("daily_exp"));
                return obj;
            }
        };
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
