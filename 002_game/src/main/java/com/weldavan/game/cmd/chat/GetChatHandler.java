/*
 * Serves a request to fetch chat messages. The user gets ChatHelper.sendAllMsg only if
 * ChatHelper.isFuncOpen says chat is open for them. Otherwise the request ends with no reply and
 * no error code.
 */
package com.weldavan.game.cmd.chat;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SChatMsg;
import com.weldavan.game.user.helper.ChatHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 *
 * 获取聊天
 *
 */
@CmdDeclare(cmdCode = 2562, requestClass = C2SChatMsg.GetChatRequest.class)
public class GetChatHandler extends AfterLogonCmdHandler<C2SChatMsg.GetChatRequest> {

    /**
     * Unlike the other handlers, there is no status to check, and a closed feature gives the
     * client no error message.
     */
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SChatMsg.GetChatRequest r)
            throws Exception {
        // 判断聊天功能是否开启
        if (ChatHelper.getDefault().isFuncOpen(user)) {
            // All sending happens inside the helper, and this handler writes nothing to the
            // session itself.
            ChatHelper.getDefault().sendAllMsg(user);
        }
    }

}
