package com.ibm.jpos.services.poss;

class POSPrinter4689Imp$1 {

}
