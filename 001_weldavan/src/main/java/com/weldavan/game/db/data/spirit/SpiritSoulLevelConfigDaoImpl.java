/*
 * Reads every row of t_s_spirit_soul_level. init sets the select statement and a row mapper that
 * copies id, type, level, items, spell_id, attr, base_attr, effect_active and effect_passive into
 * a new SpiritSoulLevelConfig. The string columns are kept as raw text and the config's own init
 * parses them. This mapper does not set the next-soul-level link.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SpiritSoulLevelConfigDaoImpl extends BaseDataDaoImpl<SpiritSoulLevelConfig> {

	private static final SpiritSoulLevelConfigDaoImpl DEFAULT = new SpiritSoulLevelConfigDaoImpl();
	/**
	 * @return default
	 */
	public static SpiritSoulLevelConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	public SpiritSoulLevelConfigDaoImpl() {
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_spirit_soul_level`";
		
		rowMapper = new RowMapper<SpiritSoulLevelConfig>() {
			@Override
			public SpiritSoulLevelConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				SpiritSoulLevelConfig obj = new SpiritSoulLevelConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setLevel(rs.getInt("level"));
				obj.setItems(rs.getString("items"));
				// spell_id is read with getInt, so a SQL NULL reads as 0.
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setAttr(rs.getString("attr"));
				obj.setBaseAttr(rs.getString("base_attr"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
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
