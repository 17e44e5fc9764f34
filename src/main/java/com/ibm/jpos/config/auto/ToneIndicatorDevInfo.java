/*
 * Device info whose category and default logical name are ToneIndicator.
 */
package com.ibm.jpos.config.auto;

final class ToneIndicatorDevInfo extends PosDevInfo
{
	ToneIndicatorDevInfo(PosDevId posDevId)
	{
		super(posDevId, "ToneIndicator");
	}
}
