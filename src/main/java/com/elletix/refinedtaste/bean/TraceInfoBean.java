/*
 * Models the detail view of one trace post parsed from JSON: its counts, flags, author, photos and
 * a two-level comment tree in which each top-level comment carries a list of reply items. Several
 * getters reshape the data for display instead of returning it as stored. Counts become strings
 * capped at "999+", the int flags become booleans, and the photo list is split into parallel lists
 * of ids and URLs. The user and photo types come from TraceListBean, so the same nested JSON
 * objects map onto both beans.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class TraceInfoBean {

    private int commentCount;
    private String contentText;
    private String createTime;
    private TraceListBean.CreateUserInfoBean createUserInfo;
    private String id;
    private int isCommented;
    private int isLiked;
    private int likedCount;
    /**
     * This list has only a setter; callers reach its contents through getPhotoIds and
     * getPhotoUrls.
     */
    private List<TraceListBean.UserTracePhotosBean> userTracePhotos;
    private List<UserTraceCommentsBean> userTraceComments;

    /**
     * fastjson builds the bean and fills it through the setters, so the int setters decide how the
     * counts and flags are stored, even though several getters return other types.
     */
    public static TraceInfoBean parseInstance(String jsonStr) {
        return JSON.parseObject(jsonStr,TraceInfoBean.class);
    }

    /**
     * Caps the displayed count at 999. For example, 1000 becomes "999+" and 999 stays "999".
     * Values of 999 or less, including negatives, pass through as their plain digits.
     */
    public String getCommentCount() {
        if(commentCount > 999)
            return "999+";
        return commentCount + "";
    }

    public String getContentText() {
        return contentText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TraceListBean.CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public String getId() {
        return id;
    }

    /**
     * Any positive stored value counts as commented; 0 and negative values read as false.
     */
    public boolean getIsCommented() {
        return isCommented > 0;
    }

    /**
     * Same rule as the commented flag: only a value above 0 gives true.
     */
    public boolean getIsLiked() {
        return isLiked > 0;
    }

    /**
     * Same cap as the comment count: 1500 gives "999+" and 42 gives "42".
     */
    public String getLikedCount() {
        if(likedCount > 999) {
            return "999+";
        }
        return likedCount  +"";
    }


    /**
     * Builds a new list on each call, with ids in photo order so that index i lines up with index
     * i of getPhotoUrls; photos [p1, p2] give [p1 id, p2 id].
     */
    public ArrayList<String> getPhotoIds() {
        ArrayList<String> ids = new ArrayList<>();
        for(TraceListBean.UserTracePhotosBean photo:userTracePhotos) {
            ids.add(photo.getId());
        }
        return ids;
    }

    /**
     * URLs are returned as each photo stores them; no image base URL is added here, unlike the
     * user profile photo.
     */
    public ArrayList<String> getPhotoUrls() {
        ArrayList<String> photos = new ArrayList<>();
        for(TraceListBean.UserTracePhotosBean photo:userTracePhotos) {
            photos.add(photo.getPhotoUrl());
        }

        return photos;
    }

    public List<UserTraceCommentsBean> getUserTraceComments() {
        return userTraceComments;
    }


    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserInfo(TraceListBean.CreateUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }


    public void setUserTraceComments(List<UserTraceCommentsBean> userTraceComments) {
        this.userTraceComments = userTraceComments;
    }

    public void setUserTracePhotos(List<TraceListBean.UserTracePhotosBean> userTracePhotos) {
        this.userTracePhotos = userTracePhotos;
    }

    /**
     * One top-level comment on the trace: its author, creation time, id and the reply items under
     * it.
     */
    public static class UserTraceCommentsBean {

        private String createTime;
        private TraceListBean.CreateUserInfoBean createUserInfo;
        private String id;
        private List<UserTraceCommentItemsBean> userTraceCommentItems;

        public String getCreateTime() {
            return createTime;
        }

        public TraceListBean.CreateUserInfoBean getCreateUserInfo() {
            return createUserInfo;
        }

        public String getId() {
            return id;
        }

        public List<UserTraceCommentItemsBean> getUserTraceCommentItems() {
            return userTraceCommentItems;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserInfo(TraceListBean.CreateUserInfoBean createUserInfo) {
            this.createUserInfo = createUserInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserTraceCommentItems(List<UserTraceCommentItemsBean> userTraceCommentItems) {
            this.userTraceCommentItems = userTraceCommentItems;
        }

        /**
         * Has the same fields as TraceCommentItemsBean except city. It is nested here so fastjson
         * can type the items list inside each comment.
         */
        public static class UserTraceCommentItemsBean {

            private String commentText;
            private String createTime;
            private TraceListBean.CreateUserInfoBean fromUserInfo;
            private int isLord;
            private TraceListBean.CreateUserInfoBean toUserInfo;

            public String getCommentText() {
                return commentText;
            }

            public String getCreateTime() {
                return createTime;
            }

            public TraceListBean.CreateUserInfoBean getFromUserInfo() {
                return fromUserInfo;
            }

            public int getIsLord() {
                return isLord;
            }

            public TraceListBean.CreateUserInfoBean getToUserInfo() {
                return toUserInfo;
            }

            public void setCommentText(String commentText) {
                this.commentText = commentText;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFromUserInfo(TraceListBean.CreateUserInfoBean fromUserInfo) {
                this.fromUserInfo = fromUserInfo;
            }

            public void setIsLord(int isLord) {
                this.isLord = isLord;
            }

            public void setToUserInfo(TraceListBean.CreateUserInfoBean toUserInfo) {
                this.toUserInfo = toUserInfo;
            }


        }
    }
}
