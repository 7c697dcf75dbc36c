package com.calbetor.lib.base;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Text config files and the ad-count map file under the app's files directory. */
public class FileHelper {

    /** A missing or unreadable file reads as "". */
    public static String readCfgFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null text writes an empty file. An existing file is overwritten, and a failure is only
     * logged.
     */
    public static void saveCfgFile(String path, String text) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads what saveHashMapWithPrivateFormat wrote; a missing or damaged file gives an empty map. */
    public static HashMap<String, HashMap<String, Integer>> readHashMapWithPrivateFormat(String path) {
        HashMap<String, HashMap<String, Integer>> map = new HashMap<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            // Fields must be read in exactly the order they were written. A file cut short keeps
            // only the types read in full before the break.
            for (int i = in.readInt(); i > 0; i--) {
                String type = in.readUTF();
                HashMap<String, Integer> counts = new HashMap<>();
                for (int j = in.readInt(); j > 0; j--) {
                    counts.put(in.readUTF(), in.readInt());
                }
                map.put(type, counts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** Format: entry count, then per type its name, count of keys and each key with its int. */
    public static void saveHashMapWithPrivateFormat(String path, HashMap<String, HashMap<String, Integer>> map) {
        // writeUTF allows at most 65535 encoded bytes per name; a longer name or a null count
        // throws and leaves the file cut short.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(map.size());
            for (Map.Entry<String, HashMap<String, Integer>> type : map.entrySet()) {
                out.writeUTF(type.getKey());
                out.writeInt(type.getValue().size());
                for (Map.Entry<String, Integer> count : type.getValue().entrySet()) {
                    out.writeUTF(count.getKey());
                    out.writeInt(count.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes only after all bytes are in, so a UTF-8 character split between two reads stays
     * whole. The caller closes the stream.
     */
    static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
