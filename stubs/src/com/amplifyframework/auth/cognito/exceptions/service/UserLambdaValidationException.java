/*
 * Stand-in for an error of Amplify's Cognito sign-in plugin (aws-auth-cognito, a sign-in service
 * that is not rebuilt): the user pool's own sign-in check (its Lambda) refused the request. As in the
 * real plugin, the service's message goes into recoverySuggestion, where the app looks for codes such
 * as USER_NOT_EXISTS (app/registration/AuthErrorHandler.kt).
 */
package com.amplifyframework.auth.cognito.exceptions.service;

import com.amplifyframework.auth.exceptions.ServiceException;

public class UserLambdaValidationException extends ServiceException {

    public UserLambdaValidationException(String message, Throwable cause) {
        super("User validation exception with the Lambda service.", message == null ? "" : message, cause);
    }
}
