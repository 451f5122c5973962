/*
 * Looks up recorded video for a device channel from two sources: cloud records through REST
 * requests on the shared ApiClientHolder client, and files stored on the device through the CAS
 * client. The device search pages through results in a loop, resuming from the stop time of the
 * last record, and can be cut short from another thread through the volatile abort flag. Its raw
 * records are then turned either into RemoteFileInfo entries with Calendar times or into CloudFile
 * entries marked as not cloud, in both cases dropping records that end before the requested start.
 */
package com.oblatix.ezplayer.remoteplayback;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_FINDFILE_V17;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.pre.model.device.CasDeviceInfo;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.CloudPartInfo;
import com.videogo.restful.bean.req.GetCloudAllInfoReq;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.bean.req.GetCloudPartInfoReq;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetCloudAllInfoResp;
import com.videogo.restful.model.cloudmgr.GetCloudPartInfoResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unnamed.CasDeviceInfoCache;
import unnamed.ApiClientHolder;

/**
 * 主要对设备录像文件查找的功能
 */
public class RemoteListFileCtrl {
    /**
     * Volatile so a setAbort from another thread is seen by the search loop on its next check; the
     * search itself never resets it.
     */
    private volatile boolean abort = false;

    public boolean isAbort() {
        return abort;
    }

    /**
     * Accepts any value, so a caller can clear the flag again before starting a new search with
     * this controller.
     */
    public void setAbort(boolean mStopStatus) {
        abort = mStopStatus;
    }

    /**
     * 查询时间范围内所有设备的云端录像文件
     *
     * @param startTime    查询开始时间
     * @param endTime      查询结束时间
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @return ArrayList<CloudFile>, 返回云端录像文件列表
     * @throws VideoGoNetSDKException
     */
    public List<CloudFile> queryCloudData(String startTime, String endTime, String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        // Asks for a single page starting at 0 with size 10000; this method makes no further page
        // requests.
        GetCloudFiles req = new GetCloudFiles();
        req.setStartTime(startTime);
        req.setEndTime(endTime);
        req.setFileType(1);
        req.setPageSize(10000);
        req.setPageStart(0);
        req.setDeviceSerial(deviceSerial);
        req.setChannelNo(channelNo);

        return ApiClientHolder.getInstance().queryCloudFiles(req);
    }

    /**
     * 查询某天的云端录像片段信息
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @param month        查询日期
     * @return List<CloudFile>, 返回某天的云端录像片段信息
     * @throws VideoGoNetSDKException
     */
    public List<CloudFile> queryCloudPartInfo(String deviceSerial, int channelNo, String month) throws VideoGoNetSDKException {
        // The date argument, named month, is sent as the search date; the response is parsed
        // through GetCloudPartInfoResp and cast to a CloudFile list.
        CloudPartInfo cloudPartInfo = new CloudPartInfo();
        cloudPartInfo.setDeviceSerial(deviceSerial);
        cloudPartInfo.setChannelNo(channelNo);
        cloudPartInfo.setSearchDate(month);

        GetCloudPartInfoResp resp = new GetCloudPartInfoResp();
        return (List<CloudFile>) ApiClientHolder.getInstance().apiClient.request(new GetCloudPartInfoReq().buidParams(cloudPartInfo), "/api/cloud/oneDay/partInfo/search", resp);
    }


    /**
     * 查询云端录像文件列表
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @param month        查询日期
     * @return List<HistoryCloudFile>, 返回云端录像文件列表
     * @throws VideoGoNetSDKException
     */
    public List<HistoryCloudFile> queryCloudAllInfo(String deviceSerial, int channelNo, String month) throws VideoGoNetSDKException {
        CloudPartInfo cloudPartInfo = new CloudPartInfo();
        cloudPartInfo.setDeviceSerial(deviceSerial);
        cloudPartInfo.setChannelNo(channelNo);
        cloudPartInfo.setSearchDate(month);

        GetCloudAllInfoResp resp = new GetCloudAllInfoResp();
        // The request path embeds the device serial and channel number, in the form
        // /api/cloud/serial/channel/filelist.
        return (List<HistoryCloudFile>) ApiClientHolder.getInstance().apiClient.request(
                new GetCloudAllInfoReq().buidParams(cloudPartInfo),
                new StringBuffer().append("/api/cloud/").append(cloudPartInfo.getDeviceSerial()).append("/").append(cloudPartInfo.getChannelNo()).append("/filelist").toString(),
                resp);
    }

    /**
     * 查询云端录像文件
     *
     * @param fileIds 录像文件ID集合
     * @return ArrayList<CloudFile>, 返回云端录像文件列表
     * @throws VideoGoNetSDKException
     */
    public List<CloudFile> queryCloudPartInfo(String fileIds) throws VideoGoNetSDKException {
        // fileIds is passed through as one string without any parsing here.
        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(fileIds);

        return ApiClientHolder.getInstance().queryCloudDetailFiles(cloudDetailInfo);
    }

