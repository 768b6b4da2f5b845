/*
 * Stand-in for the Cognito sign-in plugin of Amplify (aws-auth-cognito), a sign-in service that is
 * not rebuilt here. It registers and configures under the real plugin's key so that the app's own
 * start runs; the sign-in members that the app calls are filled in by the sign-in work, and the
 * members that Amplify's AuthPlugin forces but the app never calls throw.
 */
package com.amplifyframework.auth.cognito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amplifyframework.auth.AuthCodeDeliveryDetails;
import com.amplifyframework.auth.AuthDevice;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.AuthProvider;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.AuthUser;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.AuthUserAttributeKey;
import com.amplifyframework.auth.options.*;
import com.amplifyframework.auth.result.*;
import com.amplifyframework.core.Action;
import com.amplifyframework.core.Consumer;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class AWSCognitoAuthPlugin extends AuthPlugin<Void> {

    private JSONObject configuration;

    @Override
    public String getPluginKey() {
        return "awsCognitoAuthPlugin";
    }

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
        configuration = pluginConfiguration;
    }

    @Override
    public Void getEscapeHatch() {
        return null;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public void signUp(String a0, String a1, AuthSignUpOptions a2, Consumer<AuthSignUpResult> a3, Consumer<AuthException> a4) {
        throw unsupported();
    }

    @Override
    public void confirmSignUp(String a0, String a1, AuthConfirmSignUpOptions a2, Consumer<AuthSignUpResult> a3, Consumer<AuthException> a4) {
        throw unsupported();
    }

    @Override
    public void confirmSignUp(String a0, String a1, Consumer<AuthSignUpResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void resendSignUpCode(String a0, AuthResendSignUpCodeOptions a1, Consumer<AuthCodeDeliveryDetails> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void resendSignUpCode(String a0, Consumer<AuthCodeDeliveryDetails> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void signIn(String a0, String a1, AuthSignInOptions a2, Consumer<AuthSignInResult> a3, Consumer<AuthException> a4) {
        throw unsupported();
    }

    @Override
    public void signIn(String a0, String a1, Consumer<AuthSignInResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void confirmSignIn(String a0, AuthConfirmSignInOptions a1, Consumer<AuthSignInResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void confirmSignIn(String a0, Consumer<AuthSignInResult> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void signInWithSocialWebUI(AuthProvider a0, Activity a1, Consumer<AuthSignInResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void signInWithSocialWebUI(AuthProvider a0, Activity a1, AuthWebUISignInOptions a2, Consumer<AuthSignInResult> a3, Consumer<AuthException> a4) {
        throw unsupported();
    }

    @Override
    public void signInWithWebUI(Activity a0, Consumer<AuthSignInResult> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void signInWithWebUI(Activity a0, AuthWebUISignInOptions a1, Consumer<AuthSignInResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void handleWebUISignInResponse(Intent a0) {
        throw unsupported();
    }

    @Override
    public void fetchAuthSession(Consumer<AuthSession> a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    @Override
    public void fetchAuthSession(AuthFetchSessionOptions a0, Consumer<AuthSession> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void rememberDevice(Action a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    @Override
    public void forgetDevice(Action a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    @Override
    public void forgetDevice(AuthDevice a0, Action a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void fetchDevices(Consumer<List<AuthDevice>> a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    @Override
    public void resetPassword(String a0, AuthResetPasswordOptions a1, Consumer<AuthResetPasswordResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void resetPassword(String a0, Consumer<AuthResetPasswordResult> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void confirmResetPassword(String a0, String a1, String a2, AuthConfirmResetPasswordOptions a3, Action a4, Consumer<AuthException> a5) {
        throw unsupported();
    }

    @Override
    public void confirmResetPassword(String a0, String a1, String a2, Action a3, Consumer<AuthException> a4) {
        throw unsupported();
    }

    @Override
    public void updatePassword(String a0, String a1, Action a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void fetchUserAttributes(Consumer<List<AuthUserAttribute>> a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    @Override
    public void updateUserAttribute(AuthUserAttribute a0, AuthUpdateUserAttributeOptions a1, Consumer<AuthUpdateAttributeResult> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void updateUserAttribute(AuthUserAttribute a0, Consumer<AuthUpdateAttributeResult> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void updateUserAttributes(List<AuthUserAttribute> a0, AuthUpdateUserAttributesOptions a1, Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void updateUserAttributes(List<AuthUserAttribute> a0, Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void resendUserAttributeConfirmationCode(AuthUserAttributeKey a0, AuthResendUserAttributeConfirmationCodeOptions a1, Consumer<AuthCodeDeliveryDetails> a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void resendUserAttributeConfirmationCode(AuthUserAttributeKey a0, Consumer<AuthCodeDeliveryDetails> a1, Consumer<AuthException> a2) {
        throw unsupported();
    }

    @Override
    public void confirmUserAttribute(AuthUserAttributeKey a0, String a1, Action a2, Consumer<AuthException> a3) {
        throw unsupported();
    }

    @Override
    public void getCurrentUser(Consumer<AuthUser> a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    @Override
    public void signOut(Consumer<AuthSignOutResult> a0) {
        throw unsupported();
    }

    @Override
    public void signOut(AuthSignOutOptions a0, Consumer<AuthSignOutResult> a1) {
        throw unsupported();
    }

    @Override
    public void deleteUser(Action a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not offered by the sign-in stand-in");
    }
}
