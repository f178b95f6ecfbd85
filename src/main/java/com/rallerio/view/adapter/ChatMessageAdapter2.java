/*
 * Feeds an AdapterView chat list from a list of MainChatMessage objects, drawing each entry as one
 * of thirteen row layouts. getItemViewType reads each message's inner type string, and for
 * row-based cards the number of rows, to pick a layout number from 0 to 12. getView inflates that
 * layout, caches its views in a holder, then binds text, images, visibility, feedback buttons,
 * click handlers and an optional time stamp. Every click handler reads the shared message list
 * again by position when tapped. Feedback taps go to an optional OnFeedbackListener; detail and
 * row taps open ChatWebViewActivity or pass the inner message to MessageDispatcher.
 */
package com.rallerio.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.bean.MainChatMessage;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.MessageDispatcher;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.google.gson.Gson;

import java.util.List;

/*
 *		消息数据的适配器
 */

public class ChatMessageAdapter2 extends BaseAdapter {

    /**
     * Backing list, stored by reference rather than copied, so changes the caller makes to the
     * same list object appear on the next redraw. It may be null: getCount then reports 0 and
     * getMessage returns null instead of throwing. updateMessages replaces it wholesale, and every
     * click handler bound in getView reads it again by index at the moment of the tap, not at bind
     * time.
     */
    private List<MainChatMessage> messages;
    /**
     * Kept for the adapter's whole lifetime and used for every layout inflation, every Glide
     * request, starting ChatWebViewActivity from row taps and passing to
     * MessageDispatcher.dispatch. The same instance serves all rows, so anything it holds lives as
     * long as the adapter does.
     */
    private Context context;

    /**
     * Stores both arguments exactly as given and then logs the whole list as JSON. Nothing here
     * validates the list: a null list is accepted and treated as empty by getCount, and an empty
     * list simply shows no rows.
     */
    public ChatMessageAdapter2(Context context, List<MainChatMessage> mMessages) {
        this.context = context;
        this.messages = mMessages;

        // A fresh Gson instance serializes every message only to build the log text, so
        // construction cost grows with the length of the list; for a null list Gson writes the
        // text null, and the constructor still completes.
        Gson gson = new Gson();
        String toJson = gson.toJson(mMessages);
        LogUtil.logData("当前集合中的数据" + toJson);
    }

