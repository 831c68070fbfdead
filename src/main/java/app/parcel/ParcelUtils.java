/*
 * Converts VersionedParcelable objects to and from Parcelable and Bundle form through ParcelImpl.
 * Writing wraps the value in a ParcelImpl, stores it under key "a" in a fresh inner Bundle and
 * puts that Bundle under the caller's key. Reading reverses these steps, so both sides rely on the
 * same nesting and inner key.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

/**
 * Utility to convert {@link VersionedParcelable} to/from {@link Bundle} or {@link Parcelable}.
 */
public abstract class ParcelUtils {

    /**
     * Unwraps the VersionedParcelable from {@link Parcelable}
     */
    public static VersionedParcelable unwrapParcelable(Parcelable input) {
        // Only a ParcelImpl carries a VersionedParcelable; any other Parcelable, including null,
        // is rejected.
        if (input instanceof ParcelImpl) {
            return ((ParcelImpl) input).getVersionedParcel();
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

    /**
     * Reads {@link VersionedParcelable} from {@link Bundle}.
     */
    @Nullable
    public static VersionedParcelable readVersionedParcelable(Bundle bundle, String key) {
        try {
            // A missing key gives null here; a value under the key that is not a Bundle fails the
            // cast and is caught below.
            Bundle inner = bundle.getParcelable(key);
            if (inner == null) {
                return null;
            }
            // The inner Bundle is unmarshalled with this class's loader so that the ParcelImpl
            // class can be found.
            inner.setClassLoader(ParcelUtils.class.getClassLoader());
            Parcelable parcelable = inner.getParcelable("a");
            return unwrapParcelable(parcelable);
        } catch (RuntimeException e) {
            // Any runtime failure, such as a wrong value type or the rejection from
            // unwrapParcelable, is reported as null, the same result as an absent key.
            return null;
        }
    }

    /**
     * Writes The VersionedParcelable to {@link Bundle}.
     */
    public static void writeVersionedParcelable(
            Bundle bundle, String key, @Nullable VersionedParcelable value) {
        // A null value writes nothing, so a later read of this key returns null through the
        // missing-key path.
        if (value == null) {
            return;
        }
        Bundle inner = new Bundle();
        Parcelable parcelable = wrapVersionedParcelable(value);
        inner.putParcelable("a", parcelable);
        bundle.putParcelable(key, inner);
    }

    /**
     * Wraps {@link VersionedParcelable} into {@link Parcelable}.
     */
    public static Parcelable wrapVersionedParcelable(@NonNull VersionedParcelable value) {
        return new ParcelImpl(value);
    }
}
