/*
 * Device info whose category and default logical name are POSKeyboard.
 */
package com.ibm.jpos.config.auto;

final class POSKeyboardDevInfo extends PosDevInfo
{
	POSKeyboardDevInfo(PosDevId posDevId)
	{
		super(posDevId, "POSKeyboard");
	}
}
