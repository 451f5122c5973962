/*
 * Builds one DataRequest per operation for device-to-site mappings, site device lists, trust
 * authorisation and rejection, and messages. Each request is an anonymous BaseDataRequest subclass
 * that captures the factory arguments. Most server calls go through a HikConvergenceApi built
 * around the lazily created singleton repository. Site mappings are read and written through a
 * LocalSiteStore database session that each local step opens and releases itself. The server site
 * lookups feed their results into saveDeviceSiteInfo, so later local reads by
 * getSiteIdByDeviceSerial and hasSiteBinding see whatever the last lookup stored. Each request has
 * blocking variants (get, remote, localRemote, remoteLocal) and asynchronous ones, which run the
 * work on mExecutor and post the result or error to the listener through runOnUiThread.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.Null;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.data.PageList;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.http.bean.hikconvergence.CheckSiteTrustResp;
import com.videogo.pre.http.bean.hikconvergence.DeviceSiteListResp;
import com.videogo.pre.http.bean.hikconvergence.MessageCountResp;
import com.videogo.pre.http.bean.hikconvergence.MessageListResp;
import com.videogo.pre.http.bean.hikconvergence.PermissionAuthorizeInfo;
import com.videogo.pre.http.bean.hikconvergence.SetMessageReadInfo;
import com.videogo.pre.http.bean.hikconvergence.SiteAuthorizeInfo;
import com.videogo.pre.http.bean.hikconvergence.SiteDeviceListResp;
import com.videogo.pre.model.hikconvergence.DeviceSiteInfo;
import com.videogo.pre.model.hikconvergence.MessageInfo;
import com.videogo.pre.model.hikconvergence.SiteDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.JsonUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Repository
 */
public class ConvergenceRepository extends BaseRepository {
    /**
     * Shared repository handed to every HikConvergenceApi and LocalSiteStore built in this class.
     * It is volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object, not a reference published before the constructor finished.
     */
    private static volatile ConvergenceRepository sInstance;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ConvergenceRepository() {
        super();
    }

