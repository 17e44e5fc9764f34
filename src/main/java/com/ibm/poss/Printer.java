package com.ibm.poss;

/**
 * Marker for the POS subsystem printer definitions.
 */
public interface Printer
{
}
