// Part of the stand-in for the app's backend, which cannot be had: uploads (own fileUpload and Qiniu's form and resumable protocols) and file downloads.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.StoredFile;
import com.elletix.refinedtaste.stub.server.StubServer.Part;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;

/**
 * Qiniu (qiniu-android-sdk 7.3.15 with a FixedZone on this host, http):
 * form upload = multipart POST to "/" with fields token, key, file (the data), crc32, x:*; answer {"hash","key"}.
 * Resumable (files over Configuration.putThreshold, 4 MB by default): POST /mkblk/{blockSize}, /bput/{ctx}/{offset},
 * /mkfile/{size}[/mimeType/{b64}][/fname/{b64}][/key/{b64}][/x:name/{b64}] with the block ctxs as body.
 * Qiniu's own status codes are kept here (400, 401, 406), since the SDK acts on them; any token is accepted.
 * Stored files are served at GET /files/{key}; GET /files/{key}?nrop answers Qiniu's image moderation for it.
 */
final class FileApi {
    private static final int BLOCK = 4 * 1024 * 1024;

    private final StubServer s;
    private final Store st;
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    FileApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("fileUpload", this::fileUpload);
        s.route("", this::formUpload);
        s.prefix("mkblk/", this::makeBlock);
        s.prefix("bput/", this::putChunk);
        s.prefix("mkfile/", this::makeFile);
        s.prefix("files/", this::download);
    }

    private Reply fileUpload(Req r) {
        if (r.files.isEmpty()) return fail("-1", "请选择文件");
        List<String> keys = new ArrayList<>();
        String base = "images/upload/" + st.today() + "/" + System.currentTimeMillis();
        for (int i = 0; i < r.files.size(); i++) {
            Part p = r.files.get(i);
            String key = base + "_" + i + extension(p.fileName, ".png");
            st.files.put(key, new StoredFile(p.data, p.contentType));
            keys.add(key);
        }
        return ok(Shapes.obj("path", keys));
    }

    private Reply formUpload(Req r) {
        if (!"POST".equals(r.method)) return StubServer.bytes(200, "text/plain; charset=utf-8", "stand-in backend".getBytes(StandardCharsets.UTF_8));
        if (r.str("token").isEmpty()) return qiniu(401, Shapes.obj("error", "token not specified"));
        Part file = null;
        for (Part p : r.files) if ("file".equals(p.name)) file = p;
        if (file == null) return qiniu(400, Shapes.obj("error", "file is empty"));
        if (r.has("crc32") && !r.str("crc32").equals(String.valueOf(crc32(file.data)))) return qiniu(406, Shapes.obj("error", "crc32 not match"));
        // The form's x:* fields are never read here, while Qiniu offers them to the upload
        // policy's return body.
        return store(r.has("key") ? r.str("key") : null, file.data, file.contentType);
    }

    private Reply store(String key, byte[] data, String contentType) {
        String hash = etag(data);
        String k = key == null ? hash : key;
        st.files.put(k, new StoredFile(data, contentType));
        // Besides hash and key, which are Qiniu's default reply fields, fsize is added here.
        return qiniu(200, Shapes.obj("hash", hash, "key", k, "fsize", data.length));
    }

    private Reply makeBlock(Req r) {
        if (!r.header("Authorization").startsWith("UpToken ")) return qiniu(401, Shapes.obj("error", "bad token"));
        String ctx = st.token();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(r.body, 0, r.body.length);
        blocks.put(ctx, b);
        return chunkReply(ctx, r.body, b.size());
    }

    private Reply putChunk(Req r) {
        if (!r.header("Authorization").startsWith("UpToken ")) return qiniu(401, Shapes.obj("error", "bad token"));
        String[] parts = r.path.split("/");
        ByteArrayOutputStream b = parts.length == 3 ? blocks.get(parts[1]) : null;
        if (b == null) return qiniu(701, Shapes.obj("error", "invalid ctx"));
        if (!parts[2].equals(String.valueOf(b.size()))) return qiniu(400, Shapes.obj("error", "invalid offset"));
        b.write(r.body, 0, r.body.length);
        return chunkReply(parts[1], r.body, b.size());
    }

    private Reply chunkReply(String ctx, byte[] chunk, int offset) {
        // Qiniu returns a checksum for each uploaded chunk; this one is left empty.
        return qiniu(200, Shapes.obj("ctx", ctx, "checksum", "", "crc32", crc32(chunk), "offset", offset,
                "host", s.baseUrl().substring(0, s.baseUrl().length() - 1), "expired_at", System.currentTimeMillis() / 1000 + 86400));
    }

    private Reply makeFile(Req r) {
        if (!r.header("Authorization").startsWith("UpToken ")) return qiniu(401, Shapes.obj("error", "bad token"));
        String[] parts = r.path.split("/");
        long size;
        try {
            size = Long.parseLong(parts[1]);
        } catch (RuntimeException e) {
            return qiniu(400, Shapes.obj("error", "invalid size"));
        }
        Map<String, String> params = new HashMap<>();
        // Each name/base64 pair is decoded, but only key and mimeType are used below; fname and x:
        // variables are dropped, unlike Qiniu, where x: variables feed the return body.
        for (int i = 2; i + 1 < parts.length; i += 2) {
            params.put(parts[i], new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream b = blocks.remove(ctx.trim());
            if (b == null) return qiniu(701, Shapes.obj("error", "invalid ctx"));
            byte[] data = b.toByteArray();
            all.write(data, 0, data.length);
        }
        if (all.size() != size) return qiniu(400, Shapes.obj("error", "file size mismatch"));
        String mime = params.containsKey("mimeType") ? params.get("mimeType") : "application/octet-stream";
        return store(params.get("key"), all.toByteArray(), mime);
    }

    private Reply download(Req r) {
        String key = r.path.substring("files/".length());
        StoredFile f = st.files.get(key);
        if (f == null) return StubServer.bytes(404, "text/plain; charset=utf-8", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        // Qiniu's image moderation (?nrop) cannot be had: a stored file is labelled 2, a normal image.
        if (r.has("nrop")) return StubServer.json(200, Shapes.obj("code", 0, "fileList", Collections.singletonList(Shapes.obj("label", 2))));
        String type = f.contentType;
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) type = guessType(key);
        return StubServer.bytes(200, type, f.data);
    }

    private Reply qiniu(int status, Object body) {
        return StubServer.json(status, body).header("X-Reqid", st.token());
    }

    private static String extension(String name, String def) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? def : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    private static String guessType(String key) {
        switch (extension(key, "")) {
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".png":
                return "image/png";
            case ".gif":
                return "image/gif";
            case ".webp":
                return "image/webp";
            case ".mp4":
                return "video/mp4";
            case ".apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    private static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data, 0, data.length);
        return c.getValue();
    }

    /** Qiniu's etag: urlsafe base64 of 0x16 + sha1(data) up to 4 MB, else 0x96 + sha1(concatenated block sha1s). */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] out;
            if (data.length <= BLOCK) {
                out = prefixed((byte) 0x16, sha1.digest(data));
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int off = 0; off < data.length; off += BLOCK) {
                    sha1.update(data, off, Math.min(BLOCK, data.length - off));
                    byte[] d = sha1.digest();
                    all.write(d, 0, d.length);
                }
                out = prefixed((byte) 0x96, sha1.digest(all.toByteArray()));
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] prefixed(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }
}
