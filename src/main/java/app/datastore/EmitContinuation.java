/*
 * Keeps resume state for PracticeTestFlowCollector.emit: on resumption it stores the incoming
 * result in first, updates label and calls emit again with a null value and itself as
 * continuation.
 */
package app.datastore;

import app.practicetest2.PracticeTestFlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl
{
    public Object first;
    public int label;
    public final PracticeTestFlowCollector this$0;

    public EmitContinuation(PracticeTestFlowCollector practiceTestFlowCollector, Continuation continuation)
    {
        super(continuation);
        this$0 = practiceTestFlowCollector;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        label |= 0x80000000;
        return this$0.emit(null, this);
    }
}
