/*
 * Routes Realm work for six model types (SiteInfo, CasDeviceInfo, TicketInfo, DeviceSiteInfo,
 * GrayConfig and PlayToken) to the static methods of their matching generated proxy classes. Most
 * methods compare a class against the six in one fixed order and forward to the matching proxy.
 * For object arguments, that class is the model class behind a proxy. Any other class ends in a
 * throw of whatever d returns for it. The class set is built once in a static block, and a()
 * gathers each proxy's schema description into one map, so adding a model type means extending the
 * set, that map and every dispatch chain together.
 */
package io.realm;

import com.videogo.pre.model.camera.TicketInfo;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.PlayToken;
import com.videogo.pre.model.device.CasDeviceInfo;
import com.videogo.pre.model.hikconvergence.DeviceSiteInfo;
import com.videogo.pre.model.hikconvergence.SiteInfo;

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

import unnamed.ColumnInfo;
import unnamed.RealmModel;
import unnamed.RealmObjectProxy;
import unnamed.Row;

/**
 * The RealmModule annotation marks this class as a Realm module over the six model classes it
 * dispatches for.
 */
@RealmModule
class UserEncryptModuleMediator extends RealmProxyMediator {

    /**
     * Holds exactly the six model classes. It is shared by every call to b() and is read-only, so
     * callers cannot add or remove classes through it.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // The capacity hint of 6 is rounded by HashMap to a table of 8 with a resize threshold of
        // 6, so the six adds below never trigger a resize.
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>(6);
        set.add(SiteInfo.class);
        set.add(CasDeviceInfo.class);
        set.add(TicketInfo.class);
        set.add(DeviceSiteInfo.class);
        set.add(GrayConfig.class);
        set.add(PlayToken.class);
        // Wrapping the set means any add or remove through the returned view throws
        // UnsupportedOperationException. The backing HashSet gives no defined iteration order.
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Builds a new map on every call, one entry per model class, each value coming from the
     * proxy's no-argument a(). Callers can change the returned map without touching any shared
     * state.
     */
    @Override
    public final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(6);
        map.put(SiteInfo.class, com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a());
        map.put(CasDeviceInfo.class, com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a());
        map.put(TicketInfo.class, com_videogo_pre_model_camera_TicketInfoRealmProxy.a());
        map.put(DeviceSiteInfo.class, com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a());
        map.put(GrayConfig.class, com_videogo_pre_model_config_GrayConfigRealmProxy.a());
        map.put(PlayToken.class, com_videogo_pre_model_config_PlayTokenRealmProxy.a());
        return map;
    }

    /**
     * Calls c on the class before the chain, then matches with equals, which compares exact Class
     * objects. Passing a proxy class such as
     * com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.class matches none of the six and
     * reaches the throw.
     */
    @Override
    public final ColumnInfo a(Class<? extends RealmModel> clazz, OsSchemaInfo osSchemaInfo) {
        c(clazz);
        if (clazz.equals(SiteInfo.class)) {
            return com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a(osSchemaInfo);
        } else if (clazz.equals(CasDeviceInfo.class)) {
            return com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a(osSchemaInfo);
        } else if (clazz.equals(TicketInfo.class)) {
            return com_videogo_pre_model_camera_TicketInfoRealmProxy.a(osSchemaInfo);
        } else if (clazz.equals(DeviceSiteInfo.class)) {
            return com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a(osSchemaInfo);
        } else if (clazz.equals(GrayConfig.class)) {
            return com_videogo_pre_model_config_GrayConfigRealmProxy.a(osSchemaInfo);
        } else if (clazz.equals(PlayToken.class)) {
            return com_videogo_pre_model_config_PlayTokenRealmProxy.a(osSchemaInfo);
        } else {
            throw d(clazz);
        }
    }

    /**
     * Returns a fixed string per class that equals that class's Java simple name, for example
     * "GrayConfig" for GrayConfig.class. These strings are literals, so renaming a model class
     * leaves them unchanged.
     */
    @Override
    public final String a(Class<? extends RealmModel> clazz) {
        c(clazz);
        if (clazz.equals(SiteInfo.class)) {
            return "SiteInfo";
        } else if (clazz.equals(CasDeviceInfo.class)) {
            return "CasDeviceInfo";
        } else if (clazz.equals(TicketInfo.class)) {
            return "TicketInfo";
        } else if (clazz.equals(DeviceSiteInfo.class)) {
            return "DeviceSiteInfo";
        } else if (clazz.equals(GrayConfig.class)) {
            return "GrayConfig";
        } else if (clazz.equals(PlayToken.class)) {
            return "PlayToken";
        } else {
            throw d(clazz);
        }
    }

    /**
     * Takes the context from BaseRealm.f and loads it with the realm, row, column info, flag z and
     * list before any proxy is built. The proxy itself comes from its no-argument constructor. The
     * finally block calls a() on that same context on every exit path: a normal return, an unknown
     * class, or a ClassCastException from casting obj to BaseRealm.
     */
    @Override
    public final <E extends RealmModel> E a(Class<E> clazz, Object obj, Row row, ColumnInfo columnInfo, boolean z, List<String> list) {
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.f.get();
        try {
            // The cast of obj happens inside the try, so a non-BaseRealm argument still runs the
            // finally block before the exception leaves.
            realmObjectContext.a((BaseRealm) obj, row, columnInfo, z, list);
            c(clazz);
            if (clazz.equals(SiteInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy());
            }
            if (clazz.equals(CasDeviceInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_device_CasDeviceInfoRealmProxy());
            }
            if (clazz.equals(TicketInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_camera_TicketInfoRealmProxy());
            }
            if (clazz.equals(DeviceSiteInfo.class)) {
                return clazz.cast(new com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy());
            }
            if (clazz.equals(GrayConfig.class)) {
                return clazz.cast(new com_videogo_pre_model_config_GrayConfigRealmProxy());
            }
            if (clazz.equals(PlayToken.class)) {
                return clazz.cast(new com_videogo_pre_model_config_PlayTokenRealmProxy());
            }
            // Reached only when clazz is none of the six. The context is still handed to a() by
            // the finally block.
            throw d(clazz);
        } finally {
            realmObjectContext.a();
        }
    }

    /**
     * Returns the same unmodifiable instance each time instead of a copy.
     */
    @Override
    public final Set<Class<? extends RealmModel>> b() {
        return modelClasses;
    }

    /**
     * For the matched type, passes along the realm, the result of realm.g.c(Model.class) cast to
     * that proxy's nested a type, the object, z, the map and the import flags. The outer
     * superclass.cast checks that the proxy's result is an instance of the model class before the
     * unchecked cast to E.
     */
    @Override
    public final <E extends RealmModel> E a(Realm realm, E e, boolean z, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        // Managed proxies subclass the model class, so their superclass is the model type.
        Class superclass = e instanceof RealmObjectProxy ? e.getClass().getSuperclass() : e.getClass();
        // An unmanaged SiteInfo resolves to SiteInfo.class through getClass(). A managed one
        // resolves to it through getSuperclass(). A non-proxy subclass of SiteInfo resolves to the
        // subclass itself, so equals fails and the call throws.
        if (superclass.equals(SiteInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a(realm, (com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a) realm.g.c(SiteInfo.class), (SiteInfo) e, z, map, set));
        } else if (superclass.equals(CasDeviceInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a(realm, (com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a) realm.g.c(CasDeviceInfo.class), (CasDeviceInfo) e, z, map, set));
        } else if (superclass.equals(TicketInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_camera_TicketInfoRealmProxy.a(realm, (com_videogo_pre_model_camera_TicketInfoRealmProxy.a) realm.g.c(TicketInfo.class), (TicketInfo) e, z, map, set));
        } else if (superclass.equals(DeviceSiteInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a(realm, (com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a) realm.g.c(DeviceSiteInfo.class), (DeviceSiteInfo) e, z, map, set));
        } else if (superclass.equals(GrayConfig.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (com_videogo_pre_model_config_GrayConfigRealmProxy.a) realm.g.c(GrayConfig.class), (GrayConfig) e, z, map, set));
        } else if (superclass.equals(PlayToken.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, (com_videogo_pre_model_config_PlayTokenRealmProxy.a) realm.g.c(PlayToken.class), (PlayToken) e, z, map, set));
        } else {
            throw d(superclass);
        }
    }

    /**
     * Inserts a single object through its proxy, passing the caller's object-to-Long map on
     * unchanged. The mediator neither reads nor clears that map.
     */
    @Override
    public final void a(Realm realm, RealmModel realmModel, Map<RealmModel, Long> map) {
        Class superclass = realmModel instanceof RealmObjectProxy ? realmModel.getClass().getSuperclass() : realmModel.getClass();
        if (superclass.equals(SiteInfo.class)) {
            com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a(realm, (SiteInfo) realmModel, map);
        } else if (superclass.equals(CasDeviceInfo.class)) {
            com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a(realm, (CasDeviceInfo) realmModel, map);
        } else if (superclass.equals(TicketInfo.class)) {
            com_videogo_pre_model_camera_TicketInfoRealmProxy.a(realm, (TicketInfo) realmModel, map);
        } else if (superclass.equals(DeviceSiteInfo.class)) {
            com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a(realm, (DeviceSiteInfo) realmModel, map);
        } else if (superclass.equals(GrayConfig.class)) {
            com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (GrayConfig) realmModel, map);
        } else if (superclass.equals(PlayToken.class)) {
            com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, (PlayToken) realmModel, map);
        } else {
            throw d(superclass);
        }
    }

    /**
     * An empty collection does nothing and throws nothing. Only the first element's class is
     * resolved here; the mediator never looks at the classes of later elements.
     */
    @Override
    public final void a(Realm realm, Collection<? extends RealmModel> collection) {
        Iterator<? extends RealmModel> it = collection.iterator();
        // Sized to the collection so that the single map, shared by the first insert and the
        // iterator-based insert, can hold one entry per element.
        HashMap<RealmModel, Long> hashMap = new HashMap<RealmModel, Long>(collection.size());
        if (it.hasNext()) {
            // The first element's type decides which proxy inserts the remaining elements.
            RealmModel realmModel = it.next();
            Class superclass = realmModel instanceof RealmObjectProxy ? realmModel.getClass().getSuperclass() : realmModel.getClass();
            if (superclass.equals(SiteInfo.class)) {
                com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a(realm, (SiteInfo) realmModel, hashMap);
            } else if (superclass.equals(CasDeviceInfo.class)) {
                com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a(realm, (CasDeviceInfo) realmModel, hashMap);
            } else if (superclass.equals(TicketInfo.class)) {
                com_videogo_pre_model_camera_TicketInfoRealmProxy.a(realm, (TicketInfo) realmModel, hashMap);
            } else if (superclass.equals(DeviceSiteInfo.class)) {
                com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a(realm, (DeviceSiteInfo) realmModel, hashMap);
            } else if (superclass.equals(GrayConfig.class)) {
                com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, (GrayConfig) realmModel, hashMap);
            } else if (superclass.equals(PlayToken.class)) {
                com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, (PlayToken) realmModel, hashMap);
            } else {
                throw d(superclass);
            }
            // With one element the work is done, so the second dispatch is skipped. For example, a
            // list of three objects inserts the first here and hands the other two to the proxy's
            // iterator overload.
            if (!it.hasNext()) {
                return;
            }
            // The iterator is passed already advanced past the first element, so the proxy
            // receives only the remaining elements and the first is not inserted twice.
            if (superclass.equals(SiteInfo.class)) {
                com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a(realm, it, hashMap);
            } else if (superclass.equals(CasDeviceInfo.class)) {
                com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a(realm, it, hashMap);
            } else if (superclass.equals(TicketInfo.class)) {
                com_videogo_pre_model_camera_TicketInfoRealmProxy.a(realm, it, hashMap);
            } else if (superclass.equals(DeviceSiteInfo.class)) {
                com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a(realm, it, hashMap);
            } else if (superclass.equals(GrayConfig.class)) {
                com_videogo_pre_model_config_GrayConfigRealmProxy.a(realm, it, hashMap);
            } else if (superclass.equals(PlayToken.class)) {
                com_videogo_pre_model_config_PlayTokenRealmProxy.a(realm, it, hashMap);
            } else {
                throw d(superclass);
            }
        }
    }

    /**
     * Unlike the other object-taking methods, this one always uses getSuperclass() and never
     * checks for RealmObjectProxy. A proxy resolves to its model class. An object that is not a
     * proxy is compared by its parent class instead, so it matches only if that parent is one of
     * the six. The depth i and the cache map go to the proxy unchanged.
     */
    @Override
    public final <E extends RealmModel> E a(E realmModel, int i, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        Class superclass = realmModel.getClass().getSuperclass();
        if (superclass.equals(SiteInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_hikconvergence_SiteInfoRealmProxy.a((SiteInfo) realmModel, i, map));
        } else if (superclass.equals(CasDeviceInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_device_CasDeviceInfoRealmProxy.a((CasDeviceInfo) realmModel, i, map));
        } else if (superclass.equals(TicketInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_camera_TicketInfoRealmProxy.a((TicketInfo) realmModel, i, map));
        } else if (superclass.equals(DeviceSiteInfo.class)) {
            return (E) superclass.cast(com_videogo_pre_model_hikconvergence_DeviceSiteInfoRealmProxy.a((DeviceSiteInfo) realmModel, i, map));
        } else if (superclass.equals(GrayConfig.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_GrayConfigRealmProxy.a((GrayConfig) realmModel, i, map));
        } else if (superclass.equals(PlayToken.class)) {
            return (E) superclass.cast(com_videogo_pre_model_config_PlayTokenRealmProxy.a((PlayToken) realmModel, i, map));
        } else {
            throw d(superclass);
        }
    }

    /**
     * Returns a constant true, independent of any field or argument.
     */
    @Override
    public final boolean c() {
        return true;
    }
}
