/*
 * Builds once, in the companion, a fixed list holding one AndroidDispatcherFactory; any failure
 * while building it is rethrown as a ServiceConfigurationError.
 */
package util.concurrent

import app.androidmain.AndroidDispatcherFactory
import app.mainthread.MainDispatcherFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

internal abstract class ServiceRegistry
{
    companion object
    {
        val services: Collection<MainDispatcherFactory> = try
        {
            Arrays.asList<MainDispatcherFactory>(AndroidDispatcherFactory()).iterator()
        }
        catch(e: Throwable)
        {
            throw ServiceConfigurationError(e.message, e)
        }.asSequence().toList()
    }
}
