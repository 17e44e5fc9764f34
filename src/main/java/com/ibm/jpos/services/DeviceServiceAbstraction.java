package com.ibm.jpos.services;

/**
 * What a service implementation is built around: the state of the device service.
 */
public class DeviceServiceAbstraction
{
	private DeviceServiceState deviceServiceState;

	/**
	 * Keeps the state object it is given; the getter returns that same object, so changes through
	 * it are seen by every holder.
	 */
	public DeviceServiceAbstraction(DeviceServiceState deviceServiceState)
	{
		this.deviceServiceState = deviceServiceState;
	}

	public DeviceServiceState getDeviceServiceState()
	{
		return deviceServiceState;
	}
}
