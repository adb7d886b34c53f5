/*
 * Reads the NPC array table through one shared instance. init sets a select over all columns and a
 * RowMapper that copies id, type, stage range and the npcs string into a new
 * XuanYuanNpcArrayConfig.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_xuanyuan_npc_array
 */
public class XuanYuanNpcArrayConfigDaoImpl extends BaseDataDaoImpl<XuanYuanNpcArrayConfig> {
	
	private static final XuanYuanNpcArrayConfigDaoImpl DEFAULT = new XuanYuanNpcArrayConfigDaoImpl();
	
	public static XuanYuanNpcArrayConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_xuanyuan_npc_array`";
		// npcArray stays unset here, because it is built only when the provider calls init on each
		// object.
		rowMapper = new RowMapper<XuanYuanNpcArrayConfig>() {
			@Override
			public XuanYuanNpcArrayConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				XuanYuanNpcArrayConfig obj = new XuanYuanNpcArrayConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setMinStage(rs.getInt("min_stage"));
				obj.setMaxStage(rs.getInt("max_stage"));
				obj.setNpcs(rs.getString("npcs"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
