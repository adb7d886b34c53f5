/*
 * Holds the SQL and row mapping for t_u_player_guild_wish, one row per player. Inserts and updates
 * bind named parameters from PlayerGuildWish, writing its result property to the rate column.
 * Selects and deletes filter on player_id, and resetDaily runs one bulk update across all players.
 */
package com.weldavan.game.db.user.guild.wish;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.util.TimeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGuildWishDaoImpl  extends BaseGameDaoImpl<PlayerGuildWish>{
	
	/** 默认数据库操作 */
	private static final PlayerGuildWishDaoImpl DEFAULL = new PlayerGuildWishDaoImpl();

	/**
	 * 
	 * 获取默认数据库操作
	 * 
	 * 
	 * @return DEFAULL
	 */
	public static PlayerGuildWishDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_guild_wish` (`player_id`, `wish_num`, `quality`, `rate`, `create_time`, `status`, `reset_time`, `last_quality`)values(:playerId, :wishNum, :quality, :result, :createTime, :status, :resetTime, :lastQuality)";
		// The row is matched on player_id alone, the single key column of PlayerGuildWish.
		SQL_UPDATE = "update `t_u_player_guild_wish` set `player_id`=:playerId, `wish_num`=:wishNum, `quality`=:quality, `rate`=:result, `create_time`=:createTime, `status`=:status, `reset_time`=:resetTime, `last_quality`=:lastQuality  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_guild_wish` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_guild_wish` where `player_id`=?";

		rowMapper = new RowMapper<PlayerGuildWish>() {
			@Override
			public PlayerGuildWish mapRow(final ResultSet rs, int rowNum) throws SQLException {
				PlayerGuildWish obj = new PlayerGuildWish();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setWishNum(rs.getInt("wish_num"));
				// quality is read as the raw string; the reward list is filled from it only when
				// PlayerGuildWish.init runs.
				obj.setQuality(rs.getString("quality"));
				obj.setResult(rs.getInt("rate"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setStatus(rs.getInt("status"));
				obj.setResetTime(rs.getTimestamp("reset_time"));
				obj.setLastQuality(rs.getInt("last_quality"));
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
	protected Object[] getDeleteParam(PlayerGuildWish data) {
		return new Object[] { data.getPlayerId()};
	}
	
	/**
	 * 重置数量
	 */
	public void resetDaily(){
		// Sets the wish count to 0 and create_time to now, but only on rows whose count is not
		// already 0. The time is formatted into the SQL text, and the statement goes straight to
		// the JDBC template rather than through the queue, so no in-memory PlayerGuildWish is
		// changed.
		String setStr = new StringBuilder("`wish_num` = 0, `create_time` = '")
				.append(TimeUtil.formatYMDhms(new Date())).append("'").toString();
		String whereStr = "`wish_num` != 0";
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName())
				.append("` set ").append(setStr).append(" where ").append(whereStr).toString());
	}

}
