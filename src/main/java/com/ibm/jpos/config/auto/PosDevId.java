package com.ibm.jpos.config.auto;

/**
 * A device found on the POS subsystem: its type, subtype and device number.
 */
final class PosDevId
{
	private final int type;
	private final int subtype;
	private final int deviceNumber;

	PosDevId(int type, int subtype, int deviceNumber)
	{
		this.type = type;
		this.subtype = subtype;
		this.deviceNumber = deviceNumber;
	}

	int getType() { return type; }
	int getSubtype() { return subtype; }
	int getDeviceNumber() { return deviceNumber; }

	/**
	 * The same form AutoConfig parses: type 1, subtype 2, number 3 gives "1:2:3".
	 */
	public String toString()
	{
		return type + ":" + subtype + ":" + deviceNumber;
	}
}
