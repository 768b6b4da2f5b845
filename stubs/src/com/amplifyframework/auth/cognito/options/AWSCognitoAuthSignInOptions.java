/*
 * Stand-in for the sign-in options of Amplify's Cognito sign-in plugin (aws-auth-cognito, a sign-in
 * service that is not rebuilt): the core sign-in options plus the flow type that the app picks with
 * builder().authFlowType(..).build(). The stand-in plugin reads the flow type back.
 */
package com.amplifyframework.auth.cognito.options;

import com.amplifyframework.auth.options.AuthSignInOptions;

public final class AWSCognitoAuthSignInOptions extends AuthSignInOptions {

    private final AuthFlowType authFlowType;

    private AWSCognitoAuthSignInOptions(AuthFlowType authFlowType) {
        this.authFlowType = authFlowType;
    }

    /** The flow type chosen on the builder, or null when none was chosen. */
    public AuthFlowType getAuthFlowType() {
        return authFlowType;
    }

    public static CognitoBuilder builder() {
        return new CognitoBuilder();
    }

    public static final class CognitoBuilder extends AuthSignInOptions.Builder<CognitoBuilder> {

        private AuthFlowType authFlowType;

        @Override
        public CognitoBuilder getThis() {
            return this;
        }

        public CognitoBuilder authFlowType(AuthFlowType authFlowType) {
            this.authFlowType = authFlowType;
            return getThis();
        }

        @Override
        public AWSCognitoAuthSignInOptions build() {
            return new AWSCognitoAuthSignInOptions(authFlowType);
        }
    }
}
