/*
 * Static helpers for the VPN's stored state and subscription data. Runtime connection state is
 * saved to and loaded from the white_dns_runtime_state preferences, where readRuntimeState
 * normalises old or stale entries by writing them back through writeRuntimeState. Subscription
 * snapshot files are replaced atomically through a temp file and rolled back if a follow-up step
 * fails. extractRemark finds a display name in a proxy link, first in the URI query or fragment,
 * then in JSON content, with decodeRemark cleaning each candidate value.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import app.data.ConfigRepository;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class ProxyConfigUtils {

    /**
     * Any failure from parsing, including the IOException thrown here for an empty profile list,
     * is rethrown unchanged through sneakyThrow, so callers receive the original checked exception
     * without it being declared.
     */
    public static final MihomoSubscriptionSnapshot fetchSubscription(String subscriptionUrl, long timeoutMs) {
        try {
            MihomoSubscriptionSnapshot snapshot = SubscriptionParser.parse(subscriptionUrl, timeoutMs);
            if (snapshot.catalog.profiles.isEmpty()) {
                throw new IOException("Subscription did not contain proxies");
            }
            return snapshot;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static boolean isSupportedId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // Exact, case-sensitive membership in ConfigRepository.supportedIds.
        return ConfigRepository.supportedIds.contains(id);
    }

    public static ConnectionState2 readRuntimeState(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = context.getSharedPreferences("white_dns_runtime_state", 0);
        // A missing entry reads as "Stopped", and any unrecognised name also falls through to
        // StoppedState below.
        String stateName = prefs.getString("state", "Stopped");
        String errorMsg = prefs.getString("error", null);

        boolean isStarting = Intrinsics.areEqual(stateName, "Starting");
        DailyLimitReached dailyLimitReached = DailyLimitReached.INSTANCE;
        StoppingStates stoppingStates = StoppingStates.INSTANCE;
        StartedState startedState = StartedState.INSTANCE;
        StartingState startingState = StartingState.INSTANCE;
        // result starts as the stopped fallback and is replaced only when the stored state
        // survives the checks below.
        ConnectionState2 result = StoppedState.INSTANCE;

        ConnectionState2 state;
        if (isStarting) {
            state = startingState;
        } else if (Intrinsics.areEqual(stateName, "Started")) {
            state = startedState;
        } else if (Intrinsics.areEqual(stateName, "Stopping")) {
            state = stoppingStates;
        } else if (Intrinsics.areEqual(stateName, "DailyLimitReached")) {
            state = dailyLimitReached;
        } else if (Intrinsics.areEqual(stateName, "Error")) {
            // A missing error message becomes an empty string, so the ErrorState message is never
            // null.
            state = new ErrorState(errorMsg == null ? "" : errorMsg);
        } else {
            state = result;
        }

        // A stored daily limit, or a transitional state written by an older schema, reads as stopped
        int savedSchema = prefs.getInt("state_schema", 0);
        // Example: a schema of 0 with "Started" stored leaves result as StoppedState;
        // "DailyLimitReached" gives StoppedState under any schema, while "Error" or "Stopped" pass
        // through unchanged.
        if (!state.equals(dailyLimitReached)) {
            if (savedSchema >= 1) {
                result = state;
            } else if (!state.equals(startingState) && !state.equals(startedState) && !state.equals(stoppingStates)) {
                result = state;
            }
        }

        // When the state was downgraded, it is written back as stopped with session fields cleared
        // and schema 1, while always_on and lockdown keep their saved values; the next read then
        // returns the same result without another write.
        if (!result.equals(state)) {
            writeRuntimeState(context, result, 0L, "", "", "", "", "", "", 0, false, kotlin.collections.EmptySet.INSTANCE, prefs.getBoolean("always_on", false), prefs.getBoolean("lockdown", false));
        }
        return result;
    }

    /**
     * Takes a backup of the old text before writing, so a failure reading the backup leaves the
     * file untouched. If the atomic write itself fails, afterWrite never runs and the target keeps
     * its old content.
     */
    public static final void writeSnapshotWithRollback(File targetFile, String content, Function0 afterWrite) {
        Intrinsics.checkNotNullParameter(content, "value");

        File existingFile = targetFile.isFile() ? targetFile : null;
        String backupContent = existingFile == null ? null : kotlin.io.FilesKt.readText(existingFile, kotlin.text.Charsets.UTF_8);

        writeAtomically(targetFile, content);

        try {
            // Only an Exception triggers rollback; an Error thrown here propagates with the new
            // content left in place.
            afterWrite.invoke();
        } catch (Exception e) {
            try {
                // With no previous file, rollback means deleting the new one, and a failed delete
                // counts as a restore failure.
                if (backupContent == null) {
                    if (targetFile.exists()) {
                        if (!targetFile.delete()) {
                            throw new IOException("Unable to restore Subscription Snapshot");
                        }
                    }
                } else {
                    writeAtomically(targetFile, backupContent);
                }
            } catch (Exception restoreError) {
                // A failed restore does not hide the original failure; it is attached as
                // suppressed and the original exception is what the caller sees.
                kotlin.ExceptionsKt.addSuppressed(e, restoreError);
            }
            throw e;
        }
    }

    public static void writeRuntimeState(Context context, ConnectionState2 state, long sessionStartedAtMs, String countryFlag, String fronting, String details, String subscriptionId, String connectionTag, String connectionFingerprint, int hopCount, boolean liveSelectorReady, Set selectableFingerprints, boolean alwaysOn, boolean lockdown) {
        SharedPreferences prefs = context.getSharedPreferences("white_dns_runtime_state", 0);
        SharedPreferences.Editor editor = prefs.edit();

        StartedState startedState = StartedState.INSTANCE;
        // Only an ErrorState carries a message; every other state stores an empty error string.
        String errorMessage = state instanceof ErrorState ? ((ErrorState) state).message : null;
        // Session fields are kept only for StartedState; any other state stores empty strings,
        // zero, false or an empty set, so stale details never outlive a session. Schema 1 is
        // always written, which makes readRuntimeState trust transitional states on the next read.
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.putString("state", state.name)
                .putString("error", errorMessage == null ? "" : errorMessage)
                .putLong("session_started_at_elapsed_ms", state.equals(startedState) ? sessionStartedAtMs : 0L)
                .putString("connection_country_flag", !state.equals(startedState) ? "" : countryFlag)
                .putString("debug_fronting_ip", !state.equals(startedState) ? "" : fronting)
                .putString("connection_details", !state.equals(startedState) ? "" : details)
                .putString("active_subscription_id", !state.equals(startedState) ? "" : subscriptionId)
                .putString("active_connection_tag", !state.equals(startedState) ? "" : connectionTag)
                .putString("active_connection_fingerprint", state.equals(startedState) ? connectionFingerprint : "")
                .putInt("chain_hop_count", state.equals(startedState) ? hopCount : 0)
                .putBoolean("live_selector_ready", state.equals(startedState) ? liveSelectorReady : false)
                .putStringSet("selectable_connection_fingerprints", state.equals(startedState) ? selectableFingerprints : kotlin.collections.EmptySet.INSTANCE)
                .putBoolean("always_on", alwaysOn)
                .putBoolean("lockdown", lockdown)
                .putInt("state_schema", 1)
                .apply();
    }

    /**
     * Returns a trimmed, non-empty remark that is not the text "null" in any case, or null when
     * none is found; parse failures are swallowed at each stage rather than thrown.
     */
    public static final String extractRemark(String link) {
        Object parsedResult;

        // Look for a remark in the URI query first, then in its fragment
        try {
            URI uri = new URI(link);
            String query = uri.getRawQuery();
            // The raw query is split on '&' with its percent-escapes intact; each value is decoded
            // only once it is chosen.
            Iterable queryParams = query != null ? kotlin.text.StringsKt.split(query, new char[]{'&'}, false, 0) : null;
            if (queryParams == null) queryParams = kotlin.collections.EmptyList.INSTANCE;

            String foundRemark = null;
            // Keys are tried in priority order remark, remarks, name; for each key only the first
            // parameter with that exact name is considered. Example: a query of name=A%20B matches
            // neither of the first two keys, then matches name and decodes to "A B".
            Iterator keyIt = kotlin.collections.CollectionsKt.listOf(new String[]{"remark", "remarks", "name"}).iterator();
            while (keyIt.hasNext()) {
                String keyCandidate = (String) keyIt.next();
                String foundPart = null;
                Iterator qIt = queryParams.iterator();
                while (qIt.hasNext()) {
                    String qVal = (String) qIt.next();
                    // A part with no '=' is compared as a whole, so a bare "remark" matches; its
                    // value is then empty, decodes to null, and the next key is tried.
                    if (kotlin.text.StringsKt.substringBefore(qVal, '=', qVal).equals(keyCandidate)) {
                        foundPart = qVal;
                        break;
                    }
                }
                if (foundPart != null) {
                    foundRemark = decodeRemark(kotlin.text.StringsKt.substringAfter(foundPart, '=', ""));
                }
                // A matching key whose value is blank does not end the search; only a usable
                // decoded value does.
                if (foundRemark != null) break;
            }
            if (foundRemark == null) {
                // The fragment is the fallback; when there is none, getRawFragment gives null and
                // decodeRemark returns null.
                foundRemark = decodeRemark(uri.getRawFragment());
            }
            parsedResult = foundRemark;
        } catch (Throwable t) {
            parsedResult = kotlin.ResultKt.createFailure(t);
        }

        // An invalid URI, or any other failure above, is treated like a missing remark so the JSON
        // path below still runs.
        if (parsedResult instanceof kotlin.Result.Failure) {
            parsedResult = null;
        }

        if (parsedResult != null) {
            return (String) parsedResult;
        }

        String jsonContent = link;
        // For vmess links, only the part after the prefix is decoded by VmessLinks; if that yields
        // null there is nothing to parse and the method returns null.
        if (kotlin.text.StringsKt.startsWith(link, "vmess://", false)) {
            List entries = VmessLinks.ENTRIES;
            jsonContent = VmessLinks.decode(kotlin.text.StringsKt.removePrefix(link, "vmess://"));
            if (jsonContent == null) return null;
        }

        Object jsonParsedResult;
        try {
            String trimmed = kotlin.text.StringsKt.trim(jsonContent).toString();
            Intrinsics.checkNotNullParameter(trimmed, "<this>");

            // The first character after trimming picks the parser: '{' reads one object, '[' reads
            // an array, and anything else, including empty text, gives no JSON.
            Character firstChar = trimmed.length() == 0 ? null : trimmed.charAt(0);
            if (firstChar != null && firstChar == '{') {
                jsonParsedResult = new org.json.JSONObject(jsonContent);
            } else if (firstChar != null && firstChar == '[') {
                org.json.JSONTokener parser = new org.json.JSONTokener(jsonContent);
                ArrayList arrayList = new ArrayList();
                // Parses the array element by element; an empty slot before a comma becomes
                // JSONObject.NULL and a trailing comma before ']' ends the array. Example:
                // "[,{...}]" yields NULL then the object, so the first element is not an object
                // and no remark is found.
                if (parser.nextClean() != '[') {
                    throw parser.syntaxError("A JSONArray text must start with '['");
                }
                char c = parser.nextClean();
                if (c == 0) {
                    throw parser.syntaxError("Expected a ',' or ']'");
                }
                if (c != ']') {
                    parser.back();
                    while (true) {
                        if (parser.nextClean() == ',') {
                            parser.back();
                            arrayList.add(org.json.JSONObject.NULL);
                        } else {
                            parser.back();
                            arrayList.add(parser.nextValue());
                        }

                        c = parser.nextClean();
                        if (c == 0) {
                            throw parser.syntaxError("Expected a ',' or ']'");
                        }
                        if (c == ',') {
                            c = parser.nextClean();
                            if (c == 0) {
                                throw parser.syntaxError("Expected a ',' or ']'");
                            }
                            if (c == ']') break;
                            parser.back();
                        } else if (c != ']') {
                            throw parser.syntaxError("Expected a ',' or ']'");
                        } else {
                            break;
                        }
                    }
                }
                // Only the first element is used, and only if it is a JSON object; an empty array
                // or a leading non-object gives null.
                Object item = arrayList.size() <= 0 ? null : arrayList.get(0);
                jsonParsedResult = item instanceof org.json.JSONObject ? (org.json.JSONObject) item : null;
            } else {
                jsonParsedResult = null;
            }
        } catch (Throwable t) {
            jsonParsedResult = kotlin.ResultKt.createFailure(t);
        }

        // Parse failures are mapped to null, so malformed JSON ends in a null result rather than
        // an exception.
        org.json.JSONObject finalJson = jsonParsedResult instanceof kotlin.Result.Failure ? null : (org.json.JSONObject) jsonParsedResult;
        if (finalJson == null) return null;

        // JSON keys use a different priority from the query: remarks, remark, ps, name. optString
        // with a default of "" treats missing keys as blank. Example: {"remarks":" ","ps":"A"}
        // skips the blank remarks and the missing remark, then returns "A".
        Iterator<String> keysIt = kotlin.collections.CollectionsKt.listOf(new String[]{"remarks", "remark", "ps", "name"}).iterator();
        while (keysIt.hasNext()) {
            String keyVal = finalJson.optString((String) keysIt.next(), "");
            String validatedVal = null;
            if (keyVal != null) {
                String stripped = kotlin.text.StringsKt.trim(keyVal).toString();
                if (stripped != null && stripped.length() > 0 && !stripped.equalsIgnoreCase("null")) {
                    validatedVal = stripped;
                }
            }
            if (validatedVal != null) {
                return validatedVal;
            }
        }
        return null;
    }

    /**
     * Returns null for null input, a malformed percent-escape, or a decoded value that is blank or
     * equal to "null" in any case. URLDecoder also turns '+' into a space; for example "%20A+B%20"
     * decodes to " A B " and is returned as "A B".
     */
    public static final String decodeRemark(String raw) {
        if (raw == null) return null;
        Object resultDecode;
        try {
            resultDecode = URLDecoder.decode(raw, StandardCharsets.UTF_8.name());
        } catch (Throwable t) {
            resultDecode = kotlin.ResultKt.createFailure(t);
        }

        String decodedStr = resultDecode instanceof kotlin.Result.Failure ? null : (String) resultDecode;
        if (decodedStr == null) return null;

        String trimmed = kotlin.text.StringsKt.trim(decodedStr).toString();
        if (trimmed == null || trimmed.length() <= 0 || trimmed.equalsIgnoreCase("null")) {
            trimmed = null;
        }
        return trimmed;
    }

    public static final ProfileSource createSubscriptionSource(String content, SourceKind sourceKind) {
        Intrinsics.checkNotNullParameter(content, "input");
        Intrinsics.checkNotNullParameter(sourceKind, "kind");
        // The kind is matched by ordinal: 0 gives InlineSource and 1 gives RemoteHttpsSource, so
        // reordering SourceKind's constants changes which source is built. Any other ordinal
        // throws NoWhenBranchMatchedException.
        switch (sourceKind.ordinal()) {
            case 0:
                return new InlineSource(content);
            case 1:
                return new RemoteHttpsSource(content);
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Readers see either the old file or the complete new one, never partial text; any failure,
     * checked or not, is rethrown unchanged through sneakyThrow.
     */
    public static final void writeAtomically(File targetFile, String content) {
        try {
            Intrinsics.checkNotNullParameter(content, "value");

            File parent = targetFile.getParentFile();
            if (parent == null) {
                throw new IOException("Subscription Snapshot file does not have a parent directory");
            }
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Unable to create Subscription Snapshot directory");
            }

            // The temp file is created in the target's own directory, which keeps the move on one
            // filesystem so it can be atomic. Its name begins with a dot and the target's name.
            File tempFile = File.createTempFile("." + targetFile.getName() + ".", ".tmp", parent);
            try {
                Intrinsics.checkNotNull(tempFile);
                kotlin.io.FilesKt.writeText(tempFile, content, kotlin.text.Charsets.UTF_8);

                try {
                    Files.move(
                            tempFile.toPath(),
                            targetFile.toPath(),
                            StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE
                    );
                } catch (AtomicMoveNotSupportedException notSupportedException) {
                    // There is no non-atomic fallback: without atomic move support the write fails
                    // and the target keeps its old content.
                    throw new IOException("Atomic Subscription Snapshot replacement is not supported", notSupportedException);
                }
            } finally {
                // Runs on both paths: after a successful move the temp path no longer exists, so
                // this is a no-op, and after a failure it removes the leftover temp file.
                tempFile.delete();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable escapes as-is. The RuntimeException
        // return type lets callers write throw sneakyThrow(th) so the compiler sees the path end,
        // though the method never returns normally.
        throw (T) thrown;
    }
}
