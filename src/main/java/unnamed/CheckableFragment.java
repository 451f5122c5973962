package unnamed;

/** A message page that can go into check mode, where its rows are chosen for deleting or reading. */
public interface CheckableFragment {

    void setCheckMode(boolean checkMode);
}
