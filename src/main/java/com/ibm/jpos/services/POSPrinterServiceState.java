/*
 * Holds the POSPrinter property values of one service on top of the common device state, each as a
 * private field behind a plain getter and setter. The setters only assign: they check no range, no
 * capability flag and no link to another field. Keeping related values consistent, such as a
 * station's line chars against its chars list, is left to whoever calls them. Most fields start at
 * the Java defaults of false and 0, and the strings start empty.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEntryInfo;

/**
 * The POSPrinter properties of one service, with plain getters and setters. Line widths, heights
 * and spacings are kept in printer dots.
 */
public class POSPrinterServiceState extends DeviceServiceState
{
	/**
	 * Passes the entry info up to DeviceServiceState, whose fields start closed, unclaimed and
	 * disabled. The field initializers below are written after this constructor but run right
	 * after the super call, so every new state already has characterSet, mapMode and the empty
	 * strings set.
	 */
	public POSPrinterServiceState(JposEntryInfo jposEntryInfo)
	{
		super(jposEntryInfo);
	}

	/**
	 * Only stored; no method in this class reads it, so switching it changes nothing here, and its
	 * effect lies with the code that calls getAsyncMode.
	 */
	private boolean asyncMode;
	/**
	 * The three concurrency capabilities, one per pair of stations, start false and are set
	 * without regard to whether each station's present flag is true.
	 */
	private boolean capConcurrentJrnRec;
	private boolean capConcurrentJrnSlp;
	private boolean capConcurrentRecSlp;
	/**
	 * setCoverOpen does not consult this flag, so coverOpen can be set true on a state whose
	 * capCoverSensor is false.
	 */
	private boolean capCoverSensor;
	/**
	 * Journal capabilities run in alphabetical order from capJrn2Color to capJrnUnderline; the
	 * receipt and slip groups below keep the same order, with their extra features slotted in.
	 */
	private boolean capJrn2Color;
	private boolean capJrnBold;
	private boolean capJrnDhigh;
	private boolean capJrnDwide;
	/**
	 * Double-wide-and-high is its own flag: setting capJrnDhigh and capJrnDwide to true leaves
	 * capJrnDwideDhigh false until it is set itself. The receipt and slip groups work the same
	 * way.
	 */
	private boolean capJrnDwideDhigh;
	/**
	 * jrnEmpty and jrnNearEnd are stored whether or not this flag and capJrnNearEndSensor are
	 * true, so a status can be recorded for a sensor the state reports not having.
	 */
	private boolean capJrnEmptySensor;
	private boolean capJrnItalic;
	private boolean capJrnNearEndSensor;
	/**
	 * No other journal field is gated by this flag, so journal line sizes, lists and status can
	 * still be set while capJrnPresent is false.
	 */
	private boolean capJrnPresent;
	private boolean capJrnUnderline;
	private boolean capRec2Color;
	/**
	 * Receipt bar code support and recBarCodeRotationList are independent: the list can be
	 * non-empty while this flag is false.
	 */
	private boolean capRecBarCode;
	private boolean capRecBitmap;
	private boolean capRecBold;
	private boolean capRecDhigh;
	private boolean capRecDwide;
	private boolean capRecDwideDhigh;
	private boolean capRecEmptySensor;
	private boolean capRecItalic;
	/**
	 * The sideways flags are not linked to rotateSpecial, recSidewaysMaxChars or
	 * recSidewaysMaxLines; setting a sideways maximum does not require capRecLeft90 or
	 * capRecRight90 to be true.
	 */
	private boolean capRecLeft90;
	private boolean capRecNearEndSensor;
	/**
	 * recLinesToPaperCut is stored whatever this flag says; they start at false and 0.
	 */
	private boolean capRecPapercut;
	private boolean capRecPresent;
	private boolean capRecRight90;
	private boolean capRecRotate180;
	private boolean capRecStamp;
	private boolean capRecUnderline;
	private boolean capSlp2Color;
	private boolean capSlpBarCode;
	private boolean capSlpBitmap;
	private boolean capSlpBold;
	/**
	 * slpPrintSide can be set to any int even when this flag is false; nothing here limits it to
	 * one side.
	 */
	private boolean capSlpBothSidesPrint;
	private boolean capSlpDhigh;
	private boolean capSlpDwide;
	private boolean capSlpDwideDhigh;
	private boolean capSlpEmptySensor;
	/**
	 * Like the other slip capabilities, this flag is independent of slpMaxLines and
	 * slpLinesNearEndToEnd, which start at 0 and are set on their own.
	 */
	private boolean capSlpFullslip;
	private boolean capSlpItalic;
	private boolean capSlpLeft90;
	private boolean capSlpNearEndSensor;
	private boolean capSlpPresent;
	private boolean capSlpRight90;
	private boolean capSlpRotate180;
	private boolean capSlpUnderline;
	/**
	 * Stored only; no transaction state is kept in this class alongside it.
	 */
	private boolean capTransaction;
	private boolean coverOpen;
	/**
	 * Set and cleared only through its setter; nothing here resets it when output completes, so
	 * whoever sets it also has to clear it.
	 */
	private boolean flagWhenIdle;
	/**
	 * Empty and near-end are separate flags per station, so any mix can be stored, including empty
	 * with near-end false. Nothing but their setters changes them.
	 */
	private boolean jrnEmpty;
	/**
	 * Letter quality is kept per station and starts false for all three stations.
	 */
	private boolean jrnLetterQuality;
	private boolean jrnNearEnd;
	private boolean recEmpty;
	private boolean recLetterQuality;
	private boolean recNearEnd;
	private boolean slpEmpty;
	private boolean slpLetterQuality;
	private boolean slpNearEnd;
	/**
	 * The capability ints below start at 0 and, like the booleans, are not checked against the
	 * values they describe, such as characterSet against capCharacterSet.
	 */
	private int capCharacterSet;
	/**
	 * Cartridge sensor and colour capabilities, cartridge states and current cartridges are kept
	 * per station as raw ints. setJrnCartridgeState does not consult capJrnCartridgeSensor, and
	 * the receipt and slip setters behave the same way.
	 */
	private int capJrnCartridgeSensor;
	private int capJrnColor;
	private int capRecCartridgeSensor;
	private int capRecColor;
	private int capRecMarkFeed;
	private int capSlpCartridgeSensor;
	private int capSlpColor;
	/**
	 * There is one cartridgeNotify field, not one per station, unlike the cartridge fields around
	 * it.
	 */
	private int cartridgeNotify;
	/**
	 * One of only two ints given a start value other than 0; the other is mapMode.
	 */
	private int characterSet = 998;
	private int errorLevel;
	private int errorStation;
	private int jrnCartridgeState;
	private int jrnCurrentCartridge;
	/**
	 * The journal's chars, height, spacing and width start at 0 and are separate fields; the
	 * receipt and the slip each have the same four.
	 */
	private int jrnLineChars;
	private int jrnLineHeight;
	private int jrnLineSpacing;
	private int jrnLineWidth;
	private int mapMode = 1;
	/**
	 * Stored as given; nothing in this class advances it from one output request to the next.
	 */
	private int outputID;
	private int recCartridgeState;
	private int recCurrentCartridge;
	private int recLineChars;
	private int recLineHeight;
	private int recLineSpacing;
	private int recLineWidth;
	/**
	 * recLinesToPaperCut and the two receipt sideways maximums start at 0 and are never derived
	 * here from recLineChars or recLineHeight.
	 */
	private int recLinesToPaperCut;
	private int recSidewaysMaxChars;
	private int recSidewaysMaxLines;
	/**
	 * There is one rotateSpecial field, not one per station, unlike the sideways maximums, which
	 * exist for both the receipt and the slip.
	 */
	private int rotateSpecial;
	private int slpCartridgeState;
	private int slpCurrentCartridge;
	private int slpLineChars;
	private int slpLineHeight;
	private int slpLineSpacing;
	private int slpLineWidth;
	/**
	 * slpLinesNearEndToEnd and slpMaxLines are set independently, start at 0, and neither is
	 * derived from slpLineHeight or slpLineSpacing.
	 */
	private int slpLinesNearEndToEnd;
	private int slpMaxLines;
	private int slpPrintSide;
	private int slpSidewaysMaxChars;
	private int slpSidewaysMaxLines;
	/**
	 * The strings start empty rather than null, so their getters return a non-null value until a
	 * setter stores null, which no setter rejects.
	 */
	private String characterSetList = "";
	private String errorString = "";
	private String fontTypefaceList = "";
	/**
	 * Each chars list is held as one string. This class never parses it, so it does not check
	 * whether jrnLineChars matches an entry in jrnLineCharsList.
	 */
	private String jrnLineCharsList = "";
	private String recBarCodeRotationList = "";
	private String recLineCharsList = "";
	private String slpBarCodeRotationList = "";
	private String slpLineCharsList = "";

