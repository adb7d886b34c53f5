/*
 * Handles ShowVideoRequest by forwarding five request fields to DragonCaveHelper.getBattleVideo
 * and sending any non-zero result code back to the session as an error.
 */
package com.weldavan.game.cmd.dragoncave;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDragonCaveMsg;
import com.weldavan.game.user.helper.DragonCaveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5908, requestClass = C2SDragonCaveMsg.ShowVideoRequest.class)
public class ShowBattleVideoHandler extends AfterLogonCmdHandler<C2SDragonCaveMsg.ShowVideoRequest> {
	public ShowBattleVideoHandler() {
	}

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SDragonCaveMsg.ShowVideoRequest request) throws Throwable {
		// The arguments go in the order record id, challenge id, team id, layer, position; keep
		// this in step with the helper's parameter order.
		short code = DragonCaveHelper.getDefault().getBattleVideo(user,request.getRecordId(),request.getChallengId(),request.getTeamId()
				,request.getLayer(),request.getPos());
		// Zero means success, and the handler then sends nothing further.
		if (code != 0) {
			this.sendErrorMsg(session, code);
		}
	}
}
