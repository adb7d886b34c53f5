/*
 * Handles the applicant-audit command by passing the application id and the pass flag to
 * GuildHelper.auditMember. A nonzero result goes back to the client through sendErrorMsg; zero
 * ends the handler with nothing more sent here.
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
 * 审核申请者
 *
 */
@CmdDeclare(cmdCode = 2314, requestClass = C2SGuildMsg.AuditGuildMemberRequest.class)
public class AuditGuildMemberHandler extends AfterLogonCmdHandler<C2SGuildMsg.AuditGuildMemberRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.AuditGuildMemberRequest request) throws Throwable {
		short ret = GuildHelper.getDefault().auditMember(user, request.getApplyId(), request.getPass());
		// Only a nonzero code counts as a failure, as in the other handlers in this package.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