    /**
     * Maps one message to a layout number from 0 to 12 for getView's two switches. A missing inner
     * message means a sent message, number 1. Otherwise the inner message_type string selects the
     * card, and the two row-based types split further on how many rows the body carries. Any
     * result still at the -1 start value is turned into 1, so the method never returns a number
     * outside the range that getViewTypeCount declares.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 means no layout chosen yet. It survives the branches only when a row-based card has
        // zero rows, more than three rows, or reading its rows throws.
        int type = -1;

        // A message without an inner messages object gets the right-hand sent layout; getView then
        // reads its text from getChatMessage instead of from a message body, so no body fields are
        // needed for these rows.
        if (messages.get(position).getMessages() == null) {

            type = 1;

        } else {
            // Every comparison calls equals on the string constant, so a null message_type never
            // throws here; it matches none of the branches and ends at the final else, which gives
            // layout 1.
            if ("speech/standard".equals(messages.get(position).getMessages().getMessage_type())) {
                LogUtil.log("普通言语的类型");
                // 普通言语的类型
                type = 0;

            } else {

                // The fixed single-layout types: url_h1_h2_center gives 2, url_title_h1 gives 3,
                // url_img_title_h1 gives 4 and url gives 5. None of these look at rows, so their
                // message body needs no row list, though getView does require the body itself.
                if ("speech/url_h1_h2_center".equals(messages.get(position).getMessages().getMessage_type())) {
                    LogUtil.log("打车卡片返回的类型");
                    // 打车卡片返回的类型
                    type = 2;

                } else if ("speech/url_title_h1".equals(messages.get(position).getMessages().getMessage_type())) {
                    LogUtil.log("问诊卡片返回的类型");
                    // 问诊卡片返回的类型
                    type = 3;

                } else if ("speech/url_img_title_h1".equals(messages.get(position).getMessages().getMessage_type())) {
                    LogUtil.log("音乐类型的卡片");
                    // 音乐类型的卡片
                    type = 4;

                } else if ("speech/url".equals(messages.get(position).getMessages().getMessage_type())) {
                    LogUtil.log("提醒类型01卡片");
                    // 提醒类型01卡片
                    type = 5;

                } else if ("speech/url_rows_h1_h2".equals(messages.get(position).getMessages().getMessage_type())) {
                    //提醒类型卡片,包括1种,2种或者3种
                    LogUtil.log("纯文本通用模板的卡片");
                    // A failure while reading the rows, such as a null message_body or a null row
                    // list, is caught and printed here; type then stays -1 and is turned into 1
                    // after the chain, so the message is drawn with the sent layout instead of
                    // crashing the list.
                    try {

                        // Row count picks the layout, and the numbers are not in count order: 1
                        // row gives 6, 2 rows give 10, 3 rows give 7. Example: a body with rows
                        // [a, b] gives size 2 and layout 10, whose binding reads rows.get(0) and
                        // rows.get(1) and fills the _1 and _2 views.
                        int size = messages.get(position).getMessages().getMessage_body().getRows().size();
                        // An empty row list is set to -1 explicitly. A list of four or more rows
                        // matches no branch either, keeps -1, and so both cases end up as layout
                        // 1.
                        if (size == 0) {
                            type = -1;
                        } else if (size == 1) {
                            LogUtil.log("提醒类型01卡片");
                            type = 6;
                        } else if (size == 2) {
                            LogUtil.log("提醒类型02卡片");
                            type = 10;
                        } else if (size == 3) {
                            LogUtil.log("提醒类型03卡片");
                            // 提醒类型03卡片
                            type = 7;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("speech/url_rows_title_h1_img".equals(messages.get(position).getMessages().getMessage_type())) {
                    //查找酒店类型卡片,包括1种,2种或者3种
                    try {
                        // Same counting as the plain-text row cards but with the hotel layout set:
                        // 1 row gives 8, 2 rows give 11, 3 rows give 9. Example: a body with five
                        // rows matches no branch, keeps -1 and is drawn as layout 1.
                        int size = messages.get(position).getMessages().getMessage_body().getRows().size();
                        if (size == 0) {
                            type = -1;
                        } else if (size == 1) {
                            LogUtil.log("查找酒店类型卡片01");
                            //查找酒店类型卡片01
                            type = 8;
                        } else if (size == 2) {
                            LogUtil.log("查找酒店类型卡片02");
                            //查找酒店类型卡片02
                            type = 11;
                        } else if (size == 3) {
                            LogUtil.log("查找酒店类型卡片03");
                            //查找酒店类型卡片03
                            type = 9;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("speech/title".equals(messages.get(position).getMessages().getMessage_type())) {
                    // 普通言语类型不语音播报卡片
                    LogUtil.log("普通言语类型不语音播报卡片");
                    // speech/title gets its own number 12 although getView inflates the same
                    // layout as type 0 for it; the binding differs, taking the text from the body
                    // title instead of the speech field and leaving the icon alone.
                    type = 12;
                } else {
                    // 未知类型按发出去的消息显示
                    type = 1;
                }
            }
        }

        // A row-based card whose rows could not be matched to a layout is drawn like an unknown type.
        if (type == -1) {
            type = 1;
        }

        // Because of the fallback just above, every path returns a value from 0 to 12, which
        // matches the thirteen view types reported by getViewTypeCount.
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a separate recycling pool for each type number, so this count must stay
        // larger than the highest number getItemViewType can return, which is 12. Adding a new
        // card number means raising this value as well, or the list can fail when handed the new
        // type.
        return 13;
    }

    @Override
    public int getCount() {
        // The count comes straight from whichever list is current, so after updateMessages the new
        // list's size is used on the next layout pass.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        // Delegates to getMessage, so a null backing list gives null here instead of throwing.
        return getMessage(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id. This fits hasStableIds returning false, since the
        // id of a message changes whenever rows are inserted or removed above it.
        return i;
    }

    public MainChatMessage getMessage(int i) {
        // Null-safe only when the whole list is missing; an index outside a non-null list still
        // throws from List.get.
        return messages == null ? null : messages.get(i);
    }

    /**
     * Builds one row in two passes. The first switch inflates the layout for the item's type and
     * fills the matching holder with findViewById results; the second switch binds that message's
     * data into the same holder. Each call inflates a new layout and reassigns view, so the
     * incoming view is not reused and every bound property starts from the layout's XML defaults.
     * That is why code below can hide a view without ever setting it visible again.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Computed here from the same list, so both switches below agree on one number for this
        // position.
        int itemViewType = getItemViewType(position);
        // Twelve holder locals, all null at first. Only the one matching itemViewType gets
        // created, and types 0 and 12 share viewHolderLeft. The binding switch relies on the
        // inflation switch having filled that exact holder for the same number; any other holder
        // is still null there.
        SpeechViewHolder viewHolderLeft = null;
        RightChatViewHolder viewHolderRight = null;
        TaxiViewHolder viewHolderTaxi = null;
        DiagnoViewHolder viewHolderDiagno = null;
        MusicViewHolder viewHolderMusic = null;
        Remind00ViewHolder viewHolderRemind00 = null;
        Remind01ViewHolder viewHolderRemind01 = null;
        Remind02ViewHolder viewHolderRemind02 = null;
        Remind03ViewHolder viewHolderRemind03 = null;
        FindHotel01ViewHolder viewHolderFindHotel01 = null;
        FindHotel02ViewHolder viewHolderFindHotel02 = null;
        FindHotel03ViewHolder viewHolderFindHotel03 = null;

        // Inflation pass. Each layout is inflated with no parent, so the list attaches the
        // returned view itself and root layout attributes have no parent to apply against. Every
        // findViewById result is cached in the holder so the binding pass does not search again.
        switch (itemViewType) {
            // 普通消息
            case 0:
                viewHolderLeft = new SpeechViewHolder();
                // The incoming view argument is overwritten here, so the row is always a new
                // inflation of item_common_chat_new.
                view = LayoutInflater.from(context).inflate(R.layout.item_common_chat_new, null);
                viewHolderLeft.messageText = view.findViewById(R.id.tv_common_meg);
                viewHolderLeft.timeText = view.findViewById(R.id.tv_time);
                viewHolderLeft.feedbackLayout = view.findViewById(R.id.cv_main_speech_standard);
                viewHolderLeft.upText = view.findViewById(R.id.tv_up);
                viewHolderLeft.downText = view.findViewById(R.id.tv_down);
                viewHolderLeft.iconImage = view.findViewById(R.id.icon_image);
                // View.setTag with a key requires that key to be an application resource id, which
                // is why the R.id.viewHolder ids are used; each holder type is stored under its
                // own key on its own view.
                view.setTag(R.id.viewHolderLeft_new, viewHolderLeft);

                break;

            // 发出去的消息
            case 1:

                viewHolderRight = new RightChatViewHolder();
                // Sent messages need only the request text and the time stamp; this layout has no
                // feedback buttons, icon or skill label.
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null);
                viewHolderRight.requestText = view.findViewById(R.id.right_tv_request);
                viewHolderRight.timeText = view.findViewById(R.id.tv_time);
                view.setTag(R.id.viewHolderRight, viewHolderRight);
                LogUtil.log("-----------------1---------------");
                break;

            // 打车卡片view---》 speech/url_h1_h2_center
            case 2:

                viewHolderTaxi = new TaxiViewHolder();
                // Taxi card layout: a title, two heading lines, a centre value shown in
                // cashValueText, the anchor label, a skill label, the icon, the more arrow and the
                // shared feedback row.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_take_taxi, null);
                viewHolderTaxi.titleText = view.findViewById(R.id.tv_taxi_title);
                viewHolderTaxi.h1Text = view.findViewById(R.id.tv_taxi_h1);
                viewHolderTaxi.h2Text = view.findViewById(R.id.tv_taxi_h2);
                viewHolderTaxi.cashValueText = view.findViewById(R.id.taxi_cash_value_tv);
                viewHolderTaxi.detailText = view.findViewById(R.id.tv_taxi_detail);
                viewHolderTaxi.feedbackLayout = view.findViewById(R.id.cv_taxi_bottonView);
                viewHolderTaxi.iconImage = view.findViewById(R.id.iv_icon);
                viewHolderTaxi.skillNameText = view.findViewById(R.id.skill_name);
                viewHolderTaxi.timeText = view.findViewById(R.id.tv_time);
                viewHolderTaxi.moreImage = view.findViewById(R.id.iv_taxi_more);
                viewHolderTaxi.upText = view.findViewById(R.id.tv_up);
                viewHolderTaxi.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderTaxi, viewHolderTaxi);
                break;

            // 问诊卡片
            case 3:

                viewHolderDiagno = new DiagnoViewHolder();
                // Diagnosis-style card. Its resultText and symptomText are later filled from the
                // body's sub_title and h1, not from any row list.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_diagno, null);
                viewHolderDiagno.titleText = view.findViewById(R.id.tv_diagno_title);
                viewHolderDiagno.moreImage = view.findViewById(R.id.iv_diagno_more);
                viewHolderDiagno.iconImage = view.findViewById(R.id.iv_icon);
                viewHolderDiagno.resultText = view.findViewById(R.id.tv_diagno_result);
                viewHolderDiagno.symptomText = view.findViewById(R.id.tv_diagno_symptom);
                viewHolderDiagno.skillNameText = view.findViewById(R.id.skill_name);
                viewHolderDiagno.detailText = view.findViewById(R.id.tv_diagno_detail);
                viewHolderDiagno.feedbackLayout = view.findViewById(R.id.cv_diagno_bottonView);
                // 时间
                viewHolderDiagno.timeText = view.findViewById(R.id.tv_time);
                viewHolderDiagno.upText = view.findViewById(R.id.tv_up);
                viewHolderDiagno.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderDiagno, viewHolderDiagno);

                break;

            // 音乐类型卡片 ----》speech/url_img_title_h1
            case 4:

                // Music card views. coverImage is a CircleImageViewMe, while the small iconImage
                // next to the skill name is a plain ImageView.
                viewHolderMusic = new MusicViewHolder();
                // The music layout has two images: coverImage receives the body's image_url, and
                // iconImage receives the icon_url shown beside the skill name.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_music, null);
                viewHolderMusic.summaryText = view.findViewById(R.id.music_summary_tv);
                viewHolderMusic.coverImage = view.findViewById(R.id.civ_main_music_icon);
                viewHolderMusic.nameText = view.findViewById(R.id.tv_main_name);
                viewHolderMusic.describeText = view.findViewById(R.id.tv_main_describe);
                viewHolderMusic.detailText = view.findViewById(R.id.tv_music_detail);
                viewHolderMusic.feedbackLayout = view.findViewById(R.id.cv_music_bottonView);
                viewHolderMusic.skillNameText = view.findViewById(R.id.skill_name);
                viewHolderMusic.moreImage = view.findViewById(R.id.item_more_img);
                viewHolderMusic.iconImage = view.findViewById(R.id.music_icon_img);
                // 时间
                viewHolderMusic.timeText = view.findViewById(R.id.tv_time);
                viewHolderMusic.upText = view.findViewById(R.id.tv_up);
                viewHolderMusic.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderMusic, viewHolderMusic);

                break;

            // 提醒类型卡片01
            case 5:

                viewHolderRemind00 = new Remind00ViewHolder();
                // Type 5 layout has no rows at all, only a title, anchor text and the common
                // header, time and feedback views.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_remind00, null);
                viewHolderRemind00.titleText = view.findViewById(R.id.tv_remind_title);
                viewHolderRemind00.moreImage = view.findViewById(R.id.iv_remind_more);
                viewHolderRemind00.detailText = view.findViewById(R.id.tv_remind_detail);
                viewHolderRemind00.feedbackLayout = view.findViewById(R.id.cv_remind_bottonView);
                viewHolderRemind00.skillNameText = view.findViewById(R.id.skill_name);
                // 时间
                viewHolderRemind00.timeText = view.findViewById(R.id.tv_time);
                viewHolderRemind00.iconImage = view.findViewById(R.id.iv_icon);
                viewHolderRemind00.upText = view.findViewById(R.id.tv_up);
                viewHolderRemind00.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderRemind00, viewHolderRemind00);
                break;

            // 提醒类型卡片01----》speech/url_rows_h1_h2
            case 6:

                viewHolderRemind01 = new Remind01ViewHolder();
                // One-row reminder layout; subItem1 is the row container that becomes clickable
                // when row 0 carries a URL.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_remind01, null);
                viewHolderRemind01.titleText = view.findViewById(R.id.tv_remind_title);
                viewHolderRemind01.moreImage = view.findViewById(R.id.iv_remind_more);
                viewHolderRemind01.nameText = view.findViewById(R.id.tv_main_remind_name);
                viewHolderRemind01.resultText = view.findViewById(R.id.tv_remind_result02);
                viewHolderRemind01.symptomText = view.findViewById(R.id.tv_remind_symptom02);
                viewHolderRemind01.detailText = view.findViewById(R.id.tv_remind_detail);
                viewHolderRemind01.feedbackLayout = view.findViewById(R.id.cv_remind_bottonView);
                viewHolderRemind01.skillNameText = view.findViewById(R.id.skill_name);
                viewHolderRemind01.subItem1 = view.findViewById(R.id.sub_item_01);
                // 时间
                viewHolderRemind01.timeText = view.findViewById(R.id.tv_time);
                viewHolderRemind01.iconImage = view.findViewById(R.id.iv_icon);
                viewHolderRemind01.upText = view.findViewById(R.id.tv_up);
                viewHolderRemind01.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderRemind01, viewHolderRemind01);
                break;

            // 提醒类型卡片03
            case 7:

                viewHolderRemind03 = new Remind03ViewHolder();
                // Three-row reminder layout. Each row has the same shape, name, result and
                // symptom, with a suffix equal to the row index plus one, plus a subItem container
                // per row for taps.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_remind03, null);
                viewHolderRemind03.titleText = view.findViewById(R.id.tv_remind_title);
                viewHolderRemind03.moreImage = view.findViewById(R.id.iv_remind_more);
                // 时间
                viewHolderRemind03.timeText = view.findViewById(R.id.tv_time);
                viewHolderRemind03.iconImage = view.findViewById(R.id.iv_icon);
                viewHolderRemind03.skillNameText = view.findViewById(R.id.skill_name);
                viewHolderRemind03.name1Text = view.findViewById(R.id.item_main_remind_name1);
                viewHolderRemind03.result1Text = view.findViewById(R.id.tv_remind_result01);
                viewHolderRemind03.symptom1Text = view.findViewById(R.id.tv_remind_symptom01);
                viewHolderRemind03.name2Text = view.findViewById(R.id.item_main_remind_name2);
                viewHolderRemind03.result2Text = view.findViewById(R.id.tv_remind_result02);
                viewHolderRemind03.symptom2Text = view.findViewById(R.id.tv_remind_symptom02);
                viewHolderRemind03.name3Text = view.findViewById(R.id.item_main_remind_name3);
                viewHolderRemind03.result3Text = view.findViewById(R.id.tv_remind_result03);
                viewHolderRemind03.symptom3Text = view.findViewById(R.id.tv_remind_symptom03);
                viewHolderRemind03.subItem1 = view.findViewById(R.id.sub_item_01);
                viewHolderRemind03.subItem2 = view.findViewById(R.id.sub_item_02);
                viewHolderRemind03.subItem3 = view.findViewById(R.id.sub_item_03);
                viewHolderRemind03.detailText = view.findViewById(R.id.tv_remind_detail);
                viewHolderRemind03.feedbackLayout = view.findViewById(R.id.cv_remind_bottonView);
                viewHolderRemind03.upText = view.findViewById(R.id.tv_up);
                viewHolderRemind03.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderRemind03, viewHolderRemind03);
                break;

            // 查找酒店类型卡片整理---》speech/url_rows_title_h1_img 01类型
            case 8:

                viewHolderFindHotel01 = new FindHotel01ViewHolder();
                // One-row hotel layout. Its row subtitle id is tv_main_find_hotel_h1, without the
                // _01 suffix that the two- and three-row hotel layouts use for the same field.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_find_hotel01, null);
                viewHolderFindHotel01.iconImage = view.findViewById(R.id.iv_main_find_hotel_icon);
                viewHolderFindHotel01.titleText = view.findViewById(R.id.tv_main_find_hotel_title);
                viewHolderFindHotel01.moreImage = view.findViewById(R.id.iv_main_find_hotel_more);
                viewHolderFindHotel01.name1Text = view.findViewById(R.id.tv_main_find_hotel_name01);
                viewHolderFindHotel01.subtitle1Text = view.findViewById(R.id.tv_main_find_hotel_h1);
                viewHolderFindHotel01.image1 = view.findViewById(R.id.iv_main_find_hotel_icon01);
                viewHolderFindHotel01.detailText = view.findViewById(R.id.tv_main_find_hotel_detail);
                viewHolderFindHotel01.skillNameText = view.findViewById(R.id.skill_name);
                // 时间
                viewHolderFindHotel01.timeText = view.findViewById(R.id.tv_time);
                viewHolderFindHotel01.subItem1 = view.findViewById(R.id.sub_item_01);
                viewHolderFindHotel01.feedbackLayout = view.findViewById(R.id.cv_main_find_hotel__bottonView);
                viewHolderFindHotel01.upText = view.findViewById(R.id.tv_up);
                viewHolderFindHotel01.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderFindHotel01, viewHolderFindHotel01);

                break;

            // 查找酒店类型卡片整理---》speech/url_rows_title_h1_img
            // 03类型
            case 9:

                viewHolderFindHotel03 = new FindHotel03ViewHolder();
                // Three-row hotel layout; each row has a name, a subtitle, an image and its own
                // clickable subItem container.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_find_hotel03, null);
                viewHolderFindHotel03.iconImage = view.findViewById(R.id.iv_main_find_hotel_icon);
                viewHolderFindHotel03.titleText = view.findViewById(R.id.tv_main_find_hotel_title);
                viewHolderFindHotel03.moreImage = view.findViewById(R.id.iv_main_find_hotel_more);
                viewHolderFindHotel03.skillNameText = view.findViewById(R.id.skill_name);
                // 时间
                viewHolderFindHotel03.timeText = view.findViewById(R.id.tv_time);
                viewHolderFindHotel03.name1Text = view.findViewById(R.id.tv_main_find_hotel_name01);
                viewHolderFindHotel03.subtitle1Text = view.findViewById(R.id.tv_main_find_hotel_h1_01);
                viewHolderFindHotel03.image1 = view.findViewById(R.id.iv_main_find_hotel_icon01);
                viewHolderFindHotel03.name2Text = view.findViewById(R.id.tv_main_find_hotel_name02);
                viewHolderFindHotel03.subtitle2Text = view.findViewById(R.id.tv_main_find_hotel_h1_02);
                viewHolderFindHotel03.image2 = view.findViewById(R.id.iv_main_find_hotel_icon02);
                viewHolderFindHotel03.name3Text = view.findViewById(R.id.tv_main_find_hotel_name03);
                viewHolderFindHotel03.subtitle3Text = view.findViewById(R.id.tv_main_find_hotel_h1_03);
                viewHolderFindHotel03.image3 = view.findViewById(R.id.iv_main_find_hotel_icon03);
                viewHolderFindHotel03.subItem1 = view.findViewById(R.id.sub_item_01);
                viewHolderFindHotel03.subItem2 = view.findViewById(R.id.sub_item_02);
                viewHolderFindHotel03.subItem3 = view.findViewById(R.id.sub_item_03);
                viewHolderFindHotel03.detailText = view.findViewById(R.id.tv_main_find_hotel_detail);
                viewHolderFindHotel03.feedbackLayout = view.findViewById(R.id.cv_main_find_hotel__bottonView);
                viewHolderFindHotel03.upText = view.findViewById(R.id.tv_up);
                viewHolderFindHotel03.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderFindHotel03, viewHolderFindHotel03);

                break;

            // 提醒类型卡片整理---》speech/url_rows_h1_h2
            // 02类型
            case 10:

                viewHolderRemind02 = new Remind02ViewHolder();
                // Two-row reminder layout, type 10. It uses the same row ids as the three-row
                // reminder layout without the third row, so changing a shared id in the layouts
                // affects both cards.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_remind02, null);
                viewHolderRemind02.titleText = view.findViewById(R.id.tv_remind_title);
                viewHolderRemind02.moreImage = view.findViewById(R.id.iv_remind_more);
                // 时间
                viewHolderRemind02.timeText = view.findViewById(R.id.tv_time);
                viewHolderRemind02.iconImage = view.findViewById(R.id.iv_icon);
                viewHolderRemind02.skillNameText = view.findViewById(R.id.skill_name);
                viewHolderRemind02.name1Text = view.findViewById(R.id.item_main_remind_name1);
                viewHolderRemind02.result1Text = view.findViewById(R.id.tv_remind_result01);
                viewHolderRemind02.symptom1Text = view.findViewById(R.id.tv_remind_symptom01);
                viewHolderRemind02.name2Text = view.findViewById(R.id.item_main_remind_name2);
                viewHolderRemind02.result2Text = view.findViewById(R.id.tv_remind_result02);
                viewHolderRemind02.symptom2Text = view.findViewById(R.id.tv_remind_symptom02);
                viewHolderRemind02.subItem1 = view.findViewById(R.id.sub_item_01);
                viewHolderRemind02.subItem2 = view.findViewById(R.id.sub_item_02);
                viewHolderRemind02.detailText = view.findViewById(R.id.tv_remind_detail);
                viewHolderRemind02.feedbackLayout = view.findViewById(R.id.cv_remind_bottonView);
                viewHolderRemind02.upText = view.findViewById(R.id.tv_up);
                viewHolderRemind02.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderRemind02, viewHolderRemind02);

                break;

            // 查找酒店类型卡片整理---》speech/url_rows_title_h1_img
            // 02类型
            case 11:

                viewHolderFindHotel02 = new FindHotel02ViewHolder();
                // Two-row hotel layout, type 11, with the same ids as the first two rows of the
                // three-row hotel layout.
                view = LayoutInflater.from(context).inflate(R.layout.item_main_find_hotel02, null);
                viewHolderFindHotel02.iconImage = view.findViewById(R.id.iv_main_find_hotel_icon);
                viewHolderFindHotel02.titleText = view.findViewById(R.id.tv_main_find_hotel_title);
                viewHolderFindHotel02.moreImage = view.findViewById(R.id.iv_main_find_hotel_more);
                viewHolderFindHotel02.skillNameText = view.findViewById(R.id.skill_name);
                // 时间
                viewHolderFindHotel02.timeText = view.findViewById(R.id.tv_time);
                viewHolderFindHotel02.name1Text = view.findViewById(R.id.tv_main_find_hotel_name01);
                viewHolderFindHotel02.subtitle1Text = view.findViewById(R.id.tv_main_find_hotel_h1_01);
                viewHolderFindHotel02.image1 = view.findViewById(R.id.iv_main_find_hotel_icon01);
                viewHolderFindHotel02.name2Text = view.findViewById(R.id.tv_main_find_hotel_name02);
                viewHolderFindHotel02.subtitle2Text = view.findViewById(R.id.tv_main_find_hotel_h1_02);
                viewHolderFindHotel02.image2 = view.findViewById(R.id.iv_main_find_hotel_icon02);
                viewHolderFindHotel02.subItem1 = view.findViewById(R.id.sub_item_01);
                viewHolderFindHotel02.subItem2 = view.findViewById(R.id.sub_item_02);
                viewHolderFindHotel02.detailText = view.findViewById(R.id.tv_main_find_hotel_detail);
                viewHolderFindHotel02.feedbackLayout = view.findViewById(R.id.cv_main_find_hotel__bottonView);
                viewHolderFindHotel02.upText = view.findViewById(R.id.tv_up);
                viewHolderFindHotel02.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderFindHotel02, viewHolderFindHotel02);

                break;

            // 普通言语类型不语音播报卡片  --》speech/title
            case 12:
                viewHolderLeft = new SpeechViewHolder();
                // Same layout as type 0, but iconImage is not looked up here, so it stays null in
                // this holder; the type 12 binding below never touches it.
                view = LayoutInflater.from(context).inflate(R.layout.item_common_chat_new, null);
                viewHolderLeft.messageText = view.findViewById(R.id.tv_common_meg);
                viewHolderLeft.timeText = view.findViewById(R.id.tv_time);
                viewHolderLeft.feedbackLayout = view.findViewById(R.id.cv_main_speech_standard);
                viewHolderLeft.upText = view.findViewById(R.id.tv_up);
                viewHolderLeft.downText = view.findViewById(R.id.tv_down);
                view.setTag(R.id.viewHolderLeft_new, viewHolderLeft);
                break;

            // Never reached with the current getItemViewType, which only returns 0 to 12. A new
            // number without a case here and below would return the caller's view unchanged with
            // every holder still null.
            default:
                break;
        }
        // Binding pass. Each case reads the same position from the shared list and writes into the
        // holder created above. Cases 0, 1 and 6 to 12 wrap most of their work in try blocks;
        // cases 2 to 5 run without one, so an exception there leaves getView.
        switch (itemViewType) {

            // 普通消息01
            case 0:
                // If anything in this block throws, for example a null message_body, the exception
                // is printed and binding stops at that step; the time stamp logic after the block
                // still runs because it sits outside the try.
                try {

                    // Only a non-null speech replaces the text; otherwise the layout's default
                    // text remains.
                    if (messages.get(position).getMessages().getMessage_body().getSpeech() != null) {
                        viewHolderLeft.messageText.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
                    }

                    // isShow decides whether the like and dislike row appears at all. Hidden rows
                    // still get their colours and listeners set below, so flipping isShow and
                    // redrawing is enough to reveal a working feedback row.
                    if (messages.get(position).isShow()) {
                        viewHolderLeft.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderLeft.feedbackLayout.setVisibility(View.GONE);
                    }

                    // device_type here is read from the inner message, while the time stamp code
                    // below reads the outer message's device_type. Only the exact value
                    // smart_speaker picks the home icon; anything else, including null, picks the
                    // bubble icon.
                    String device_type = messages.get(position).getMessages().getDevice_type();
                    if ("smart_speaker".equals(device_type)) {
                        viewHolderLeft.iconImage.setImageResource(R.drawable.icon_head_ayah_home);
                    } else {
                        viewHolderLeft.iconImage.setImageResource(R.drawable.icon_bubble);
                    }

                    // getType holds the saved feedback state: 0 draws both buttons unselected, 1
                    // highlights the up button with white text and the pressed background, and any
                    // other value highlights the down button. Example: a type of 2 falls to the
                    // else branch and shows down as selected.
                    if (messages.get(position).getType() == 0) {

                        // 点赞
                        viewHolderLeft.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        viewHolderLeft.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {

                        // 点赞
                        viewHolderLeft.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderLeft.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                        viewHolderLeft.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    } else {

                        // 点赞
                        viewHolderLeft.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        viewHolderLeft.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderLeft.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // viewHolderLeft is assigned more than once in this method, so the anonymous
                    // listeners cannot capture it directly; this final copy can be captured.
                    final SpeechViewHolder viewHolder = viewHolderLeft;
                    // 点赞
                    viewHolderLeft.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A message whose isClickable is false ignores taps entirely, with no
                            // callback and no colour change. The message is looked up by position
                            // when tapped, so the check uses whatever message sits at this index
                            // at that moment.
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    // Up sends score 0 together with the from-message id and the
                                    // message id. The colours change locally after the callback;
                                    // nothing here writes the choice back into the message, so a
                                    // later getView draws from getType again.
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(), messages.get(position).getMessages().getMessage_id(), 0);
                                }
                                viewHolder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                viewHolder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                                viewHolder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                viewHolder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderLeft.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    // Down sends score 1. The callback scores use their own
                                    // encoding, separate from getType, where 1 means the up button
                                    // is shown as selected.
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(), messages.get(position).getMessages().getMessage_id(), 1);
                                }
                                // 点踩
                                viewHolder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                viewHolder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                                viewHolder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                viewHolder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Time stamp rule shared by every layout: the first row never shows one; later
                // rows ask DateUtil.shouldShowTime, passing the previous and current outer device
                // types and both create times converted to strings.
                if (position > 0) {

                    // Both neighbours are read from the list, so a change to the previous message
                    // can also change whether this row shows its time after a redraw.
                    if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(),
                            messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {
                        viewHolderLeft.timeText.setVisibility(View.VISIBLE);
                        String timeStamp = DateUtil.formatTime(
                                String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                        // formatTime may return an empty string; the row then hides its time view
                        // even though shouldShowTime asked to show it.
                        if (!"".equals(timeStamp)) {
                            viewHolderLeft.timeText.setText(timeStamp);
                        } else {
                            viewHolderLeft.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderLeft.timeText.setVisibility(View.GONE);
                    }

                } else {

                    // Position 0 has no earlier message to compare with, so its time is always
                    // hidden.
                    viewHolderLeft.timeText.setVisibility(View.GONE);

                }

                break;

            // 发出去的消息
            case 1:

                try {

                    // Sent rows read getChatMessage().getChatmessage(). A null chat message object
                    // throws inside this try, leaves the layout's default text and also skips the
                    // time logic, which sits inside the same try block for this type.
                    if (messages.get(position).getChatMessage().getChatmessage() != null) {
                        viewHolderRight.requestText.setText(messages.get(position).getChatMessage().getChatmessage());
                    }

                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {
                            viewHolderRight.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());
                            if (!"".equals(timeStamp)) {
                                viewHolderRight.timeText.setText(timeStamp);
                            } else {
                                viewHolderRight.timeText.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolderRight.timeText.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderRight.timeText.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // 打车卡片view---》 speech/url_h1_h2_center
            case 2:

                // Types 2 to 5 run without a try block, so their message must have a non-null
                // message_body. The inner messages object itself is already guaranteed, because
                // getItemViewType only returns these numbers when it is present.
                if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {

                    viewHolderTaxi.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                }

                if (messages.get(position).getMessages().getMessage_body().getH1() != null) {

                    viewHolderTaxi.h1Text.setText(messages.get(position).getMessages().getMessage_body().getH1());
                }

                if (messages.get(position).getMessages().getMessage_body().getH2() != null) {
                    viewHolderTaxi.h2Text.setText(messages.get(position).getMessages().getMessage_body().getH2());
                }

                // The body's center text goes into cashValueText; a null center leaves the layout
                // default.
                if (messages.get(position).getMessages().getMessage_body().getCenter() != null) {
                    viewHolderTaxi.cashValueText.setText(messages.get(position).getMessages().getMessage_body().getCenter());
                }

                // The anchor text serves as the detail label: shown only when present and hidden
                // otherwise. Its click handler further down depends on the body URL, not on the
                // anchor, so a card can have a visible label with no handler.
                if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                    viewHolderTaxi.detailText.setVisibility(View.VISIBLE);
                    viewHolderTaxi.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                } else {
                    viewHolderTaxi.detailText.setVisibility(View.GONE);
                }

                if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                    viewHolderTaxi.skillNameText.setVisibility(View.VISIBLE);
                    viewHolderTaxi.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                } else {
                    viewHolderTaxi.skillNameText.setVisibility(View.GONE);
                }

                // Glide loads the icon URL unless the image view's tag already equals that URL.
                // Without an icon URL the bundled taxi icon is set instead; each card type has its
                // own fallback drawable for this header icon.
                if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                    if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderTaxi.iconImage.getTag())) {
                        Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderTaxi.iconImage);
                    }
                } else {

                    viewHolderTaxi.iconImage.setImageResource(R.drawable.icon_card_taxi);
                }

                // Feedback row visibility, colouring and listeners below follow the same rules as
                // the speech row, applied to the taxi holder's views.
                if (messages.get(position).isShow()) {
                    viewHolderTaxi.feedbackLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderTaxi.feedbackLayout.setVisibility(View.GONE);
                }

                if (messages.get(position).getType() == 0) {

                    // 点赞
                    viewHolderTaxi.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderTaxi.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderTaxi.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderTaxi.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                } else if (messages.get(position).getType() == 1) {
                    // 点赞
                    viewHolderTaxi.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderTaxi.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    // 点踩
                    viewHolderTaxi.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderTaxi.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                } else {

                    // 点赞
                    viewHolderTaxi.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderTaxi.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderTaxi.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderTaxi.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                }

                // The anonymous listeners below capture this copy, since viewHolderTaxi is
                // reassigned within the method.
                final TaxiViewHolder taxiHolder = viewHolderTaxi;

                // Up tap on the taxi card: gated by isClickable, sends score 0 when a listener is
                // set, then shows up as selected.
                viewHolderTaxi.upText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (messages.get(position).isClickable()) {

                            if (listener != null) {
                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 0);
                            }

                            // 点赞
                            taxiHolder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            taxiHolder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            taxiHolder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            taxiHolder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        }
                    }
                });

                // Down tap on the taxi card: same gate, sends score 1, then shows down as
                // selected.
                viewHolderTaxi.downText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (messages.get(position).isClickable()) {

                            if (listener != null) {
                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(), messages.get(position).getMessages().getMessage_id(), 1);
                            }

                            // 点踩
                            taxiHolder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            taxiHolder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            taxiHolder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            taxiHolder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        }
                    }
                });
                // The more arrow is hidden for every card type this method binds.
                viewHolderTaxi.moreImage.setVisibility(View.GONE);

                // The detail listener is attached only when the body has a URL. On tap a new
                // MessageDispatcher is created and receives the whole inner message rather than
                // just the URL string.
                if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                    viewHolderTaxi.detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                            mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                        }
                    });
                }

                // Same time stamp rule as the speech rows, written into the taxi holder's time
                // view.
                if (position > 0) {

                    if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                        viewHolderTaxi.timeText.setVisibility(View.VISIBLE);
                        String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                        if (!"".equals(timeStamp)) {

                            viewHolderTaxi.timeText.setText(timeStamp);

                        } else {
                            viewHolderTaxi.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderTaxi.timeText.setVisibility(View.GONE);
                    }

                } else {

                    viewHolderTaxi.timeText.setVisibility(View.GONE);
                }

                break;

            // 提醒类型卡片---》speech/url
            case 5:

                // Type 5 binds only top-level body fields: title, skill name, anchor and icon,
                // with the remind icon as fallback. Unlike the row-based reminder cards it
                // attaches no detail click handler.
                if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                    viewHolderRemind00.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                }

                // A null skill name hides the label; any non-null value shows it, even an empty
                // string.
                if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                    viewHolderRemind00.skillNameText.setVisibility(View.VISIBLE);
                    viewHolderRemind00.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                } else {
                    viewHolderRemind00.skillNameText.setVisibility(View.GONE);

                }

                if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                    viewHolderRemind00.detailText.setVisibility(View.VISIBLE);
                    viewHolderRemind00.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                } else {
                    viewHolderRemind00.detailText.setVisibility(View.GONE);
                }

                // Header icon for type 5: Glide loads icon_url unless the tag already matches,
                // otherwise the remind drawable is used.
                if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                    if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderRemind00.iconImage.getTag())) {
                        Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderRemind00.iconImage);
                    }
                } else {
                    viewHolderRemind00.iconImage.setImageResource(R.drawable.icon_card_remind);
                }

                // Feedback row visibility comes from isShow, exactly as for the other card types.
                if (messages.get(position).isShow()) {
                    viewHolderRemind00.feedbackLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderRemind00.feedbackLayout.setVisibility(View.GONE);
                }

                // Three-way colouring from getType: 0 none selected, 1 up selected, anything else
                // down selected.
                if (messages.get(position).getType() == 0) {

                    // 点赞
                    viewHolderRemind00.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderRemind00.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderRemind00.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderRemind00.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                } else if (messages.get(position).getType() == 1) {

                    // 点赞
                    viewHolderRemind00.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderRemind00.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    // 点踩
                    viewHolderRemind00.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderRemind00.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                } else {

                    // 点赞
                    viewHolderRemind00.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderRemind00.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderRemind00.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderRemind00.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                }

                // Listeners below read the message again by position, so they act on whatever
                // message is at this index when tapped.
                final Remind00ViewHolder remind00Holder = viewHolderRemind00;
                viewHolderRemind00.upText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (messages.get(position).isClickable()) {

                            if (listener != null) {

                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 0);

                            }

                            // 点赞
                            remind00Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            remind00Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            remind00Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            remind00Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        }
                    }
                });

                viewHolderRemind00.downText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (messages.get(position).isClickable()) {

                            if (listener != null) {

                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 1);
                            }

                            // 点踩
                            remind00Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            remind00Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            remind00Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            remind00Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        }
                    }
                });

                viewHolderRemind00.moreImage.setVisibility(View.GONE);
                // Time stamp for the type 5 card, using the previous message at position minus
                // one.
                if (position > 0) {

                    if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                        viewHolderRemind00.timeText.setVisibility(View.VISIBLE);
                        String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());
                        if (!"".equals(timeStamp)) {

                            viewHolderRemind00.timeText.setText(timeStamp);

                        } else {
                            viewHolderRemind00.timeText.setVisibility(View.GONE);
                        }

                    } else {

                        viewHolderRemind00.timeText.setVisibility(View.GONE);
                    }
                } else {

                    viewHolderRemind00.timeText.setVisibility(View.GONE);
                }

                break;

            // 提醒类型卡片01----》speech/url_rows_h1_h2
            case 6:

                // Type 6 expects exactly one row, as chosen by getItemViewType. If rows.get(0)
                // throws, the exception is caught at the end of this block and every later field,
                // the feedback row and the time stamp keep their layout defaults.
                try {
                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                        viewHolderRemind01.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }

                    // Row 0 maps title to nameText, h1 to resultText and h2 to symptomText, while
                    // the body title fills the card header.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle() != null) {
                        viewHolderRemind01.nameText.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1() != null) {
                        viewHolderRemind01.resultText.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH2() != null) {
                        viewHolderRemind01.symptomText.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH2());
                    } else {
                        // A missing h2 hides the symptom line. No matching call to make it visible
                        // is needed, because every getView call starts from a freshly inflated
                        // layout.
                        viewHolderRemind01.symptomText.setVisibility(View.GONE);
                    }

                    // Anchor label shown only when present; its click handler is attached
                    // separately, based on the body URL.
                    if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                        viewHolderRemind01.detailText.setVisibility(View.VISIBLE);
                        viewHolderRemind01.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                    } else {
                        viewHolderRemind01.detailText.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                        viewHolderRemind01.skillNameText.setVisibility(View.VISIBLE);
                        viewHolderRemind01.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                    } else {
                        viewHolderRemind01.skillNameText.setVisibility(View.GONE);

                    }

                    // Header icon for the one-row reminder card, with the remind drawable as
                    // fallback when icon_url is null.
                    if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderRemind01.iconImage.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderRemind01.iconImage);
                        }
                    } else {
                        viewHolderRemind01.iconImage.setImageResource(R.drawable.icon_card_remind);
                    }

                    if (messages.get(position).isShow()) {
                        viewHolderRemind01.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderRemind01.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderRemind01.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind01.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        // 点踩
                        viewHolderRemind01.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind01.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {

                        // 点赞
                        viewHolderRemind01.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderRemind01.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        // 点踩
                        viewHolderRemind01.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind01.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else {

                        // 点赞
                        viewHolderRemind01.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind01.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        // 点踩
                        viewHolderRemind01.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderRemind01.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // Captured by the up and down listeners; the row and detail listeners below
                    // only read the list and need no holder.
                    final Remind01ViewHolder remind01Holder = viewHolderRemind01;
                    viewHolderRemind01.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (messages.get(position).isClickable()) {

                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 0);
                                }

                                // 点赞
                                remind01Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind01Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                                remind01Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind01Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderRemind01.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (messages.get(position).isClickable()) {

                                if (listener != null) {

                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 1);
                                }

                                //点赞
                                remind01Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind01Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                                // 点踩
                                remind01Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind01Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                            }
                        }
                    });

                    viewHolderRemind01.moreImage.setVisibility(View.GONE);
                    // Time stamp for type 6 sits inside the try, so a failure while reading row 0
                    // also leaves the time view at its layout default.
                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {
                            viewHolderRemind01.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                            if (!"".equals(timeStamp)) {
                                viewHolderRemind01.timeText.setText(timeStamp);
                            } else {
                                viewHolderRemind01.timeText.setVisibility(View.GONE);
                            }

                        } else {
                            viewHolderRemind01.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderRemind01.timeText.setVisibility(View.GONE);

                    }

                    // The row container becomes clickable only if row 0 had a non-null URL at bind
                    // time, including an empty one; the handler itself then checks for emptiness.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl() != null) {
                        viewHolderRemind01.subItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Read again at tap time, so the handler sees the current list
                                // contents for this position instead of the value seen at binding.
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl();

                                // Example: a non-empty row URL opens ChatWebViewActivity with
                                // extras url and skill_name; an empty row URL skips the web view
                                // and falls back to dispatching the inner message, provided the
                                // body has its own URL.
                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    // When the row URL is empty and the body URL is null, the tap
                                    // does nothing.
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }

                            }
                        });
                    }

                    // The anchor label gets the same dispatcher handler as the taxi card, attached
                    // only when the body URL is non-null.
                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {

                        viewHolderRemind01.detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // 问诊卡片  --》speech/url_title_h1
            case 3:

                // Type 3 runs outside any try block: the title fills the header, sub_title fills
                // resultText, h1 fills symptomText, and the doctor icon is the header fallback. It
                // attaches no detail click handler.
                if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {

                    viewHolderDiagno.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                }

                if (messages.get(position).getMessages().getMessage_body().getSub_title() != null) {

                    viewHolderDiagno.resultText.setText(messages.get(position).getMessages().getMessage_body().getSub_title());
                }

                if (messages.get(position).getMessages().getMessage_body().getH1() != null) {

                    viewHolderDiagno.symptomText.setText(messages.get(position).getMessages().getMessage_body().getH1());
                }

                if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                    viewHolderDiagno.detailText.setVisibility(View.VISIBLE);
                    viewHolderDiagno.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                } else {
                    viewHolderDiagno.detailText.setVisibility(View.GONE);
                }

                if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                    viewHolderDiagno.skillNameText.setVisibility(View.VISIBLE);
                    viewHolderDiagno.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                } else {
                    viewHolderDiagno.skillNameText.setVisibility(View.GONE);
                }

                // Header icon load for type 3; Glide is skipped only when the image view's tag
                // already equals the URL.
                if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                    if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderDiagno.iconImage.getTag())) {
                        Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderDiagno.iconImage);
                    }
                } else {

                    viewHolderDiagno.iconImage.setImageResource(R.drawable.icon_card_doctor);
                }

                viewHolderDiagno.moreImage.setVisibility(View.GONE);
                // Feedback row and colours for the diagnosis card follow the shared isShow and
                // getType rules.
                if (messages.get(position).isShow()) {
                    viewHolderDiagno.feedbackLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderDiagno.feedbackLayout.setVisibility(View.GONE);
                }

                if (messages.get(position).getType() == 0) {
                    // 点赞
                    viewHolderDiagno.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderDiagno.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderDiagno.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderDiagno.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                } else if (messages.get(position).getType() == 1) {

                    // 点赞
                    viewHolderDiagno.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderDiagno.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    viewHolderDiagno.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderDiagno.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                } else {
                    // 点赞
                    viewHolderDiagno.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderDiagno.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderDiagno.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderDiagno.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                }

                // Final copy captured by the up and down listeners of the diagnosis card.
                final DiagnoViewHolder diagnoHolder = viewHolderDiagno;
                viewHolderDiagno.upText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (messages.get(position).isClickable()) {

                            if (listener != null) {
                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 0);
                            }

                            // 点赞
                            diagnoHolder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            diagnoHolder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            diagnoHolder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            diagnoHolder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        }
                    }
                });

                viewHolderDiagno.downText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (messages.get(position).isClickable()) {

                            if (listener != null) {
                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 1);
                            }

                            // 点踩
                            diagnoHolder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            diagnoHolder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            diagnoHolder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            diagnoHolder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        }
                    }
                });

                // Time stamp for the diagnosis card, same rule as every other layout.
                if (position > 0) {

                    if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                        viewHolderDiagno.timeText.setVisibility(View.VISIBLE);

                        String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                        if (!"".equals(timeStamp)) {
                            viewHolderDiagno.timeText.setText(timeStamp);
                        } else {
                            viewHolderDiagno.timeText.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderDiagno.timeText.setVisibility(View.GONE);
                    }
                } else {

                    viewHolderDiagno.timeText.setVisibility(View.GONE);
                }

                break;

            // 音乐类型卡片 ----》speech/url_img_title_h1
            case 4:

                // Type 4 maps title to summaryText, sub_title to nameText and h1 to describeText.
                // Like types 3 and 5 it has no try block and no detail click handler.
                if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {

                    viewHolderMusic.summaryText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                }

                if (messages.get(position).getMessages().getMessage_body().getSub_title() != null) {
                    viewHolderMusic.nameText.setText(messages.get(position).getMessages().getMessage_body().getSub_title());
                }

                if (messages.get(position).getMessages().getMessage_body().getH1() != null) {
                    viewHolderMusic.describeText.setText(messages.get(position).getMessages().getMessage_body().getH1());
                }

                if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                    viewHolderMusic.detailText.setVisibility(View.VISIBLE);
                    viewHolderMusic.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                } else {
                    viewHolderMusic.detailText.setVisibility(View.GONE);
                }

                if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {

                    viewHolderMusic.skillNameText.setVisibility(View.VISIBLE);
                    viewHolderMusic.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                } else {
                    viewHolderMusic.skillNameText.setVisibility(View.GONE);
                }

                // The small icon next to the skill name falls back to the music drawable when
                // icon_url is null.
                if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                    if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderMusic.iconImage.getTag())) {
                        Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderMusic.iconImage);
                    }

                } else {

                    viewHolderMusic.iconImage.setImageResource(R.drawable.icon_card_music);
                }


                viewHolderMusic.moreImage.setVisibility(View.GONE);
                // The cover image has no fallback: when image_url is null the cover keeps whatever
                // the layout declares.
                if (messages.get(position).getMessages().getMessage_body().getImage_url() != null) {
                    if (!messages.get(position).getMessages().getMessage_body().getImage_url().equals(viewHolderMusic.coverImage.getTag())) {
                        Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getImage_url()).into(viewHolderMusic.coverImage);
                    }
                }

                // Feedback row visibility for the music card comes from isShow.
                if (messages.get(position).isShow()) {
                    viewHolderMusic.feedbackLayout.setVisibility(View.VISIBLE);

                } else {
                    viewHolderMusic.feedbackLayout.setVisibility(View.GONE);
                }

                if (messages.get(position).getType() == 0) {
                    // 点赞
                    viewHolderMusic.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderMusic.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderMusic.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderMusic.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                } else if (messages.get(position).getType() == 1) {

                    // 点赞
                    viewHolderMusic.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderMusic.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    // 点踩
                    viewHolderMusic.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderMusic.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                } else {

                    // 点赞
                    viewHolderMusic.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                    viewHolderMusic.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    // 点踩
                    viewHolderMusic.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolderMusic.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                }

                // Final copy captured by the music card's up and down listeners.
                final MusicViewHolder musicHolder = viewHolderMusic;
                viewHolderMusic.upText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (messages.get(position).isClickable()) {

                            if (listener != null) {
                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 0);
                            }

                            // 点赞
                            musicHolder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            musicHolder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            musicHolder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            musicHolder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        }
                    }
                });

                viewHolderMusic.downText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (messages.get(position).isClickable()) {

                            if (listener != null) {
                                listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                        messages.get(position).getMessages().getMessage_id(), 1);
                            }

                            // 点踩
                            musicHolder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                            musicHolder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            musicHolder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                            musicHolder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        }
                    }
                });

                // Time stamp for the music card, same rule as the other layouts.
                if (position > 0) {

                    if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                        viewHolderMusic.timeText.setVisibility(View.VISIBLE);
                        String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                        if (!"".equals(timeStamp)) {
                            viewHolderMusic.timeText.setText(timeStamp);
                        } else {
                            viewHolderMusic.timeText.setVisibility(View.GONE);
                        }

                    } else {

                        viewHolderMusic.timeText.setVisibility(View.GONE);
                    }

                } else {
                    viewHolderMusic.timeText.setVisibility(View.GONE);
                }

                break;

            // 提醒类型卡片03----》speech/url_rows_h1_h2
            case 7:

                // Type 7 reads rows 0, 1 and 2 in order. If the list has fewer than three rows
                // when this runs, the first missing index throws, and every field after it,
                // including feedback colours, listeners and the time stamp, keeps its layout
                // default.
                try {
                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {

                        viewHolderRemind03.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }

                    // Row 0 fills the _1 views: title to name1Text, h1 to result1Text and h2 to
                    // symptom1Text.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle() != null) {
                        viewHolderRemind03.name1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1() != null) {
                        viewHolderRemind03.result1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH2() != null) {
                        viewHolderRemind03.symptom1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH2());
                    } else {
                        viewHolderRemind03.symptom1Text.setVisibility(View.GONE);
                    }

                    // Rows 1 and 2 use the same title, h1 and h2 mapping as row 0, writing into
                    // the views suffixed 2 and 3.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle() != null) {
                        viewHolderRemind03.name2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle());
                    }


                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1() != null) {
                        viewHolderRemind03.result2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getH2() != null) {
                        viewHolderRemind03.symptom2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getH2());
                    } else {
                        viewHolderRemind03.symptom2Text.setVisibility(View.GONE);
                    }

                    // Third row; getItemViewType chose type 7 only for a list of exactly three
                    // rows.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getTitle() != null) {
                        viewHolderRemind03.name3Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(2).getTitle());
                    }


                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getH1() != null) {
                        viewHolderRemind03.result3Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(2).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getH2() != null) {
                        viewHolderRemind03.symptom3Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(2).getH2());
                    } else {
                        viewHolderRemind03.symptom3Text.setVisibility(View.GONE);
                    }

                    // Anchor and skill name are top-level body fields, bound after all three rows.
                    if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                        viewHolderRemind03.detailText.setVisibility(View.VISIBLE);
                        viewHolderRemind03.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                    } else {
                        viewHolderRemind03.detailText.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                        viewHolderRemind03.skillNameText.setVisibility(View.VISIBLE);
                        viewHolderRemind03.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                    } else {
                        viewHolderRemind03.skillNameText.setVisibility(View.GONE);

                    }

                    // 本身 自己的icon 图标
                    if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderRemind03.iconImage.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderRemind03.iconImage);
                        }
                    } else {

                        viewHolderRemind03.iconImage.setImageResource(R.drawable.icon_card_remind);
                    }

                    if (messages.get(position).isShow()) {
                        viewHolderRemind03.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderRemind03.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderRemind03.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind03.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        // 点踩
                        viewHolderRemind03.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind03.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    } else if (messages.get(position).getType() == 1) {

                        // 点赞
                        viewHolderRemind03.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderRemind03.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                        viewHolderRemind03.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind03.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else {

                        // 点赞
                        viewHolderRemind03.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind03.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        viewHolderRemind03.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderRemind03.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // Captured by the up and down listeners; the row and detail listeners need no
                    // holder because they only read the list.
                    final Remind03ViewHolder remind03Holder = viewHolderRemind03;
                    viewHolderRemind03.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点赞
                            if (messages.get(position).isClickable()) {

                                if (listener != null) {

                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 0);
                                }

                                remind03Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind03Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                                remind03Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind03Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderRemind03.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点踩
                            if (messages.get(position).isClickable()) {

                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 1);
                                }


                                remind03Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind03Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                                remind03Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind03Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });

                    viewHolderRemind03.moreImage.setVisibility(View.GONE);
                    // Time stamp for the three-row reminder card, inside the try like the rest of
                    // its binding.
                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                            viewHolderRemind03.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                            if (!"".equals(timeStamp)) {
                                viewHolderRemind03.timeText.setText(timeStamp);
                            } else {
                                viewHolderRemind03.timeText.setVisibility(View.GONE);
                            }

                        } else {
                            viewHolderRemind03.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderRemind03.timeText.setVisibility(View.GONE);

                    }
                    // Each row container gets its own handler tied to a fixed row index, 0, 1 or
                    // 2; a row whose URL is null at bind time stays unclickable.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl() != null) {
                        viewHolderRemind03.subItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }


                            }
                        });
                    }
                    // Row 1 handler: the same open-or-dispatch choice, reading rows.get(1) at tap
                    // time.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl() != null) {
                        viewHolderRemind03.subItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }
                            }
                        });
                    }
                    // Row 2 handler, with the same web view or dispatcher choice as rows 0 and 1.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getUrl() != null) {

                        viewHolderRemind03.subItem3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(2).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }
                            }

                        });
                    }
                    // Detail label handler for the three-row reminder card, attached only when the
                    // body URL is non-null.
                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {

                        viewHolderRemind03.detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // 查找酒店类型卡片整理---》speech/url_rows_title_h1_img
            // 01类型
            case 8:

                // Type 8 binds one hotel row: row 0's title goes to name1Text, h1 to subtitle1Text
                // and image_url to image1, with the hotel drawable as the header icon fallback.
                try {
                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                        viewHolderFindHotel01.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderFindHotel01.iconImage.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderFindHotel01.iconImage);
                        }
                    } else {

                        viewHolderFindHotel01.iconImage.setImageResource(R.drawable.icon_card_hotel);

                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle() != null) {
                        viewHolderFindHotel01.name1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1() != null) {
                        viewHolderFindHotel01.subtitle1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1());
                    }

                    // Row images use the same tag check as header icons before asking Glide to
                    // load, and have no fallback drawable when image_url is null.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url().equals(viewHolderFindHotel01.image1.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url()).into(viewHolderFindHotel01.image1);
                        }
                    }

                    if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                        viewHolderFindHotel01.detailText.setVisibility(View.VISIBLE);
                        viewHolderFindHotel01.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                    } else {
                        viewHolderFindHotel01.detailText.setVisibility(View.GONE);
                    }
                    // A null skill name hides the label; any non-null value, even empty, shows it.
                    if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                        viewHolderFindHotel01.skillNameText.setVisibility(View.VISIBLE);
                        viewHolderFindHotel01.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                    } else {
                        viewHolderFindHotel01.skillNameText.setVisibility(View.GONE);
                    }
                    viewHolderFindHotel01.moreImage.setVisibility(View.GONE);
                    // Feedback row for the one-row hotel card follows the shared isShow rule.
                    if (messages.get(position).isShow()) {
                        viewHolderFindHotel01.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderFindHotel01.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderFindHotel01.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel01.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        // 点踩
                        viewHolderFindHotel01.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel01.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {
                        // 点赞
                        viewHolderFindHotel01.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderFindHotel01.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        // 点踩
                        viewHolderFindHotel01.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel01.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else {

                        // 点赞
                        viewHolderFindHotel01.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel01.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        // 点踩
                        viewHolderFindHotel01.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderFindHotel01.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // Final copy captured by the up and down listeners of the one-row hotel card.
                    final FindHotel01ViewHolder findHotel01Holder = viewHolderFindHotel01;
                    viewHolderFindHotel01.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点赞
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 0);
                                }
                                findHotel01Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                findHotel01Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                                findHotel01Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                findHotel01Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderFindHotel01.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点踩
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 1);
                                }
                                findHotel01Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                findHotel01Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                                findHotel01Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                findHotel01Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });

                    // Time stamp for the one-row hotel card.
                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                            viewHolderFindHotel01.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                            if (!"".equals(timeStamp)) {
                                viewHolderFindHotel01.timeText.setText(timeStamp);
                            } else {
                                viewHolderFindHotel01.timeText.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolderFindHotel01.timeText.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderFindHotel01.timeText.setVisibility(View.GONE);
                    }
                    // Row 0 container handler: opens the web view for a non-empty row URL,
                    // otherwise dispatches the inner message if the body has a URL.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl() != null) {
                        viewHolderFindHotel01.subItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }


                            }
                        });
                    }
                    // Detail label handler for the one-row hotel card, attached only when the body
                    // URL is non-null.
                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {


                        viewHolderFindHotel01.detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // 查找酒店类型卡片整理---》speech/url_rows_title_h1_img
            // 03类型
            case 9:

                // Type 9 fills three hotel rows in index order. A failure at any row index stops
                // binding there, leaving later rows, skill name, anchor, feedback and time at
                // their layout defaults.
                try {

                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                        viewHolderFindHotel03.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderFindHotel03.iconImage.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderFindHotel03.iconImage);
                        }

                    } else {

                        viewHolderFindHotel03.iconImage.setImageResource(R.drawable.icon_card_hotel);
                    }


                    // Row 0 goes into the _01 views: title, h1 and image.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle() != null) {
                        viewHolderFindHotel03.name1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1() != null) {
                        viewHolderFindHotel03.subtitle1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url().equals(viewHolderFindHotel03.image1.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url()).into(viewHolderFindHotel03.image1);
                        }
                    }


                    // Second row into the _02 views.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle() != null) {
                        viewHolderFindHotel03.name2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1() != null) {
                        viewHolderFindHotel03.subtitle2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getImage_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getRows().get(1).getImage_url().equals(viewHolderFindHotel03.image2.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getRows().get(1).getImage_url()).into(viewHolderFindHotel03.image2);
                        }
                    }
                    // Third row into the _03 views; type 9 was chosen only for a list of exactly
                    // three rows.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getTitle() != null) {
                        viewHolderFindHotel03.name3Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(2).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getH1() != null) {
                        viewHolderFindHotel03.subtitle3Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(2).getH1());
                    }
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getImage_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getRows().get(2).getImage_url().equals(viewHolderFindHotel03.image3.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getRows().get(2).getImage_url()).into(viewHolderFindHotel03.image3);
                        }
                    }

                    // Skill label visibility follows the null check only, as on every card.
                    if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                        viewHolderFindHotel03.skillNameText.setVisibility(View.VISIBLE);
                        viewHolderFindHotel03.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                    } else {
                        viewHolderFindHotel03.skillNameText.setVisibility(View.GONE);

                    }
                    if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                        viewHolderFindHotel03.detailText.setVisibility(View.VISIBLE);
                        viewHolderFindHotel03.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                    } else {
                        viewHolderFindHotel03.detailText.setVisibility(View.GONE);
                    }


                    viewHolderFindHotel03.moreImage.setVisibility(View.GONE);
                    if (messages.get(position).isShow()) {
                        viewHolderFindHotel03.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderFindHotel03.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderFindHotel03.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel03.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        viewHolderFindHotel03.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel03.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {
                        // 点赞
                        viewHolderFindHotel03.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderFindHotel03.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        viewHolderFindHotel03.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel03.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    } else {
                        // 点赞
                        viewHolderFindHotel03.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel03.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        viewHolderFindHotel03.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderFindHotel03.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                    }

                    // Final copy captured by the up and down listeners of the three-row hotel
                    // card.
                    final FindHotel03ViewHolder findHotel03Holder = viewHolderFindHotel03;
                    viewHolderFindHotel03.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点赞
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 0);
                                }
                                findHotel03Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                findHotel03Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                                findHotel03Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                findHotel03Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderFindHotel03.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点踩
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 1);
                                }
                                findHotel03Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                findHotel03Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                                findHotel03Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                findHotel03Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });

                    // Time stamp for the three-row hotel card, inside the try.
                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                            viewHolderFindHotel03.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                            if (!"".equals(timeStamp)) {
                                viewHolderFindHotel03.timeText.setText(timeStamp);
                            } else {
                                viewHolderFindHotel03.timeText.setVisibility(View.GONE);
                            }

                        } else {
                            viewHolderFindHotel03.timeText.setVisibility(View.GONE);
                        }


                    } else {
                        viewHolderFindHotel03.timeText.setVisibility(View.GONE);
                    }
                    // Row 0 handler for the three-row hotel card, using the open-or-dispatch
                    // choice shared by all row containers.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl() != null) {
                        viewHolderFindHotel03.subItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }


                            }
                        });
                    }
                    // Row 1 handler, reading rows.get(1) again when tapped.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl() != null) {
                        viewHolderFindHotel03.subItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }

                            }
                        });
                    }
                    // Row 2 handler, reading rows.get(2) again when tapped.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(2).getUrl() != null) {

                        viewHolderFindHotel03.subItem3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(2).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }

                            }
                        });
                    }
                    // Detail label handler for the three-row hotel card.
                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {

                        viewHolderFindHotel03.detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // 提醒类型卡片整理---》speech/url_rows_h1_h2
            // 02类型
            case 10:

                // Type 10 expects two rows: rows 0 and 1 fill the _1 and _2 name, result and
                // symptom views, and subItem1 and subItem2 get tap handlers.
                try {
                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                        viewHolderRemind02.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }


                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle() != null) {
                        viewHolderRemind02.name1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1() != null) {
                        viewHolderRemind02.result1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH2() != null) {
                        viewHolderRemind02.symptom1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH2());
                    } else {
                        // A missing h2 hides only that row's symptom line; the other row is
                        // unaffected.
                        viewHolderRemind02.symptom1Text.setVisibility(View.GONE);
                    }
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle() != null) {
                        viewHolderRemind02.name2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1() != null) {
                        viewHolderRemind02.result2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getH2() != null) {
                        viewHolderRemind02.symptom2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getH2());
                    } else {
                        viewHolderRemind02.symptom2Text.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                        viewHolderRemind02.detailText.setVisibility(View.VISIBLE);
                        viewHolderRemind02.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                    } else {
                        viewHolderRemind02.detailText.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                        viewHolderRemind02.skillNameText.setVisibility(View.VISIBLE);
                        viewHolderRemind02.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                    } else {
                        viewHolderRemind02.skillNameText.setVisibility(View.GONE);
                    }

                    // title前面的 icon图片
                    if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderRemind02.iconImage.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderRemind02.iconImage);
                        }
                    } else {

                        viewHolderRemind02.iconImage.setImageResource(R.drawable.icon_card_remind);
                    }


                    if (messages.get(position).isShow()) {
                        viewHolderRemind02.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderRemind02.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderRemind02.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind02.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        // 点踩
                        viewHolderRemind02.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind02.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {

                        // 点赞
                        viewHolderRemind02.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderRemind02.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        viewHolderRemind02.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind02.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else {

                        // 点赞
                        viewHolderRemind02.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderRemind02.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        viewHolderRemind02.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderRemind02.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // Final copy captured by the up and down listeners of the two-row reminder
                    // card.
                    final Remind02ViewHolder remind02Holder = viewHolderRemind02;
                    viewHolderRemind02.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点赞
                            if (messages.get(position).isClickable()) {

                                if (listener != null) {

                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 0);
                                }

                                remind02Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind02Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                                remind02Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind02Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderRemind02.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点踩
                            if (messages.get(position).isClickable()) {

                                if (listener != null) {

                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 1);
                                }

                                remind02Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind02Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                                remind02Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind02Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });

                    viewHolderRemind02.moreImage.setVisibility(View.GONE);
                    // Time stamp for the two-row reminder card.
                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {

                            viewHolderRemind02.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                            if (!"".equals(timeStamp)) {
                                viewHolderRemind02.timeText.setText(timeStamp);
                            } else {
                                viewHolderRemind02.timeText.setVisibility(View.GONE);
                            }

                        } else {
                            viewHolderRemind02.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderRemind02.timeText.setVisibility(View.GONE);
                    }

                    // Row 0 handler of the two-row reminder card.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl() != null) {
                        viewHolderRemind02.subItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }


                            }
                        });
                    }

                    // Row 1 handler of the two-row reminder card.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl() != null) {

                        viewHolderRemind02.subItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }

                            }

                        });
                    }
                    // Detail label handler, attached only when the body URL is non-null.
                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {

                        viewHolderRemind02.detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // 查找酒店类型卡片整理---》speech/url_rows_title_h1_img
            // 02类型
            case 11:

                // Type 11 binds two hotel rows exactly as type 9 binds its first two, with the
                // hotel drawable as header fallback.
                try {
                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                        viewHolderFindHotel02.titleText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }

                    // 头部图片
                    if (messages.get(position).getMessages().getMessage_body().getIcon_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getIcon_url().equals(viewHolderFindHotel02.iconImage.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url()).into(viewHolderFindHotel02.iconImage);
                        }
                    } else {

                        viewHolderFindHotel02.iconImage.setImageResource(R.drawable.icon_card_hotel);
                    }

                    // Row 0 into the _01 views and row 1 into the _02 views, each with title, h1
                    // and image.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle() != null) {
                        viewHolderFindHotel02.name1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1() != null) {
                        viewHolderFindHotel02.subtitle1Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(0).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url().equals(viewHolderFindHotel02.image1.getTag())) {

                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getRows().get(0).getImage_url()).into(viewHolderFindHotel02.image1);
                        }
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle() != null) {
                        viewHolderFindHotel02.name2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getTitle());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1() != null) {
                        viewHolderFindHotel02.subtitle2Text.setText(messages.get(position).getMessages().getMessage_body().getRows().get(1).getH1());
                    }

                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getImage_url() != null) {

                        if (!messages.get(position).getMessages().getMessage_body().getRows().get(1).getImage_url().equals(viewHolderFindHotel02.image2.getTag())) {
                            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getRows().get(1).getImage_url()).into(viewHolderFindHotel02.image2);
                        }
                    }

                    // Skill label and anchor label follow the same null rules as the other cards.
                    if (messages.get(position).getMessages().getMessage_body().getSkill_name() != null) {
                        viewHolderFindHotel02.skillNameText.setVisibility(View.VISIBLE);
                        viewHolderFindHotel02.skillNameText.setText(messages.get(position).getMessages().getMessage_body().getSkill_name());
                    } else {
                        viewHolderFindHotel02.skillNameText.setVisibility(View.GONE);

                    }

                    if (messages.get(position).getMessages().getMessage_body().getAnchor() != null) {
                        viewHolderFindHotel02.detailText.setVisibility(View.VISIBLE);
                        viewHolderFindHotel02.detailText.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
                    } else {
                        viewHolderFindHotel02.detailText.setVisibility(View.GONE);
                    }

                    viewHolderFindHotel02.moreImage.setVisibility(View.GONE);
                    if (messages.get(position).isShow()) {
                        viewHolderFindHotel02.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderFindHotel02.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderFindHotel02.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel02.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        viewHolderFindHotel02.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel02.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {
                        // 点赞
                        viewHolderFindHotel02.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderFindHotel02.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                        viewHolderFindHotel02.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel02.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else {

                        // 点赞
                        viewHolderFindHotel02.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderFindHotel02.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                        viewHolderFindHotel02.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderFindHotel02.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // This remind02Holder is a FindHotel02ViewHolder. It is declared inside this
                    // case's try block, so it does not clash with the variable of the same name in
                    // case 10's try block.
                    final FindHotel02ViewHolder remind02Holder = viewHolderFindHotel02;
                    viewHolderFindHotel02.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点赞
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 0);
                                }
                                remind02Holder.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind02Holder.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                                remind02Holder.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind02Holder.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });
                    viewHolderFindHotel02.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点踩
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(),
                                            messages.get(position).getMessages().getMessage_id(), 1);
                                }
                                remind02Holder.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                remind02Holder.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                                remind02Holder.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                remind02Holder.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });
                    // Time stamp for the two-row hotel card.
                    if (position > 0) {

                        if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {
                            viewHolderFindHotel02.timeText.setVisibility(View.VISIBLE);
                            String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                            if (!"".equals(timeStamp)) {
                                viewHolderFindHotel02.timeText.setText(timeStamp);
                            } else {
                                viewHolderFindHotel02.timeText.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolderFindHotel02.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderFindHotel02.timeText.setVisibility(View.GONE);
                    }

                    // Row 0 handler of the two-row hotel card.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl() != null) {
                        viewHolderFindHotel02.subItem1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(0).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }

                            }
                        });
                    }

                    // Row 1 handler of the two-row hotel card.
                    if (messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl() != null) {

                        viewHolderFindHotel02.subItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String url = messages.get(position).getMessages().getMessage_body().getRows().get(1).getUrl();

                                if (url != null && !"".equals(url)) {

                                    Intent intent = new Intent(context,
                                            ChatWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("skill_name", messages.get(position).getMessages().getMessage_body().getSkill_name());
                                    context.startActivity(intent);
                                } else {
                                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {
                                        MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                        mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                                    }
                                }

                            }
                        });
                    }
                    // Detail label handler for the two-row hotel card.
                    if (messages.get(position).getMessages().getMessage_body().getUrl() != null) {

                        viewHolderFindHotel02.detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                MessageDispatcher mMessageDispatcher = new MessageDispatcher();

                                mMessageDispatcher.dispatch(context, messages.get(position).getMessages());

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // 普通言语类型不语音播报卡片  --》speech/title
            case 12:

                // Type 12 shows the body title, not the speech text, in messageText and leaves the
                // icon alone; its feedback, listeners and time stamp otherwise follow type 0.
                try {
                    if (messages.get(position).getMessages().getMessage_body().getTitle() != null) {
                        viewHolderLeft.messageText.setText(messages.get(position).getMessages().getMessage_body().getTitle());
                    }

                    if (messages.get(position).isShow()) {
                        viewHolderLeft.feedbackLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderLeft.feedbackLayout.setVisibility(View.GONE);
                    }

                    if (messages.get(position).getType() == 0) {
                        // 点赞
                        viewHolderLeft.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        viewHolderLeft.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                    } else if (messages.get(position).getType() == 1) {

                        // 点赞
                        viewHolderLeft.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderLeft.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);

                        viewHolderLeft.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                    } else {

                        // 点赞
                        viewHolderLeft.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                        viewHolderLeft.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);

                        viewHolderLeft.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                        viewHolderLeft.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                    }

                    // Final copy captured by type 12's up and down listeners, for the same reason
                    // as in type 0.
                    final SpeechViewHolder viewHolder1 = viewHolderLeft;
                    // 点赞
                    viewHolderLeft.upText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(), messages.get(position).getMessages().getMessage_id(), 0);
                                }
                                viewHolder1.upText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                viewHolder1.upText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                                viewHolder1.downText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                viewHolder1.downText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                            }
                        }
                    });

                    viewHolderLeft.downText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (messages.get(position).isClickable()) {
                                if (listener != null) {
                                    listener.onFeedbackClick(messages.get(position).getMessages().getFrom_message_id(), messages.get(position).getMessages().getMessage_id(), 1);
                                }
                                // 点踩
                                viewHolder1.upText.setTextColor(Color.parseColor("#FF1EC4BD"));
                                viewHolder1.upText.setBackgroundResource(R.drawable.ayah_main_click_bg);
                                viewHolder1.downText.setTextColor(Color.parseColor("#FFFFFFFF"));
                                viewHolder1.downText.setBackgroundResource(R.drawable.ayah_click_pressed_bg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the try, as in type 0, so the time stamp is decided even if the body
                // could not be read.
                if (position > 0) {

                    if (DateUtil.shouldShowTime(messages.get(position - 1).getDevice_type(), messages.get(position).getDevice_type(), String.valueOf(messages.get(position - 1).getCreate_time()), String.valueOf(messages.get(position).getCreate_time()))) {
                        viewHolderLeft.timeText.setVisibility(View.VISIBLE);
                        String timeStamp = DateUtil.formatTime(String.valueOf(messages.get(position).getCreate_time()), messages.get(position).getDevice_type());

                        if (!"".equals(timeStamp)) {
                            viewHolderLeft.timeText.setText(timeStamp);
                        } else {
                            viewHolderLeft.timeText.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolderLeft.timeText.setVisibility(View.GONE);
                    }

                } else {

                    viewHolderLeft.timeText.setVisibility(View.GONE);

                }
                break;
        }
        // Returns the newly inflated view; for each number from 0 to 12 a case above replaced the
        // incoming view.
        return view;
    }

    //点赞，点踩回调
    private OnFeedbackListener listener;

    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns callbacks
     * off while taps still recolour the buttons.
     */
    public void setFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the from-message id, the message id and a score of 0 for up or 1 for down, and is
     * called before the buttons are recoloured.
     */
    public interface OnFeedbackListener {
        void onFeedbackClick(String from_message_id, String message_id, int score);
    }

