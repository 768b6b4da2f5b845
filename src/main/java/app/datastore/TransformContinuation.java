/*
 * Keeps a saved value, the store and a MutexLock across suspensions of the static
 * DataStoreImpl.transform; resuming stores the result in first, updates label and calls transform
 * with the owning store, a null argument and itself.
 */
package app.datastore;

import app.sync.MutexLock;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TransformContinuation extends ContinuationImpl
{
    public Object L$0;
    public DataStoreImpl L$1;
    public MutexLock L$2;
    public Object first;
    public int label;
    public final DataStoreImpl this$0;

    public TransformContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        label |= 0x80000000;
        return DataStoreImpl.transform(this$0, null, this);
    }
}
