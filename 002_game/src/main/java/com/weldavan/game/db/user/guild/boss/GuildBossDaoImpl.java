/*
 * Maps GuildBoss rows of t_u_guild_boss, keyed by guild_id, for the shared base DAO. init sets the
 * insert, update, delete and select SQL and a row mapper. Select, update and delete all match on
 * guild_id alone, so each GuildBoss stands for one guild's row. The mapper only copies columns;
 * npcMap is built from the raw npc string by GuildBoss.init, not here.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GuildBossDaoImpl extends BaseGameDaoImpl<GuildBoss> {
	
	private final static GuildBossDaoImpl DEFAULL = new GuildBossDaoImpl();

	/**
	 * @return the default
	 */
	public static GuildBossDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		/** 插入语句 */
		SQL_INSERT = "insert into `t_u_guild_boss` (`guild_id`, `npc`, `stage`, `pass_stage`, `status`, `result`, `open_time`, `trigger_time`, `end_time`, `battle_player`, `reward`, `auction_goods`, `daily_num`, `daily_reset_time`, `select_time`, `show_stage`, `lock_stage`)"
				+ "values(:guildId, :npc, :stage, :passStage, :status, :result, :openTime, :triggerTime, :endTime, :battlePlayer, :reward, :auctionGoods, :dailyNum, :dailyResetTime, :selectTime, :showStage, :lockStage)";
		/** 修改语句 */
		SQL_UPDATE = "update `t_u_guild_boss` set `guild_id`=:guildId, `npc`=:npc, `stage`=:stage, `pass_stage`=:passStage, `status`=:status, `result`=:result, `open_time`=:openTime, `trigger_time`=:triggerTime, `end_time`=:endTime, `battle_player`=:battlePlayer, `reward`=:reward, `auction_goods`=:auctionGoods, `daily_num`=:dailyNum, `daily_reset_time`=:dailyResetTime, `select_time`=:selectTime, `show_stage`=:showStage, `lock_stage`=:lockStage  where `guild_id`=:guildId";
		/** 删除语句 */
		SQL_DELETE = "delete from `t_u_guild_boss` where `guild_id`= ?";
		/** 查询语句 */
		SQL_SELECT = "select * from `t_u_guild_boss` where `guild_id`=?";

		rowMapper = new RowMapper<GuildBoss>() {
			@Override
			public GuildBoss mapRow(ResultSet rs, int rowNum) throws SQLException {
				GuildBoss obj = new GuildBoss();
				obj.setGuildId(rs.getInt("guild_id"));
				// The raw npc string is stored unparsed, so npcMap stays empty until
				// GuildBoss.init runs.
				obj.setNpc(rs.getString("npc"));
				obj.setStage(rs.getInt("stage"));
				obj.setPassStage(rs.getInt("pass_stage"));
				obj.setStatus(rs.getInt("status"));
				obj.setResult(rs.getInt("result"));
				// getTimestamp gives null for a NULL column, and getOpenTimeForInt then returns 0.
				obj.setOpenTime(rs.getTimestamp("open_time"));
				obj.setTriggerTime(rs.getTimestamp("trigger_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				// setBattlePlayer already splits the comma list into battlePlayerList.
				// GuildBoss.init later replaces that list instead of adding to it, so the ids are
				// not doubled. A NULL or empty column leaves the list empty.
				obj.setBattlePlayer(rs.getString("battle_player"));
				obj.setReward(rs.getInt("reward"));
				obj.setAuctionGoods(rs.getString("auction_goods"));
				obj.setDailyNum(rs.getInt("daily_num"));
				obj.setDailyResetTime(rs.getTimestamp("daily_reset_time"));
				obj.setSelectTime(rs.getTimestamp("select_time"));
				obj.setShowStage(rs.getInt("show_stage"));
				obj.setLockStage(rs.getInt("lock_stage"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "guild_id"};
	}

	protected String[] getDeleteColumns() {
		return new String[] { "guild_id" };
	}

	@Override
	protected Object getDeleteParam(GuildBoss data) {
		return data.getGuildId();
	}

}
