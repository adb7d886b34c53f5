/*
 * Handles command code 8200 by passing the qualitys list from SettingEquipQualityRequest to
 * settingEquipQuality on the default PlayerEquipHelper.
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
 * 设置装备品质
 * 
 */
@CmdDeclare(cmdCode = 8200, requestClass = C2SEquipMsg.SettingEquipQualityRequest.class)
public class SettingEquipQualityHandler extends AfterLogonCmdHandler<C2SEquipMsg.SettingEquipQualityRequest> {
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg,C2SEquipMsg.SettingEquipQualityRequest request) throws Throwable {
		// No result is read from this call, so, unlike the other equip handlers, this handler
		// never sends an error reply of its own.
		PlayerEquipHelper.getDefault().settingEquipQuality(user, request.getQualitysList());
	}

}
