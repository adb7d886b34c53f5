package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;

/**
 * 副本属性衰减
 */
@DBTable("t_s_dragoncave_attenuation")
public class DragonCaveAttenuationConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;

    @DBColumn("id")
    private int id;
    @DBColumn("chapter")
    private int chapter;
    /**
     * Threshold used by the provider's getArray: this row's attribute is counted once the given
     * win count is at least this value.
     */
    @DBColumn("win_count")
    private int winCount;
    @DBColumn("values")
    private String values;

    /*································缓存数据·····································*/
    /** 由values解析出的属性*/
    private ZipFormatIntArray attribute;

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
     * @return the chapter
     */
    public int getChapter() {
        return chapter;
    }

    /**
     * @param chapter the chapter to set
     */
    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    /**
     * @return the winCount
     */
    public int getWinCount() {
        return winCount;
    }

    /**
     * @param winCount the winCount to set
     */
    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    /**
     * @return the values
     */
    public String getValues() {
        return values;
    }

    /**
     * @param values the values to set
     */
    public void setValues(String values) {
        this.values = values;
    }

    /**
     * @return the attribute
     */
    public ZipFormatIntArray getAttribute() {
        return attribute;
    }

    /**
     * @param attribute the attribute to set
     */
    public void setAttribute(ZipFormatIntArray attribute) {
        this.attribute = attribute;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.IDataConfig#init()
     */
    @Override
    public void init() {
        // A null or empty values string leaves attribute null, so the parsed array exists only for
        // rows with a non-empty values string.
        if (values != null && values.length() > 0) {
            this.attribute = new ZipFormatIntArray(values);
        }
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