	/**
	 * Accessors follow the field order, booleans first, then ints, then strings, with one getter
	 * and setter pair per field.
	 */
	public boolean getAsyncMode() { return asyncMode; }
	public void setAsyncMode(boolean value) { asyncMode = value; }
	public boolean getCapConcurrentJrnRec() { return capConcurrentJrnRec; }
	public void setCapConcurrentJrnRec(boolean value) { capConcurrentJrnRec = value; }
	public boolean getCapConcurrentJrnSlp() { return capConcurrentJrnSlp; }
	public void setCapConcurrentJrnSlp(boolean value) { capConcurrentJrnSlp = value; }
	public boolean getCapConcurrentRecSlp() { return capConcurrentRecSlp; }
	public void setCapConcurrentRecSlp(boolean value) { capConcurrentRecSlp = value; }
	public boolean getCapCoverSensor() { return capCoverSensor; }
	public void setCapCoverSensor(boolean value) { capCoverSensor = value; }
	public boolean getCapJrn2Color() { return capJrn2Color; }
	public void setCapJrn2Color(boolean value) { capJrn2Color = value; }
	public boolean getCapJrnBold() { return capJrnBold; }
	public void setCapJrnBold(boolean value) { capJrnBold = value; }
	public boolean getCapJrnDhigh() { return capJrnDhigh; }
	public void setCapJrnDhigh(boolean value) { capJrnDhigh = value; }
	public boolean getCapJrnDwide() { return capJrnDwide; }
	public void setCapJrnDwide(boolean value) { capJrnDwide = value; }
	public boolean getCapJrnDwideDhigh() { return capJrnDwideDhigh; }
	public void setCapJrnDwideDhigh(boolean value) { capJrnDwideDhigh = value; }
	public boolean getCapJrnEmptySensor() { return capJrnEmptySensor; }
	public void setCapJrnEmptySensor(boolean value) { capJrnEmptySensor = value; }
	public boolean getCapJrnItalic() { return capJrnItalic; }
	public void setCapJrnItalic(boolean value) { capJrnItalic = value; }
	public boolean getCapJrnNearEndSensor() { return capJrnNearEndSensor; }
	public void setCapJrnNearEndSensor(boolean value) { capJrnNearEndSensor = value; }
	public boolean getCapJrnPresent() { return capJrnPresent; }
	public void setCapJrnPresent(boolean value) { capJrnPresent = value; }
	public boolean getCapJrnUnderline() { return capJrnUnderline; }
	public void setCapJrnUnderline(boolean value) { capJrnUnderline = value; }
	public boolean getCapRec2Color() { return capRec2Color; }
	public void setCapRec2Color(boolean value) { capRec2Color = value; }
	public boolean getCapRecBarCode() { return capRecBarCode; }
	public void setCapRecBarCode(boolean value) { capRecBarCode = value; }
	public boolean getCapRecBitmap() { return capRecBitmap; }
	public void setCapRecBitmap(boolean value) { capRecBitmap = value; }
	public boolean getCapRecBold() { return capRecBold; }
	public void setCapRecBold(boolean value) { capRecBold = value; }
	public boolean getCapRecDhigh() { return capRecDhigh; }
	public void setCapRecDhigh(boolean value) { capRecDhigh = value; }
	public boolean getCapRecDwide() { return capRecDwide; }
	public void setCapRecDwide(boolean value) { capRecDwide = value; }
	public boolean getCapRecDwideDhigh() { return capRecDwideDhigh; }
	public void setCapRecDwideDhigh(boolean value) { capRecDwideDhigh = value; }
	public boolean getCapRecEmptySensor() { return capRecEmptySensor; }
	public void setCapRecEmptySensor(boolean value) { capRecEmptySensor = value; }
	public boolean getCapRecItalic() { return capRecItalic; }
	public void setCapRecItalic(boolean value) { capRecItalic = value; }
	public boolean getCapRecLeft90() { return capRecLeft90; }
	public void setCapRecLeft90(boolean value) { capRecLeft90 = value; }
	public boolean getCapRecNearEndSensor() { return capRecNearEndSensor; }
	public void setCapRecNearEndSensor(boolean value) { capRecNearEndSensor = value; }
	public boolean getCapRecPapercut() { return capRecPapercut; }
	public void setCapRecPapercut(boolean value) { capRecPapercut = value; }
	public boolean getCapRecPresent() { return capRecPresent; }
	public void setCapRecPresent(boolean value) { capRecPresent = value; }
	public boolean getCapRecRight90() { return capRecRight90; }
	public void setCapRecRight90(boolean value) { capRecRight90 = value; }
	public boolean getCapRecRotate180() { return capRecRotate180; }
	public void setCapRecRotate180(boolean value) { capRecRotate180 = value; }
	public boolean getCapRecStamp() { return capRecStamp; }
	public void setCapRecStamp(boolean value) { capRecStamp = value; }
	public boolean getCapRecUnderline() { return capRecUnderline; }
	public void setCapRecUnderline(boolean value) { capRecUnderline = value; }
	public boolean getCapSlp2Color() { return capSlp2Color; }
	public void setCapSlp2Color(boolean value) { capSlp2Color = value; }
	public boolean getCapSlpBarCode() { return capSlpBarCode; }
	public void setCapSlpBarCode(boolean value) { capSlpBarCode = value; }
	public boolean getCapSlpBitmap() { return capSlpBitmap; }
	public void setCapSlpBitmap(boolean value) { capSlpBitmap = value; }
	public boolean getCapSlpBold() { return capSlpBold; }
	public void setCapSlpBold(boolean value) { capSlpBold = value; }
	public boolean getCapSlpBothSidesPrint() { return capSlpBothSidesPrint; }
	public void setCapSlpBothSidesPrint(boolean value) { capSlpBothSidesPrint = value; }
	public boolean getCapSlpDhigh() { return capSlpDhigh; }
	public void setCapSlpDhigh(boolean value) { capSlpDhigh = value; }
	public boolean getCapSlpDwide() { return capSlpDwide; }
	public void setCapSlpDwide(boolean value) { capSlpDwide = value; }
	public boolean getCapSlpDwideDhigh() { return capSlpDwideDhigh; }
	public void setCapSlpDwideDhigh(boolean value) { capSlpDwideDhigh = value; }
	public boolean getCapSlpEmptySensor() { return capSlpEmptySensor; }
	public void setCapSlpEmptySensor(boolean value) { capSlpEmptySensor = value; }
	public boolean getCapSlpFullslip() { return capSlpFullslip; }
	public void setCapSlpFullslip(boolean value) { capSlpFullslip = value; }
	public boolean getCapSlpItalic() { return capSlpItalic; }
	public void setCapSlpItalic(boolean value) { capSlpItalic = value; }
	public boolean getCapSlpLeft90() { return capSlpLeft90; }
	public void setCapSlpLeft90(boolean value) { capSlpLeft90 = value; }
	public boolean getCapSlpNearEndSensor() { return capSlpNearEndSensor; }
	public void setCapSlpNearEndSensor(boolean value) { capSlpNearEndSensor = value; }
	public boolean getCapSlpPresent() { return capSlpPresent; }
	public void setCapSlpPresent(boolean value) { capSlpPresent = value; }
	public boolean getCapSlpRight90() { return capSlpRight90; }
	public void setCapSlpRight90(boolean value) { capSlpRight90 = value; }
	public boolean getCapSlpRotate180() { return capSlpRotate180; }
	public void setCapSlpRotate180(boolean value) { capSlpRotate180 = value; }
	public boolean getCapSlpUnderline() { return capSlpUnderline; }
	public void setCapSlpUnderline(boolean value) { capSlpUnderline = value; }
	public boolean getCapTransaction() { return capTransaction; }
	public void setCapTransaction(boolean value) { capTransaction = value; }
	public boolean getCoverOpen() { return coverOpen; }
	public void setCoverOpen(boolean value) { coverOpen = value; }
	public boolean getFlagWhenIdle() { return flagWhenIdle; }
	public void setFlagWhenIdle(boolean value) { flagWhenIdle = value; }
	public boolean getJrnEmpty() { return jrnEmpty; }
	public void setJrnEmpty(boolean value) { jrnEmpty = value; }
	public boolean getJrnLetterQuality() { return jrnLetterQuality; }
	public void setJrnLetterQuality(boolean value) { jrnLetterQuality = value; }
	public boolean getJrnNearEnd() { return jrnNearEnd; }
	public void setJrnNearEnd(boolean value) { jrnNearEnd = value; }
	public boolean getRecEmpty() { return recEmpty; }
	public void setRecEmpty(boolean value) { recEmpty = value; }
	public boolean getRecLetterQuality() { return recLetterQuality; }
	public void setRecLetterQuality(boolean value) { recLetterQuality = value; }
	public boolean getRecNearEnd() { return recNearEnd; }
	public void setRecNearEnd(boolean value) { recNearEnd = value; }
	public boolean getSlpEmpty() { return slpEmpty; }
	public void setSlpEmpty(boolean value) { slpEmpty = value; }
	public boolean getSlpLetterQuality() { return slpLetterQuality; }
	public void setSlpLetterQuality(boolean value) { slpLetterQuality = value; }
	public boolean getSlpNearEnd() { return slpNearEnd; }
	public void setSlpNearEnd(boolean value) { slpNearEnd = value; }
	public int getCapCharacterSet() { return capCharacterSet; }
	public void setCapCharacterSet(int value) { capCharacterSet = value; }
	public int getCapJrnCartridgeSensor() { return capJrnCartridgeSensor; }
	public void setCapJrnCartridgeSensor(int value) { capJrnCartridgeSensor = value; }
	public int getCapJrnColor() { return capJrnColor; }
	public void setCapJrnColor(int value) { capJrnColor = value; }
	public int getCapRecCartridgeSensor() { return capRecCartridgeSensor; }
	public void setCapRecCartridgeSensor(int value) { capRecCartridgeSensor = value; }
	public int getCapRecColor() { return capRecColor; }
	public void setCapRecColor(int value) { capRecColor = value; }
	public int getCapRecMarkFeed() { return capRecMarkFeed; }
	public void setCapRecMarkFeed(int value) { capRecMarkFeed = value; }
	public int getCapSlpCartridgeSensor() { return capSlpCartridgeSensor; }
	public void setCapSlpCartridgeSensor(int value) { capSlpCartridgeSensor = value; }
	public int getCapSlpColor() { return capSlpColor; }
	public void setCapSlpColor(int value) { capSlpColor = value; }
	public int getCartridgeNotify() { return cartridgeNotify; }
	public void setCartridgeNotify(int value) { cartridgeNotify = value; }
	public int getCharacterSet() { return characterSet; }
	/**
	 * Accepts any int; characterSetList and capCharacterSet are not consulted, so a value can be
	 * stored that neither of them lists.
	 */
	public void setCharacterSet(int value) { characterSet = value; }
	public int getErrorLevel() { return errorLevel; }
	/**
	 * errorLevel, errorStation and errorString are set one at a time. Recording a new error with
	 * only some of these setters leaves the earlier error's values in the others.
	 */
	public void setErrorLevel(int value) { errorLevel = value; }
	public int getErrorStation() { return errorStation; }
	public void setErrorStation(int value) { errorStation = value; }
	public int getJrnCartridgeState() { return jrnCartridgeState; }
	public void setJrnCartridgeState(int value) { jrnCartridgeState = value; }
	public int getJrnCurrentCartridge() { return jrnCurrentCartridge; }
	public void setJrnCurrentCartridge(int value) { jrnCurrentCartridge = value; }
	public int getJrnLineChars() { return jrnLineChars; }
	/**
	 * Changes only jrnLineChars: setJrnLineChars(42) leaves jrnLineWidth, jrnLineHeight and
	 * jrnLineSpacing as they were, so any width worked out from the character count has to be set
	 * separately.
	 */
	public void setJrnLineChars(int value) { jrnLineChars = value; }
	public int getJrnLineHeight() { return jrnLineHeight; }
	public void setJrnLineHeight(int value) { jrnLineHeight = value; }
	public int getJrnLineSpacing() { return jrnLineSpacing; }
	public void setJrnLineSpacing(int value) { jrnLineSpacing = value; }
	public int getJrnLineWidth() { return jrnLineWidth; }
	public void setJrnLineWidth(int value) { jrnLineWidth = value; }
	public int getMapMode() { return mapMode; }
	/**
	 * Stores the mode only; the stored line heights, spacings and widths are not rescaled when it
	 * changes.
	 */
	public void setMapMode(int value) { mapMode = value; }
	public int getOutputID() { return outputID; }
	public void setOutputID(int value) { outputID = value; }
	public int getRecCartridgeState() { return recCartridgeState; }
	public void setRecCartridgeState(int value) { recCartridgeState = value; }
	public int getRecCurrentCartridge() { return recCurrentCartridge; }
	public void setRecCurrentCartridge(int value) { recCurrentCartridge = value; }
	public int getRecLineChars() { return recLineChars; }
	/**
	 * Receipt counterpart of setJrnLineChars: recLineWidth and recLinesToPaperCut keep their old
	 * values.
	 */
	public void setRecLineChars(int value) { recLineChars = value; }
	public int getRecLineHeight() { return recLineHeight; }
	public void setRecLineHeight(int value) { recLineHeight = value; }
	public int getRecLineSpacing() { return recLineSpacing; }
	public void setRecLineSpacing(int value) { recLineSpacing = value; }
	public int getRecLineWidth() { return recLineWidth; }
	public void setRecLineWidth(int value) { recLineWidth = value; }
	public int getRecLinesToPaperCut() { return recLinesToPaperCut; }
	public void setRecLinesToPaperCut(int value) { recLinesToPaperCut = value; }
	public int getRecSidewaysMaxChars() { return recSidewaysMaxChars; }
	public void setRecSidewaysMaxChars(int value) { recSidewaysMaxChars = value; }
	public int getRecSidewaysMaxLines() { return recSidewaysMaxLines; }
	public void setRecSidewaysMaxLines(int value) { recSidewaysMaxLines = value; }
	public int getRotateSpecial() { return rotateSpecial; }
	public void setRotateSpecial(int value) { rotateSpecial = value; }
	public int getSlpCartridgeState() { return slpCartridgeState; }
	public void setSlpCartridgeState(int value) { slpCartridgeState = value; }
	public int getSlpCurrentCartridge() { return slpCurrentCartridge; }
	public void setSlpCurrentCartridge(int value) { slpCurrentCartridge = value; }
	public int getSlpLineChars() { return slpLineChars; }
	public void setSlpLineChars(int value) { slpLineChars = value; }
	public int getSlpLineHeight() { return slpLineHeight; }
	public void setSlpLineHeight(int value) { slpLineHeight = value; }
	public int getSlpLineSpacing() { return slpLineSpacing; }
	public void setSlpLineSpacing(int value) { slpLineSpacing = value; }
	public int getSlpLineWidth() { return slpLineWidth; }
	public void setSlpLineWidth(int value) { slpLineWidth = value; }
	public int getSlpLinesNearEndToEnd() { return slpLinesNearEndToEnd; }
	public void setSlpLinesNearEndToEnd(int value) { slpLinesNearEndToEnd = value; }
	public int getSlpMaxLines() { return slpMaxLines; }
	public void setSlpMaxLines(int value) { slpMaxLines = value; }
	public int getSlpPrintSide() { return slpPrintSide; }
	public void setSlpPrintSide(int value) { slpPrintSide = value; }
	public int getSlpSidewaysMaxChars() { return slpSidewaysMaxChars; }
	public void setSlpSidewaysMaxChars(int value) { slpSidewaysMaxChars = value; }
	public int getSlpSidewaysMaxLines() { return slpSidewaysMaxLines; }
	public void setSlpSidewaysMaxLines(int value) { slpSidewaysMaxLines = value; }
	public String getCharacterSetList() { return characterSetList; }
	public void setCharacterSetList(String value) { characterSetList = value; }
	public String getErrorString() { return errorString; }
	/**
	 * A null passed here is stored, after which getErrorString returns null instead of the empty
	 * start value.
	 */
	public void setErrorString(String value) { errorString = value; }
	public String getFontTypefaceList() { return fontTypefaceList; }
	public void setFontTypefaceList(String value) { fontTypefaceList = value; }
	public String getJrnLineCharsList() { return jrnLineCharsList; }
	public void setJrnLineCharsList(String value) { jrnLineCharsList = value; }
	public String getRecBarCodeRotationList() { return recBarCodeRotationList; }
	public void setRecBarCodeRotationList(String value) { recBarCodeRotationList = value; }
	public String getRecLineCharsList() { return recLineCharsList; }
	/**
	 * Replacing the list does not touch recLineChars, so the current value can fall outside the
	 * new list.
	 */
	public void setRecLineCharsList(String value) { recLineCharsList = value; }
	public String getSlpBarCodeRotationList() { return slpBarCodeRotationList; }
	public void setSlpBarCodeRotationList(String value) { slpBarCodeRotationList = value; }
	public String getSlpLineCharsList() { return slpLineCharsList; }
	/**
	 * Like the other list setters, this stores the string as given, without parsing or trimming
	 * it.
	 */
	public void setSlpLineCharsList(String value) { slpLineCharsList = value; }
}
