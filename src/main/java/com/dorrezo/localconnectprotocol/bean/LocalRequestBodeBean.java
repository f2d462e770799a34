/*
 * Generic response envelope that carries a string status code, a message and a typed Result, with
 * SUCCESS as the code constant.
 */
package com.dorrezo.localconnectprotocol.bean;

public class LocalRequestBodeBean<T> {
	public static final String SUCCESS = "0000";
	public String Code;
	public String Message;
	public T Result;
	@Override
	public String toString() {
		return "LocalRequestBodeBean{" +
				"Code='" + Code + '\'' +
				", Message='" + Message + '\'' +
				", Result=" + Result +
				'}';
	}
}
