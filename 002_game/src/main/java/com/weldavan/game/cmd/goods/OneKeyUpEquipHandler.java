/*
 * Handles command code 8199, passing the request's infos list to oneKeyUpEquip on the default
 * PlayerEquipHelper and reporting a nonzero result as an error.
 */
package com.weldavan.game.cmd.goods;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEquipMsg;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 一键装备
 *
 */
@CmdDeclare(cmdCode = 8199, requestClass = C2SEquipMsg.OneKeyUpEquipRequest.class)
public class OneKeyUpEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.OneKeyUpEquipRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SEquipMsg.OneKeyUpEquipRequest request)
			throws Throwable {
		// The list is passed as received, so an empty list also reaches the helper; this handler
		// adds no checks of its own.
		short code = PlayerEquipHelper.getDefault().oneKeyUpEquip(user, request.getInfosList());
		if (code != 0) {
			sendErrorMsg(session, code);
		}

	}
}
