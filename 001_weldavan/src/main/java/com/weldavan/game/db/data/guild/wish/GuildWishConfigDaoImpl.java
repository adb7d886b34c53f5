/*
 * Provides the single shared loader for t_s_guild_wish. Its init sets the inherited select
 * statement and a row mapper that builds one GuildWishConfig per result row. The provider reads
 * the rows through this instance's queryAll.
 */
package com.weldavan.game.db.data.guild.wish;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildWishConfigDaoImpl extends BaseDataDaoImpl<GuildWishConfig> {
	
	private static final GuildWishConfigDaoImpl DEFAULT = new GuildWishConfigDaoImpl();
	
	public static GuildWishConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		// 查询sql语句
		SQL_SELECT = "select * from `t_s_guild_wish`";
		
		// 添加rowmapper
		rowMapper = new RowMapper<GuildWishConfig>() {
			@Override
			public GuildWishConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Column names match the DBColumn names on GuildWishConfig. getInt yields 0 for a
				// SQL NULL, while a NULL rewards string stays null and init then skips it.
				GuildWishConfig obj = new GuildWishConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setKind(rs.getInt("kind"));
				obj.setQuality(rs.getInt("quality"));
				obj.setProgress(rs.getInt("progress"));
				obj.setRewards(rs.getString("rewards"));
				obj.setLimitType(rs.getInt("limit_type"));
				obj.setLimitArg(rs.getInt("limit_arg"));
				obj.setLimitNum(rs.getInt("limit_num"));
				return obj;
			}
		};
		
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
