/*
 * Serves a chat send request. ChatHelper.chat checks the message and returns a short status. On
 * success (zero) no reply is sent, and the user's ClientInfo gets a chat cooldown time. On any
 * other status the code is sent to the session as an error and the cooldown is left unchanged.
 */
package com.weldavan.game.cmd.chat;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SChatMsg;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.ChatHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 *
 * 聊天请求
 *
 */
@CmdDeclare(cmdCode = 2561, requestClass = C2SChatMsg.ChatRequest.class)
public class ChatHandler extends AfterLogonCmdHandler<C2SChatMsg.ChatRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SChatMsg.ChatRequest r)
            throws Exception {
        short errorCode = ChatHelper.getDefault().chat(user, r);
        // The cooldown is set only after a successful send, so a rejected message does not start a
        // new interval.
        if (errorCode == 0) {// 不做提示
            // 聊天间隔
            ClientInfo clientInfo = (ClientInfo) user.getClientInfo();
            // The cooldown is skipped when the user has no ClientInfo or when the interval
            // constant is zero or negative.
            if (clientInfo != null && ChatConstants.CHAT_INTERVAL_TIME > 0) {
                // The stored value is the current time plus the interval, in the same units as
                // currentTimeMillis, so an interval of 3000 at time T stores T+3000.
                clientInfo.setLastChatTime(System.currentTimeMillis() + ChatConstants.CHAT_INTERVAL_TIME);
            }
            return;
        }

        // 响应错误码
        sendErrorMsg(session, errorCode);
    }

}
