/*
 * Exposes a store's data as a flow, plus a suspending update driven by a two-argument function.
 */
package app.datastore;

import app.flow.DataFlow;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface DataStoreReader
{
    Object updateData(Function2 function2, Continuation continuation);

    DataFlow getData();
}
