/*
 * Reads every row of t_s_gate_pass_recharge into GatePassRechargeConfig objects. init sets the
 * select statement and a row mapper that copies eight columns through setters.
 * GatePassRechargeConfigProvider.load calls queryAll on this shared instance.
 */
package com.weldavan.game.db.data.gatepass;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 数据访问实现
 * GatePassRechargeConfigDaoImpl
 *
 */
public class GatePassRechargeConfigDaoImpl extends
		BaseDataDaoImpl<GatePassRechargeConfig> {

	/** 默认的 */
	private static final GatePassRechargeConfigDaoImpl DEFAULT = new GatePassRechargeConfigDaoImpl();
	
	/**
	 * 获取默认
	 * @return 默认数据访问
	 */
	public static GatePassRechargeConfigDaoImpl getDefault() {
		// The same eagerly created instance is returned on every call.
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gate_pass_recharge`";
		rowMapper = new RowMapper<GatePassRechargeConfig>() {
			@Override
			public GatePassRechargeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GatePassRechargeConfig obj = new GatePassRechargeConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setKind(rs.getInt("kind"));
				obj.setPriceType(rs.getInt("price_type"));
				// price is the only column read as a double; the rest are ints.
				obj.setPrice(rs.getDouble("price"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setTime(rs.getInt("time"));
				obj.setIntervalTime(rs.getInt("interval_time"));

				return obj;
			}
		};
	}
 
	@Override
    protected String[] getSelectColumns(){
        return null;
    }
}
