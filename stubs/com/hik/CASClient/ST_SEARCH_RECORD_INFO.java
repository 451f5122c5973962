// Stand-in for the CAS client's record search struct (com.hik.CASClient). Times read
// yyyyMMddTHHmmssZ in local time; iMonth runs from 1 to 12.
package com.hik.CASClient;

public class ST_SEARCH_RECORD_INFO {
    public String szDevSerial;
    public int iChannelNo;
    public int iRecordType;
    public int iSearchType;
    public String szStartTime;
    public String szStopTime;
    public int iYear;
    public int iMonth;
    public String szRes;
}
