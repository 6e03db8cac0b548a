/*
 * Handles dialog button clicks for the FTP screen and a go-to-line dialog, with the action chosen
 * by the kind byte. Kind 0 jumps to a line and closes the dialog on success, kind 1 sends a typed
 * FTP command through the client's executor, and kind 2 queues a file download unless the local
 * copy looks complete. The host, view and dialog fields hold differently typed objects per kind
 * and are cast in onClick.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

// kind selects which dialog action this listener performs
public final class FtpDialogClickListener implements View.OnClickListener {

   public final byte kind;
   public final Object dialog;
   public final Object view;
   public final View.OnClickListener host;

   public FtpDialogClickListener(FTPSession activity, GotoDialog dialog, EditText input) {
      // The three-argument constructor always builds kind 1, the raw command dialog.
      this.kind = 1;
      this.dialog = dialog;
      this.view = input;
      this.host = activity;
   }

   @Override
   public final void onClick(View clicked) {
      byte kind = this.kind;
      Object dialog = this.dialog;
      Object view = this.view;
      View.OnClickListener host = this.host;
      switch (kind) {
         case 0:
            if (((FindReplaceController) host).gotoLine((EditText) view)) {
               ((GotoDialog) dialog).dismiss();
            }
            return;
         case 1: {
            EditText input = (EditText) view;
            GotoDialog commandDialog = (GotoDialog) dialog;
            FTPSession session = (FTPSession) host;
            int mode = FTPSession.defaultMode;
            if (!session.isConnected()) {
               commandDialog.dismiss();
               String message = session.getString(R.string.app_ftp_nc);
               ToastUtils.show(message);
            } else {
               String command = input.getText().toString();
               // A blank or whitespace-only command keeps the dialog open and shows an error on
               // the field.
               if (command.trim().isEmpty()) {
                  AppUtils2.showError(input, session.getString(R.string.app_error_in));
               } else {
                  commandDialog.dismiss();
                  // The limit of 2 separates the command name from the rest; for example "CWD my
                  // dir" gives name CWD and argument "my dir", and "PWD" gives a null argument.
                  String[] parts = command.trim().split("\\s+", 2);
                  FtpClient client = session.ftpClient;
                  String name = parts[0];
                  String argument = parts.length > 1 ? parts[1] : null;
                  client.executor.execute(new FtpRequest(client, name, argument, (byte) 7));
               }
            }
            return;
         }
         case 2: {
            ((Button) view).performHapticFeedback(AppUtils2.hapticConstant);
            FTPSession session = (FTPSession) host;
            if (!session.isConnected()) {
               ToastUtils.show(session.getString(R.string.app_ftp_nc));
            } else {
               FtpClient client = session.ftpClient;
               // For kind 2 the dialog field holds the local File, not a dialog.
               File file = (File) dialog;
               String name = file.getName();
               RemoteFile remoteFile = (RemoteFile) client.entries.get(name);
               long remoteSize;
               if (remoteFile != null) {
                  remoteSize = remoteFile.size;
               } else {
                  remoteSize = 0L;
               }
               // The download is skipped only when a remote size is known and the local file is at
               // least that long; with no entry or size 0 it is always queued. A 500-byte local
               // file against a 500-byte entry is skipped, against 900 bytes it is queued.
               if (file.length() >= remoteSize && remoteSize > 0L) {
                  client.logWithResource("File already complete", -1, true);
               } else {
                  client.queueDownload(3, file, name);
               }
            }
            // The replace dialog is dismissed whether or not the session was connected.
            GotoDialog activeDialog = session.replaceDialog;
            if (activeDialog != null) {
               activeDialog.dismiss();
            }
            return;
         }
         default:
            // Other kinds of the merged original (a URL list's menu) are built by nothing.
            return;
      }
   }

   /**
    * Callers must pass host, view and dialog objects of the types the chosen kind casts to.
    */
   public FtpDialogClickListener(View.OnClickListener host, Object view, Object dialog, byte kind) {
      this.kind = kind;
         this.view = view;
         this.dialog = dialog;
         this.host = host;

      }


}
