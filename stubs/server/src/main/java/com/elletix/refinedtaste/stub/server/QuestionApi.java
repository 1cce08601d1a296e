// Part of the stand-in for the app's backend, which cannot be had: questions (Q&A), answers, answer comments, likes, notifications.
package com.elletix.refinedtaste.stub.server;

import com.elletix.refinedtaste.stub.server.Store.Answer;
import com.elletix.refinedtaste.stub.server.Store.AnswerComment;
import com.elletix.refinedtaste.stub.server.Store.Pic;
import com.elletix.refinedtaste.stub.server.Store.Question;
import com.elletix.refinedtaste.stub.server.Store.QuestionEvent;
import com.elletix.refinedtaste.stub.server.Store.User;
import com.elletix.refinedtaste.stub.server.StubServer.Reply;
import com.elletix.refinedtaste.stub.server.StubServer.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elletix.refinedtaste.stub.server.StubServer.fail;
import static com.elletix.refinedtaste.stub.server.StubServer.ok;
import static com.elletix.refinedtaste.stub.server.StubServer.page;

final class QuestionApi {
    private final StubServer s;
    private final Store st;

    QuestionApi(StubServer s) {
        this.s = s;
        this.st = s.store();
    }

    void register() {
        s.route("app/userQuestion/publicQuestion", this::ask);
        s.route("app/userQuestion/findAllUserCanBQuestioned", this::askable);
        s.route("app/userQuestion/findAllMyQuestion", this::myQuestions);
        s.route("app/userQuestion/findAllMyAnswer", this::myAnswers);
        s.route("app/userQuestion/findAllQuestionNotify", this::notifications);
        s.route("app/userQuestion/getQuestionInfo", this::questionInfo);
        s.route("app/userQuestion/findQuestionAllAnswer", this::answers);
        s.route("app/userQuestion/answerQuestion", this::addAnswer);
        s.route("app/userQuestion/getAnswerInfo", this::answerInfo);
        s.route("app/userQuestion/likeAnswer", this::like);
        s.route("app/userQuestion/commentAnswer", this::comment);
        s.route("app/userQuestion/findAnswerAllComment", this::comments);
    }

    private User actor(Req r) {
        return st.live(r.str("userId", "createUserId", "myUserId"));
    }

    private Question question(Req r) {
        Question q = st.questions.get(r.str("questionId"));
        return q != null ? q : st.questions.get(r.str("id"));
    }

    private Answer answer(Req r) {
        Answer a = st.answers.get(r.str("answerId"));
        return a != null ? a : st.answers.get(r.str("id"));
    }

    private void event(String userId, User from, String type, String questionId, String answerId, String commentId, String text) {
        if (userId.equals(from.id)) return;
        st.questionEvents.add(new QuestionEvent(userId, from.id, type, questionId, answerId, commentId, text, st.now()));
        st.message(userId, Store.MSG_INTERACT, from.id, "", 0, from.nickName + text);
    }

    private List<Pic> pics(Req r, String... keys) {
        List<Pic> out = new ArrayList<>();
        for (String k : keys) {
            for (JsonObject p : r.objects(k)) if (p.has("photoUrl")) out.add(new Pic(st.nextId(), p.get("photoUrl").getAsString(), st.now()));
        }
        return out;
    }

