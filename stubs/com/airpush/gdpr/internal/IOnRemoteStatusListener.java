package com.airpush.gdpr.internal;

/**
 * Stand-in for the consent SDK's callback that receives a consent's remote status.
 */
public interface IOnRemoteStatusListener {
    void onStatusUpdated(int status);
}