    /**
     * False because ids are plain positions that shift when the list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Base for every holder: every layout has a tv_time view, so the time stamp code can use
     * timeText on any holder type.
     */
    public class ChatViewHolder {

        // 时间
        public TextView timeText;

    }

    /**
     * Swaps in a new list reference after logging the size of the list being replaced. It does not
     * call notifyDataSetChanged, so the caller has to trigger the redraw; click handlers already
     * bound read the new list at their stored positions.
     */
    public void updateMessages(List<MainChatMessage> mainChatMessages) {

        LogUtil.log("--*****************************--mainChatMessages.size()---------" + messages.size());
        messages = mainChatMessages;
    }

    // 普通言语的类型
    public class SpeechViewHolder extends ChatViewHolder {

        /**
         * Filled with the speech text for type 0 and with the body title for type 12.
         */
        private TextView messageText;
        // 点赞，点踩布局
        private RelativeLayout feedbackLayout;
        // 点赞
        private TextView upText;
        // 点踩
        private TextView downText;

        /**
         * Set only for type 0; the type 12 inflation leaves it null.
         */
        private ImageView iconImage;

    }

    // 发出去的消息
    public class RightChatViewHolder extends ChatViewHolder {

        /**
         * Shows getChatMessage().getChatmessage() for sent rows.
         */
        private TextView requestText;


    }

