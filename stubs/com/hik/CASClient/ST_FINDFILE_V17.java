// Stand-in for the CAS client's found recording struct (com.hik.CASClient). Times read
// yyyyMMddTHHmmssZ in local time.
package com.hik.CASClient;

public class ST_FINDFILE_V17 {
    public String szFileName;
    public String szStartTime;
    public String szStopTime;
    public int iFileSize;
    public int iFileType;
    public int iIsCrypt;
    public String szCheckSum;
}
