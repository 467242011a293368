/*
 * Immutable value holding an id string and two int attributes, compared and hashed by all three
 * fields.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.Objects;

public final class DmpData implements Serializable {
    private final String nscId;
    private final int gender;

    private final int age;

    public DmpData(String nscId, int gender, int age) {
        this.nscId = nscId;
        this.gender = gender;
        this.age = age;
    }

    public String nscId()  {
        return nscId;
    }

    public int gender() {
        return gender;
    }

    public int age() {
        return age;
    }

    /**
     * Uses exact class matching rather than instanceof and compares nscId through Objects.equals,
     * so two instances with null ids and equal numbers are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (DmpData) obj;
        return Objects.equals(this.nscId, that.nscId) &&
                this.gender == that.gender &&
                this.age == that.age;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nscId, gender, age);
    }

    @Override
    public String toString() {
        return "DmpData[" +
                "nscId=" + nscId + ", " +
                "gender=" + gender + ", " +
                "age=" + age + ']';
    }

}
