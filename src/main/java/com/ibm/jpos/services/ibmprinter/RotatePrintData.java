/*
 * The station and rotation of a rotatePrint call, which processRotatePrint stores in that
 * station's PrintingMode.
 */
package com.ibm.jpos.services.ibmprinter;

/**
 * The arguments of a rotatePrint call.
 */
public class RotatePrintData
{
	private int station;
	private int rotation;

	public RotatePrintData(int station, int rotation)
	{
		this.station = station;
		this.rotation = rotation;
	}

	public int getStation() { return station; }
	public int getRotation() { return rotation; }
}
