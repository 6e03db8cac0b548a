package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.ReachList;
import webtools.ddm.com.webtools.ui.TracerList;

/**
 * Builds the export of history records off the main thread (run by
 * ConnectionHelper.runWithProgress). Kind 0: HTTP records of HttpList, 1: reachability results of
 * ReachList, 2: redirect traces of TracerList. host names the single exported host, or is null.
 */
public final class ExportTask implements Callable<ConnectionSnapshot> {
    public final Object screen;
    public final ArrayList records;
    public final String host;
    public final byte kind;

    public ExportTask(Object screen, ArrayList records, String host, byte kind) {
        this.screen = screen;
        this.records = records;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public ConnectionSnapshot call() {
        switch (kind) {
            case 0:
                return ((HttpList) screen).buildExport(host, records);
            case 1:
                return ReachList.buildExportReport((ReachList) screen, records, host);
            default:
                return TracerList.buildExport((TracerList) screen, records, host);
        }
    }
}
