/*
 * SQL and row mapping for guild rows in t_u_guild, keyed by guild_id. The mapper fills a Guild
 * only through plain setters, so its siege lists stay unbuilt until Guild.init runs. queryAll
 * reads the whole table rather than a single guild.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GuildDaoImpl extends BaseGameDaoImpl<Guild> {

	private static final GuildDaoImpl DEFAULL = new GuildDaoImpl();
	
	public static GuildDaoImpl getDefault() {
		return DEFAULL;
	}
	
	protected void init() {
		// Each named parameter matches a Guild property. The column list must stay aligned with
		// Guild's DBColumn fields and with the row mapper below.
		this.SQL_INSERT = "insert into `t_u_guild` (`guild_id`, `name`, `player_id`, `status`, `level`, `exp`, `today_exp`, `boom`, `boss_boom`, `power`, `banner_id`, `declaration`, `create_time`, `impeach_context`, `operate_id`, `operate_time`, `apply_type`, `apply_level`, `mail_num`, `siege_ids`, `siege_time`)values(:guildId, :name, :playerId, :status, :level, :exp, :todayExp, :boom, :bossBoom, :power, :bannerId, :declaration, :createTime, :impeachContext, :operateId, :operateTime, :applyType, :applyLevel, :mailNum, :siegeIds, :siegeTime)";
		// Rewrites every column of the row, including guild_id itself, matching on guild_id.
		this.SQL_UPDATE = "update `t_u_guild` set `guild_id`=:guildId, `name`=:name, `player_id`=:playerId, `status`=:status, `level`=:level, `exp`=:exp, `today_exp`=:todayExp, `boom`=:boom, `boss_boom`=:bossBoom, `power`=:power, `banner_id`=:bannerId, `declaration`=:declaration, `create_time`=:createTime, `impeach_context`=:impeachContext, `operate_id`=:operateId, `operate_time`=:operateTime, `apply_type`=:applyType, `apply_level`=:applyLevel, `mail_num`=:mailNum, `siege_ids`=:siegeIds, `siege_time`=:siegeTime  where `guild_id`=:guildId";
		this.SQL_DELETE = "delete from `t_u_guild` where `guild_id`= ?";
		this.SQL_SELECT = "select * from `t_u_guild` where `guild_id`=?";
		
		rowMapper = new RowMapper<Guild>() {

			@Override
			public Guild mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				// setSiegeIds only stores the string. siegeIdList, hangupList and
				// siegeHangupRewards stay null until init() is called on the result.
				Guild obj = new Guild();

                obj.setGuildId(resultSet.getInt("guild_id"));
                obj.setName(resultSet.getString("name"));
                obj.setPlayerId(resultSet.getInt("player_id"));
                // getByte and getShort fit the values into Guild's narrower status and level
                // fields.
                obj.setStatus(resultSet.getByte("status"));
                obj.setLevel(resultSet.getShort("level"));
                obj.setExp(resultSet.getInt("exp"));
                obj.setTodayExp(resultSet.getInt("today_exp"));
                obj.setBoom(resultSet.getInt("boom"));
                obj.setBossBoom(resultSet.getInt("boss_boom"));
                obj.setPower(resultSet.getLong("power"));
                obj.setBannerId(resultSet.getString("banner_id"));
                obj.setDeclaration(resultSet.getString("declaration"));
                // JDBC Timestamp extends java.util.Date, so it can be passed to the Date setters
                // directly.
                obj.setCreateTime(resultSet.getTimestamp("create_time"));
                obj.setImpeachContext(resultSet.getString("impeach_context"));
                obj.setOperateId(resultSet.getInt("operate_id"));
                obj.setOperateTime(resultSet.getTimestamp("operate_time"));
                obj.setApplyType(resultSet.getInt("apply_type"));
                obj.setApplyLevel(resultSet.getInt("apply_level"));
                obj.setMailNum(resultSet.getInt("mail_num"));
                obj.setSiegeIds(resultSet.getString("siege_ids"));
                obj.setSiegeTime(resultSet.getTimestamp("siege_time"));

				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "guild_id" };
	}
	
	protected String[] getDeleteColumns() {
		return new String[] { "guild_id" };
	}
	
	/**
	 * With a single key column, the delete parameter is one value rather than an array.
	 */
	@Override
	protected Object getDeleteParam(Guild data) {
		return data.getGuildId();
	}
	
	/**
	 * Builds a select with no WHERE clause on the base class's table name, returning every guild
	 * row through the same row mapper.
	 */
	@Override
	public List<Guild> queryAll() {
		StringBuilder sql = new StringBuilder("select * from `");
		sql.append(getTableName()).append("`");
		return getJdbcTemplate().query(sql.toString(), rowMapper);
	}
}
