/*
 * Describes when recharge is open for one platform. The begin and end times arrive as strings from
 * t_s_recharge_web_time, init parses them into the public Date fields, and isEnd compares those
 * dates with each other and with the current clock. init must run first, because unparsed dates
 * are null and then isEnd reports the window as ended.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.TimeUtil;

import java.util.Date;

/**
 * 官方充值渠道 开放时间设定
 * 
 * 
 */
@DBTable("t_s_recharge_web_time")
public class RechargeWebTimeConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 平台 */
    @DBColumn("platform")
    private String platform;

    /** 充值开放的开始时间 */
    @DBColumn("begin_time")
    private String beginTimeStr;

    /** 充值开放的结束时间 */
    @DBColumn("end_time")
    private String endTimeStr;

    /** 微信充值链接 */
    @DBColumn("wechat_url")
    private String wechatUrl;

    public Date beginTime;

    public Date endTime;
    
    
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }

    @Override
    public void init() {
        beginTime = TimeUtil.parseYMDhms(beginTimeStr);
        endTime = TimeUtil.parseYMDhms(endTimeStr);
    }

    @Override
    public String check() {
        return null;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * True when either date is missing, the end is not after the begin, or the end is at or before
     * now; for example, begin 10:00 and end 09:00 on the same day gives true. A window that has
     * not begun yet still returns false, because beginTime is never compared with the clock.
     */
    public boolean isEnd() {
        if (beginTime == null || endTime == null || endTime.getTime() <= beginTime.getTime()
                || endTime.getTime() <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }
}
