/*
 * Checked error whose Message field repeats getMessage() for the screens that show it.
 */
package com.evtavio.mobile.exceptions;

public class HiDataException extends Exception {

	public final String Message;

	public HiDataException(String message) {
		super(message);
		Message = message;
	}
}
