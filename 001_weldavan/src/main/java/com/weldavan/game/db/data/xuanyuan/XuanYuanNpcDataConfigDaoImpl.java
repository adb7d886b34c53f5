/*
 * Loads every row of t_s_xuanyuan_npc_data into XuanYuanNpcDataConfig objects through a singleton
 * DAO, which XuanYuanNpcDataConfigProvider queries with queryAll when it loads.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 轩辕神将阵营数值
 * 
 *
 */
public class XuanYuanNpcDataConfigDaoImpl extends BaseDataDaoImpl<XuanYuanNpcDataConfig> {
	private static final XuanYuanNpcDataConfigDaoImpl DEFAULT = new XuanYuanNpcDataConfigDaoImpl();
	
	public static XuanYuanNpcDataConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_xuanyuan_npc_data`";
        // Columns are read by name, so their order in the table does not matter; outline and
        // quality are read as bytes and level and spell_level as shorts, matching the setter
        // types.
        rowMapper = new RowMapper<XuanYuanNpcDataConfig>() {
			@Override
			public XuanYuanNpcDataConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				XuanYuanNpcDataConfig obj = new XuanYuanNpcDataConfig();
                obj.setId(rs.getInt("id"));
                obj.setOutline(rs.getByte("outline"));
                obj.setLevel(rs.getShort("level"));
                obj.setQuality(rs.getByte("quality"));
                obj.setSpellLevel(rs.getShort("spell_level"));
                obj.setAttribute(rs.getString("attribute"));
                obj.setEffectExtra(rs.getString("effect_extra"));
                obj.setBeEffectExtra(rs.getString("be_effect_extra"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