    // 打车返回卡片
    public class TaxiViewHolder extends ChatViewHolder {

        private TextView titleText;
        private TextView h1Text;
        private TextView h2Text;
        /**
         * Shows the body's center field.
         */
        private TextView cashValueText;
        /**
         * Anchor label, and the tap target that passes the message to MessageDispatcher when the
         * body has a URL.
         */
        private TextView detailText;
        private RelativeLayout feedbackLayout;
        private ImageView iconImage;
        private TextView skillNameText;
        /**
         * Always hidden during binding.
         */
        private ImageView moreImage;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;

    }

    //问诊卡片
    public class DiagnoViewHolder extends ChatViewHolder {

        private TextView titleText;
        private ImageView moreImage;
        /**
         * Bound from the body's sub_title.
         */
        private TextView resultText;
        /**
         * Bound from the body's h1.
         */
        private TextView symptomText;
        private TextView detailText;
        private RelativeLayout feedbackLayout;
        private TextView skillNameText;
        private ImageView iconImage;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;


    }

    //音乐卡片
    public class MusicViewHolder extends ChatViewHolder {

        /**
         * Holds the body title.
         */
        private TextView summaryText;
        /**
         * Loaded from the body image_url and never set to a fallback drawable.
         */
        private CircleImageViewMe coverImage;
        /**
         * Bound from sub_title.
         */
        private TextView nameText;
        /**
         * Bound from h1.
         */
        private TextView describeText;
        private RelativeLayout feedbackLayout;
        private TextView detailText;
        private TextView skillNameText;
        private ImageView iconImage;
        private ImageView moreImage;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;
    }

