/*
 * Serializable holder for an app update record: a version code, a description string, a download
 * string and an integer update flag, each read and written through a plain getter and setter pair
 * with no checks.
 */
package com.priralor.hospital.doctor.activity.login.info;

import java.io.Serializable;

public class UpdateVersionInfo implements Serializable{
	private int mVersionCode;
	private String mStrDescription;
	private String mStrDownLoad;
	/**
	 * Starts at 0 until setmUpdateFlag runs, while the other fields keep Java defaults (0 and
	 * null).
	 */
	private int mUpdateFlag = 0;
	
	public int getmVersionCode() {
		return mVersionCode;
	}
	public void setmVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}
	public String getmStrDescription() {
		return mStrDescription;
	}
	public void setmStrDescription(String mStrDescription) {
		this.mStrDescription = mStrDescription;
	}
	public String getmStrDownLoad() {
		return mStrDownLoad;
	}
	public void setmStrDownLoad(String mStrDownLoad) {
		this.mStrDownLoad = mStrDownLoad;
	}
	public int getmUpdateFlag() {
		return mUpdateFlag;
	}
	public void setmUpdateFlag(int mUpdateFlag) {
		this.mUpdateFlag = mUpdateFlag;
	}
}
