/*
 * Loads classes from one dex file held in a process-wide singleton and caches each resolved class
 * by name. obtain builds the instance once, opens the dex with an optimized output path under
 * optDir, and starts a PrepareThread that calls prepare. replace releases any old instance, runs
 * prepare synchronously, and loads the dex only if ready is still true. prepare verifies the dex
 * against its database record; on failure it clears the record, closes the dex and sets ready to
 * false, otherwise it may reload the dex and record the optimized file with status "useodex".
 */
package com.valnevo;

import android.content.Context;
import android.text.TextUtils;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class DynamicClassLoader
        extends ClassLoader {
    private String dexVersion;
    private SdkInfo sdkInfo;

    private DynamicClassLoader(Context applicationContext, ClassLoader parent) {
        super(parent);
        context = applicationContext;
    }

    static DynamicClassLoader instance = null;
    private final Context context;
    /**
     * Filled by findClass and emptied every time the dex is closed or reloaded, so cached classes
     * are not served from a different file.
     */
    private final Map<String, Class<?>> classCache = new HashMap();
    private DexFile dexFile = null;
    /**
     * Starts true and is only set to false by prepare when verification fails. It is volatile
     * because prepare may write it from PrepareThread.
     */
    volatile boolean ready = true;

    /**
     * True while a DexFile reference is held; prepare drops the reference after a failed
     * verification.
     */
    final boolean isLoaded() {
        return dexFile != null;
    }

    private void releaseAll() {
        closeDexFile();
        classCache.clear();
    }

    /**
     * Close errors are printed and ignored, so callers can go on to clear the cache or open a
     * replacement.
     */
    private void closeDexFile() {
        if (dexFile != null) {
            try {
                dexFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cache and old handle are dropped before opening, so no class from the previous file survives
     * the switch. Load failures are only printed.
     */
    private void loadDex(String dexPath, String optDir) {
        try {
            classCache.clear();
            closeDexFile();
            dexFile = DexFile.loadDex(dexPath, optDir, 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty path or directory. If the dex file is missing, it first clears the
     * cached files for this sdk name and version, then returns null. Otherwise it returns the
     * existing instance unchanged: a second call with a different dexPath still gets the loader
     * built for the first path.
     */
    static synchronized DynamicClassLoader obtain(Context context, SdkInfo sdkInfo, String dexPath, String optDir, ClassLoader parent) {
        DynamicClassLoader result = null;
        if (TextUtils.isEmpty(dexPath)) {
            return null;
        }
        if (TextUtils.isEmpty(optDir)) {
            return null;
        }
        CrashHandler.getInstance(context, sdkInfo);  // 初始化崩溃处理
        File file = new File(dexPath);
        if (!file.exists()) {
            FileUtils.clearCache(context, sdkInfo.sdkName, sdkInfo.sdkVersion);
            return null;
        }
        if (instance == null) {
            Date start = new Date();
            try {
                instance = new DynamicClassLoader(context.getApplicationContext(), parent);  // 创建实例
                instance.sdkInfo = sdkInfo;
                // The optimized path is optDir, a separator, and FileUtils.getOdexName of the dex
                // file name. prepare and replace build the same path, so all three refer to one
                // file.
                instance.loadDex(dexPath, optDir + File.separator + FileUtils.getOdexName(file.getName()));  // 加载dex
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Date end = new Date();
            // Verification runs in the background, so obtain returns before prepare finishes, and
            // ready or the loaded dex may still change afterwards.
            new PrepareThread(context, dexPath, optDir).start();  // 准备dex
        }
        result = instance;
        return result;
    }

    /**
     * Unlike obtain, always builds a fresh instance. It releases the old one's dex and cache first
     * and verifies synchronously. A missing dex file clears the cached files and leaves the
     * previous instance in place.
     */
    static synchronized void replace(Context context, SdkInfo sdkInfo, String dexPath, String optDir, ClassLoader parent) {
        if (TextUtils.isEmpty(dexPath)) {
            return;
        }
        if (TextUtils.isEmpty(optDir)) {
            return;
        }
        CrashHandler.getInstance(context, sdkInfo);
        try {
            File file = new File(dexPath);

            if (!file.exists()) {
                FileUtils.clearCache(context, sdkInfo.sdkName, sdkInfo.sdkVersion);
                return;
            }

            if (instance != null) {
                instance.releaseAll();
            }

            instance = new DynamicClassLoader(context.getApplicationContext(), parent);
            instance.sdkInfo = sdkInfo;

            instance.prepare(context, dexPath, optDir);

            // prepare may already have opened the dex; loadDex closes that handle and opens the
            // same file again at the same optimized path.
            if (instance.ready) {
                instance.loadDex(dexPath, optDir + File.separator + FileUtils.getOdexName(file.getName()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static synchronized void release() {
        if (instance != null) {
            instance.releaseAll();
            instance = null;
        }
    }

    /**
     * Reads the dex record for its dynamic version, verifies the dex, and then decides from the
     * optimized file and its record whether to reload. If the optimized file is absent, it always
     * loads and records. If the file exists but fails verification and no record exists, it
     * records it (when a version is known) without reloading. If it fails and a record exists, it
     * reloads and records again.
     */
    final void prepare(Context context, String dexPath, String optDir) {
        Date start = new Date();
        try {
            DbHelper dbHelper = new DbHelper(context, StorageConfig.getDbName());

            File file = new File(dexPath);

            FileInfo fileInfo = FileRepository.find(dbHelper, file.getName());

            if (fileInfo != null) {
                // With no record, dexVersion keeps its previous value, which is null on a fresh
                // instance.
                dexVersion = fileInfo.getDynamicVersion();
            }

            String sdkNameVersion = FileUtils.getSignature(sdkInfo.sdkName, sdkInfo.sdkVersion);
            String filePath = file.getAbsolutePath();

            // Verification is keyed by the sdk signature built from name and version plus the
            // absolute file path; what is compared is decided in FileUtils.
            boolean isOk = FileUtils.verifyFile(dbHelper, sdkNameVersion, filePath, sdkInfo);
            if (!isOk) {
                // Clearing ready stops replace from loading. On the obtain path the dex is already
                // open, so releaseAll closes it and the reference is dropped; findClass then
                // throws ClassNotFoundException.
                ready = false;
                FileUtils.clearOldRecord(this.context, dbHelper, file.getName());
                String latestVersion = FileUtils.getLatestVersion(this.context, dbHelper, sdkInfo);
                // The latest version overrides dexVersion only when it is non-empty.
                if (!TextUtils.isEmpty(latestVersion)) {
                    dexVersion = latestVersion;
                }
                releaseAll();
                dexFile = null;
                return;
            }

            if (!file.exists()) {
                return;
            }

            String odexPath = optDir + File.separator + FileUtils.getOdexName(file.getName());
            File odexFile = new File(odexPath);
            if (odexFile.exists()) {
                boolean isCompiled = false;

                String odexSdkNameVersion = FileUtils.getOdexName(file.getName());
                String odexFileName = dexVersion;
                // Verification here uses the path returned by FileUtils.getOdexPath for this
                // context, not odexPath built from optDir.
                String odexFilePath = FileUtils.getOdexPath(this.context, odexSdkNameVersion);

                boolean isOdexOk = FileUtils.verifyFile(dbHelper, odexSdkNameVersion, odexFilePath, sdkInfo);
                if (!isOdexOk) {
                    FileInfo record = FileRepository.find(dbHelper, odexSdkNameVersion);
                    // With no stored record, the existing optimized file is accepted and no reload
                    // happens. A record is written only when dexVersion is non-empty.
                    if (record == null) {
                        if (!TextUtils.isEmpty(dexVersion)) {
                            FileRepository.save(
                                    dbHelper,
                                    new PatchRequest(odexSdkNameVersion, Md5Util.md5(odexFilePath), sdkInfo.sdkName, sdkInfo.sdkVersion, odexFileName)
                                            .setStatus("useodex")
                                            .build(),
                                    FileRecordDao.buildFilenameParams(odexSdkNameVersion));
                        }
                        isCompiled = true;
                    }
                } else {
                    isCompiled = true;
                }

                // Example: verification fails and a record is found, so isCompiled stays false,
                // the dex is reopened and installOdex rewrites the record.
                if (!isCompiled) {
                    loadDex(dexPath, optDir + File.separator + FileUtils.getOdexName(file.getName()));
                    installOdex(odexFile, odexPath, dexVersion, dbHelper);
                }
            } else {
                loadDex(dexPath, optDir + File.separator + FileUtils.getOdexName(file.getName()));
                // Called on the static instance rather than this; the two are the same object when
                // prepare is reached through obtain or replace.
                instance.installOdex(odexFile, odexPath, dexVersion, dbHelper);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Date end = new Date();
    }

    /**
     * Does nothing when the field dexVersion is empty, while the stored version comes from the
     * parameter; prepare always passes the field, so both agree. The row is keyed by file name, so
     * save can match an existing row.
     */
    private void installOdex(File file, String odexPath, String dexVersion, DbHelper dbHelper) {
        if (!TextUtils.isEmpty(this.dexVersion)) {
            String fileName = file.getName();
            String sdkName = sdkInfo.sdkName;
            String sdkVersion = sdkInfo.sdkVersion;
            String dynamicVersion = dexVersion;
            String md5 = Md5Util.md5(odexPath);

            FileInfo fileInfo = new PatchRequest(fileName, md5, sdkName, sdkVersion, dynamicVersion)
                    .setStatus("useodex")
                    .build();

            String queryString = FileRecordDao.buildFilenameParams(fileName);

            FileRepository.save(dbHelper, fileInfo, queryString);
        }
    }

    /**
     * Reached through ClassLoader.loadClass when the parent cannot supply the class. Any error,
     * including a missing dex, surfaces as ClassNotFoundException for the requested name.
     */
    @Override
    protected final Class<?> findClass(String className) throws ClassNotFoundException {
        try {
            if (dexFile == null) {
                throw new ClassNotFoundException(className);
            } else {
                Class<?> result2 = classCache.get(className);
                if (result2 == null) {
                    result2 = dexFile.loadClass(className, this);

                    classCache.put(className, result2);

                    if (result2 == null) {
                        throw new ClassNotFoundException(className);
                    }
                }
                return result2;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new ClassNotFoundException(className);
        }
    }
}
