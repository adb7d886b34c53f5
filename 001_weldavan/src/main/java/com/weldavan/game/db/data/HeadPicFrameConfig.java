/*
 * Holds one row of t_s_head_pic_frame: a frame id, a gain type, a time, an unlock trigger type
 * with two parameters, a raw attribute string and a show-progress flag. init parses the attribute
 * string into a ZipFormatIntArray. check validates that parsed array and builds an error line that
 * names the table and the id.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * 头像框配置 HeadPicFrameConfig
 *
 */
@DBTable("t_s_head_pic_frame")
public class HeadPicFrameConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;
    // 头像框id
    @DBColumn("id")
    private int id;
    // 获取方式
    @DBColumn("gain_type")
    private byte gainType;
    // 有效期
    @DBColumn("time")
    private int time;
    // 解锁类型种类
    @DBColumn("trigger_type")
    private int triggerType;
    // 解锁类型对应参数1
    @DBColumn("trigger_value1")
    private int triggerValue1;
    // 解锁类型对应参数2
    @DBColumn("trigger_value2")
    private int triggerValue2;
    // 属性加成
    @DBColumn("attribute")
    private String attribute;
    // 是否显示进度
    @DBColumn("show_progress")
    private boolean showProgress;

    /**
     * The parsed form of attribute. It is null until init runs, and stays null when attribute is
     * null or empty.
     */
    private ZipFormatIntArray attrZip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte getGainType() {
        return gainType;
    }

    public void setGainType(byte gainType) {
        this.gainType = gainType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * HeadPicFrameConfigProvider uses this key for both of its lookups by trigger type.
     */
    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int getTriggerValue1() {
        return triggerValue1;
    }

    public void setTriggerValue1(int triggerValue1) {
        this.triggerValue1 = triggerValue1;
    }

    public int getTriggerValue2() {
        return triggerValue2;
    }

    public void setTriggerValue2(int triggerValue2) {
        this.triggerValue2 = triggerValue2;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * HeadPicFrameConfigProvider puts only frames with this flag set into its show-progress map.
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Only null and zero-length strings are skipped here. Any other string is passed to
     * ZipFormatIntArray for parsing.
     */
    @Override
    public void init() {
        if (attribute != null && attribute.length() > 0) {
            attrZip = new ZipFormatIntArray(attribute);
        }
    }

    public ZipFormatIntArray getAttrZip() {
        return attrZip;
    }

    /**
     * A missing or empty attrZip is not checked. A true result from checkAttr counts as a problem
     * and puts the raw attribute text into the report, which gives a line such as
     * "t_s_head_pic_frame >>> id[3] >>> [attribute : ...]".
     */
    @Override
    public String check() {
        StringBuffer buffer = null;
        if (attrZip != null && attrZip.size() > 0) {
            if (DataCheckUtil.checkAttr(attrZip)) {
                buffer = DataCheckUtil.append(buffer, new StringBuilder("[attribute : ").append(attribute).append("]").toString());
            }
        }

        if (buffer != null) { return buffer.insert(0, new StringBuilder().append(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ").toString()).toString(); }
        return null;
    }
}
