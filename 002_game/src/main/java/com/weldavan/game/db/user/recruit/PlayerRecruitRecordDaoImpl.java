/*
 * Supplies the SQL statements and the row mapping that the base DAO uses for
 * t_u_player_recruit_record. init sets an insert and an update whose named parameters match
 * PlayerRecruitRecord property names, a select by player_id with one positional parameter, and a
 * RowMapper that copies every column into a new record. A mapped record holds only the raw
 * achievement and wish-id strings; its own init must be called to build the map and lists.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRecruitRecordDaoImpl extends BaseGameDaoImpl<PlayerRecruitRecord> {

	/**
	 * Single shared instance, returned by getDefault and used by PlayerRecruitRecordDBQueue.
	 */
	private static final PlayerRecruitRecordDaoImpl DEFAULT = new PlayerRecruitRecordDaoImpl();

	public static PlayerRecruitRecordDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// Each :name placeholder is a PlayerRecruitRecord property name, not a column name; for
		// example, reset_wish_time takes :resetWishRoleTime. Adding a column means adding it here,
		// in SQL_UPDATE, and in the mapper, with the placeholder names kept in step with the
		// record's properties.
		this.SQL_INSERT = "insert into `t_u_player_recruit_record` (`player_id`, `camp`, `unlock_camp1`, `unlock_camp2`, "
		+"`unlock_camp3`, `cur_camp`, `reset_time`, `achievement`, `half_price`, `decompose`, `first_camp`, `simple_num`, "
		+"`purple_num`, `camp_num`, `camp_purple_num`, `friend_num`, `friend_purple_num`, `tree_num`, `update_time`, "
		+"`wish_role_ids`, `realize_wish_role_ids`, `reset_wish_time`, `wish_total_purple_num`, `wish_purple_num`, "
		+"`blessing_role_id`, `blessing_role_num`, `blessing_senior_role_num`, `blessing_value`, `reset_blessing_time`, "
		+"`wish_floors_num`, `senior_role_num`, `new_purple_num1`, `new_purple_num2`, `new_purple_num3`)values(:playerId, "
		+":camp, :unlockCamp1, :unlockCamp2, :unlockCamp3, :curCamp, :resetTime, :achievement, :halfPrice, :decompose, "
		+":firstCamp, :simpleNum, :purpleNum, :campNum, :campPurpleNum, :friendNum, :friendPurpleNum, :treeNum, :updateTime, "
		+":wishRoleIds, :realizeWishRoleIds, :resetWishRoleTime, :wishTotalPurpleNum, :wishPurpleNum, :blessingRoleId, "
		+":blessingRoleNum, :blessingSeniorRoleNum, :blessingValue, :resetBlessingTime, :wishFloorsNum, :seniorRoleNum, "
		+":newPurpleNum1, :newPurpleNum2, :newPurpleNum3)";
		
		// Rewrites every column of the row whose player_id matches, including player_id itself,
		// which is set to the same value.
		this.SQL_UPDATE = "update `t_u_player_recruit_record` set `player_id`=:playerId, `camp`=:camp, `unlock_camp1`=:unlockCamp1, "
		+"`unlock_camp2`=:unlockCamp2, `unlock_camp3`=:unlockCamp3, `cur_camp`=:curCamp, `reset_time`=:resetTime, `achievement`=:achievement, "
		+"`half_price`=:halfPrice, `decompose`=:decompose, `first_camp`=:firstCamp, `simple_num`=:simpleNum, `purple_num`=:purpleNum, "
		+"`camp_num`=:campNum, `camp_purple_num`=:campPurpleNum, `friend_num`=:friendNum, `friend_purple_num`=:friendPurpleNum, "
		+"`tree_num`=:treeNum, `update_time`=:updateTime, `wish_role_ids`=:wishRoleIds, `realize_wish_role_ids`=:realizeWishRoleIds, "
		+"`reset_wish_time`=:resetWishRoleTime, `wish_total_purple_num`=:wishTotalPurpleNum, `wish_purple_num`=:wishPurpleNum, "
		+"`blessing_role_id`=:blessingRoleId, `blessing_role_num`=:blessingRoleNum, `blessing_senior_role_num`=:blessingSeniorRoleNum, "
		+"`blessing_value`=:blessingValue, `reset_blessing_time`=:resetBlessingTime, `wish_floors_num`=:wishFloorsNum, `senior_role_num`=:seniorRoleNum, "
		+"`new_purple_num1`=:newPurpleNum1, `new_purple_num2`=:newPurpleNum2, `new_purple_num3`=:newPurpleNum3  where `player_id`=:playerId";
		
		this.SQL_DELETE = "";
		
		// The single ? takes the player id, matching the one column named by getSelectColumns.
		this.SQL_SELECT = "select * from `t_u_player_recruit_record` where `player_id`=?";
		
		// Builds a fresh record for each row. It only calls setters, so the record's init is not
		// run here.
		this.rowMapper = new RowMapper<PlayerRecruitRecord>() {

			@Override
			public PlayerRecruitRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRecruitRecord record = new PlayerRecruitRecord();
				// Per JDBC, getInt and getByte return 0 for SQL NULL, so a NULL counter or flag
				// reads as 0.
				record.setPlayerId(rs.getInt("player_id"));
				record.setCamp(rs.getInt("camp"));
				record.setUnlockCamp1(rs.getInt("unlock_camp1"));
				record.setUnlockCamp2(rs.getInt("unlock_camp2"));
				record.setUnlockCamp3(rs.getInt("unlock_camp3"));
				record.setCurCamp(rs.getInt("cur_camp"));
				// getTimestamp returns java.sql.Timestamp, a subclass of Date, so it fits the Date
				// fields; SQL NULL gives null.
				record.setResetTime(rs.getTimestamp("reset_time"));
				// The raw string is stored as is; achievementMap stays empty until the record's
				// init parses it.
				record.setAchievement(rs.getString("achievement"));
				record.setHalfPrice(rs.getByte("half_price"));
				record.setDecompose(rs.getByte("decompose"));
				record.setFirstCamp(rs.getByte("first_camp"));
				record.setSimpleNum(rs.getInt("simple_num"));
				record.setPurpleNum(rs.getInt("purple_num"));
				record.setCampNum(rs.getInt("camp_num"));
				record.setCampPurpleNum(rs.getInt("camp_purple_num"));
				record.setFriendNum(rs.getInt("friend_num"));
				record.setFriendPurpleNum(rs.getInt("friend_purple_num"));
				record.setTreeNum(rs.getInt("tree_num"));
				record.setUpdateTime(rs.getTimestamp("update_time"));
				// Only the id strings are set here; the matching lists stay null until the
				// record's init runs.
				record.setWishRoleIds(rs.getString("wish_role_ids"));
				record.setRealizeWishRoleIds(rs.getString("realize_wish_role_ids"));
				record.setResetWishRoleTime(rs.getTimestamp("reset_wish_time"));
				record.setWishTotalPurpleNum(rs.getInt("wish_total_purple_num"));
				record.setWishPurpleNum(rs.getInt("wish_purple_num"));
				record.setBlessingRoleId(rs.getInt("blessing_role_id"));
				record.setBlessingRoleNum(rs.getInt("blessing_role_num"));
				record.setBlessingSeniorRoleNum(rs.getInt("blessing_senior_role_num"));
				record.setBlessingValue(rs.getInt("blessing_value"));
				record.setResetBlessingTime(rs.getTimestamp("reset_blessing_time"));
				record.setWishFloorsNum(rs.getInt("wish_floors_num"));
				record.setSeniorRoleNum(rs.getInt("senior_role_num"));
				record.setNewPurpleNum1(rs.getInt("new_purple_num1"));
				record.setNewPurpleNum2(rs.getInt("new_purple_num2"));
				record.setNewPurpleNum3(rs.getInt("new_purple_num3"));
				return record;
			}

		};
	}

	/**
	 * Names the key column that fills the select's ? placeholder.
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(PlayerRecruitRecord data) {
		return null;
	}

}
