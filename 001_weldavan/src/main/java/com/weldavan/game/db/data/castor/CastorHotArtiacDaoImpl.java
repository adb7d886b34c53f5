/*
 * Loads each row of t_s_castor_hot_artiact into a CastorHotArtiacConfig holding id, order_id and
 * artiact_id. CastorHotArtiacProvider fetches the instance with getDefault, calls queryAll and
 * groups the rows by order id.
 */
package com.weldavan.game.db.data.castor;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 聚宝盆：法宝推荐
 * 
 */
public class CastorHotArtiacDaoImpl extends BaseDataDaoImpl<CastorHotArtiacConfig> {
	private static final CastorHotArtiacDaoImpl DEFAULT = new CastorHotArtiacDaoImpl();

	public static CastorHotArtiacDaoImpl getDefault() {
		return DEFAULT;
	}

	/** 初始化 */
	@Override
	protected void init() {
		// Although every column is selected, only id, order_id and artiact_id are copied below;
		// any other columns are ignored.
		SQL_SELECT = "select * from `t_s_castor_hot_artiact`";

		rowMapper = new RowMapper<CastorHotArtiacConfig>() {
			@Override
			public CastorHotArtiacConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CastorHotArtiacConfig obj = new CastorHotArtiacConfig();

				obj.setId(rs.getInt("id"));
				obj.setOrderId(rs.getInt("order_id"));
				obj.setArtiactId(rs.getInt("artiact_id"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
