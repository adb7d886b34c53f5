/*
 * Reads every row of t_s_gate_pass into GatePassConfig objects. init sets the select statement and
 * a row mapper that copies six columns through setters. The reward strings are left unparsed.
 * GatePassConfigProvider.load calls queryAll on this shared instance and then calls init on each
 * row.
 */
package com.weldavan.game.db.data.gatepass;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 数据访问实现
 * GatePassConfigDaoImpl
 *
 */
public class GatePassConfigDaoImpl extends BaseDataDaoImpl<GatePassConfig> {

	/** 默认的 */
	private static final GatePassConfigDaoImpl DEFAULT = new GatePassConfigDaoImpl();
	
	/**
	 * 获取默认
	 * @return 默认数据访问
	 */
	public static GatePassConfigDaoImpl getDefault() {
		// The same eagerly created instance is returned on every call.
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gate_pass`";
		rowMapper = new RowMapper<GatePassConfig>() {
			@Override
			public GatePassConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GatePassConfig obj = new GatePassConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setPeriod(rs.getInt("period"));
				obj.setProgress(rs.getInt("progress"));
				// Only the raw strings are set here; the Resource arrays stay null until
				// GatePassConfig.init runs.
				obj.setRewards1(rs.getString("rewards1"));
				obj.setRewards2(rs.getString("rewards2"));

				return obj;
			}
		};
	}
 
	@Override
    protected String[] getSelectColumns(){
        return null;
    }
}
