/*
 * Loads every row of the advance table through one shared instance; init sets the select statement
 * and a row mapper that copies the tier, the level and the six experience columns onto a new
 * config object.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EquipAdvanceConfigDaoImpl extends BaseDataDaoImpl<EquipAdvanceConfig> {

	/**
	 * 默认对象
	 */
	private static final EquipAdvanceConfigDaoImpl DEFAULT = new EquipAdvanceConfigDaoImpl();

	public static EquipAdvanceConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_equip_advance`";

		// Each column is read by name, so the table may order its columns freely but must keep
		// these names.
		rowMapper = new RowMapper<EquipAdvanceConfig>() {
			@Override
			public EquipAdvanceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EquipAdvanceConfig obj = new EquipAdvanceConfig();
				obj.setId(rs.getInt("id"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setLevel(rs.getShort("level"));
				obj.setExp1(rs.getInt("exp1"));
				obj.setExp2(rs.getInt("exp2"));
				obj.setExp3(rs.getInt("exp3"));
				obj.setExp4(rs.getInt("exp4"));
				obj.setExp5(rs.getInt("exp5"));
				obj.setExp6(rs.getInt("exp6"));
				return obj;
			}
			
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
