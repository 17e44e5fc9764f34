/*
 * Device info whose category and default logical name are HardTotals.
 */
package com.ibm.jpos.config.auto;

final class HardTotalsDevInfo extends PosDevInfo
{
	HardTotalsDevInfo(PosDevId posDevId)
	{
		super(posDevId, "HardTotals");
	}
}
