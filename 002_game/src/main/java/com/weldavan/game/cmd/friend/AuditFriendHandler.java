/*
 * Forwards the user's answer to a friend application to PlayerFriendHelper. The applicant's player
 * id and the request's pass flag are both passed to auditApply, which returns a short error code.
 */
package com.weldavan.game.cmd.friend;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFriendMsg;
import com.weldavan.game.user.helper.PlayerFriendHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 2053, requestClass = C2SFriendMsg.AuditFriendRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class AuditFriendHandler extends AfterLogonCmdHandler<C2SFriendMsg.AuditFriendRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SFriendMsg.AuditFriendRequest request) throws Throwable {
        // The helper reports failure as a non-zero short code, which is echoed to the session. On
        // success this handler sends nothing.
        short errCode = PlayerFriendHelper.getDefault().auditApply(user, request.getPlayerId(), request.getPass());
        if(errCode != 0){
            this.sendErrorMsg(session, errCode);
        }
        
    }


}
