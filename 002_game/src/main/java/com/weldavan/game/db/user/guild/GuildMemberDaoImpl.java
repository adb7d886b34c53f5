/*
 * Maps guild member rows to GuildMember objects and back through a shared DAO singleton. init sets
 * the statements: insert and update bind named parameters that match GuildMember property names.
 * The select takes one positional player id, which matches getSelectColumns. The extra queries
 * load members that are still in a guild and clear the daily counters of the whole table in one
 * statement.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_guild_member
 */
public class GuildMemberDaoImpl extends BaseGameDaoImpl<GuildMember> {
	
	/** 默认 */
	private static final GuildMemberDaoImpl DEFAULL = new GuildMemberDaoImpl();
	
	/**
	 * 获取默认
	 * 
	 * @return
	 */
	public static GuildMemberDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_guild_member` (`player_id`, `guild_id`, `competence`, `dedication`, `total_dedication`, `today_dedication`, `today_boom`, `impeach_vote`, `join_time`, `quit_time`, `power`, `siege_hangups`, `siege_count_time`, `siege_hangup_time`, `siege_today_time`, `siege_hangup_roles`)values(:playerId, :guildId, :competence, :dedication, :totalDedication, :todayDedication, :todayboom, :impeachVote, :joinTime, :quitTime, :power, :siegeHangups, :siegeCountTime, :siegeHangupTime, :siegeTodayTime, :siegeHangupRoles)";
		SQL_UPDATE = "update `t_u_guild_member` set `player_id`=:playerId, `guild_id`=:guildId, `competence`=:competence, `dedication`=:dedication, `total_dedication`=:totalDedication, `today_dedication`=:todayDedication, `today_boom`=:todayboom, `impeach_vote`=:impeachVote, `join_time`=:joinTime, `quit_time`=:quitTime, `power`=:power, `siege_hangups`=:siegeHangups, `siege_count_time`=:siegeCountTime, `siege_hangup_time`=:siegeHangupTime, `siege_today_time`=:siegeTodayTime, `siege_hangup_roles`=:siegeHangupRoles  where `player_id`=:playerId";
		SQL_DELETE = "";
		SQL_SELECT = "select * from `t_u_guild_member` where `player_id`=?";
		// Copies each column through its setter. Only the string forms of the hang-up data are
		// set, so the caller must run GuildMember.init to get the lists.
		rowMapper = new RowMapper<GuildMember>() {
			public GuildMember mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				GuildMember obj = new GuildMember();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setGuildId(resultSet.getInt("guild_id"));
				obj.setCompetence(resultSet.getByte("competence"));
				obj.setDedication(resultSet.getInt("dedication"));
				obj.setTotalDedication(resultSet.getInt("total_dedication"));
				obj.setTodayDedication(resultSet.getInt("today_dedication"));
				obj.setTodayboom(resultSet.getInt("today_boom"));
				obj.setImpeachVote(resultSet.getByte("impeach_vote"));
				// getTimestamp returns null for an SQL NULL, so join and quit times may be null.
				obj.setJoinTime(resultSet.getTimestamp("join_time"));
				obj.setQuitTime(resultSet.getTimestamp("quit_time"));
				obj.setPower(resultSet.getLong("power"));
				obj.setSiegeHangups(resultSet.getString("siege_hangups"));
				obj.setSiegeCountTime(resultSet.getInt("siege_count_time"));
				obj.setSiegeHangupTime(resultSet.getTimestamp("siege_hangup_time"));
				obj.setSiegeTodayTime(resultSet.getInt("siege_today_time"));
				obj.setSiegeHangupRoles(resultSet.getString("siege_hangup_roles"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] {"player_id"};
	}

	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(GuildMember data) {
		return null;
	}
	
	/**
	 * 查询所有members数据
	 * @return
	 */
	public List<GuildMember> queryMembers(){
		// Rows whose guild_id is 0 belong to members who quit or never joined, so only positive
		// guild ids are loaded.
		String sql = "select * from " +getTableName()+ " where guild_id > 0";
		return super.queryList(sql);
	}
	
	/**
	 * 查询指定数据
	 * 
	 * @param size
	 * @return
	 */
	public List<GuildMember> queryMembers(int size){
		// Same filter as above, with the row count capped at size, which is appended to the
		// statement as a number.
		String sql = "select * from " +getTableName()+ " where guild_id > 0 limit " + size;
		return super.queryList(sql);
	}
	
	/**
	 * 重置数据
	 */
	public void resetAll(){
		// Zeroes daily boom, daily dedication and daily hang-up time across the table, touching
		// only rows where at least one of the three is above zero.
		getJdbcTemplate().execute("update `"+getTableName()+"` set `today_boom`= 0,`today_dedication` = 0, `siege_today_time` = 0 where `today_boom` > 0 or `today_dedication` > 0 or `siege_today_time` > 0" );
	}

}
