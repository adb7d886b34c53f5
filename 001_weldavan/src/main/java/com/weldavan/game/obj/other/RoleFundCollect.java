/*
 * Tracks one fund entry's id, status and an array of per-index progress counts, loaded from or
 * saved as comma-separated text. Progress can be replaced wholesale without lowering any existing
 * count, set at one index, or increased at one index up to the cap given by a RoleFundItem's
 * number.
 */
package com.weldavan.game.obj.other;

import com.weldavan.util.StringUtil;

public class RoleFundCollect {

	private int id;
	private byte status;
	private int[] progressArray;

	public RoleFundCollect(int id, byte status, String progressStr) {
		this.id = id;
		this.status = status;
		this.progressArray = StringUtil.parseArrayByInt(progressStr, "\\,");
	}

	public RoleFundCollect(int id, byte status, int[] progressArray) {
		this.id = id;
		this.status = status;
		this.progressArray = progressArray;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public String getProgressStr() {
		return StringUtil.formatArray(progressArray, ",");
	}

	/**
	 * 当前进度总和
	 * 
	 * @return
	 */
	public int getProgress() {
		// Returns the sum over all indexes, e.g. [3,5,1] gives 9; a null or empty array gives 0.
		if (progressArray == null || progressArray.length == 0) {
			return 0;
		}

		int progress = 0;
		for (int i = 0; i < progressArray.length; i++) {
			progress += progressArray[i];
		}

		return progress;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progressArray
	 */
	public void setProgress(int[] progressArray) {
		// 不能小于原有值
		if (progressArray != null && this.progressArray != null) {
			// Only indexes present in both arrays are compared; e.g. old [3,5] and new [4,2,1]
			// become [4,5,1]. The passed array itself is modified and kept, so its length becomes
			// the new length.
			for (int i = 0; i < progressArray.length; i++) {
				if (i < this.progressArray.length) {
					if (progressArray[i] < this.progressArray[i]) {
						progressArray[i] = this.progressArray[i];
					}
				}
			}
		}
		this.progressArray = progressArray;
	}

	/**
	 * 设置进度值
	 * 
	 * @param index
	 * @param progress
	 */
	public void setProgress(int index, int progress) {
		if (index < 0) {
			return;
		}
		if (progressArray == null || progressArray.length <= index) {
			return;
		}
		progressArray[index] = progress;
	}

	/**
	 * 增加进度
	 * 
	 * @param index
	 * @param progress
	 *            大于0
	 * @param item
	 * @param cover
	 *            是否覆盖
	 * @return 是否成功
	 */
	public boolean addProgress(int index, int progress, RoleFundItem item, boolean cover) {
		if (progressArray == null || index < 0 || progress <= 0) {
			return false;
		}
		if (index >= progressArray.length) {
			return false;
		}
		// 需要大于当前进度
		if (item.getNumber() <= progressArray[index]) {
			return false;
		}
		// 覆盖模式，判断是否比进度小
		if (cover && progressArray[index] >= progress) {
			return false;
		}
		progressArray[index] = cover ? progress : (progressArray[index] + progress);
		// 不能大于最大
		if (item.getNumber() < progressArray[index]) {
			progressArray[index] = item.getNumber();
		}
		return true;
	}

	public int[] getProgressArray() {
		return progressArray;
	}

	/**
	 * 进度组大小
	 * 
	 * @return
	 */
	public int size() {
		return progressArray == null ? 0 : progressArray.length;
	}

}
