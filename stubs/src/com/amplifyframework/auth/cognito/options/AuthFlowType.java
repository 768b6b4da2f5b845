/*
 * Stand-in for the sign-in flow types of Amplify's Cognito sign-in plugin (aws-auth-cognito, a
 * sign-in service that is not rebuilt; the plugin is kept off the class path). The five constants
 * of the real enum; the stand-in plugin answers only CUSTOM_AUTH_WITHOUT_SRP, the flow the app uses.
 */
package com.amplifyframework.auth.cognito.options;

public enum AuthFlowType {
    USER_SRP_AUTH,
    CUSTOM_AUTH,
    CUSTOM_AUTH_WITH_SRP,
    CUSTOM_AUTH_WITHOUT_SRP,
    USER_PASSWORD_AUTH
}
