/*
 * Decides whether numbered server switches are open and pushes switch state to game clients. The
 * switch list comes from a form POST of this server's id to the center host set by setHost. The
 * JSON reply is parsed into a map keyed by switch type and cached for timeSpace milliseconds.
 * Every isOpen and send method reads through getServerSwitchMap, which turns any failure into
 * null. Per-platform ChannelSwitch entries from ChannelSwitchManager take precedence over the
 * server value. updateSwitchCacheTime expires the cache, refetches on the task queue and, when
 * something was added or changed, resends the full list to every online user.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONArray;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CServerSwitchMsg;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务器开关管理
 */
public class ServerSwitchManager {
    
    /**
     * One shared instance, so every caller shares the single cached map and its refresh timestamp.
     */
    private static final ServerSwitchManager DEFAULT = new ServerSwitchManager();
    
    public static ServerSwitchManager getDefault() {
        return DEFAULT;
    }

    /**
     * 日志对象
     */
    private Logger logger = LoggerFactory.getLogger(getClass());
    
    /** 远程中心服务器 */
    private String host;
    
    public void setHost(String host) {
        if (host.indexOf("http") == -1) {
            host = "http://" + host.trim();
        }
        this.host = host;
    }

    /**
     * 获取连接设置
     * @return
     */
    private RequestConfig getRequestConfig() {
        // Connect and socket read timeouts are both 5000 ms, so a stalled center server holds the
        // calling thread for about five seconds per phase.
        return RequestConfig.custom().setSocketTimeout(5000)
                .setConnectTimeout(5000)
                .build();
    }
    
    /** 开关信息缓存有效时长（毫秒） */
    private int timeSpace = 1800000;
    
    /** 上次获取开关信息的时间 */
    private long lastUpdateInfoTime;
    
    /**
     * Last successful fetch, replaced as a whole on each refresh. A failed refresh leaves both
     * this map and lastUpdateInfoTime unchanged, so the next lookup tries the request again, while
     * the failed lookup itself returns null.
     */
    private Map<Integer, ServerSwitch> serverSwitchMap;
    
    /**
     * 开关是否开了
     * @param switchType
     */
    public boolean isOpen(int switchType) {
        // Any exception, including one from the remote fetch, becomes false and is logged only
        // when CHECK_SWITCH_EXCEPTION is set, so an unknown or unreachable switch reads as closed.
        try {
            Map<Integer, ServerSwitch> map = getServerSwitchMap();
            if (map == null || map.isEmpty()) {
                return false;
            }

            ServerSwitch serverSwitch = map.get(switchType);
            // The time check is left to ServerSwitch.isOpen(long), given the current wall-clock
            // time.
            if (serverSwitch != null && serverSwitch.isOpen(System.currentTimeMillis())) {
                return true;
            }
        } catch (Throwable e) {
            if (GameLogUtil.CHECK_SWITCH_EXCEPTION) {
                logger.error("{}", switchType, e);
            }
        }
        
        return false;
    }
    
    /**
     * 开关是否开了
     * @param switchType
     */
    public boolean isOpen(IUser user, int switchType) {
        // The user's platform serves as the channel; user itself is dereferenced before the try,
        // so a null user is not caught here.
        return isOpen(user.getPlatform(), switchType);
    }
    
    /**
     * 开关是否开了
     * @param switchType
     */
    public boolean isOpen(String channel, int switchType) {

        // An empty or null channel, or a type missing from the server map, gives false even when a
        // channel switch exists. Otherwise a channel switch replaces the server value: server
        // closed but channel "ios" open gives true for "ios".
        try {
            if (channel == null || channel.length() <= 0) {
                return false;
            }
            Map<Integer, ServerSwitch> map = getServerSwitchMap();
            if (map == null || map.isEmpty()) {
                return false;
            }

            ServerSwitch serverSwitch = map.get(switchType);
            if (serverSwitch == null) {
                return false;
            }
            
            ChannelSwitch channelSwitch = ChannelSwitchManager.getDefault().getChannelSwitch(channel, switchType);
            if (channelSwitch != null) {
                return channelSwitch.isOpen(System.currentTimeMillis());
            }
            
            return serverSwitch.isOpen(System.currentTimeMillis());
        } catch (Throwable e) {
            if (GameLogUtil.CHECK_SWITCH_EXCEPTION) {
                logger.error("{}, {}", channel, switchType, e);
            }
        }
        
        return false;
    }
    
    /**
     * 判断是否需要更新信息
     * @return
     */
    private boolean isNeedUpdateInfo() {
        // With timeSpace 1800000 a cache older than 30 minutes is stale; a timestamp of 0, as at
        // start or after updateSwitchCacheTime, always makes the difference large enough.
        long value = System.currentTimeMillis() - lastUpdateInfoTime;
        if (value >= timeSpace) {
            return true;
        }
        
        return false;
    }

