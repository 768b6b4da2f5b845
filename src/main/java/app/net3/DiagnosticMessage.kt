/*
 * Produces a log line lazily when invoke runs, picking one of three message forms by count and
 * casting the untyped fields _id, method and message to the types each form needs. The secondary
 * constructor fixes count at 1 with a null message, so it always gives a connect-failed line whose
 * protocol prints as null.
 */
package app.net3

import functions.LogMessage
import http.Protocol
import labels.TypeLabels
import messages.Messages
import symbols.ClassType
import symbols.Entry
import symbols.FieldSymbol
import symbols.Symbol
import java.io.Serializable
import java.net.InetSocketAddress
import java.net.Proxy

// count selects the message: 0 = connection established, 1 = connect failed, otherwise a duplicate definition
class DiagnosticMessage( val _id: Any?, val method: Any?, val message: Serializable?, private val count: Int) : LogMessage{
    /**
     * The address is stored as _id and the proxy as method, which is the order the connect
     * templates read them back.
     */
    constructor(
        address: InetSocketAddress,
        proxy: Proxy) : this(address,proxy,null,1 )

    override fun invoke(): Any {
        return when(count) {
            0 -> "connection established: addr=$_id; proxy=$method; protocol=${message as Protocol?}"
            1 -> "connect failed: addr=${_id}; proxy=$method; protocol=${message as Protocol?}"
            else -> {
                // This form holds only if method is a FieldSymbol; any other value makes this cast
                // throw ClassCastException.
                val builder = StringBuilder("'").append(((method as Symbol) as FieldSymbol).name)
                    .append("' defined multiple times in ")
                // The value in owner.a must be a ClassType, because both its label and its name
                // are read from it below.
                val owner = message as kotlin.jvm.internal.t_2
                // The text built so far, ending in the class label and its quoted name, is
                // combined with the Entry value taken from _id.
                Messages.combine(
                    com.amazonaws.mobileconnectors.cognitoidentityprovider.a_2.o(
                        builder.append(TypeLabels.label(owner.a as ClassType)).append(" '"),
                        (owner.a as ClassType).name, '\''),
                    (_id as Entry).value)
            }
        }
    }
}
