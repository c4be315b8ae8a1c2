/*
 * Immutable value holding one visibility flag, compared and hashed by that flag alone.
 */
package app.home;

public final class VipViewState {
   public final boolean visible;

   public VipViewState() {
      // The default state is not visible.
      this(false);
   }

   public VipViewState(boolean visible) {
      this.visible = visible;
   }

   public final VipViewState copy(boolean visible) {
      return new VipViewState(visible);
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference short-circuits to true; otherwise the other object must be a
      // VipViewState with the same flag.
      if(this != other) {
         if(!(other instanceof VipViewState)) {
            return false;
         }

         if(this.visible != ((VipViewState)other).visible) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int hash;
      if(this.visible) {
         // 1231 and 1237 match Boolean.hashCode for true and false, so equal states hash alike.
         hash = 1231;
      } else {
         hash = 1237;
      }

      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("VipViewState(visible=");
      builder.append(this.visible);
      builder.append(')');
      return builder.toString();
   }
}
