// Part of the stand-in for the app's backend, which cannot be had: the face-verification service FaceActivity posts to.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;

import java.util.HashSet;
import java.util.Set;

/**
 * FaceActivity posts multipart forms to Megvii FaceID ".../faceid/v3/sdk/get_biz_token" (sign, sign_version,
 * liveness_type, comparison_type, uuid, image_ref1) and ".../faceid/v3/sdk/verify" (sign, sign_version, biz_token,
 * uuid, meglive_data), and only proceeds when verify answers result_code "1000". Pointed here under "/face/...",
 * a biz_token is issued but every verification fails, so nobody gets certified through this path.
 */
final class FaceApi {
    private final StubServer s;
    private final Set<String> bizTokens = new HashSet<>();

    FaceApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.prefix("face/", this::face);
    }

    private Reply face(Req r) {
        String requestId = s.store().token();
        if (r.path.endsWith("get_biz_token")) {
            if (r.str("sign").isEmpty()) return StubServer.json(200, Shapes.obj("request_id", requestId, "time_used", 1, "error", "MISSING_ARGUMENTS: sign"));
            String token = s.store().token();
            bizTokens.add(token);
            return StubServer.json(200, Shapes.obj("request_id", requestId, "time_used", 1, "biz_token", token));
        }
        if (r.path.endsWith("verify")) {
            if (!bizTokens.remove(r.str("biz_token"))) {
                return StubServer.json(200, Shapes.obj("request_id", requestId, "time_used", 1, "error", "INVALID_BIZ_TOKEN"));
            }
            return StubServer.json(200, Shapes.obj("request_id", requestId, "time_used", 1, "result_code", 4200,
                    "result_message", "FAIL_LIVING_FACE_ATTACK: face verification is not available in the stand-in"));
        }
        return StubServer.json(200, Shapes.obj("request_id", requestId, "time_used", 1, "error", "API_NOT_FOUND"));
    }
}
