/*
 * Loads every row of t_s_xuanyuan_robot into XuanYuanRobotConfig objects through a singleton DAO,
 * which XuanYuanRobotConfigProvider queries when it loads.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 轩辕神将玩家配置
 *
 */
public class XuanYuanRobotConfigDaoImpl extends BaseDataDaoImpl<XuanYuanRobotConfig> {
	private static final XuanYuanRobotConfigDaoImpl DEFAULT = new XuanYuanRobotConfigDaoImpl();
	
	public static XuanYuanRobotConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_xuanyuan_robot`";
        // Columns are read by name into the matching setters; quality is read as a byte because
        // the provider groups rows by that byte.
        rowMapper = new RowMapper<XuanYuanRobotConfig>() {
			@Override
			public XuanYuanRobotConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				XuanYuanRobotConfig obj = new XuanYuanRobotConfig();
                obj.setId(rs.getInt("id"));
                obj.setQuality(rs.getByte("quality"));
                obj.setRoleId(rs.getInt("role_id"));
                obj.setAttrRatio(rs.getInt("attr_ratio"));
                obj.setRate(rs.getInt("rate"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
