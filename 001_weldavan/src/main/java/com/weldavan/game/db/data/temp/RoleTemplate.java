/*
 * Wraps one role's RoleConfig as a battle unit template. The constructor parses the star-up soul
 * costs and splits each of three expressions (immune, active effect, passive effect) into a base
 * key/value array and a per-level growth array via ImmuneHelper. On first use, each of the three
 * get*(level) methods builds a table of MAX_LEVEL precomputed arrays in which growth times level
 * has been added. It caches that table and returns the entry for the requested level from then on.
 * The other accessors read straight from the config.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.NotEditableFloatArray;
import com.weldavan.game.battle.attribute.NotEditableIntArray;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.battle.unit.IUnitTemplate;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.util.StringUtil;

import org.springframework.util.Assert;

/**
 * Fields are set only in the constructor, except the three level tables, which are filled lazily
 * on first request.
 */
public class RoleTemplate implements IUnitTemplate {

    private static final long serialVersionUID = 1L;

    /** 配置 */
    private final RoleConfig config;

    /** 升星需要的灵魂数 */
    private final int[] starUpSoulNum;

    /** 对应属性 */
    public final NotEditableFloatArray levelUpIncrease;

    /** 属性 */
    public final NotEditableIntArray attributes;

    /** 技能设置 */
    public final SpellSetting spellSet;

    /** 免疫 */
    public final String immuneExpression;

    /** 免疫率 */
    private ZipFormatIntArray immune;

    /** 免疫率成长 */
    private ZipFormatIntArray immuneRateGrowth;

    /** 主动 */
    public final String effectActiveExpression;

    /** 效果 */
    private ZipFormatIntArray effectActive;

    /** 效果成长 */
    private ZipFormatIntArray effectActiveGrowth;

    /** 被动 */
    public final String effectPassiveExpression;

    /** 效果 */
    private ZipFormatIntArray effectPassive;

    /** 效果成长 */
    private ZipFormatIntArray effectPassiveGrowth;

    /**
     * @param config
     */
    public RoleTemplate(RoleConfig config, NotEditableIntArray attributes, NotEditableFloatArray levelUpIncrease, SpellSetting spellSet) {
        this.config = config;

        // Cost per star step, indexed by the current star level and parsed from the upstar config
        // value with a comma separator. So "10,20,30" gives [10, 20, 30], and getStarUpSoulNum(1)
        // returns 20.
        this.starUpSoulNum = StringUtil.parseArrayByInt(config.getUpstarNeedSoulNum(), "\\,");
        this.attributes = attributes;
        this.levelUpIncrease = levelUpIncrease;

        this.spellSet = spellSet;

        // The three raw expressions are kept as read from the config; each is then parsed below
        // into a base array and a growth array.
        this.immuneExpression = config.getImmune();
        this.effectActiveExpression = config.getEffectExtra();
        this.effectPassiveExpression = config.getBeEffectExtra();

        // A null or empty expression leaves both the base and growth fields null. Otherwise both
        // are non-null, because a null parse result is replaced by an empty array. getImmuneRate
        // treats null and empty alike and returns null.
        if (immuneExpression != null && immuneExpression.length() > 0) {
            // Base values and growth come from the same expression through two separate
            // ImmuneHelper calls. Base values are flat key/value pairs, which the level tables
            // below walk two entries at a time.
            int[] valueArray = ImmuneHelper.toIntValuesZipFormat(immuneExpression);
            this.immune = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
            int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(immuneExpression);
            this.immuneRateGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);

        } else {
            this.immune = null;
            this.immuneRateGrowth = null;
        }

