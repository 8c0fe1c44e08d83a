/*
 * Connection state for "daily limit reached", shared through two static names that hold the same
 * object.
 */
package app.vpn;

public final class DailyLimitReached extends ConnectionState2 {
    public static final DailyLimitReached DAILY_LIMIT_REACHED = new DailyLimitReached("DailyLimitReached");
    public static final DailyLimitReached INSTANCE = DAILY_LIMIT_REACHED;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DailyLimitReached)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps hashing consistent with that all-equal rule.
        return 1408041786;
    }

    @Override
    public final String toString() {
        return "DailyLimitReached";
    }

    public DailyLimitReached(String str) {
        super(str);
    }
}
