/*
 * Maps player roles to the t_u_player_role table and runs the role leaderboard queries. init fills
 * the insert, update, delete and select statements and the row mapper, which BaseGameDaoImpl
 * receives through its fields. getSelectColumns, getDeleteColumns and getDeleteParam supply the
 * values for the positional select and delete placeholders. Each of the four rank methods builds
 * one SQL string, passes it with its own row mapper to queryListByOther, and returns one object
 * per row; one instance is shared through getDefault.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.openranks.RolePowerOpenRank;
import com.weldavan.game.user.openranks.RoleQualityOpenRank;
import com.weldavan.game.user.ranks.RolePowerRank;
import com.weldavan.game.user.ranks.RoleQualityRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleDaoImpl extends BaseGameDaoImpl<PlayerRole> {

	/**
	 * Single instance, built when the class loads and returned by getDefault.
	 */
	private static final PlayerRoleDaoImpl DEFAULT = new PlayerRoleDaoImpl();

	public static PlayerRoleDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Named parameters are bound by name, not position, so the columns artifact_refining_id
		// and artifact_refining_time take :artifactRefiningSpellId and :artifactRefiningSpellTime,
		// the same property names the row mapper sets.
		SQL_INSERT = "insert into `t_u_player_role` (`instance_id`, `player_id`, `template_id`, `camp`, `quality`, `target_quality`, `target_quality_time`, `star`, `level`, `exp`, `power`, `simple_power`, `power_time`, `link_id`, `mercenary`, `lock`, `artifact_id`, `artifact_level`, `artifact_active_consume`, `artifact_upgrade_consume`, `artifact_spell_id`, `artifact_refining_id`, `artifact_refining_time`, `create_time`, `update_time`, `grid_lock`, `up_quality_selfs`, `up_quality_roles`, `artifact_advance`, `artifact_use`)values(:instanceId, :playerId, :templateId, :camp, :quality, :targetQuality, :targetQualityTime, :star, :level, :exp, :power, :simplePower, :powerTime, :linkId, :mercenary, :lock, :artifactId, :artifactLevel, :artifactActiveConsume, :artifactUpgradeConsume, :artifactSpellId, :artifactRefiningSpellId, :artifactRefiningSpellTime, :createTime, :updateTime, :gridLock, :upQualitySelfs, :upQualityRoles, :artifactAdvance, :artifactUse)";
		// Writes every listed column from the object, instance_id included, for the row whose
		// instance_id matches, so each field is saved, not only changed ones.
		SQL_UPDATE = "update `t_u_player_role` set `instance_id`=:instanceId, `player_id`=:playerId, `template_id`=:templateId, `camp`=:camp, `quality`=:quality, `target_quality`=:targetQuality, `target_quality_time`=:targetQualityTime, `star`=:star, `level`=:level, `exp`=:exp, `power`=:power, `simple_power`=:simplePower, `power_time`=:powerTime, `link_id`=:linkId, `mercenary`=:mercenary, `lock`=:lock, `artifact_id`=:artifactId, `artifact_level`=:artifactLevel, `artifact_active_consume`=:artifactActiveConsume, `artifact_upgrade_consume`=:artifactUpgradeConsume, `artifact_spell_id`=:artifactSpellId, `artifact_refining_id`=:artifactRefiningSpellId, `artifact_refining_time`=:artifactRefiningSpellTime, `create_time`=:createTime, `update_time`=:updateTime, `grid_lock`=:gridLock, `up_quality_selfs`=:upQualitySelfs, `up_quality_roles`=:upQualityRoles, `artifact_advance`=:artifactAdvance, `artifact_use`=:artifactUse  where `instance_id`=:instanceId";
		// One positional placeholder, filled with the role's instance id from getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_role` where `instance_id`= ?";
		// Loads all roles of one player; the player id fills the placeholder named by
		// getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_role` where `player_id`=?";
		// Builds a PlayerRole from one row; under JDBC a SQL NULL in a numeric or boolean column
		// is read as 0 or false, while a NULL timestamp is read as null.
		rowMapper = new RowMapper<PlayerRole>() {
			@Override
			public PlayerRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRole obj = new PlayerRole();
				obj.setInstanceId(rs.getLong("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				obj.setCamp(rs.getByte("camp"));
				obj.setQuality(rs.getByte("quality"));
				obj.setTargetQuality(rs.getByte("target_quality"));
				obj.setTargetQualityTime(rs.getTimestamp("target_quality_time"));
				obj.setStar(rs.getShort("star"));
				obj.setLevel(rs.getShort("level"));
				obj.setExp(rs.getInt("exp"));
				obj.setPower(rs.getInt("power"));
				obj.setSimplePower(rs.getInt("simple_power"));
				obj.setPowerTime(rs.getTimestamp("power_time"));
				obj.setLinkId(rs.getLong("link_id"));
				obj.setMercenary(rs.getBoolean("mercenary"));
				obj.setLock(rs.getBoolean("lock"));
				obj.setArtifactId(rs.getInt("artifact_id"));
				obj.setArtifactLevel(rs.getInt("artifact_level"));
				obj.setArtifactActiveConsume(rs.getString("artifact_active_consume"));
				obj.setArtifactUpgradeConsume(rs.getString("artifact_upgrade_consume"));
				obj.setArtifactSpellId(rs.getInt("artifact_spell_id"));
				obj.setArtifactRefiningSpellId(rs.getInt("artifact_refining_id"));
				obj.setArtifactRefiningSpellTime(rs.getTimestamp("artifact_refining_time"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setGridLock(rs.getBoolean("grid_lock"));
				obj.setUpQualitySelfs(rs.getString("up_quality_selfs"));
				obj.setUpQualityRoles(rs.getString("up_quality_roles"));
				obj.setArtifactAdvance(rs.getInt("artifact_advance"));
				obj.setArtifactUse(rs.getString("artifact_use"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{ "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerRole data) {
		return data.getInstanceId();
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{ "instance_id" };
	}

	/**
	 * Ranks roles, not players, so a player may hold several places: higher target quality first,
	 * then higher power, then earlier target_quality_time. Example: two roles both at target
	 * quality 5 and power 1000 are ordered by which reached the target first. size is appended
	 * directly into the limit clause.
	 */
	public List<RoleQualityRank> queryQualityRanks(int size) {
		// roles of camp 7 are left out of the quality ranking
		String sql = new StringBuilder("select `player_id`, `instance_id`, `target_quality`, `power`, `target_quality_time` from `").append(getTableName())
		.append("` where camp != ").append(7)
		.append(" order by `target_quality` desc, `power` desc, `target_quality_time` asc limit ").append(size).toString();
		RowMapper<RoleQualityRank> rowMapper = new RowMapper<RoleQualityRank>() {
			@Override
			public RoleQualityRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				// power is read as a long here, while the PlayerRole mapper reads the same column
				// as an int.
				return new RoleQualityRank(rs.getInt("player_id"), rs.getLong("instance_id"), rs.getByte("target_quality"),
						rs.getLong("power"), rs.getTimestamp("target_quality_time"));
			}
		};
		return super.queryListByOther(sql, rowMapper);
	}

	/**
	 * Ranks players: the inner select orders all roles outside camp 7 best first, capped at
	 * 1000000 rows, the outer GROUP BY player_id leaves one row per player, and the outer ORDER BY
	 * and limit rank those rows. This query names t_u_player_role directly instead of using
	 * getTableName().
	 */
	public List<RoleQualityOpenRank> queryQualityOpenRanks(int size) {
		String sql = new StringBuilder("select * from (")
		.append("select `player_id`, `target_quality`, `simple_power`, `target_quality_time` from `t_u_player_role` where camp != ").append(7)
		.append(" order by `target_quality` desc, `simple_power` desc, `target_quality_time` asc limit 1000000) a group by player_id")
		.append(" order by `target_quality` desc, `simple_power` desc, `target_quality_time` asc limit ").append(size).toString();
		RowMapper<RoleQualityOpenRank> rowMapper = new RowMapper<RoleQualityOpenRank>() {
			@Override
			public RoleQualityOpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new RoleQualityOpenRank(rs.getInt("player_id"), rs.getByte("target_quality"),
						rs.getInt("simple_power"), rs.getTimestamp("target_quality_time"));
			}
		};
		return super.queryListByOther(sql, rowMapper);
	}

	/**
	 * Ranks roles by simple_power, not power; roles whose simple_power is 0 or less are skipped,
	 * and equal values go to the earlier power_time first.
	 */
	public List<RolePowerRank> queryPowerRanks(int size) {
		String sql = new StringBuilder("select `player_id`, `instance_id`, `simple_power`, `power_time`, `template_id` from `").append(getTableName())
		.append("` where `simple_power` > 0 order by `simple_power` desc, `power_time` asc limit ").append(size).toString();

		RowMapper<RolePowerRank> rowMapper = new RowMapper<RolePowerRank>() {
			@Override
			public RolePowerRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new RolePowerRank(rs.getInt("player_id"), rs.getLong("instance_id"), rs.getLong("simple_power"),
						rs.getInt("template_id"), rs.getTimestamp("power_time"));
			}
		};
		return super.queryListByOther(sql, rowMapper);
	}

	/**
	 * Player-level form of queryPowerRanks: the same ordered inner select, capped at 1000000 rows,
	 * is grouped to one row per player_id, then ranked again by simple_power and power_time and
	 * cut to size.
	 */
	public List<RolePowerOpenRank> queryPowerOpenRanks(int size) {
		String sql = new StringBuilder("select * from (")
				.append("select `player_id`, `simple_power`, `power_time` from `").append(getTableName())
				.append("` where `simple_power` > 0 order by `simple_power` desc, `power_time` asc limit 1000000) a group by player_id")
				.append(" order by `simple_power` desc, `power_time` asc limit ").append(size).toString();
		RowMapper<RolePowerOpenRank> rowMapper = new RowMapper<RolePowerOpenRank>() {
			@Override
			public RolePowerOpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new RolePowerOpenRank(rs.getInt("player_id"), rs.getInt("simple_power"),
						rs.getTimestamp("power_time"));
			}
		};
		return super.queryListByOther(sql, rowMapper);
	}

	/**
	 * Returns ids of players who own at least one role at level 240 or more and have a
	 * t_u_player_preach_area row with breach = 1 and area_level of 240 or more; GROUP BY lists
	 * each such player once.
	 */
	public List<Integer> testQuery(){
		String sql = "SELECT player_id FROM t_u_player_role WHERE "+
						"player_id IN (SELECT player_id FROM t_u_player_preach_area WHERE "+
						"breach = 1 AND area_level >= 240) AND `level` >= 240 "+
						"GROUP BY player_id";
		RowMapper<Integer> rowMapper = new RowMapper<Integer>() {
			@Override
			public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getInt("player_id");
			}
		};
		return super.queryListByOther(sql, rowMapper);
	}
}
