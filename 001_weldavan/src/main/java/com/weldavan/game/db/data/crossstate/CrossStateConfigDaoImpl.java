/*
 * Builds CrossStateConfig objects from the t_s_cross_state table, through one shared instance from
 * getDefault. Each row's id, state bounds and daily reduction are copied as they are, while its
 * display name is looked up through DesConfigProvider.
 */
package com.weldavan.game.db.data.crossstate;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CrossStateConfigDaoImpl extends BaseDataDaoImpl<CrossStateConfig> {

	private static final CrossStateConfigDaoImpl DEFAULT = new CrossStateConfigDaoImpl();

	public static CrossStateConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// CrossStateConfigProvider.load gets its rows from this statement through queryAll.
		SQL_SELECT = "select * from `t_s_cross_state`";
		rowMapper = new RowMapper<CrossStateConfig>() {
			@Override
			public CrossStateConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CrossStateConfig obj = new CrossStateConfig();
                                        obj.setId(rs.getInt("id"));
                                        // The name column holds an integer key, not text;
                                        // DesConfigProvider.getDesStr turns it into the string,
                                        // and the object built so far is passed along with it.
                                        obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
                                        obj.setMinState(rs.getInt("min_state"));
                                        obj.setMaxState(rs.getInt("max_state"));
                                        obj.setDailyReduce(rs.getInt("daily_reduce"));
                                        
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
