/*
 * Handles the client's request to claim a first-recharge reward. The request's type field is
 * passed, together with the user supplied by the base handler, to the shared
 * PlayerFirstRechargeHelper, which returns a short error code.
 */
package com.weldavan.game.cmd.firstrecharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFirstRechargeMsg;
import com.weldavan.game.user.helper.PlayerFirstRechargeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取首冲奖励
 */
@CmdDeclare(cmdCode = 14354, requestClass = C2SFirstRechargeMsg.FirstRechargeRewardRequest.class)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class GetFirstRechargeHandler extends AfterLogonCmdHandler<C2SFirstRechargeMsg.FirstRechargeRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SFirstRechargeMsg.FirstRechargeRewardRequest request) throws Throwable {
        // Zero means success, and the handler itself sends nothing back. Any other value is
        // relayed to the requesting session as an error message.
        short errCode = PlayerFirstRechargeHelper.getDefault().receiveRewards(user, request.getType());
        if (errCode != 0) {
            this.sendErrorMsg(session, errCode);
        }
    }

}
