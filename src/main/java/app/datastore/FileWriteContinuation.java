/*
 * Keeps the store, a target File and two FileOutputStream slots across suspensions of
 * DataStoreImpl.writeFile. Resuming stores the result in first, updates label and calls writeFile
 * again with this object and a null second argument.
 */
package app.datastore;

import java.io.File;
import java.io.FileOutputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileWriteContinuation extends ContinuationImpl
{
    public DataStoreImpl L$0;
    public File L$1;
    public FileOutputStream L$2;
    public FileOutputStream L$3;
    public Object first;
    public int label;
    public final DataStoreImpl this$0;

    public FileWriteContinuation(DataStoreImpl dataStoreImpl, Continuation continuation)
    {
        super(continuation);
        this$0 = dataStoreImpl;
    }

    public final Object invokeSuspend(Object obj)
    {
        first = obj;
        // High bit marks the call as a resumption.
        label |= 0x80000000;
        return this$0.writeFile(this, null);
    }
}
