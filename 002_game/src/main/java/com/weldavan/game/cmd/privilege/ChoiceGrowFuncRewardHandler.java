/*
 * Maps command code 14393 to a GetGrowFundRewardsRequest and passes its id and type to the
 * grow-fund helper's getReward, relaying any nonzero result code as an error.
 */
package com.weldavan.game.cmd.privilege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerGrowFundHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 成长基金协议 -  根据选择 领取奖励
 *
 */
@CmdDeclare(cmdCode = 14393,requestClass = C2SPrivilegeMsg.GetGrowFundRewardsRequest.class)
public class ChoiceGrowFuncRewardHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.GetGrowFundRewardsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPrivilegeMsg.GetGrowFundRewardsRequest request) throws Throwable {
		// Argument order matters: getReward takes id before type, both copied straight from the
		// request; only a nonzero return reaches sendErrorMsg.
		short result = PlayerGrowFundHelper.getDefault().getReward(user,request.getId(),request.getType());
		if(result!=0){
			this.sendErrorMsg(session,result);
		}
	}
}
