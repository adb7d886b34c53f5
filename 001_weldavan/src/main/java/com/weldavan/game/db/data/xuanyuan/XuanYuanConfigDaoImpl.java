/*
 * Loads every row of t_s_xuanyuan through a row mapper set up in init and exposes one shared
 * instance through getDefault.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class XuanYuanConfigDaoImpl extends BaseDataDaoImpl<XuanYuanConfig> {

	private static final XuanYuanConfigDaoImpl DEFAULT = new XuanYuanConfigDaoImpl();

	/**
	 * @return DEFAULT
	 */
	public static XuanYuanConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_xuanyuan`";
		// min_stage and max_stage are read as shorts to match the config's fields. maxRate and
		// eventList stay unset until XuanYuanConfig.init runs.
		this.rowMapper = new RowMapper<XuanYuanConfig>() {
			@Override
			public XuanYuanConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				XuanYuanConfig obj = new XuanYuanConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficalty(rs.getByte("difficalty"));
				obj.setMinStage(rs.getShort("min_stage"));
				obj.setMaxStage(rs.getShort("max_stage"));
				obj.setChapter(rs.getInt("chapter"));
				obj.setLayer(rs.getInt("layer"));
				obj.setPos(rs.getByte("pos"));
				obj.setEvents(rs.getString("events"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
