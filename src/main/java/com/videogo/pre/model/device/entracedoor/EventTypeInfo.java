package com.videogo.pre.model.device.entracedoor;

/**
 * A type of door event to filter the log by: its log codes (0 for all), its name, and for a
 * device search the attribute that splits legal from illegal events (null for both).
 */
public class EventTypeInfo {

    private final int logMajor;
    private final int logMinor;
    private final String typeName;
    private final String eventAttribute;

    public EventTypeInfo(int logMajor, int logMinor, String typeName) {
        this(logMajor, logMinor, typeName, null);
    }

    public EventTypeInfo(int logMajor, int logMinor, String typeName, String eventAttribute) {
        this.logMajor = logMajor;
        this.logMinor = logMinor;
        this.typeName = typeName;
        this.eventAttribute = eventAttribute;
    }

    public int getLogMajor() {
        return logMajor;
    }

    public int getLogMinor() {
        return logMinor;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getEventAttribute() {
        return eventAttribute;
    }
}
