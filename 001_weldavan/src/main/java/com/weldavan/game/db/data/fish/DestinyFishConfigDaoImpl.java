/*
 * Singleton DAO turning t_s_destiny_fish rows into DestinyFishConfig objects with id, stage, type,
 * same_num value and rewards. DestinyFishConfigProvider indexes them by stage and type.
 */
package com.weldavan.game.db.data.fish;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DestinyFishConfigDaoImpl extends BaseDataDaoImpl<DestinyFishConfig> {

	private static final DestinyFishConfigDaoImpl DEFAULT = new DestinyFishConfigDaoImpl();

	public static DestinyFishConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_destiny_fish`";

		rowMapper = new RowMapper<DestinyFishConfig>() {

			@Override
			public DestinyFishConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DestinyFishConfig obj = new DestinyFishConfig();

				obj.setId(rs.getInt("id"));
				obj.setStage(rs.getInt("stage"));
				obj.setType(rs.getInt("type"));
				obj.setSameNum(rs.getInt("same_num"));
				// The column read here is reward, singular, although the value is stored through
				// setRewards.
				obj.setRewards(rs.getString("reward"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
