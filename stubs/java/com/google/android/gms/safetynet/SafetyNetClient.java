// Stand-in for the Google Play services SafetyNet API (not served here): a reCAPTCHA check that
// fails unless a test's own call handed it a token.
package com.google.android.gms.safetynet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SafetyNetClient {

    private final Activity activity;

    SafetyNetClient(Activity activity) {
        this.activity = activity;
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        TaskCompletionSource<SafetyNetApi.RecaptchaTokenResponse> source = new TaskCompletionSource<>();
        String token = SafetyNet.takeToken();
        if (token != null) {
            source.setResult(new SafetyNetApi.RecaptchaTokenResponse(token));
        } else {
            source.setException(new ApiException(CommonStatusCodes.ERROR));
        }
        return source.getTask();
    }
}
