/*
 * Reads the NPC table through one shared instance. init sets a select over all columns and a
 * RowMapper that copies each column by name into a new XuanYuanNpcConfig.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_xuanyuan_npc
 */
public class XuanYuanNpcConfigDaoImpl extends BaseDataDaoImpl<XuanYuanNpcConfig> {
	
	private static final XuanYuanNpcConfigDaoImpl DEFAULT = new XuanYuanNpcConfigDaoImpl();
	
	public static XuanYuanNpcConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_xuanyuan_npc`";
		// Only raw columns are set here; buffGroup and resources stay null until the provider
		// calls init.
		rowMapper = new RowMapper<XuanYuanNpcConfig>() {
			@Override
			public XuanYuanNpcConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				XuanYuanNpcConfig obj = new XuanYuanNpcConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setBuffs(rs.getString("buffs"));
				obj.setRewards(rs.getString("rewards"));
				obj.setLevel(rs.getShort("level"));
				obj.setRate(rs.getInt("rate"));
				obj.setPower(rs.getInt("power"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
