/*
 * Handles command code 8201, passing the equip id and a position value to recast on the default
 * PlayerEquipHelper.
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
 * 装备重铸
 * 
 */
@CmdDeclare(cmdCode = 8201, requestClass = C2SEquipMsg.RecastEquipRequest.class)
public class RecastEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.RecastEquipRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg,C2SEquipMsg.RecastEquipRequest request) throws Throwable {
		// getPos is narrowed to a byte, so only values from -128 to 127 pass through unchanged;
		// for example, 200 arrives as -56.
		short code = PlayerEquipHelper.getDefault().recast(user, request.getEquipId(), (byte)request.getPos());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
