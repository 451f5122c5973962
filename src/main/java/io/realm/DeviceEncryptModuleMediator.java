/*
 * Routes each per-class operation of a Realm module to the generated proxy class for that model
 * type. Twenty-one model classes are listed once in a shared, unmodifiable set. They appear again,
 * in the same order, in every dispatching method as an if/else chain of Class.equals tests. A
 * matched class is handed to one of the static a overloads of its RealmProxy class, and any other
 * class reaches throw d(clazz). Objects are mapped back to their model class before routing,
 * through getSuperclass when they are bjy instances. Beyond that static set, built once in the
 * class initializer, the class holds no state, and each call works only on its arguments and the
 * maps it is given or creates.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.bhq;
import unnamed.bjt;
import unnamed.bjy;
import unnamed.bjz;

@RealmModule
class DeviceEncryptModuleMediator extends RealmProxyMediator {

    /**
     * Holds the fixed list of model classes this module accepts, and every dispatch chain below
     * tests exactly these 21 classes. It is built once during class initialization and never
     * changed afterwards, so one instance is shared by all callers of b().
     */
    private static final Set<Class<? extends bhq>> MODEL_CLASSES;
    static {
        // An initial capacity of 21 gives a backing table of 32 buckets with a resize threshold of
        // 24 at the default 0.75 load factor. All 21 adds below therefore fit without a rehash.
        Set<Class<? extends bhq>> modelClasses = new HashSet<Class<? extends bhq>>(21);
        // Iteration order of the finished set follows hashing, not the order of these adds. Adding
        // a class twice would leave a single entry.
        modelClasses.add(com.oblatix.devicemgr.model.filter.P2pInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.camera.ShareInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.camera.CameraInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.DeviceInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.CloudInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.camera.VtmInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class);
        modelClasses.add(com.oblatix.devicemgr.model.camera.ChannelInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.KmsInfo.class);
        modelClasses.add(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class);
        // Wrapping makes add or remove calls by callers of b() throw
        // UnsupportedOperationException. The local modelClasses reference goes out of scope here,
        // so nothing else can change the set through it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new mutable map on each call, unlike b(), which returns the shared set, so a caller
     * may change the returned map without affecting later calls. Its keys are the same 21 classes
     * as MODEL_CLASSES, each paired with the value of its proxy's no-argument static a().
     */
    @Override
    public final Map<Class<? extends bhq>, OsObjectSchemaInfo> a() {
        // As with the set, a capacity of 21 holds all 21 puts without resizing (32 buckets,
        // threshold 24).
        Map<Class<? extends bhq>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends bhq>, OsObjectSchemaInfo>(21);
        // Each value comes from the proxy class's no-argument static a(). Because the map is
        // rebuilt every time, these 21 calls are repeated on every invocation of this method.
        infoMap.put(com.oblatix.devicemgr.model.filter.P2pInfo.class, com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class, com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.camera.ShareInfo.class, com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class, com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class, com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class, com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.camera.CameraInfo.class, com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.DeviceInfo.class, com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class, com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.CloudInfo.class, com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.camera.VtmInfo.class, com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class, com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class, com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class, com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class, com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.camera.ChannelInfo.class, com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class, com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class, com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class, com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.KmsInfo.class, com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a());
        infoMap.put(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class, com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a());
        // Keys are Class objects, and Class.equals is identity, so a lookup must use the model
        // class itself. For example, get(DeviceInfo.class) finds its entry, but the Class object
        // of a subclass of DeviceInfo does not.
        return infoMap;
    }

    /**
     * Returns the result of the matching proxy's static a(OsSchemaInfo) overload, typed as bjt,
     * with schemaInfo passed through unchanged. Only the model classes themselves match, because
     * each test is an identity comparison. The Class object of a subclass reaches the final throw.
     */
    @Override
    public final bjt a(Class<? extends bhq> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any comparison, so whatever it does applies to every clazz, matched or not.
        // If clazz is null, the first equals below throws NullPointerException unless this call
        // has already ended the method.
        c(clazz);

        // Tests run top to bottom in MODEL_CLASSES order, so classes near the end cost more
        // Class.equals calls. P2pInfo is matched on the first test and P2pInfoGroup only on the
        // 21st.
        if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
            return com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
            return com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
            return com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
            return com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
            return com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
            return com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
            return com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
            return com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
            return com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
            return com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
            return com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
            return com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
            return com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
            return com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
            return com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
            return com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
            return com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
            return com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
            return com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
            return com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
            return com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a(schemaInfo);
        } else {
            // d returns a Throwable, which is thrown here. Because every path either returns or
            // throws, the method needs no trailing return. This branch is reached for any class
            // other than the 21 tested above.
            throw d(clazz);
        }
    }

    /**
     * Maps a model class to a name string equal to its simple class name without the package; for
     * example, DeviceInfo.class yields "DeviceInfo". The 21 simple names all differ, so each class
     * gets a distinct string. A new model class whose simple name matched an existing one would
     * produce the same string as that class.
     */
    @Override
    public final String a(Class<? extends bhq> clazz) {
        c(clazz);

        if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
            // These are plain string literals, not clazz.getSimpleName(). Renaming a model class
            // therefore leaves the returned string unchanged until the matching literal is edited
            // too.
            return "P2pInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
            return "SwitchStatusInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
            return "ShareInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
            return "WeekPlan";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
            return "DeviceStatusOptionals";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
            return "DeviceHiddnsInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
            return "CameraInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
            return "DeviceInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
            return "DeviceConnectionInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
            return "CloudInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
            return "VtmInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
            return "AlarmNodisturbInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
            return "TimePlanInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
            return "DeviceWifiInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
            return "TimePlan";
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
            return "ChannelInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
            return "VideoQualityInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
            return "DeviceStatusInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
            return "DeviceStatusExtInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
            return "KmsInfo";
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
            return "P2pInfoGroup";
        } else {
            throw d(clazz);
        }
    }

    /**
     * Creates a new proxy instance for clazz using the proxy's no-argument constructor. First, the
     * context object from BaseRealm.f.get() is given the realm, row, column info, default-value
     * flag and excluded fields. The proxy is then constructed, and the context's no-argument a()
     * runs in the finally block afterwards, whether the method returns or throws.
     */
    @SuppressWarnings("cast")
    @Override
    public final <E extends bhq> E a(Class<E> clazz, Object baseRealm, bjz row, bjt columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched outside the try. If this line throws, there is nothing for the finally block to
        // pair with, and the context's a() is not called.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f.get();
        // Everything from setting up the context through constructing the proxy sits inside this
        // try, so no exception on that path can skip the paired a() call.
        try {
            // baseRealm is declared as Object and cast here, so a value that is not a BaseRealm
            // throws ClassCastException inside the try and the finally still runs. This call comes
            // before c(clazz), whereas the schema-info and name lookups call c(clazz) first.
            objectContext.a((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            c(clazz);

            if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of clazz and
                // throws ClassCastException if it is not. It also gives the result the caller's
                // type E without an unchecked cast.
                return clazz.cast(new com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_DeviceInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy());
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
                return clazz.cast(new com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy());
            } else {
                // Unknown classes throw from inside the try, so the context's a() still runs
                // before the exception leaves the method.
                throw d(clazz);
            }
        } finally {
            // Runs on every exit path: after a proxy is returned, or after c(clazz), the BaseRealm
            // cast or d(clazz) throws. This ties it to the a(...) call made on the same context at
            // the start of the try.
            objectContext.a();
        }
    }

    /**
     * Returns the one shared set built in the static block, not a copy. Repeated calls give the
     * same instance, and attempts to modify it throw UnsupportedOperationException.
     */
    @Override
    public final Set<Class<? extends bhq>> b() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm through the matching proxy's static a overload and returns that result
     * cast to obj's model class. The class is taken from obj itself, not passed in. The cache and
     * flags are forwarded unchanged, and each branch also passes the value of realm.g.c for the
     * model class, cast to the proxy's nested type a.
     */
    @SuppressWarnings({"cast", "unchecked"})
    @Override
    public final <E extends bhq> E a(Realm realm, E obj, boolean update, Map<bhq, bjy> cache, Set<ImportFlag> flags) {
        // For a bjy instance the runtime class is a subclass, so getSuperclass recovers the model
        // class, while a plain model object uses its own class. For example, a bjy extending
        // DeviceInfo routes to the DeviceInfo branch just as new DeviceInfo() does. A null obj
        // throws NullPointerException at getClass.
        Class<E> clazz = (Class<E>) ((obj instanceof bjy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Eight classes (P2pInfo, ShareInfo, WeekPlan, DeviceStatusOptionals, VtmInfo, TimePlan,
        // ChannelInfo and VideoQualityInfo) are called without the update argument, so for them
        // the result cannot depend on update. The other thirteen classes receive it.
        if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
            // The cast to the proxy's nested type a throws ClassCastException if realm.g.c returns
            // another type for this class. The cast of obj cannot fail, because clazz is obj's own
            // class or its direct superclass.
            return clazz.cast(com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.P2pInfo.class), (com.oblatix.devicemgr.model.filter.P2pInfo) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
            // Arguments go in the order realm, the nested-type value, the model object, then
            // update where present, cache and flags. Their types differ, so putting them in the
            // wrong order fails to compile rather than misrouting at run time.
            return clazz.cast(com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class), (com.oblatix.devicemgr.model.filter.SwitchStatusInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.camera.ShareInfo.class), (com.oblatix.devicemgr.model.camera.ShareInfo) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class), (com.oblatix.devicemgr.model.filter.timeplan.WeekPlan) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class), (com.oblatix.devicemgr.model.filter.DeviceStatusOptionals) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class), (com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.camera.CameraInfo.class), (com.oblatix.devicemgr.model.camera.CameraInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.DeviceInfo.class), (com.oblatix.devicemgr.model.DeviceInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class), (com.oblatix.devicemgr.model.filter.DeviceConnectionInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.CloudInfo.class), (com.oblatix.devicemgr.model.filter.CloudInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.camera.VtmInfo.class), (com.oblatix.devicemgr.model.camera.VtmInfo) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class), (com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class), (com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class), (com.oblatix.devicemgr.model.filter.DeviceWifiInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class), (com.oblatix.devicemgr.model.filter.timeplan.TimePlan) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.camera.ChannelInfo.class), (com.oblatix.devicemgr.model.camera.ChannelInfo) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class), (com.oblatix.devicemgr.model.camera.VideoQualityInfo) obj, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class), (com.oblatix.devicemgr.model.filter.DeviceStatusInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class), (com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.KmsInfo.class), (com.oblatix.devicemgr.model.filter.KmsInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a(realm, (com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a) realm.g.c(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class), (com.oblatix.devicemgr.model.filter.P2pInfoGroup) obj, update, cache, flags));
        } else {
            // Reached for any type outside the 21, including a bjy whose direct superclass is not
            // itself one of them.
            throw d(clazz);
        }
    }

    /**
     * Inserts one object through the matching proxy's static a(realm, object, cache) overload and
     * returns nothing. There is no update flag or set of import flags here. The cache map is
     * passed to the proxy as given, so repeated calls with the same map share it.
     */
    @Override
    public final void a(Realm realm, bhq object, Map<bhq, Long> cache) {
        // A raw Class type is enough, because routing only needs equals and the casts below are to
        // concrete model classes. A null object throws NullPointerException at getClass.
        Class clazz = (object instanceof bjy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
            // The object is cast to the concrete model class chosen by the branch. This cannot
            // fail, because clazz is the object's own class or its direct superclass.
            com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.P2pInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
            com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.SwitchStatusInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
            com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.ShareInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
            com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.timeplan.WeekPlan) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
            com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceStatusOptionals) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
            com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
            com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.CameraInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
            com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.DeviceInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
            com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceConnectionInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
            com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.CloudInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
            com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.VtmInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
            com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
            com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
            com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceWifiInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
            com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.timeplan.TimePlan) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
            com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.ChannelInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
            com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.VideoQualityInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
            com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceStatusInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
            com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
            com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.KmsInfo) object, cache);
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
            com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.P2pInfoGroup) object, cache);
        } else {
            // No c(clazz) call precedes this chain, so an unlisted class goes straight to d.
            throw d(clazz);
        }
    }

    /**
     * Inserts a whole collection, routing every element by the class of the first one. The first
     * element goes through the single-object overload. If more elements remain, the same iterator,
     * already past the first element, is handed to the proxy's a(realm, iterator, cache) overload.
     * A null collection throws NullPointerException at objects.iterator().
     */
    @Override
    public final void a(Realm realm, Collection<? extends bhq> objects) {
        // One iterator serves both stages: the next() call below and the later hand-off to the
        // proxy consume a single sequence, so each element is read once.
        Iterator<? extends bhq> iterator = objects.iterator();
        bhq object = null;
        // A single map instance is passed to both the first-element call and the iterator call.
        Map<bhq, Long> cache = new HashMap<bhq, Long>(objects.size());
        // An empty collection makes this false, so the method returns without touching realm or
        // the cache. A null first element throws NullPointerException at getClass before any
        // branch is tried.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // Proxies extend the model class, so route by the superclass for them.
            Class clazz = (object instanceof bjy) ? object.getClass().getSuperclass() : object.getClass();

            // Only the first element is inserted here, through the same per-object overloads as
            // the single-object insert method. The remaining elements are handled after this
            // chain.
            if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
                com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.P2pInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
                com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.SwitchStatusInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
                com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.ShareInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
                com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.timeplan.WeekPlan) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
                com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceStatusOptionals) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
                com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
                com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.CameraInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
                com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.DeviceInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
                com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceConnectionInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
                com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.CloudInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
                com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.VtmInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
                com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
                com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
                com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceWifiInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
                com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.timeplan.TimePlan) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
                com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.ChannelInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
                com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.camera.VideoQualityInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
                com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceStatusInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
                com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
                com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.KmsInfo) object, cache);
            } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
                com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a(realm, (com.oblatix.devicemgr.model.filter.P2pInfoGroup) object, cache);
            } else {
                // An unknown first element throws before the iterator is advanced again, so no
                // later element is processed.
                throw d(clazz);
            }
            // Checked again because the iterator has already yielded the first element. A
            // one-element collection stops after the single call above.
            if (iterator.hasNext()) {
                // clazz still comes from the first element, so later elements of other classes are
                // not rerouted here. The whole remainder goes to the first element's proxy.
                if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
                    // Only the iterator is passed on, not the collection, so the proxy receives
                    // just the elements after the first.
                    com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
                    com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
                    com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
                    com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
                    com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
                    com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
                    com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
                    com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
                    com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
                    com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
                    com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
                    com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
                    com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
                    com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
                    com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
                    com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
                    com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
                    com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
                    com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
                    com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
                    com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a(realm, iterator, cache);
                } else {
                    // No clazz can reach this point, because both chains test the same 21 classes
                    // and a class failing the first chain has already thrown there.
                    throw d(clazz);
                }
            }
        }
    }

    /**
     * Returns the matching proxy's static a result for realmObject, cast to the model class.
     * maxDepth and the cache of bjy.a values are forwarded unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public final <E extends bhq> E a(E realmObject, int maxDepth, Map<bhq, bjy.a<bhq>> cache) {
        // Unlike the other routing methods, this takes getSuperclass without an instanceof check.
        // For the right branch to be chosen, realmObject's class must be a direct subclass of the
        // model class. A plain new DeviceInfo() would instead be routed by DeviceInfo's own
        // superclass.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The same eight classes that get no update flag in the copy-into-realm method are called
        // here with an extra literal 0 before maxDepth. The other thirteen take only realmObject,
        // maxDepth and cache. A new class must follow whichever form its proxy's overload takes.
        if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_P2pInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.P2pInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.SwitchStatusInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_SwitchStatusInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.SwitchStatusInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ShareInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_ShareInfoRealmProxy.a((com.oblatix.devicemgr.model.camera.ShareInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.WeekPlan.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_timeplan_WeekPlanRealmProxy.a((com.oblatix.devicemgr.model.filter.timeplan.WeekPlan) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusOptionals.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceStatusOptionalsRealmProxy.a((com.oblatix.devicemgr.model.filter.DeviceStatusOptionals) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceHiddnsInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.CameraInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_CameraInfoRealmProxy.a((com.oblatix.devicemgr.model.camera.CameraInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.DeviceInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_DeviceInfoRealmProxy.a((com.oblatix.devicemgr.model.DeviceInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceConnectionInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceConnectionInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.DeviceConnectionInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.CloudInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_CloudInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.CloudInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VtmInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_VtmInfoRealmProxy.a((com.oblatix.devicemgr.model.camera.VtmInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_AlarmNodisturbInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.AlarmNodisturbInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_timeplan_TimePlanInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceWifiInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceWifiInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.DeviceWifiInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.timeplan.TimePlan.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_timeplan_TimePlanRealmProxy.a((com.oblatix.devicemgr.model.filter.timeplan.TimePlan) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.ChannelInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_ChannelInfoRealmProxy.a((com.oblatix.devicemgr.model.camera.ChannelInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.camera.VideoQualityInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_camera_VideoQualityInfoRealmProxy.a((com.oblatix.devicemgr.model.camera.VideoQualityInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceStatusInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.DeviceStatusInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_DeviceStatusExtInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.DeviceStatusExtInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.KmsInfo.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_KmsInfoRealmProxy.a((com.oblatix.devicemgr.model.filter.KmsInfo) realmObject, maxDepth, cache));
        } else if (clazz.equals(com.oblatix.devicemgr.model.filter.P2pInfoGroup.class)) {
            return clazz.cast(com_oblatix_devicemgr_model_filter_P2pInfoGroupRealmProxy.a((com.oblatix.devicemgr.model.filter.P2pInfoGroup) realmObject, maxDepth, cache));
        } else {
            // No c(clazz) call is made here either, so unlisted classes go straight to d.
            throw d(clazz);
        }
    }

    /**
     * Returns the constant true on every call; it takes no arguments and reads no state.
     */
    @Override
    public final boolean c() {
        return true;
    }
}
