/*
 * Stand-in for the session class of Amplify's Cognito sign-in plugin (aws-auth-cognito, kept off the
 * class path): the AuthSession that fetchAuthSession hands over, holding the identity id and the
 * user-pool tokens (ID, access and refresh token) of the signed-in user. The app reads
 * identityIdResult and userPoolTokensResult (app/callbacks/AuthSessionConsumer.kt).
 */
package com.amplifyframework.auth.cognito;

import com.amplifyframework.auth.AWSAuthSessionBehavior;
import com.amplifyframework.auth.AWSCognitoUserPoolTokens;
import com.amplifyframework.auth.AWSCredentials;
import com.amplifyframework.auth.result.AuthSessionResult;

public final class AWSCognitoAuthSession extends AWSAuthSessionBehavior<AWSCognitoUserPoolTokens> {

    private final AuthSessionResult<AWSCognitoUserPoolTokens> userPoolTokensResult;

    public AWSCognitoAuthSession(boolean isSignedIn, AuthSessionResult<String> identityIdResult,
            AuthSessionResult<AWSCredentials> awsCredentialsResult, AuthSessionResult<String> userSubResult,
            AuthSessionResult<AWSCognitoUserPoolTokens> userPoolTokensResult) {
        super(isSignedIn, identityIdResult, awsCredentialsResult, userSubResult, userPoolTokensResult);
        this.userPoolTokensResult = userPoolTokensResult;
    }

    public AuthSessionResult<AWSCognitoUserPoolTokens> getUserPoolTokensResult() {
        return userPoolTokensResult;
    }

    @Override
    public String getAccessToken() {
        AWSCognitoUserPoolTokens tokens = userPoolTokensResult.getValue();
        return tokens == null ? null : tokens.getAccessToken();
    }
}
