/*
 * Handles command 32526 by looking up one role of another player through PlayerHelper.getRoleInfo,
 * with the same arguments the command 32524 handler passes, and replies with an error when the
 * lookup returns nonzero.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32526, requestClass = C2SGeneralMsg.GetOtherRoleFromCrossRequest.class)
public class GetCrossRoleInfoHandler extends AfterLogonCmdHandler<C2SGeneralMsg.GetOtherRoleFromCrossRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGeneralMsg.GetOtherRoleFromCrossRequest t) throws Throwable {
		// Player id and role id are passed unchanged; only the result code is examined here.
		short rs = PlayerHelper.getDefault().getRoleInfo(user, t.getPlayerId(),t.getRoleId());
		if(rs != 0){
			sendErrorMsg(session, rs);
		}
	}

}
