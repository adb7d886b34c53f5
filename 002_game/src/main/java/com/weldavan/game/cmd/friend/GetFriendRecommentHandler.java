/*
 * Asks PlayerFriendHelper for friend recommendations for the user. The handler reads no fields
 * from the request, so only the user is passed to the helper.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2057, requestClass = C2SFriendMsg.GetFriendRecommentRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GetFriendRecommentHandler extends AfterLogonCmdHandler<C2SFriendMsg.GetFriendRecommentRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.GetFriendRecommentRequest request) throws Throwable {
        // A non-zero short code from getRecommends is relayed to the session as an error. Zero
        // means the handler sends nothing itself.
        short errCode = PlayerFriendHelper.getDefault().getRecommends(user);
        if(errCode != 0){
            this.sendErrorMsg(session, errCode);
        }
    }
}
