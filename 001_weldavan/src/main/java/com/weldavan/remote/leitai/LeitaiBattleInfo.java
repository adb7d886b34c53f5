/*
 * Battle record of one player's damage, a report id, a round number and a total damage, built from
 * the four values or parsed from an underscore-joined string.
 */
package com.weldavan.remote.leitai;

public class LeitaiBattleInfo {
	

	/**玩家伤害*/
	private long hurt;
	/**战报id*/
	private int reportId;
	/**轮次*/
	private int cycle;
	/**总伤*/
	private long totalHurt;
	
	public long getHurt() {
		return hurt;
	}
	public void setHurt(long hurt) {
		this.hurt = hurt;
	}
	public int getReportId() {
		return reportId;
	}
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}
	public int getCycle() {
		return cycle;
	}
	public void setCycle(int cycle) {
		this.cycle = cycle;
	}
	
	public long getTotalHurt() {
		return totalHurt;
	}
	public void setTotalHurt(long totalHurt) {
		this.totalHurt = totalHurt;
	}
	
	public LeitaiBattleInfo(long hurt, int reportId, int cycle, long totalHurt) {
		this.hurt = hurt;
		this.reportId = reportId;
		this.cycle = cycle;
		this.totalHurt = totalHurt;
	}
	
	/**
	 * Parses up to four underscore-separated parts in the order damage, report id, round, total;
	 * for example "120_7_3_900" gives hurt 120, reportId 7, cycle 3 and totalHurt 900. Missing
	 * trailing parts stay zero, extra parts are ignored, and a non-numeric or empty middle part
	 * throws NumberFormatException.
	 */
	public LeitaiBattleInfo(String battleInfo) {
		String[] params = battleInfo.split("\\_");
		for (int i = 0; i < params.length; i++) {
			if (i == 0) {
				hurt = Long.valueOf(params[i]);
			} else if (i == 1) {
				this.reportId = Integer.valueOf(params[i]);
			} else if (i == 2) {
				this.cycle = Integer.valueOf(params[i]);
			} else if (i == 3) {
				this.totalHurt = Long.valueOf(params[i]);
			}
		}
	}

}
