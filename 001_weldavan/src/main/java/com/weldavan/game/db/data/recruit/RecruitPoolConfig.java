/*
 * Holds one row of t_s_recruit_pool: one item entry with its weight, keyed by pool type and
 * recruit type. The mapped fields come from the table. Camp, quality and card id are filled in
 * later by RecruitPoolConfigProvider.init from goods or role data. init here does nothing, and
 * check reports an item reference that fails the resource check.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

/**
 * 招募奖池表配置数据
 */
@DBTable("t_s_recruit_pool")
public class RecruitPoolConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;
    @DBColumn("id")
    private int id;
    /** 奖池类型 */
    @DBColumn("pool_type")
    private byte poolType;
    /** 招募类型 */
    @DBColumn("type")
    private byte type;
    /** 物品类型 */
    @DBColumn("item_type")
    private byte itemType;
    /** 物品id */
    @DBColumn("item_id")
    private int itemId;
    /** 物品数量 */
    @DBColumn("item_num")
    private int itemNum;
    /** 物品概率 */
    @DBColumn("item_rate")
    private int itemRate;
    /** 物品加减 */
    @DBColumn("addition")
    private int addition;

    /**
     * These fields are not table columns. itemQuality stays 0 until the provider's init sets it,
     * and itemCamp is set only for role entries, which have item type 2.
     */
    private byte itemCamp;      // 阵营
    private byte itemQuality;   // 品质
    /**
     * Set only for goods of type 7 and kind 1, to that goods' usable value; otherwise it stays 0.
     */
    private int cardId; // 卡牌id
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte getPoolType() {
        return poolType;
    }

    public void setPoolType(byte poolType) {
        this.poolType = poolType;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getItemType() {
        return itemType;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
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

    public int getItemRate() {
        return itemRate;
    }

    public void setItemRate(int itemRate) {
        this.itemRate = itemRate;
    }

    public byte getItemCamp() {
        return itemCamp;
    }
    public void setItemCamp(byte itemCamp) {
        this.itemCamp = itemCamp;
    }

    public byte getItemQuality() {
        return itemQuality;
    }
    public void setItemQuality(byte itemQuality) {
        this.itemQuality = itemQuality;
    }

    public int getAddition() {
        return addition;
    }

    public void setAddition(int addition) {
        this.addition = addition;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    @Override
    public void init() {
    }

    @Override
    public String check() {
        StringBuffer buffer = null;
        // Unlike RecruitConfig.check, every row is checked with its own item type, even when
        // itemId is 0.
        if(DataCheckUtil.checkResource(itemType, itemId)) {
            buffer = DataCheckUtil.append(buffer, "[itemType : "+itemType+", itemId : " + itemId+"]");
        }

        if(buffer != null) {
            buffer.insert(0,this.getClass().getAnnotation(DBTable.class).value()+ " >>> id["+id+"] >>> ");
            return buffer.toString();
        } else {
            return null;
        }
    }
}
