package com.ibm.jpos.util;

import jpos.POSPrinterConst;

/**
 * Maps JavaPOS character sets to code pages.
 */
public class ByteEncoder
{
	/**
	 * The JavaPOS character sets 997 (Unicode), 998 (ASCII) and 999 (ANSI) give their code page;
	 * other values are code pages already.
	 */
	public static int getCodePage(int characterSet)
	{
		switch (characterSet) {
			case POSPrinterConst.PTR_CS_UNICODE:
				return 1200;
			case POSPrinterConst.PTR_CS_ASCII:
				return 437;
			case POSPrinterConst.PTR_CS_ANSI:
				return 1252;
			default:
				return characterSet;
		}
	}

	/**
	 * True only for these code pages, where a character may take two bytes; every other code page
	 * counts as single-byte.
	 */
	public static boolean isDBCSCodePage(int codePage)
	{
		return codePage == 932 || codePage == 949 || codePage == 950 || codePage == 951 || codePage == 1088 || codePage == 1381;
	}
}
