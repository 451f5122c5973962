/*
 * Sends settings commands to a device as ISAPI-style text. Each method builds a request line, a
 * GET or PUT path with a channel number, appends an XML body from XmlUtils for writes, passes the
 * string through an isapi call and parses the XML reply into a result type. Door opening goes
 * through UserDeviceApi and checks meta.code 200; the volume and motion methods use DeviceApi with
 * operId 0x4d01 and accept only resultCode 0. A missing reply, a failure code or a parse failure
 * ends in a bare VideoGoNetSDKException. Motion areas are converted between one byte per grid cell
 * and a hex gridMap string.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.oblatix.devicemgr.model.camera.CameraInfoExt;
import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.api.UserDeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.UserDeviceResp;
import com.videogo.pre.http.bean.device.option.isapi.req.AudioIn;
import com.videogo.pre.http.bean.device.option.isapi.req.AudioOutput;
import com.videogo.pre.http.bean.device.option.isapi.req.DoorOpenReq;
import com.videogo.pre.http.bean.device.option.isapi.req.SetMotionAreaReq;
import com.videogo.pre.http.bean.device.option.isapi.req.SetMotionSenseReq;
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaRes;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult;
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ByteUtil;
import com.videogo.util.XmlUtils;

import java.util.List;

/**
 * Class: DeviceOptionDataSource
 */
public final class DeviceOptionDataSource extends BaseDataSource {

