/*
 * Maps relic battle records to table t_u_game_relic_record. init fills in the insert, update,
 * delete and select SQL and a row mapper for the base DAO. The extra queries fetch a player's
 * latest records, read the highest id and delete rows by group.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.general.constants.GuildRelicConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GameRelicRecordDaoImpl extends BaseGameDaoImpl<GameRelicRecord> {
	
	private static final GameRelicRecordDaoImpl DEFAULL = new GameRelicRecordDaoImpl();
	
	public static GameRelicRecordDaoImpl getDefault() {
		return DEFAULL;
	}
	
	/**
	 * Built on first use by queryListByPlayerId, because it needs the table name and the record
	 * limit.
	 */
	private String QUERY_PLAYER_SQL;
	

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic_record` (`id`, `group_id`, `city_id`, `pos_x`, `pos_y`, `atk_sid`, `atk_id`, `atk_name`, `def_sid`, `def_id`, `def_name`, `score`, `rewards`, `occupy_score`, `occupy_rewards`, `star`, `create_time`)"
				+ "values(:id, :groupId, :cityId, :posX, :posY, :atkSid, :atkId, :atkName, :defSid, :defId, :defName, :score, :rewards, :occupyScore, :occupyRewards, :star, :createTime)";

		SQL_UPDATE = "update `t_u_game_relic_record` set `id`=:id, `group_id`=:groupId, `city_id`=:cityId, `pos_x`=:posX, `pos_y`=:posY, `atk_sid`=:atkSid, `atk_id`=:atkId, `atk_name`=:atkName, `def_sid`=:defSid, `def_id`=:defId, `def_name`=:defName, `score`=:score, `rewards`=:rewards, `occupy_score`=:occupyScore, `occupy_rewards`=:occupyRewards, `star`=:star, `create_time`=:createTime  where `id`=:id";

		SQL_DELETE = "delete from `t_u_game_relic_record` where `id`= ?";

		SQL_SELECT = "select * from `t_u_game_relic_record`";

		// Reads every column of a row into a new GameRelicRecord, with star read as a byte and
		// create_time as a timestamp.
		rowMapper = new RowMapper<GameRelicRecord>() {
			@Override
			public GameRelicRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicRecord obj = new GameRelicRecord();
				obj.setId(rs.getInt("id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setCityId(rs.getInt("city_id"));
				obj.setPosX(rs.getInt("pos_x"));
				obj.setPosY(rs.getInt("pos_y"));
				obj.setAtkSid(rs.getInt("atk_sid"));
				obj.setAtkId(rs.getInt("atk_id"));
				obj.setAtkName(rs.getString("atk_name"));
				obj.setDefSid(rs.getInt("def_sid"));
				obj.setDefId(rs.getInt("def_id"));
				obj.setDefName(rs.getString("def_name"));
				obj.setScore(rs.getInt("score"));
				obj.setRewards(rs.getString("rewards"));
				obj.setOccupyScore(rs.getInt("occupy_score"));
				obj.setOccupyRewards(rs.getString("occupy_rewards"));
				obj.setStar(rs.getByte("star"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicRecord data) {
		return new Object[] { data.getId() };
	}
	
	/**
	 * Passes the id column to the base DAO's queryMax, and GameRelicRecordProvider exposes the
	 * result.
	 */
	public int queryMaxId() {
		return super.queryMax("id");
	}
	
	public List<GameRelicRecord> queryListByPlayerId(int playerId) {
		// The check inside the lock stops a thread that waited from building the string a second
		// time, and afterwards the same string is reused on every call.
		if (QUERY_PLAYER_SQL == null) {
			synchronized(this) {
				if (QUERY_PLAYER_SQL == null) {
					// Matches records where the player was either attacker or defender, newest
					// first, capped at GuildRelicConstants.GUILD_RELIC_RECORD_NUM rows.
					QUERY_PLAYER_SQL = new StringBuilder("select * from `")
					.append(this.getTableName())
					.append("` where `atk_id` = ? or `def_id` = ? order by create_time desc limit ")
					.append(GuildRelicConstants.GUILD_RELIC_RECORD_NUM).toString();
				}
			}
		}
		// The id fills both placeholders, so for player 42 the arguments are {42, 42}, matching
		// atk_id = 42 or def_id = 42.
		return super.queryList(QUERY_PLAYER_SQL, new Object[] { playerId, playerId });
	}
	
	public void clear() {
		super.truncate();
	}
	
	/**
	 * The int is appended to the SQL text, so group 7 gives delete from the table where `group_id`
	 * = 7. The statement runs at once on the JDBC template, outside the DB queue.
	 */
	public void clear(int groupId) {
		this.getJdbcTemplate().execute(
				new StringBuilder("delete from `").append(this.getTableName()).append("` where `group_id` = ")
						.append(groupId).toString());
	}

}
