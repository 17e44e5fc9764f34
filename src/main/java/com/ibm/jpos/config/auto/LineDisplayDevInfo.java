/*
 * Device info whose category and default logical name are LineDisplay.
 */
package com.ibm.jpos.config.auto;

final class LineDisplayDevInfo extends PosDevInfo
{
	LineDisplayDevInfo(PosDevId posDevId)
	{
		super(posDevId, "LineDisplay");
	}
}
