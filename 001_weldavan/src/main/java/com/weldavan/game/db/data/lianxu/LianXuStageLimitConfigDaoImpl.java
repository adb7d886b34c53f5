/*
 * Reads all of t_s_lianxu_stage_limit through one shared DAO instance; the row mapper set in init
 * builds one LianXuStageLimitConfig per row.
 */
package com.weldavan.game.db.data.lianxu;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 连续闯关关卡限制
 * 
 */
public class LianXuStageLimitConfigDaoImpl extends BaseDataDaoImpl<LianXuStageLimitConfig> {

	private static final LianXuStageLimitConfigDaoImpl DEFAULT = new LianXuStageLimitConfigDaoImpl();

	public static LianXuStageLimitConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_lianxu_stage_limit`";

		// Maps id, type, arg, num and compare by column name. Type is read with getByte, and the
		// other four are read as ints.
		rowMapper = new RowMapper<LianXuStageLimitConfig>() {

			@Override
			public LianXuStageLimitConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LianXuStageLimitConfig obj = new LianXuStageLimitConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setArg(rs.getInt("arg"));
				obj.setNum(rs.getInt("num"));
				obj.setCompare(rs.getInt("compare"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
