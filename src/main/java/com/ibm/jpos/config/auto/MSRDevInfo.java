/*
 * Device info whose category and default logical name are MSR.
 */
package com.ibm.jpos.config.auto;

final class MSRDevInfo extends PosDevInfo
{
	MSRDevInfo(PosDevId posDevId)
	{
		super(posDevId, "MSR");
	}
}
