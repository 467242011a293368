// Stand-in for a class of the Yandex Mobile Ads SDK (not served), under its shipped name: the call
// that starts a VAST request for an ad break. There is no ad: it fails at once.
package st;

public final class E2Tt6 {
    private E2Tt6() {}

    public static void a() {
        throw new IllegalStateException("No ads");
    }
}
