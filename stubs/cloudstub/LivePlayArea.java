package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;

/**
 * The cloud stand-in's part for live view and playback: the days of a month that a camera has
 * cloud recordings of a kind on, from the recordings the stand-in keeps.
 */
final class LivePlayArea {

    private LivePlayArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        if (!key.equals("POST api/cloud/hasDateTime/search")) {
            return null;
        }
        stub.ownDevice(req, req.p("deviceSerial"));
        String month = req.p("searchDate").substring(0, 7);
        TreeSet<String> days = new TreeSet<>();
        for (JsonElement e : stub.state.getAsJsonArray("cloudFiles")) {
            JsonObject file = e.getAsJsonObject();
            String day = file.get("startTime").getAsString().substring(0, 10);
            if (file.get("serial").getAsString().equals(req.p("deviceSerial"))
                    && file.get("channelNo").getAsString().equals(req.p("channelNo"))
                    && file.get("fileType").getAsString().equals(req.p("fileType")) && day.startsWith(month)) {
                days.add(day);
            }
        }
        JsonArray dates = new JsonArray();
        days.forEach(dates::add);
        return CloudStubServer.obj("dates", dates);
    }
}
