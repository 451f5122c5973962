package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The cloud stand-in's part for live view and playback: the days of a month that a camera has
 * cloud recordings of a kind on, from the recordings the stand-in keeps; and what the devices'
 * own recordings (the CAS client's stand-in) take from the cloud's state: each alarm of a camera
 * was recorded, and a device with video encryption on records under its video password.
 */
public final class LivePlayArea {

    private LivePlayArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        if (!key.equals("POST api/cloud/hasDateTime/search")) {
            return null;
        }
        stub.ownDevice(req, req.param("deviceSerial"));
        String month = req.param("searchDate").substring(0, 7);
        TreeSet<String> days = new TreeSet<>();
        for (JsonElement e : stub.state.getAsJsonArray("cloudFiles")) {
            JsonObject file = e.getAsJsonObject();
            String day = file.get("startTime").getAsString().substring(0, 10);
            if (file.get("serial").getAsString().equals(req.param("deviceSerial"))
                    && file.get("channelNo").getAsString().equals(req.param("channelNo"))
                    && file.get("fileType").getAsString().equals(req.param("fileType")) && day.startsWith(month)) {
                days.add(day);
            }
        }
        JsonArray dates = new JsonArray();
        days.forEach(dates::add);
        return CloudStubServer.obj("dates", dates);
    }

    /** The times (ms, local) of the alarms and calls of a device's channel in the cloud's messages. */
    public static List<Long> alarmTimes(String serial, int channelNo) {
        List<Long> times = new ArrayList<>();
        CloudStubServer stub = CloudStubServer.current;
        if (stub == null) {
            return times;
        }
        synchronized (stub) {
            for (String[] table : new String[][] {{"messages", "alarmTime"}, {"callings", "callingTime"}}) {
                for (JsonElement e : stub.state.getAsJsonArray(table[0])) {
                    JsonObject event = e.getAsJsonObject();
                    if (event.get("deviceSerial").getAsString().equals(serial) && event.get("channelNo").getAsInt() == channelNo) {
                        try {
                            times.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(event.get(table[1]).getAsString()).getTime());
                        } catch (ParseException ignored) {
                            // an event without a time has no recording
                        }
                    }
                }
            }
        }
        return times;
    }

    /** The key check (twice-MD5 of the video password) a device with video encryption on records under; null when off. */
    public static String recordingKeyCheck(String serial) {
        CloudStubServer stub = CloudStubServer.current;
        if (stub == null) {
            return null;
        }
        synchronized (stub) {
            JsonObject device = stub.find("devices", "deviceSerial", serial);
            JsonObject status = device == null ? null : device.getAsJsonObject("statusInfo");
            return status != null && status.has("isEncrypt") && status.get("isEncrypt").getAsInt() == 1
                    ? status.get("encryptPwd").getAsString() : null;
        }
    }
}
