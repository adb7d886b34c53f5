/*
 * Handles command 1823: the num field of the request is passed with the user to
 * PlayerLimitTimeRecruitNewHelper.receiveLimitTimeNum, and a nonzero short result is relayed to
 * the client as an error.
 */
package com.weldavan.game.cmd.recruit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode=1823, requestClass=C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest.class)
public class NewReceiveLimitTimeRecruitNumHandler extends AfterLogonCmdHandler<C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest msg) throws Throwable {
		// num is forwarded without any range check here, so zero or negative values reach the
		// helper as they are.
		short code = PlayerLimitTimeRecruitNewHelper.getDefault().receiveLimitTimeNum(user,msg.getNum());
		if(code!=0){
			sendErrorMsg(session, code);
			return;
		}
	}
}
