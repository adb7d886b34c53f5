/*
 * Holds one row of the t_s_limit_gift_shop table: the setters fill the scalar columns and the raw
 * reward strings, and init() turns those strings into Resource arrays. init() must run after the
 * setters and before getResouce, getIndexRewards or check are used, because the arrays stay null
 * until then. check() validates only the array parsed from bagProps and returns a message prefixed
 * with the table name and id, or null when nothing was flagged. getIndexRewards picks one of the
 * five parsed tier arrays by a 1-based index.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * check() reads this table name back through reflection to build its error prefix, so renaming it
 * changes validation messages.
 */
@DBTable("t_s_limit_gift_shop")
public class LimitGiftShopConfig implements IDataConfig {

    private static final long serialVersionUID = 1L;

    @DBColumn("id")
    private int id;
    @DBColumn("type")
    private int type;
    @DBColumn("count")
    private int count;

    @DBColumn("kind")
    private int kind;
    @DBColumn("gear")
    private int gear;

    // 赠品价格
    @DBColumn("present_price")
    private double presentPrice;

    // 背包礼物
    @DBColumn("bag_props")
    private String bagProps;
    // 购买ID
    @DBColumn("recharge_id")
    private int rechargeId;
    /**
     * Stored as a byte, so only values from -128 to 127 fit.
     */
    @DBColumn("present_type")
    private byte presentType;
    // 可以购买次数
    @DBColumn("purchasable_times")
    private byte purchasableTimes;

    /**
     * Marked isDes, so the DAO does not store the column's raw value here. It stores the text that
     * DesConfigProvider.getDesStr returns for the column's int.
     */
    @DBColumn(value = "des", isDes = true)
    private String des;
    // 档位
    @DBColumn("index_1")
    private String index1;
    @DBColumn("index_2")
    private String index2;
    @DBColumn("index_3")
    private String index3;
    @DBColumn("index_4")
    private String index4;
    @DBColumn("index_5")
    private String index5;

    /**
     * Parsed from bagProps by init(). It is the only array check() validates, and it stays null
     * until init() runs.
     */
    private Resource[] resouce;

    /**
     * resouce1 to resouce5 hold index_1 to index_5, in that order, after init(), and
     * getIndexRewards serves them.
     */
    private Resource[] resouce1;

    private Resource[] resouce2;

    private Resource[] resouce3;

    private Resource[] resouce4;

    private Resource[] resouce5;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the presentPrice
     */
    public double getPresentPrice() {
        return presentPrice;
    }

    /**
     * @param presentPrice
     *            the presentPrice to set
     */
    public void setPresentPrice(double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public byte getPresentType() {
        return presentType;
    }

    public void setPresentType(byte presentType) {
        this.presentType = presentType;
    }

    public byte getPurchasableTimes() {
        return purchasableTimes;
    }

    public void setPurchasableTimes(byte purchasableTimes) {
        this.purchasableTimes = purchasableTimes;
    }

    /**
     * @return the bagProps
     */
    public String getBagProps() {
        return bagProps;
    }

    /**
     * @param bagProps
     *            the bagProps to set
     */
    public void setBagProps(String bagProps) {
        this.bagProps = bagProps;
    }

    /**
     * @return the rechargeId
     */
    public int getRechargeId() {
        return rechargeId;
    }

    /**
     * @param rechargeId
     *            the rechargeId to set
     */
    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

    public Resource[] getResouce() {
        return resouce;
    }

    public void setResouce(Resource[] resouce) {
        this.resouce = resouce;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIndex1() {
        return index1;
    }

    public void setIndex1(String index1) {
        this.index1 = index1;
    }

    public String getIndex2() {
        return index2;
    }

    public void setIndex2(String index2) {
        this.index2 = index2;
    }

    public String getIndex3() {
        return index3;
    }

    public void setIndex3(String index3) {
        this.index3 = index3;
    }

    public String getIndex4() {
        return index4;
    }

    public void setIndex4(String index4) {
        this.index4 = index4;
    }

    public String getIndex5() {
        return index5;
    }

    public void setIndex5(String index5) {
        this.index5 = index5;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void init() {
        // Each of the six strings goes straight to ItemUtil.parseResources, so an empty or NULL
        // column gets whatever that method returns for it. Calling init() again re-parses and
        // replaces all six arrays.
        resouce = ItemUtil.parseResources(bagProps);
        resouce1 = ItemUtil.parseResources(index1);
        resouce2 = ItemUtil.parseResources(index2);
        resouce3 = ItemUtil.parseResources(index3);
        resouce4 = ItemUtil.parseResources(index4);
        resouce5 = ItemUtil.parseResources(index5);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.weldavan.db.IDataConfig#check()
     */
    public String check() {
        // Starts null and becomes non-null only through DataCheckUtil.append, which lets the null
        // test below tell whether any problem was recorded.
        StringBuffer buffer = null;

        // When checkResources returns true for the parsed bag props, the raw bagProps text is
        // recorded so the source string appears in the message.
        if (DataCheckUtil.checkResources(resouce)) {
            buffer = DataCheckUtil.append(buffer, "[bagProps : " + bagProps + "]");
        }

        if (buffer != null) {
            // The prefix comes from this class's own @DBTable annotation. For example, id 7 gives
            // "t_s_limit_gift_shop >>> id[7] >>> [bagProps : ...]".
            DBTable anno = this.getClass().getAnnotation(DBTable.class);
            buffer.insert(0, anno.value() + " >>> id[" + this.id + "] >>> ");

            return buffer.toString();
        }

        // Null means no problem was found. The provider's checkData hands this straight to
        // appendrn.
        return null;
    }
    
    /**
     * Maps a 1-based tier to its parsed array: 1 gives resouce1 (from index_1), up to 5 giving
     * resouce5. Any other value, such as 0, 6 or a negative number, falls through to null, and
     * every tier is also null before init() has run.
     */
    public Resource[] getIndexRewards(int index){
    	if(index == 1){
    		return resouce1;
    	}else if(index == 2){
    		return resouce2;
    	}else if(index == 3){
    		return resouce3;
    	}else if(index == 4){
    		return resouce4;
    	}else if(index == 5){
    		return resouce5;
    	}
    	return null;
    }
}
