/*
 * Runs a friend search by passing the request's searchs value, unchanged and whole, with the user
 * to PlayerFriendHelper.search. The helper returns a short error code.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2058, requestClass = C2SFriendMsg.SearchFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SearchFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.SearchFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.SearchFriendRequest request) throws Throwable {
        // A non-zero code is reported to the client as an error message on this session. On zero,
        // the handler itself sends no reply.
        short errCode = PlayerFriendHelper.getDefault().search(user, request.getSearchs());
        if (errCode != 0) {
            this.sendErrorMsg(session, errCode);
        }
    }
}