    //提醒卡片 00
    public class Remind00ViewHolder extends ChatViewHolder {

        private TextView titleText;
        private ImageView moreImage;
        /**
         * Anchor text; this card attaches no tap handler to it.
         */
        private TextView detailText;
        private RelativeLayout feedbackLayout;
        private ImageView iconImage;
        private TextView skillNameText;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;

    }

    //提醒卡片 01
    public class Remind01ViewHolder extends ChatViewHolder {

        private TextView titleText;
        private ImageView moreImage;
        /**
         * Row 0 title.
         */
        private TextView nameText;
        private TextView resultText;
        /**
         * Row 0 h2, hidden when that value is null.
         */
        private TextView symptomText;
        private TextView detailText;
        private RelativeLayout feedbackLayout;
        private TextView skillNameText;
        private ImageView iconImage;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;
        /**
         * Row 0 container, tappable only when the row had a URL at bind time.
         */
        private RelativeLayout subItem1;


    }

    //提醒卡片 02
    public class Remind02ViewHolder extends ChatViewHolder {

        private TextView titleText;
        private ImageView moreImage;
        private TextView skillNameText;
        private ImageView iconImage;
        /**
         * Row 0 fields; the fields suffixed 2 hold row 1.
         */
        private TextView name1Text;
        private TextView result1Text;
        private TextView symptom1Text;
        private TextView name2Text;
        private TextView result2Text;
        private TextView symptom2Text;
        private TextView detailText;

