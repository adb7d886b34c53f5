/*
 * SQL and row mapping for t_u_arena_robot, keyed by robot_id and used through ArenaRobotDBQueue.
 * Insert and update bind named parameters whose names match ArenaRobot's fields, and the select
 * reads one robot by id. queryRanks builds a separate score leaderboard of robots.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.ArenaRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * @Description:竞技场假人
 */
public class ArenaRobotDaoImpl extends BaseGameDaoImpl<ArenaRobot> {

	private static final ArenaRobotDaoImpl DEFAULT = new ArenaRobotDaoImpl();
	
	public static ArenaRobotDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// insert sql 
		SQL_INSERT = "insert into `t_u_arena_robot` (`robot_id`, `name`, `level`, `spell_level`, `score`, `power`, `icon`, `targetId`, `formations`, `qualitys`)values(:robotId, :name, :level, :spellLevel, :score, :power, :icon, :targetId, :formations, :qualitys)";
		// update sql
		SQL_UPDATE = "update `t_u_arena_robot` set `robot_id`=:robotId, `name`=:name, `level`=:level, `spell_level`=:spellLevel, `score`=:score, `power`=:power, `icon`=:icon, `targetId`=:targetId, `formations`=:formations, `qualitys`=:qualitys  where `robot_id`=:robotId";
		// delete sql
		SQL_DELETE = "";
		// query sql
		SQL_SELECT = "select * from `t_u_arena_robot` where `robot_id`=?";
		// map 
		rowMapper = new RowMapper<ArenaRobot>() {
			 
			@Override
			public ArenaRobot mapRow(ResultSet rs, int rowNum) throws SQLException {
		        // Only the string columns are set here; formationList and qualityList stay null
		        // until init() runs, as ArenaRobotProvider does after loading.
		        final ArenaRobot obj = new ArenaRobot();
		        obj.setRobotId(rs.getInt("robot_id"));
		        obj.setName(rs.getString("name"));
		        obj.setLevel(rs.getShort("level"));
		        obj.setSpellLevel(rs.getShort("spell_level"));
		        // setScore turns a negative stored score into 0.
		        obj.setScore(rs.getInt("score"));
		        obj.setPower(rs.getInt("power"));
		        obj.setIcon(rs.getInt("icon"));
		        obj.setTargetId(rs.getInt("targetId"));
		        obj.setFormations(rs.getString("formations"));
		        obj.setQualitys(rs.getString("qualitys"));
		        return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// One key column, matching the single ? in SQL_SELECT.
		return new String []{"robot_id"};
	}

	@Override
	protected Object getDeleteParam(ArenaRobot data) {
		return null;
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}
	
	public List<ArenaRank> queryRanks(int size){
		// Only robots with a positive score are ranked, highest first, capped at size rows; e.g.
		// size 50 ends the query with "limit 50".
		String sql = new StringBuilder("select robot_id, score from `").append(getTableName()).append("`")
				.append(" where score > 0 ")
				.append(" order by score desc ")
				.append(" limit ").append(size).toString();
		return queryListByOther(sql, new RowMapper<ArenaRank>() {
			@Override
			public ArenaRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Robots have no stored time or count, so each rank gets the current time and 0
				// where player ranks get update_time and number.
				return new ArenaRank(rs.getInt("robot_id"), rs.getInt("score"), new Date(), 0);
			}
		});
	}
}
