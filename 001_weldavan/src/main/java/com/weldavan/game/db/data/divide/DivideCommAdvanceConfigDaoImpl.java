/*
 * Supplies one shared DAO that reads every t_s_divide_comm_advance row into a
 * DivideCommAdvanceConfig. init sets the select statement and a row mapper for the base DAO. The
 * mapper sets only column fields, and the parsed sets stay null until the config's init is called.
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 机兵养成(公共)
 */
public class DivideCommAdvanceConfigDaoImpl extends BaseDataDaoImpl<DivideCommAdvanceConfig> {
	private static final DivideCommAdvanceConfigDaoImpl DEFAULT = new DivideCommAdvanceConfigDaoImpl();

	public static DivideCommAdvanceConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected String[] getSelectColumns() {
		// An empty column list; the select * statement in init fixes what is read.
		return new String[] {};
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_divide_comm_advance`";

		rowMapper = new RowMapper<DivideCommAdvanceConfig>() {
			@Override
			public DivideCommAdvanceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DivideCommAdvanceConfig obj = new DivideCommAdvanceConfig();
				obj.setId(rs.getInt("id"));
				obj.setSuite(rs.getInt("suite"));
				obj.setAdvanceComm(rs.getInt("advance_comm"));
				// The list columns pos_valid and spell_order are stored as raw strings here and
				// split only by the config's init.
				obj.setPosValid(rs.getString("pos_valid"));
				obj.setSpellPoint(rs.getInt("spell_point"));
				obj.setSpellOrder(rs.getString("spell_order"));
				return obj;
			}
		};
	}
}
