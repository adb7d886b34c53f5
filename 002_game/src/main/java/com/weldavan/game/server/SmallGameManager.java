/*
 * Keeps the small games offered by this server, fetched with a GET to the center host's
 * get_small_game endpoint with this server's id. init fetches on the calling thread, and reload
 * queues the same fetch on TaskMsgProvider. getSmallGameUrl returns the url of the first entry
 * whose channel list accepts the user's platform.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmallGameManager {
    
    private static final SmallGameManager DEFAULT = new SmallGameManager();
        
    public static SmallGameManager getDefault() {
        
        return DEFAULT;
    }

    private Logger logger = LoggerFactory.getLogger(getClass());
    /** 远程中心服务器 */
    private String host;
    /**
     * Replaced by a new list on success and cleared when the center reports success with no
     * entries. Request, parse or status errors leave it as it was.
     */
    private List<SmallGame> glist = new ArrayList<SmallGame>();
    public void setHost(String host) {
        if (host.indexOf("http") == -1) {
            host = "http://" + host.trim();
        }
        this.host = host;
    }
    /**
     * 初始化加载小游戏列表
     */
    public void init() {
        getList(true);
    }
    private void getList(boolean init) {
        ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
        // serverInfo is read before the try, so a missing server info is not caught here.
        String url = host +"/user/other/get_small_game.do" + "?serverId=" + serverInfo.getServerId();
        try {
            String result = HttpUtil.sendGet(url, 5000);
            JSONObject json = JSONObject.parseObject(result);
            // Status 0 means success, and "msg" then holds the JSON array of entries.
            if (json.getIntValue("status") == 0) {
                logger.info("get small game : {}, {}", url, result);
                List<SmallGame> list = JSONArray.parseArray(json.getString("msg"), SmallGame.class);
                if (list != null && !list.isEmpty()) {
                    for (SmallGame data : list) {
                        // Each entry is initialised before the list is published, so has sees its
                        // parsed channels.
                        data.init();
                    }
                    glist = list;
                } else if (!glist.isEmpty()) {
                    glist.clear();
                }
            } else {
                logger.error("get small game error : {}, {}", url, result);
            }
        } catch (Throwable e) {
            logger.error(url, e);
        }
    }
    /**
     * 热更配置
     */
    public void reload() {
        // Does nothing until setHost has been called.
        if (host == null)
            return;
        TaskMsg msg = new TaskMsg(new Runnable() {
            @Override
            public void run() {
                getList(false);
            }
        });
        TaskMsgProvider.getDefault().addTaskMsg(msg);
    }
    
    /**
     * 获取玩家渠道可用的小游戏地址
     * @param user
     * @return
     */
    public String getSmallGameUrl(IUser user) {
        // List order decides: the first matching entry wins, and null means no entry accepts the
        // platform.
        if (!glist.isEmpty()) {
            for (SmallGame data : glist) {
                if (data.has(user.getPlatform())) {
                    return data.getUrl();
                }
            }
        }
        return null;
    }
}
