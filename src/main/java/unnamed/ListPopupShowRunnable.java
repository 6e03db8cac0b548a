/*
 * Re-shows the popup when its drop-down list holds more items than it currently displays as
 * children.
 */
package unnamed;

import android.view.View;

public final class ListPopupShowRunnable implements Runnable {
   public final tk1 popup;

   public ListPopupShowRunnable(tk1 popup) {
      this.popup = popup;
   }

   @Override
   public final void run() {
      tk1 owner = this.popup;
      View dropDownList = owner.mDropDownList;
      if (dropDownList != null) {
         // A re-show needs an attached list with unshown items and a visible child count within
         // the expand maximum; a null list does nothing.
         if (dropDownList.isAttachedToWindow() && owner.mDropDownList.getCount() > owner.mDropDownList.getChildCount() && owner.mDropDownList.getChildCount() <= owner.mListItemExpandMaximum) {
            owner.mPopup.setInputMethodMode(2);
            owner.show();
         }
      }
   }
}