    /**
     * 底层录像查找API（CAS方式）
     */
    private List<ST_FINDFILE_V17> searchFileNew(Date startTime, Date stopTime, DeviceInfoEx deviceInfoEx, int iChannelNo, String szDevSerial)
            throws CASClientSDKException {


        // Both bounds are formatted as yyyyMMdd,HHmmss. and then the comma and period are
        // replaced, giving strings of the form yyyyMMddTHHmmssZ for the CAS search.
        String strStartTime = DateTimeUtil.formatDate(startTime, "yyyyMMdd,HHmmss.").replace(',', 'T').replace('.', 'Z');
        String strStopTime = DateTimeUtil.formatDate(stopTime, "yyyyMMdd,HHmmss.").replace(',', 'T').replace('.', 'Z');

        CASClient casClient = CASClient.getInstance();
        String getCasDeviceServerURL = ApiClientHolder.getInstance().getCasServerUrl();
        ST_SERVER_INFO casServer = new ST_SERVER_INFO();

        ST_SEARCH_RECORD_INFO recordInfo = new ST_SEARCH_RECORD_INFO();
        recordInfo.iChannelNo = iChannelNo;
        recordInfo.szDevSerial = szDevSerial;
        // Record type 0xff and search type 1 stay fixed for every request; only the start time
        // moves between pages.
        recordInfo.iRecordType = 0xff;
        recordInfo.szRes = "";
        recordInfo.iSearchType = 1;

        int iRet;

        List<ST_FINDFILE_V17> result = new LinkedList<ST_FINDFILE_V17>();
        // Starts from the locally cached CAS device info, which may be null and is then fetched
        // inside the loop.
        CasDeviceInfo casDeviceInfo = (CasDeviceInfo) CasDeviceInfoCache.getCasDeviceInfo(deviceInfoEx.getDeviceSerial()).local();

        // Checked before each request; if abort is set, the method returns whatever pages were
        // collected so far, possibly an empty list.
        while (!abort) {

            // A fetch failure is swallowed here and then reported as the CAS client's last error
            // plus 380000, thrown as a CASClientSDKException.
            if (null == casDeviceInfo) {
                try {
                    casDeviceInfo = deviceInfoEx.fetchCasDeviceInfo();
                } catch (CASClientSDKException ignored) {

                }
                if (null == casDeviceInfo) {
                    int iLastError = 380000 + casClient.getLastError();
                    throw new CASClientSDKException("devInfoList size 0", iLastError);
                }
            }

            ST_DEV_INFO deviceInfo = casDeviceInfo.toSTDevInfo();
            List<ST_FINDFILE_V17> fileList = new ArrayList<ST_FINDFILE_V17>();

            // 从上一页最后一条记录的结束时间继续查找
            if (result.size() != 0) {
                strStartTime = result.get(result.size() - 1).szStopTime;
            }
            // The stop bound is reapplied each pass, so only the start of the window moves
            // forward.
            recordInfo.szStartTime = strStartTime;
            recordInfo.szStopTime = strStopTime;

            boolean isUseProxy;
            // 根据设备网络类型调用相应接口

            if (deviceInfoEx.connectionMode == 1) {
                casServer.szServerIP = deviceInfoEx.getLocalIp();
                casServer.nServerPort = deviceInfoEx.getLocalPort();
                isUseProxy = false;
            } else if (deviceInfoEx.connectionMode == 2) {
                casServer.szServerIP = deviceInfoEx.getPublicIp();
                casServer.nServerPort = deviceInfoEx.getPublicPort();
                isUseProxy = false;
            } else {
                casServer.szServerIP = deviceInfoEx.getProxyIp();
                casServer.nServerPort = deviceInfoEx.getProxyPort();
                isUseProxy = true;
            }
            // A result of -1 is an error, 1 means the last page has arrived, and any other value
            // keeps the loop going with the start moved forward.
            iRet = casClient.serchRecordFileEx(casServer, getCasDeviceServerURL, deviceInfo, recordInfo,
                    100, fileList, isUseProxy);
            if (iRet == -1) {// 查询录像文件错误
                int iLastError;
                // The CAS error is offset by 380000; for example a last error of 42 gives 380042.
                iLastError = 380000 + casClient.getLastError();
                // Only 380042 and 380003 are retried: the cached device info is cleared and set to
                // null so the next pass fetches it again, while every other code ends the search
                // with an exception.
                if (iLastError != 380042 &&
                        iLastError != 380003) {
                    throw new CASClientSDKException("serchRecordFileEx fail:" + iLastError, iLastError);
                } else {
                    CasDeviceInfoCache.clearCasDeviceInfo(deviceInfoEx.getDeviceSerial()).local();
                    casDeviceInfo = null;
                }
            } else {
                if (fileList.size() > 0) {
                    // An empty page adds nothing, so the next request uses the same start time.
                    result.addAll(fileList);
                }
                if (iRet == 1) { // 查询录像文件结束
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 底层本地录像查找API（CAS方式）
     */
    public List<RemoteFileInfo> searchLocalFilesNew(Date startTime, Date stopTime, DeviceInfoEx deviceInfoEx, int iChannelNo, String szDevSerial)
            throws InnerException, HCNetSDKException, CASClientSDKException {
        List<RemoteFileInfo> remoteLocalFileInfos = null;

        // Returns null rather than an empty list when the device search finds nothing.
        List<ST_FINDFILE_V17> list = searchFileNew(startTime, stopTime, deviceInfoEx, iChannelNo, szDevSerial);
        if (CollectionUtil.isNotEmpty(list)) {
            remoteLocalFileInfos = convertCalendarFiles(list, startTime.getTime());
        }

        return remoteLocalFileInfos;
    }


    public List<CloudFile> searchPlayLocalFilesNew(Date startTime, Date stopTime, DeviceInfoEx deviceInfoEx, int iChannelNo, String szDevSerial)
            throws InnerException, HCNetSDKException, CASClientSDKException {
        List<CloudFile> remoteLocalFileInfos = null;

        List<ST_FINDFILE_V17> list = searchFileNew(startTime, stopTime, deviceInfoEx, iChannelNo, szDevSerial);

        // Records are filtered against the requested start in milliseconds.
        long currentTime = startTime.getTime();
        if (CollectionUtil.isNotEmpty(list)) {
            remoteLocalFileInfos = new ArrayList<CloudFile>();
            for (int i = 0; i < list.size(); i++) {
                ST_FINDFILE_V17 rf = list.get(i);

                Calendar startRecordTime = DateTimeUtil.toCalendar(rf.szStartTime);
                Calendar stopRecordTime = DateTimeUtil.toCalendar(rf.szStopTime);
                if (stopRecordTime.getTimeInMillis() >= currentTime) {

                    // 跨越开始时间且剩余不足3秒的录像跳过
                    if ((startRecordTime.getTimeInMillis() < currentTime) && stopRecordTime.getTimeInMillis() > currentTime) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(currentTime + 3000);
                        if (calendar.getTimeInMillis() >= stopRecordTime.getTimeInMillis()) {
                            continue;
                        }
                    }
                    CloudFile remoteFileInfo = new CloudFile();
                    remoteFileInfo.setCloud(false);
                    remoteFileInfo.setFileType(rf.iFileType);
                    remoteFileInfo.setFileName(rf.szFileName);
                    remoteFileInfo.setFileSize(rf.iFileSize);
                    // Strips every T and Z from the record's time strings before storing them.
                    remoteFileInfo.setStartTime(rf.szStartTime.replace("T", "").replace("Z", ""));
                    remoteFileInfo.setStopTime(rf.szStopTime.replace("T", "").replace("Z", ""));
                    remoteFileInfo.setCrypt(rf.iIsCrypt);
                    remoteFileInfo.setKeyChecksum(rf.szCheckSum);

                    remoteLocalFileInfos.add(remoteFileInfo);
                }
            }
        }

        // Null when the device search finds nothing; an empty list when every record was filtered
        // out.
        return remoteLocalFileInfos;
    }

    /**
     * 转化录像文件列表
     */
    private List<RemoteFileInfo> convertCalendarFiles(List<ST_FINDFILE_V17> list, long currentTime) {
        // Keeps each record whose stop time is at or after currentTime, so one that began before
        // the window but is still running is included, and copies its parsed Calendar times and
        // file fields.
        List<RemoteFileInfo> remoteLocalFileInfos = new ArrayList<RemoteFileInfo>();

        for (int i = 0; i < list.size(); i++) {
            ST_FINDFILE_V17 rf = list.get(i);
            Calendar startRecordTime = DateTimeUtil.toCalendar(rf.szStartTime);
            Calendar stopRecordTime = DateTimeUtil.toCalendar(rf.szStopTime);
            if (stopRecordTime.getTimeInMillis() >= currentTime) {
                RemoteFileInfo remoteFileInfo = new RemoteFileInfo();

                remoteFileInfo.fileName = rf.szFileName;
                remoteFileInfo.fileSize = rf.iFileSize;
                remoteFileInfo.fileType = rf.iFileType;
                remoteFileInfo.startTime = startRecordTime;
                remoteFileInfo.stopTime = stopRecordTime;
                remoteFileInfo.crypt = rf.iIsCrypt;
                remoteFileInfo.keyChecksum = rf.szCheckSum;

                remoteLocalFileInfos.add(remoteFileInfo);
            }
        }

        return remoteLocalFileInfos;
    }
}
