/*
 * Immutable holder for a free-trial validity value read from a remote response, kept under
 * shrinking by @Keep.
 */
package com.mimevel.app.plan.data.remote.response;

import androidx.annotation.Keep;

@Keep
public final class FreeTrialResponse {
    /**
     * Stored as raw text, so no date or duration parsing or validation happens in this class.
     */
    private final String freeTrialValidity;

    public FreeTrialResponse(String freeTrialValidity) {
        this.freeTrialValidity = freeTrialValidity;
    }

    public final String getFreeTrialValidity() {
        return this.freeTrialValidity;
    }
}
