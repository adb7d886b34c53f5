/*
 * Maps player continuous-battle records to the t_u_player_lianxu table and reads the leaderboard
 * from it. init fills the base DAO's insert, update, delete and select statements and a row
 * mapper. The named insert and update parameters are read from PlayerLianXu properties, so
 * receive_box and stage_data are written from the strings rebuilt by getReceiveBox and
 * getStageData. Loaded rows have only the raw strings set, so PlayerLianXu.init must run before
 * the lists are used.
 */
package com.weldavan.game.db.user.lianxu;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.LianXuRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerLianXuDaoImpl extends BaseGameDaoImpl<PlayerLianXu> {

	private static final PlayerLianXuDaoImpl DEFAULL = new PlayerLianXuDaoImpl();

	public static PlayerLianXuDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_lianxu` (`player_id`, `val`, `difficult`, `max_difficult`, `stage`, `star_num`, `max_star_num`, `receive_box`, `stage_data`, `pass_box`, `first`, `end_time`, `update_time`, `hs_update_time`)values(:playerId, :val, :difficult, :maxDifficult, :stage, :starNum, :maxStarNum, :receiveBox, :stageData, :passBox, :first, :endTime, :updateTime, :hsUpdateTime)";
		SQL_UPDATE = "update `t_u_player_lianxu` set `player_id`=:playerId, `val`=:val, `difficult`=:difficult, `max_difficult`=:maxDifficult, `stage`=:stage, `star_num`=:starNum, `max_star_num`=:maxStarNum, `receive_box`=:receiveBox, `stage_data`=:stageData, `pass_box`=:passBox, `first`=:first, `end_time`=:endTime, `update_time`=:updateTime, `hs_update_time`=:hsUpdateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_lianxu` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_lianxu` where `player_id`=?";
		// Copies every column into the object through setters; receiveList and dataMap stay empty
		// until init is called.
		rowMapper = new RowMapper<PlayerLianXu>() {

			@Override
			public PlayerLianXu mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerLianXu obj = new PlayerLianXu();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setVal(rs.getInt("val"));
				obj.setDifficult(rs.getInt("difficult"));
				obj.setMaxDifficult(rs.getInt("max_difficult"));
				obj.setStage(rs.getInt("stage"));
				obj.setStarNum(rs.getInt("star_num"));
				obj.setMaxStarNum(rs.getInt("max_star_num"));
				obj.setReceiveBox(rs.getString("receive_box"));
				obj.setStageData(rs.getString("stage_data"));
				obj.setPassBox(rs.getBoolean("pass_box"));
				obj.setFirst(rs.getBoolean("first"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setHsUpdateTime(rs.getTimestamp("hs_update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Select and delete are keyed only by player_id, which matches the single placeholder in
		// those statements.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerLianXu data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * 查询排行榜（按最大难度、最大星数降序，达成时间升序）
	 * 
	 * @param size
	 * @return
	 */
	public List<LianXuRank> queryRanks(int size) {
		// Only players with a nonzero best difficulty and at least one best star are ranked.
		// Higher difficulty wins, then more stars, and on a tie the earlier hs_update_time comes
		// first; the limit is bound to size.
		StringBuilder sql = new StringBuilder("select * from `").append(getTableName()).append(
				"` where max_difficult != 0 and max_star_num > 0 order by max_difficult desc, max_star_num desc,hs_update_time asc limit ?");
		return queryListByOther(sql.toString(), new RowMapper<LianXuRank>() {

			@Override
			public LianXuRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				int playerId = rs.getInt("player_id");
				int difficult = rs.getInt("max_difficult");
				int starNum = rs.getInt("max_star_num");
				Date updateTime = rs.getTimestamp("hs_update_time");
				// The constructor takes stars before difficulty, the reverse of the order in which
				// the columns are read here.
				return new LianXuRank(playerId, starNum, difficult, updateTime);
			}
		}, new Object[] { size });
	}

}
