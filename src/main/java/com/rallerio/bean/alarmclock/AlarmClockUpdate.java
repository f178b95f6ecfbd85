/*
 * Wraps a single Clock on top of AlarmClockBase for an alarm clock update. Clock holds one alarm's
 * cycle day list, date, id, interval, time, status, user id and create time, all as strings except
 * the day list. The outer class only stores and returns the Clock reference it is given. Its
 * toString embeds Clock's own toString, so a null clock prints as clock=null.
 */
package com.rallerio.bean.alarmclock;

import java.util.List;

public class AlarmClockUpdate extends AlarmClockBase{

    private Clock clock;

    public AlarmClockUpdate(){}

    /**
     * Like the no-argument constructor, this one calls AlarmClockBase's no-argument constructor
     * implicitly, so the base status and msg keep whatever that constructor sets.
     */
    public AlarmClockUpdate(Clock clock){
        this.clock = clock;
    }

    /**
     * This class is public and static, so code outside AlarmClockUpdate can create a Clock.
     * A Clock does not depend on an enclosing AlarmClockUpdate instance.
     */
    public static class Clock{

        /**
         * Clock has no showRedBtn flag and no compareTo, and it does not implement Serializable,
         * so Clock values have no natural ordering by time the way SearchResult values do.
         */
        private List<Integer> clock_cycle_date;
        private String clock_date;
        private String clock_id;
        private String clock_interval;
        private String clock_time;
        private String clock_status;
        private String user_id;
        private String create_time;

        public Clock(){}

        /**
         * Parameters start with clock_cycle_date and then clock_date and clock_id, unlike
         * AlarmClockSearch.SearchResult, which starts with clock_id. Because seven of the eight
         * are strings, swapping two of them still compiles and stores the values in the wrong
         * fields.
         */
        public Clock(List<Integer> clock_cycle_date, String clock_date, String clock_id,
                     String clock_interval, String clock_time, String clock_status, String user_id,
                     String create_time){
            this.clock_cycle_date = clock_cycle_date;
            this.clock_date = clock_date;
            this.clock_id = clock_id;
            this.clock_interval = clock_interval;
            this.clock_time = clock_time;
            this.clock_status = clock_status;
            this.user_id = user_id;
            this.create_time = create_time;
        }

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

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "Clock{" +
                    "clock_cycle_date=" + clock_cycle_date +
                    ", clock_date='" + clock_date + '\'' +
                    ", clock_id='" + clock_id + '\'' +
                    ", clock_interval='" + clock_interval + '\'' +
                    ", clock_time='" + clock_time + '\'' +
                    ", clock_status='" + clock_status + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", create_time='" + create_time + '\'' +
                    '}';
        }
    }

    public Clock getClock() {
        return clock;
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    @Override
    public String toString() {
        return "AlarmClockUpdate{" +
                "clock=" + clock +
                '}';
    }

}
