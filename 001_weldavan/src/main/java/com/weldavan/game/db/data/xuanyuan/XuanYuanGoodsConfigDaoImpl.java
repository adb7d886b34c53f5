/*
 * Reads the goods table through one shared instance. init sets a select over all columns and a
 * RowMapper that copies each column by name into a new XuanYuanGoodsConfig through its setters.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_xuanyuan_goods
 */
public class XuanYuanGoodsConfigDaoImpl extends BaseDataDaoImpl<XuanYuanGoodsConfig> {
	
	/**
	 * Single instance returned by getDefault; the goods provider reads through it.
	 */
	private static final XuanYuanGoodsConfigDaoImpl DEFAULT = new XuanYuanGoodsConfigDaoImpl();
	
	public static XuanYuanGoodsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_xuanyuan_goods`";
		// Objects built here are not initialised, so their init is left to the provider after
		// queryAll returns.
		rowMapper = new RowMapper<XuanYuanGoodsConfig>() {
			@Override
			public XuanYuanGoodsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				XuanYuanGoodsConfig obj = new XuanYuanGoodsConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficalty(rs.getByte("difficalty"));
				obj.setChapter(rs.getInt("chapter"));
				obj.setResType(rs.getByte("res_type"));
				obj.setResNum(rs.getInt("res_num"));
				obj.setGoodsType(rs.getByte("goods_type"));
				obj.setGoodsId(rs.getInt("goods_id"));
				obj.setGoodsNum(rs.getInt("goods_num"));
				obj.setMinStage(rs.getInt("min_stage"));
				obj.setMaxStage(rs.getInt("max_stage"));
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
