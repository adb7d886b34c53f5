/*
 * Handles a friend-deletion request by delegating to the PlayerFriendHelper singleton. The request
 * names a single player id, which is passed to deleteFriend together with the user.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2054, requestClass = C2SFriendMsg.DeleteFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DeleteFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.DeleteFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.DeleteFriendRequest request) throws Throwable {
        // Only a non-zero result reaches the client from here. It goes back as an error message on
        // the same session the request arrived on.
        short errCode = PlayerFriendHelper.getDefault().deleteFriend(user, request.getPlayerId());
        if(errCode != 0){
            this.sendErrorMsg(session, errCode);
        }
    }

}
