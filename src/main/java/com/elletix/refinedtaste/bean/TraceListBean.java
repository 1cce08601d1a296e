/*
 * Models one entry of a trace list parsed from JSON by fastjson, and defines the two nested types
 * the other trace beans reuse: a user profile and a photo. The list entry keeps raw int counts,
 * turns the liked and commented ints into booleans, and exposes its photos only as parallel id and
 * URL lists. The profile adds ApiConfig.IMAGE_URL to its photo and derives a VIP flag from the
 * member type. The photo type implements Parcelable, and its write and read steps are kept in the
 * same field order.
 */
package com.elletix.refinedtaste.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.elletix.refinedtaste.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class TraceListBean {

    private String city;
    private int commentCount;
    private String contentText;
    private String createTime;
    private CreateUserInfoBean createUserInfo;
    private String id;
    private int isCommented;
    private int isLiked;
    private int likedCount;
    /**
     * This list has only a setter, so its contents are read through getPhotoIds and getPhotoUrls.
     */
    private List<UserTracePhotosBean> userTracePhotos;
    /**
     * fastjson maps JSON keys onto the setters, which include the nested user and photo objects.
     */
    public static TraceListBean parseInstance(String jsonStr) {
        return JSON.parseObject(jsonStr,TraceListBean.class);
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the raw count. TraceInfoBean instead caps the same kind of count as a "999+" string.
     */
    public int getCommentCount() {
        return commentCount;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public String getId() {
        return id;
    }

    /**
     * Any positive value means true; 0 and negative values read as false.
     */
    public boolean getIsCommented() {
        return isCommented > 0;
    }

    public boolean getIsLiked() {
        return isLiked > 0;
    }

    public int getLikedCount() {
        return likedCount;
    }



    /**
     * Builds a fresh list on each call. Ids follow photo order, so they align by index with
     * getPhotoUrls; photos [a, b] yield [a's id, b's id].
     */
    public ArrayList<String> getPhotoIds() {
        ArrayList<String> ids = new ArrayList<>();
        for(UserTracePhotosBean photo:userTracePhotos) {
            ids.add(photo.getId());
        }
        return ids;
    }

    /**
     * URLs come back exactly as stored in each photo, with no image base URL added.
     */
    public ArrayList<String> getPhotoUrls() {
        ArrayList<String> photos = new ArrayList<>();
        for(UserTracePhotosBean photo:userTracePhotos) {
            photos.add(photo.getPhotoUrl());
        }

        return photos;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setCreateUserInfo(CreateUserInfoBean createUserInfo) {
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


    public void setUserTracePhotos(List<UserTracePhotosBean> userTracePhotos) {
        this.userTracePhotos = userTracePhotos;
    }

    /**
     * The user profile shared by the trace beans in this package as post author, comment author,
     * sender or recipient.
     */
    public static class CreateUserInfoBean {

        private int age;
        private int certificationState;
        private String dis;
        private double doubleDis;
        private String firstAlbumPhoto;
        private boolean hasWeixin;
        private String height;
        private String id;
        /**
         * Holds the member type as a string code, which isVip compares against fixed string
         * values.
         */
        private String memberType;
        private String nickName;
        private String photo;
        private String sex;
        private int state;
        private String updateTime;
        private String userName;
        private String weight;

        /**
         * True only when memberType equals "-1" or "1"; any other code, such as "0", gives false.
         * equals is called on memberType itself, so the field must hold a value before this is
         * called.
         */
        public boolean isVip() {
            return memberType.equals("-1") || memberType.equals("1");
        }
        public int getAge() {
            return age;
        }

        public int getCertificationState() {
            return certificationState;
        }

        public String getDis() {
            return dis;
        }

        public String getFirstAlbumPhoto() {
            return firstAlbumPhoto;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * The base URL is added on every call. firstAlbumPhoto, by contrast, is returned without
         * any prefix.
         */
        public String getPhoto() {
            return ApiConfig.IMAGE_URL + photo;
        }

        public String getSex() {
            return sex;
        }

        public int getState() {
            return state;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getWeight() {
            return weight;
        }



        public boolean isHasWeixin() {
            return hasWeixin;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCertificationState(int certificationState) {
            this.certificationState = certificationState;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setDoubleDis(double doubleDis) {
            this.doubleDis = doubleDis;
        }

        public void setFirstAlbumPhoto(String firstAlbumPhoto) {
            this.firstAlbumPhoto = firstAlbumPhoto;
        }

        public void setHasWeixin(boolean hasWeixin) {
            this.hasWeixin = hasWeixin;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * A photo's id and URL. It implements Parcelable so it can be written to an Android Parcel and
     * rebuilt from it.
     */
    public static class UserTracePhotosBean implements Parcelable {

        private String id;
        private String photoUrl;

        public String getId() {
            return id;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        @Override
        public int describeContents() {
            // 0 marks that the parcelled form holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes photoUrl first and id second. Parcel values are positional, so the Parcel
            // constructor must read them in this same order or the two strings come back swapped.
            dest.writeString(this.photoUrl);
            dest.writeString(this.id);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * no-argument one is declared explicitly for the JSON parser, which instantiates the class
         * before calling the setters.
         */
        public UserTracePhotosBean() {
        }

        protected UserTracePhotosBean(Parcel in) {
            // Reads in the order writeToParcel wrote: URL first, then id.
            this.photoUrl = in.readString();
            this.id = in.readString();
        }

        /**
         * Android rebuilds Parcelable objects through a public static field named CREATOR, so this
         * name and modifier must stay as they are.
         */
        public static final Parcelable.Creator<UserTracePhotosBean> CREATOR = new Parcelable.Creator<UserTracePhotosBean>() {
            @Override
            public UserTracePhotosBean createFromParcel(Parcel source) {
                return new UserTracePhotosBean(source);
            }

            @Override
            public UserTracePhotosBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the Parcel code
                // fills it.
                return new UserTracePhotosBean[size];
            }
        };
    }
}
