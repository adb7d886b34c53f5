/*
 * Handles command 534 by asking PlayerRoleRecordHelper to activate the book count attribute for
 * the requested camp, and reports any failure code back to the client.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleRecordHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 激活对应阵营对应数量图鉴得属性
 */
@CmdDeclare(cmdCode = 534, requestClass = C2SRoleMsg.ActiveRoleBookNumAttrRequest.class)
public class ActiveRoleBooksNumAttrHandler extends
		AfterLogonCmdHandler<C2SRoleMsg.ActiveRoleBookNumAttrRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRoleMsg.ActiveRoleBookNumAttrRequest request) throws Throwable {
		
		// The camp is cast to byte, so only its low eight bits are kept; for example, 257 becomes
		// 1 before activeRoleBookCountAttr sees it.
		short resCode = PlayerRoleRecordHelper.getDefault().activeRoleBookCountAttr(user, (byte)request.getCamp());

		// Nonzero codes go to sendErrorMsg, and zero means no message is sent from this handler.
		if (resCode != 0) {
			sendErrorMsg(session, resCode);
		}
		
			
	}

}
