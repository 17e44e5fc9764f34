package com.ibm.poss;

/**
 * An error reported by a POS subsystem device. Error code 317 means the device is offline.
 */
public class PosException extends Exception
{
	private int errorCode;

	public PosException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
