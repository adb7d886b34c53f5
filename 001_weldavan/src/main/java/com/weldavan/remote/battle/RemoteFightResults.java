/*
 * Collects the results of several battles in a fixed-size array, plus an optional list of
 * per-battle extra info, and decides the overall outcome by majority. Callers size it with the
 * (size, code) constructor and then fill slots in order through addResult. isWin, hasData and
 * toRoleNpcFormationArray scan only the filled slots. The other constructors leave results null,
 * so those three methods then return false or null.
 */
package com.weldavan.remote.battle;

import com.weldavan.game.obj.other.RoleNpcFormation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 战斗结果选集
 * <p>
 * 包含了几场战斗的结果选集。
 * 
 */
public class RemoteFightResults implements Serializable {

    private static final long serialVersionUID = 1L;

    // 各场战斗附加信息
    private List<Object> subResultList;

    // 各场战斗结果
    private RemoteFightResult[] results;

    // 战斗结果
    private byte[] resultData;

    // 胜利星级
    private byte star;

    private double hpPercent;

    public RemoteFightResults() {
    };

    public RemoteFightResults(short code) {
        this.code = code;
    };

    public List<Object> getSubResultList() {
        return subResultList;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] resultData) {
        this.resultData = resultData;
    }

    private short code = 0;

    /**
     * @return the code
     */
    public short getCode() {
        return code;
    }

    /**
     * 初始化结果数组
     * 
     * @param size
     */
    public RemoteFightResults(int size, short code) {
        // The array length fixes how many results can be added, while the list size is only a
        // starting capacity.
        this.results = new RemoteFightResult[size];
        this.subResultList = new ArrayList<Object>(size);
        this.code = code;
    }

    /**
     * 添加一个结果
     * 
     * @param result
     */
    public void addResult(RemoteFightResult result, Object subResultInfo) {
        // The slot written is the first empty slot in results, whether or not subResultInfo is
        // null. Writing past the end throws ArrayIndexOutOfBoundsException.
        int index = 0;
        while (this.results[index] != null) {
            ++index;
        }
        this.results[index] = result;
        // Null extra info is not added, so positions in subResultList can fall out of step with
        // slots in results.
        if (subResultInfo != null) {
            subResultList.add(subResultInfo);
        }
    }

    /**
     * 胜场是否过半
     * 
     * @return
     */
    public boolean isWin() {
        // A nonzero code marks the batch as failed, and a failed batch is never a win.
        if (code == 0 && this.results != null) {
            float winNum = 0;
            int length = 0;
            for (RemoteFightResult result : results) {
                if (result != null) {
                    ++length;
                    if (result.isWin()) {
                        ++winNum;
                    }
                }
            }
            // Wins must be strictly more than half of the non-null results. For example, 2 of 3
            // gives 0.667 and wins, while 1 of 2 gives 0.5 and loses. With no filled slots, 0/0 is
            // NaN and the comparison is false.
            if ((winNum / length) > 0.5f) {
                return true;
            }
            return false;
        }
        return false;
    }

    public byte getStar() {
        return star;
    }

    public void setStar(byte star) {
        this.star = star;
    }

    public double getHpPercent() {
        return hpPercent;
    }

    public void setHpPercent(double hpPercent) {
        this.hpPercent = hpPercent;
    }

    public RoleNpcFormation[] toRoleNpcFormationArray() {
        if (results != null && results.length != 0) {
            // The output keeps each result's position, and empty slots stay null.
            RoleNpcFormation[] roleNpcFormationArray = new RoleNpcFormation[results.length];
            for (int i = 0; i < results.length; i++) {
                RemoteFightResult result = results[i];
                if (result != null) {
                    roleNpcFormationArray[i] = result.toRoleNpcFormation();
                }
            }

            return roleNpcFormationArray;
        }

        return null;
    }

    /**
     * Returns true as soon as any stored result has begin data; roundData and resultData are not
     * checked.
     */
    public boolean hasData() {
        if (results != null && results.length != 0) {
            for (int i = 0; i < results.length; i++) {
                RemoteFightResult result = results[i];
                if (result != null && result.getBeginData() != null) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    public RemoteFightResult[] getResults() {
        return results;
    }
}
