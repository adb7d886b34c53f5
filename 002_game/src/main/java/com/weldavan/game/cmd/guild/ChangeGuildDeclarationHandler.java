/*
 * Handles the declaration-change command by passing the new declaration text to
 * GuildHelper.changeDeclaration and sending back its return code as an error when it is not zero.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 修改宣言
 *
 */
@CmdDeclare(cmdCode = 2323, requestClass = C2SGuildMsg.ChangeGuildDeclarationRequest.class)
public class ChangeGuildDeclarationHandler extends AfterLogonCmdHandler<C2SGuildMsg.ChangeGuildDeclarationRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ChangeGuildDeclarationRequest request) throws Throwable {
		// The text is forwarded as received; no length or content check is made in this handler.
		short ret = GuildHelper.getDefault().changeDeclaration(user, request.getDeclaration());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
