/*
 * Dialog click handler that, for kind 0, clears the stored input histories of the tool sections;
 * every other kind does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class HistoryClearListener implements DialogInterface.OnClickListener {
   /**
    * The shared instance uses kind 1, so its clicks have no effect.
    */
   public static final HistoryClearListener CLEAR_ALL = new HistoryClearListener((byte) 1);

   public final byte kind;

   public HistoryClearListener(byte kind) {
      this.kind = kind;
   }

   private final void ignoreClick(DialogInterface dialog, int which) {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0:
            // Each key is cleared separately; a history stored under any other key is kept.
            HistoryStore.clear("http_history");
            HistoryStore.clear("reach_history");
            HistoryStore.clear("browser_input_history");
            HistoryStore.clear("downl_history");
            HistoryStore.clear("ftp_input_history");
            HistoryStore.clear("ftp_dirs_history");
            HistoryStore.clear("tracer_history");
            break;
         default:
            break;
      }
   }
}
