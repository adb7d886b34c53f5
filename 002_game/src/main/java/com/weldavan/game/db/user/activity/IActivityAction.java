/*
 * Base for activity handlers, each identified by a short type from getActType. updateArtificial
 * runs one timed pass: it asks the subclass for a timed-out activity and ends it if one is
 * returned, then asks for a newly due one and starts it. Any exception in the pass is printed and
 * not rethrown. sendOnlineMsg hands each online user to loginMsg.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.service.LogicService;

import java.util.List;

/**
 * 活动接口
 */
public abstract class IActivityAction extends LogicService {
    
    /**
     * 获取活动类型
     * 
     * @return
     */
    public abstract short getActType();
    
    /**
     * 更新活动状态
     */
    public void updateArtificial() {
        try {
            Object obj = checkTimeOut();
            if (obj != null) {
                timeOutAction(obj);
            }
            // The timeout check runs before the start check, so an ending and a start in the same
            // pass happen in that order; an exception in the timeout steps skips the start check
            // for this pass.
            obj = checkNew();
            if (obj != null) {
                timeStartAction(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 向所有在线玩家发送登录消息
     */
    public void sendOnlineMsg() {
        List<IUser> onlines = UserHelper.getDefault().getOnlines();

        if (onlines.isEmpty()) {
            return;
        }

        for (IUser user : onlines) {
            loginMsg(user);
        }
    }
    
    public abstract Object checkNew();
    
    public abstract void timeOutAction(Object obj);
    
    public abstract void timeStartAction(Object obj);
    
    public abstract Object checkTimeOut();

    public abstract void notifyDelete();

    /**
     * 每日需要执行的
     * @param player
     * @param number
     */
    public abstract void dailyAction(IUser player,long number);

    /**
     * Overload taking an id; it and earlyTermination are empty by default, so a subclass overrides
     * only the ones it uses.
     */
    public void notifyDelete(int id) {
    }

    public void earlyTermination() {
    }
}
