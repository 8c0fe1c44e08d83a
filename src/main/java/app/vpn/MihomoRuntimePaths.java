/*
 * Groups the file locations, control secret and control port used to run one core instance, all
 * fixed at construction. homePath is taken from baseDir once in the constructor. Equality, hashing
 * and text cover the eleven constructor values. homePath needs no separate check because it
 * follows from baseDir.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class MihomoRuntimePaths {
    /**
     * The constructor does not derive the other files from this directory; each one is passed in
     * on its own.
     */
    public final File baseDir;
    public final File runtimeConfigYaml;
    public final File profileYaml;
    public final File serviceJson;
    public final File patchFinalJson;
    public final File setupParamsJson;
    public final File logFile;
    public final File errorFile;
    public final File cacheDir;
    public final String secret;
    public final int controlPort;
    /** The core's home directory ("home-dir" of service.json), as a path. */
    public final String homePath;

    public MihomoRuntimePaths(File baseDir, File runtimeConfigYaml, File profileYaml, File serviceJson, File patchFinalJson, File setupParamsJson, File logFile, File errorFile, File cacheDir, String secret, int controlPort) {
        this.baseDir = baseDir;
        this.runtimeConfigYaml = runtimeConfigYaml;
        this.profileYaml = profileYaml;
        this.serviceJson = serviceJson;
        this.patchFinalJson = patchFinalJson;
        this.setupParamsJson = setupParamsJson;
        this.logFile = logFile;
        this.errorFile = errorFile;
        this.cacheDir = cacheDir;
        this.secret = secret;
        this.controlPort = controlPort;
        // Taken from baseDir.getPath(), so it is the path as given and is not resolved to an
        // absolute form.
        this.homePath = baseDir.getPath();
    }

    /**
     * Only patchFinalJson, secret and serviceJson have getters; the other fields are read
     * directly.
     */
    public final File getPatchFinalJson() {
        return this.patchFinalJson;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final File getServiceJson() {
        return this.serviceJson;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MihomoRuntimePaths)) {
            return false;
        }
        MihomoRuntimePaths mihomoRuntimePaths = (MihomoRuntimePaths) obj;
        File otherBaseDir = mihomoRuntimePaths.baseDir;
        if (!Intrinsics.areEqual(this.baseDir, otherBaseDir) || !Intrinsics.areEqual(this.runtimeConfigYaml, mihomoRuntimePaths.runtimeConfigYaml) || !Intrinsics.areEqual(this.profileYaml, mihomoRuntimePaths.profileYaml) || !Intrinsics.areEqual(this.serviceJson, mihomoRuntimePaths.serviceJson) || !Intrinsics.areEqual(this.patchFinalJson, mihomoRuntimePaths.patchFinalJson) || !Intrinsics.areEqual(this.setupParamsJson, mihomoRuntimePaths.setupParamsJson) || !Intrinsics.areEqual(this.logFile, mihomoRuntimePaths.logFile) || !Intrinsics.areEqual(this.errorFile, mihomoRuntimePaths.errorFile) || !Intrinsics.areEqual(this.cacheDir, mihomoRuntimePaths.cacheDir) || !Intrinsics.areEqual(this.secret, mihomoRuntimePaths.secret) || this.controlPort != mihomoRuntimePaths.controlPort) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.baseDir.hashCode() * 31;
        // Folds the nine files in declaration order with factor 31, then passes the total and the
        // secret through HashUtils.hashString, then adds controlPort. Every file is dereferenced,
        // so none of them may be null.
        return HashUtils.hashString((this.cacheDir.hashCode() + ((this.errorFile.hashCode() + ((this.logFile.hashCode() + ((this.setupParamsJson.hashCode() + ((this.patchFinalJson.hashCode() + ((this.serviceJson.hashCode() + ((this.profileYaml.hashCode() + ((this.runtimeConfigYaml.hashCode() + hashCode) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)))) * 31, 31, this.secret) + Integer.hashCode(this.controlPort);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("MihomoRuntimePaths(baseDir=");
        sb.append(this.baseDir);
        sb.append(", runtimeConfigYaml=");
        sb.append(this.runtimeConfigYaml);
        sb.append(", profileYaml=");
        sb.append(this.profileYaml);
        sb.append(", serviceJson=");
        sb.append(this.serviceJson);
        sb.append(", patchFinalJson=");
        sb.append(this.patchFinalJson);
        sb.append(", setupParamsJson=");
        sb.append(this.setupParamsJson);
        sb.append(", logFile=");
        sb.append(this.logFile);
        sb.append(", errorFile=");
        sb.append(this.errorFile);
        sb.append(", cacheDir=");
        sb.append(this.cacheDir);
        // The secret is printed as is, so this object's text carries its value.
        sb.append(", secret=");
        sb.append(this.secret);
        sb.append(", controlPort=");
        sb.append(this.controlPort);
        sb.append(")");
        return sb.toString();
    }
}
