// Stand-in for the device network SDK's login answer struct (com.hikvision.netsdk). The code reads
// none of its fields, so it holds none.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
}
