/*
 * JDBC mapping for t_u_godfight_war_record_history. Updates match a row on round, index and count,
 * while selects and deletes use only round and index, so one query or delete covers every count
 * within a war. clear empties the table with a plain truncate statement built from the table name.
 */
package com.weldavan.game.db.user.godfight.history;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * round+index+count 
 */
public class GodFightWarBattleRecordHistoryDaoImpl extends BaseGameDaoImpl<GodFightWarBattleRecordHistory> {

	private static final GodFightWarBattleRecordHistoryDaoImpl DEFAULT = new GodFightWarBattleRecordHistoryDaoImpl();

	public static GodFightWarBattleRecordHistoryDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_godfight_war_record_history` (`round`, `index`, `count`, `atk_id`, `def_id`, `atk_type`, `def_type`, `atk_formation`, `atk_hp`, `def_formation`, `def_hp`, `create_time`, `record_id`)values(:round, :index, :count, :atkId, :defId, :atkType, :defType, :atkFormation, :atkHp, :defFormation, :defHp, :createTime, :recordId)";
		// `index` is a reserved word in MySQL, which is why it and the other column names are
		// backquoted in every statement here.
		SQL_UPDATE = "update `t_u_godfight_war_record_history` set `round`=:round, `index`=:index, `count`=:count, `atk_id`=:atkId, `def_id`=:defId, `atk_type`=:atkType, `def_type`=:defType, `atk_formation`=:atkFormation, `atk_hp`=:atkHp, `def_formation`=:defFormation, `def_hp`=:defHp, `create_time`=:createTime, `record_id`=:recordId  where `round`=:round and `index`=:index and `count`=:count";
		// Because count is left out of the where clause, deleting one record removes every record
		// that shares its round and index.
		SQL_DELETE = "delete from `t_u_godfight_war_record_history` where `round`= ? and `index`= ?";
		SQL_SELECT = "select * from `t_u_godfight_war_record_history` where `round`=? and `index`=?";
		rowMapper = new RowMapper<GodFightWarBattleRecordHistory>() {
			@Override
			public GodFightWarBattleRecordHistory mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightWarBattleRecordHistory obj = new GodFightWarBattleRecordHistory();
				obj.setRound(rs.getInt("round"));
				obj.setIndex(rs.getInt("index"));
				// count is read into the record so that the three-part key used by the update
				// statement is set on loaded rows.
				obj.setCount(rs.getInt("count"));
				obj.setAtkId(rs.getInt("atk_id"));
				obj.setDefId(rs.getInt("def_id"));
				obj.setAtkType(rs.getInt("atk_type"));
				obj.setDefType(rs.getInt("def_type"));
				obj.setAtkFormation(rs.getString("atk_formation"));
				obj.setAtkHp(rs.getString("atk_hp"));
				obj.setDefFormation(rs.getString("def_formation"));
				obj.setDefHp(rs.getString("def_hp"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setRecordId(rs.getInt("record_id"));
				return obj;
			}
		};
	}

	/** 根据全量主键加载数据的sql语句的where子句使用的列名 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "round", "index" };
	}

	/** 删除数据的where子句使用的列名 */
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "round", "index" };
	}
	
	public void clear() {
		truncate();
	}

	@Override
	protected void truncate() {
		// Builds "truncate `<name>`" from getTableName and runs it on the JdbcTemplate, removing
		// every row of the table whatever its round or index.
		this.getJdbcTemplate().execute(new StringBuilder("truncate `").append(getTableName()).append("`").toString());
	}

	/** 获取删除的where子句使用的列参数值 */
	@Override
	protected Object[] getDeleteParam(GodFightWarBattleRecordHistory data) {
		// The values follow the order of getDeleteColumns, round then index, to fill the two ?
		// placeholders of SQL_DELETE.
		return new Object[] { data.getRound(), data.getIndex() };
	}
	
}
