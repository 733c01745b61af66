/*
 * Maps string keys to Serializable values and parcels the whole HashMap as one Serializable, which
 * the private Parcel constructor reads back.
 */
package com.zentano.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParcelableMap implements Parcelable, KeyValueStore {

    public static final Parcelable.Creator<ParcelableMap> CREATOR = new Parcelable.Creator<ParcelableMap>() {
        @Override
        public ParcelableMap createFromParcel(Parcel in) {
            return new ParcelableMap(in);
        }

        @Override
        public ParcelableMap[] newArray(int size) {
            return new ParcelableMap[size];
        }
    };

    private final HashMap<String, Serializable> values;

    public ParcelableMap() {
        values = new HashMap<>();
    }

    /**
     * Null values are ignored, so a null never replaces or removes an existing entry.
     */
    @Override
    public void put(String name, Serializable value) {
        if (value != null) {
            values.put(name, value);
        }
    }

    /**
     * Copies into an ArrayList, which is Serializable, so later changes to the caller's list don't
     * reach the stored one.
     */
    @Override
    public void putList(String name, List<? extends Serializable> value) {
        if (value != null) {
            values.put(name, new ArrayList<>(value));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String name) {
        if (values.containsKey(name)) {
            return (T) values.get(name);
        } else {
            return null;
        }
    }

    private ParcelableMap(Parcel in) {
        values = (HashMap) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(values);
    }
}
