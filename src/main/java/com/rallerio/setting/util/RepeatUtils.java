/*
 * Turns lists of weekday indices into display text and weights, and tests whether an
 * epoch-millisecond string lies ahead of now. The switch labels map 0 to Monday through 6 to
 * Sunday. Both describe methods share the same full-week and workday shortcuts and differ only in
 * how the labels are joined.
 */
package com.rallerio.setting.util;

import java.util.Date;
import java.util.List;

public class RepeatUtils {

    /**
     * time must be epoch milliseconds as a decimal string, or parseLong throws
     * NumberFormatException. The result is true when the string DateUtil.getDaysBetween returns
     * for (end, now) parses to a number above zero.
     */
    public static boolean isFutureTime(String time) {
        Date endDate = new Date(Long.parseLong(time));
        Date currentDate = new Date(System.currentTimeMillis());
        String compare = DateUtil.getDaysBetween(endDate, currentDate);
        double distance =  Double.parseDouble(compare);
        boolean isfutureTime = distance > 0;
        return isfutureTime;

    }

    public static String describeRepeat(List<Integer> repeat) {
        // Any list of seven entries returns "每天" regardless of contents.
        if (repeat.size() == 7)
            return "每天";
        else {
            int sum = 0;
            for (Integer i : repeat)
                sum += i;

            // The test uses only the count and the sum. [0,1,2,3,4] gives 5 entries summing to 10,
            // and so does any other five indices with that sum.
            if (repeat.size() == 5 && sum == 10) {
                return "工作日";
            }

            // Labels follow the list's order, each followed by two spaces, including the last.
            // Values outside 0–6 add nothing, and an empty list returns "".
            String res = "";
            for (Integer i : repeat) {
                switch (i) {
                    case 0:
                        res += "每周一  ";
                        break;
                    case 1:
                        res += "每周二  ";
                        break;
                    case 2:
                        res += "每周三  ";
                        break;
                    case 3:
                        res += "每周四  ";
                        break;
                    case 4:
                        res += "每周五  ";
                        break;
                    case 5:
                        res += "每周六  ";
                        break;
                    case 6:
                        res += "每周日  ";
                        break;
                    default:
                        break;
                }
            }

            return res;
        }
    }

    /**
     * Labels are joined with a full-width comma and none after the last entry, so [0,2] gives
     * "每周一，每周三". If the last entry is outside 0–6, the previous label keeps its trailing comma.
     */
    public static String describeRepeatDetailed(List<Integer> repeat) {
        if (repeat.size() == 7)
            return "每天";
        else {
            int sum = 0;
            for (Integer i : repeat)
                sum += i;

            if (repeat.size() == 5 && sum == 10) {
                return "工作日";
            }

            String res = "";
            for (int j = 0; j < repeat.size(); j++) {
                switch (repeat.get(j)) {
                    case 0:
                        res = (j == repeat.size() - 1) ? res + "每周一" : res + "每周一，";
                        break;
                    case 1:
                        res = (j == repeat.size() - 1) ? res + "每周二" : res + "每周二，";
                        break;
                    case 2:
                        res = (j == repeat.size() - 1) ? res + "每周三" : res + "每周三，";
                        break;
                    case 3:
                        res = (j == repeat.size() - 1) ? res + "每周四" : res + "每周四，";
                        break;
                    case 4:
                        res = (j == repeat.size() - 1) ? res + "每周五" : res + "每周五，";
                        break;
                    case 5:
                        res = (j == repeat.size() - 1) ? res + "每周六" : res + "每周六，";
                        break;
                    case 6:
                        res = (j == repeat.size() - 1) ? res + "每周日" : res + "每周日，";
                        break;
                    default:
                        break;
                }
            }

            return res;
        }
    }

    /**
     * For example, [0,5,6] gives 3+1+1 = 5, and a full week gives 5×3+2×1 = 17. A null or empty
     * list returns 0, and values outside 0–6 add nothing.
     */
    public static int weightSum(List<Integer> checkedWeek){  //权重和：工作日计3，周末计1
        int weightSum = 0;
        if(checkedWeek != null && checkedWeek.size() >0){
            for (int i : checkedWeek) {
                switch (i){
                    case 0:            //周一
                        weightSum+=3;
                        break;
                    case 5:            //周六
                        weightSum+=1;
                        break;
                    case 1:            //周二
                        weightSum+=3;
                        break;
                    case 6:
                        weightSum+=1;
                        break;
                    case 2:
                        weightSum+=3;
                        break;
                    case 3:
                        weightSum+=3;
                        break;

                    case 4:
                        weightSum+=3;
                        break;
                }
            }
        }
        return weightSum;
    }
}
