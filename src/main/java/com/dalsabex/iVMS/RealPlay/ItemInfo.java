/*
 * Holds one list row's label text, drawable resource id and item number. All three are set by the
 * constructor, and each has its own getter and setter.
 */
package com.dalsabex.iVMS.RealPlay;

public class ItemInfo {
	private String appInfo = null;
	private int imageId = -1;
	private int iItemNo = -1;

	public ItemInfo(String info, int id,int itemno) {
		appInfo = info;
		imageId = id;
		iItemNo = itemno;
	}

	public void setAppInfo(String info) {
		appInfo = info;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int id) {
		imageId = id;
	}
	
	public int getiItemNo() {
		return iItemNo;
	}
	
	public void setItemNo(int itemno) {
		iItemNo = itemno;
	}
}
