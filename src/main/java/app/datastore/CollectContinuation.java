/*
 * Holds the paused locals and resume label for DataStoreImpl.collect, including an iterator and
 * current step, so collect can continue from where it suspended. On resumption it keeps the result
 * in first and calls collect again with itself.
 */
package app.datastore;

import java.io.Serializable;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl
{
    public DataStoreImpl L$0;
    public Object L$1;
    public Serializable L$2;
    public Object L$3;
    public StoreStep L$4;
    public Iterator L$5;
    public Object first;
    public int label;
    public final DataStoreImpl this$0;

    public CollectContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        label |= 0x80000000;
        return this$0.collect(this);
    }
}
