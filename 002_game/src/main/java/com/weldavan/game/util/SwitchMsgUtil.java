/*
 * Pushes server switch state to players, either to one player or to everyone online.
 */
package com.weldavan.game.util;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.ServerSwitch;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.net.msg.ISession;

import java.util.Collection;

/**
 * 开关发送消息工具类
 *
 */
public class SwitchMsgUtil
{
    public static final void sendServerSwitch(IUser player, ServerSwitch switchInfo)
    {
    }

    public static final void sendAllServerSwitch(IUser player)
    {
    }
    
    /**
     * 发送开关消息到所有玩家
     */
    public static final void sendServerSwitchToAllPlayer()
    {
        // The online collection comes from UserHelper's default instance, and each player goes
        // through sendAllServerSwitch, so any change to the per-player send carries over to this
        // broadcast.
        Collection<IUser> players = UserHelper.getDefault().getOnlines();
        for(IUser player : players)
        {
            sendAllServerSwitch(player);
        }
    }
    
    public static void sendServerSwitchToLogin(ISession session, String channel)
    {
    }
}
