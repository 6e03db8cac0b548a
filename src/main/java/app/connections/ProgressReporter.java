/*
 * Turns transfer byte counts into a percentage and a "done/total - N%" label and pushes them to
 * the controller's session progress view. Types 0 and 1 read the FtpController straight from
 * target; any other type expects a TaskRunnable whose tertiary is the controller and whose primary
 * is the local File, and adds that file's size to the count. Updates happen only while the
 * controller's cancelled flag is true, and any exception raised while formatting or reporting is
 * swallowed so it never reaches the transfer code.
 */
package app.connections;

import com.belromex.dirdialog.DirDialogUtils;

import java.io.File;
import java.util.Locale;

import transfer.ProgressListener;

public final class ProgressReporter implements ProgressListener {
   public final Object target;
   public final int limit;
   public final int type;

   public final long totalSize;

   public ProgressReporter(Object target, int limit,int type, long totalSize) {
       this.type=type;
      this.target = target;
      this.totalSize = totalSize;
      this.limit = limit;
   }

   /**
    * limit from the constructor, not index, is passed as the first argument to setProgress.
    */
   @Override
   public void onProgress(int index, long progressLimit) {
       long progress;
       String progressStringEnd;
       String progressStatus;
       switch (type){
           case 0:
               FtpController controller=(FtpController) target;
               if (controller.cancelled) {
                   try{
                       // A totalSize of 0 or less skips reporting, which also avoids division by
                       // zero. Example: 512 of 2048 bytes gives 100*512/2048 = 25; multiplying
                       // first keeps integer division from rounding small fractions to 0.
                       if (totalSize > 0 ) {
                           progress = 100 * progressLimit / totalSize;
                           progressStatus = "";
                           // Above 100 percent the label stays empty, yet setProgress is still
                           // called with the raw percentage.
                           if (progress <= 100) {
                               progressStringEnd = DirDialogUtils.formatSize(progressLimit);
                               String formattedSizeStr = DirDialogUtils.formatSize(totalSize);
                               progressStatus = String.format(Locale.US, "%s/%s - %d%%", progressStringEnd, formattedSizeStr, progress);
                           }
                           controller.session.setProgress(limit, (int) progress, progressStatus);
                       }
                   }catch (Exception ignored){}
               }
               break;
           case 1:
               FtpController ftpController=(FtpController) target;
               if (ftpController.cancelled) {
                   try{
                       if (totalSize > 0 ) {
                           progress = 100 * progressLimit / totalSize;
                           progressStatus = "";
                           if (progress <= 100) {
                               progressStringEnd = DirDialogUtils.formatSize(progressLimit);
                               String formattedSizeStr = DirDialogUtils.formatSize(totalSize);
                               progressStatus = String.format(Locale.US, "%s/%s - %d%%", progressStringEnd, formattedSizeStr, progress);
                           }
                          ftpController.session.setProgress(limit, (int) progress, progressStatus);
                       }
                   }catch (Exception ignored){}
               }
               break;
           default:
               TaskRunnable task=(TaskRunnable)target;
               FtpController controller2=(FtpController) task.tertiary;
               if (controller2.cancelled) {
                   try{
                       if (totalSize > 0) {
                           // count the bytes already in the local file
                           progressLimit+=((File)task.primary).length();
                           // Example: 1000 bytes on disk plus 500 transferred against a 3000-byte
                           // total gives 1500*100/3000 = 50; unlike types 0 and 1, nothing is
                           // reported once this exceeds 100.
                           progress = 100 * progressLimit / totalSize;
                           if (progress <= 100) {
                               progressStringEnd = DirDialogUtils.formatSize(progressLimit);
                               String formattedSizeStr = DirDialogUtils.formatSize(totalSize);
                               progressStatus = String.format(Locale.US, "%s/%s - %d%%", progressStringEnd, formattedSizeStr, progress);
                               ((FtpController)task.tertiary).session.setProgress(limit, (int) progress, progressStatus);
                           }
                       }
                   }catch (Exception ignored){}
               }
               break;
       }


   }
}