        // Same parsing as the immune block, applied to the active effect expression;
        // getEffectActive relies on effectActive being null or empty to skip building its table.
        if (effectActiveExpression != null && effectActiveExpression.length() > 0) {
            int[] valueArray = ImmuneHelper.toIntValuesZipFormat(effectActiveExpression);
            this.effectActive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
            int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(effectActiveExpression);
            this.effectActiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);

        } else {
            this.effectActive = null;
            this.effectActiveGrowth = null;
        }

        // Same again for the passive effect expression, feeding getEffectPassive.
        if (effectPassiveExpression != null && effectPassiveExpression.length() > 0) {
            int[] valueArray = ImmuneHelper.toIntValuesZipFormat(effectPassiveExpression);
            this.effectPassive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
            int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(effectPassiveExpression);
            this.effectPassiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);

        } else {
            this.effectPassive = null;
            this.effectPassiveGrowth = null;
        }
    }

    /**
     * @return the id
     */
    public int getId() {
        return config.getId();
    }

    /**
     * @return the config
     */
    public RoleConfig getConfig() {
        return config;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Renders as "[id, name]" from the config.
        return new StringBuilder().append("[").append(config.getId()).append(", ")
                .append(config.getName()).append("]").toString();
    }

    /**
     * 可以玩家用的id数组
     */
    public static final int[] PLAYER_CREATABLE_PERFESSION_ID = {};

    /**
     * 是否是玩家可用的职业
     * @return
     */
    public boolean isPlayerPerfession() {
        // Matches this role's config id against the static list and returns true only if the id is
        // present; RoleTemplateManager.isPlayerPerfession runs the same scan for any id.
        for (int tmp : RoleTemplate.PLAYER_CREATABLE_PERFESSION_ID) {
            if (tmp == config.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取升星需要的灵魂数量
     * @param currentLevel
     * @return
     */
    public int getStarUpSoulNum(int currentLevel) {
        // A missing or empty cost list means no cost: 0 is returned for any level, without a range
        // check.
        if (this.starUpSoulNum == null || this.starUpSoulNum.length < 1) {
            return 0;
        }
        // Otherwise currentLevel must lie in [0, length). Spring's Assert.isTrue throws
        // IllegalArgumentException when it does not, e.g. currentLevel 3 with three entries.
        Assert.isTrue((currentLevel >= 0 && currentLevel < starUpSoulNum.length));
        return this.starUpSoulNum[currentLevel];
    }

    /** 免疫等级组 */
    private ZipFormatIntArray[] immuneRateLevelArray;

    /** 主动等级组 */
    private ZipFormatIntArray[] effectActiveLevelArray;

    /** 被动等级组 */
    private ZipFormatIntArray[] effectPassiveLevelArray;

    /**
     * 按等级预先计算免疫率
     */
    protected void initImmuneRateLevelArray() {
        // Built once and cached, so later calls return at once. Callers must first confirm that
        // immune is non-null, because the copy below dereferences it; getImmuneRate performs that
        // check.
        if (immuneRateLevelArray != null) {
            return;
        }
        // The entry at an index holds level index + 1, so index 0 is level 1 and already includes
        // one growth step.
        ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[UserConstants.MAX_LEVEL];
        for (int index = 0; index < tmpArray.length; index++) {
            // 等级
            int level = index + 1;
            // Each level gets its own clone of the base values, so adding growth never alters
            // immune itself or another level's entry.
            ZipFormatIntArray levelArray = new ZipFormatIntArray(this.immune.values.clone());
            if (immuneRateGrowth != null && immuneRateGrowth.size() > 0) {
                // Walks the pairs: values[i] is the key and values[i + 1] its amount. Growth is
                // looked up by key, and keys with zero growth keep their base amount. Example:
                // base pair (4, 100), growth 5 for key 4, level 3 gives 100 + 5 * 3 = 115.
                int key = 0;
                int growthValue = 0;
                int value = 0;
                // 等级成长
                for (int i = 0; i < levelArray.values.length; i += 2) {
                    key = levelArray.values[i];
                    growthValue = immuneRateGrowth.getInt(key);
                    if (growthValue != 0) {
                        value = levelArray.values[i + 1];
                        value += growthValue * level;
                        levelArray.values[i + 1] = value;
                    }
                }
            }
            tmpArray[index] = levelArray;
        }
        this.immuneRateLevelArray = tmpArray;
    }

    /**
     * 按等级预先计算主动效果
     */
    protected void initEffectActiveLevelArray() {
        // Same lazy build as the immune table, using effectActive as the base and
        // effectActiveGrowth for the per-level increments.
        if (effectActiveLevelArray != null) {
            return;
        }
        ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[UserConstants.MAX_LEVEL];
        for (int index = 0; index < tmpArray.length; index++) {
            // 等级
            int level = index + 1;
            // Cloned per level, so the stored active base values keep their no-growth form.
            ZipFormatIntArray levelArray = new ZipFormatIntArray(this.effectActive.values.clone());
            if (effectActiveGrowth != null && effectActiveGrowth.size() > 0) {
                int key = 0;
                int growthValue = 0;
                int value = 0;
                // 等级成长
                for (int i = 0; i < levelArray.values.length; i += 2) {
                    key = levelArray.values[i];
                    growthValue = effectActiveGrowth.getInt(key);
                    if (growthValue != 0) {
                        value = levelArray.values[i + 1];
                        value += growthValue * level;
                        levelArray.values[i + 1] = value;
                    }
                }
            }
            tmpArray[index] = levelArray;
        }
        this.effectActiveLevelArray = tmpArray;
    }

    /**
     * 按等级预先计算被动效果
     */
    protected void initEffectPassiveLevelArray() {
        // Same lazy build for passive effects, from effectPassive and effectPassiveGrowth.
        if (effectPassiveLevelArray != null) {
            return;
        }
        ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[UserConstants.MAX_LEVEL];
        for (int index = 0; index < tmpArray.length; index++) {
            // 等级
            int level = index + 1;
            ZipFormatIntArray levelArray = new ZipFormatIntArray(this.effectPassive.values.clone());
            if (effectPassiveGrowth != null && effectPassiveGrowth.size() > 0) {
                int key = 0;
                int growthValue = 0;
                int value = 0;
                // 等级成长
                for (int i = 0; i < levelArray.values.length; i += 2) {
                    key = levelArray.values[i];
                    growthValue = this.effectPassiveGrowth.getInt(key);
                    if (growthValue != 0) {
                        value = levelArray.values[i + 1];
                        value += growthValue * level;
                        levelArray.values[i + 1] = value;
                    }
                }
            }
            tmpArray[index] = levelArray;
        }
        this.effectPassiveLevelArray = tmpArray;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.weldavan.game.battle.unit.IUnitTemplate#getImmuneRate(int)
     */
    @Override
    public ZipFormatIntArray getImmuneRate(int level) {
        // Null when this role has no immune expression or it parsed to nothing.
        if (immune == null || immune.size() < 1) {
            return null;
        }
        initImmuneRateLevelArray();
        // level is 1-based; the valid range is 1..MAX_LEVEL, since index level - 1 reads the
        // precomputed table.
        int index = level - 1;
        // Every caller gets the same cached instance for this level, so writing into its values
        // changes what later calls return.
        ZipFormatIntArray levelArray = this.immuneRateLevelArray[index];
        return levelArray;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.weldavan.game.battle.unit.IUnitTemplate#getEffectActive(int)
     */
    @Override
    public ZipFormatIntArray getEffectActive(int level) {
        // Null when no active effect was configured; otherwise this is the same 1-based lookup as
        // getImmuneRate.
        if (this.effectActive == null || this.effectActive.size() < 1) {
            return null;
        }
        initEffectActiveLevelArray();
        int index = level - 1;
        ZipFormatIntArray levelArray = this.effectActiveLevelArray[index];
        return levelArray;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.weldavan.game.battle.unit.IUnitTemplate#getEffectPassive(int)
     */
    @Override
    public ZipFormatIntArray getEffectPassive(int level) {
        // Null when no passive effect was configured; otherwise this is the same 1-based lookup
        // into the passive table.
        if (this.effectPassive == null || this.effectPassive.size() < 1) {
            return null;
        }
        initEffectPassiveLevelArray();
        int index = level - 1;
        ZipFormatIntArray levelArray = this.effectPassiveLevelArray[index];
        return levelArray;
    }
    
    /**
     * 获取职业分类
     * @return
     */
    public int getCamp() {
        return config.getCamp();
    }
    
    /**
     * 获取大纲
     * @return
     */
    public int getOutline() {
        return config.getOutline();
    }
}
