/*
 * Maps command code 14395 to a SelectGrowFundRewardsRequest and passes its id and index to the
 * grow-fund helper's choiceIndex, relaying any nonzero result code as an error.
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
 * 成长基金协议 - 选择奖励index
 *
 */
@CmdDeclare(cmdCode = 14395,requestClass = C2SPrivilegeMsg.SelectGrowFundRewardsRequest.class)
public class GetGrowFuncRewardHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.SelectGrowFundRewardsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SPrivilegeMsg.SelectGrowFundRewardsRequest request) throws Throwable {
		// The index is forwarded as given, so any range check on it is left to choiceIndex; only a
		// nonzero code reaches sendErrorMsg.
		short result = PlayerGrowFundHelper.getDefault().choiceIndex(user,request.getId(),request.getIndex());
		if(result!=0){
			this.sendErrorMsg(session,result);
		}
	}
}
