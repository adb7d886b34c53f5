/*
 * Maps one row per player in the practice-section table to PlayerRolePracticeSection, keyed by
 * player_id. init fills in the SQL strings and the row mapper for the BaseGameDaoImpl parent. The
 * insert and update statements bind named parameters from the bean's properties, while select and
 * delete bind player_id to a positional ? placeholder.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRolePracticeSectionDaoImpl extends BaseGameDaoImpl<PlayerRolePracticeSection> {

	private static final PlayerRolePracticeSectionDaoImpl DEFAULL = new PlayerRolePracticeSectionDaoImpl();

	public static PlayerRolePracticeSectionDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_practice_section` (`player_id`, `make_nums`, `bloods`, `success`, `blood_total`, `power`, `update_time`)values(:playerId, :makeNums, :bloods, :success, :bloodTotal, :power, :updateTime)";
		SQL_UPDATE = "update `t_u_player_role_practice_section` set `player_id`=:playerId, `make_nums`=:makeNums, `bloods`=:bloods, `success`=:success, `blood_total`=:bloodTotal, `power`=:power, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_role_practice_section` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_practice_section` where `player_id`=?";
		// Copies every column into a new object; make_nums and bloods are kept as raw strings and
		// are not parsed here.
		rowMapper = new RowMapper<PlayerRolePracticeSection>() {

			@Override
			public PlayerRolePracticeSection mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRolePracticeSection obj = new PlayerRolePracticeSection();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setMakeNums(rs.getString("make_nums"));
				obj.setBloods(rs.getString("bloods"));
				obj.setSuccess(rs.getBoolean("success"));
				obj.setBloodTotal(rs.getLong("blood_total"));
				obj.setPower(rs.getLong("power"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerRolePracticeSection data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * Truncates the whole table, removing every player's row, not only one.
	 */
	public void clear() {
		truncate();
	}

}
