// Stand-in for the consent SDK's form listener: a = closed, b = error, c = loaded, d = opened.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public abstract void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void b(String errorDescription);

    public abstract void c();

    public abstract void d();
}
