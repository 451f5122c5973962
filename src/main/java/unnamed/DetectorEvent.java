package unnamed;

/** A detector (zone) of the alarm host was linked to a camera or unlinked: its pages reload. */
public class DetectorEvent {
}
