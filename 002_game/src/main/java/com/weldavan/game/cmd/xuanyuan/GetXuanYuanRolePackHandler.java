/*
 * Asks PlayerXuanYuanHelper for the player's XuanYuan role pack using only the user, since nothing
 * is read from the request, and sends any nonzero status code back as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5378, requestClass = C2SXuanYuanMsg.GetXuanYuanRolePackRequest.class)
public class GetXuanYuanRolePackHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.GetXuanYuanRolePackRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.GetXuanYuanRolePackRequest request) throws Throwable {
		// Zero means success; in that case nothing is sent from this handler.
		short code = PlayerXuanYuanHelper.getDefault().getRolePack(user);
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
