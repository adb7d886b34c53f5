/*
 * Maps command code 14403 to a GetGatePassRewardRequest and passes its type and mission id to the
 * gate-pass helper's getReward, reporting any nonzero result code as an error.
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
 * 通行证请求领取奖励
 *
 */
@CmdDeclare(cmdCode = 14403, requestClass = C2SPrivilegeMsg.GetGatePassRewardRequest.class)
public class GetGatePassRewardHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.GetGatePassRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPrivilegeMsg.GetGatePassRewardRequest request) throws Throwable {
		// Type is passed first and missionId second, both taken unchanged from the request; a 0
		// result sends nothing further from this method.
		short result = PlayerGatePassHelper.getDefault().getReward(user,request.getType(),request.getMissionId());
		if (result != 0) sendErrorMsg(session, result);
	}
}