        private RelativeLayout feedbackLayout;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;
        private RelativeLayout subItem1;

        /**
         * Row 1 container.
         */
        private RelativeLayout subItem2;

    }

    //提醒卡片 03
    public class Remind03ViewHolder extends ChatViewHolder {

        private TextView titleText;
        private ImageView moreImage;
        private TextView skillNameText;
        private ImageView iconImage;
        private TextView name1Text;
        private TextView result1Text;
        private TextView symptom1Text;
        private TextView name2Text;
        private TextView result2Text;
        private TextView symptom2Text;
        /**
         * Row 2 fields, used only by the three-row reminder card.
         */
        private TextView name3Text;
        private TextView result3Text;
        private TextView symptom3Text;
        private TextView detailText;


        private RelativeLayout feedbackLayout;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;

        private RelativeLayout subItem1;
        private RelativeLayout subItem2;
        /**
         * Row 2 container.
         */
        private RelativeLayout subItem3;

    }

    // 查找酒店类型卡片 01
    public class FindHotel01ViewHolder extends ChatViewHolder {

        private ImageView iconImage;
        private TextView titleText;
        private ImageView moreImage;
        /**
         * Row 0 title.
         */
        private TextView name1Text;
        /**
         * Row 0 h1.
         */
        private TextView subtitle1Text;
        /**
         * Row 0 image_url, with no fallback drawable.
         */
        private ImageView image1;
        private TextView detailText;
        private RelativeLayout feedbackLayout;
        private TextView skillNameText;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;

