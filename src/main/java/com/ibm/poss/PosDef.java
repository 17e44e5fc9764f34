package com.ibm.poss;

/**
 * Marker for the POS subsystem definitions that the printer services take on.
 */
public interface PosDef
{
}
