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
		// `index` must stay backquoted, because INDEX is a reserved word in MySQL.
		SQL_INSERT = "insert into `t_u_godfight_war_record_history` (`round`, `index`, `count`, `atk_id`, `def_id`, `atk_type`, `def_type`, `atk_formation`, `atk_hp`, `def_formation`, `def_hp`, `create_time`, `record_id`)values(:round, :index, :count, :atkId, :defId, :atkType, :defType, :atkFormation, :atkHp, :defFormation, :defHp, :createTime, :recordId)";
		// Update matches one row by round, index and count, while delete and select below match by
		// round and index only.
		SQL_UPDATE = "update `t_u_godfight_war_record_history` set `round`=:round, `index`=:index, `count`=:count, `atk_id`=:atkId, `def_id`=:defId, `atk_type`=:atkType, `def_type`=:defType, `atk_formation`=:atkFormation, `atk_hp`=:atkHp, `def_formation`=:defFormation, `def_hp`=:defHp, `create_time`=:createTime, `record_id`=:recordId  where `round`=:round and `index`=:index and `count`=:count";
		// Removes every row sharing the round and index, whatever its count.
		SQL_DELETE = "delete from `t_u_godfight_war_record_history` where `round`= ? and `index`= ?";
		// Returns all rows for a round and index pair, one per count.
		SQL_SELECT = "select * from `t_u_godfight_war_record_history` where `round`=? and `index`=?";
		rowMapper = new RowMapper<GodFightWarBattleRecordHistory>() {
			@Override
			public GodFightWarBattleRecordHistory mapRow(ResultSet arg0, int arg1) throws SQLException {
				GodFightWarBattleRecordHistory obj = new GodFightWarBattleRecordHistory();
				obj.setRound(arg0.getInt("round"));
				obj.setIndex(arg0.getInt("index"));
				obj.setCount(arg0.getInt("count"));
				obj.setAtkId(arg0.getInt("atk_id"));
				obj.setDefId(arg0.getInt("def_id"));
				obj.setAtkType(arg0.getInt("atk_type"));
				obj.setDefType(arg0.getInt("def_type"));
				obj.setAtkFormation(arg0.getString("atk_formation"));
				obj.setAtkHp(arg0.getString("atk_hp"));
				obj.setDefFormation(arg0.getString("def_formation"));
				obj.setDefHp(arg0.getString("def_hp"));
				obj.setCreateTime(arg0.getTimestamp("create_time"));
				obj.setRecordId(arg0.getInt("record_id"));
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

	/**
	 * Runs TRUNCATE on this table through the JDBC template, clearing every record.
	 */
	@Override
	protected void truncate() {
		this.getJdbcTemplate().execute(new StringBuilder("truncate `").append(getTableName()).append("`").toString());
	}

	/** 获取删除的where子句使用的列参数值 */
	@Override
	protected Object[] getDeleteParam(GodFightWarBattleRecordHistory data) {
		// Order must follow getDeleteColumns: round first, then index.
		return new Object[] { data.getRound(), data.getIndex() };
	}
	
}
