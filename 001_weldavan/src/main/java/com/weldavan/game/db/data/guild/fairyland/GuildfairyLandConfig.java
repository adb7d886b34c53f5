/*
 * Holds one fairyland config row for a difficulty and a type. It carries reward strings for the
 * fixed, win and fail cases, penetration values for win and fail, and skill strings. init turns
 * each non-empty string into its parsed form (Resource arrays or ZipFormatIntArray), and any empty
 * string leaves its parsed field null. check validates the three Resource arrays and builds one
 * message tagged with the difficulty. getPenet picks the win or fail penetration value.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 公会仙境配置
 *
 */
@DBTable("t_s_guild_fairyland")
public class GuildfairyLandConfig implements IDataConfig{
    /** UID */
    private static final long serialVersionUID = 1L;
    /** 编号 */
    @DBColumn("difficulty")
    private int difficulty;
    /** 所属type */
    @DBColumn("type")
    private int type;
    /** 获胜解锁道具 */
    @DBColumn("win_reward")
    private String winReward;
    /** 挑战失败解锁道具 */
    @DBColumn("fail_reward")
    private String failReward;
    /** 获胜穿透属性 */
    @DBColumn("win_penetrate")
    private int winPenetrate;
    /** 挑战失败穿透属性 */
    @DBColumn("fail_penetrate")
    private int failPenetrate;
    /** 固定掉落 */
    @DBColumn("reward")
    private String reward;
    /** 主动技能 */
    @DBColumn("effect_active")
    private String effectActive;
    /** 被动技能（格式同上） */
    @DBColumn("effect_passive")
    private String effectPassive;
    /** 命中率系数 */
    @DBColumn("rate")
    private int rate;
    /** 增加穿透属性的条件（伤害量的百分比） */
    @DBColumn("add_penetrate")
    private int addPenetrate;

    /** 解锁道具 */
    private Resource[] winResources;
    /**
     * Resources parsed from failReward; null when that column is empty.
     */
    private Resource[] failResources;
    /** 固定  道具 */
    private Resource[] resources;
    

    /** 主动技能 */
    private ZipFormatIntArray activeArray;

    /** 被动技能 */
    private ZipFormatIntArray passiveArray;
    
    
    /**
     * 获取difficulty
     * @return difficulty
     */
    public int getDifficulty() {
        // Outer key in the provider's map; it is also the value printed in check messages.
        return difficulty;
    }

    /**
     * 设置difficulty
     * @param difficulty 要设置的difficulty
     */
    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * 获取winReward
     * @return winReward
     */
    public String getWinReward() {
        return winReward;
    }

    /**
     * 设置winReward
     * @param winReward 要设置的winReward
     */
    public void setWinReward(String winReward) {
        this.winReward = winReward;
    }

    /**
     * 获取failReward
     * @return failReward
     */
    public String getFailReward() {
        return failReward;
    }

    /**
     * 设置failReward
     * @param failReward 要设置的failReward
     */
    public void setFailReward(String failReward) {
        this.failReward = failReward;
    }

    /**
     * 获取reward
     * @return reward
     */
    public String getReward() {
        return reward;
    }

    /**
     * 设置reward
     * @param reward 要设置的reward
     */
    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * 获取winResources
     * @return winResources
     */
    public Resource[] getWinResources() {
        return winResources;
    }

    /**
     * 设置winResources
     * @param winResources 要设置的winResources
     */
    public void setWinResources(Resource[] winResources) {
        this.winResources = winResources;
    }

    /**
     * 获取failResources
     * @return failResources
     */
    public Resource[] getFailResources() {
        return failResources;
    }

    /**
     * 设置failResources
     * @param failResources 要设置的failResources
     */
    public void setFailResources(Resource[] failResources) {
        this.failResources = failResources;
    }

    /**
     * @param resources
     */
    public void setResources(Resource[] resources) {
        this.resources = resources;
    }
    
    public Resource[] getResources() {
        return resources;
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

    
    public int getType() {
        // Inner key in the provider's map, under difficulty.
        return type;
    }

    
    public void setType(int type) {
        this.type = type;
    }

    
    public int getWinPenetrate() {
        return winPenetrate;
    }

    
    public void setWinPenetrate(int winPenetrate) {
        this.winPenetrate = winPenetrate;
    }

    
    public int getFailPenetrate() {
        return failPenetrate;
    }

    
    public void setFailPenetrate(int failPenetrate) {
        this.failPenetrate = failPenetrate;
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
     * 获取addPenetrate
     * @return addPenetrate
     */
    public int getAddPenetrate() {
        // Only read from the column; this class does not use it in any calculation.
        return addPenetrate;
    }


    /**
     * 设置addPenetrate
     * @param addPenetrate 要设置的addPenetrate
     */
    public void setAddPenetrate(int addPenetrate) {
        this.addPenetrate = addPenetrate;
    }

    /**计算当前穿透值
     * @param win 是否获胜
     * */
    public int getPenet(boolean win) {        
        // For example, with winPenetrate 5 and failPenetrate 2, a win returns 5 and a loss returns
        // 2; this value depends only on the outcome.
        return win ? winPenetrate : failPenetrate;
    }

    
    /**
     * 获取rate
     * @return rate
     */
    public int getRate() {
        // Column value only; unlike the box rate, no provider adds these values up.
        return rate;
    }

    /**
     * 设置rate
     * @param rate 要设置的rate
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * 初始化方法
     */
    public void init() {
        // Each parse is skipped on null or empty input, so every parsed field may be null and
        // callers must check before use.
        if (reward != null && reward.length() > 0) {
            this.resources = ItemUtil.parseResources(reward);
        }
        
        if (winReward != null && winReward.length() > 0) {
            this.winResources = ItemUtil.parseResources(winReward);
        }
        if (failReward != null && failReward.length() > 0) {
            this.failResources = ItemUtil.parseResources(failReward);
        }
        if (effectActive != null && effectActive.length() > 0) {
            // The active skill string is converted by ImmuneHelper.toIntValuesZipFormat before it
            // is wrapped.
            this.activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
        }
        if (effectPassive != null && effectPassive.length() > 0) {
            // The passive skill string is wrapped directly, with no ImmuneHelper conversion.
            this.passiveArray = new ZipFormatIntArray(effectPassive);
        }
    }

    @Override
    public String check() {
        StringBuffer buffer = null;
        // The three checks run on their own, so a row with several bad reward strings reports all
        // of them in one message.
        if (DataCheckUtil.checkResources(resources)) {
            buffer = DataCheckUtil.append(buffer, "[reward : " + reward + "]");
        }
        if (DataCheckUtil.checkResources(winResources)) {
            buffer = DataCheckUtil.append(buffer, "[winReward : " + winReward + "]");
        }

        if (DataCheckUtil.checkResources(failResources)) {
            buffer = DataCheckUtil.append(buffer, "[failReward : " + failReward + "]");
        }

        if (buffer != null) {
            Class<?> cls = this.getClass();
            DBTable table = cls.getAnnotation(DBTable.class);

            // Prefixes the table name and difficulty, for example "t_s_guild_fairyland >>>
            // difficulty[3] >>> [reward : ...]". The type is not included, so rows that share a
            // difficulty produce the same prefix.
            buffer.insert(0, table.value() + " >>> " + "difficulty" + "[" + difficulty + "]" + " >>> ");

            return buffer.toString();
        }

        return null;
    }

}
