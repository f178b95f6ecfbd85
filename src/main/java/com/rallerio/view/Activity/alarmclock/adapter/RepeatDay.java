/*
 * Holds one day choice for RepeatAdapter: a display label, a checked state and an integer flag
 * that the adapter passes back on click. Only checked can change after construction. The
 * no-argument constructor leaves day null, checked false and flag 0.
 */
package com.rallerio.view.Activity.alarmclock.adapter;

/**
 * 描述: 重复周期实体类
 */
public class RepeatDay {
        private String day;
        private boolean checked;
        private  int flag;

        public RepeatDay() {
        }

        public RepeatDay(String day, boolean checked, int flag) {
                this.day = day;
                this.checked = checked;
                this.flag = flag;
        }

        public String getDay() {
                return day;
        }

        /**
         * The only setter, so a click handler can toggle selection and then rebind the row.
         */
        public void setChecked(boolean checked) {
                this.checked = checked;
        }

        public boolean isChecked() {
                return checked;
        }

        /**
         * RepeatAdapter hands this value to OnRepeatItemClickListener when the row is clicked.
         */
        public int getFlag() {
                return flag;
        }

        @Override
        public String toString() {
                return "RepeatCkeckBean{" +
                        "day='" + day + '\'' +
                        ", check=" + checked +
                        ", flag=" + flag +
                        '}';
        }
}
