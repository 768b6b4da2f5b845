/*
 * Keeps the store in L$0 across suspensions of DataStoreImpl.write; on resumption it saves the
 * result in first, writes the updated label back and calls write again with itself.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteContinuation extends ContinuationImpl
{
    public DataStoreImpl L$0;
    public Object first;
    public int label;

    public WriteContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this.this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        int i = label | 0x80000000;
        label = i;
        return this$0.write(this);
    }

    public final DataStoreImpl this$0;
}
