/*
 * State object for suspending DataStoreImpl.read: it keeps the store in L$0, and on resumption
 * records the result in first, updates label and calls read again with itself.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl
{
    public DataStoreImpl L$0;
    public Object first;
    public int label;
    public final DataStoreImpl this$0;

    public ReadContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        label |= 0x80000000;
        return this$0.read(this);
    }
}
