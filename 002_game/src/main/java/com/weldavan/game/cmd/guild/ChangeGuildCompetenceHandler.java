/*
 * Handles the appointment command. The target member id and requested competence go to
 * GuildHelper.changeCompetence, and a nonzero result is reported via sendErrorMsg.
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
 * 任命
 *
 */
@CmdDeclare(cmdCode = 2315, requestClass = C2SGuildMsg.ChangeGuildCompetenceRequest.class)
public class ChangeGuildCompetenceHandler extends AfterLogonCmdHandler<C2SGuildMsg.ChangeGuildCompetenceRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ChangeGuildCompetenceRequest request) throws Throwable {
		// The competence value is narrowed to a byte, so only its low eight bits reach the helper;
		// for example 300 arrives as 44 and 200 as -56.
		short ret = GuildHelper.getDefault().changeCompetence(user, request.getMemberId(),
				(byte) request.getCompetence());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
