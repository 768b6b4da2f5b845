/*
 * Pairs a value with a hash recorded earlier, so checkUnmutated throws IllegalStateException when
 * the value's current hashCode differs, counting a null value as hash 0. A changed value whose
 * hash happens to match still passes.
 */
package app.datastore;

public final class ValueChangeGuard extends StoreState
{
    public final int hash;
    public final Object value;

    public ValueChangeGuard(Object obj, int i)
    {
        value = obj;
        hash = i;
    }

    public final void checkUnmutated()
    {
        Object obj = value;
        boolean flag;
        if ((obj != null ? obj.hashCode() : 0) == hash)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (!flag)
        {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.".toString());
        } else
        {
            return;
        }
    }
}
