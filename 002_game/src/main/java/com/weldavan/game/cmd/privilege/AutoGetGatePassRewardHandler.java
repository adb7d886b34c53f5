/*
 * Maps command code 14404 to an AutoGetGatePassRewarsRequest and passes its type to the gate-pass
 * helper's autoGetReward, reporting any nonzero result code as an error.
 */
package com.weldavan.game.cmd.privilege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerGatePassHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 通行证请求自动领取奖励
 *
 */
@CmdDeclare(cmdCode = 14404, requestClass = C2SPrivilegeMsg.AutoGetGatePassRewarsRequest.class)
public class AutoGetGatePassRewardHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.AutoGetGatePassRewarsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPrivilegeMsg.AutoGetGatePassRewarsRequest request) throws Throwable {
		// No mission id is sent here, unlike the single-claim handler for code 14403; only the
		// type reaches autoGetReward, and a 0 result sends nothing from this method.
		short result = PlayerGatePassHelper.getDefault().autoGetReward(user,request.getType());
		if (result != 0) sendErrorMsg(session, result);
	}
}
