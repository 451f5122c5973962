/*
 * A JUnit rule for the door tests. Before each test it starts the cloud stub signed in, loads the
 * account's devices, and swaps the two bridge services for recording proxies. The swap writes
 * ARouter's Warehouse tables by reflection and keeps each previous entry. After the test it writes
 * back or removes those entries and then stops the server. Static helpers let tests type on an
 * on-screen keypad by finding buttons by their label.
 */
package com.hikvision.hikconnect.entrance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.filter.DeviceFilter;
import com.videogo.arouter.reactnative.DoorGuardReactService;
import com.videogo.arouter.reactnative.ReactNativeRouterService;
import com.videogo.pre.CloudStub;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cloudstub.CloudStubServer;

/**
 * A test rule: the cloud stand-in started and signed in as the door stations' account, with its
 * devices in the local copy. The door jobs hand their results on to the hybrid (React Native)
 * pages, which do not run here: a recording stand-in takes the place of their services in
 * ARouter's tables.
 */
public final class DoorStations extends ExternalResource {

    /** The calls made to the bridge, as "method args...". */
    public final List<String> bridgeCalls = new ArrayList<>();

    /**
     * Keyed by the service's class name. The value holds two slots: the previous routes entry and
     * the previous providersIndex entry, each null if there was none. after() reads these to
     * restore the tables.
     */
    private final Map<String, Object[]> replaced = new HashMap<>();
    private CloudStubServer server;

    @Override
    protected void before() throws Throwable {
        server = CloudStub.startAndLogin("doors@example.com", "doors1234");
        // Called with 0 and 20 for every DeviceFilter value. Tests later read devices by serial
        // from DeviceManager, so this must complete in before().
        DeviceRepository.getDeviceList(0, 20, DeviceFilter.values());
        record(ReactNativeRouterService.class);
        record(DoorGuardReactService.class);
    }

    @Override
    protected void after() {
        try {
            // Each replaced service gets both of its table entries put back, under the same
            // "/test/" path and class-name keys used when recording.
            for (Map.Entry<String, Object[]> e : replaced.entrySet()) {
                restore(table("routes"), "/test/" + e.getKey(), e.getValue()[0]);
                restore(table("providersIndex"), e.getKey(), e.getValue()[1]);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, because after() cannot declare checked
            // exceptions.
            throw new IllegalStateException(e);
        }
        server.stop();
    }

    public CloudStubServer server() {
        return server;
    }

    /** Types the text on the keypad inside root, one key at a time. */
    public static void type(View root, String text) {
        // Clicks one key per character, in order; "112233" gives six clicks.
        for (char c : text.toCharArray()) {
            key(root, String.valueOf(c)).performClick();
        }
    }

    /**
     * Depth-first search returning the first Button whose text equals the label exactly, or null
     * if there is none. type() would then throw NullPointerException on a character that has no
     * key.
     */
    private static Button key(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void record(Class<? extends IProvider> service) throws ReflectiveOperationException {
        // Object methods are answered locally: hashCode and equals use identity, and anything
        // else, such as toString, returns "bridge". The init call is not recorded. Every other
        // call is logged as its name plus Arrays.toString of its arguments, so
        // sendDoorStateEvent("K00000010", 1) becomes "sendDoorStateEvent [K00000010, 1]". Each
        // call returns null.
        Object stand = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : "bridge";
            }
            if (!method.getName().equals("init")) {
                bridgeCalls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            }
            return null;
        });
        // Route metadata of provider type that points at the proxy's class, under the path
        // "/test/" plus the service's class name.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, stand.getClass(), "/test/" + service.getName(), "test", null, -1, Integer.MIN_VALUE);
        // Map.put returns the value it displaced, so both previous entries are captured here in
        // the same step that installs the new ones.
        replaced.put(service.getName(), new Object[] {table("routes").put("/test/" + service.getName(), meta),
                table("providersIndex").put(service.getName(), meta)});
        // The ready-made proxy instance is placed in the providers table under its class, so a
        // lookup of the route finds this recording instance.
        table("providers").put(stand.getClass(), stand);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> table(String name) throws ReflectiveOperationException {
        // Warehouse's tables are static fields, so the field is read with a null receiver once it
        // has been made accessible.
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return (Map<Object, Object>) field.get(null);
    }

    /**
     * A null saved value means the key was absent before recording, so restoring removes it rather
     * than storing null.
     */
    private static void restore(Map<Object, Object> table, String key, Object value) {
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }
}
