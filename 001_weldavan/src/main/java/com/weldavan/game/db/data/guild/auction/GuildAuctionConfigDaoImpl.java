/*
 * Reads every row of t_s_guild_auction into GuildAuctionConfig objects through one shared
 * instance. init sets the select statement and a row mapper, and GuildAuctionConfigProvider.load
 * obtains the rows through getDefault().queryAll().
 */
package com.weldavan.game.db.data.guild.auction;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildAuctionConfigDaoImpl extends BaseDataDaoImpl<GuildAuctionConfig>{
	
	/**
	 * 默认实例
	 */
	private static final GuildAuctionConfigDaoImpl DEFAULT = new GuildAuctionConfigDaoImpl();
	
	/**
	 * 默认实例
	 * @return 默认实例
	 */
	public static GuildAuctionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from "+"`t_s_guild_auction`";
		// The mapper only copies columns by name and does not call init, so targetList is still
		// null on the returned objects until the provider initialises them.
		rowMapper = new RowMapper<GuildAuctionConfig>() {

			@Override
			public GuildAuctionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildAuctionConfig obj = new GuildAuctionConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setParam1(rs.getInt("param1"));
				obj.setParam2(rs.getInt("param2"));
				obj.setAttendNum(rs.getInt("attend_num"));
				obj.setServerDay(rs.getInt("server_day"));
				obj.setTargets(rs.getString("targets"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
