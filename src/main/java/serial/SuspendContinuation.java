/*
 * A suspension frame for m_2. When resumed, it stores the delivered value and re-enters static
 * m_2.d, passing its host and itself as the continuation.
 */
package serial;

import androidx.appcompat.app.m_2;

import async.Resumable;
import async.SuspendStep;

import java.util.LinkedHashMap;

import model.Source;

public final class SuspendContinuation extends SuspendStep {
    public LinkedHashMap cache;
    public m_2 current;
    public String key;
    public Object result;
    public Source sourceHolder;
    public int stateBits;
    public final m_2 host;

    public SuspendContinuation(m_2 host, Resumable completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit flags that this frame is being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return m_2.d(this.host, null, this);
    }
}
