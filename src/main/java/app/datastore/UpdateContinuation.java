/*
 * Keeps the store and two saved values across suspensions of DataStoreImpl.applyUpdate; on
 * resumption the result goes into first, label is updated, and applyUpdate is called again with
 * this object and two nulls.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl
{
    public DataStoreImpl L$0;
    public Object L$1;
    public Object L$2;
    public Object first;
    public int label;
    public final DataStoreImpl this$0;

    public UpdateContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this.this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        this.first = obj;
        // High bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.applyUpdate(this, null, null);
    }
}
