/*
 * Checked exception that carries an integer error code set at construction.
 */
package com.ixsatro.exception;

public class ResultExcetion extends Exception{
	private static final long serialVersionUID = 7312443881092182276L;
	/** 错误消息码 */
	private int code;

	public ResultExcetion(int code) {
		this.code = code;
	}
}
