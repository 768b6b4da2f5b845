/*
 * Stand-in for the Cognito sign-in plugin of Amplify (aws-auth-cognito), a sign-in service that is
 * not rebuilt here. It registers and configures under the real plugin's key and runs the app's own
 * flow in memory: sign-up of a phone number with its attributes (a second one fails with
 * UsernameExistsException), custom-challenge sign-in (an unknown number fails with
 * UserLambdaValidationException USER_NOT_EXISTS; a known one gets a new random 6-digit one-time code,
 * written to the Android log under the tag "CognitoStandIn" as "one-time code for <phone>: <code>"),
 * confirmSignIn with that code, a session with an identity id and opaque user-pool tokens, the
 * user's attributes, the current user and sign-out. Callbacks run on the calling thread. Users live
 * as long as the JVM; the challenge and the session belong to the plugin instance. The members that
 * Amplify's AuthPlugin forces but the app never calls throw.
 */
package com.amplifyframework.auth.cognito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplifyframework.auth.AWSCognitoUserPoolTokens;
import com.amplifyframework.auth.AWSCredentials;
import com.amplifyframework.auth.AuthCodeDeliveryDetails;
import com.amplifyframework.auth.AuthDevice;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.AuthProvider;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.AuthUser;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.AuthUserAttributeKey;
import com.amplifyframework.auth.cognito.exceptions.service.UserLambdaValidationException;
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException;
import com.amplifyframework.auth.cognito.options.AWSCognitoAuthSignInOptions;
import com.amplifyframework.auth.cognito.options.AuthFlowType;
import com.amplifyframework.auth.exceptions.InvalidStateException;
import com.amplifyframework.auth.exceptions.SignedOutException;
import com.amplifyframework.auth.options.*;
import com.amplifyframework.auth.result.*;
import com.amplifyframework.auth.result.step.AuthNextSignInStep;
import com.amplifyframework.auth.result.step.AuthNextSignUpStep;
import com.amplifyframework.auth.result.step.AuthSignInStep;
import com.amplifyframework.auth.result.step.AuthSignUpStep;
import com.amplifyframework.core.Action;
import com.amplifyframework.core.Consumer;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AWSCognitoAuthPlugin extends AuthPlugin<Void> {

    /** Log tag under which the one-time codes are written. */
    static final String LOG_TAG = "CognitoStandIn";
    /** Region of the identity ids when the plugin's configuration names none: the app's API region. */
    private static final String DEFAULT_REGION = "ap-south-1";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The user pool: users by user name, kept in memory for the life of the JVM. */
    private static final ConcurrentMap<String, User> USERS = new ConcurrentHashMap<>();
    /** The signed-in users by the ID token of their session (the token the app's backend receives). */
    private static final ConcurrentMap<String, User> BY_ID_TOKEN = new ConcurrentHashMap<>();

    /**
     * What the app's backend does through the user pool's admin API: sets [attribute] of the user
     * whose session holds [idToken] (the backend writes the bought plans' validity, "custom:plans").
     * Returns false when no session holds that token.
     */
    public static boolean adminUpdateUserAttribute(String idToken, String attribute, String value) {
        User user = BY_ID_TOKEN.get(idToken);
        if (user == null) return false;
        synchronized (user.attributes) {
            user.attributes.removeIf(a -> a.getKey().getKeyString().equals(attribute));
            user.attributes.add(new AuthUserAttribute(AuthUserAttributeKey.custom(attribute), value));
        }
        return true;
    }

    /**
     * What the app's backend reads through the user pool's admin API: the user name (the phone
     * number the user signed in with) of the user whose session holds [idToken], or null.
     */
    public static String adminGetUsername(String idToken) {
        User user = BY_ID_TOKEN.get(idToken);
        return user == null ? null : user.username;
    }

    private String region = DEFAULT_REGION;
    /** The device's side: the sign-in waiting for its code, and the signed-in session. */
    private User challengeUser;
    private String challengeCode;
    private Session session;

    @Override
    public String getPluginKey() {
        return "awsCognitoAuthPlugin";
    }

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
        region = regionOf(pluginConfiguration);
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
        // The password is not kept: the custom-challenge sign-in asks for the one-time code only.
        User user = new User(a0, a2 == null ? Collections.<AuthUserAttribute>emptyList() : a2.getUserAttributes());
        if (USERS.putIfAbsent(a0, user) != null) {
            a4.accept(new UsernameExistsException(null));
            return;
        }
        a3.accept(new AuthSignUpResult(true,
                new AuthNextSignUpStep(AuthSignUpStep.DONE, Collections.<String, String>emptyMap(), null), user.sub));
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
        AuthFlowType flowType = a2 instanceof AWSCognitoAuthSignInOptions
                ? ((AWSCognitoAuthSignInOptions) a2).getAuthFlowType() : null;
        if (flowType != AuthFlowType.CUSTOM_AUTH_WITHOUT_SRP) {
            throw unsupported();
        }
        AuthException error = null;
        String code = null;
        synchronized (this) {
            User user = USERS.get(a0);
            if (session != null) {
                error = new InvalidStateException("There is already a user signed in.",
                        "Sign out the user before calling sign in.", null);
            } else if (user == null) {
                error = new UserLambdaValidationException("DefineAuthChallenge failed with error USER_NOT_EXISTS.", null);
            } else {
                code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
                challengeUser = user;
                challengeCode = code;
            }
        }
        if (error != null) {
            a4.accept(error);
            return;
        }
        // How the user learns the code: the stand-in sends no SMS, it writes the code to the log.
        Log.i(LOG_TAG, "one-time code for " + a0 + ": " + code);
        a3.accept(new AuthSignInResult(false, new AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_IN_WITH_CUSTOM_CHALLENGE,
                Collections.<String, String>emptyMap(), null, null, null)));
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
        AuthException error = null;
        synchronized (this) {
            if (challengeUser == null) {
                error = new InvalidStateException("No sign-in is waiting for a one-time code.",
                        "Call signIn first, then confirm with the code it sent.", null);
            } else if (!challengeCode.equals(a0)) {
                // As the verify-challenge trigger rejects it; the challenge stays open, so the user
                // may type the code again.
                error = new UserLambdaValidationException("VerifyAuthChallengeResponse failed: incorrect one-time code.", null);
            } else {
                session = new Session(challengeUser);
                challengeUser = null;
                challengeCode = null;
            }
        }
        if (error != null) {
            a2.accept(error);
            return;
        }
        a1.accept(new AuthSignInResult(true, new AuthNextSignInStep(AuthSignInStep.DONE,
                Collections.<String, String>emptyMap(), null, null, null)));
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
        a0.accept(currentSession());
    }

    @Override
    public void fetchAuthSession(AuthFetchSessionOptions a0, Consumer<AuthSession> a1, Consumer<AuthException> a2) {
        // The stand-in's tokens do not expire, so forceRefresh changes nothing.
        a1.accept(currentSession());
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
        Session current = signedIn();
        if (current == null) {
            a1.accept(new SignedOutException());
            return;
        }
        Map<String, AuthUserAttribute> attributes = new LinkedHashMap<>();
        attributes.put("sub", new AuthUserAttribute(AuthUserAttributeKey.custom("sub"), current.user.sub));
        synchronized (current.user.attributes) {
            for (AuthUserAttribute attribute : current.user.attributes) {
                attributes.put(attribute.getKey().getKeyString(), attribute);
            }
        }
        attributes.putIfAbsent(AuthUserAttributeKey.phoneNumber().getKeyString(),
                new AuthUserAttribute(AuthUserAttributeKey.phoneNumber(), current.user.username));
        a0.accept(new ArrayList<>(attributes.values()));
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
        Session current = signedIn();
        if (current == null) {
            a1.accept(new SignedOutException());
            return;
        }
        a0.accept(new AuthUser(current.user.sub, current.user.username));
    }

    @Override
    public void signOut(Consumer<AuthSignOutResult> a0) {
        synchronized (this) {
            session = null;
            challengeUser = null;
            challengeCode = null;
        }
        a0.accept(new AuthSignOutResult());
    }

    @Override
    public void signOut(AuthSignOutOptions a0, Consumer<AuthSignOutResult> a1) {
        signOut(a1);
    }

    @Override
    public void deleteUser(Action a0, Consumer<AuthException> a1) {
        throw unsupported();
    }

    /** The session fetchAuthSession hands over: the signed-in user's, or one of failures when signed out. */
    private AWSCognitoAuthSession currentSession() {
        Session current = signedIn();
        if (current == null) {
            return new AWSCognitoAuthSession(false, AuthSessionResult.<String>failure(new SignedOutException()),
                    AuthSessionResult.<AWSCredentials>failure(new SignedOutException()),
                    AuthSessionResult.<String>failure(new SignedOutException()),
                    AuthSessionResult.<AWSCognitoUserPoolTokens>failure(new SignedOutException()));
        }
        return new AWSCognitoAuthSession(true, AuthSessionResult.success(region + ":" + current.user.identityUuid),
                AuthSessionResult.<AWSCredentials>failure(new AuthException(
                        "The sign-in stand-in issues no AWS credentials.",
                        "Use the identity id and the user-pool tokens of the session.", null)),
                AuthSessionResult.success(current.user.sub),
                AuthSessionResult.success(new AWSCognitoUserPoolTokens(current.accessToken, current.idToken,
                        current.refreshToken)));
    }

    private synchronized Session signedIn() {
        return session;
    }

    /** The region of the identity pool in the plugin's configuration, else of the user pool, else the app's. */
    private static String regionOf(JSONObject configuration) {
        String[][] paths = {{"CredentialsProvider", "CognitoIdentity"}, {"CognitoUserPool"}};
        for (String[] path : paths) {
            JSONObject section = configuration;
            for (String name : path) {
                section = section == null ? null : section.optJSONObject(name);
            }
            JSONObject defaults = section == null ? null : section.optJSONObject("Default");
            String region = defaults == null ? "" : defaults.optString("Region", "");
            if (!region.isEmpty()) {
                return region;
            }
        }
        return DEFAULT_REGION;
    }

    /** An opaque random token (the stand-in's tokens are no JWTs). */
    private static String newToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b));
        }
        return token.toString();
    }

    /** A user of the stand-in's user pool: the phone number as user name and the sign-up attributes. */
    private static final class User {
        final String username;
        final List<AuthUserAttribute> attributes;
        final String sub = UUID.randomUUID().toString();
        final String identityUuid = UUID.randomUUID().toString();

        User(String username, List<AuthUserAttribute> attributes) {
            this.username = username;
            this.attributes = new ArrayList<>(attributes);
        }
    }

    /** A signed-in user's tokens, issued at the confirmed sign-in and kept until sign-out. */
    private static final class Session {
        final User user;
        final String accessToken = newToken();
        final String idToken = newToken();
        final String refreshToken = newToken();

        Session(User user) {
            this.user = user;
            BY_ID_TOKEN.put(idToken, user);
        }
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not offered by the sign-in stand-in");
    }
}
