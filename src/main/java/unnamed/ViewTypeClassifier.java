package unnamed;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;

import java.util.List;

/** Picks, for items of one class, which of several row managers shows each item. */
public abstract class ViewTypeClassifier {

    private final List<? extends ViewHolderManager> managers;

    public ViewTypeClassifier(List<? extends ViewHolderManager> managers) {
        this.managers = managers;
    }

    public List<? extends ViewHolderManager> getManagers() {
        return managers;
    }

    /** The index in the managers of the one that shows this item. */
    public abstract int getItemType(Object item);
}
