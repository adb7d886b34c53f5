/*
 * Holds one row of the t_s_recruit table that describes one recruit option: its item and currency
 * costs, counters and limits, and three quality-rate strings. After a row is mapped, init parses
 * each rate string into a quality-to-weight map and sums the weights. RecruitPoolConfigProvider
 * uses these maps and totals to check its pools. check reports item or resource references that
 * fail the data check, and returns nothing when the row passes.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 招募配置数据
 */
@DBTable("t_s_recruit")
public class RecruitConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;
    /** 主键id */
    @DBColumn("id")
    private int id;
    /** 名称 */
    @DBColumn("name")
    private String name;
    /** 类型 */
    @DBColumn("type")
    private byte type;
    /** 奖池类型 */
    @DBColumn("pool_type")
    private byte poolType;
    /** 单抽消耗物品id */
    @DBColumn("item_id")
    private int itemId;
    /** 单抽消耗物品数量 */
    @DBColumn("item_num")
    private int itemNum;
    /** 单抽消耗货币类型 */
    @DBColumn("res_type")
    private byte resType;
    /** 单抽消耗资源数量 */
    @DBColumn("res_price")
    private int resPrice;
    /** 消耗价格 */
    @DBColumn("cost_price")
    private int costPrice;
    // 冷却时间
    @DBColumn("cooldown")
    private int cooldown;
    /** 招募次数 */
    @DBColumn("num")
    private int num;
    /** 上限 */
    @DBColumn("upper_limit")
    private int upperLimit;
    /** 兑换券数量 */
    @DBColumn("exchange_num")
    private int exchangeNum;
    /** 阵营（招募卡专用） */
    @DBColumn("camp")
    private byte camp;
    /** 普通招募品质概率（品质_概率|品质_概率） */
    @DBColumn("quality_rates")
    private String qualityRates;
    /** 高级招募品质概率（品质_概率|品质_概率） */
    @DBColumn("senior_quality_rates")
    private String seniorQualityRates;
    /** 至尊招募品质概率（品质_概率|品质_概率） */
    @DBColumn("special_quality_rates")
    private String specialQualityRates;
    /** 招募积分 */
    @DBColumn("score")
    private int score;

    // 品质比例
    private Map<Byte, Integer> simpleRateMap;
    /**
     * The three rate maps and the three totals below are not table columns; they stay null and 0
     * until init runs, so read them only after the provider has called init on this row.
     */
    private Map<Byte, Integer> seniorRateMap;
    private Map<Byte, Integer> specialRateMap;
    // 最大比例值
    private int simpleMaxRate;
    /**
     * Each total is the sum of the weights in the matching map, and is 0 when that map is null or
     * empty.
     */
    private int seniorMaxRate;
    private int specialMaxRate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getPoolType() {
        return poolType;
    }

    public void setPoolType(byte poolType) {
        this.poolType = poolType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public byte getResType() {
        return resType;
    }

    public void setResType(byte resType) {
        this.resType = resType;
    }

    public int getResPrice() {
        return resPrice;
    }

    public void setResPrice(int resPrice) {
        this.resPrice = resPrice;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public byte getCamp() {
        return camp;
    }

    public void setCamp(byte camp) {
        this.camp = camp;
    }

    public String getQualityRates() {
        return qualityRates;
    }

    public void setQualityRates(String qualityRates) {
        this.qualityRates = qualityRates;
    }

    public String getSeniorQualityRates() {
        return seniorQualityRates;
    }

    public void setSeniorQualityRates(String seniorQualityRates) {
        this.seniorQualityRates = seniorQualityRates;
    }

    public String getSpecialQualityRates() {
        return specialQualityRates;
    }

    public void setSpecialQualityRates(String specialQualityRates) {
        this.specialQualityRates = specialQualityRates;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void init() {
        // Rate strings put | between entries and _ between quality and weight, as the field
        // comments show; the separators are passed as regular expressions, which is why the pipe
        // is escaped.
        simpleRateMap = StringUtil.parseMapByByteInt(qualityRates, "\\|", "\\_");
        seniorRateMap = StringUtil.parseMapByByteInt(seniorQualityRates, "\\|", "\\_");
        specialRateMap = StringUtil.parseMapByByteInt(specialQualityRates, "\\|", "\\_");

        // The totals are computed from the maps just parsed, so the parsing must come first; for
        // example a map {1=60, 2=30, 3=10} gives a total of 100.
        simpleMaxRate = countValue(simpleRateMap);
        seniorMaxRate = countValue(seniorRateMap);
        specialMaxRate = countValue(specialRateMap);
    }

    /**
     * 统计卡池概率
     */
    private int countValue(Map<Byte, Integer> map) {
        // A null or empty map yields 0, and RecruitPoolConfigProvider then skips the pool check
        // for that tier.
        if(map == null || map.isEmpty()) {
            return 0;
        }
        int count = 0;
        for(int value : map.values()) {
            count += value;
        }
        return count;
    }

    public Map<Byte, Integer> getSimpleRateMap() {
        return simpleRateMap;
    }

    public Map<Byte, Integer> getSeniorRateMap() {
        return seniorRateMap;
    }

    public Map<Byte, Integer> getSpecialRateMap() {
        return specialRateMap;
    }

    public int getSimpleMaxRate() {
        return simpleMaxRate;
    }

    public int getSeniorMaxRate() {
        return seniorMaxRate;
    }

    public int getSpecialMaxRate() {
        return specialMaxRate;
    }

    @Override
    public String check() {
        // The buffer stays null until a problem is found, so a row that passes returns null rather
        // than an empty string.
        StringBuffer buffer = null;
        // Only a positive itemId is checked, against resource type 1, which is the same code
        // RecruitPoolConfigProvider treats as goods; when checkResource returns true the id is
        // added to the report.
        if(itemId > 0 && DataCheckUtil.checkResource((byte) 1, itemId)) {
            buffer = DataCheckUtil.append(buffer, "[itemId : "+itemId+"]");
        }
        // A zero or negative resType is skipped; any other value is passed to checkResourceType
        // with the flag true and is reported when that call returns true.
        if(resType > 0 && DataCheckUtil.checkResourceType(resType, true)) {
            buffer = DataCheckUtil.append(buffer, "[resType : "+resType+"]");
        }
        if(buffer != null) {
            // Puts the table name from the DBTable annotation and the row id in front, giving for
            // example "t_s_recruit >>> id[5] >>> [itemId : 9]".
            buffer.insert(0,this.getClass().getAnnotation(DBTable.class).value()+ " >>> id["+id+"] >>> ");
            return buffer.toString();
        } else {
            return null;
        }
    }
}
