package unnamed;

/** The alarm hub's language changed: its settings page shows the new one. */
public class AxiomLanguageRefreshEvent {
}
