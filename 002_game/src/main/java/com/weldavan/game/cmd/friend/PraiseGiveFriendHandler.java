/*
 * Forwards a praise-give request to PlayerFriendHelper.praiseGive. Only the user is passed,
 * because the handler reads no fields from the request.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2061, requestClass = C2SFriendMsg.PraiseGiveFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PraiseGiveFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.PraiseGiveFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.PraiseGiveFriendRequest request) throws Throwable {
        // The helper signals refusal with a non-zero short code, which is sent to the session as
        // an error. Success sends nothing from here.
        short errCode = PlayerFriendHelper.getDefault().praiseGive(user);
        if (errCode != 0) {
            this.sendErrorMsg(session, errCode);
        }
    }
}