    /**
     * Lazily creates the singleton with double-checked locking. The unsynchronised first check
     * keeps later calls from taking the lock. The second check inside the lock stops two threads
     * that both saw null from each building an instance. Private, so only the request classes
     * below reach it.
     */
    private static ConvergenceRepository getInstance() {
        if (sInstance == null) {
            synchronized (ConvergenceRepository.class) {
                if (sInstance == null) {
                    sInstance = new ConvergenceRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取设备站点信息
     */
    public static DataRequest<List<DeviceSiteInfo>, VideoGoNetSDKException> getDeviceSiteInfo(List<String> deviceSerials) {
        // Each call returns a new request bound to deviceSerials, and nothing runs until one of
        // its methods is invoked. Every path except remote and asyncRemote goes straight to fetch,
        // so those paths call the server whenever the list is non-empty and never read the local
        // table first.
        return new BaseDataRequest<List<DeviceSiteInfo>, VideoGoNetSDKException>() {
            // No local read happens here despite the name; this is the same fetch-then-wrap as
            // get.
            @Override
            public List<DeviceSiteInfo> localRemote() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // The input argument is ignored; the serials captured by the factory drive the
            // request.
            @Override
            public List<DeviceSiteInfo> rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // Returns null without any server call when deviceSerials is null or empty. Otherwise
            // the serials are joined with commas, so ["A1", "B2"] is sent as "A1,B2", and the
            // thread blocks on execute(). The convergedCloudDevice list, null included, is passed
            // to saveDeviceSiteInfo(...).local() before it is returned, so every successful lookup
            // also updates the local table. A VideoGoNetSDKException from execute() is thrown
            // before the save, so the table stays untouched on failure.
            protected List<DeviceSiteInfo> fetch() throws VideoGoNetSDKException {
                HikConvergenceApi convergenceApi = new HikConvergenceApi(ConvergenceRepository.getInstance());
                if (deviceSerials != null && deviceSerials.size() > 0) {
                    String ids = TextUtils.join(",", deviceSerials);
                    // The response is cast to DeviceSiteListResp and only its convergedCloudDevice
                    // list is kept; other fields of the response are dropped.
                    List<DeviceSiteInfo> ret = ((DeviceSiteListResp) convergenceApi.api.getDeviceSiteInfo(ids).execute()).convergedCloudDevice;
                    // The save runs before the return, so by the time a caller sees the list, a
                    // local reader such as getSiteIdByDeviceSerial can already find these rows.
                    saveDeviceSiteInfo(ret).local();
                    return ret;
                }
                return null;
            }

            // Whatever fetch returns, including null for an empty serial list, is passed through
            // wrap. Exceptions from fetch propagate unchanged.
            private List<DeviceSiteInfo> fetchAndWrap() throws VideoGoNetSDKException {
                List<DeviceSiteInfo> ret = fetch();
                if (ret != null && ret.size() > 0) {
                    return (List<DeviceSiteInfo>) wrap(ret);
                }
                return (List<DeviceSiteInfo>) wrap(ret);
            }

            // Goes through the base-class remote() instead of calling fetch directly. remote and
            // asyncRemote therefore follow whatever path BaseDataRequest defines, and their result
            // is not passed through wrap here.
            public List<DeviceSiteInfo> remoteResult() throws VideoGoNetSDKException {
                return (List<DeviceSiteInfo>) super.remote();
            }

            // Runs remoteResult as a task on mExecutor and posts either the unwrapped result,
            // tagged From.REMOTE, or the VideoGoNetSDKException through runOnUiThread. With a null
            // listener the request still runs, and only the callback is skipped.
            @Override
            public void asyncRemote(final AsyncListener<List<DeviceSiteInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The value is held in a final local so the posted Runnable can read
                            // it after this task moves on.
                            final List<DeviceSiteInfo> ret = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(ret, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls fetch directly, so the server lookup and the local save both run inside the
            // executor task. Empty and non-empty results reach onResult in the same way, wrapped
            // and tagged From.REMOTE. Only VideoGoNetSDKException is routed to onError; any other
            // exception ends the task without a callback.
            @Override
            public void asyncGet(final AsyncListener<List<DeviceSiteInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<DeviceSiteInfo> ret = fetch();
                            if (ret == null || ret.size() <= 0) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(ret), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(ret), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // The flow variant never calls onLocal. One fetch result is delivered through
            // onRemote, or the failure through onError.
            @Override
            public void asyncGet(final AsyncFlowListener<List<DeviceSiteInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<DeviceSiteInfo> ret = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(ret));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Unlike get, returns the base-class result without passing it through wrap.
            @Override
            public List<DeviceSiteInfo> remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            // Blocks until fetch and its local save have both finished.
            @Override
            public List<DeviceSiteInfo> get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // Also server only. The fetch result is wrapped as it is, with no fallback to stored
            // rows when it returns null.
            @Override
            public List<DeviceSiteInfo> remoteLocal() throws VideoGoNetSDKException {
                List<DeviceSiteInfo> ret = fetch();
                if (ret != null) {
                    ret.size();
                }
                return (List<DeviceSiteInfo>) wrap(ret);
            }
        };
    }

    /** Whether the device is bound to a line (an alarm centre). */
    public static DataRequest<LineSwitchStatusResp, VideoGoNetSDKException> queryBindStatus(String deviceSerial) {
        // Only rawRemote is overridden, so every other method on this request takes the
        // BaseDataRequest default. The call uses the secondary Retrofit instance and
        // DeviceOptionApi instead of HikConvergenceApi, and nothing is stored locally.
        return new BaseDataRequest<LineSwitchStatusResp, VideoGoNetSDKException>() {
            // Builds a new DeviceOptionApi proxy on each call, and preResult is ignored. The
            // captured serial is passed on without any null or empty check.
            @Override
            public LineSwitchStatusResp rawRemote(Object preResult) throws VideoGoNetSDKException {
                return RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi.class).getLineSwitchStatus(deviceSerial).execute();
            }
        };
    }

    /**
     * Resolves one device serial to its site id. get, localRemote and the AsyncListener form of
     * asyncGet read the local table first and call the server only on a miss. remoteLocal does the
     * reverse. The flow form of asyncGet reports both sources one after the other.
     */
    public static DataRequest<String, VideoGoNetSDKException> getSiteIdByDeviceSerial(String deviceSerial) {
        return new BaseDataRequest<String, VideoGoNetSDKException>() {
            // Same local-first lookup as get.
            @Override
            public String localRemote() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // input is ignored; the captured deviceSerial is used.
            @Override
            public String rawLocal(Object input) {
                return fetchLocal();
            }

            // Server lookup for the captured serial; input is ignored.
            @Override
            public String rawRemote(Object input) throws VideoGoNetSDKException {
                return fetchRemote();
            }

            // 本地查询
            protected String fetchLocal() {
                // Opens a session on a new LocalSiteStore, selects one DeviceSiteInfo row whose
                // deviceSerial equals the captured serial, and returns its siteId. A missing row
                // gives null, which the callers treat as a miss. A row stored with a null siteId
                // also gives null and so also leads to the server lookup. A row with an empty
                // siteId is non-null and counts as a hit.
                LocalSiteStore store = new LocalSiteStore(ConvergenceRepository.getInstance());
                store.initDbSession();
                try {
                    Dao siteInfoDao = store.getDbSession().dao(DeviceSiteInfo.class);
                    Query query = new Query().equalTo("deviceSerial", deviceSerial);
                    DeviceSiteInfo ret = (DeviceSiteInfo) siteInfoDao.selectOne(query);
                    if (ret != null) {
                        return ret.getSiteId();
                    }
                    return null;
                } finally {
                    // Released in finally, so the session is freed both on the return and when the
                    // DAO or query throws.
                    store.getDbSession().release();
                }
            }

            // Queries the server with the single serial. When the list is non-empty, the whole
            // list is stored through saveDeviceSiteInfo and the first entry's siteId is returned;
            // later entries are saved but not returned. An empty or null list stores nothing and
            // returns null, unlike getDeviceSiteInfo, which passes even a null list to the save.
            protected String fetchRemote() throws VideoGoNetSDKException {
                HikConvergenceApi convergenceApi = new HikConvergenceApi(ConvergenceRepository.getInstance());
                List<DeviceSiteInfo> ret = ((DeviceSiteListResp) convergenceApi.api.getDeviceSiteInfo(deviceSerial).execute()).convergedCloudDevice;
                if (ret != null && ret.size() > 0) {
                    saveDeviceSiteInfo(ret).local();
                    return ret.get(0).getSiteId();
                }
                return null;
            }

            // Local first, then remote
            private String fetchAndWrap() throws VideoGoNetSDKException {
                // A stored site id is returned without touching the network. On a miss, the server
                // result is wrapped whether it is null or not, so a device the server does not
                // report yields a wrapped null rather than an exception. A VideoGoNetSDKException
                // from fetchRemote propagates.
                String localRet = fetchLocal();
                if (localRet != null) {
                    return (String) wrap(localRet);
                }
                String ret = fetchRemote();
                if (ret != null) {
                    return (String) wrap(ret);
                }
                return (String) wrap(ret);
            }

            // Base-class remote(), unwrapped; remote and asyncRemote both use it.
            public String remoteResult() throws VideoGoNetSDKException {
                return (String) super.remote();
            }

            // Posts the base-class result with From.REMOTE, or the VideoGoNetSDKException through
            // onError.
            @Override
            public void asyncRemote(final AsyncListener<String, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String ret = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(ret, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Runs the local-first lookup on mExecutor. A local hit is reported with From.LOCAL
            // and skips the server. A miss calls fetchRemote and reports its result, null
            // included, with From.REMOTE. The source tag therefore tells the listener whether the
            // network was used.
            @Override
            public void asyncGet(final AsyncListener<String, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String localRet = fetchLocal();
                            if (localRet != null) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(localRet), From.LOCAL);
                                        }
                                    });
                                }
                            } else {
                                // fetchRemote also writes the returned rows to the table, so the
                                // next lookup for this serial can be answered locally.
                                final String ret = fetchRemote();
                                if (ret != null) {
                                    if (asyncListener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                asyncListener.onResult(wrap(ret), From.REMOTE);
                                            }
                                        });
                                    }
                                } else {
                                    if (asyncListener != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                asyncListener.onResult(wrap(ret), From.REMOTE);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Calls onLocal with the stored value, which may be null, and then always calls
            // fetchRemote, even after a local hit, posting its value to onRemote. A server error
            // raised after the onLocal post has been queued reaches onError, so a listener can
            // receive onLocal followed by onError.
            @Override
            public void asyncGet(final AsyncFlowListener<String, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String ret = fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(wrap(ret));
                                    }
                                });
                            }

                            // The server step starts only after the onLocal callback has been
                            // queued, so the fresh server value, already saved locally by
                            // fetchRemote, arrives second.
                            final String ret2 = fetchRemote();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(ret2));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Returns the base-class result without wrap.
            @Override
            public String remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            // Blocking local-first lookup; see fetchAndWrap for the order and the null handling.
            @Override
            public String get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // Server first, falling back to the stored value only when the server returns no site
            // id. A VideoGoNetSDKException from fetchRemote propagates without any attempt on the
            // local table.
            @Override
            public String remoteLocal() throws VideoGoNetSDKException {
                String ret = fetchRemote();
                return (String) wrap(ret == null ? fetchLocal() : ret);
            }
        };
    }


    // 本地查询
    public static DataRequest<Boolean, Exception> hasSiteBinding() {
        // Answers from the local table only, and none of the methods overridden here calls the
        // server. The answer reflects whatever earlier site lookups saved, so it is false until
        // one of them has stored a row with a site id. remote and asyncRemote go through the
        // base-class remote() instead.
        BaseDataRequest<Boolean, Exception> request = new BaseDataRequest<Boolean, Exception>() {
            @Override
            public Boolean localRemote() throws Exception {
                return fetchAndWrap();
            }

            // input is ignored.
            @Override
            public Boolean rawLocal(Object input) {
                return fetchLocal();
            }

            // True when at least one stored row has a siteId that is neither null nor empty, for
            // example a row with siteId "s1". Rows stored with an empty siteId do not count. Never
            // returns null, so unboxing the result in the async methods cannot fail on this path.
            protected Boolean fetchLocal() {
                LocalSiteStore store = new LocalSiteStore(ConvergenceRepository.getInstance());
                store.initDbSession();
                try {
                    Dao siteInfoDao = store.getDbSession().dao(DeviceSiteInfo.class);
                    Query query = new Query().isNotNull("siteId").isNotEmpty("siteId");
                    DeviceSiteInfo ret = (DeviceSiteInfo) siteInfoDao.selectOne(query);
                    if (ret != null) {
                        return true;
                    }
                    return false;
                } finally {
                    // The session is released even if selectOne throws. The exception then
                    // propagates, and the async forms report it through onError because they catch
                    // Exception.
                    store.getDbSession().release();
                }
            }

            // Local answer, passed through wrap.
            private Boolean fetchAndWrap() throws Exception {
                return (Boolean) wrap(fetchLocal());
            }

            // Base-class remote(), unwrapped and cast to Boolean.
            public Boolean remoteResult() throws Exception {
                return (Boolean) super.remote();
            }

            // The result is unboxed into a boolean before posting. If the base remote() yields
            // null, the NullPointerException that follows is an Exception, so it goes to onError
            // rather than onResult.
            @Override
            public void asyncRemote(final AsyncListener<Boolean, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean ret = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(ret, From.REMOTE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reads locally on mExecutor and reports the wrapped answer with From.LOCAL.
            @Override
            public void asyncGet(final AsyncListener<Boolean, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean ret = fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(ret), From.LOCAL);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Only onLocal is ever called; this request has no onRemote step.
            @Override
            public void asyncGet(final AsyncFlowListener<Boolean, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final boolean ret = fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(wrap(ret));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Base-class result, without wrap.
            @Override
            public Boolean remote() throws Exception {
                return remoteResult();
            }

            // Local answer, wrapped.
            @Override
            public Boolean get() throws Exception {
                return fetchAndWrap();
            }

            // Local read only, the same as get; no server step precedes it.
            @Override
            public Boolean remoteLocal() throws Exception {
                return (Boolean) wrap(fetchLocal());
            }
        };

        return request;
    }


    // 保存设备站点信息
    public static DataRequest<Null, Exception> saveDeviceSiteInfo(final List<DeviceSiteInfo> deviceSiteInfos) {
        // Writes the captured list to the local table. Every method except remote and asyncRemote
        // runs the same transactional insertOrUpdate, including remoteLocal and localRemote, so
        // none of them contacts the server. getDeviceSiteInfo and getSiteIdByDeviceSerial call
        // this with .local() right after each server lookup.
        BaseDataRequest<Null, Exception> request = new BaseDataRequest<Null, Exception>() {
            @Override
            public Null rawLocal(Object input) {
                return fetchLocal();
            }

            @Override
            public Null remoteLocal() throws Exception {
                return fetchAndWrap();
            }

            // Opens a session and a transaction, upserts all entries in one insertOrUpdate call,
            // and commits. Any Throwable from the DAO, the upsert or the commit rolls the
            // transaction back and is swallowed. Callers therefore get Null.INSTANCE whether or
            // not the rows were written. The session is released on every path.
            protected Null fetchLocal() {
                LocalSiteStore store = new LocalSiteStore(ConvergenceRepository.getInstance());
                store.initDbSession();
                store.getDbSession().beginTransaction();
                try {
                    Dao siteDao = store.getDbSession().dao(DeviceSiteInfo.class);
                    siteDao.insertOrUpdate(deviceSiteInfos);
                    store.getDbSession().commit();
                } catch (Throwable throwable) {
                    store.getDbSession().rollback();
                } finally {
                    store.getDbSession().release();
                }
                return Null.INSTANCE;
            }

            // Returns Null.INSTANCE directly rather than passing it through wrap.
            private Null fetchAndWrap() throws Exception {
                fetchLocal();
                return Null.INSTANCE;
            }

            // Base-class remote(), cast to Null.
            public Null remoteResult() throws Exception {
                return (Null) super.remote();
            }

            // Goes through the base-class remote(). On success the listener gets Null.INSTANCE
            // tagged From.REMOTE, not the value that remote() returned.
            @Override
            public void asyncRemote(final AsyncListener<Null, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // fetchLocal swallows failures inside its own try, so the onError branch here is
            // reached only by exceptions raised outside that guarded block, such as from
            // initDbSession, beginTransaction, rollback or release. Completion is reported with
            // From.LOCAL.
            @Override
            public void asyncGet(final AsyncListener<Null, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.LOCAL);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onLocal only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Base-class result, unwrapped.
            @Override
            public Null remote() throws Exception {
                return remoteResult();
            }

            // Runs the local write and returns Null.INSTANCE.
            @Override
            public Null get() throws Exception {
                return fetchAndWrap();
            }

            // Local write only; no server step follows it.
            @Override
            public Null localRemote() throws Exception {
                fetchLocal();
                return Null.INSTANCE;
            }
        };

        return request;
    }

    // 本地删除设备站点信息
    public static DataRequest<Null, Exception> deleteDeviceSiteInfo(final String... deviceSerials) {
        // Deletes stored rows for the given serials from the local table only; none of the methods
        // overridden here calls the server. Same structure as saveDeviceSiteInfo, with every
        // non-remote path running fetchLocal.
        BaseDataRequest<Null, Exception> request = new BaseDataRequest<Null, Exception>() {
            @Override
            public Null rawLocal(Object input) {
                return fetchLocal();
            }

            @Override
            public Null remoteLocal() throws Exception {
                return fetchAndWrap();
            }

            // Selects the rows whose deviceSerial is in the array and deletes exactly those. For
            // example, ("A1", "B2") removes both devices' mappings and leaves other rows alone.
            // With no serials, the transaction commits with no change. A null array fails on
            // .length inside the try, is caught as a Throwable and rolled back, so the call still
            // returns Null.INSTANCE.
            protected Null fetchLocal() {
                LocalSiteStore store = new LocalSiteStore(ConvergenceRepository.getInstance());
                store.initDbSession();
                store.getDbSession().beginTransaction();

                try {
                    // The guard stops the in() query from being built with an empty array when the
                    // method is called with no arguments.
                    if (deviceSerials.length > 0) {
                        Dao dao = store.getDbSession().dao(DeviceSiteInfo.class);
                        dao.delete(dao.select(new Query().in("deviceSerial", deviceSerials)));
                    }
                    store.getDbSession().commit();
                } catch (Throwable e) {
                    // Like the save path, a failure is rolled back and not rethrown, so a caller
                    // cannot tell from the result whether any rows were removed.
                    store.getDbSession().rollback();
                } finally {
                    store.getDbSession().release();
                }
                return Null.INSTANCE;
            }

            // Runs the local delete and returns Null.INSTANCE without wrap.
            private Null fetchAndWrap() throws Exception {
                fetchLocal();
                return Null.INSTANCE;
            }

            // Base-class remote(), cast to Null.
            public Null remoteResult() throws Exception {
                return (Null) super.remote();
            }

            // Goes through the base-class remote() and reports Null.INSTANCE with From.REMOTE on
            // success.
            @Override
            public void asyncRemote(final AsyncListener<Null, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Runs the delete on mExecutor and reports completion with From.LOCAL. Only exceptions
            // raised outside fetchLocal's guarded block reach onError.
            @Override
            public void asyncGet(final AsyncListener<Null, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.LOCAL);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onLocal only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, Exception> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchLocal();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onLocal(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Base-class result, unwrapped.
            @Override
            public Null remote() throws Exception {
                return remoteResult();
            }

            // Local delete, then Null.INSTANCE.
            @Override
            public Null get() throws Exception {
                return fetchAndWrap();
            }

            // Local delete only; no server step follows it.
            @Override
            public Null localRemote() throws Exception {
                fetchLocal();
                return Null.INSTANCE;
            }
        };

        return request;
    }


    /**
     * Fetches one page of messages from the server and caches nothing locally. Every path except
     * remote and asyncRemote calls fetch directly, so localRemote and remoteLocal behave exactly
     * like get.
     */
    public static DataRequest<PageList<MessageInfo>, VideoGoNetSDKException> getMessageList(final int page) {
        return new BaseDataRequest<PageList<MessageInfo>, VideoGoNetSDKException>() {
            @Override
            public PageList<MessageInfo> get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // The PageList from fetch is passed through wrap before it is returned.
            private PageList<MessageInfo> fetchAndWrap() throws VideoGoNetSDKException {
                return (PageList<MessageInfo>) wrap(fetch());
            }

            // Base-class result, without wrap.
            @Override
            public PageList<MessageInfo> remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public PageList<MessageInfo> remoteResult() throws VideoGoNetSDKException {
                return (PageList<MessageInfo>) super.remote();
            }

            // No local read; same as get.
            @Override
            public PageList<MessageInfo> localRemote() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public PageList<MessageInfo> remoteLocal() throws VideoGoNetSDKException {
                return (PageList<MessageInfo>) wrap(fetch());
            }

            // input is ignored; the captured page number is used.
            @Override
            public PageList<MessageInfo> rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // Requests a page of messages with 0, the page number itself, and the page size as
            // arguments. The response's paging fields are copied into a new PageList through
            // setPageInfo before the filtered list is attached.
            protected PageList<MessageInfo> fetch() throws VideoGoNetSDKException {
                // Fixed at 15 per page. This call sends the page number as it is, whereas
                // getSiteDeviceList sends page multiplied by its page size.
                final int MESSAGE_COUNT_PER_PAGE = 15;
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                PageList<MessageInfo> pageList = new PageList<>();
                MessageListResp response = (MessageListResp) api.api.getMessageList(0, page, MESSAGE_COUNT_PER_PAGE).execute();
                pageList.setPageInfo(response);
                // Null entries are dropped through the iterator, because removing from a list
                // inside a for-each loop would throw ConcurrentModificationException on the
                // standard list types. For example, [m1, null, m2] becomes [m1, m2]. A null
                // resultList is left null, so callers must handle pageList.list being null as well
                // as empty.
                if (response.resultList != null) {
                    Iterator<MessageInfo> iterator = response.resultList.iterator();
                    while (iterator.hasNext()) {
                        MessageInfo messageInfo = iterator.next();
                        if (messageInfo == null) {
                            iterator.remove();
                        }
                    }
                }
                // The filtered response list itself becomes pageList.list; the assignment shares
                // the same list object.
                pageList.list = response.resultList;
                return pageList;
            }

            // Goes through the base-class remote() and posts its result unwrapped with
            // From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<PageList<MessageInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PageList<MessageInfo> modelList = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(modelList, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Fetches on mExecutor and posts the wrapped page with From.REMOTE; only
            // VideoGoNetSDKException reaches onError.
            @Override
            public void asyncGet(final AsyncListener<PageList<MessageInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PageList<MessageInfo> modelList = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(modelList), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Delivers the fetched page through onRemote only; onLocal is never called.
            @Override
            public void asyncGet(final AsyncFlowListener<PageList<MessageInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PageList<MessageInfo> modelList = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(modelList));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Fetches one page of a site's devices, filtered by deviceSearchKey, straight from the server
     * with no local storage. Every path except remote and asyncRemote calls fetch.
     */
    public static DataRequest<PageList<SiteDeviceInfo>, VideoGoNetSDKException> getSiteDeviceList(final String siteId,
                                                                                                  final String deviceSearchKey, final int page) {
        return new BaseDataRequest<PageList<SiteDeviceInfo>, VideoGoNetSDKException>() {
            @Override
            public PageList<SiteDeviceInfo> get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // The PageList from fetch is passed through wrap before it is returned.
            private PageList<SiteDeviceInfo> fetchAndWrap() throws VideoGoNetSDKException {
                return (PageList<SiteDeviceInfo>) wrap(fetch());
            }

            @Override
            public PageList<SiteDeviceInfo> remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public PageList<SiteDeviceInfo> remoteResult() throws VideoGoNetSDKException {
                return (PageList<SiteDeviceInfo>) super.remote();
            }

            // No local read; same as get.
            @Override
            public PageList<SiteDeviceInfo> localRemote() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public PageList<SiteDeviceInfo> remoteLocal() throws VideoGoNetSDKException {
                return (PageList<SiteDeviceInfo>) wrap(fetch());
            }

            // input is ignored; the captured site, search key and page are used.
            @Override
            public PageList<SiteDeviceInfo> rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // The page size is 20, and the third argument is page multiplied by 20, so page 0
            // sends 0 and page 3 sends 60, each with 20 as the fourth argument. The product is int
            // arithmetic and wraps to a negative value once page exceeds 107374182. A fixed string
            // literal goes as the last argument. Unlike getMessageList, null entries in resultList
            // are kept, and a null list is stored as it is.
            protected PageList<SiteDeviceInfo> fetch() throws VideoGoNetSDKException {
                final int DEVICE_COUNT_PER_PAGE = 20;
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                PageList<SiteDeviceInfo> pageList = new PageList<>();
                SiteDeviceListResp response = (SiteDeviceListResp) api.api.getSiteDeviceList(siteId, deviceSearchKey,
                        page * DEVICE_COUNT_PER_PAGE, DEVICE_COUNT_PER_PAGE, "test").execute();
                pageList.setPageInfo(response);
                pageList.list = response.resultList;
                return pageList;
            }

            // Goes through the base-class remote() and posts its result unwrapped with
            // From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<PageList<SiteDeviceInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PageList<SiteDeviceInfo> modelList = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(modelList, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Fetches on mExecutor and posts the wrapped page with From.REMOTE; only
            // VideoGoNetSDKException reaches onError.
            @Override
            public void asyncGet(final AsyncListener<PageList<SiteDeviceInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PageList<SiteDeviceInfo> modelList = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(modelList), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Delivers the fetched page through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<PageList<SiteDeviceInfo>, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PageList<SiteDeviceInfo> modelList = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(modelList));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Sends one authorisation for a site and message to the server and returns Null.INSTANCE;
     * there is no local side. Every path except remote and asyncRemote calls fetch once, so get,
     * localRemote, remoteLocal and both asyncGet forms each send a request when invoked.
     */
    public static DataRequest<Null, VideoGoNetSDKException> authorizeSiteTrust(final String siteId, final String msgId,
                                                                               final SiteAuthorizeInfo info) {
        return new BaseDataRequest<Null, VideoGoNetSDKException>() {
            @Override
            public Null get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // Null.INSTANCE is returned without wrap.
            private Null fetchAndWrap() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public Null remoteResult() throws VideoGoNetSDKException {
                return (Null) super.remote();
            }

            // No local step; this sends the request just as get does.
            @Override
            public Null localRemote() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remoteLocal() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public Null rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // Serialises info with JsonUtils and sends it with siteId and msgId through
            // authorizeTrust. The response is discarded, so success is signalled only by the
            // absence of a VideoGoNetSDKException.
            protected Null fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                api.api.authorizeTrust(siteId, msgId, JsonUtils.toJson(info)).execute();
                return Null.INSTANCE;
            }

            // On success, reports Null.INSTANCE with From.REMOTE, not the value that the base
            // remote() returned.
            @Override
            public void asyncRemote(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Sends the request on mExecutor and reports completion with From.REMOTE, or the
            // failure through onError.
            @Override
            public void asyncGet(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Has the same structure as authorizeSiteTrust, with the same SiteAuthorizeInfo argument, but
     * fetch calls rejectTrust.
     */
    public static DataRequest<Null, VideoGoNetSDKException> rejectSiteTrust(final String siteId, final String msgId,
                                                                            final SiteAuthorizeInfo info) {
        return new BaseDataRequest<Null, VideoGoNetSDKException>() {
            @Override
            public Null get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // Sends the request and returns Null.INSTANCE without wrap.
            private Null fetchAndWrap() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public Null remoteResult() throws VideoGoNetSDKException {
                return (Null) super.remote();
            }

            // No local step; this sends the request just as get does.
            @Override
            public Null localRemote() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remoteLocal() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public Null rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // The same JSON serialisation as the authorisation path, sent through rejectTrust.
            // Nothing here records that a message was already answered, so repeated calls send
            // repeated requests.
            protected Null fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                api.api.rejectTrust(siteId, msgId, JsonUtils.toJson(info)).execute();
                return Null.INSTANCE;
            }

            // On success, reports Null.INSTANCE with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Sends on mExecutor and reports completion with From.REMOTE.
            @Override
            public void asyncGet(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Takes a PermissionAuthorizeInfo rather than a SiteAuthorizeInfo; the order of calls matches
     * authorizeSiteTrust.
     */
    public static DataRequest<Null, VideoGoNetSDKException> authorizePermissionTrust(final String siteId, final String msgId,
                                                                                     final PermissionAuthorizeInfo info) {
        return new BaseDataRequest<Null, VideoGoNetSDKException>() {
            @Override
            public Null get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            private Null fetchAndWrap() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public Null remoteResult() throws VideoGoNetSDKException {
                return (Null) super.remote();
            }

            // No local step; this sends the request just as get does.
            @Override
            public Null localRemote() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remoteLocal() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public Null rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // The permission info is serialised to JSON and sent with siteId and msgId through
            // authorizeTrust. The response is discarded, and only a VideoGoNetSDKException marks
            // failure.
            protected Null fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                api.api.authorizeTrust(siteId, msgId, JsonUtils.toJson(info)).execute();
                return Null.INSTANCE;
            }

            // On success, reports Null.INSTANCE with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Sends on mExecutor and reports completion with From.REMOTE.
            @Override
            public void asyncGet(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Takes a PermissionAuthorizeInfo and follows the same call structure as rejectSiteTrust.
     */
    public static DataRequest<Null, VideoGoNetSDKException> rejectPermissionTrust(final String siteId, final String msgId,
                                                                                  final PermissionAuthorizeInfo info) {
        return new BaseDataRequest<Null, VideoGoNetSDKException>() {
            @Override
            public Null get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            private Null fetchAndWrap() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public Null remoteResult() throws VideoGoNetSDKException {
                return (Null) super.remote();
            }

            // No local step; this sends the request just as get does.
            @Override
            public Null localRemote() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remoteLocal() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public Null rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // Serialises the permission info to JSON and sends it with siteId and msgId through
            // rejectTrust, discarding the response.
            protected Null fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                api.api.rejectTrust(siteId, msgId, JsonUtils.toJson(info)).execute();
                return Null.INSTANCE;
            }

            // On success, reports Null.INSTANCE with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Sends on mExecutor and reports completion with From.REMOTE.
            @Override
            public void asyncGet(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns the msgId field of the server's checkSiteTrust response for one serial and stores
     * nothing locally. A null msgId is passed on as a wrapped null rather than treated as an
     * error.
     */
    public static DataRequest<String, VideoGoNetSDKException> checkSiteTrust(final String deviceSerial) {
        return new BaseDataRequest<String, VideoGoNetSDKException>() {
            @Override
            public String get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // Null and non-null msgId values are wrapped the same way.
            private String fetchAndWrap() throws VideoGoNetSDKException {
                String msgId = fetch();
                if (msgId != null) {
                    return (String) wrap(msgId);
                } else {
                    return (String) wrap(msgId);
                }
            }

            @Override
            public String remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public String remoteResult() throws VideoGoNetSDKException {
                return (String) super.remote();
            }

            // No local read; same as get.
            @Override
            public String localRemote() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public String remoteLocal() throws VideoGoNetSDKException {
                return (String) wrap(fetch());
            }

            @Override
            public String rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // Blocks on execute() and reads only msgId from the CheckSiteTrustResp; other fields
            // are dropped.
            protected String fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                return ((CheckSiteTrustResp) api.api.checkSiteTrust(deviceSerial).execute()).msgId;
            }

            // Goes through the base-class remote() and posts its result unwrapped with
            // From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<String, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String _s = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(_s, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Both branches post the same wrapped value with From.REMOTE, so a null msgId reaches
            // onResult, not onError.
            @Override
            public void asyncGet(final AsyncListener<String, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String msgId = fetch();
                            if (msgId != null) {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(msgId), From.REMOTE);
                                        }
                                    });
                                }
                            } else {
                                if (asyncListener != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asyncListener.onResult(wrap(msgId), From.REMOTE);
                                        }
                                    });
                                }
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Delivers the wrapped msgId, possibly null, through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<String, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String msgId = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(msgId));
                                    }
                                });
                            }

                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }


    /**
     * Fetches a count from the server. Every fetch also records it through
     * MessageStore.setUnreadCount and then UnreadMessageManager.updateServerMessageCount, so even
     * a plain get changes that shared state.
     */
    public static DataRequest<Integer, VideoGoNetSDKException> getMessageCount() {
        return new BaseDataRequest<Integer, VideoGoNetSDKException>() {
            @Override
            public Integer get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // The count from fetch is boxed and passed through wrap.
            private Integer fetchAndWrap() throws VideoGoNetSDKException {
                return (Integer) wrap(fetch());
            }

            @Override
            public Integer remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public Integer remoteResult() throws VideoGoNetSDKException {
                return (Integer) super.remote();
            }

            // No local read; the same fetch, with its side effects, as get.
            @Override
            public Integer localRemote() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public Integer remoteLocal() throws VideoGoNetSDKException {
                return (Integer) wrap(fetch());
            }

            @Override
            public Integer rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // Sends 0 and 0 as the two arguments and reads the count field into an int. The store
            // is written before the manager is called, and both happen before the value is
            // returned. A VideoGoNetSDKException from the request leaves both untouched.
            protected Integer fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                int count = ((MessageCountResp) api.api.getMessageCount(0, 0).execute()).count;
                MessageStore.setUnreadCount(count);
                UnreadMessageManager.getInstance().updateServerMessageCount();
                return count;
            }

            // This path does not call fetch itself. The base-class value is unboxed into an int
            // before posting, so a null from it would throw a NullPointerException, which this
            // catch does not handle.
            @Override
            public void asyncRemote(final AsyncListener<Integer, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int ret = remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(ret, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Fetches on mExecutor, which also updates the store and manager, then posts the
            // wrapped count with From.REMOTE.
            @Override
            public void asyncGet(final AsyncListener<Integer, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int ret = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(wrap(ret), From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Delivers the wrapped count through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<Integer, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int ret = fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(wrap(ret));
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Marks messages as read on the server, with all ids in one request. Nothing is stored
     * locally, and the count saved by getMessageCount is not changed here.
     */
    public static DataRequest<Null, VideoGoNetSDKException> setMessageRead(final String... msgIds) {
        return new BaseDataRequest<Null, VideoGoNetSDKException>() {
            @Override
            public Null get() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            // Sends the request and returns Null.INSTANCE without wrap.
            private Null fetchAndWrap() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remote() throws VideoGoNetSDKException {
                return remoteResult();
            }

            public Null remoteResult() throws VideoGoNetSDKException {
                return (Null) super.remote();
            }

            // No local step; this sends the request just as get does.
            @Override
            public Null localRemote() throws VideoGoNetSDKException {
                fetch();
                return Null.INSTANCE;
            }

            @Override
            public Null remoteLocal() throws VideoGoNetSDKException {
                return fetchAndWrap();
            }

            @Override
            public Null rawRemote(Object input) throws VideoGoNetSDKException {
                return fetch();
            }

            // With no ids, or a null array, no request is sent and Null.INSTANCE comes back as on
            // success. Otherwise every id goes into one SetMessageReadInfo, so ("m1", "m2") sends
            // a single request listing both, and duplicate ids are not removed.
            protected Null fetch() throws VideoGoNetSDKException {
                HikConvergenceApi api = new HikConvergenceApi(ConvergenceRepository.getInstance());
                if (msgIds != null && msgIds.length > 0) {
                    SetMessageReadInfo msgInfo = new SetMessageReadInfo();
                    msgInfo.idList.addAll(Arrays.asList(msgIds));
                    api.api.setMessageRead(msgInfo).execute();
                }
                return Null.INSTANCE;
            }

            // On success, reports Null.INSTANCE with From.REMOTE.
            @Override
            public void asyncRemote(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            remoteResult();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Sends on mExecutor and reports completion with From.REMOTE, including the no-id case
            // where nothing was sent.
            @Override
            public void asyncGet(final AsyncListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onResult(Null.INSTANCE, From.REMOTE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // Reports completion through onRemote only.
            @Override
            public void asyncGet(final AsyncFlowListener<Null, VideoGoNetSDKException> asyncListener) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch();
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onRemote(Null.INSTANCE);
                                    }
                                });
                            }
                        } catch (VideoGoNetSDKException e) {
                            if (asyncListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        asyncListener.onError(e);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        };
    }

}
