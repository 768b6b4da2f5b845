/*
 * Stand-in for an error of Amplify's Cognito sign-in plugin (aws-auth-cognito, a sign-in service
 * that is not rebuilt): sign-up of a user name (the app's phone number) that the user pool already
 * holds. The app opens its "account exists" dialog on it.
 */
package com.amplifyframework.auth.cognito.exceptions.service;

import com.amplifyframework.auth.exceptions.ServiceException;

public class UsernameExistsException extends ServiceException {

    public UsernameExistsException(Throwable cause) {
        super("Username already exists in the system.", "Retry operation and enter another username.", cause);
    }
}
