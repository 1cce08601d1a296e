// Part of the stand-in for the app's backend, which cannot be had: album photos, their order and burn-after-reading previews.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.AlbumPhoto;
import com.elletix.refinedtaste.stub.server.Store.Edge;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

final class PhotoApi {
    private final StubServer s;
    private final Store st;

    PhotoApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/user/getUserPhotoInfo", this::list);
        s.route("app/user/updateUserPhoto", this::add);
        s.route("app/user/deleteUserPhotoInfo", this::delete);
        s.route("app/user/updateUserPhotoPermission", this::permission);
        s.route("app/user/switch-photo-restricted", this::restricted);
        s.route("app/user/update-order-index", this::reorder);
        s.route("app/user/photo-preview/save", this::savePreview);
        s.route("app/user/photo-preview/count", this::countPreviews);
        s.route("app/user/photo-preview/reset", this::resetPreviews);
    }

    private AlbumPhoto photo(String id) {
        for (AlbumPhoto p : st.photos) if (p.id.equals(id)) return p;
        return null;
    }

    private Reply list(Req r) {
        User owner = st.live(r.str("userId", "otherUserId"));
        if (owner == null) return fail("-1", "用户不存在");
        User viewer = st.live(r.str("myUserId"));
        final User v = viewer == null ? owner : viewer;
        List<AlbumPhoto> album = "1".equals(Shapes.photoPermission(st, owner, v)) ? st.album(owner.id) : new ArrayList<>();
        return ok(page(r.num("pageIndex", 1), r.num("pageSize", 100), album, p -> Shapes.photo(st, p, v)));
    }

    private Reply add(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        List<String> urls = new ArrayList<>();
        for (String key : new String[]{"photos", "userPhotos", "photoInfoList"}) {
            for (JsonObject o : r.objects(key)) if (o.has("photoUrl")) urls.add(o.get("photoUrl").getAsString());
        }
        urls.addAll(r.list("photoUrl"));
        urls.addAll(r.list("photoUrls"));
        if (urls.isEmpty()) return fail("-1", "请选择照片");
        List<Object> added = new ArrayList<>();
        for (String url : urls) {
            AlbumPhoto p = new AlbumPhoto(st.nextId(), u.id, url);
            st.photos.add(p);
            added.add(Shapes.photo(st, p, u));
        }
        return ok(added);
    }

    private Reply delete(Req r) {
        List<String> ids = r.list("photoIds");
        if (ids.isEmpty()) ids = r.list("ids");
        String owner = r.str("userId");
        int removed = 0;
        for (String id : ids) {
            AlbumPhoto p = photo(id);
            if (p == null || (!owner.isEmpty() && !owner.equals(p.userId))) continue;
            st.photos.remove(p);
            for (int i = st.previews.size() - 1; i >= 0; i--) if (st.previews.get(i).to.equals(id)) st.previews.remove(i);
            removed++;
        }
        return removed == 0 ? fail("-1", "照片不存在") : ok("");
    }

    private Reply permission(Req r) {
        User u = st.live(r.str("userId", "id"));
        if (u == null) return fail("-1", "用户不存在");
        boolean charge = "1".equals(r.str("photoCharge"));
        if (charge && r.dbl("photoPrice", 0) <= 0) return fail("-1", "请输入正确的相册价格");
        u.profile.put("photoCharge", charge ? "1" : "0");
        u.profile.put("photoPrice", charge ? r.str("photoPrice").trim() : "");
        return ok("");
    }

    private Reply restricted(Req r) {
        String owner = r.str("userId");
        String flag = r.str("restricted");
        boolean on = "1".equals(flag) || "true".equalsIgnoreCase(flag);
        int changed = 0;
        for (String id : r.list("ids")) {
            AlbumPhoto p = photo(id);
            if (p != null && (owner.isEmpty() || owner.equals(p.userId))) {
                p.restricted = on;
                changed++;
            }
        }
        return changed == 0 ? fail("-1", "照片不存在") : ok("");
    }

    /** The owner is taken from the photos themselves; the listed ones go first, in the given order. */
    private Reply reorder(Req r) {
        List<AlbumPhoto> wanted = new ArrayList<>();
        for (String id : r.list("ids")) {
            AlbumPhoto p = photo(id);
            if (p != null && !wanted.contains(p) && (wanted.isEmpty() || wanted.get(0).userId.equals(p.userId))) wanted.add(p);
        }
        if (wanted.isEmpty()) return fail("-1", "照片不存在");
        List<AlbumPhoto> album = st.album(wanted.get(0).userId);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < st.photos.size(); i++) if (album.contains(st.photos.get(i))) slots.add(i);
        album.removeAll(wanted);
        wanted.addAll(album);
        for (int i = 0; i < slots.size(); i++) st.photos.set(slots.get(i), wanted.get(i));
        return ok("");
    }

    private Reply savePreview(Req r) {
        User viewer = st.live(r.str("userId"));
        AlbumPhoto p = photo(r.str("photoId"));
        if (viewer == null) return fail("-1", "用户不存在");
        if (p == null) return fail("-1", "照片不存在");
        if (!p.userId.equals(viewer.id) && Store.find(st.previews, viewer.id, p.id) == null) {
            st.previews.add(new Edge(viewer.id, p.id, st.now()));
        }
        return ok("");
    }

    private Reply countPreviews(Req r) {
        User u = st.live(r.str("userId"));
        if (u == null) return fail("-1", "用户不存在");
        Set<String> ids = new HashSet<>();
        for (AlbumPhoto p : st.album(u.id)) ids.add(p.id);
        Set<String> viewers = new HashSet<>();
        for (Edge e : st.previews) if (ids.contains(e.to)) viewers.add(e.from);
        return ok(viewers.size());
    }

    private Reply resetPreviews(Req r) {
        User u = st.live(r.str("userId"));
        if (u == null) return fail("-1", "用户不存在");
        Set<String> ids = new HashSet<>();
        for (AlbumPhoto p : st.album(u.id)) ids.add(p.id);
        for (int i = st.previews.size() - 1; i >= 0; i--) if (ids.contains(st.previews.get(i).to)) st.previews.remove(i);
        return ok("");
    }
}
