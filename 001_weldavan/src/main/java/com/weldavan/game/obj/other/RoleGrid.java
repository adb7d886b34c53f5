/*
 * Holds a grid's id, quality and camp, and converts them to and from the underscore-joined text
 * id_quality_camp.
 */
package com.weldavan.game.obj.other;

/**
 * 主环布阵，阵型格子
 */
public class RoleGrid {

    private int id;
    private int quality;
    private int camp;

    public int getId() {
        return id;
    }

    public int getQuality() {
        return quality;
    }

    public int getCamp() {
        return camp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCamp(int camp) {
        this.camp = camp;
    }

    public RoleGrid(int id, int quality, int camp) {
        this.id = id;
        this.quality = quality;
        this.camp = camp;
    }

    public RoleGrid(String grid) {
        // The text must hold three integer fields; e.g. 4_2_1 gives id 4, quality 2, camp 1, and
        // fewer fields throw ArrayIndexOutOfBoundsException.
        String[] strs = grid.split("\\_");
        id = Integer.valueOf(strs[0]);
        quality = Integer.valueOf(strs[1]);
        camp = Integer.valueOf(strs[2]);
    }

    @Override
    public String toString() {
        // Produces the same format the string constructor reads, so the two round-trip.
        StringBuffer buffer = new StringBuffer();
        buffer.append(id).append("_");
        buffer.append(quality).append("_");
        buffer.append(camp);
        return buffer.toString();
    }

}
