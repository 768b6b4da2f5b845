/*
 * Shares one default Dependencies instance, built with argument 0.
 */
package app.datastore;

import app.common.Dependencies;

public abstract class DataStoreDefaults
{
    public static final Dependencies DEFAULT = new Dependencies(0);

}
