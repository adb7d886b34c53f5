/*
 * One small-game entry parsed from JSON: its url, server-id text and comma-separated channel text.
 * init splits channels into channelArray, and has checks a channel against that array. has sees
 * only channelArray, so before init runs every non-null channel matches.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.annotation.JSONField;
import com.weldavan.util.StringUtil;

import java.io.Serializable;

public class SmallGame implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String serverIds;
    private String channels;
    /** 适用渠道，为空时所有渠道可用 */
    @JSONField(serialize = false)
    private String[] channelArray;
    /**
     * @return the serverIds
     */
    public String getServerIds() {
        return serverIds;
    }
    /**
     * @param serverIds the serverIds to set
     */
    public void setServerIds(String serverIds) {
        this.serverIds = serverIds;
    }
    /**
     * @return the channels
     */
    public String getChannels() {
        return channels;
    }
    /**
     * @param channels the channels to set
     */
    public void setChannels(String channels) {
        this.channels = channels;
    }
    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }
    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * 解析渠道列表
     */
    public void init() {
        // Must run after channels is set, because has never reads channels itself.
        channelArray = StringUtil.parseArray(channels, "\\,");
    }
    public boolean has(String channel) {
        if (channel == null)
            return false;
        // An empty or missing list admits every non-null channel; otherwise the match is exact and
        // case-sensitive.
        if (channelArray == null || channelArray.length <= 0) {
            return true;
        }
        
        for (String ochannel : channelArray) {
            if (ochannel.equals(channel)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
