/*
 * Wraps any object into a Parcelable that holds its class name and its Gson JSON, and rebuilds a
 * new object of that class on the other side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Carries a plain object in an intent: wrap keeps its class and its fields as JSON, unwrap makes
 * the object again.
 */
public final class ParcelableUtils {

    private ParcelableUtils() {
    }

    public static Parcelable wrap(Object value) {
        // A null value gives a null wrapper.
        return value == null ? null : new Wrapper(value.getClass().getName(), new Gson().toJson(value));
    }

    public static Object unwrap(Parcelable parcelable) {
        // A null or any other Parcelable gives null.
        if (!(parcelable instanceof Wrapper)) {
            return null;
        }
        Wrapper wrapper = (Wrapper) parcelable;
        try {
            // The class is looked up by name, so one renamed or missing on the receiving side
            // gives null.
            return new Gson().fromJson(wrapper.json, Class.forName(wrapper.type));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static final class Wrapper implements Parcelable {

        public static final Creator<Wrapper> CREATOR = new Creator<Wrapper>() {
            @Override
            public Wrapper createFromParcel(Parcel source) {
                // Reads the type, then the JSON, in the order writeToParcel writes them.
                return new Wrapper(source.readString(), source.readString());
            }

            @Override
            public Wrapper[] newArray(int size) {
                return new Wrapper[size];
            }
        };

        final String type;
        final String json;

        Wrapper(String type, String json) {
            this.type = type;
            this.json = json;
        }

        @Override
        public int describeContents() {
            // Holds only two strings, so no special contents are flagged.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(json);
        }
    }
}
