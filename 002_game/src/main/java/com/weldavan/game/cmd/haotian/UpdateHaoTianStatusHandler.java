/*
 * Handles command 7955. It asks the HaotianTowerHelper default instance to update the user's
 * status and reports any nonzero short result to the session as an error code.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 昊天塔同步请求
 * 
 * 
 */
@CmdDeclare(cmdCode = 7955, requestClass = C2SHaotianTowerMsg.HaotianUpdateStatusRequest.class)
public class UpdateHaoTianStatusHandler extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianUpdateStatusRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SHaotianTowerMsg.HaotianUpdateStatusRequest req)
			throws Throwable {
		
		short result = HaotianTowerHelper.getDefault().updateStatus(user);
		
		// Zero is the only success value, and on success this handler sends nothing itself. Any
		// other code goes to sendErrorMsg unchanged.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}

}