        /**
         * Row 0 container for taps.
         */
        private RelativeLayout subItem1;
    }

    // 查找酒店类型卡片 02
    public class FindHotel02ViewHolder extends ChatViewHolder {

        private ImageView iconImage;
        private TextView titleText;
        private ImageView moreImage;
        private TextView skillNameText;

        /**
         * Row 0 fields; the fields suffixed 2 hold row 1.
         */
        private TextView name1Text;
        private TextView subtitle1Text;
        private ImageView image1;
        private TextView name2Text;
        private TextView subtitle2Text;
        private ImageView image2;
        private TextView detailText;
        private RelativeLayout feedbackLayout;

        // 点赞，点踩
        private TextView upText;
        private TextView downText;

        /**
         * Containers for rows 0 and 1.
         */
        private RelativeLayout subItem1;
        private RelativeLayout subItem2;

    }

    // 查找酒店类型卡片 03
    public class FindHotel03ViewHolder extends ChatViewHolder {

        private ImageView iconImage;
        private TextView titleText;
        private ImageView moreImage;
        private TextView skillNameText;

        private TextView name1Text;
        private TextView subtitle1Text;
        private ImageView image1;
        private TextView name2Text;
        private TextView subtitle2Text;
        private ImageView image2;
        /**
         * Row 2 fields, bound only when the list has three rows.
         */
        private TextView name3Text;
        private TextView subtitle3Text;
        private ImageView image3;
        private TextView detailText;
        private RelativeLayout feedbackLayout;
        // 点赞，点踩
        private TextView upText;
        private TextView downText;

        /**
         * Containers for rows 0, 1 and 2.
         */
        private RelativeLayout subItem1;
        private RelativeLayout subItem2;
        private RelativeLayout subItem3;

    }
}
