/*
 * Evaluates a wrapped source, writes the source's integer value plus one back under the source's ﾒ
 * key in the state store, and returns the value read before that write, like a postfix increment.
 * Equality and hashing depend only on the wrapped source.
 */
package com.ironsource.adqualitysdk.sdk.i;

public final class uff83 extends ufee4 {
    public final v ﾒ;

    public uff83(v source) {
        ﾒ = source;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        uff83 that = (uff83) o;
        return ﾒ != null ? ﾒ.equals(that.ﾒ) : that.ﾒ == null;
    }

    @Override
    public final int hashCode() {
        int result = uff83.class.hashCode() * 31;
        result = result + (ﾒ != null ? ﾒ.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return u30fe.ﾒ("apg=\n", "QbPKhjCwvC0=\n", new StringBuilder().append(ﾒ.ﾒ));
    }

    // Evaluates the source and stores its numeric result plus one under the source's key.
    @Override
    public final ufe91 ﾒ(u1d67 stateStore, ufef3 context) {
        ufe91 value = ﾒ.ﾇ(stateStore, context);
        Number number = value.ﾇ();
        // intValue drops any fraction, so a reading of 4.7 stores 5 while the caller still gets
        // 4.7 back.
        stateStore.ﾒ(ﾒ.ﾒ, Integer.valueOf(number.intValue() + 1));
        return value;
    }
}
