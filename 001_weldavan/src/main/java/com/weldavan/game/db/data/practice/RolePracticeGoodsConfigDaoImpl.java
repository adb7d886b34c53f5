/*
 * Reads every row of `t_s_role_practice_goods` and copies each column by name into a new
 * `RolePracticeGoodsConfig` through its setters, using a Spring RowMapper. Only raw columns are
 * set here; the parsed fields stay empty until the provider calls `init`. One shared instance is
 * reached through `getDefault`.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RolePracticeGoodsConfigDaoImpl extends BaseDataDaoImpl<RolePracticeGoodsConfig>{

	private static final RolePracticeGoodsConfigDaoImpl DEFAULT = new RolePracticeGoodsConfigDaoImpl();
	
	public static RolePracticeGoodsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// The query and mapper are stored in inherited fields that the base class's queries use.
		SQL_SELECT = "select * from `t_s_role_practice_goods`";

		// Column names here must match the table; a missing column makes the ResultSet getter
		// throw SQLException.
		rowMapper = new RowMapper<RolePracticeGoodsConfig>() {

			@Override
			public RolePracticeGoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RolePracticeGoodsConfig obj = new RolePracticeGoodsConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setGoodId(rs.getInt("good_id"));
				obj.setKind(rs.getInt("kind"));
				obj.setPower(rs.getInt("power"));
				obj.setPowerEffect(rs.getString("power_effect"));
				obj.setResolve(rs.getString("resolve"));
				obj.setSuccessRete(rs.getInt("success_rete"));
				obj.setRecoverTimeReduce(rs.getInt("recover_time_reduce"));
				obj.setRecoverTime(rs.getInt("recover_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
