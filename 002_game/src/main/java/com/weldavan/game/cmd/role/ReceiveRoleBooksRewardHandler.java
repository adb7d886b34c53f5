/*
 * Routes command 530 to PlayerRoleRecordHelper.receiveRoleBooksReward with the user and the camp
 * from the request, reporting any nonzero result code to the session as an error.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleRecordHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取武将图鉴奖励
 *
 */
@CmdDeclare(cmdCode = 530, requestClass = C2SRoleMsg.ReceiveRoleBooksRewardRequest.class)
public class ReceiveRoleBooksRewardHandler extends AfterLogonCmdHandler<C2SRoleMsg.ReceiveRoleBooksRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.ReceiveRoleBooksRewardRequest req) throws Throwable {

        // The (byte) cast keeps only the low 8 bits of the camp, so a value outside -128..127
        // wraps before the helper sees it; for example, 257 arrives as 1.
        short code = PlayerRoleRecordHelper.getDefault().receiveRoleBooksReward(user, (byte)req.getCamp());
        if (code != 0) {
        	sendErrorMsg(session,code);
        }
    }
}
