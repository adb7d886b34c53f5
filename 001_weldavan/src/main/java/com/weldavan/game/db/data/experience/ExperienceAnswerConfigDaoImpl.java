/*
 * Reads every row of t_s_experience_answer into ExperienceAnswerConfig objects through one shared
 * instance.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ExperienceAnswerConfigDaoImpl extends BaseDataDaoImpl<ExperienceAnswerConfig>{

	
	
	private static final ExperienceAnswerConfigDaoImpl DEFAULT = new ExperienceAnswerConfigDaoImpl();

	public static ExperienceAnswerConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		// Sets the select statement and row mapper fields held by BaseDataDaoImpl; the mapper
		// copies the id, answer and rewards columns into a fresh config for each row.
		this.SQL_SELECT = "select * from `t_s_experience_answer`";
		this.rowMapper = new RowMapper<ExperienceAnswerConfig>() {
			@Override
			public ExperienceAnswerConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ExperienceAnswerConfig obj = new ExperienceAnswerConfig();
				//id
				obj.setId(rs.getInt("id"));
				//对应答案
				obj.setAnswer(rs.getInt("answer"));
				//奖励
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}
}
