/*
 * Read-only list view over an enum's values() array that answers membership and position lookups
 * from each constant's ordinal instead of scanning. A constant counts as present only when the
 * slot at its ordinal holds that very constant, so a constant of another enum gives false or -1.
 * The array is kept, not copied.
 */
package app.enums;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.enums.EnumEntries;

import java.io.Serializable;

final class EnumEntriesList extends AbstractList implements EnumEntries, Serializable {
   private final Enum[] entries;

   public EnumEntriesList(Enum[] entries) {
      Intrinsics.checkNotNullParameter(entries, "entries");
      this.entries = entries;
   }

   @Override
   public int getSize() {
      return this.entries.length;
   }

   @Override
   public Enum get(int index) {
      AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
      return this.entries[index];
   }

   public boolean containsEntry(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      // getOrNull returns null for an ordinal past the end, so a constant from a larger enum
      // yields false rather than an index error.
      return (Enum)ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
   }

   public int indexOfEntry(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      int ordinal = element.ordinal();
      return (Enum)ArraysKt.getOrNull(this.entries, ordinal) == element ? ordinal : -1;
   }

   public int lastIndexOfEntry(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      // Each constant occupies one slot, so its last index equals its first.
      return this.indexOfEntry(element);
   }

   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof Enum)) {
         return false;
      } else {
         return this.containsEntry((Enum)element);
      }
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      } else {
         return this.indexOfEntry((Enum)element);
      }
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof Enum)) {
         return -1;
      } else {
         return this.lastIndexOfEntry((Enum)element);
      }
   }
}
