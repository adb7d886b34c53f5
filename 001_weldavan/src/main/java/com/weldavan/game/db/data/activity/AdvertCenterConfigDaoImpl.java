/*
 * Maps each row of t_s_advert_center into an AdvertCenterConfig, which the provider keys by id and
 * filters by its on_show flag.
 */
package com.weldavan.game.db.data.activity;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AdvertCenterConfigDaoImpl extends BaseDataDaoImpl<AdvertCenterConfig> {

	private static final AdvertCenterConfigDaoImpl DEFAULT = new AdvertCenterConfigDaoImpl();

	public static AdvertCenterConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_advert_center`";
		rowMapper = new RowMapper<AdvertCenterConfig>() {
			@Override
			public AdvertCenterConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				AdvertCenterConfig obj = new AdvertCenterConfig();
				obj.setId(rs.getInt("id"));
				// The name column holds an int that DesConfigProvider.getDesStr resolves to the
				// stored string.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setConditions(rs.getString("conditions"));
				obj.setImage(rs.getString("image"));
				// on_show is read as a byte, and the provider treats any positive value as shown.
				obj.setOnShow(rs.getByte("on_show"));
				obj.setSort(rs.getInt("sort"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
