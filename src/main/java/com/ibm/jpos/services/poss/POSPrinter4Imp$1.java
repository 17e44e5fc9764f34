package com.ibm.jpos.services.poss;

/**
 * Empty class, kept under the compiler-style name.
 */
class POSPrinter4Imp$1
{
}
