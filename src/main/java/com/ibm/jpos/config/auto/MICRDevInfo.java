/*
 * Device info whose category and default logical name are MICR.
 */
package com.ibm.jpos.config.auto;

final class MICRDevInfo extends PosDevInfo
{
	MICRDevInfo(PosDevId posDevId)
	{
		super(posDevId, "MICR");
	}
}
