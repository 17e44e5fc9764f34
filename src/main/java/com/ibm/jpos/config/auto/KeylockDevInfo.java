/*
 * Device info whose category and default logical name are Keylock.
 */
package com.ibm.jpos.config.auto;

final class KeylockDevInfo extends PosDevInfo
{
	KeylockDevInfo(PosDevId posDevId)
	{
		super(posDevId, "Keylock");
	}
}
