/*
 * Handles command 5895 by asking DragonCaveHelper.kickOutMember to remove the target from the
 * given team for the acting user, then sending back any nonzero status as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg.MemberOutRequest;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 踢人
 */
@CmdDeclare(cmdCode = 5895, requestClass = MemberOutRequest.class)
public class MemberOutHandler extends AfterLogonCmdHandler<MemberOutRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, MemberOutRequest request)
			throws Throwable {
		// The acting user, the team id and the target all reach the helper, so any check on who
		// may remove whom rests there.
		short code = DragonCaveHelper.getDefault().kickOutMember(user, request.getTeamId(), request.getTarget());
		if(code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
