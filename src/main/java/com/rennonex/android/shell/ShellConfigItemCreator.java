/*
 * Rebuilds ShellConfig.Item objects from a Parcel for the Parcelable mechanism. The typed helper
 * methods do the work, and the untyped Creator methods return their results as Object.
 */
package com.rennonex.android.shell;

import android.os.Parcel;
import android.os.Parcelable;

final class ShellConfigItemCreator implements Parcelable.Creator {
    public ShellConfig.Item createItem(Parcel parcel) {
        return new ShellConfig.Item(parcel);
    }

    public ShellConfig.Item[] createItemArray(int count) {
        return new ShellConfig.Item[count];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int count) {
        // Returns an array of the requested length filled with nulls.
        return createItemArray(count);
    }
}
