/*
 * Models an alarm clock search reply on top of AlarmClockBase: a count kept as a string and a list
 * of SearchResult entries. Each SearchResult carries one clock's id, cycle day list, date,
 * interval, time, status, user id, create time and a showRedBtn flag. SearchResult implements
 * Comparable by reading only clock_interval and clock_time, so a list of results can be put in
 * time-of-day order. The date and cycle days play no part in that order.
 */
package com.rallerio.bean.alarmclock;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class AlarmClockSearch extends AlarmClockBase{

    private String count;
    private List<SearchResult> result;

    public AlarmClockSearch(){}

    /**
     * This constructor calls AlarmClockBase's no-argument constructor implicitly, while the
     * four-argument one passes status and msg up. Neither constructor parses count or compares it
     * with the size of result.
     */
    public AlarmClockSearch(String count, List<SearchResult> result){
        this.count = count;
        this.result = result;
    }

    public AlarmClockSearch(String status, String msg, String count, List<SearchResult> result){
        super(status, msg);
        this.count = count;
        this.result = result;
    }

    /**
     * SearchResult is an inner class, not static, so code outside AlarmClockSearch needs an
     * existing AlarmClockSearch to create one, as search.new SearchResult(). Unlike
     * AlarmClockUpdate.Clock, it adds the showRedBtn flag and an ordering.
     */
    public class SearchResult implements Serializable, Comparable<SearchResult>{

        private String clock_id;
        private List<Integer> clock_cycle_date;
        private String clock_date;
        private String clock_interval;
        private String clock_time;
        private String clock_status;
        private String user_id;
        private boolean showRedBtn;
        private String create_time;

        public SearchResult(){}

        /**
         * This constructor takes clock_id first and showRedBtn second to last.
         * AlarmClockUpdate.Clock's constructor takes clock_cycle_date first instead, so the two
         * argument lists are not interchangeable.
         */
        public SearchResult(String clock_id, List<Integer> clock_cycle_date, String clock_date, String clock_interval,
                            String clock_time, String clock_status, String user_id, boolean showRedBtn, String create_time){
            this.clock_id = clock_id;
            this.clock_cycle_date = clock_cycle_date;
            this.clock_date = clock_date;
            this.clock_interval = clock_interval;
            this.clock_time = clock_time;
            this.clock_status = clock_status;
            this.user_id = user_id;
            this.showRedBtn = showRedBtn;
            this.create_time = create_time;
        }

        //重写比较器
        @Override
        public int compareTo(@NonNull SearchResult searchResult) {
            // compareTo expects clock_time on both sides to be non-null text with at least two
            // colon-separated integer parts. A null time throws NullPointerException, "930" with
            // no colon throws ArrayIndexOutOfBoundsException, and "9:3a" throws
            // NumberFormatException.
            String interval1 = this.getClock_interval();
            String time1 = this.getClock_time();
            String interval2 = searchResult.getClock_interval();
            String time2 = searchResult.getClock_time();

            String[] splitTime1 = time1.split(":");
            String[] splitTime2 = time2.split(":");
            // The hour is reduced mod 12 before the shift, so a time already written as "15:00"
            // becomes 3:00. It sorts as 15:00 only when its interval matches, and with any other
            // interval it sorts before "9:00".
            int hour1 = Integer.parseInt(splitTime1[0]) % 12;
            int min1 = Integer.parseInt(splitTime1[1]);
            int hour2 = Integer.parseInt(splitTime2[0]) % 12;
            int min2 = Integer.parseInt(splitTime2[1]);
            // Hour 12 counts as 0, and only the interval "下午" shifts the hour by 12. Any other
            // value, including null, keeps it. Example: "3:05" with "下午" compares as 15:05, so it
            // sorts after "9:30" with any other interval.
            if (("下午").equals(interval1)) {
                hour1 += 12;
            }
            if (("下午").equals(interval2)) {
                hour2 += 12;
            }
            // Returns -1 when this clock is earlier, 1 when it is later and 0 at the same hour and
            // minute. Only the hour and then the minute are compared; anything after the second
            // colon-separated part is ignored.
            if (hour2 > hour1) {
                return -1;
            } else if (hour2 == hour1) {
                if (min2 > min1) {
                    return -1;
                } else if (min2 == min1) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }

        /**
         * showRedBtn is the only field here with no counterpart in AlarmClockUpdate.Clock, and the
         * no-argument constructor leaves it false.
         */
        public List<Integer> getClock_cycle_date() {
            return clock_cycle_date;
        }

        public String getClock_date() {
            return clock_date;
        }

        public String getClock_id() {
            return clock_id;
        }

        public String getClock_interval() {
            return clock_interval;
        }

        public String getClock_status() {
            return clock_status;
        }

        public String getClock_time() {
            return clock_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public boolean isShowRedBtn() {
            return showRedBtn;
        }

        public void setClock_cycle_date(List<Integer> clock_cycle_date) {
            this.clock_cycle_date = clock_cycle_date;
        }

        public void setClock_date(String clock_date) {
            this.clock_date = clock_date;
        }

        public void setClock_id(String clock_id) {
            this.clock_id = clock_id;
        }

        public void setClock_interval(String clock_interval) {
            this.clock_interval = clock_interval;
        }

        public void setClock_status(String clock_status) {
            this.clock_status = clock_status;
        }

        public void setClock_time(String clock_time) {
            this.clock_time = clock_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setShowRedBtn(boolean showRedBtn) {
            this.showRedBtn = showRedBtn;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "SearchResult{" +
                    "clock_id='" + clock_id + '\'' +
                    ", clock_cycle_date=" + clock_cycle_date +
                    ", clock_date='" + clock_date + '\'' +
                    ", clock_interval='" + clock_interval + '\'' +
                    ", clock_time='" + clock_time + '\'' +
                    ", clock_status='" + clock_status + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", showRedBtn=" + showRedBtn +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }
    }

    public String getCount() {
        return count;
    }

    public List<SearchResult> getResult() {
        return result;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setResult(List<SearchResult> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // count is printed in quotes because it is a string, as count='2', and result appears
        // through each entry's toString, as result=[SearchResult{...}].
        return "AlarmClockSearch{" +
                "count='" + count + '\'' +
                ", result=" + result +
                '}';
    }

}
