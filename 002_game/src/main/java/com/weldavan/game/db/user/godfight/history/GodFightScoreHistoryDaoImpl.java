/*
 * JDBC mapping for t_u_godfight_score_history. init sets the insert, update, delete and select
 * statements and a row mapper, and player_id is the single key column for selects and deletes.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * playerId 
 */
public class GodFightScoreHistoryDaoImpl extends BaseGameDaoImpl<GodFightScoreHistory> {

	private static final GodFightScoreHistoryDaoImpl DEFAULL = new GodFightScoreHistoryDaoImpl();

	public static GodFightScoreHistoryDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_godfight_score_history` (`player_id`, `name`, `use_icon`, `use_frame`, `score`, `power`, `guild_id`, `guild_name`, `type20`, `type21`, `type44`)values(:playerId, :name, :useIcon, :useFrame, :score, :power, :guildId, :guildName, :type20, :type21, :type44)";
		// Every column is rewritten on the row matched by player_id, including player_id itself,
		// so the key does not change.
		SQL_UPDATE = "update `t_u_godfight_score_history` set `player_id`=:playerId, `name`=:name, `use_icon`=:useIcon, `use_frame`=:useFrame, `score`=:score, `power`=:power, `guild_id`=:guildId, `guild_name`=:guildName, `type20`=:type20, `type21`=:type21, `type44`=:type44  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_godfight_score_history` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_godfight_score_history` where `player_id`=?";
		// The mapper copies only the eleven stored columns and does not call init. The loaded
		// object's formation map therefore stays empty until the caller runs init, as
		// GodFightHistoryCache does.
		rowMapper = new RowMapper<GodFightScoreHistory>() {
			@Override
			public GodFightScoreHistory mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightScoreHistory obj = new GodFightScoreHistory();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setName(rs.getString("name"));
				obj.setUseIcon(rs.getInt("use_icon"));
				obj.setUseFrame(rs.getInt("use_frame"));
				obj.setScore(rs.getInt("score"));
				obj.setPower(rs.getLong("power"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setGuildName(rs.getString("guild_name"));
				obj.setType20(rs.getString("type20"));
				obj.setType21(rs.getString("type21"));
				obj.setType44(rs.getString("type44"));
				return obj;
			}
		};
	}

	/** 根据全量主键加载数据的sql语句的where子句使用的列名 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/** 删除数据的where子句使用的列名 */
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}
	
	public void clear() {
		// Calls the inherited truncate, which, unlike delete, is not limited to one player_id.
		super.truncate();
	}

	/** 获取删除的where子句使用的列参数值 */
	@Override
	protected Object[] getDeleteParam(GodFightScoreHistory data) {
		// The single value matches the single column from getDeleteColumns and fills the one ? in
		// SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}
	
}
