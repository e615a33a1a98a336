/*
 * Tracks app data versions through empty marker files and keeps passport data across upgrades. The
 * constructor reads resource_version and install_version from the appconfig.properties asset.
 * refreshVersionState compares resourceVersion with the vc_ marker in the files directory; on a
 * mismatch it wipes old data and writes a new marker. updatePassportVersion does the same for
 * am_passport_ markers, both internally and under hexin/passport on external storage.
 * savePassportToSdcard and loadPassportFromSdcard store and read raw bytes in that external
 * folder.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PassportManager {
    private static final String PASSPORT_DAT = "passport.dat";
    private static final String DATABASES = "databases";
    private static final String SHARED_PREFS = "shared_prefs";
    private static final String _sp_disclaimer = "_sp_disclaimer";
    private static final String _sp_shortcut = "_sp_shortcut";
    private static final String VC_PREFIX = "vc_";
    private static final String am_passport_PREFIX = "am_passport_";
    private static final String RESOURCE_VERSION_KEY = "resource_version";
    private static final String INSTALL_VERSION_KEY = "install_version";
    /**
     * Both versions stay 0 if the asset cannot be loaded. If the asset loads but a key is missing,
     * parseInt throws from the constructor.
     */
    private int resourceVersion;
    private int installVersion;
    /**
     * The vc_ number found by the last refreshVersionState; it is 0 when there is no marker or
     * there are several.
     */
    private int storedVersion;
    /**
     * The am_passport_ number found by the last updatePassportVersion, with the same 0 rule.
     */
    private int passportVersion;
    private Context context;

    public PassportManager(Context context) {
        this.context = context;

        PropertyFile propFile = loadPropertiesFromAssets("appconfig.properties");
        if (propFile != null) {
            this.resourceVersion = Integer.parseInt(propFile.getProperty(RESOURCE_VERSION_KEY));
            this.installVersion = Integer.parseInt(propFile.getProperty(INSTALL_VERSION_KEY));
        }
    }

    /**
     * Deletes each entry whose name begins with "passport". A null array does nothing, and a
     * non-empty directory stays because File.delete fails on it.
     */
    private void deletePassportFiles(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.getName().startsWith("passport")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns true only if the path already existed. A directory just created, or one that failed
     * to be created, returns false, which createSdcardMarkerFile takes to mean there is nothing
     * old to clear.
     */
    private boolean ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
            return false;
        }
        return true;
    }

    /**
     * Scans the files directory and deletes the entry with exactly this name. A null context, null
     * name or null listing does nothing.
     */
    private void deleteInternalFile(String fileName) {

        if (context == null || fileName == null) {
            return;
        }

        File filesDir = context.getFilesDir();
        String targetName = fileName;
        File[] files = filesDir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0, len = files.length; i < len; i++) {
            File f = files[i];

            if (targetName.equals(f.getName())) {
                f.delete();
            }
        }
    }

    /**
     * Needs mounted external storage. If hexin/passport already existed, its old am_passport_
     * markers are removed first. Then am_passport_<installVersion> is created, e.g. am_passport_12
     * for install version 12.
     */
    private void createSdcardMarkerFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String passportDirPath = getPassportDirPath();
            if (ensureDirectory(passportDirPath)) {
                File[] files = new File(passportDirPath).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        if (f != null && f.getName().startsWith("am_passport_")) {
                            f.delete();
                        }
                    }
                }
            }
            StringBuilder stringBuilder = new StringBuilder(passportDirPath);
            stringBuilder.append(File.separator);
            stringBuilder.append("am_passport_");
            stringBuilder.append(installVersion);
            File file = new File(stringBuilder.toString());
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Logger.logToSink("checkFileInSdcard failed!!");
        }
    }

    /**
     * Creates an empty file in the files directory. createNewFile leaves an existing file
     * untouched, and I/O errors are only printed.
     */
    private void createInternalFile(String fileName) {
        if (context == null) {
            return;
        }
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName);
        try {
            file.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the loaded properties, or null when there is no context or the asset cannot be
     * opened.
     */
    private PropertyFile loadPropertiesFromAssets(String assetFileName) {
        PropertyFile props = null;
        if (context == null) {
            return props;
        }
        InputStream is = null;
        // Asset paths are relative, so a leading slash is dropped, e.g. "/appconfig.properties"
        // becomes "appconfig.properties".
        if (assetFileName.startsWith("/")) {
            assetFileName = assetFileName.substring(1);
        }
        try {
            is = context.getAssets().open(assetFileName);
            if (is != null) {
                props = new PropertyFile();
                // The properties are read as UTF-8 text.
                props.load(new InputStreamReader(is, "UTF-8"));
                is.close();
            }
            else {
                props = null;
            }
        }
        catch (FileNotFoundException e) {
            try {
                is = context.getAssets().open(assetFileName);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (IllegalArgumentException e) {
            try {
                is = context.getAssets().open(assetFileName);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    /**
     * Builds <external storage root>/hexin/passport. The directory is not created here.
     */
    private String getPassportDirPath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuilder.append(File.separator);
        stringBuilder.append("hexin");
        stringBuilder.append(File.separator);
        stringBuilder.append("passport");
        return stringBuilder.toString();
    }

    /**
     * Clears passport-prefixed entries lying directly in the external storage root, not in
     * hexin/passport.
     */
    private void deleteRootPassportFiles() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File rootDir = Environment.getExternalStorageDirectory();
            if (rootDir.exists()) {
                deletePassportFiles(rootDir.listFiles());
            }
        }
    }

    // Wipes internal files, databases, cache and most preferences, keeping passport data.
    private void cleanupOldData() {
        if (context == null) {
            return;
        }
        File filesDir = context.getFilesDir();
        File[] filesFiles = filesDir.listFiles();
        if (filesFiles != null) {
            for (int i = 0; i < filesFiles.length; i++) {
                File file = filesFiles[i];
                boolean shouldDelete = true;

                // passport.dat and am_passport_ markers survive. The old vc_ marker is deleted
                // too, and writeVcVersionFile then creates the new one.
                if (PASSPORT_DAT.equals(file.getName())) {
                    shouldDelete = false;
                }
                if (file.getName().startsWith("am_passport_")) {
                    shouldDelete = false;
                }
                if (shouldDelete) {
                    file.delete();
                }
            }
        }
        String filesDirPath = filesDir.getAbsolutePath();
        // The app data root is the files path cut at its last "files", e.g. /data/data/app/files
        // gives /data/data/app/, and databases is appended to it.
        StringBuilder stringBuilder = new StringBuilder(filesDirPath.substring(0, filesDirPath.lastIndexOf("files")));
        stringBuilder.append(DATABASES);
        File[] dbFiles = new File(stringBuilder.toString()).listFiles();
        if (dbFiles != null) {
            for (int i = 0; i < dbFiles.length; i++) {
                // Only entries directly in the directory are removed. Non-empty subdirectories
                // remain because File.delete fails on them.
                dbFiles[i].delete();
            }
        }

        File cacheFiles = context.getCacheDir();
        File[] cacheFilesArray = cacheFiles.listFiles();
        if (cacheFilesArray != null) {
            for (int i = 0; i < cacheFilesArray.length; i++) {
                cacheFilesArray[i].delete();
            }
        }

        filesDirPath = filesDir.getAbsolutePath();
        stringBuilder = new StringBuilder(filesDirPath.substring(0, filesDirPath.lastIndexOf("files")));
        stringBuilder.append(SHARED_PREFS);
        File[] spFiles = new File(stringBuilder.toString()).listFiles();
        if (spFiles != null) {
            for (int i = 0; i < spFiles.length; i++) {
                File file = spFiles[i];
                String fileName = file.getName();
                // Preference files whose name contains _sp_disclaimer or _sp_shortcut are kept.
                if (fileName.indexOf(_sp_disclaimer) < 0) {
                    if (fileName.indexOf(_sp_shortcut) < 0) {
                        file.delete();
                    }
                }
            }
        }
        deleteRootPassportFiles();
    }

    /**
     * Returns the number after vc_ when exactly one vc_ file exists, e.g. vc_7 gives 7. No marker,
     * several markers, or a non-numeric suffix give 0, and a null context gives Integer.MAX_VALUE.
     */
    private int readVcVersion() {
        int version = 0;
        if (context == null) {
            version = 2147483647;
        }
        else {
            int prefixLen = VC_PREFIX.length();
            File filesDir = context.getFilesDir();

            VersionFileFilter filter = (new VersionFileFilter(this, filesDir));

            File[] files = filesDir.listFiles(filter);
            int fileCount = 0;
            if (files != null) {
                fileCount = files.length;
            }
            if (fileCount == 1) {
                String verStr = files[0].getName().substring(prefixLen);
                try {
                    version = Integer.parseInt(verStr);
                }
                catch (NumberFormatException e) {

                }
            }
        }
        return version;
    }

    /**
     * Uses the same rules as readVcVersion, applied to am_passport_ markers.
     */
    private int readPassportVersion() {
        int result = 0;

        if (context == null) {
            result = 2147483647;
        }
        else {
            File filesDir = context.getFilesDir();
            PassportFileFilter filter = (new PassportFileFilter(this, filesDir));

            File[] files = filesDir.listFiles(filter);
            int fileCount = 0;
            if (files != null) {
                fileCount = files.length;
            }
            if (fileCount == 1) {
                int prefixLen = am_passport_PREFIX.length();
                String verStr = files[0].getName().substring(prefixLen);
                try {
                    result = Integer.parseInt(verStr);
                }
                catch (NumberFormatException e) {

                }
            }
        }

        return result;
    }

    /**
     * Creates vc_<resourceVersion> and deletes vc_<storedVersion> if it exists, e.g. stored 3 and
     * resource 4 removes vc_3 and creates vc_4.
     */
    private void writeVcVersionFile() {
        if (context == null) {
            return;
        }
        File filesDir = context.getFilesDir();
        StringBuilder stringBuilder = new StringBuilder(VC_PREFIX);
        stringBuilder.append(resourceVersion);
        File file = new File(filesDir, stringBuilder.toString());

        try {
            // A stored 0 means no single marker was found, so no old file is looked for.
            if (this.storedVersion != 0) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(VC_PREFIX);
                stringBuilder2.append(storedVersion);
                File oldFile = new File(filesDir, stringBuilder2.toString());
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
            file.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on resourceVersion loaded by the constructor. When the marker differs, e.g. 0 on
     * first install against 5, data is wiped and then vc_5 is written; equal versions leave
     * everything untouched.
     */
    public void refreshVersionState() {
        storedVersion = readVcVersion();
        boolean shouldWriteVersionFile = false;

        if (storedVersion != resourceVersion) {
            // The wipe must come before the write, because the wipe deletes every file in the
            // files directory except passport ones, and that would include a new vc_ file.
            cleanupOldData();
            shouldWriteVersionFile = true;
        }

        if (shouldWriteVersionFile) {
            writeVcVersionFile();
        }
    }

    /**
     * Writes data as the whole content of hexin/passport/<fileNameArg>, creating the directory if
     * needed. Without mounted storage it only logs.
     */
    public void savePassportToSdcard(byte[] data, String fileNameArg) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            try {
                String passportDirPath = getPassportDirPath();
                ensureDirectory(passportDirPath);
                StringBuilder stringBuilder = new StringBuilder(passportDirPath);
                stringBuilder.append(File.separator);
                stringBuilder.append(fileNameArg);
                File file = new File(stringBuilder.toString());
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates, so earlier content is replaced rather than appended
                // to.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(data);
                fileOutputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            Logger.logToSink("savePassportInSdcard failed!!");
        }
    }

    /**
     * Returns the file's bytes, or null when storage is not mounted, the file is missing or
     * reading fails.
     */
    public byte[] loadPassportFromSdcard(String fileNameArg) {
        byte[] result = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                File f;
                StringBuilder stringBuilder = new StringBuilder(getPassportDirPath());
                stringBuilder.append(File.separator);
                stringBuilder.append(fileNameArg);
                String filePath = stringBuilder.toString();

                f = new File(filePath);
                if (!f.exists()) {
                    Logger.logToSink(new StringBuilder("loadPassportInSdcard file not exist!!  path = ").append(filePath).toString());
                }
                else {
                    InputStream is = new FileInputStream(f);
                    // The buffer is sized from available() on the freshly opened stream.
                    result = new byte[is.available()];
                    is.read(result);
                    is.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            Logger.logToSink("loadPassportInSdcard failed!!");
        }
        return result;
    }

    /**
     * Returns true when the single am_passport_ number differs from installVersion, e.g. 0 (no
     * marker) against 3. In that case am_passport_0 is deleted if present, am_passport_3 is
     * created internally and the external marker is rewritten.
     */
    public boolean updatePassportVersion() {
        passportVersion = readPassportVersion();
        boolean shouldUpdate = passportVersion != installVersion;
        if (shouldUpdate) {
            StringBuilder stringBuilder = new StringBuilder(am_passport_PREFIX);
            stringBuilder.append(passportVersion);
            deleteInternalFile(stringBuilder.toString());
            stringBuilder = new StringBuilder(am_passport_PREFIX);
            stringBuilder.append(installVersion);
            createInternalFile(stringBuilder.toString());
            createSdcardMarkerFile();
        }
        return shouldUpdate;
    }

    /**
     * Deletes passport-prefixed entries inside hexin/passport. The am_passport_ markers there do
     * not start with "passport" and are kept.
     */
    public void deleteOldSdcardPassport() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String passportDirPath = getPassportDirPath();
            File passportDir = new File(passportDirPath);

            if (passportDir.exists()) {
                deletePassportFiles(passportDir.listFiles());
            }
        }
        else {
            Logger.logToSink("deletePassportInSdcardOldVersion failed!!");
        }
    }
}
