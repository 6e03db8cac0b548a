package unnamed;

import io.appmetrica.analytics.impl.Q0;

/**
 * Runnable that performs one of several actions on a given object, chosen by the action code.
 */
public final class ActionRunnable implements Runnable {
	public final byte action;
	public final Q0 target;

	public ActionRunnable(Q0 target, byte action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public void run() {
		byte action = this.action;
		Q0 target = this.target;
		// Codes 0 to 3 each call their own Q0 method. Every other code calls Q0.c.
		switch (action) {
			case 0:
				Q0.e(target);
				return;
			case 1:
				Q0.b(target);
				return;
			case 2:
				Q0.d(target);
				return;
			case 3:
				Q0.a(target);
				return;
			default:
				Q0.c(target);
		}
	}
}
