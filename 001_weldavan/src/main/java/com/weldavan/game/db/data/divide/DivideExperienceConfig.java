package com.weldavan.game.db.data.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 装备经验
 */
@DBTable("t_s_divide_experience")
public class DivideExperienceConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;
    @DBColumn("id")
    private int id;//ID
    @DBColumn("suite")
    private int suite;//套装
    @DBColumn("quality")
    private int quality;//品质
    /**
     * This field is read only through getExperience, which picks it for any type other than 2.
     */
    @DBColumn("hidden_experience")
    private int hiddenExperience;//隐藏属性经验
    @DBColumn("sun_experience")
    private int sunExperience;//太阳属性经验

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the suite
     */
    public int getSuite() {
        return suite;
    }

    /**
     * @param suite the suite to set
     */
    public void setSuite(int suite) {
        this.suite = suite;
    }

    /**
     * @return the quality
     */
    public int getQuality() {
        return quality;
    }

    /**
     * @param quality the quality to set
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }
    
    /**
    * @param type 属性类型
    * @return
    */
    public int getExperience(byte type) {
        // Type 2 selects the sun experience; every other value, including 0 and negatives, falls
        // back to the hidden experience.
        return 2 == type ? sunExperience : hiddenExperience;
    }

    /**
     * @param hiddenExperience the hiddenExperience to set
     */
    public void setHiddenExperience(int hiddenExperience) {
        this.hiddenExperience = hiddenExperience;
    }
    
    /**
     * @param sunExperience the sunExperience to set
     */
    public void setSunExperience(int sunExperience) {
        this.sunExperience = sunExperience;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#init()
     */
    @Override
    public void init() {

    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#check()
     */
    @Override
    public String check() {
        return null;
    }

}
