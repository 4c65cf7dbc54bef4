// Stand-in for the consent SDK's consent info listener: b = status received, a = failure.
package com.google.ads.consent;

public abstract class ConsentInfoUpdateListener {
    public abstract void b(ConsentStatus consentStatus);

    public abstract void a(String errorDescription);
}
