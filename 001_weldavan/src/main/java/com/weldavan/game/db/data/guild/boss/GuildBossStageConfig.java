/*
 * Holds one boss stage row from the t_s_guild_boss_stage table: the raw database columns plus
 * fields derived from them. GuildBossStageConfigDaoImpl fills only the column fields through the
 * setters. GuildBossStageConfigProvider.load then calls init, which parses the formation,
 * attribute and skill strings into npcFormation, array, activeArray and passiveArray. Until init
 * has run, those four fields stay null, so callers have to read them only from configs the
 * provider has loaded.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.StringUtil;

/**
 * 公会大世界boss关卡配置
 *
 */
@DBTable("t_s_guild_boss_stage")
public class GuildBossStageConfig implements IDataConfig{
    /** UID */
    private static final long serialVersionUID = 1L;
    /** 自增id */
    @DBColumn("id")
    private int id;
    /**npcID*/
    @DBColumn("npc_id")
    private int npcId;
    /** 阶段 */
    @DBColumn("stage")
    private int stage;
    /** 造成伤害刻度类型：0.伤害与刻度值比对，按等于计算；1.按大于队次计算 */
    @DBColumn("hurt_blood_type")
    private int hurtBloodType;
    /** 伤害刻度值 */
    @DBColumn("hurt_blood_limit")
    private int hurtBloodLimit;
    /** 阵型编号 */
    @DBColumn("formation")
    private String formation;
    /** 基础属性值组（百分比基础战斗力加成）(公式中的b1值) */
    @DBColumn("base_attribute")
    private String baseAttribute;
    /** 主动技能 */
    @DBColumn("effect_active")
    private String effectActive;
    /** 被动技能（格式同上） */
    @DBColumn("effect_passive")
    private String effectPassive;
    /** 战斗力 */
    @DBColumn("power")
    private int power;

    /** 阵型配置 */
    private int[] npcFormation;

    /**属性数组*/
    private ZipFormatIntArray array;

    /** 主动技能 */
    private ZipFormatIntArray activeArray;

    /** 被动技能 */
    private ZipFormatIntArray passiveArray;


    /**
     * 获取id
     * @return id
     */
    public int getId() {
        // Row id, copied from the id column; the provider does not use it as a map key.
        return id;
    }

    /**
     * 设置id
     * @param id 要设置的id
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * 获取baseAttribute
     * @return baseAttribute
     */
    public String getBaseAttribute() {
        return baseAttribute;
    }

    /**
     * 设置baseAttribute
     * @param baseAttribute 要设置的baseAttribute
     */
    public void setBaseAttribute(String baseAttribute) {
        this.baseAttribute = baseAttribute;
    }
    /**
     * 获取effectActive
     * @return effectActive
     */
    public String getEffectActive() {
        return effectActive;
    }

    /**
     * 设置effectActive
     * @param effectActive 要设置的effectActive
     */
    public void setEffectActive(String effectActive) {
        this.effectActive = effectActive;
    }
    /**
     * 获取effectPassive
     * @return effectPassive
     */
    public String getEffectPassive() {
        return effectPassive;
    }

    /**
     * 设置effectPassive
     * @param effectPassive 要设置的effectPassive
     */
    public void setEffectPassive(String effectPassive) {
        this.effectPassive = effectPassive;
    }

    /**
     * 获取array
     * @return array
     */
    public ZipFormatIntArray getArray() {
        return array;
    }

    /**
     * 设置array
     * @param array 要设置的array
     */
    public void setArray(ZipFormatIntArray array) {
        this.array = array;
    }
    /**
     * 获取activeArray
     * @return activeArray
     */
    public ZipFormatIntArray getActiveArray() {
        return activeArray;
    }

    /**
     * 设置activeArray
     * @param activeArray 要设置的activeArray
     */
    public void setActiveArray(ZipFormatIntArray activeArray) {
        this.activeArray = activeArray;
    }
    /**
     * 获取passiveArray
     * @return passiveArray
     */
    public ZipFormatIntArray getPassiveArray() {
        return passiveArray;
    }

    /**
     * 设置passiveArray
     * @param passiveArray 要设置的passiveArray
     */
    public void setPassiveArray(ZipFormatIntArray passiveArray) {
        this.passiveArray = passiveArray;
    }

    /**
     * 获取npcId
     * @return npcId
     */
    public int getNpcId() {
        // Inner key of the provider's map, so within one stage each npcId maps to at most one
        // config.
        return npcId;
    }

    /**
     * 设置npcId
     * @param npcId 要设置的npcId
     */
    public void setNpcId(int npcId) {
        this.npcId = npcId;
    }

    /**
     * 获取stage
     * @return stage
     */
    public int getStage() {
        // Outer key of the provider's map and the value compared when the provider works out
        // maxStage.
        return stage;
    }

    /**
     * 设置stage
     * @param stage 要设置的stage
     */
    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * 获取formation
     * @return formation
     */
    public String getFormation() {
        return formation;
    }

    /**
     * 设置formation
     * @param formation 要设置的formation
     */
    public void setFormation(String formation) {
        this.formation = formation;
    }

    /**
     * 获取npcFormation
     * @return npcFormation
     */
    public int[] getNpcFormation() {
        // Null until init has parsed the comma-separated formation column.
        return npcFormation;
    }

    /**
     * 设置npcFormation
     * @param npcFormation 要设置的npcFormation
     */
    public void setNpcFormation(int[] npcFormation) {
        this.npcFormation = npcFormation;
    }

    /**造成伤害刻度类型：0.伤害与刻度值比对，按等于计算；1.按大于队次计算*/
    public int getHurtBloodType() {
        // Only the column value is stored here; this class does not check it against the 0/1
        // values named in the column comment.
        return hurtBloodType;
    }

    /**伤害刻度值*/
    public int getHurtBloodLimit() {
        return hurtBloodLimit;
    }

    /**造成伤害刻度类型：0.伤害与刻度值比对，按等于计算；1.按大于队次计算*/
    public void setHurtBloodType(int hurtBloodType) {
        this.hurtBloodType = hurtBloodType;
    }

    /**伤害刻度值*/
    public void setHurtBloodLimit(int hurtBloodLimit) {
        this.hurtBloodLimit = hurtBloodLimit;
    }

    /**
     * 战斗力
     * @return power
     */
    public int getPower() {
        return power;
    }

    /**
     * 设置战斗力
     */
    public void setPower(int power) {
        this.power = power;
    }

    /**
     * 初始化方法
     */
    public void init() {
        // baseAttribute goes straight to the ZipFormatIntArray constructor, while both skill
        // strings below are first converted by ImmuneHelper.toIntValuesZipFormat. No null or empty
        // check comes before any of these calls, so whatever those helpers do with such input
        // applies to every row.
        this.array = new ZipFormatIntArray(baseAttribute);
        this.activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
        this.passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
        // The separator is the regex-escaped comma, which matches a literal comma if StringUtil
        // treats it as a regex.
        this.npcFormation = StringUtil.parseArrayByInt(formation, "\\,");
    }

    /**
     * Always returns null, so this row adds no error text to the provider's checkData.
     */
    @Override
    public String check() {
        return null;
    }

}
