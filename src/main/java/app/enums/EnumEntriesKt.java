/*
 * Wraps an enum's values() array in an EnumEntries list view, rejecting a null array.
 */
package app.enums;

import kotlin.jvm.internal.Intrinsics;
import kotlin.enums.EnumEntries;

public abstract class EnumEntriesKt {
    public static final EnumEntries enumEntries(Enum[] enumEntries) {
        Intrinsics.checkNotNullParameter(enumEntries, "entries");
        return new EnumEntriesList(enumEntries);
    }
}
