/*
 * Reads every row of t_s_spirit_level. init sets the select statement and a row mapper that copies
 * id, level, role_limit, items, attr, base_attr, effect_active, effect_passive and soul_level into
 * a new SpiritLevelConfig. The parsed arrays, the resources and the next-level link are not set
 * here; they come later from the config's init and the provider.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SpiritLevelConfigDaoImpl extends BaseDataDaoImpl<SpiritLevelConfig> {

	private static final SpiritLevelConfigDaoImpl DEFAULT = new SpiritLevelConfigDaoImpl();

	/**
	 * @return default
	 */
	public static SpiritLevelConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	public SpiritLevelConfigDaoImpl() {
	}

	@Override
	protected void init() {
        SQL_SELECT = "select * from `t_s_spirit_level`";

        rowMapper = new RowMapper<SpiritLevelConfig>() {
			@Override
			public SpiritLevelConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				SpiritLevelConfig obj = new SpiritLevelConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getInt("level"));
				
				obj.setRoleLimit(rs.getInt("role_limit"));
				
				obj.setItems(rs.getString("items"));
				obj.setAttr(rs.getString("attr"));
				obj.setBaseAttr(rs.getString("base_attr"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				// soul_level is read with getInt, so a SQL NULL becomes 0, just as the other int
				// columns do.
				obj.setSoulLevel(rs.getInt("soul_level"));
				return obj;
			}
        };

	}
	
	/**
	 * 查询所有列，并自定义列顺序（用于添加-PrepareStatement）
	 * 如果等于null，则不需要自己组装field顺序
	 */
    @Override
    protected String[] getSelectColumns() {
    	return null;
    }
}
