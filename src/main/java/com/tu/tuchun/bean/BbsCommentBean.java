/*
 * Holds one comment in ResultBean, with the replies to it nested two levels down. A comment lists
 * responders in tcCommentResponseVos. Each responder carries a name and avatar, and its
 * TcCommentContentVosBean entries hold the reply text and time. Reaching a reply's text therefore
 * takes two list steps: comment, then responder, then content. On a comment, resourceId,
 * resourceType, commentUserId and status have setters but no getters. On a responder, id,
 * responseUserId and getReplys are the same.
 */
package com.tu.tuchun.bean;

import java.util.List;

/**
 * Comments on a post (resourceType 2) or a question (resourceType 1); only ResultBean is parsed.
 */
public class BbsCommentBean {

    /**
     * One comment; its setters let an instance be assembled in code as well as read from parsed
     * data.
     */
    public static class ResultBean {
        private String id;
        private int resourceId;
        private int resourceType;
        private String commentContent;
        private int commentUserId;
        private String commentUserName;
        private String commentUserHeadPic;
        private String createTime;
        private int likeCnt;
        /**
         * setLiked and setLikeCnt are separate, so a like toggle has to call both to keep them in
         * step, e.g. liked false with likeCnt 3 becomes liked true with likeCnt 4.
         */
        private boolean liked;
        private String status;
        /**
         * Null until set or filled; nothing in this class creates an empty list.
         */
        private List<TcCommentResponseVosBean> tcCommentResponseVos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setCommentUserId(int commentUserId) {
            this.commentUserId = commentUserId;
        }

        public String getCommentUserName() {
            return commentUserName;
        }

        public void setCommentUserName(String commentUserName) {
            this.commentUserName = commentUserName;
        }

        public String getCommentUserHeadPic() {
            return commentUserHeadPic;
        }

        public void setCommentUserHeadPic(String commentUserHeadPic) {
            this.commentUserHeadPic = commentUserHeadPic;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(int likeCnt) {
            this.likeCnt = likeCnt;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<TcCommentResponseVosBean> getTcCommentResponseVos() {
            return tcCommentResponseVos;
        }

        public void setTcCommentResponseVos(List<TcCommentResponseVosBean> tcCommentResponseVos) {
            this.tcCommentResponseVos = tcCommentResponseVos;
        }

        /**
         * One responder on the comment, identified by name and avatar; the replies they wrote are
         * in tcCommentContentVos.
         */
        public static class TcCommentResponseVosBean {
            private String id;
            private int responseUserId;
            private String responseUserName;
            private String responseUserHeadPic;
            /**
             * Untyped list stored only through its setter; elements are plain Object, so no
             * structure is imposed on them.
             */
            private List<Object> getReplys;
            /**
             * Null until set; each element is one reply with its own text and time.
             */
            private List<TcCommentContentVosBean> tcCommentContentVos;

            public void setId(String id) {
                this.id = id;
            }

            public void setResponseUserId(int responseUserId) {
                this.responseUserId = responseUserId;
            }

            public String getResponseUserName() {
                return responseUserName;
            }

            public void setResponseUserName(String responseUserName) {
                this.responseUserName = responseUserName;
            }

            public String getResponseUserHeadPic() {
                return responseUserHeadPic;
            }

            public void setResponseUserHeadPic(String responseUserHeadPic) {
                this.responseUserHeadPic = responseUserHeadPic;
            }

            public void setGetReplys(List<Object> getReplys) {
                this.getReplys = getReplys;
            }

            public List<TcCommentContentVosBean> getTcCommentContentVos() {
                return tcCommentContentVos;
            }

            public void setTcCommentContentVos(List<TcCommentContentVosBean> tcCommentContentVos) {
                this.tcCommentContentVos = tcCommentContentVos;
            }

            /**
             * Reply entry whose three fields are set once in the constructor and have no setters,
             * so an instance does not change after creation.
             */
            public static class TcCommentContentVosBean {
                private String content;
                private String createTime;
                private String responseUserName;

                /**
                 * Builds a reply entry directly from its text, creation time and responder name,
                 * in that argument order.
                 */
                public TcCommentContentVosBean(String content, String createTime, String responseUserName) {
                    this.content = content;
                    this.createTime = createTime;
                    this.responseUserName = responseUserName;
                }

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
