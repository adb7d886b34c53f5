/*
 * Handles command 547 without reading any field of the request: the outcome is decided by
 * PlayerRoleMemoirsHelper.receiveReward from the user alone, and a nonzero code is sent back as an
 * error.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleMemoirsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 547, requestClass = C2SRoleMsg.ReceiveMemoirsRewardsRequest.class)
public class ReceiveMemoirsRewardsHandler extends AfterLogonCmdHandler<C2SRoleMsg.ReceiveMemoirsRewardsRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.ReceiveMemoirsRewardsRequest req) throws Throwable {

        short code = PlayerRoleMemoirsHelper.getDefault().receiveReward(user);
        // Only a nonzero short reaches sendErrorMsg; a zero result produces no message from this
        // method.
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
