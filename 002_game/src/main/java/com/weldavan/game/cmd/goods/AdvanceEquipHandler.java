/*
 * Handles command code 8198 by handing the equip id, the breach value and the two message lists
 * from AdvanceEquipRequest to advance on the default PlayerEquipHelper.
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
 * 装备进阶
 * 
 */
@CmdDeclare(cmdCode = 8198, requestClass = C2SEquipMsg.AdvanceEquipRequest.class)
public class AdvanceEquipHandler extends AfterLogonCmdHandler<C2SEquipMsg.AdvanceEquipRequest> {
	
	/**
	 * 装备进阶
	 */
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SEquipMsg.AdvanceEquipRequest request) throws Throwable {
		// The goods list and the equip list are passed as received, in that argument order; a
		// nonzero result is sent back as an error code, and zero produces no reply here.
		short code = PlayerEquipHelper.getDefault().advance(user,
				request.getEquipId(),
				request.getBreach(),
				request.getGoodsMsgsList(),
				request.getEquipMsgsList());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
