/*
 * Answers a request for the user's friend data. Unlike most of the handlers here, it reads no
 * request fields and checks no error code.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2049, requestClass = C2SFriendMsg.GetFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GetFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.GetFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.GetFriendRequest request) throws Throwable {
        // When isFuncOpen returns false, the request is dropped silently. The handler sends
        // neither friend data nor an error message to the client.
        if (PlayerFriendHelper.getDefault().isFuncOpen(user)) {
            PlayerFriendHelper.getDefault().sendAllMsg(user);
        }
    }
}
