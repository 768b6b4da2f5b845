/*
 * Fills, when the class loads, an int table keyed by LogLevel ordinal that turns each of the five
 * named levels into a case number 1 to 5.
 */
package app.logging;

import app.log.LogLevel;

public abstract class LogLevelMapTwo
{
    // Case index of each level in switches over LogLevel, from Error down to Trace.
    public static final int[] MAP;

    static
    {
        // The length follows the enum, so every ordinal indexes safely; unassigned levels stay 0.
        int[] ai = new int[LogLevel.values().length];
        try
        {
            // Each entry is wrapped on its own so an absent constant leaves just that slot at 0
            // and setup carries on.
            ai[LogLevel.Error.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ai[LogLevel.Warning.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ai[LogLevel.Info.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ai[LogLevel.Debug.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ai[LogLevel.Trace.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        MAP = ai;
    }
}
