/*
 * Turns item classes into view types that are indexes into managers. A plain registration takes
 * one slot, and a classifier takes a consecutive block for its managers. getItemViewType walks the
 * item's class and then its superclasses and uses the first match, so a subclass registration
 * shadows its parent's. Registration must come before rows are created, because a view type is
 * only a position in managers.
 */
package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceItem;
import unnamed.DeviceSettingItem;
import unnamed.ViewTypeClassifier;

/**
 * The camera lists' adapter: each item is shown by the row manager registered for its class, or,
 * for a class with a classifier, by the manager the classifier picks.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<ViewHolderManager> managers = new ArrayList<>();
    private final Map<Class<?>, Integer> typeByClass = new HashMap<>();
    private final Map<Class<?>, ViewTypeClassifier> classifiers = new HashMap<>();
    private final Map<Class<?>, Integer> firstTypeByClass = new HashMap<>();
    private List<?> items = new ArrayList<>();

    public <T> void register(Class<T> itemClass, ViewHolderManager manager) {
        // The type is the index the manager gets; the third register call, with nothing registered
        // before, gets type 2.
        typeByClass.put(itemClass, managers.size());
        managers.add(manager);
    }

    public <T> void registerClassifier(Class<T> itemClass, ViewTypeClassifier classifier) {
        classifiers.put(itemClass, classifier);
        // The block starts at the current size: with 2 managers already registered and a
        // classifier of 3, its types are 2, 3 and 4, and getItemType 1 maps to 3.
        firstTypeByClass.put(itemClass, managers.size());
        managers.addAll(classifier.getManagers());
    }

    public void setItems(List<?> items) {
        // The list is kept by reference, so a change made to it without another setItems goes
        // unseen by the adapter.
        this.items = items;
        notifyDataSetChanged();
    }

    /** The position of the device's first row (its title or its card), or -1. */
    public int findDevicePosition(String deviceSerial) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // A settings row yields its device and a device row itself; any other row is skipped.
            DeviceItem device = item instanceof DeviceSettingItem ? ((DeviceSettingItem) item).getDeviceInfo()
                    : item instanceof DeviceItem ? (DeviceItem) item : null;
            if (device != null && device.getDeviceSerial().equals(deviceSerial)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // At each level a classifier is checked before a plain registration of the same class.
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            ViewTypeClassifier classifier = classifiers.get(c);
            if (classifier != null) {
                return firstTypeByClass.get(c) + classifier.getItemType(item);
            }
            Integer type = typeByClass.get(c);
            if (type != null) {
                return type;
            }
        }
        // An item with no registration for its class or any superclass fails here, when its row is
        // first laid out.
        throw new IllegalStateException("No row manager for " + item.getClass());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return managers.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is recomputed from the item at bind time, not read from the holder.
        managers.get(getItemViewType(position)).bindViewHolder(items.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
