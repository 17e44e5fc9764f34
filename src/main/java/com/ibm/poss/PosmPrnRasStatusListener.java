package com.ibm.poss;

/** This interface is the callback for printer ras status event.
*/

public interface PosmPrnRasStatusListener
{
  /**
   * Called with the device number and its raw RAS status value.
   */
  public void posmPrnRasStatusData(int deviceNo,int data);
} //interface PosmPrnRasStatusListener
