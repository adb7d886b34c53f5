/*
 * Handles command 14088 by passing the user and the requested x and y position to
 * GuildRelicHelper's challengeNpc, then reporting any failure status back on the session.
 */
package com.weldavan.game.cmd.guild.relic;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildRelicMsg;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 攻打遗迹npc
 */
@CmdDeclare(cmdCode = 14088, requestClass = C2SGuildRelicMsg.ChallengeGuildRelicNpcRequest.class)
public class ChallengeRelicNpcHandler extends AfterLogonCmdHandler<C2SGuildRelicMsg.ChallengeGuildRelicNpcRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildRelicMsg.ChallengeGuildRelicNpcRequest request) throws Throwable {
		short result = GuildRelicHelper.getDefault().challengeNpc(user, request.getPosX(), request.getPosY());
		// A status of 0 sends nothing from this handler. Any other short value goes to
		// sendErrorMsg unchanged, so the client receives exactly the helper's code.
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}
}
