/*
 * Component that caches the device's current UTC offset in minutes and a lowercase language and
 * country tag. refresh recomputes both values from the default Calendar and the default Locale.
 * Both getters call ensureInitialized before they read the cached values.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.BaseComponent;
import com.google.android.gms.measurement.internal.MeasurementComponent;

import util.IntHashUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleTimeInfo extends BaseComponent {
    /**
     * Zone offset plus daylight offset, in whole minutes; TimeUnit.convert truncates, so
     * 19,800,000 ms becomes 330.
     */
    public long offsetMinutes;
    /**
     * Built from the lowercase language, a hyphen and the lowercase country, each lowercased with
     * English rules so the result does not depend on the device locale's casing.
     */
    public String localeTag;

    public LocaleTimeInfo(MeasurementComponent component) {
        super(component);
    }

    @Override
    public final boolean refresh() {
        Calendar calendar = Calendar.getInstance();
        TimeUnit minutes = TimeUnit.MINUTES;
        // Zone offset plus daylight-saving offset, in milliseconds.
        int zoneOffset = calendar.get(15);
        this.offsetMinutes = minutes.convert(zoneOffset + calendar.get(16), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        int languageLength = String.valueOf(language).length();
        int countryLength = String.valueOf(country).length();
        // Capacity is sized exactly for the language, the hyphen and the country.
        StringBuilder builder = new StringBuilder(languageLength + 1 + countryLength);
        this.localeTag = IntHashUtils.join(builder, language, "-", country);
        return false;
    }

    public final long getOffsetMinutes() {
        this.ensureInitialized();
        return this.offsetMinutes;
    }

    public final String getLocaleTag() {
        this.ensureInitialized();
        return this.localeTag;
    }
}