    public DeviceOptionApi optionApi = RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi.class);
    /**
     * Used by every volume and motion method below.
     */
    private DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
    /**
     * Used only by openDoor.
     */
    private UserDeviceApi userDeviceApi = RetrofitFactory.getSecondaryRetrofit().create(UserDeviceApi.class);

    public DeviceOptionDataSource(BaseRepository repository) {
        super(repository);
    }

    public final NormalIsapiRes openDoor(String deviceSerial, int device_channel, int door_channel, int type)
            throws VideoGoNetSDKException {
        // The body is built from door_channel as passed, before the 65535 substitution below, so
        // that substitution changes only the channel argument of the isapi call, not the XML.
        DoorOpenReq openDoor = new DoorOpenReq("open", door_channel);
        // Type 1 marks the command as monitor and 2 as calling; any other value keeps whatever
        // control type DoorOpenReq sets itself.
        if (type == 1) {
            openDoor.controlType = "monitor";
        } else if (type == 2) {
            openDoor.controlType = "calling";
        }
        // Unlike the DeviceApi methods, this operation id is a string and is sent with an explicit
        // channel.
        String operId = "100044";
        // The request line ends in CRLF and a space, and the XML body is appended after it; if
        // serialization fails the body stays empty and the command is still sent.
        String uri = "PUT /ISAPI/AccessControl/RemoteControl/door/" + device_channel + "\r\n ";
        String strXml = "";
        try {
            strXml = XmlUtils.toXml(openDoor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uri += strXml;

        UserDeviceResp resp;
        // The fallback channel comes from the locally cached device: the first camera's channel
        // number, or 1 when the device has no cameras.
        DeviceInfoExt deviceInfoEx = DeviceManager.getDevice(deviceSerial).local();
        List<CameraInfoExt> cameraList = deviceInfoEx.getCameraInfoExts();
        int channel = 1;
        if (cameraList.size() > 0) {
            channel = cameraList.get(0).getChannelNo();
        }
        // 65535 is replaced by that camera channel. For example, door_channel 65535 with a first
        // camera on channel 3 sends the call on channel 3.
        if (door_channel == 65535) {
            door_channel = channel;
        }
        resp = userDeviceApi.isapi(deviceSerial, door_channel, operId, uri).execute();
        // Only meta.code 200 is parsed. statusCode 1 returns the reply, any other status throws
        // with the device's errorCode, and a null or unparsable reply falls through to the generic
        // exception.
        if (resp.meta.code == 200) {
            try {
                NormalIsapiRes res = XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
                if (res != null) {
                    if (res.statusCode == 1) {
                        return res;
                    } else {
                        throw new VideoGoNetSDKException("", res.errorCode);
                    }
                }
            } catch (VideoGoNetSDKException e) {
                // Rethrown here because the general catch below would otherwise swallow the
                // errorCode exception and replace it with the generic one.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * isapi获取门口机音量.
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @return SpeakerVolumeGetRes 音量信息
     */
    public final SpeakerVolumeGetRes getSpeakerVolume(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        int operId = 0x4d01;
        String uri = "GET /ISAPI/System/Audio/AudioOut/channels/" + channelNo + "\r\n";
        // A GET carries no body. On resultCode 0 the parse result is returned without the null
        // check openDoor makes.
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    SpeakerVolumeGetRes res = XmlUtils.fromXml(resp.data, SpeakerVolumeGetRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置设备扬声器音量.
     *
     * @param deviceSerial 设备序列号
     * @param volume       volume
     * @param channelNO    channelNO
     */
    public final NormalIsapiRes setSpeakerVolume(String deviceSerial, int volume, int channelNO)
            throws VideoGoNetSDKException {
        int operId = 0x4d01;
        String uri = "PUT /ISAPI/System/Audio/AudioOut/channels/" + channelNO + "\r\n ";
        String strXml = "";
        // No range check is made on volume here. The body wraps it in AudioOutVolume with type
        // audioOutput, and the reply is returned as parsed whatever status it carries.
        AudioOutput audioOutput = new AudioOutput();
        AudioOutput.AudioOutVolume audioOutVolume = new AudioOutput.AudioOutVolume();
        audioOutVolume.volume = volume;
        audioOutVolume.type = "audioOutput";
        audioOutput.audioOutVolume = audioOutVolume;

        try {
            strXml = XmlUtils.toXml(audioOutput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uri += strXml;
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    NormalIsapiRes res = XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取设备麦克风音量.
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @return MicroVolumeGetRes 音量信息
     */
    public final MicroVolumeGetRes getMicroVolume(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        int operId = 0x4d01;
        // Follows getSpeakerVolume but reads the AudioIn channel path into MicroVolumeGetRes.
        String uri = "GET /ISAPI/System/Audio/AudioIn/channels/" + channelNo + "\r\n";
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    MicroVolumeGetRes res = XmlUtils.fromXml(resp.data, MicroVolumeGetRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置设备麦克风音量.
     *
     * @param deviceSerial 设备序列号
     * @param volume       设置的音量值
     * @param channelNo    通道号
     */
    public final NormalIsapiRes setMicroVolume(String deviceSerial, int volume, int channelNo)
            throws VideoGoNetSDKException {
        int operId = 0x4d01;
        String uri = "PUT /ISAPI/System/Audio/AudioIn/channels/" + channelNo + "\r\n ";
        String strXml = "";
        // Same shape as setSpeakerVolume, using AudioInVolume with type audioInput. The returned
        // NormalIsapiRes is not checked for its status here, so callers have to inspect it.
        AudioIn audioIn = new AudioIn();
        AudioIn.AudioInVolume audioInVolume = new AudioIn.AudioInVolume();
        audioInVolume.volume = volume;
        audioInVolume.type = "audioInput";
        audioIn.audioInVolume = audioInVolume;
        try {
            strXml = XmlUtils.toXml(audioIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uri += strXml;
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    NormalIsapiRes res = XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取移动侦测灵敏度.
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @return 移动侦测灵敏度
     */
    public final MotionSenseRes getMotionSense(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        int operId = 0x4d01;
        // Reads the same motionDetection resource as getMotionArea; only the class it is parsed
        // into differs.
        String uri = "GET /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n";
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    MotionSenseRes res = XmlUtils.fromXml(resp.data, MotionSenseRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 设置移动侦测灵敏度
     *
     * @param deviceSerial     设备序列号
     * @param channelNo        通道号
     * @param sensitivityLevel 灵敏度
     */
    public final NormalIsapiRes setMotionSense(String deviceSerial, int channelNo, int sensitivityLevel)
            throws VideoGoNetSDKException {
        int operId = 0x4d01;
        String uri = "PUT /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n ";
        String strXml = "";
        // Only the sensitivity level is set on the request object; the rest of the body is
        // whatever SetMotionSenseReq holds once constructed.
        SetMotionSenseReq setMotionSenseReq = new SetMotionSenseReq();
        setMotionSenseReq.motionDetectionLayout.sensitivityLevel = sensitivityLevel;
        try {
            strXml = XmlUtils.toXml(setMotionSenseReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uri += strXml;
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    NormalIsapiRes res = XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * 获取移动侦测区域
     *
     * @param deviceSerial 设备序列号
     * @param channelNo    通道号
     * @return MotionAreaResult
     */
    public final MotionAreaResult getMotionArea(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        int operId = 0x4d01;
        String uri = "GET /ISAPI/System/Video/inputs/channels/" + channelNo + "/motionDetection\r\n";
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                // Any exception inside this try, including one from parseMotionArea on malformed
                // layout data, is printed and turned into the generic exception. A null parse
                // result ends the same way.
                try {
                    MotionAreaRes res = XmlUtils.fromXml(resp.data, MotionAreaRes.class);
                    MotionAreaResult result = parseMotionArea(res);
                    if (result != null) {
                        return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * Decodes gridMap into one byte per cell in result.mapArray. gridMap is a hex string in which
     * each row holds columnNum + 2 bits, that is (columnNum + 2) / 4 hex digits. Returns null when
     * there is no grid, when either granularity is zero or when the string length does not match.
     */
    private static MotionAreaResult parseMotionArea(MotionAreaRes motionAreaRes) {
        if (motionAreaRes == null) {
            return null;
        }
        if (motionAreaRes.grid != null) {
            MotionAreaResult result = new MotionAreaResult(motionAreaRes.grid.columnGranularity,
                    motionAreaRes.grid.rowGranularity);
            if (result.columnNum == 0 || result.rowNum == 0) {
                return null;
            }
            String HH = motionAreaRes.motionDetectionLayout.layout.gridMap;
            // Each hex digit is 4 bits, so the digits must cover exactly (columnNum + 2) * rowNum
            // bits. For example, 22 columns and 18 rows need 24 * 18 / 4 = 108 digits.
            if (HH.length() * 4 != (result.columnNum + 2) * result.rowNum) {
                // illegal data!!!
                Logger.error("DeviceOptionData", "illegal data!!!");
                return null;
            }
            // Hex digits per row; with 22 columns this is 6.
            int bytesInRow = (result.columnNum + 2) / 4;
            byte[] temp = new byte[4];
            int n = 0;
            char[] array = HH.toCharArray();
            int len;
            for (int i = 0; i < array.length; i++) {
                ByteUtil.charToBits(temp, array[i]);
                // The last digit of each row contributes only its first 2 bits, and the other 2
                // are padding. With 22 columns each row gives 5 * 4 + 2 = 22 cells, so 18 rows
                // fill 396 entries.
                len = ((i + 1) % (bytesInRow)) == 0 ? 2 : 4;
                for (int j = 0; j < len; j++) {
                    result.mapArray[n++] = temp[j];
                }
            }
            return result;

        }
        return null;
    }

    /**
     * 设置移动侦测区域
     *
     * @param deviceSerial 设备序列号
     * @param mapArray     区域数组
     * @param rowNum       行数
     * @param columnNum    列数
     * @param channelNO    通道号
     */
    public final NormalIsapiRes setMotionArea(String deviceSerial, byte[] mapArray, int rowNum, int columnNum,
                                              int channelNO)
            throws VideoGoNetSDKException {
        String gridMap = "";
        // Works as the inverse of parseMotionArea. mapArray must hold exactly rowNum * columnNum
        // cells, one per byte; otherwise gridMap stays empty and the method throws before any
        // request is sent.
        if (mapArray != null && mapArray.length == rowNum * columnNum) {
            StringBuilder strB = new StringBuilder();
            byte[] bytes = new byte[4];
            int bytesInRow = ((columnNum + 2) / 4);
            // Total hex digits to emit. Zero rows or zero columns, or fewer than 2 columns, give 0
            // and so an empty gridMap.
            int count = bytesInRow * rowNum;
            for (int i = 0; i < count; i++) {
                // Each finished row used 2 cells fewer than its 4 * bytesInRow bits, so 2 is
                // subtracted per finished row. With 22 columns, digit 6, the first of row 2,
                // starts at cell 6 * 4 - 1 * 2 = 22.
                int start = i * 4 - i / bytesInRow * 2;
                int len = ((i + 1) % (bytesInRow)) == 0 ? 2 : 4;
                System.arraycopy(mapArray, start, bytes, 0, len);

                // The buffer is reused across digits, so the two padding bits must be zeroed or
                // they would repeat the previous digit's last two cells.
                if (len == 2) {
                    bytes[2] = 0;
                    bytes[3] = 0;
                }
                strB.append(ByteUtil.bitsToHex(bytes));
            }
            gridMap = strB.toString();
        }
        if (TextUtils.isEmpty(gridMap)) {
            throw new VideoGoNetSDKException();
        }

        int operId = 0x4d01;
        String uri = "PUT /ISAPI/System/Video/inputs/channels/" + channelNO + "/motionDetection\r\n ";
        String strXml = "";
        SetMotionAreaReq setMotionAreaReq = new SetMotionAreaReq();
        // Only gridMap is filled in; the other fields of the request are whatever SetMotionAreaReq
        // holds once constructed.
        setMotionAreaReq.motionDetectionLayout.layout.gridMap = gridMap;
        try {
            strXml = XmlUtils.toXml(setMotionAreaReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uri += strXml;
        TransmissionResp resp = deviceApi.isapi(deviceSerial, operId, uri).execute();
        if (resp != null) {
            if (resp.resultCode == 0) {
                try {
                    NormalIsapiRes res = XmlUtils.fromXml(resp.data, NormalIsapiRes.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        throw new VideoGoNetSDKException();
    }

    /**
     * Static and independent of any data source state. It writes status under the key Global
     * through DeviceSettingManager and returns TRUE whenever that call does not throw.
     */
    public static Boolean setGlobalSetting(String serial, int channel, int status) throws BaseException {
        DeviceSettingManager.getInstance().setSetting(serial, channel, "Global", status);
        return Boolean.TRUE;
    }
}
