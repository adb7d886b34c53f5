/*
 * Holds one fairyland box row: a type it belongs to, a weight (rate), a display flag and a reward
 * string. The provider calls init, which parses the reward string into Resource objects. check
 * then validates those resources and builds an error line tagged with the table name and the row
 * id.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 
 * @description: 仙境宝箱配置
 */
@DBTable("t_s_guild_fairyland_box")
public class GuildfairyLandBoxConfig implements IDataConfig{
    /** UID */
    private static final long serialVersionUID = 1L;
    /** 自增id */
    @DBColumn("id")
    private int id;
    /** 所属type */
    @DBColumn("type_id")
    private int typeId;
    /** 命中系数 */
    @DBColumn("rate")
    private int rate;
    /** 是否客户端属性展示：0.不展示；1.展示 */
    @DBColumn("show")
    private int show;
    /** 掉落(唯一值) */
    @DBColumn("reward")
    private String reward;

    /** reward */
    private Resource[] resources;

    
    /**
     * 
     * @return rate
     */
    public int getRate() {
        // Weight of this box within its type; the provider adds up the weights of every box in a
        // type to get the type total.
        return rate;
    }

    
    /**
     * @param rate 要设置的 rate
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * 获取show
     * @return show
     */
    public int getShow() {
        return show;
    }

    /**
     * 设置show
     * @param show 要设置的show
     */
    public void setShow(int show) {
        this.show = show;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * @param resources
     */
    public void setResources(Resource[] resources) {
        this.resources = resources;
    }


    public int getTypeId() {
        return typeId;
    }

    
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * 初始化方法
     */
    public void init() {
        // An empty or null reward leaves resources null; such a row still passes through check
        // with a null array.
        if (reward != null && reward.length() > 0) {
            resources = ItemUtil.parseResources(this.reward);
        }
    }
    
    /**
     * 返回 resources
     * 
     * @return resources
     */
    public Resource[] getResources() {
        return resources;
    }

    @Override
    public String check() {
        StringBuffer buffer = null;
        // A true result from checkResources marks the row as faulty, and the raw reward text is
        // added to the message so the bad source string can be seen.
        if (DataCheckUtil.checkResources(resources)) {
            buffer = DataCheckUtil.append(buffer, "[rewards : " + reward + "]");
        }

        if (buffer != null) {
            Class<?> cls = this.getClass();
            DBTable table = cls.getAnnotation(DBTable.class);

            // Prefixes the table name and id, giving for example "t_s_guild_fairyland_box >>>
            // id[7] >>> " followed by the reward detail.
            buffer.insert(0, table.value() + " >>> " + "id" + "[" + id + "]" + " >>> ");

            return buffer.toString();
        }

        // null means the reward check found nothing to report.
        return null;
    }

}
