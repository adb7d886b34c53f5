/*
 * Passes the user to PlayerFriendHelper.getOnlineFriends to handle a request for online friends.
 * The request's contents are not read.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2062, requestClass = C2SFriendMsg.GetOnlineFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GetOnlineFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.GetOnlineFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.GetOnlineFriendRequest request) throws Throwable {
        // The call's result is not checked here, so this handler never sends an error message
        // itself. An exception thrown inside the call still propagates out of doHandle.
        PlayerFriendHelper.getDefault().getOnlineFriends(user);
    }
}
