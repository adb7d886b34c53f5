/*
 * Carries the outcome of one battle: its star rating, remaining hp percent, three packed report
 * segments, a status code and a formation string. toReport turns the stored data into a
 * RemoteReport, and toRoleNpcFormation turns the formation string into a RoleNpcFormation.
 */
package com.weldavan.remote.battle;

import com.weldavan.game.obj.other.RoleNpcFormation;

import java.io.Serializable;

/**
 * 一次战斗结果
 */
public class RemoteFightResult implements Serializable {

    private static final long serialVersionUID = 1L;

    // 战斗星级
    private byte star;

    // 开场报文
    private byte[] beginData;

    // 回合报文
    private byte[] roundData;

    // 结算报文
    private byte[] resultData;

    private double hpPercent;

    public RemoteFightResult() {
    }

    /**
     * A status-only result keeps star at 0, so isWin is false, and the three report arrays stay
     * null.
     */
    public RemoteFightResult(short code) {
        this.code = code;
    }

    public RemoteFightResult(byte star, double hpPercent) {
        this.star = star;
        this.hpPercent = hpPercent;
    }

    public RemoteFightResult(byte star, double hpPercent, byte[] beginData, byte[] roundData, byte[] resultData) {
        this.star = star;
        this.beginData = beginData;
        this.roundData = roundData;
        this.resultData = resultData;
        this.hpPercent = hpPercent;
    }

    /**
     * Any positive star counts as a win, so star 3 gives true, while 0 or a negative byte gives
     * false.
     */
    public boolean isWin() {
        if (star > 0) {
            return true;
        }
        return false;
    }

    public byte getStar() {
        return star;
    }

    public void setStar(byte star) {
        this.star = star;
    }

    public byte[] getBeginData() {
        return beginData;
    }

    public void setBeginData(byte[] beginData) {
        this.beginData = beginData;
    }

    public byte[] getRoundData() {
        return roundData;
    }

    public void setRoundData(byte[] roundData) {
        this.roundData = roundData;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }

    /**
     * This is 0 for the star-based constructors; only the short constructor and setCode change it.
     */
    private short code = 0;

    /**
     * @return the code
     */
    public short getCode() {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(short code) {
        this.code = code;
    }

    public double getHpPercent() {
        return hpPercent;
    }

    public void setHpPercent(double hpPercent) {
        this.hpPercent = hpPercent;
    }

    public String getRoleFormation() {
        return roleFormation;
    }

    public void setRoleFormation(String roleFormation) {
        this.roleFormation = roleFormation;
    }
    // 站位信息
    private String roleFormation;

    /**
     * Hands the same three array references to a RemoteReport, which sets its subNum to 1.
     */
    public RemoteReport toReport() {
        return new RemoteReport(beginData, roundData, resultData);
    }

    /**
     * Parsing of roleFormation is left to RoleNpcFormation, and the string stays null unless
     * setRoleFormation was called.
     */
    public RoleNpcFormation toRoleNpcFormation() {
        return RoleNpcFormation.toRoleNpcFormation(roleFormation);
    }
}