    /**
     * 返回开关信息
     * @return
     */
    public Map<Integer, ServerSwitch> getServerSwitchMap() {
        // Every lookup goes through the remote path, which returns the cached map while fresh.
        // Errors are logged when SWITCH_EXCEPTION is set and become null.
        try {
            return getServerSwitchFromRemote();
        } catch (Throwable e) {
            if (GameLogUtil.SWITCH_EXCEPTION) {
                logger.error("get switch fail :", e);
            }
        }
        return null;
    }

    /**
     * 获取远程服务器开关信息
     * 
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    private Map<Integer, ServerSwitch> getServerSwitchFromRemote() throws ClientProtocolException, IOException {
        // Without a positive server id nothing is fetched or cached, and even an existing cache is
        // not returned.
        int serverId = ServerInfoManager.getDefault().getServerId();
        if (serverId <= 0) {
            return null;
        }
        
        if (serverSwitchMap != null && !isNeedUpdateInfo()) {
            return serverSwitchMap;
        }

        // A new client is created for each fetch and closed in the finally below together with the
        // response.
        CloseableHttpClient httpClient = HttpClients.createDefault();

        String url = host + "/server/switch/list_server.do";
        RequestConfig requestConfig = getRequestConfig();
        HttpPost httpPost = new HttpPost(url);

        // 设置参数
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The form body carries serverId only.
        nvps.add(new BasicNameValuePair("serverId", String.valueOf(serverId)));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nvps));
        } catch (UnsupportedEncodingException e) {
        }
        httpPost.setConfig(requestConfig);
        CloseableHttpResponse response = null;
        try {
            response = httpClient.execute(httpPost);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity responseEntity = response.getEntity();
                    String text = EntityUtils.toString(responseEntity, "UTF-8");
                    // A plain "error" body from the center yields null and leaves the cache
                    // untouched.
                    if ("error".equals(text)) {
                        return null;
                    }
                    // The new map is filled completely before the single assignment to
                    // serverSwitchMap; for two entries with the same switch type the later one
                    // wins.
                    Map<Integer, ServerSwitch> map = new ConcurrentHashMap<Integer, ServerSwitch>();
                    List<ServerSwitch> serverSwitchList = JSONArray.parseArray(text, ServerSwitch.class);
                    for (ServerSwitch serverSwitch : serverSwitchList) {
                        map.put(serverSwitch.getSwitchType(), serverSwitch);
                    }
                    serverSwitchMap = map;
                    // The timestamp is written after the map, and both happen before the call
                    // below.
                    lastUpdateInfoTime = System.currentTimeMillis();
                    
                    // This must come after the two assignments: isOpen(13) calls back into
                    // getServerSwitchMap, which now finds a fresh cache instead of starting
                    // another fetch.
                    LogicManager.ignore = isOpen(13);
                } else {
                    // A non-200 status returns null without touching cache or timestamp, so the
                    // next lookup retries.
                    logger.error("获取服务器开关信息失败，StatusCode is not 200. is " + response.getStatusLine());
                    return null;
                }
            } else {
                logger.error("获取服务器开关信息失败，response is null");
                return null;
            }
        } finally {
            // The nested finally closes httpClient even when closing the response throws.
            try {
                if (response != null) {
                    response.close();
                }
            } finally {
                httpClient.close();
            }
        }
        
        // Reached only after a successful parse, so this is the map just stored.
        return serverSwitchMap;
    }
    /**
     * 更新
     */
    public void updateSwitchCacheTime() {
        // A snapshot of the old switches is taken before the cache is marked stale, so no
        // lookup in between can replace serverSwitchMap first, and old and new can be compared.
        final Map<Integer, ServerSwitch> map = new HashMap<Integer, ServerSwitch>();
        Map<Integer, ServerSwitch> current = serverSwitchMap;
        if (current != null) {
            map.putAll(current);
        }
        
        // Zeroing the timestamp makes the next lookup refetch, whether it is the task below or
        // another caller that runs first.
        lastUpdateInfoTime = 0;
        
        // The work runs on the TaskMsgProvider queue, so the caller returns before any HTTP
        // request is made.
        TaskMsg msg = new TaskMsg(new Runnable() {
            
            @Override
            public void run() {
                try {

                    // The return value is ignored and the loop reads serverSwitchMap directly. If
                    // no map was ever fetched, the loop throws and the catch prints the stack
                    // trace.
                    getServerSwitchFromRemote();
                    
                    StringBuilder buffer = new StringBuilder();
                    
                    ServerSwitch oldSwitch = null;
                    ServerSwitch newSwitch = null;
                    boolean change = false;
                    for (Map.Entry<Integer, ServerSwitch> entry : serverSwitchMap.entrySet()) {
                        
                        // Removing each key pairs old and new entries; snapshot entries left over,
                        // for switches the center dropped, add nothing to the buffer.
                        oldSwitch = map.remove(entry.getKey());
                        newSwitch = entry.getValue();
                        if (oldSwitch == null) {
                            buffer.append("\r\nadd switch : ").append(entry.getValue());
                        } else  {
                            // A change is the open flag first, then begin time, then end time,
                            // with null dates as 0: an old end of null and a new end date counts
                            // as a change.
                            change = oldSwitch.isOpen() != newSwitch.isOpen();
                            if (!change) {
                                long time1 = (oldSwitch.getBeginTime() == null) ? 0 : oldSwitch.getBeginTime().getTime();
                                long time2 = (newSwitch.getBeginTime() == null) ? 0 : newSwitch.getBeginTime().getTime();
                                
                                change = time1 != time2;
                            }
                            if (!change) {
                                long time1 = (oldSwitch.getEndTime() == null) ? 0 : oldSwitch.getEndTime().getTime();
                                long time2 = (newSwitch.getEndTime() == null) ? 0 : newSwitch.getEndTime().getTime();
                                
                                change = time1 != time2;
                            }
                            if (change) {
                                buffer.append("\r\nchange switch : ").append(entry.getValue());
                            }
                        }
                    }
                    
                    // Any add or change pushes the full list to every online user; with none, only
                    // a log line is written.
                    if (buffer.length() > 0) {
                        logger.info("{}", buffer);
                        
                        Collection<IUser> players = UserHelper.getDefault().getOnlines();
                        for (IUser player : players) {
                            sendAllServerSwitch(player);
                        }
                    } else {
                        logger.info("update switch not modify!");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        
        TaskMsgProvider.getDefault().addTaskMsg(msg);
    }
    
    /**
     * 发送全部服务器开关信息
     * @param user
     */
    public void sendAllServerSwitch(IUser user) {
        // Users without client info, or an empty or unavailable switch map, get no message.
        if (user.getClientInfo() == null) {
            return;
        }
        Map<Integer, ServerSwitch> map = getServerSwitchMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        
        try {
            Date beginTime = null;
            Date endTime = null;
            boolean open = false;
            
            ClientInfo clientInfo = (ClientInfo) user.getClientInfo();
            String platform = clientInfo.getPlatform();
            // Switch entries for the client's platform; a matching type overrides the server entry
            // after all other rules.
            Map<Integer, ChannelSwitch> channelSwitchMap = ChannelSwitchManager.getDefault().getServerSwitchMap(platform);
            boolean hasChannel = channelSwitchMap != null && !channelSwitchMap.isEmpty();
            
            S2CServerSwitchMsg.GetServerSwitchListMsg.Builder builder = S2CServerSwitchMsg.GetServerSwitchListMsg.newBuilder();
            for (ServerSwitch serverSwitch : map.values()) {
                S2CServerSwitchMsg.ServerSwitchInfo.Builder b = S2CServerSwitchMsg.ServerSwitchInfo.newBuilder();
                b.setSwitchType(serverSwitch.getSwitchType());
                // The stored open flag and raw begin and end times are sent, not the time-checked
                // isOpen(long) result.
                open = serverSwitch.isOpen();
                beginTime = serverSwitch.getBeginTime();
                endTime = serverSwitch.getEndTime();
                // For switch type 9, open requires the client on the recharge whitelist and switch
                // 14 open. Otherwise key-value 2 decides, "1" opening it and any other number
                // closing it. A non-numeric value throws, and the catch means no message is sent.
                if (serverSwitch.getSwitchType() == 9) {
                    ServerSwitch otherSwitch = map.get(14);
                    open = clientInfo.isRechargeWhite() && otherSwitch != null && otherSwitch.isOpen();
                    if (!open) {
                        KeyValue keyValue = KeyValueCache.getDefault().findByKey(2);
                        if (keyValue.getValue().length() > 0) {
                            open = Byte.valueOf(keyValue.getValue()) == 1 ? true : false;
                        }
                    }
                }
                // A channel entry replaces open and both times, including the type 9 result above.
                if (hasChannel) {
                    ChannelSwitch channelSwitch = channelSwitchMap.get(serverSwitch.getSwitchType());
                    if (channelSwitch != null) {
                        open = channelSwitch.isOpen();
                        beginTime = channelSwitch.getBeginTime();
                        endTime = channelSwitch.getEndTime();
                    }
                }
                // Null dates go out as 0.
                b.setBeginTime(beginTime == null ? 0 : beginTime.getTime());
                b.setEndTime(endTime == null ? 0 : endTime.getTime());
                b.setOpen(open);
                builder.addInfos(b);
            }
            
            // One command 288 message carries an entry for every switch type in the map.
            CmdUtils.sendCMD(user, new CommandMessage(288, builder.build().toByteArray()));
        } catch (Throwable e) {
            // Logged only when both SWITCH_EXCEPTION and USER_EXCEPTION are set.
            if (GameLogUtil.SWITCH_EXCEPTION && GameLogUtil.USER_EXCEPTION) {
                logger.error("", e);
            }
        }
    }
    
    /**
     * 发送服务器开关信息
     * @param user
     * @param switchType
     */
    public void sendServerSwitch(IUser user, int switchType) {
        // Follows the same rules as sendAllServerSwitch for one type; a type missing from the map
        // sends nothing.
        if (user.getClientInfo() == null) {
            return;
        }
        Map<Integer, ServerSwitch> map = getServerSwitchMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        ServerSwitch serverSwitch = map.get(switchType);
        if (serverSwitch == null) {
            return;
        }
        try {
            Date beginTime = null;
            Date endTime = null;
            boolean open = false;
            ClientInfo clientInfo = (ClientInfo) user.getClientInfo();
            String platform = clientInfo.getPlatform();
            Map<Integer, ChannelSwitch> channelSwitchMap = ChannelSwitchManager.getDefault().getServerSwitchMap(platform);
            boolean hasChannel = channelSwitchMap != null && !channelSwitchMap.isEmpty();

            S2CServerSwitchMsg.GetServerSwitchListMsg.Builder builder = S2CServerSwitchMsg.GetServerSwitchListMsg
                    .newBuilder();
            S2CServerSwitchMsg.ServerSwitchInfo.Builder b = S2CServerSwitchMsg.ServerSwitchInfo.newBuilder();
            b.setSwitchType(serverSwitch.getSwitchType());
            open = serverSwitch.isOpen();
            beginTime = serverSwitch.getBeginTime();
            endTime = serverSwitch.getEndTime();
            // Same type 9 rule as in sendAllServerSwitch, reading switch 14 and key-value 2.
            if (serverSwitch.getSwitchType() == 9) {
                ServerSwitch otherSwitch = map.get(14);
                open = clientInfo.isRechargeWhite() && otherSwitch != null && otherSwitch.isOpen();
                if (!open) {
                    KeyValue keyValue = KeyValueCache.getDefault().findByKey(2);
                    if (keyValue.getValue().length() > 0) {
                        open = Byte.valueOf(keyValue.getValue()) == 1 ? true : false;
                    }
                }
            }
            if (hasChannel) {
                ChannelSwitch channelSwitch = channelSwitchMap.get(serverSwitch.getSwitchType());
                if (channelSwitch != null) {
                    open = channelSwitch.isOpen();
                    beginTime = channelSwitch.getBeginTime();
                    endTime = channelSwitch.getEndTime();
                }
            }
            b.setBeginTime(beginTime == null ? 0 : beginTime.getTime());
            b.setEndTime(endTime == null ? 0 : endTime.getTime());
            b.setOpen(open);
            builder.addInfos(b);

            // Uses the same command 288 list message holding a single entry, so the client
            // receives the same shape as the full list.
            CmdUtils.sendCMD(user, new CommandMessage(288, builder
                    .build().toByteArray()));
        } catch (Throwable e) {
            if (GameLogUtil.SWITCH_EXCEPTION && GameLogUtil.USER_EXCEPTION) {
                logger.error("", e);
            }
        }
        
    }
    /**
     * 发送服务器开关信息
     * @param user
     * @param switchType
     * @param open
     * @param beginTime
     * @param endTime
     */
    public void sendServerSwitchMsg(IUser user, int switchType, boolean open, Date beginTime, Date endTime) {
        // The given values are sent as they are, with no cache lookup or channel override; null
        // dates become 0.
        if (user.getClientInfo() == null) {
            return;
        }
        S2CServerSwitchMsg.GetServerSwitchListMsg.Builder builder = S2CServerSwitchMsg.GetServerSwitchListMsg.newBuilder();
        S2CServerSwitchMsg.ServerSwitchInfo.Builder b = S2CServerSwitchMsg.ServerSwitchInfo.newBuilder();
        b.setSwitchType(switchType);
        b.setBeginTime(beginTime == null ? 0 : beginTime.getTime());
        b.setEndTime(endTime == null ? 0 : endTime.getTime());
        b.setOpen(open);
        builder.addInfos(b);

        CmdUtils.sendCMD(user, new CommandMessage(288, builder
                .build().toByteArray()));
        
    }
}
