// Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv), whose native library cannot load
// on this host. Each key is one file under <root>/<id>/ of the latest initialize, read afresh on every decode, so
// values survive app starts and a new process on the same directory sees them.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MMKV {
    private static String rootDir;
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV("mmkv.default");
    }

    public boolean encode(String key, boolean value) {
        return write(key, new byte[]{(byte) (value ? 1 : 0)});
    }

    public boolean encode(String key, String value) {
        return write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return write(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        byte[] data = read(key);
        return data == null || data.length == 0 ? defaultValue : data[0] != 0;
    }

    public String decodeString(String key, String defaultValue) {
        byte[] data = read(key);
        return data == null ? defaultValue : new String(data, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no CREATOR in " + tClass, e);
        } finally {
            parcel.recycle();
        }
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(new File(rootDir, id), URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    private boolean write(String key, byte[] data) {
        try {
            file(key).getParentFile().mkdirs();
            Files.write(file(key).toPath(), data);
            return true;
        } catch (IOException e) {
            // A write error throws here, unlike MMKV, whose encode reports failure by returning
            // false.
            throw new IllegalStateException("cannot write " + key, e);
        }
    }

    private byte[] read(String key) {
        File f = file(key);
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + key, e);
        }
    }
}
