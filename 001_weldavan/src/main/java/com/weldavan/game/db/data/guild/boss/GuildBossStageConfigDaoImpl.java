/*
 * Maps every row of t_s_guild_boss_stage to a GuildBossStageConfig, and a single shared DEFAULT
 * instance serves all callers. init sets the query and the row mapper that BaseDataDaoImpl uses
 * when the provider calls queryAll.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 公会大世界Stage配置数据库
 * 
 *
 */
public class GuildBossStageConfigDaoImpl extends BaseDataDaoImpl<GuildBossStageConfig> {
    /** 默认对象 */
    private static final GuildBossStageConfigDaoImpl DEFAULT = new GuildBossStageConfigDaoImpl();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static GuildBossStageConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Selects every column, so the mapper below can read all the columns it needs by name.
        SQL_SELECT = "select * from `t_s_guild_boss_stage`";

        // Copies each column into the matching setter and nothing more; the parsed arrays stay
        // null until the provider calls init on each row.
        rowMapper = new RowMapper<GuildBossStageConfig>() {
            @Override
            public GuildBossStageConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GuildBossStageConfig obj = new GuildBossStageConfig();
                obj.setId(rs.getInt("id"));
                obj.setNpcId(rs.getInt("npc_id"));
                obj.setStage(rs.getInt("stage"));
                obj.setHurtBloodType(rs.getInt("hurt_blood_type"));
                obj.setHurtBloodLimit(rs.getInt("hurt_blood_limit"));
                obj.setFormation(rs.getString("formation"));
                obj.setBaseAttribute(rs.getString("base_attribute"));
                obj.setEffectActive(rs.getString("effect_active"));
                obj.setEffectPassive(rs.getString("effect_passive"));
                obj.setPower(rs.getInt("power"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        // No explicit column list is given; SQL_SELECT already asks for all columns.
        return null;
    }
}
