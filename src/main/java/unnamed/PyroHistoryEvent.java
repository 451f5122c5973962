package unnamed;

import com.videogo.pyronix.bean.PyroHistoryInfo;

import java.util.List;

/** The panel's history as it answered a history request. */
public class PyroHistoryEvent {
    public final boolean success;
    public final List<PyroHistoryInfo> historyInfos;

    public PyroHistoryEvent(List<PyroHistoryInfo> historyInfos) {
        this.success = historyInfos != null;
        this.historyInfos = historyInfos;
    }
}
