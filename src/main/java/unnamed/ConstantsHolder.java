/*
 * Builds the fixed three-element CONFIG list from the three ConfigKey defaults, after checking
 * that none of them is null.
 */
package unnamed;

public abstract class ConstantsHolder {
   public static final FixedArrayList CONFIG;

   static {
      Object[] keys = {ConfigKey.FIRST_DEFAULT, ConfigKey.SECOND_DEFAULT, ConfigKey.THIRD_DEFAULT};
      FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
      ArrayChecks.checkElementsNotNull(3, keys);
      CONFIG = FixedList.fromArray(3, keys);
   }
}
