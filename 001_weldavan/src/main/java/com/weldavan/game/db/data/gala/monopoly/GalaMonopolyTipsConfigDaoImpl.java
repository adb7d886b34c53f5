/*
 * Reads the t_s_gala_monopoly_tips table into GalaMonopolyTipsConfig objects. init sets the select
 * statement and a row mapper that copies the type and tips columns.
 * GalaMonopolyTipsConfigProvider.load calls queryAll on the shared instance from getDefault.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 数据访问实现
 * GalaMonopolyTipsConfigDaoImpl
 *
 */
public class GalaMonopolyTipsConfigDaoImpl extends
		BaseDataDaoImpl<GalaMonopolyTipsConfig> {

	/** 默认的 */
	private static final GalaMonopolyTipsConfigDaoImpl DEFAULT = new GalaMonopolyTipsConfigDaoImpl();
	
	/**
	 * 获取默认
	 * @return 默认数据访问
	 */
	public static GalaMonopolyTipsConfigDaoImpl getDefault() {
		// The same eagerly created instance is returned on every call.
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_monopoly_tips`";
		rowMapper = new RowMapper<GalaMonopolyTipsConfig>() {
			@Override
			public GalaMonopolyTipsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMonopolyTipsConfig obj = new GalaMonopolyTipsConfig();
				obj.setType(rs.getInt("type"));
				// tips is kept as the raw column string.
				obj.setTips(rs.getString("tips"));

				return obj;
			}
		};
	}
 
	@Override
    protected String[] getSelectColumns(){
        return null;
    }
}
