/*
 * Maps rows of t_u_godfight_war_history, one per fight keyed by round and index, to
 * GodFightWarHistory objects and back. init fills the inherited SQL strings and the row mapper.
 * getSelectColumns and getDeleteColumns name the columns behind the ? placeholders, and
 * getDeleteParam supplies their values in the same order. clear empties the whole table through
 * the truncate override.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * GodFight war history dao
 */
public class GodFightWarHistoryDaoImpl extends BaseGameDaoImpl<GodFightWarHistory> {

	/**
	 * Shared instance returned by getDefault, so every caller works with this one DAO.
	 */
	private static final GodFightWarHistoryDaoImpl DEFAULL = new GodFightWarHistoryDaoImpl();
	
	public static GodFightWarHistoryDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// The :name placeholders follow the GodFightWarHistory property names, e.g. :atkPlayerId
		// for getAtkPlayerId, so renaming a property means renaming its placeholder too.
		SQL_INSERT = "insert into `t_u_godfight_war_history` (`round`, `index`, `atk_player_id`, `def_player_id`, `atk_formation`, `def_formation`, `win_player_id`, `create_time`)values(:round, :index, :atkPlayerId, :defPlayerId, :atkFormation, :defFormation, :winPlayerId, :createTime)";
		// Writes every column, the two key columns included, and finds the row by round and index;
		// the keys are set to their own values.
		SQL_UPDATE = "update `t_u_godfight_war_history` set `round`=:round, `index`=:index, `atk_player_id`=:atkPlayerId, `def_player_id`=:defPlayerId, `atk_formation`=:atkFormation, `def_formation`=:defFormation, `win_player_id`=:winPlayerId, `create_time`=:createTime  where `round`=:round and `index`=:index";
		SQL_DELETE = "delete from `t_u_godfight_war_history` where `round`= ? and `index`= ?";
		SQL_SELECT = "select * from `t_u_godfight_war_history` where `round`=? and `index`=?";

		rowMapper = new RowMapper<GodFightWarHistory>() {
			/*
			 * (non Javadoc)
			 * 
			 * @see
			 * org.springframework.jdbc.core.RowMapper#mapRow(java.sql.ResultSet,
			 * int)
			 */
			@Override
			public GodFightWarHistory mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightWarHistory obj = new GodFightWarHistory();

				// Column names must match the table; create_time comes back as a
				// java.sql.Timestamp, which is a Date.
				obj.setRound(rs.getInt("round"));
				obj.setIndex(rs.getInt("index"));
				obj.setAtkPlayerId(rs.getInt("atk_player_id"));
				obj.setDefPlayerId(rs.getInt("def_player_id"));
				obj.setAtkFormation(rs.getString("atk_formation"));
				obj.setDefFormation(rs.getString("def_formation"));
				obj.setWinPlayerId(rs.getInt("win_player_id"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Order must match the two ? in SQL_SELECT: round first, then index.
		return new String[] { "round", "index" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "round", "index" };
	}

	/**
	 * 清空表数据
	 */
	public void clear() {
		// Removes every row in the table, not only one round's fights.
		truncate();
	}

	@Override
	protected Object[] getDeleteParam(GodFightWarHistory data) {
		return new Object[] { data.getRound(), data.getIndex() };
	}

	@Override
	protected void truncate() {
		// Takes the name from getTableName rather than the literal used in the SQL strings; for a
		// table named t it runs truncate `t`.
		getJdbcTemplate().execute(new StringBuilder("truncate `").append(this.getTableName()).append("`").toString());
	}
	
}
