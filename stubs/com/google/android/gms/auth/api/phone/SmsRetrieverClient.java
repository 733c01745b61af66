// Stand-in for the SMS Retriever client: starting succeeds at once; no SMS is ever read, so no broadcast follows.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Starts waiting for a verification SMS. */
public final class SmsRetrieverClient {

    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
