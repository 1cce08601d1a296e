/*
 * Maps a JSON labeling response onto plain Java objects. parseInstance hands the text to fastjson,
 * which fills each level through its setters. The top level holds log_id and one LabelResult. That
 * result holds a total and three lists of LabelItem, and each item carries a rank, a score and its
 * keywords. Only the outer class is Serializable.
 */
package com.elletix.refinedtaste.view.me;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class BaiduLabel implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * BaiduLabel data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5054648861560270585L;

    /**
     * Filled from the log_id key through setLog_id; a primitive, so it stays 0 when the key is
     * absent.
     */
    private long log_id;

    /**
     * Left null when the input has no result key, so callers must check before reading it.
     */
    private LabelResult result;

    public long getLog_id() {
        return log_id;
    }

    public LabelResult getResult() {
        return result;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setResult(LabelResult result) {
        this.result = result;
    }

    /**
     * Holds the label groups of one response; any of the three lists stays null if its key is
     * missing, rather than becoming empty.
     */
    public static class LabelResult {
        private int total;

        private List<LabelItem> primaryLabels;
        private List<LabelItem> secondaryLabels;
        private List<LabelItem> extraLabels;


        public void setTotal(int total) {
            this.total = total;
        }

        public List<LabelItem> getPrimaryLabels() {
            return primaryLabels;
        }

        public List<LabelItem> getSecondaryLabels() {
            return secondaryLabels;
        }

        public int getTotal() {
            return total;
        }

        public List<LabelItem> getExtraLabels() {
            return extraLabels;
        }

        public void setPrimaryLabels(List<LabelItem> primaryLabels) {
            this.primaryLabels = primaryLabels;
        }

        public void setSecondaryLabels(List<LabelItem> secondaryLabels) {
            this.secondaryLabels = secondaryLabels;
        }

        public void setExtraLabels(List<LabelItem> extraLabels) {
            this.extraLabels = extraLabels;
        }

        /**
         * One label entry; score is a double and rank an int, both defaulting to 0 when absent.
         */
        public static class LabelItem {
            private int rank;
            private double score;
            private List<String> keywords;

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getRank() {
                return rank;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public List<String> getKeywords() {
                return keywords;
            }

            public void setKeywords(List<String> keywords) {
                this.keywords = keywords;
            }
        }
    }

    /**
     * Delegates to fastjson's parseObject; malformed JSON makes fastjson throw instead of
     * returning a partly filled object, so callers must be ready for that exception.
     */
    public static BaiduLabel parseInstance(String ss) {
        return JSON.parseObject(ss, BaiduLabel.class);
    }
}
