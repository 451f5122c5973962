/*
 * Removes every locally stored record tied to one device serial from an encrypted Realm-backed
 * database. newSession supplies a new RealmSession over DeviceEncryptDbComponent. deleteBySerial
 * is annotated to run as one transaction, takes its session from getDbSession and clears thirteen
 * model types in turn.
 */
package unnamed;

import com.oblatix.devicemgr.data.db.DeviceEncryptDbComponent;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.devicemgr.model.camera.CameraInfo;
import com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo;
import com.oblatix.devicemgr.model.filter.CloudInfo;
import com.oblatix.devicemgr.model.filter.DeviceConnectionInfo;
import com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo;
import com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.oblatix.devicemgr.model.filter.DeviceWifiInfo;
import com.oblatix.devicemgr.model.filter.KmsInfo;
import com.oblatix.devicemgr.model.filter.P2pInfoGroup;
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo;
import com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.compiler.annotations.DbHandle;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;

/**
 * Class: DeviceDbCleanDataSource
 * 清除设备数据.
 */
public final class DeviceDbCleanDataSource extends DbDataSource {

    public DeviceDbCleanDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * Returns a fresh session on each call, so no session object is shared between calls of this
     * method.
     */
    @Override
    public final DbSession newSession() {
        return new RealmSession(new DeviceEncryptDbComponent());
    }

    /**
     * Each step selects the rows whose deviceSerial field equals the argument and deletes that
     * selection; a serial with no stored rows gives empty selections. The field name is a literal,
     * so every model listed here needs a field named exactly deviceSerial. A new per-device model
     * needs its own select and delete pair here, or its rows remain after the device is cleared.
     */
    @DbHandle(transaction = true)
    public final void deleteBySerial(String deviceSerial) {
        // All thirteen deletions go through this one session object, so they share whatever
        // transaction the annotation sets up.
        DbSession session = getDbSession();
        // The device record is cleared first and the other models follow. No step uses another's
        // result, since each query depends only on the serial.
        session.dao(DeviceInfo.class).delete(
                session.dao(DeviceInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(CameraInfo.class).delete(
                session.dao(CameraInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(TimePlanInfo.class).delete(
                session.dao(TimePlanInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(AlarmNodisturbInfo.class).delete(
                session.dao(AlarmNodisturbInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(CloudInfo.class).delete(
                session.dao(CloudInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(DeviceConnectionInfo.class).delete(
                session.dao(DeviceConnectionInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(DeviceHiddnsInfo.class).delete(
                session.dao(DeviceHiddnsInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(DeviceStatusExtInfo.class).delete(
                session.dao(DeviceStatusExtInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(DeviceStatusInfo.class).delete(
                session.dao(DeviceStatusInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(DeviceWifiInfo.class).delete(
                session.dao(DeviceWifiInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(KmsInfo.class).delete(
                session.dao(KmsInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(P2pInfoGroup.class).delete(
                session.dao(P2pInfoGroup.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
        session.dao(SwitchStatusInfo.class).delete(
                session.dao(SwitchStatusInfo.class).select(
                        new Query().equalTo("deviceSerial", deviceSerial)));
    }
}
