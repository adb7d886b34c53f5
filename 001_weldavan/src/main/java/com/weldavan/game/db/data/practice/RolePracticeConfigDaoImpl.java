/*
 * DAO for t_s_role_practice. init sets a select-all statement and a Spring RowMapper that copies
 * each named column into a new RolePracticeConfig through its setters. It leaves the parsed arrays
 * and the next-level link for the config's init and the provider. A single instance is shared
 * through getDefault.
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
public class RolePracticeConfigDaoImpl extends BaseDataDaoImpl<RolePracticeConfig> {

    /** 默认实例对象 */
    private static final RolePracticeConfigDaoImpl DEFAULT = new RolePracticeConfigDaoImpl();
    
    /**
     * 获取默认实例对象<br>
     * @return
     */
    public static RolePracticeConfigDaoImpl getDefault() {
        return DEFAULT;
    }
    
    @Override
    protected void init() {
        // Columns are read by name, so their order does not matter, but a missing named column
        // makes the getter throw SQLException.
        SQL_SELECT = "select * from `t_s_role_practice`";
        
        rowMapper = new RowMapper<RolePracticeConfig>() {
            @Override
            public RolePracticeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Per JDBC, SQL NULL numbers come back as 0 and text as null. Power is read with
                // getLong to match its long field.
                RolePracticeConfig obj = new RolePracticeConfig();
                
			    /** id */
			    obj.setId(rs.getInt("id"));
			
			    /** 修行类型 */
			    obj.setType(rs.getInt("type"));
			
			    /** 进阶 */
			    obj.setKind(rs.getInt("kind"));
			    
			    /** 级别*/
			    obj.setLevel(rs.getInt("level"));
			
			    /** 战斗力 */
			    obj.setPower(rs.getLong("power"));
			
			    /** 修行能力 */
			    obj.setSuccessRete(rs.getInt("success_rete"));
			    
			    /** 等级限制 */
			    obj.setLevelLimit(rs.getInt("level_limit"));
			
			    /** 恢复多少秒一次 （单位秒） */
			    obj.setRecoverTime(rs.getInt("recover_time"));
			
			    /** 属性值 */
			    obj.setAttr(rs.getString("attr"));
			
			    /** 基础属性 */
			    obj.setBaseAttr(rs.getString("base_attr"));
			
			    /** 免疫(主动) */
			    obj.setEffectActive(rs.getString("effect_active"));
			
			    /** 免疫(被动) */
			    obj.setEffectPassive(rs.getString("effect_passive"));
                // The row is returned without calling init; RolePracticeConfigProvider.load does
                // that.
                return obj;
            }
        };
    }

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
