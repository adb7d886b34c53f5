/*
 * Maps each row of t_s_guild_fairyland_limit into a GuildfairyLandLimitConfig and shares one
 * instance through getDefault(). The type column is read with getByte, while id, arg and num are
 * read as ints.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildfairyLandLimitConfigDaoImpl extends BaseDataDaoImpl<GuildfairyLandLimitConfig> {

	private static final GuildfairyLandLimitConfigDaoImpl DEFAULT = new GuildfairyLandLimitConfigDaoImpl();

	public static GuildfairyLandLimitConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_guild_fairyland_limit`";
		
		rowMapper = new RowMapper<GuildfairyLandLimitConfig>() {
			public GuildfairyLandLimitConfig mapRow(ResultSet rs, int rowNum) 
				throws SQLException {
				GuildfairyLandLimitConfig obj = new GuildfairyLandLimitConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setArg(rs.getInt("arg"));
				obj.setNum(rs.getInt("num"));
				return obj;
			}
		};
		
		
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

	

	
}
