/*
 * Reads every row of t_s_godfight_challenge_log into GodFightChallengeLogConfig objects through a
 * Spring RowMapper. A single shared instance comes from getDefault, and the matching provider
 * calls its queryAll.
 */
package com.weldavan.game.db.data.champions;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodFightChallengeLogConfigDaoImpl extends BaseDataDaoImpl< GodFightChallengeLogConfig>{
	
	private static final GodFightChallengeLogConfigDaoImpl DEFAULT = new GodFightChallengeLogConfigDaoImpl();
	
	public static GodFightChallengeLogConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init(){
		SQL_SELECT = "select * from `t_s_godfight_challenge_log`";
		
		rowMapper =  new RowMapper<GodFightChallengeLogConfig>() {
			public GodFightChallengeLogConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				GodFightChallengeLogConfig obj = new GodFightChallengeLogConfig();
				obj.setId(rs.getInt("id"));
				obj.setType(rs.getInt("type"));
				obj.setParam(rs.getInt("param"));
				obj.setRound(rs.getInt("round"));
				// The tip column holds a number, not text. DesConfigProvider.getDesStr turns it
				// into the stored string and receives the object after id, type, param and round
				// are already set.
				obj.setTip(DesConfigProvider.getDesStr(obj, rs.getInt("tip")));
				return obj;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
