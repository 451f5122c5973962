// Stand-in for the CAS client's server address struct (com.hik.CASClient).
package com.hik.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP;
    public int nServerPort;
}
