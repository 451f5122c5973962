/*
 * Works out which days of a month have recordings, for one device channel. It can ask either a
 * cloud search service or the device itself through a CAS client. The cloud path turns each
 * returned date string into its day of the month. The device path picks a server address from the
 * connection mode and searches by month. It retries once on two error codes and parses a
 * comma-separated day list. Both query methods are static and share no state, so no call order is
 * needed.
 */
package unnamed;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.oblatix.devicemgr.DeviceManager;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeReq;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CloudRecordQuery {
    /**
     * Eager singleton; neither static query method reads it.
     */
    private static CloudRecordQuery instance = new CloudRecordQuery();

    private CloudRecordQuery() {
    }

    public static CloudRecordQuery getInstance() {
        return instance;
    }
    /**
     * Sends a search with file type 1 for the given date and casts the response to a list of date
     * strings. Each string is parsed as yyyy-MM-dd and kept only as its day of the month, so an
     * entry for the 7th of a month becomes 7. The month and year of the entries are dropped.
     */
    public static Set<Integer> getCloudRecordDays(String serial, int channel, Date date) throws VideoGoNetSDKException {
        SearchCloudHasDateTime searchCloudDateTime = new SearchCloudHasDateTime();
        searchCloudDateTime.setChannelNo(channel);
        searchCloudDateTime.setDeviceSerial(serial);
        searchCloudDateTime.setFileType(1);
        searchCloudDateTime.setSearchDate(DateTimeUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        List<String> strings = (List<String>) ApiClientHolder.getInstance().apiClient.request(new SearchCloudHasDateTimeReq().buidParams(
                searchCloudDateTime), "/api/cloud/hasDateTime/search", new SearchCloudHasDateTimeResp());
        // Stays null when the list is null or empty, so the check further down is skipped and an
        // empty set is returned.
        String CloudFileData = null;
        if (CollectionUtil.isNotEmpty(strings)) {
            StringBuffer strBuff = new StringBuffer();
            for (String item : strings) {
                Date dateS = DateTimeUtil.parseDate(item, "yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateS);
                // Days are joined with a trailing comma, as in "3,7,21,". String.split drops
                // trailing empty strings, so the later parse sees only the numbers.
                strBuff.append(cal.get(Calendar.DAY_OF_MONTH) + ",");
            }
            CloudFileData = strBuff.toString();
        }
        Logger.logError("RemoteListVideoDataManager", "云：" + strings);
        Logger.logDebug("RemoteListVideoDataManager", "cloudFileData：" + CloudFileData);
        // A set, so a day returned more than once counts once.
        Set<Integer> cloudDays = new HashSet<>();
        if (!TextUtils.isEmpty(CloudFileData)) {
            String[] strings1 = CloudFileData.split(",");
            for (String s : strings1) {
                cloudDays.add(Integer.parseInt(s));
            }
        }
        return cloudDays;
    }
    /**
     * Asks the device for the days in the month of date that hold recordings. It returns them as a
     * set, or throws CASClientSDKException carrying the offset error code when the search gives no
     * data and no success code.
     */
    public static Set<Integer> getLocalRecordDays(String szDevSerial, DeviceInfoExt ext, int iChannelNo, Date date) throws CASClientSDKException {
        CASClient CASClient = AppManager.getInstance().getCasClient();
        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
        DeviceInfoEx deviceInfoEx = ext.getDeviceInfoEx();
        boolean flag = false;
        // connectionMode 1 uses the local IP and command port, and 2 uses the public IP and
        // command port. Any other value uses the CAS address and sets flag.
        if (deviceInfoEx.connectionMode == 1) {
            stServerInfo.szServerIP = deviceInfoEx.getLocalIp();
            stServerInfo.nServerPort = deviceInfoEx.getLocalPort();
        } else if (deviceInfoEx.connectionMode == 2) {
            stServerInfo.szServerIP = deviceInfoEx.getPublicIp();
            stServerInfo.nServerPort = deviceInfoEx.getPublicPort();
        } else {
            flag = true;
            stServerInfo.szServerIP = ext.getDeviceInfo().getCasIp();
            stServerInfo.nServerPort = ext.getDeviceInfo().getCasPort();
        }
        ApiClientHolder apiClientHolder = ApiClientHolder.getInstance();
        String sessionId = apiClientHolder.getSessionId();
        // Taken from ext once here; the retry below reads ext again instead of reusing this value.
        ST_DEV_INFO devOperationCode = ext.getDevOperationCode().toSTDevInfo();
        ST_SEARCH_RECORD_INFO stSearchRecord = new ST_SEARCH_RECORD_INFO();
        stSearchRecord.iSearchType = 2;
        stSearchRecord.iChannelNo = iChannelNo;
        stSearchRecord.szDevSerial = szDevSerial;
        stSearchRecord.iRecordType = 255;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so a March date gives 2 here and 3 after the +1 below.
        int month = cal.get(Calendar.MONTH);
        stSearchRecord.iYear = year;
        stSearchRecord.iMonth = month + 1;
        stSearchRecord.szRes = "";
        stSearchRecord.szStartTime = "";
        stSearchRecord.szStopTime = "";
        String LocalFileData = CASClient.serchRecordByMounth(stServerInfo, sessionId, devOperationCode,
                stSearchRecord, flag);
        // The raw client error is shifted by 380000, so a raw 0 becomes 380000 and raw 42 or 3
        // become the two codes tested next.
        int lastError = CASClient.getLastError() + 380000;
        Logger.logDebug("RemoteListVideoDataManager", "本地获取数据第一次返回码为：" + lastError + " ,重新获取操作码");
        // On either code, the device looked up by ext's serial has local() called on it. The
        // search then runs exactly once more with a freshly built device info.
        if (lastError == 380042 || lastError == 380003) {
            DeviceManager.getDevice(ext.getDeviceSerial()).local();
            LocalFileData = CASClient.serchRecordByMounth(stServerInfo, sessionId, ext.getDevOperationCode()
                    .toSTDevInfo(), stSearchRecord, flag);
            lastError = CASClient.getLastError() + 380000;
        }
        // Data is accepted when the string is non-null or the code is 380000; a null string with
        // 380000 yields an empty set.
        if (LocalFileData != null || lastError == 380000) {
            Logger.logDebug("RemoteListVideoDataManager", "localFileData：" + LocalFileData);
            Set<Integer> localDays = new HashSet<Integer>();
            if (!TextUtils.isEmpty(LocalFileData)) {
                // Each comma-separated part must be an integer, or Integer.parseInt throws
                // NumberFormatException out of this method.
                String[] strings = LocalFileData.split(",");
                for (String string : strings) {
                    localDays.add(Integer.parseInt(string));
                }
            }
            return localDays;
        } else {
            Logger.logDebug("RemoteListVideoDataManager", "本地 lastError:" + lastError);
            throw (new CASClientSDKException(" LocalFileData size 0", lastError));
        }
    }
    
}
