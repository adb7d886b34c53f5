/*
 * Builds one GalaBeastsConfig per row of t_s_gala_beasts using the row mapper and select statement
 * that init installs. GalaBeastsConfigProvider.load reads the rows through the shared getDefault
 * instance.
 */
package com.weldavan.game.db.data.gala.beasts;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaBeastsConfigDaoImpl extends BaseDataDaoImpl<GalaBeastsConfig> {

	private static final GalaBeastsConfigDaoImpl DEFAULT = new GalaBeastsConfigDaoImpl();

	public static GalaBeastsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_beasts`";
		rowMapper = new RowMapper<GalaBeastsConfig>() {
			@Override
			public GalaBeastsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaBeastsConfig obj = new GalaBeastsConfig();
				obj.setId(rs.getInt("id"));
				obj.setBeforeId(rs.getInt("before_id"));
				obj.setDropId(rs.getInt("drop_id"));
				// best_ids is kept as the raw string here; the config's init splits it into a list
				// later.
				obj.setBestIds(rs.getString("best_ids"));
				// hurt is read as a long to match the long field, while the other numeric columns
				// are ints.
				obj.setHurt(rs.getLong("hurt"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
