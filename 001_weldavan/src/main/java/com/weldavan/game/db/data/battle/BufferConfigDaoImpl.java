/*
 * Singleton DAO for t_s_buffer. Its init sets the select statement and a row mapper that copies
 * each column into a new BufferConfig through the setters. The mapper fills raw columns only; the
 * derived per-level arrays are built later, when BufferConfigProvider.load calls init on each row.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 效果配表 实现类。
 */
public class BufferConfigDaoImpl extends BaseDataDaoImpl<BufferConfig> {

	private static final BufferConfigDaoImpl DEFAULT = new BufferConfigDaoImpl();

	public static BufferConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {

		// Selects every column, and the mapper below reads them by name, so a renamed or dropped
		// column makes the matching rs getter throw SQLException.
		SQL_SELECT = "select * from `t_s_buffer`";

		rowMapper = new RowMapper<BufferConfig>() {

			@Override
			public BufferConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				BufferConfig obj = new BufferConfig();

				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setLastType(rs.getByte("last_type"));
				obj.setLastNum(rs.getByte("last_num"));
				obj.setAttrChange(rs.getString("attr_change"));
				obj.setAttrChangeAbsolute(rs.getString("attr_change_absolute"));
				obj.setValue(rs.getString("value"));
				obj.setParams(rs.getString("params"));
				obj.setGoodBuff(rs.getByte("good_buff"));
				obj.setIsRepeat(rs.getByte("is_repeat"));
				obj.setImmune(rs.getString("immune"));
				obj.setBuffRate(rs.getString("buff_rate"));
				obj.setBuffFormula(rs.getByte("buff_formula"));
				obj.setGainType(rs.getByte("gain_type"));
				obj.setEffectExtra(rs.getString("effect_extra"));
				obj.setBeEffectExtra(rs.getString("be_effect_extra"));
				obj.setIsReplace(rs.getByte("is_replace"));
				obj.setBuffLevel(rs.getInt("buffLevel"));
				obj.setIsClean(rs.getByte("is_clean"));
				obj.setUpperLimit(rs.getInt("upper_limit"));
				obj.setNoRebound(rs.getInt("no_rebound"));
				obj.setRound(rs.getInt("round"));
				obj.setDieTrigger(rs.getInt("die_trigger"));
				return obj;
			}
		};

	}

	/**
	 * Returns null rather than a list of column names.
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
