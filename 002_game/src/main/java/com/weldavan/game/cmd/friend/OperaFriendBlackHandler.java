/*
 * Handles a blacklist operation by passing both the request's player id and its add flag to
 * PlayerFriendHelper.operaBlacklist. The helper reports the outcome as a short error code.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2056, requestClass = C2SFriendMsg.OperaFriendBlackRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class OperaFriendBlackHandler extends AfterLogonCmdHandler<C2SFriendMsg.OperaFriendBlackRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.OperaFriendBlackRequest request) throws Throwable {
        // A non-zero code goes back to the client as an error. Zero sends nothing from this
        // handler, so any confirmation would have to come from the helper's call.
        short errCode = PlayerFriendHelper.getDefault().operaBlacklist(user, request.getPlayerId(), request.getAdd());
        if (errCode != 0) {
            this.sendErrorMsg(session, errCode);
        }
    }
}
