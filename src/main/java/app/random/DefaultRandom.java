/*
 * A serializable random source that forwards nextDouble, bounded nextDouble and nextInt to the
 * implementation that RandomBase chooses when it loads.
 */
package app.random;

import java.io.Serializable;

public final class DefaultRandom extends RandomBase
    implements Serializable
{
    @Override
    public final double nextDouble()
    {
        return IMPLEMENTATION.nextDouble();
    }

    @Override
    public final double nextDouble(double d)
    {
        return IMPLEMENTATION.nextDouble(d);
    }

    @Override
    public final int nextInt(int i)
    {
        return IMPLEMENTATION.nextInt(i);
    }

    @Override
    public final double nextDoubleUntil(double d)
    {
        throw null;
    }
}
