/*
 * DAO for t_s_role_practice_base. init sets a select-all statement and a Spring RowMapper that
 * copies each named column into a new RolePracticeBaseConfig through its setters. The mapper
 * leaves the derived fields empty; the provider runs the config's own init later. A single
 * instance is shared through getDefault.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * 修行配置
 */
public class RolePracticeBaseConfigDaoImpl extends BaseDataDaoImpl<RolePracticeBaseConfig> {

    /** 默认实例对象 */
    private static final RolePracticeBaseConfigDaoImpl DEFAULT = new RolePracticeBaseConfigDaoImpl();
    
    /**
     * 获取默认实例对象<br>
     * @return
     */
    public static RolePracticeBaseConfigDaoImpl getDefault() {
        return DEFAULT;
    }
    
    @Override
    protected void init() {
        // The mapper reads columns by name, so column order does not matter, but a missing named
        // column makes the ResultSet getter throw SQLException.
        SQL_SELECT = "select * from `t_s_role_practice_base`";
        
        rowMapper = new RowMapper<RolePracticeBaseConfig>() {
            @Override
            public RolePracticeBaseConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
            	// Per JDBC, a SQL NULL in a numeric column comes back as 0 from getInt, and as
            	// null from getString in a text column.
            	RolePracticeBaseConfig obj = new RolePracticeBaseConfig();
            	
			    /** id */
			    obj.setId(rs.getInt("id"));
			
			    /** 草 */
			    obj.setGrass(rs.getString("grass"));
			
			    /** 灵丹数量 */
			    obj.setPanaceaNum(rs.getInt("panacea_num"));
			
			    /** 药材 */
			    obj.setDrug(rs.getInt("drug"));
			
			    /** 灵液数量 */
			    obj.setTonerNum(rs.getInt("toner_num"));
			
			    /** 灵液 */
			    obj.setToner(rs.getInt("toner"));
			    
			    /** 灵液奖励 */
			    obj.setTonerRewards(rs.getString("toner_rewards"));
			
			    /** 秘籍 */
			    obj.setReiki(rs.getInt("reiki"));
			
			    /** 天劫 */
			    obj.setAbsorb(rs.getInt("absorb"));
			
			    /** 奖励 */
			    obj.setSection(rs.getString("section"));
			    
			    /** 恢复多少秒一次 （单位秒） */
			    obj.setRecoverTime(rs.getInt("recover_time"));
			    
			    /** 药材收益 （既道具ID_数量 | 道具ID_数量） */
			    obj.setDrugRate(rs.getString("drug_rate"));
			    
			    /** 灵液收益 （既道具ID_数量 | 道具ID_数量） */
			    obj.setTonerRate(rs.getString("toner_rate"));
			    
			    obj.setHangupAddition(rs.getInt("hangup_addition")); 
			    
				// 灵液恢复时间
				obj.setTonerRecoverTime(rs.getInt("toner_recover_time"));
		
				// 药材摧毁奖励
				obj.setDrugRewards(rs.getString("drug_rewards"));

				// 天劫
				obj.setThunderRates(rs.getString("thunder_rates"));
                // The row is returned without calling init; RolePracticeBaseConfigProvider.load
                // does that before indexing.
                return obj;
            }
        };
    }

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
