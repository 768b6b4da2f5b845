/*
 * Adapts a java.util.Random, supplied by subclasses through getImpl, to the unbounded nextDouble
 * and bounded nextInt of RandomBase.
 */
package app.random;

import java.util.Random;

public abstract class JvmRandom extends RandomBase
{
    public abstract Random getImpl();

    @Override
    public final double nextDouble()
    {
        return getImpl().nextDouble();
    }

    @Override
    public final int nextInt(int i)
    {
        return getImpl().nextInt(i);
    }
}
