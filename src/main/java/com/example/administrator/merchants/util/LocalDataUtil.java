/*
 * Keeps one Java-serialized object per name as a file in the app's files directory and reads it
 * back; saving null deletes that file instead.
 */
package com.example.administrator.merchants.util;

import com.example.administrator.merchants.http.MutualApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象按名字保存在应用文件目录里
 */
public class LocalDataUtil {

    public static void saveObject(String name, Object object) {
        File file = new File(MutualApplication.getIntence().getFilesDir(), name);
        // A null object means remove: the file is deleted, so a later getObject finds nothing and
        // returns null.
        if (object == null) {
            file.delete();
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(String name) {
        File file = new File(MutualApplication.getIntence().getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
