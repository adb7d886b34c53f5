/*
 * Maps every row of t_s_xiaoyao_gift into a XiaoYaoGiftConfig through one shared instance that
 * XiaoYaoGiftConfigProvider uses.
 */
package com.weldavan.game.db.data.gift;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 逍遥谷礼包配置表DAO 接口实现
 * 
 */
public class XiaoYaoGiftConfigDaoImpl extends BaseDataDaoImpl<XiaoYaoGiftConfig> {

	private static final XiaoYaoGiftConfigDaoImpl DEFAULT = new XiaoYaoGiftConfigDaoImpl();

	public static XiaoYaoGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_xiaoyao_gift`";
		this.rowMapper = new RowMapper<XiaoYaoGiftConfig>() {
			@Override
			public XiaoYaoGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// All seven annotated columns are copied by name. Under standard JDBC a NULL
				// numeric column reads as 0, and the resource array is left for the provider's
				// init call.
				XiaoYaoGiftConfig obj = new XiaoYaoGiftConfig();
				obj.setId(rs.getInt("id"));
				obj.setRewards(rs.getString("rewards"));
				obj.setPriceType(rs.getInt("price_type"));
				obj.setPrice(rs.getDouble("price"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setTime(rs.getInt("time"));
				obj.setLimitNum(rs.getInt("limit_num"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
