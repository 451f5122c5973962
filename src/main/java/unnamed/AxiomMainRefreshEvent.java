package unnamed;

/** Asks the alarm hub's main page to reload its subsystems, zones and devices. */
public class AxiomMainRefreshEvent {
}
