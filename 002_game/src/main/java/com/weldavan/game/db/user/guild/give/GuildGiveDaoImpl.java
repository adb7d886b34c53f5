/*
 * Maps rows of `t_u_guild_give` to GuildGive and back. Select is keyed by guild_id, so one query
 * returns every member row of a guild, while insert, update and delete act on a single player_id
 * row. queryRanks builds a guild's score ranking.
 */
package com.weldavan.game.db.user.guild.give;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.GuildGiveRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GuildGiveDaoImpl extends BaseGameDaoImpl<GuildGive> {
	private static final GuildGiveDaoImpl DEFAULL = new GuildGiveDaoImpl();

	public static GuildGiveDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// The column list and the values list must stay in the same positional order.
		SQL_INSERT = "insert into `t_u_guild_give` (`player_id`, `guild_id`, `wish_id`, `wish_num`, `status`, `score`, `record`, `create_time`, `give_time`)"
				+ "values(:playerId, :guildId, :wishId, :wishNum, :status, :score, :record, :createTime, :giveTime)";
		SQL_UPDATE = "update `t_u_guild_give` set `player_id`=:playerId, `guild_id`=:guildId, `wish_id`=:wishId, `wish_num`=:wishNum, `status`=:status, `score`=:score, `record`=:record, `create_time`=:createTime, `give_time`=:giveTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_guild_give` where `player_id`= ?";
		// Selecting by guild_id is what lets a guild's whole set load in one query.
		SQL_SELECT = "select * from `t_u_guild_give` where `guild_id`=?";

		rowMapper = new RowMapper<GuildGive>() {
			@Override
			public GuildGive mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildGive obj = new GuildGive();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setWishId(rs.getInt("wish_id"));
				obj.setWishNum(rs.getInt("wish_num"));
				obj.setStatus(rs.getInt("status"));
				obj.setScore(rs.getInt("score"));
				// The record text is kept raw; GuildGive.init is what turns it into the record
				// list.
				obj.setRecord(rs.getString("record"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setGiveTime(rs.getTimestamp("give_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(GuildGive data) {
		// One-element array matching the single ? in SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}
	
	/**
	 * Ranks one guild's players with score above 0: highest score first, then earlier give_time,
	 * then lower player id, and at most size rows. Scores A 50 at t1, B 50 at t0 and C 30 with
	 * size 2 give B, then A.
	 */
	public List<GuildGiveRank> queryRanks(int size, int guildId) {
		String sql = new StringBuilder().append("select `player_id`, `score`, `give_time` from `")
				.append(getTableName()).append("` where `score` > 0 ")
				.append("and `guild_id` = ").append(guildId)
				.append(" order by `score` desc, `give_time` asc, `player_id` asc limit ").append(size).toString();
		return queryListByOther(sql, new RowMapper<GuildGiveRank>() {
			@Override
			public GuildGiveRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new GuildGiveRank(rs.getInt("player_id"), rs.getInt("score"), 
						rs.getTimestamp("give_time"));
			}
		});
	}
}
