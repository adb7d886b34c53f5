/*
 * Handles command 13060 by passing the request's drug id to PlayerRolePracticeHelper.makeDrug for
 * the current user.
 */
package com.weldavan.game.cmd.practice;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 投放丹药
 * 
 */
@CmdDeclare(cmdCode = 13060, requestClass = C2SRolePracticeMsg.DrugRequest.class)
public class MakeDrugHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.DrugRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.DrugRequest request) throws Exception {
		// The helper signals failure with a nonzero short, which goes unchanged through
		// sendErrorMsg; zero produces no reply from this method.
		short errorCode = PlayerRolePracticeHelper.getDefault().makeDrug(user, request.getDrugId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
