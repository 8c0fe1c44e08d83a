/*
 * Works under a lock on GeoDataFiles.INSTANCE, walking GeoDataFiles.fileNames and looking for each
 * name in the runtime base directory, matching case-insensitively. When a file must be replaced,
 * the bundled asset data/<name> is streamed into a hidden temp file, the old copies are deleted
 * and the temp file is renamed into place. The names that were installed are logged once after the
 * lock is released. The body then returns the text of setupParamsJson read as UTF-8, and any
 * failure escapes invokeSuspend unchanged.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

// Copies the bundled Mihomo geodata assets into the runtime directory when they are missing or empty.
public final class GeodataInstaller extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MihomoRuntimePaths paths;
    public final WhiteDnsVpnService service;

    public GeodataInstaller(MihomoRuntimePaths mihomoRuntimePaths, WhiteDnsVpnService whiteDnsVpnService, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.paths = mihomoRuntimePaths;
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        // invoke builds a fresh instance through create and runs it at once with Unit; the body
        // has no suspension points, so its value comes straight back.
        return ((GeodataInstaller) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets a new instance bound to the given continuation, carrying the same paths
        // and service.
        return new GeodataInstaller(paths, service, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object obj2;
            // If the coroutine was resumed with a failure, throwOnFailure rethrows it before any
            // file work starts.
            kotlin.ResultKt.throwOnFailure(obj);
            MihomoRuntimePaths mihomoRuntimePaths = paths;
            ArrayList arrayList;
            // Holding this lock serialises installs that use the same monitor, so two runs cannot
            // write the same temp file or delete each other's freshly installed file.
            synchronized (GeoDataFiles.INSTANCE) {
                mihomoRuntimePaths.baseDir.mkdirs();
                Iterable iterable = GeoDataFiles.fileNames;
                arrayList = new ArrayList();
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    File file = new File(mihomoRuntimePaths.baseDir, str);
                    // The directory is listed again for every name, so a file installed earlier in
                    // the loop is visible to later lookups; a file whose name differs only in case
                    // counts as a match.
                    File[] listFiles = mihomoRuntimePaths.baseDir.listFiles();
                    if (listFiles != null) {
                        int length = listFiles.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                obj2 = null;
                                break;
                            }
                            Object obj3 = listFiles[i];
                            File file3 = (File) obj3;
                            if (kotlin.text.StringsKt.equals(file3.getName(), str, true)) {
                                obj2 = obj3;
                                break;
                            }
                            i++;
                        }
                    } else {
                        obj2 = null;
                    }
                    File file4 = (File) obj2;
                    // A copy happens when there is no match, the match is not a regular file, or
                    // its length is 0; a present non-empty file is left as it is and its name is
                    // not recorded.
                    if (file4 == null || !file4.isFile() || file4.length() <= 0) {
                        // The temp file sits in the same directory, so renameTo stays within one
                        // filesystem; for a name x it is ".x.tmp".
                        File file5 = new File(mihomoRuntimePaths.baseDir, "." + str + ".tmp");
                        try {
                            String stringBuilder = "data/" + str;
                            InputStream inputStreamOpen = service.getAssets().open(stringBuilder);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStreamOpen, "open(...)");
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file5);
                                OutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 8192);
                                try {
                                    // Data is copied in 8192-byte chunks; read returns -1 at end
                                    // of stream, which ends the loop, while a read of 0 bytes just
                                    // repeats.
                                    byte[] bArr = new byte[8192];
                                    int i2 = inputStreamOpen.read(bArr);
                                    while (i2 >= 0) {
                                        bufferedOutputStream.write(bArr, 0, i2);
                                        i2 = inputStreamOpen.read(bArr);
                                    }
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } catch (Throwable th2) {
                                        // closeFinally closes the stream and, when closing also
                                        // fails, attaches that error to the original one as
                                        // suppressed.
                                        kotlin.io.CloseableKt.closeFinally(bufferedOutputStream, th);
                                        throw th2;
                                    }
                                }
                                kotlin.io.CloseableKt.closeFinally(bufferedOutputStream, null);
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } catch (Throwable th4) {
                                    kotlin.io.CloseableKt.closeFinally(inputStreamOpen, th3);
                                    throw th4;
                                }
                            }
                            kotlin.io.CloseableKt.closeFinally(inputStreamOpen, null);
                            File file6 = null;
                            // file6 is the exact-case target path when it exists and is a
                            // different path from the case-insensitive match, so both copies are
                            // removed and the renamed temp file becomes the only one.
                            if (!file.equals(file4) && file.exists()) {
                                file6 = file;
                            }
                            for (File file7 : (ArrayList<File>) kotlin.collections.ArraysKt.filterNotNull(new File[]{file4, file6})) {
                                // Any failed delete aborts with an IOException naming the file,
                                // before the temp file is renamed.
                                if (!file7.delete()) {
                                    throw new IOException("Unable to replace Mihomo geodata file " + file7.getName());
                                }
                            }
                            if (file5.renameTo(file)) {
                                file5.delete();
                            } else {
                                // A failed rename throws, so a name is added to the installed list
                                // only after its file is actually in place.
                                throw new IOException("Unable to install Mihomo geodata file " + str);
                            }
                        } catch (Throwable th5) {
                            // Any failure in copying, deleting or renaming removes the temp file
                            // and rethrows the original error, which also stops the loop for the
                            // names after it.
                            file5.delete();
                            throw th5;
                        }
                    } else {
                        // Clearing str marks this name as already present, so it is kept out of
                        // the installed list.
                        str = null;
                    }
                    if (str != null) {
                        arrayList.add(str);
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                // The log line is written only when at least one file was installed; limit -1
                // means every name is joined with commas and nothing is truncated.
                AppLogger.INSTANCE.log(service, "mihomo.geodata.installed", "files=" + kotlin.collections.CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null));
            }
            // The setup params file is read after the install step; if it is missing or
            // unreadable, the exception propagates to the caller.
            return kotlin.io.FilesKt.readText(paths.setupParamsJson, kotlin.text.Charsets.UTF_8);
        } catch (Throwable undeclared) {
            // Every Throwable goes through rethrowUnchecked, which throws it as is, so checked
            // IOExceptions reach the caller without being wrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown unchanged; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
