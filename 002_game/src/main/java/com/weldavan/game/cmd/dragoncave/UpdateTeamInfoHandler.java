/*
 * Handles UpdateTeamInfoRequest by passing the user plus the request's chapter, max level, min
 * level and type to DragonCaveHelper.updateTeamInfo, and reports a non-zero result code as an
 * error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5922, requestClass = C2SDragonCaveMsg.UpdateTeamInfoRequest.class)
public class UpdateTeamInfoHandler extends AfterLogonCmdHandler<C2SDragonCaveMsg.UpdateTeamInfoRequest> {
	public UpdateTeamInfoHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDragonCaveMsg.UpdateTeamInfoRequest request) throws Throwable {
		// Max level is passed before min level; changing this order would hand the helper the two
		// bounds swapped.
		short code = DragonCaveHelper.getDefault().updateTeamInfo(user,request.getChapter(),request.getMaxLevel(),request.getMinLevel(),request.getType());
		// Only a non-zero code leads to an error message; zero ends the handler silently.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
