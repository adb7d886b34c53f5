/*
 * Supplies the SQL and row mapping for the challenge report table. Rows are written and deleted by
 * their id. The select, however, filters on player_id and orders by id, so a load keyed by a
 * player id yields that player's full report list in id order, as the report provider's create
 * expects.
 */
package com.weldavan.game.db.user.activity.gala.martial;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMartialBossReportDaoImpl extends BaseGameDaoImpl<GalaMartialBossReport> {

	private static final GalaMartialBossReportDaoImpl DEFAULT = new GalaMartialBossReportDaoImpl();

	public static GalaMartialBossReportDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_gala_martial_boss_report` (`id`, `player_id`, `hurt`, `items`, `create_time`)"
				+ "values(:id, :playerId, :hurt, :items, :createTime)";
		// id is both set and used in the where clause, so an update never moves a row to another
		// id.
		SQL_UPDATE = "update `t_u_gala_martial_boss_report` set `id`=:id, `player_id`=:playerId, `hurt`=:hurt, `items`=:items, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_gala_martial_boss_report` where `id`= ?";
		// All of one player's reports, oldest first.
		SQL_SELECT = "select * from `t_u_gala_martial_boss_report` where `player_id`=? order by `id`";

		rowMapper = new RowMapper<GalaMartialBossReport>() {
			@Override
			public GalaMartialBossReport mapRow(ResultSet rs, int rowNum) throws SQLException {
				GalaMartialBossReport obj = new GalaMartialBossReport();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setHurt(rs.getLong("hurt"));
				obj.setItems(rs.getString("items"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One column, to match the single ? of SQL_SELECT, which takes a player id rather than the
		// row id.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(GalaMartialBossReport data) {
		return data.getId();
	}
}
