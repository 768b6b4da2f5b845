/*
 * A store state that records the throwable behind a failure.
 */
package app.datastore;

public final class FailureState extends StoreState
{
    public final Throwable cause;

    public FailureState(Throwable th)
    {
        cause = th;
    }
}
