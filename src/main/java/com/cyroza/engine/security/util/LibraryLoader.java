/*
 * Installs native engine libraries into an app-private directory and reads an encoded server URL
 * from a config file there. Both install methods compare the package version code with the one
 * stored under VersionCode in the avl_conf preferences. Each unpacks an archive, moves the library
 * that fits CpuAbi's code to a fixed name, and deletes the unpacked lib folder. Only
 * installAvlmLibrary writes VersionCode, so installAvlaLibrary's version check depends on that
 * call. installAvlaLibrary records its own outcome under avlaUnzip. The deletion helpers and the
 * byte reader support these steps.
 */
package com.cyroza.engine.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cyroza.engine.security.AVLA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LibraryLoader {

    /**
     * Unpacks the avla archive from the assets and installs the library matching the CPU ABI.
     *
     * @param context
     * @param avla_name asset name of the archive
     * @param avlm_path target directory
     * @param forcible_install unpack even if the installed library is up to date
     * @return false if unpacking failed
     */
    public static boolean installAvlaLibrary(Context context, String avla_name, String avlm_path, boolean forcible_install) {

        // This stays true unless the unpack loop throws. Rename and delete results never change
        // it.
        boolean result = true;
        int new_version_code = getVersionCode(context);
        SharedPreferences sp = context.getSharedPreferences("avl_conf", 0);
        // This value is written only by installAvlmLibrary. Its default of 0 means a first run
        // with any positive version code counts as an upgrade.
        int old_version_code = sp.getInt("VersionCode", 0);
        boolean avla_unzip = sp.getBoolean("avlaUnzip", false);
        // No separator is inserted here, so the check uses avlm_path exactly as given. The later
        // paths add "/" or File.separator.
        String so_path = avlm_path + "libavla.so";
        File so_file = new File(so_path);

        // Any single condition forces unpacking: a forced install, a missing library, an app
        // version newer than the stored one, or an unpack that previously failed or never ran.
        if (forcible_install || !so_file.exists() || new_version_code > old_version_code || !avla_unzip) {

            try {
                // 创建目录
                File avlm_file = new File(avlm_path);
                if (!avlm_file.exists()) {
                    avlm_file.mkdirs();
                }

                AssetManager assetManager = context.getAssets();
                InputStream ins = assetManager.open(avla_name);
                ZipInputStream inZip = new ZipInputStream(ins);
                ZipEntry zipEntry;
                // Each entry is written under avlm_path by its stored name, keeping folders such
                // as lib/<abi>/libavla.so, which the renames below look for.
                zipEntry = inZip.getNextEntry();

                byte[] buffer = new byte[1024 * 1024];
                while (zipEntry != null) {
                    if (!zipEntry.isDirectory()) {
                        File avl_so_file = new File(avlm_path + File.separator
                                + zipEntry.getName());
                        // An existing file is kept and then truncated by FileOutputStream, so its
                        // old content is fully replaced.
                        avl_so_file.createNewFile();
                        FileOutputStream out = new FileOutputStream(avl_so_file);

                        int bytes = 0;
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // inner loop copies exactly one entry. The 1 MiB buffer is reused for
                        // every entry.
                        while ((bytes = inZip.read(buffer)) > 0) {
                            out.write(buffer, 0, bytes);
                        }
                        out.flush();
                        out.close();

                    } else {
                        File folder = new File(avlm_path + File.separator + zipEntry.getName());
                        folder.mkdir();
                    }
                    zipEntry = inZip.getNextEntry();
                }
                inZip.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            // The ABI step runs whether or not unpacking succeeded.
            final int abi_code = CpuAbi.getCpuAbiCode();
            /*
             * 解压后要把不同的abi目录重命名为libavla.so 以实现so文件的更新
             */
            File newFile = new File(avlm_path + "/libavla.so");

            String libPath = avlm_path + "/lib";

            File aFile = null;
            // For example, code 3 with lib/arm64-v8a/libavla.so present moves that file to
            // avlm_path/libavla.so; otherwise the armeabi copy is moved. A code not listed here
            // moves nothing.
            switch (abi_code) {
                case 0: { // arm
                    aFile = new File(libPath + "/armeabi/libavla.so");
                    aFile.renameTo(newFile);
                    break;
                }
                case 1: { // x86
                    aFile = new File(libPath + "/x86/libavla.so");
                    aFile.renameTo(newFile);
                    break;
                }
                case 2: { // 64_x86
                    // falls back to the 32-bit x86 library if no x86_64 one was unpacked
                    aFile = new File(libPath + "/x86_64/libavla.so");
                    if (aFile.exists()) {
                        aFile.renameTo(newFile);
                    } else {
                        aFile = new File(libPath + "/x86/libavla.so");
                        aFile.renameTo(newFile);
                    }
                    break;
                }
                case 3: { // 64_arm
                    aFile = new File(libPath + "/arm64-v8a/libavla.so");
                    if (aFile.exists()) {
                        aFile.renameTo(newFile);
                    } else {
                        aFile = new File(libPath + "/armeabi/libavla.so");
                        aFile.renameTo(newFile);
                    }
                    break;
                }
            }

            // Removes the other per-ABI copies once one has been moved out. This runs even when no
            // rename happened.
            deleteRecursively(new File(libPath));

            Editor editor = sp.edit();
            // Stores the unpack outcome, so a failure triggers another attempt on the next call
            // even if the version code is unchanged.
            editor.putBoolean("avlaUnzip", result).commit();
        }

        return result;
    }

    /**
     * Unpacks the avlm libraries from the application package and installs the one matching the CPU ABI.
     *
     * @param context
     * @param avlm_path target directory
     * @param forcible_install unpack even if the installed files are up to date
     * @return always 0
     */
    public static int installAvlmLibrary(final Context context, final String avlm_path,
            final boolean forcible_install) {
        int newVersionCode = getVersionCode(context);
        SharedPreferences sp = context.getSharedPreferences("avl_conf", 0);
        int oldVersionCode = sp.getInt("VersionCode", 0);
        // The presence of this config file is the marker that the avlm files were unpacked. If it
        // is missing, they are reinstalled.
        File fileAVLM = new File(avlm_path + "avl/conf/liscense.conf");
        AVLA avla = AVLA.getInstance();

        int targetAbi;
        if (forcible_install || newVersionCode > oldVersionCode || !fileAVLM.exists()) {

            String packageResourcePath = context.getPackageCodePath();
            File avl_path = new File(avlm_path);
            if (!avl_path.exists()) {
                avl_path.mkdir();
            }

            // Extracts from the app's code path into avlm_path. A return of -1 skips library
            // selection but still updates the stored version code below.
            if (avla.UnzipAvllib(packageResourcePath, avlm_path) != -1) {
                targetAbi = CpuAbi.getCpuAbiCode();
                File newFile = new File(avlm_path + "/libavlm.so");
                String libPath = avlm_path + "/libm";

                // The finder matches file names of the form libavlm[_64|_x86|_x86_64][-vN].so
                // against this ABI and SDK level. For example, code 3 at API 21 or higher accepts
                // libavlm_64-v21.so. It returns null when nothing fits.
                final String soname = LibraryFinder.findLibraryPath(libPath, "libavlm", targetAbi);

                // When nothing fits, libm is left in place and any earlier libavlm.so is kept.
                if (!TextUtils.isEmpty(soname)) {
                    File aFile = new File(libPath + "/" + soname);
                    aFile.renameTo(newFile);
                    deleteRecursively(new File(libPath));
                }
            }

            // The version code is saved even after a failed unzip or selection, so a later call
            // with the same version skips reinstalling unless forced or the config file is
            // missing.
            Editor editor = sp.edit();
            editor.putInt("VersionCode", newVersionCode);
            editor.commit();
        }
        return 0;
    }

    /**
     * 
     * @param context
     * @return server_url
     */
    public static String getServerUrl(Context context) {
        // Uses the same private avl directory as EngineManager's log path.
        String path = context.getDir("avl", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        // A missing or unreadable url.conf yields an empty string.
        final String encodeResult = readDecodedConfig(path + "sdk/conf/url.conf");
        return encodeResult;
    }

    /**
     * Reads one byte at a time until end of stream and decodes the bytes with the platform default
     * charset. The caller closes the stream.
     */
    private static String readStream(InputStream input) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int next;
        while ((next = input.read()) != -1) {
            baos.write(next);
        }

        return baos.toString();

    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Results are ignored, and a path that is neither a file nor a directory is left
     * alone.
     */
    private static void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                f.delete();
            } else {
                for (File son : files) {
                    deleteRecursively(son);
                }
                f.delete();
            }
        }
    }

    /**
     *      
     * @return deleted, if success return true else return false
     */
    public static boolean deletePath(String path) {
        // Returns false for a missing path. Otherwise it returns the result of deleteFile or
        // deleteDirectory.
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            return false;
        }
        if (tempFile.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * Unlike PackageUtils, this does not cache the result. Any lookup failure returns 0, which the
     * install methods compare with the stored code.
     */
    private static int getVersionCode(Context context) {
        int result = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            result = packageInfo.versionCode;

            if (result == 0) {
                result = 0;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 删除目录及目录下的文件
     * 
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                // The first failed deletion stops the loop, and the method returns false, leaving
                // the remaining entries and this directory in place.
                if (!flag)
                    break;
            } else if (files[i].isDirectory()) {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前空目录
        return dirFile.delete();
    }

    /** 删除单个文件 */
    private static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @param path
     * @return string_info
     */
    private static String readDecodedConfig(String path) {
        // Reads the whole file as text and passes it to HexXorCodec.decode, which parses it as hex
        // and XORs it with a fixed key. A read error leaves the text empty, which decodes to an
        // empty string.
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        String result = "";
        FileInputStream fin;
        try {
            fin = new FileInputStream(path);
            result = readStream(fin);
            fin.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String decodeResult = HexXorCodec.decode(result);
        return decodeResult;
    }

}
