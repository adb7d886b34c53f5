/*
 * Handles command 32524 by fetching one role of the named player through PlayerHelper.getRoleInfo,
 * and forwards a nonzero result to the client as an error.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32524, requestClass = C2SGeneralMsg.GetOtherRoleRequest.class)
public class GetRoleInfoHandler extends AfterLogonCmdHandler<C2SGeneralMsg.GetOtherRoleRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGeneralMsg.GetOtherRoleRequest t) throws Throwable {
		// When the helper returns 0, this method sends nothing.
		short rs = PlayerHelper.getDefault().getRoleInfo(user, t.getPlayerId(),t.getRoleId());
		if(rs != 0){
			sendErrorMsg(session, rs);
		}
	}

}
