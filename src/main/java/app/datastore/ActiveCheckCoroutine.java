/*
 * A two-argument suspend lambda that tests whether a given store state is still the one captured
 * at construction in flow. create makes a fresh instance around the same captured state and stores
 * the first argument in value. invoke chains create and invokeSuspend, which returns a Boolean
 * straight away and never suspends.
 */
package app.datastore;

import app.result.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ActiveCheckCoroutine extends SuspendLambda
    implements Function2
{
    public final StoreState flow;

    public ActiveCheckCoroutine(StoreState storeState, Continuation continuation)
    {
        super(2, continuation);
        flow = storeState;
    }

    public final Continuation create(Object obj, Continuation continuation)
    {
        ActiveCheckCoroutine coroutine = new ActiveCheckCoroutine(flow, continuation);
        coroutine.value = obj;
        return coroutine;
    }

    public final Object invoke(Object obj, Object obj1)
    {
        return ((ActiveCheckCoroutine)create((StoreState)obj, (Continuation)obj1)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj)
    {
        boolean flag = true;
        CoroutineSingletons coroutinestate = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume argument carries a failure, before any state is compared.
        ResultUtils.throwOnFailure(obj);
        obj = (StoreState)value;
        StoreState storeState = flow;
        // True only when the given state is still this exact non-data, non-transient state.
        if (storeState instanceof ValueChangeGuard)
        {
            flag = false;
        } else
        if (storeState instanceof TransientState)
        {
            flag = false;
        } else
        if (obj != storeState)
        {
            flag = false;
        }
        // Example: built with a FailureState s and called with s gives true; called with another
        // state, or built around a ValueChangeGuard or TransientState, gives false.
        return Boolean.valueOf(flag);
    }

    public Object value;
}
