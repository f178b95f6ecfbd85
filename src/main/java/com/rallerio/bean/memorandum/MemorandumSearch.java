/*
 * Holds a memo search response: a count kept as text and a list of MemoSearchResult entries, each
 * carrying a memo's id, content, two time strings, a user id and a boolean tag. The entries
 * implement Comparable, so a list of them can be sorted by memo_create_time with the latest first;
 * that ordering relies on DateUtil parsing each time with one fixed pattern. All fields are plain
 * mutable properties, filled through either constructor or the setters.
 */
package com.rallerio.bean.memorandum;

import android.support.annotation.NonNull;

import com.rallerio.setting.util.DateUtil;

import java.util.List;

public class MemorandumSearch extends MemorandumBase{
    /**
     * Stored as a string and set independently of result, so nothing here keeps it equal to the
     * list's size.
     */
    private String count;
    private List<MemoSearchResult> result;

    public MemorandumSearch(){
    }

    public MemorandumSearch(String count, List<MemoSearchResult> result) {
        this.count = count;
        this.result = result;
    }

    public String getCount() {
        return count;
    }

    public List<MemoSearchResult> getResult() {
        return result;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setResult(List<MemoSearchResult> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The result list is printed through its own toString, which in turn prints each entry
        // through MemoSearchResult.toString.
        return "MemorandumSearch{" +
                "count='" + count + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * A non-static inner class, so creating one needs an enclosing MemorandumSearch instance, as
     * in outer.new MemoSearchResult(); ordering uses only memo_create_time, never create_time.
     */
    public class MemoSearchResult implements Comparable<MemoSearchResult>{
        private String memo_id;
        private String memo_content;
        private String memo_create_time;
        private String user_id;
        private boolean tag;
        private String create_time;

        public MemoSearchResult(){
        }

        public MemoSearchResult(String memo_id, String memo_content, String memo_create_time, String user_id, boolean tag, String create_time) {
            this.memo_id = memo_id;
            this.memo_content = memo_content;
            this.memo_create_time = memo_create_time;
            this.user_id = user_id;
            this.tag = tag;
            this.create_time = create_time;
        }

        // Newest memo first
        @Override
        public int compareTo(@NonNull MemoSearchResult o) {
            // The arguments are swapped relative to natural order: if this parses to 1000 and o to
            // 2000, Long.compare(2000, 1000) returns 1 and places this after the later memo; both
            // sides are parsed with the same pattern so their millisecond values compare on one
            // scale.
            return Long.compare(DateUtil.parseToMillis(o.getMemo_create_time(), "yyyy-MM-dd HH:mm:ss"),
                    DateUtil.parseToMillis(this.getMemo_create_time(), "yyyy-MM-dd HH:mm:ss"));
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMemo_content() {
            return memo_content;
        }

        public String getMemo_create_time() {
            return memo_create_time;
        }

        public String getMemo_id() {
            return memo_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isTag() {
            return tag;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setMemo_content(String memo_content) {
            this.memo_content = memo_content;
        }

        public void setMemo_create_time(String memo_create_time) {
            this.memo_create_time = memo_create_time;
        }

        public void setMemo_id(String memo_id) {
            this.memo_id = memo_id;
        }

        public void setTag(boolean tag) {
            this.tag = tag;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "MemoSearchResult{" +
                    "memo_id='" + memo_id + '\'' +
                    ", memo_content='" + memo_content + '\'' +
                    ", memo_create_time='" + memo_create_time + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", tag=" + tag +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }
    }
}
