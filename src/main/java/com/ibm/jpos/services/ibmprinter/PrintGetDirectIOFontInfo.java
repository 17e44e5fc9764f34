/*
 * Carries the font values that directIO command 12 fills in: the receipt and slip character sets,
 * the double-byte and impact code pages, the user-defined thermal and impact code page tables, and
 * three address vectors. The base service's doDirectIOGetFontInfo throws JPOS_E_ILLEGAL rather
 * than filling it, so the values come from a model's override. Every field is set and read through
 * a plain accessor pair, with nothing checked.
 */
package com.ibm.jpos.services.ibmprinter;

/**
 * The font information that the get font info directIO command reads from the printer's MCT.
 */
public class PrintGetDirectIOFontInfo
{
	/**
	 * The setters keep the caller's arrays rather than copies, so changing an array after setting
	 * it also changes what the getter returns.
	 */
	private int[] receiptCharacterSet;
	private int[] slipCharacterSet;
	private byte dBCSCodePage;
	private byte matrixImpactCodePage;
	/**
	 * Four user-defined thermal code page tables and two impact ones, each a byte array held by
	 * reference like the character sets above.
	 */
	private byte[] matrixUDThermalCodePage1;
	private byte[] matrixUDThermalCodePage2;
	private byte[] matrixUDThermalCodePage3;
	private byte[] matrixUDThermalCodePage4;
	private byte[] matrixUDImpactCodePage1;
	private byte[] matrixUDImpactCodePage2;
	/**
	 * The three address vectors read back as zero until their setters are called.
	 */
	private int dBCSAddressVector1;
	private int dBCSAddressVector2;
	private int dBCSAddressVector3;

	/**
	 * A field that was never set reads back with the Java default: null for the arrays, zero for
	 * the bytes and ints.
	 */
	public int[] getReceiptCharacterSet() { return receiptCharacterSet; }
	public void setReceiptCharacterSet(int[] value) { receiptCharacterSet = value; }
	public int[] getSlipCharacterSet() { return slipCharacterSet; }
	public void setSlipCharacterSet(int[] value) { slipCharacterSet = value; }
	public byte getDBCSCodePage() { return dBCSCodePage; }
	public void setDBCSCodePage(byte value) { dBCSCodePage = value; }
	public byte getMatrixImpactCodePage() { return matrixImpactCodePage; }
	public void setMatrixImpactCodePage(byte value) { matrixImpactCodePage = value; }
	public byte[] getMatrixUDThermalCodePage1() { return matrixUDThermalCodePage1; }
	public void setMatrixUDThermalCodePage1(byte[] value) { matrixUDThermalCodePage1 = value; }
	public byte[] getMatrixUDThermalCodePage2() { return matrixUDThermalCodePage2; }
	public void setMatrixUDThermalCodePage2(byte[] value) { matrixUDThermalCodePage2 = value; }
	public byte[] getMatrixUDThermalCodePage3() { return matrixUDThermalCodePage3; }
	public void setMatrixUDThermalCodePage3(byte[] value) { matrixUDThermalCodePage3 = value; }
	public byte[] getMatrixUDThermalCodePage4() { return matrixUDThermalCodePage4; }
	public void setMatrixUDThermalCodePage4(byte[] value) { matrixUDThermalCodePage4 = value; }
	public byte[] getMatrixUDImpactCodePage1() { return matrixUDImpactCodePage1; }
	public void setMatrixUDImpactCodePage1(byte[] value) { matrixUDImpactCodePage1 = value; }
	public byte[] getMatrixUDImpactCodePage2() { return matrixUDImpactCodePage2; }
	public void setMatrixUDImpactCodePage2(byte[] value) { matrixUDImpactCodePage2 = value; }
	public int getDBCSAddressVector1() { return dBCSAddressVector1; }
	public void setDBCSAddressVector1(int value) { dBCSAddressVector1 = value; }
	public int getDBCSAddressVector2() { return dBCSAddressVector2; }
	public void setDBCSAddressVector2(int value) { dBCSAddressVector2 = value; }
	public int getDBCSAddressVector3() { return dBCSAddressVector3; }
	public void setDBCSAddressVector3(int value) { dBCSAddressVector3 = value; }
}
