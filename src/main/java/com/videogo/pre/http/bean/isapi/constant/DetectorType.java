package com.videogo.pre.http.bean.isapi.constant;

import unnamed.R;

/** The detectors a zone may hold, by the names the hub gives them. */
public enum DetectorType {
    magneticContact(R.string.detector_magnetic_contact),
    passiveInfrared(R.string.detector_passive_infrared),
    smokeDetector(R.string.detector_smoke),
    glassBreak(R.string.detector_glass_break),
    panicButton(R.string.detector_panic_button),
    other(R.string.detector_other);

    private final int resId;

    DetectorType(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /** The detector of that name; an unknown name reads as other. */
    public static DetectorType getDetectorType(String name) {
        for (DetectorType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return other;
    }
}
