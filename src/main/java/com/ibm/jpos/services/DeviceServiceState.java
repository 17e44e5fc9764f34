/*
 * Holds the JavaPOS properties shared by device services, plus the entry info the service was
 * built from, as plain fields behind accessors. Its one method with logic, isOpenClaimEnable,
 * turns the state, claimed and deviceEnabled fields into the first matching JposException.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEntryInfo;

import jpos.JposConst;
import jpos.JposException;

/**
 * The properties common to every JavaPOS device service, and the entry it was created from.
 */
public class DeviceServiceState implements JposConst
{
	private JposEntryInfo jposEntryInfo;
	/**
	 * Starts closed; setState stores any int without checking that it is a JavaPOS state value.
	 */
	private int state = JPOS_S_CLOSED;
	private boolean claimed = false;
	private boolean deviceEnabled = false;
	private boolean freezeEvents = false;
	private String checkHealthText = "";
	private String deviceServiceDescription = "";
	private String physicalDeviceDescription = "";
	private String physicalDeviceName = "";
	private int capPowerReporting = JPOS_PR_NONE;
	private int powerNotify = JPOS_PN_DISABLED;
	private int powerState = JPOS_PS_UNKNOWN;

	public DeviceServiceState(JposEntryInfo jposEntryInfo)
	{
		this.jposEntryInfo = jposEntryInfo;
	}

	public JposEntryInfo getJposEntryInfo() { return jposEntryInfo; }

	/**
	 * Throws JPOS_E_CLOSED, JPOS_E_NOTCLAIMED or JPOS_E_DISABLED unless the device is open,
	 * claimed and enabled.
	 */
	public void isOpenClaimEnable() throws JposException
	{
		// Order matters: a state that is closed yet flagged claimed and enabled reports
		// JPOS_E_CLOSED, and only the first failing check is thrown.
		if (state == JPOS_S_CLOSED) {
			throw new JposException(JPOS_E_CLOSED);
		}
		if (!claimed) {
			throw new JposException(JPOS_E_NOTCLAIMED);
		}
		if (!deviceEnabled) {
			throw new JposException(JPOS_E_DISABLED);
		}
	}

	public int getState() { return state; }
	public void setState(int value) { state = value; }
	public boolean getClaimed() { return claimed; }
	/**
	 * Claimed, enabled and state are set independently, so deviceEnabled can be true while claimed
	 * is false; isOpenClaimEnable then throws JPOS_E_NOTCLAIMED.
	 */
	public void setClaimed(boolean value) { claimed = value; }
	public boolean getDeviceEnabled() { return deviceEnabled; }
	public void setDeviceEnabled(boolean value) { deviceEnabled = value; }
	public boolean getFreezeEvents() { return freezeEvents; }
	public void setFreezeEvents(boolean value) { freezeEvents = value; }
	public String getCheckHealthText() { return checkHealthText; }
	public void setCheckHealthText(String value) { checkHealthText = value; }
	public String getDeviceServiceDescription() { return deviceServiceDescription; }
	public void setDeviceServiceDescription(String value) { deviceServiceDescription = value; }
	public String getPhysicalDeviceDescription() { return physicalDeviceDescription; }
	public void setPhysicalDeviceDescription(String value) { physicalDeviceDescription = value; }
	public String getPhysicalDeviceName() { return physicalDeviceName; }
	public void setPhysicalDeviceName(String value) { physicalDeviceName = value; }
	/**
	 * capPowerReporting and powerState have no setters, so they keep JPOS_PR_NONE and
	 * JPOS_PS_UNKNOWN for the life of the object.
	 */
	public int getCapPowerReporting() { return capPowerReporting; }
	public int getPowerNotify() { return powerNotify; }
	public void setPowerNotify(int value) { powerNotify = value; }
	public int getPowerState() { return powerState; }
}
