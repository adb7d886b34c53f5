/*
 * Persists guild stage-pass rows and builds the pass ranking for one type from them. Init fills
 * the insert, update, delete and select statements and a row mapper. The select and delete column
 * lists both hold guild_id alone, which matches the single positional parameter in those
 * statements.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.GuildBossPassRankInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GuildBossStagePassDaoImpl extends BaseGameDaoImpl<GuildBossStagePass> {

	private final static GuildBossStagePassDaoImpl DEFAULL = new GuildBossStagePassDaoImpl();

	public static GuildBossStagePassDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_guild_boss_rank` (`guild_id`, `type`, `stage`, `consume_time`, `battle_time`)values(:guildId, :type, :stage, :consumeTime, :battleTime)";
		// The where clause matches all three key columns, so only that one stage row is rewritten.
		SQL_UPDATE = "update `t_u_guild_boss_rank` set `guild_id`=:guildId, `type`=:type, `stage`=:stage, `consume_time`=:consumeTime, `battle_time`=:battleTime  where `guild_id`=:guildId and `type`=:type and `stage`=:stage";
		// Deletes by guild id only, so every type and stage row of that guild is removed together.
		SQL_DELETE = "delete from `t_u_guild_boss_rank` where `guild_id`= ?";
		SQL_SELECT = "select * from `t_u_guild_boss_rank` where `guild_id`=?";
		rowMapper = new RowMapper<GuildBossStagePass>() {
			@Override
			public GuildBossStagePass mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildBossStagePass obj = new GuildBossStagePass();
				obj.setGuildId(rs.getInt("guild_id"));
				obj.setType(rs.getInt("type"));
                obj.setStage(rs.getInt("stage"));
                obj.setConsumeTime(rs.getInt("consume_time"));
                obj.setBattleTime(rs.getTimestamp("battle_time"));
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
		return new String[] { "guild_id" };
	}

	@Override
	protected Object getDeleteParam(GuildBossStagePass data) {
		return data.getGuildId();
	}

	/**
	 * 查询排行
	 * 
	 * @param size 数量
	 * @return List<GuildBossPassRankInfo>
	 */
	public List<GuildBossPassRankInfo> queryRanks(int type, int size) {
		// Sorts by stage descending, then by consume time ascending, so the deepest stage wins and
		// ties go to the faster guild. For example, stage 5 in 90, stage 5 in 120 and stage 4 in
		// 30 rank in that order. The limit caps the result at size rows.
		StringBuilder sb = new StringBuilder();
		sb.append("select * from `").append(getTableName()).append("` where type = ? order by stage desc, consume_time asc limit ?");

		return queryListByOther(sb.toString(), new RowMapper<GuildBossPassRankInfo>() {

			@Override
			public GuildBossPassRankInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
				int guildId = rs.getInt("guild_id");
				int stage = rs.getInt("stage");
				int consume_time = rs.getInt("consume_time");

				// The constructor takes consume time before stage, unlike the order in which the
				// columns are read above.
				return new GuildBossPassRankInfo(guildId, consume_time, stage, rs.getTimestamp("battle_time"));
			}
		}, new Object[] { type, size });
	}
}
