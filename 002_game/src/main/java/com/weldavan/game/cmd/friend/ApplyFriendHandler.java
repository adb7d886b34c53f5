/*
 * Turns a friend-application request into a single call on the shared PlayerFriendHelper. The
 * whole list of player ids from the request is handed over at once rather than one id at a time.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2052, requestClass = C2SFriendMsg.ApplyFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ApplyFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.ApplyFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.ApplyFriendRequest request) throws Throwable {
        // A non-zero code from the helper is sent back to the session as an error. On zero, this
        // handler sends no reply of its own.
        short errCode = PlayerFriendHelper.getDefault().applyFriend(user, request.getPlayerIdList());
        if(errCode != 0){
            this.sendErrorMsg(session, errCode);
        }
    }


}
