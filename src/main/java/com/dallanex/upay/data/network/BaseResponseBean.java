/*
 * Holds a response's return code, message and memo as public strings plus a flag; toString prints
 * only the three strings.
 */
package com.dallanex.upay.data.network;

public class BaseResponseBean {
	public String retCode;
	public String retMsg;
	public String Memo;
	public boolean isFindMeno = false;

	@Override
	public String toString() {
		return "BaseResponseBean{" + "retCode='" + retCode + '\'' + ", retMsg='" + retMsg + '\'' + ", Memo='" + Memo
				+ '\'' + '}';
	}
}