    private static List<Object> photos(List<Pic> pics, String ownerId) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            Pic p = pics.get(i);
            out.add(Shapes.obj("id", p.id, "photoUrl", p.url, "createUserId", ownerId, "serialNumber", i + 1,
                    "pornIdentificationCode", "", "createTime", p.createTime, "updateTime", p.createTime));
        }
        return out;
    }

    private Map<String, Object> mini(String userId, User viewer) {
        return Shapes.mini(st, st.live(userId), viewer);
    }

    private List<Answer> answersOf(Question q) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : st.answers.values()) if (a.questionId.equals(q.id)) out.add(a);
        return out;
    }

    private List<AnswerComment> commentsOf(Answer a) {
        List<AnswerComment> out = new ArrayList<>();
        for (AnswerComment c : st.answerComments.values()) if (c.answerId.equals(a.id)) out.add(c);
        return out;
    }

    private Reply ask(Req r) {
        User u = actor(r);
        User about = st.live(r.str("aboutUserId"));
        if (u == null || about == null) return fail("-1", "用户不存在");
        if (u == about) return fail("-1", "不能向自己提问");
        if (st.blocked(u.id, about.id)) return fail("-1", "无法向该用户提问");
        String text = r.str("questionContent", "content");
        if (text.trim().isEmpty()) return fail("-1", "请输入问题内容");
        Question q = new Question(st.nextId(), u.id, about.id, text, st.now());
        q.photos.addAll(pics(r, "userQuestionPhotos"));
        st.questions.put(q.id, q);
        event(about.id, u, "1", q.id, "", "", "向你提了一个问题");
        return ok(Shapes.obj("id", q.id));
    }

    private Reply askable(Req r) {
        final User me = actor(r);
        List<User> rows = new ArrayList<>();
        for (User u : st.users.values()) {
            if (me != null && (u == me || st.blocked(me.id, u.id))) continue;
            rows.add(0, u);
        }
        return ok(page(r, rows, u -> Shapes.listUser(st, u, me)));
    }

    private Reply myQuestions(Req r) {
        User me = actor(r);
        if (me == null) return fail("-1", "用户不存在");
        List<Question> rows = new ArrayList<>();
        for (Question q : st.questions.values()) if (q.createUserId.equals(me.id)) rows.add(0, q);
        return ok(page(r, rows, q -> {
            List<Answer> answers = answersOf(q);
            Answer last = answers.isEmpty() ? null : answers.get(answers.size() - 1);
            return Shapes.obj("id", q.id, "questionId", q.id, "questionContent", q.content, "createTime", q.createTime,
                    "updateTime", q.updateTime, "time", q.updateTime, "answerCount", answers.size(),
                    "answerId", last == null ? "" : last.id, "answerContent", last == null ? "" : last.content,
                    "aboutUserInfo", mini(q.aboutUserId, me));
        }));
    }

    private Reply myAnswers(Req r) {
        User me = actor(r);
        if (me == null) return fail("-1", "用户不存在");
        List<Answer> rows = new ArrayList<>();
        for (Answer a : st.answers.values()) if (a.userId.equals(me.id) && st.questions.containsKey(a.questionId)) rows.add(0, a);
        return ok(page(r, rows, a -> {
            Question q = st.questions.get(a.questionId);
            return Shapes.obj("id", a.id, "answerId", a.id, "answerContent", a.content, "questionId", q.id,
                    "questionContent", q.content, "createTime", a.createTime, "updateTime", a.createTime, "time", a.createTime);
        }));
    }

    private Reply notifications(Req r) {
        final User me = actor(r);
        if (me == null) return fail("-1", "用户不存在");
        List<QuestionEvent> rows = new ArrayList<>();
        for (QuestionEvent e : st.questionEvents) if (e.userId.equals(me.id)) rows.add(0, e);
        return ok(page(r, rows, e -> Shapes.obj("questionId", e.questionId, "answerId", e.answerId, "commentId", e.commentId,
                "eventType", e.eventType, "notifyContent", e.content, "createTime", e.createTime, "updateTime", e.createTime,
                "fromUserInfo", mini(e.fromUserId, me))));
    }

    private Reply questionInfo(Req r) {
        Question q = question(r);
        if (q == null) return fail("-1", "问题不存在");
        User viewer = actor(r);
        return ok(Shapes.obj("id", q.id, "questionContent", q.content, "createTime", q.createTime, "updateTime", q.updateTime,
                "answerCount", answersOf(q).size(), "isDelete", 0, "createUserInfo", mini(q.createUserId, viewer),
                "aboutUserInfo", mini(q.aboutUserId, viewer), "userQuestionPhotos", photos(q.photos, q.createUserId)));
    }

    private Map<String, Object> answerRow(Answer a, User viewer) {
        List<AnswerComment> comments = commentsOf(a);
        return Shapes.obj("id", a.id, "questionId", a.questionId, "answerContent", a.content,
                "commentCount", comments.size(), "likeCount", a.likes.size(),
                "isLiked", viewer != null && a.likes.containsKey(viewer.id) ? 1 : 0, "isDelete", 0,
                "createTime", a.createTime, "updateTime", a.createTime, "createUserInfo", mini(a.userId, viewer));
    }

    private Reply answers(Req r) {
        Question q = question(r);
        if (q == null) return fail("-1", "问题不存在");
        final User viewer = actor(r);
        return ok(page(r, answersOf(q), a -> {
            Map<String, Object> m = answerRow(a, viewer);
            m.put("userQuestionAnswerPhotos", photos(a.photos, a.userId));
            List<Object> mins = new ArrayList<>();
            for (AnswerComment c : commentsOf(a)) {
                if (mins.size() == 3) break;
                User from = st.live(c.fromUserId);
                mins.add(Shapes.obj("id", c.id, "commentContent", c.content, "fromUserNickName", from == null ? "" : from.nickName,
                        "createTime", c.createTime, "updateTime", c.createTime));
            }
            m.put("answerCommentMinList", mins);
            return m;
        }));
    }

    private Reply addAnswer(Req r) {
        User u = actor(r);
        Question q = question(r);
        if (u == null) return fail("-1", "用户不存在");
        if (q == null) return fail("-1", "问题不存在");
        String text = r.str("answerContent", "content");
        if (text.trim().isEmpty()) return fail("-1", "请输入回答内容");
        Answer a = new Answer(st.nextId(), q.id, u.id, text, st.now());
        a.photos.addAll(pics(r, "userQuestionAnswerPhotos", "questionAnswerPhotos"));
        st.answers.put(a.id, a);
        q.updateTime = a.createTime;
        event(q.createUserId, u, "2", q.id, a.id, "", "回答了你的问题");
        return ok(Shapes.obj("id", a.id));
    }

    private Reply answerInfo(Req r) {
        Answer a = answer(r);
        if (a == null) return fail("-1", "回答不存在");
        Map<String, Object> m = answerRow(a, actor(r));
        m.put("questionAnswerPhotos", photos(a.photos, a.userId));
        return ok(m);
    }

    private Reply like(Req r) {
        User u = actor(r);
        Answer a = answer(r);
        if (u == null) return fail("-1", "用户不存在");
        if (a == null) return fail("-1", "回答不存在");
        boolean on = !"0".equals(r.str("type", "likeState", "isLike"));
        AnswerComment c = st.answerComments.get(r.str("commentId"));
        Map<String, String> likes = c != null ? c.likes : a.likes;
        if (!on) {
            likes.remove(u.id);
        } else if (!likes.containsKey(u.id)) {
            likes.put(u.id, st.now());
            if (c != null) event(c.fromUserId, u, "4", a.questionId, a.id, c.id, "赞了你的评论");
            else event(a.userId, u, "4", a.questionId, a.id, "", "赞了你的回答");
        }
        return ok(Shapes.obj("likeCount", likes.size(), "isLiked", likes.containsKey(u.id) ? 1 : 0));
    }

    private Reply comment(Req r) {
        User u = actor(r);
        Answer a = answer(r);
        if (u == null) return fail("-1", "用户不存在");
        if (a == null) return fail("-1", "回答不存在");
        String text = r.str("commentContent", "content");
        if (text.trim().isEmpty()) return fail("-1", "请输入评论内容");
        String replyTo = r.str("replyToCommentId");
        AnswerComment parent = replyTo.isEmpty() ? null : st.answerComments.get(replyTo);
        if (!replyTo.isEmpty() && parent == null) return fail("-1", "回复的评论不存在");
        AnswerComment c = new AnswerComment(st.nextId(), a.id, u.id, parent == null ? a.userId : parent.fromUserId, text, st.now());
        c.replyToCommentId = replyTo;
        st.answerComments.put(c.id, c);
        event(c.toUserId, u, "3", a.questionId, a.id, c.id, parent == null ? "评论了你的回答" : "回复了你的评论");
        return ok(Shapes.obj("id", c.id));
    }

    private Reply comments(Req r) {
        final Answer a = answer(r);
        if (a == null) return fail("-1", "回答不存在");
        final User viewer = actor(r);
        final Question q = st.questions.get(a.questionId);
        return ok(page(r, commentsOf(a), c -> Shapes.obj("id", c.id, "commentContent", c.content, "createTime", c.createTime,
                "updateTime", c.createTime, "fromUserInfo", mini(c.fromUserId, viewer),
                "toUserInfo", c.replyToCommentId.isEmpty() ? null : mini(c.toUserId, viewer),
                "isLiked", viewer != null && c.likes.containsKey(viewer.id) ? 1 : 0, "likeCount", c.likes.size(), "isDelete", 0,
                "userType", q != null && c.fromUserId.equals(q.createUserId) ? 1 : c.fromUserId.equals(a.userId) ? 2 : 0)));
    }
}
