/*
 * Cognito exception for password history policy violations, whose equality, hash and string form
 * all depend only on message.
 */
package aws.sdk.kotlin.services.cognitoidentityprovider.model

/**
 * Thrown when a password violates the password history policy.
 */
public class PasswordHistoryPolicyViolationException(message: kotlin.String?) : CognitoIdentityProviderException(message) {

    override fun equals(other: kotlin.Any?): kotlin.Boolean =
        other is PasswordHistoryPolicyViolationException &&
            this.message == other.message

    /**
     * A null message hashes to 0 through Kotlin's nullable hashCode, which matches equals treating
     * two null messages as equal.
     */
    override fun hashCode(): kotlin.Int = message.hashCode()

    override fun toString(): kotlin.String = buildString {
        append("PasswordHistoryPolicyViolationException(")
        append("message=")
        append(message)
        append(")")
    }
}
