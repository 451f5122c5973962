// Stand-in for the CAS client's device struct (com.hik.CASClient): the device and the operation
// code that lets the client query it.
package com.hik.CASClient;

public class ST_DEV_INFO {
    public String szDevSerial;
    public String szOperationCode;
}
