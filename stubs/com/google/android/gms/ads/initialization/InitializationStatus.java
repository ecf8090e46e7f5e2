// Stand-in for Google Mobile Ads: the status handed over when initialization completes.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
