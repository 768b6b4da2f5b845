/*
 * Forwards config, context, query and close unchanged to the wrapped delegate, which is also
 * passed to the ConnectionBase constructor.
 */
package app.resource

import A2.QueryArgs
import I2.QueryRequest
import u2.DatabaseConfig
import u2.SqlConnection
import java.io.IOException

class ForwardingConnection(val delegate: SqlConnection) : D2.ConnectionBase(delegate), SqlConnection {
  override val databaseConfig: DatabaseConfig get() = delegate.databaseConfig
  override val context: H7.i get() = delegate.context
  override suspend fun query(request: QueryRequest, args: QueryArgs): Any? = delegate.query(request, args)
  /**
   * An IOException from the delegate's close passes through unchanged.
   */
  @Throws(IOException::class)
  override fun close() = delegate.close()
}
