/*
 * Stand-in for the request library's request (not served by any registry): a request type,
 * string extras and a memory-cache flag. Parcelable and equal by content.
 */
package com.a.a.d;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equality needs the same type, cache flag, extra keys and string value per key; the hash adds
 * key-value hashes to the type and leaves out the flag. Parceling writes type, flag, then extras,
 * and reads them back in that order.
 */
public class a implements Parcelable {
    private final int type;
    private final Bundle extras = new Bundle();
    private boolean memoryCache;

    public a(int type) {
        this.type = type;
    }

    public int b() {
        return type;
    }

    public void a(boolean memoryCacheEnabled) {
        this.memoryCache = memoryCacheEnabled;
    }

    public void a(String key, String value) {
        extras.putString(key, value);
    }

    public String a(String key) {
        return extras.getString(key);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a)) {
            return false;
        }
        a other = (a) o;
        if (type != other.type || memoryCache != other.memoryCache || !extras.keySet().equals(other.extras.keySet())) {
            return false;
        }
        for (String key : extras.keySet()) {
            if (!java.util.Objects.equals(a(key), other.a(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = type;
        for (String key : extras.keySet()) {
            hash += key.hashCode() ^ java.util.Objects.hashCode(a(key));
        }
        return hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(memoryCache ? 1 : 0);
        dest.writeBundle(extras);
    }

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            a request = new a(in.readInt());
            request.memoryCache = in.readInt() == 1;
            request.extras.putAll(in.readBundle(a.class.getClassLoader()));
            return request;
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
