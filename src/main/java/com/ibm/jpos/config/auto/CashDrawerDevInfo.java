/*
 * Device info whose category and default logical name are CashDrawer.
 */
package com.ibm.jpos.config.auto;

final class CashDrawerDevInfo extends PosDevInfo
{
	CashDrawerDevInfo(PosDevId posDevId)
	{
		super(posDevId, "CashDrawer");
	}
}
