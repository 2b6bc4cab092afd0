/*
 * Builds two static int tables once at class load, sized to the value counts of two enum types,
 * and maps chosen ordinals to small case numbers starting at 1.
 */
package app.login4;

import androidx.fragment.app.IntEnums;

import app.types.ColumnType;

// Ordinal-indexed lookup tables used by switch statements.
public final class LoginSwitchMaps {
   public static final int[] stateSwitchMap;
   public static final int[] fieldTypeSwitchMap;

   static {
      int[] stateMap = new int[IntEnums.values(2).length];
      stateSwitchMap = stateMap;

      try {
         stateMap[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         stateSwitchMap[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      // Entries that are not set stay 0, which matches none of the assigned case numbers 1 to 3.
      fieldTypeSwitchMap = new int[ColumnType.values().length];

      try {
         fieldTypeSwitchMap[4] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         fieldTypeSwitchMap[5] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         fieldTypeSwitchMap[68] = 3;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
