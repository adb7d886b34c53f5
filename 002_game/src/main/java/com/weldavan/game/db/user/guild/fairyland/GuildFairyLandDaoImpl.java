/*
 * Maps the guild fairy-land rows of table t_u_guild_fairyland to and from objects keyed by guild
 * id, and runs a ranking query over them. init fills the base class's SQL text and row mapper. The
 * column hooks and getDeleteParam make it select and delete by guild_id. queryRanks builds its own
 * SQL and returns small rank entries instead of full objects.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.GuildFairyLandRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 幫派仙域数据
 * 
 */
public class GuildFairyLandDaoImpl extends BaseGameDaoImpl<GuildFairyLand> {

	/** DEFAULT */
	private static final GuildFairyLandDaoImpl DEFAULL = new GuildFairyLandDaoImpl();
	/**
	 * @return .DEFAULL
	 */
	public static GuildFairyLandDaoImpl getDefault() {
		return DEFAULL;
	}
	/* @see com.weldavan.db.BaseDaoImpl#init() */
	@Override
	protected void init() {
		// Insert and update use named parameters that match the bean property names. The update
		// rewrites every column and finds the row by guild_id.
		SQL_INSERT = "insert into `t_u_guild_fairyland` (`guild_id`, `difficulty`, `status`, `pass_diffculty`, `npc_msg`, `box_msg`, `notice`, `penetrate`, `last_box_msg`, `battle_record`, `last_result`, `open_time`, `update_time`, `reward`, `last_box_num`, `last_npc_msg`, `last_difficulty`, `end_time`, `roles`)values(:guildId, :difficulty, :status, :passDifficulty, :npcMsg, :boxMsg, :notice, :penetrate, :lastBoxMsg, :battleRecord, :lastResult, :openTime, :updateTime, :reward, :lastBoxNum, :lastNpcMsg, :lastDifficulty, :endTime, :roles)";
		SQL_UPDATE = "update `t_u_guild_fairyland` set `guild_id`=:guildId, `difficulty`=:difficulty, `status`=:status, `pass_diffculty`=:passDifficulty, `npc_msg`=:npcMsg, `box_msg`=:boxMsg, `notice`=:notice, `penetrate`=:penetrate, `last_box_msg`=:lastBoxMsg, `battle_record`=:battleRecord, `last_result`=:lastResult, `open_time`=:openTime, `update_time`=:updateTime, `reward`=:reward, `last_box_num`=:lastBoxNum, `last_npc_msg`=:lastNpcMsg, `last_difficulty`=:lastDifficulty, `end_time`=:endTime, `roles`=:roles  where `guild_id`=:guildId";
		// Delete and select each take one positional parameter, the guild id, which comes from
		// getDeleteParam and the key columns below.
		SQL_DELETE = "delete from `t_u_guild_fairyland` where `guild_id`= ?";
		SQL_SELECT = "select * from `t_u_guild_fairyland` where `guild_id`=?";

		// Every column written by the insert is read back here with one setter per column, so a
		// new column has to be added to the insert, the update and this mapper together.
		rowMapper = new RowMapper<GuildFairyLand>() {
			@Override
			public GuildFairyLand mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildFairyLand obj = new GuildFairyLand();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setDifficulty(rs.getInt("difficulty"));
				obj.setStatus(rs.getInt("status"));
				// The column is spelled pass_diffculty while the property is passDifficulty, and
				// the insert and update statements use the same column spelling.
				obj.setPassDifficulty(rs.getInt("pass_diffculty"));
				obj.setNpcMsg(rs.getString("npc_msg"));
				obj.setBoxMsg(rs.getString("box_msg"));
				obj.setNotice(rs.getString("notice"));
				obj.setPenetrate(rs.getInt("penetrate"));
				obj.setLastBoxMsg(rs.getString("last_box_msg"));
				obj.setBattleRecord(rs.getString("battle_record"));
				obj.setLastResult(rs.getInt("last_result"));
				obj.setOpenTime(rs.getTimestamp("open_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setReward(rs.getInt("reward"));
				obj.setLastBoxNum(rs.getInt("last_box_num"));
				obj.setLastNpcMsg(rs.getString("last_npc_msg"));
				obj.setLastDifficulty(rs.getInt("last_difficulty"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setRoles(rs.getString("roles"));
				return obj;
			}
		};
	}
	
	/* @see com.weldavan.db.BaseDaoImpl#getSelectColumns() */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}
	
	/* @see com.weldavan.db.BaseDaoImpl#getDeleteColumns() */
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "guild_id" };
	}
	/* @see com.weldavan.db.BaseDaoImpl#getDeleteParam(com.weldavan.db.DBObject) */
	@Override
	protected Object getDeleteParam(GuildFairyLand data) {
		return data.getGuildId();
	}
	

	/**
	 * 查询幫派仙域排行
	 * @param size 总数
	 * @return 幫派仙域排行
	 */
	public List<GuildFairyLandRank> queryRanks(int size) {
		// Only guilds with penetrate above zero are listed, highest first. Ties go to the earlier
		// update_time, then to the lower guild_id. For example, two guilds both at 80 that were
		// updated at 10:00 and 10:05 rank in that order. size is an int appended straight into the
		// LIMIT clause.
		StringBuilder sql =
				new StringBuilder("select `guild_id`, `penetrate`, `update_time` from `").append(getTableName())
																																													.append("` where `penetrate` > 0 order by `penetrate` desc, `update_time` asc, `guild_id` asc limit ")
																																													.append(size);
		// The SQL has no placeholders, so an empty parameter array is passed.
		return queryListByOther(sql.toString(), new RowMapper<GuildFairyLandRank>() {

			@Override
			public GuildFairyLandRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildFairyLandRank entity =
																		new GuildFairyLandRank(rs.getInt("guild_id"),
																																					rs.getInt("penetrate"), rs.getTimestamp("update_time"));
				return entity;
			}
		}, new Object[0]);
	}
}
