/*
 * Holds one paged list response: an error code and message, plus a ResultBeanX that carries paging
 * counters and a list of ResultBean entries, each a set of profile fields kept mostly as strings.
 * Nothing here parses, computes or validates. Values enter only through the setters, so each field
 * keeps its initial value until it is set.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

public class NewHomeBean {

    /**
     * Stays null until setResult is called, so readers of getResult must handle null.
     */
    private ResultBeanX result;
    /**
     * Starts at -1 rather than the int default 0, so an instance whose code was never set can be
     * told apart from one explicitly set to 0.
     */
    private int errorCode = -1;
    /**
     * Starts empty rather than null, so getErrorMsg returns null only if setErrorMsg(null) was
     * called.
     */
    private String errorMsg = "";


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this bean.
     */
    public ResultBeanX getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(ResultBeanX result) {
        this.result = result;
    }

    /**
     * Static, so it can be created with new NewHomeBean.ResultBeanX() without an enclosing
     * NewHomeBean.
     */
    public static class ResultBeanX {

        /**
         * These paging numbers are stored exactly as given. Nothing checks that startPage lies
         * within totalPages, or that the list size matches pageSize or totalResults.
         */
        private int totalPages;
        private int pageSize;
        private boolean firstPage;
        private int totalResults;
        private int startPage;
        /**
         * Null until setResult is called. The setter keeps the list it is passed rather than a
         * copy, so later changes to that list are visible here.
         */
        private List<ResultBean> result;

        public int getPageSize() {
            return pageSize;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public int getStartPage() {
            return startPage;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalResults() {
            return totalResults;
        }

        /**
         * firstPage is its own flag and is not derived from startPage, so the two can disagree if
         * set inconsistently.
         */
        public boolean isFirstPage() {
            return firstPage;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public void setTotalResults(int totalResults) {
            this.totalResults = totalResults;
        }

        /**
         * One entry of the page's list. Like its outer class it is static and is filled field by
         * field through setters.
         */
        public static class ResultBean {

            /**
             * Most fields, including numeric-looking ones such as weight, age, height and
             * likeCount, are Strings. Arithmetic needs parsing first, and ordering them as text
             * puts "9" after "10".
             */
            private String weight;
            private String publicId;
            private String userName;
            private String istop;
            private String dis;
            private String certificationState;
            private String state;
            private String updateTime;
            private String age;
            /**
             * hasWeixin and hasLikes are primitive booleans that default to false, so a value that
             * was never set reads as false rather than unknown.
             */
            private boolean hasWeixin;
            private String memberType;
            private String sex;
            private String height;
            private String nickName;
            private String id;
            /**
             * likeCount and hasLikes are set independently, and nothing keeps them consistent with
             * each other.
             */
            private String likeCount;
            private boolean hasLikes;
            private String firstAlbumPhoto;
            /**
             * dis and doubleDis are two separate strings, and neither is computed from the other.
             */
            private String doubleDis;
            private String photo;
            private String contentText;

            /**
             * Each getter returns the stored value unchanged, which is null for any String never
             * set.
             */
            public String getAge() {
                return age;
            }

            public String getCertificationState() {
                return certificationState;
            }

            public String getContentText() {
                return contentText;
            }

            public String getDis() {
                return dis;
            }

            public String getDoubleDis() {
                return doubleDis;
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

            public String getIstop() {
                return istop;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public String getMemberType() {
                return memberType;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPublicId() {
                return publicId;
            }

            public String getSex() {
                return sex;
            }

            public String getState() {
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

            /**
             * Boolean getters use the "is" prefix on the full field name, giving isHasLikes and
             * isHasWeixin, paired with setHasLikes and setHasWeixin.
             */
            public boolean isHasLikes() {
                return hasLikes;
            }

            public boolean isHasWeixin() {
                return hasWeixin;
            }

            /**
             * Setters store the reference they receive without trimming or checks, so empty or
             * null strings are kept as they are.
             */
            public void setAge(String age) {
                this.age = age;
            }

            public void setCertificationState(String certificationState) {
                this.certificationState = certificationState;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public void setDis(String dis) {
                this.dis = dis;
            }

            public void setDoubleDis(String doubleDis) {
                this.doubleDis = doubleDis;
            }

            public void setFirstAlbumPhoto(String firstAlbumPhoto) {
                this.firstAlbumPhoto = firstAlbumPhoto;
            }

            public void setHasLikes(boolean hasLikes) {
                this.hasLikes = hasLikes;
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

            public void setIstop(String istop) {
                this.istop = istop;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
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

            public void setPublicId(String publicId) {
                this.publicId = publicId;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setState(String state) {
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
    }
}
