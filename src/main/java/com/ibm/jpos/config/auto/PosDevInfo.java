package com.ibm.jpos.config.auto;

/**
 * A JavaPOS device for a POS subsystem device: its category, and the logical name it is
 * configured under (the category unless set).
 */
abstract class PosDevInfo
{
	private final PosDevId posDevId;
	private final String deviceCategory;
	private String logicalName;

	PosDevInfo(PosDevId posDevId, String deviceCategory)
	{
		this.posDevId = posDevId;
		this.deviceCategory = deviceCategory;
		// Starts as the category, so two devices of one category share a logical name until
		// setLogicalName changes one.
		this.logicalName = deviceCategory;
	}

	PosDevId getPosDevId() { return posDevId; }
	String getDeviceCategory() { return deviceCategory; }
	String getLogicalName() { return logicalName; }
	void setLogicalName(String logicalName) { this.logicalName = logicalName; }
	/**
	 * EntryFactory writes this number as the entry's deviceNumber property.
	 */
	int getDeviceNumber() { return posDevId.getDeviceNumber(); }
}
