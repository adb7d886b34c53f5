/*
 * Maps rows of t_s_guild_relic to GuildRelicConfig through one shared instance, with the query and
 * row mapper set in init. datas and breaths are kept as raw strings; GuildRelicConfig.init and
 * GuildRelicConfigProvider.init parse them after load.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/***
 * 
 * 遗物配置
 * 
 */
public class GuildRelicConfigDaoImpl extends BaseDataDaoImpl<GuildRelicConfig> {
	/**
	 * Shared instance that GuildRelicConfigProvider.load queries.
	 */
	private static final GuildRelicConfigDaoImpl DEFAULT = new GuildRelicConfigDaoImpl();

	public static GuildRelicConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_guild_relic`";
		this.rowMapper = new RowMapper<GuildRelicConfig>() {

			@Override
			public GuildRelicConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildRelicConfig obj = new GuildRelicConfig();
				obj.setId(rs.getInt("id"));
				// Numeric name column resolved to text through DesConfigProvider.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setCamp(rs.getByte("camp"));
				obj.setBuffId(rs.getInt("buff_id"));
				// Raw grid text; GuildRelicConfig.init splits it into dataArray.
				obj.setDatas(rs.getString("datas"));
				obj.setBreaths(rs.getString("breaths"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
