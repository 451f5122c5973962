/*
 * Holds one panel input: its name, location, reference, state, bypass and omit values, and the
 * areas it belongs to. It carries the input between screens as a Parcelable. The area references
 * travel as a plain Integer list and are wrapped in a new AreaReference when read back.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** One input (zone) of a panel. value: 0 closed, 1 open, 2 fault; omit 1 when it may be bypassed. */
public class PyroInputBean implements Parcelable {
    private String name;
    private String location;
    private int reference;
    private int value;
    private int byPass;
    private int omit;
    /**
     * Stays null unless something fills it. After unparceling it always holds an AreaReference,
     * possibly with an empty list.
     */
    private AreaReference areaReference;

    public PyroInputBean() {
    }

    protected PyroInputBean(Parcel in) {
        name = in.readString();
        location = in.readString();
        reference = in.readInt();
        value = in.readInt();
        byPass = in.readInt();
        omit = in.readInt();
        ArrayList<Integer> areas = new ArrayList<>();
        // readList needs a class loader, and the Integer class's loader resolves the boxed values
        // that writeList wrote.
        in.readList(areas, Integer.class.getClassLoader());
        areaReference = new AreaReference(areas);
    }

    public static final Creator<PyroInputBean> CREATOR = new Creator<PyroInputBean>() {
        @Override
        public PyroInputBean createFromParcel(Parcel in) {
            return new PyroInputBean(in);
        }

        @Override
        public PyroInputBean[] newArray(int size) {
            return new PyroInputBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(location);
        dest.writeInt(reference);
        dest.writeInt(value);
        dest.writeInt(byPass);
        dest.writeInt(omit);
        // A null areaReference is written as an empty list, so reading it back gives an
        // AreaReference with no areas rather than null. PyroAreaBean.arrayInputBean then adds this
        // input to no area.
        dest.writeList(areaReference != null ? areaReference.getAreaReferenceList() : new ArrayList<Integer>());
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public int getReference() {
        return reference;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getByPass() {
        return byPass;
    }

    public void setByPass(int byPass) {
        this.byPass = byPass;
    }

    public int getOmit() {
        return omit;
    }

    public AreaReference getAreaReference() {
        return areaReference;
    }
}
