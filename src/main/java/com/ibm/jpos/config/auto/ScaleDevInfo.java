/*
 * Device info whose category and default logical name are Scale.
 */
package com.ibm.jpos.config.auto;

final class ScaleDevInfo extends PosDevInfo
{
	ScaleDevInfo(PosDevId posDevId)
	{
		super(posDevId, "Scale");
	}
}
