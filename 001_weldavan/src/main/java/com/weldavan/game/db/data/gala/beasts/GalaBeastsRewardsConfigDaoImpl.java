/*
 * Builds one GalaBeastsRewardsConfig per row of t_s_gala_beasts_rewards using the row mapper and
 * select statement that init installs. GalaBeastsRewardsConfigProvider.load reads the rows through
 * the shared getDefault instance.
 */
package com.weldavan.game.db.data.gala.beasts;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaBeastsRewardsConfigDaoImpl extends BaseDataDaoImpl<GalaBeastsRewardsConfig> {

	private static final GalaBeastsRewardsConfigDaoImpl DEFAULT = new GalaBeastsRewardsConfigDaoImpl();

	public static GalaBeastsRewardsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_gala_beasts_rewards`";
		rowMapper = new RowMapper<GalaBeastsRewardsConfig>() {
			@Override
			public GalaBeastsRewardsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaBeastsRewardsConfig obj = new GalaBeastsRewardsConfig();
				obj.setId(rs.getInt("id"));
				// Only the raw string is stored here; it becomes a Resource array when the
				// config's init runs during load.
				obj.setRewards(rs.getString("rewards"));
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
