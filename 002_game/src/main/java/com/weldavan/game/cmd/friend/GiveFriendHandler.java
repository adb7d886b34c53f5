/*
 * Handles a give request aimed at one other player by passing the request's player id, with the
 * user, to PlayerFriendHelper.give. The helper returns a short error code.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2060, requestClass = C2SFriendMsg.GiveFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GiveFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.GiveFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.GiveFriendRequest request) throws Throwable {
        // A non-zero code is sent back to the session as an error message. On zero, the handler
        // sends no reply of its own.
        short errCode = PlayerFriendHelper.getDefault().give(user, request.getPlayerId());
        if(errCode != 0){
            this.sendErrorMsg(session, errCode);
        }
    }
}
