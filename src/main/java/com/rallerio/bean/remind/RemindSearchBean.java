/*
 * Holds one page of reminder search results: a total count kept as text and a list of RemindSearch
 * entries, with status and error passed up to BaseRemindBean. Each RemindSearch carries the fields
 * of one reminder and implements Comparable, so a list of them can be sorted by remind_date read
 * as a number. The outer bean keeps its list by reference and does no sorting or counting of its
 * own, so count need not match result.size().
 */
package com.rallerio.bean.remind;

import android.support.annotation.NonNull;

import java.util.List;

public class RemindSearchBean extends BaseRemindBean {
    /**
     * Stored as a String, so callers must parse it before doing arithmetic; it is set
     * independently of result.
     */
    private String count;   //提醒列表的总数
    private List<RemindSearch> result;

    public RemindSearchBean() {
        super();
    }

    /**
     * Forwards status and error to the BaseRemindBean constructor before setting this class's own
     * fields.
     */
    public RemindSearchBean(String status, String error, String count, List<RemindSearch> result) {
        super(status, error);
        this.count = count;
        this.result = result;
    }

    /**
     * Calls the no-argument BaseRemindBean constructor implicitly, so status and error are left to
     * whatever that constructor sets.
     */
    public RemindSearchBean(String count, List<RemindSearch> result) {
        this.count = count;
        this.result = result;
    }

    public String getCount() {
        return count;
    }

    public List<RemindSearch> getResult() {
        return result;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setResult(List<RemindSearch> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RemindSearchBean{" +
                "count='" + count + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * A non-static inner class, so new instances need an enclosing RemindSearchBean, as in
     * bean.new RemindSearch(). Its compareTo defines the natural order that Collections.sort would
     * apply.
     */
    public class RemindSearch implements Comparable<RemindSearch>{

        private String create_time;
        private String remind_content;
        private List<Integer>remind_cycle_date;
        private String remind_date;
        private String remind_id;
        private String remind_interval;
        private String remind_status;
        private String remind_time;
        /**
         * Plain boolean read through getTag rather than isTag; it defaults to false.
         */
        private boolean tag;
        private String user_id;

        public RemindSearch() {
        }

        /**
         * Parameters come in a different order from the field declarations, with tag and
         * create_time last, so check positions when calling.
         */
        public RemindSearch(List<Integer> remind_cycle_date, String remind_id, String remind_content, String remind_date,
                            String remind_interval, String remind_time, String remind_status, String user_id, boolean tag,
                            String create_time) {
            this.remind_cycle_date = remind_cycle_date;
            this.remind_id = remind_id;
            this.remind_content = remind_content;
            this.remind_date = remind_date;
            this.remind_interval = remind_interval;
            this.remind_time = remind_time;
            this.remind_status = remind_status;
            this.user_id = user_id;
            this.tag = tag;
            this.create_time = create_time;
        }

        /**
         * Orders reminders by remind_date parsed as a long, ascending. With this at "100" and o at
         * "200", list > key gives -1, so this sorts first. Parsing as a number avoids text order,
         * where "9" would follow "10". Long.parseLong throws NumberFormatException if either date
         * is null or not a plain decimal integer, and that exception propagates out of any sort.
         */
        @Override
        public int compareTo(@NonNull RemindSearch o) {
            String keyTime = this.getRemind_date();
            String listTime = o.getRemind_date();
            long key = Long.parseLong(keyTime);
            long list = Long.parseLong(listTime);
            return list > key ? -1 : (list == key ? 0 : 1);
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRemind_content() {
            return remind_content;
        }

        public List<Integer> getRemind_cycle_date() {
            return remind_cycle_date;
        }

        public String getRemind_date() {
            return remind_date;
        }

        public String getRemind_id() {
            return remind_id;
        }

        public String getRemind_interval() {
            return remind_interval;
        }

        public String getRemind_status() {
            return remind_status;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public boolean getTag() {
            return tag;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setRemind_content(String remind_content) {
            this.remind_content = remind_content;
        }

        public void setRemind_cycle_date(List<Integer> remind_cycle_date) {
            this.remind_cycle_date = remind_cycle_date;
        }

        public void setRemind_date(String remind_date) {
            this.remind_date = remind_date;
        }

        public void setRemind_id(String remind_id) {
            this.remind_id = remind_id;
        }

        public void setRemind_interval(String remind_interval) {
            this.remind_interval = remind_interval;
        }

        public void setRemind_status(String remind_status) {
            this.remind_status = remind_status;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public void setTag(boolean tag) {
            this.tag = tag;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "RemindSearch{" +
                    "remind_cycle_date=" + remind_cycle_date +
                    ", remind_id='" + remind_id + '\'' +
                    ", remind_content='" + remind_content + '\'' +
                    ", remind_date='" + remind_date + '\'' +
                    ", remind_interval='" + remind_interval + '\'' +
                    ", remind_time='" + remind_time + '\'' +
                    ", remind_status='" + remind_status + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", tag=" + tag +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }
    }
}
