/*
 * Forwards a role-fight challenge for the chapter named in the request to the shared activity
 * helper, and sends any failure code back on the client's session.
 */
package com.weldavan.game.cmd.rolefight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleFightMsg.RoleFightChallengeRequest;
import com.weldavan.game.user.helper.PlayerRoleFightActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14570, requestClass = RoleFightChallengeRequest.class)
public class RoleFightChallengeHandler extends AfterLogonCmdHandler<RoleFightChallengeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, RoleFightChallengeRequest data) throws Throwable {

		// The helper returns a short status where zero means success; the chapter value goes
		// through unchecked, so any range checks are left to challenge.
		short errorCode = PlayerRoleFightActivityHelper.getDefault().challenge(user, data.getChapter());
		// Only a nonzero code makes this handler reply; on success it sends nothing itself.
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
