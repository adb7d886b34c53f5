/*
 * Provides the single shared loader for t_s_guild_wish_fete. Its init sets the inherited select
 * statement and a row mapper that copies id, type, consume, rewards and progress into a new
 * GuildWishFeteConfig for each row.
 */
package com.weldavan.game.db.data.guild.wish;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildWishFeteConfigDaoImpl extends BaseDataDaoImpl<GuildWishFeteConfig> {
	
	private static final GuildWishFeteConfigDaoImpl DEFAULT = new GuildWishFeteConfigDaoImpl();
	
	public static GuildWishFeteConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		// 查询sql语句
		SQL_SELECT = "select * from `t_s_guild_wish_fete`";
		
		// 添加rowmapper
		rowMapper = new RowMapper<GuildWishFeteConfig>() {
			@Override
			public GuildWishFeteConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only column values are set here; both Resource caches stay null until the
				// provider calls init.
				GuildWishFeteConfig obj = new GuildWishFeteConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setConsume(rs.getString("consume"));
				obj.setRewards(rs.getString("rewards"));
				obj.setProgress(rs.getInt("progress"));
				return obj;
			}
		};
		
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
