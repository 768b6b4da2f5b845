/*
 * Holds a Serializable slot and an Iterator across suspensions of Dependencies.iterate; on
 * resumption it records the result in first, updates label and calls iterate with two null
 * arguments and itself.
 */
package app.datastore;

import app.common.Dependencies;
import java.io.Serializable;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IterateContinuation extends ContinuationImpl
{
    public Serializable L$0;
    public Iterator L$1;
    public Object first;
    public int label;

    public IterateContinuation(Continuation continuation)
    {
        super(continuation);
    }

    public final Object invokeSuspend(Object obj)
    {
        this.first = obj;
        // High bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return Dependencies.iterate(null, null, this);
    }
}
