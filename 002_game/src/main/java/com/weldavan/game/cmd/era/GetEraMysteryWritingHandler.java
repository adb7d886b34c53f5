/*
 * Handles GetEraMysteryRequest. After the isFuncOpen check passes, it calls
 * PlayerEraHelper.getMysteryMsg for the player and sends a nonzero short result back as an error
 * code.
 */
package com.weldavan.game.cmd.era;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取时代之谜信息
 */
@CmdDeclare(cmdCode = 0xF1B, requestClass = C2SEraMsg.GetEraMysteryRequest.class)
public class GetEraMysteryWritingHandler extends
		AfterLogonCmdHandler<C2SEraMsg.GetEraMysteryRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetEraMysteryRequest request)
			throws Throwable {
		// A closed function ends the handler silently with no error code, unlike a nonzero result
		// further down.
		if (!PlayerEraHelper.getDefault().isFuncOpen(player)) {
			return;
		}
		
		short result = PlayerEraHelper.getDefault().getMysteryMsg(player);
		
		if (result != 0) {
			sendErrorMsg(session, result);
		}		
	}
}
