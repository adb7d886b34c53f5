/*
 * Passes objectId, eventId, subIndex, funcIndex and buffId from the request to
 * PlayerEraHelper.selectBuff. Any nonzero short result is sent back as an error code.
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
 * 选择Buff
 */
@CmdDeclare(cmdCode = 0xF10, requestClass = C2SEraMsg.SelectEraBuffRequest.class)
public class SelectEraBuffHandler extends
		AfterLogonCmdHandler<C2SEraMsg.SelectEraBuffRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
							CommandMessage message, C2SEraMsg.SelectEraBuffRequest request)
			throws Throwable {

		// The first four arguments follow the same order GetBuffsHandler uses for getBuffs, and
		// buffId comes last. None of them is checked in this handler.
		short result = PlayerEraHelper.getDefault().selectBuff(player, request.getObjectId(),
				request.getEventId(), request.getSubIndex(), request.getFuncIndex(), request.getBuffId());

		if (result != 0) {
			sendErrorMsg(session, result);
		}

	}
}
