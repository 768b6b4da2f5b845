/*
 * Carries two saved locals for DataStoreImpl.load between suspensions; resuming stores the
 * incoming result in first, updates label and calls load again with this object.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl
{
    public Object L$0;
    public Object L$1;
    public Object first;
    public int label;
    public final DataStoreImpl this$0;

    public LoadContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        label |= 0x80000000;
        return this$0.load(this);
    }
}
