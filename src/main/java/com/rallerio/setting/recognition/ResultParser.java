/*
 * Joins the recognized words in a JSON result into one string. For each entry of the "ws" array it
 * takes the first candidate in "cw" and appends that candidate's "w" text.
 */
package com.rallerio.setting.recognition;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json结果解析类
 */
public class ResultParser {
    public static String parseWords(String json) {
        StringBuffer ret = new StringBuffer();
        try{
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length() ; i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret.toString();
    }

}
