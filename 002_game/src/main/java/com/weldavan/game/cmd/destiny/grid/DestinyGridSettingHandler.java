/*
 * Stores the user's default equip quality settings by passing the request's quality list to
 * PlayerDestinyGridHelper.settingEquipQuality. No status is read and no error is ever sent from
 * this handler.
 */
package com.weldavan.game.cmd.destiny.grid;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SDestinyGridMsg;
import com.weldavan.game.user.helper.PlayerDestinyGridHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 设置默认装备品质
 *
 */
@CmdDeclare(cmdCode = 8452, requestClass = C2SDestinyGridMsg.SettingDestinyGridQualityRequest.class)
public class DestinyGridSettingHandler extends AfterLogonCmdHandler<C2SDestinyGridMsg.SettingDestinyGridQualityRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SDestinyGridMsg.SettingDestinyGridQualityRequest r) throws Throwable {

        // Any result of this call is not checked, so bad or empty quality lists get no error reply
        // from this handler.
        PlayerDestinyGridHelper.getDefault().settingEquipQuality(user, r.getQualitysList());
    }

}
