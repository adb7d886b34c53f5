/*
 * Singleton DAO for t_s_arena_score_rule: init sets the inherited select statement and a row
 * mapper that builds one ArenaScoreRuleConfig per row.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ArenaScoreRuleConfigDaoImpl extends BaseDataDaoImpl<ArenaScoreRuleConfig> {

	/** 单例默认. */
	private static final ArenaScoreRuleConfigDaoImpl DEFAULT = new ArenaScoreRuleConfigDaoImpl();

	/**
	 * 获取单例默认.
	 * 
	 * @return the default
	 */
	public static ArenaScoreRuleConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_SELECT = "select * from `t_s_arena_score_rule`";
		
		rowMapper = new RowMapper<ArenaScoreRuleConfig>() {

			@Override
			public ArenaScoreRuleConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Copies the id, the type, the interval_begin and interval_end bounds, and the win
				// and lose scores; SQL NULL numbers read as 0 through getInt and getByte.
				ArenaScoreRuleConfig obj = new ArenaScoreRuleConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getByte("type"));
				obj.setIntervalBegin(rs.getInt("interval_begin"));
				obj.setIntervalEnd(rs.getInt("interval_end"));
				obj.setWinScore(rs.getInt("win_score"));
				obj.setLoseScore(rs.getInt("lose_score"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
