/*
 * Holds one row of t_s_recruit_treewish: one item entry in the wish-tree draw, with its weight and
 * a limit count. init does nothing. check flags the row when its item type and id fail the
 * resource check, and puts the table name and row id in front of the report.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

/**
 * 招募-许愿树抽奖配置
 */
@DBTable("t_s_recruit_treewish")
public class RecruitTreeWishConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;
    @DBColumn("id")
    private int id;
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
    /** 次数上限 */
    @DBColumn("limit_num")
    private int limitNum;

    /**
     * cardId has no column mapping, so it is set only through setCardId.
     */
    private int cardId; // 卡牌id
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    @Override
    public void init() {
    }

    @Override
    public String check() {
        StringBuffer buffer = null;
        // Every row is checked, including those whose itemId is 0; the report reads for example
        // "t_s_recruit_treewish >>> id[3] >>> [itemType : 1, itemId : 0]".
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
