/*
 * Checks whether a host is reachable in one of three modes and streams one ReachData per check to
 * the callback on a background Tasker task. Local mode times five SimplePing probes (HTTP, ping,
 * TCP, UDP, echo), then runs six DNS lookups through dnsjava. Remote and world modes hand the work
 * and the callback to RemotePing. Cancellation is checked between the local probes, and stop sends
 * onTaskFinish.
 */
package webtools.ddm.com.webtools.tools.reachability;

import android.text.TextUtils;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class ReachTool {

	private final Tasker tasker;
	private final TaskInterface<ReachData> callback;

	public ReachTool(TaskInterface<ReachData> callback) {
		this.callback = callback;
		this.tasker = new Tasker();
	}

	/**
	 * Joins all returned records one per line. On a lookup failure it returns the app's error
	 * label plus the resolver's error string. If an exception has an empty message, the data comes
	 * back without setOk or setResult having been called.
	 */
	private ReachData getDNS(String host, int type) {
		String error = AutodafeBridge.instance().getString(R.string.app_error) + ": ";
		ReachData data = new ReachData(Mode.REACH_LOCAL);
		try {
			Lookup lookup = new Lookup(host, type);
			Record[] records = lookup.run();
			if (lookup.getResult() == Lookup.SUCCESSFUL) {
				String delimiter = "";
				StringBuilder s = new StringBuilder();
				for (Record record : records) {
					s.append(delimiter).append(record.toString());
					delimiter = "\n";
				}
				data.setOk(true);
				data.setResult(s.toString());
			} else {
				String err = error + lookup.getErrorString();
				data.setOk(false);
				data.setResult(err);
			}
		} catch (Exception e) {
			String err = e.getMessage();
			if (!TextUtils.isEmpty(err)) {
				data.setOk(false);
				data.setResult(error + err);
			}
		}
		return data;
	}

	private long ms() {
		return System.currentTimeMillis();
	}

	public enum Mode {
		REACH_LOCAL,
		REACH_REMOTE,
		REACH_WORLD
	}

	/**
	 * mode is an ordinal of Mode: 0 is local, 1 is remote and 2 is world. Any other value throws
	 * from Mode.values().
	 */
	public void start(final int mode, final String... strings) {
		tasker.addTask(new Runnable() {
			public void run() {
				callback.onTaskStart();
				String host = strings[0];
				Mode   mode_ = Mode.values()[mode];
				switch (mode_) {
					case REACH_LOCAL:
						SimplePing ping = new SimplePing(host);
						long ms = ms();
						ReachData data = new ReachData(Mode.REACH_LOCAL);
						int responseCode = ping.isHttpOk();
						// The result reads as the elapsed time followed by the status code, and
						// only codes from 200 to 299 count as success.
						String time = Utils.format("%s / %d", Utils.formatTime(ms() - ms), responseCode);
						data.setOk(responseCode >= 200 && responseCode < 300);
						data.setTitle("HTTP");
						data.setResult(time);
						callback.onTaskUpdate(data);
						if (!tasker.isActive()) {
							// Returning early skips the onTaskFinish at the end of run, because
							// stop already sends it after cancelling.
							return;
						}
						ms = ms();
						data = new ReachData(Mode.REACH_LOCAL);
						boolean pingOk = ping.isPingOk();
						time = Utils.format("%s", Utils.formatTime(ms() - ms));
						data.setOk(pingOk);
						data.setTitle("PING");
						data.setResult(time);
						callback.onTaskUpdate(data);
						if (!tasker.isActive()) {
							return;
						}
						ms = ms();
						data = new ReachData(Mode.REACH_LOCAL);
						pingOk = ping.isTcpOk();
						time = Utils.format("%s", Utils.formatTime(ms() - ms));
						data.setOk(pingOk);
						data.setTitle("TCP");
						data.setResult(time);
						callback.onTaskUpdate(data);
						if (!tasker.isActive()) {
							return;
						}
						ms = ms();
						data = new ReachData(Mode.REACH_LOCAL);
						pingOk = ping.isUdpOk();
						time = Utils.format("%s", Utils.formatTime(ms() - ms));
						data.setOk(pingOk);
						data.setTitle("UDP");
						data.setResult(time);
						callback.onTaskUpdate(data);
						if (!tasker.isActive()) {
							return;
						}
						data = new ReachData(Mode.REACH_LOCAL);
						ms = ms();
						pingOk = ping.isEchoTcpOk();
						time = Utils.formatTime(ms() - ms);
						data.setOk(pingOk);
						data.setTitle("ECHO");
						data.setResult(time);
						callback.onTaskUpdate(data);
						if (!tasker.isActive()) {
							return;
						}
						// An IP address is first turned into a host name so the DNS queries use a
						// name.
						if (Utils.isValidIP(host)) {
							host = Utils.ipToHost(host);
						}
						// Once reached, all six DNS lookups run and report without any
						// cancellation check between them.
						data = getDNS(host, Type.A);
						data.setTitle("DNS A");
						callback.onTaskUpdate(data);
						data = getDNS(host, Type.AAAA);
						data.setTitle("DNS AAAA");
						callback.onTaskUpdate(data);
						data = getDNS(host, Type.TXT);
						data.setTitle("DNS TXT");
						callback.onTaskUpdate(data);
						data = getDNS(host, Type.MX);
						data.setTitle("DNS MX");
						callback.onTaskUpdate(data);
						data = getDNS(host, Type.NS);
						data.setTitle("DNS NS");
						callback.onTaskUpdate(data);
						data = getDNS(host, Type.SOA);
						data.setTitle("DNS SOA");
						callback.onTaskUpdate(data);
						break;
					case REACH_REMOTE:
						RemotePing remotePing = new RemotePing(host);
						RemotePing.CheckType[] types = RemotePing.CheckType.values();
						// Every CheckType value is checked, in enum order.
						remotePing.pingAll(callback, types);
						break;
					case REACH_WORLD:
						new RemotePing(host).pingWorld(callback);
						break;
				}
				// Reached only when a mode finishes without an early return.
				callback.onTaskFinish();
			}
		});
	}

	public void stop() {
		tasker.cancel();
		callback.onTaskFinish();
	}
}
