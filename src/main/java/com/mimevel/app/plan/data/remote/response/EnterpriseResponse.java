/*
 * Immutable holder for one userVoiceId string read from a remote response, with @Keep so shrinking
 * leaves the class and its members intact.
 */
package com.mimevel.app.plan.data.remote.response;

import androidx.annotation.Keep;

@Keep
public final class EnterpriseResponse {
    private final String userVoiceId;

    public EnterpriseResponse(String userVoiceId) {
        this.userVoiceId = userVoiceId;
    }

    public final String getUserVoiceId() {
        return this.userVoiceId;
    }
}
