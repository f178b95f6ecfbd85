/*
 * Shows a chat conversation in a RecyclerView: the user's own requests and several kinds of reply
 * cards, built from a caller-supplied list of MainChatMessage entries. getItemViewType maps each
 * entry to a code from 0 to 9. onCreateViewHolder turns that code into a layout and a matching
 * holder class, and onBindViewHolder copies text and image URLs from the entry's message body into
 * that holder. All three methods test the same message_type strings in the same order, so the
 * unchecked casts in onBindViewHolder depend on them agreeing. A new card type needs a branch in
 * each method plus a holder class.
 */
package com.rallerio.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.bean.MainChatMessage;
import com.rallerio.bean.Rows;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.LogUtil;

import java.util.List;

/**
 * Uses the base ViewHolder type because a row may be any of ten holder classes; the concrete class
 * is picked by view type code.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept as the caller's own list, not a copy, so adding to that list changes what getItemCount
     * reports, but rows are only redrawn after the owner calls one of the adapter's notify
     * methods. Package-private, so classes in this package can reach it directly.
     */
    List<MainChatMessage> messages;
    /**
     * Used for every Glide load and for inflating the card layouts; the two plain chat layouts
     * inflate from the parent's context instead.
     */
    private Context context;

    public ChatMessageAdapter(List<MainChatMessage> messages, Context context)
    {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        // A null list is treated as empty and gives zero rows instead of failing.
        return messages != null ? messages.size() : 0;
    }

    /**
     * Returns a code from 0 to 9 that onCreateViewHolder turns into a layout. For example an entry
     * whose message_type is "speech/url" gets 5, which creates a RemindOneViewHolder from
     * item_main_remind00. Each later branch calls getMessages() again, so the null test in the
     * first branch is what lets them run without a null message.
     */
    @Override
    public int getItemViewType(int position)
    {

        // 0 is left when message_type matches none of the strings below, so such a reply is shown
        // as plain speech.
        int messageType = 0;

        //这是自己的消息的类型
        if (messages.get(position).getMessages() == null) {
            // Code 1 selects item_chat_right and RightChatViewHolder in onCreateViewHolder.
            messageType = 1;
        }

        //这是语音类型的类型
        else if ("speech/standard".equals(messages.get(position).getMessages().getMessage_type())) {
            // Same value as the default, so this branch only adds a log line.
            messageType = 0;
            LogUtil.log("普通言语的类型");
        }

        //这是打车卡片返回的类型
        else if ("speech/url_h1_h2_center".equals(messages.get(position).getMessages().getMessage_type())) {
            // Codes 2 to 9 each map to exactly one card layout in onCreateViewHolder, matched by
            // number, so renumbering here means renumbering there too.
            messageType = 2;
            LogUtil.log("打车卡片返回的类型");
        }

        //这是问诊卡片返回的类型
        else if ("speech/url_title_h1".equals(messages.get(position).getMessages().getMessage_type())) {
            messageType = 3;
            LogUtil.log("问诊卡片返回的类型");
        }

        //这是音乐类型的卡片
        else if ("speech/url_img_title_h1".equals(messages.get(position).getMessages().getMessage_type())) {
            // Code 4 is the card whose holder uses a round image view for its icon.
            messageType = 4;
            LogUtil.log("音乐类型的卡片");
        }

        //这是提醒类型01卡片
        else if ("speech/url".equals(messages.get(position).getMessages().getMessage_type())) {
            messageType = 5;
            LogUtil.log("提醒类型01卡片");
        }

        //这是提醒类型02卡片
        else if ("speech/url_title_h1_h2".equals(messages.get(position).getMessages().getMessage_type())) {
            // Code 6 reads title, h1 and h2 straight from the body, while code 7 below reads them
            // from each entry of a rows list.
            messageType = 6;
            LogUtil.log("提醒类型02卡片");
        }

        //这是提醒类型03卡片
        else if ("speech/url_rows_h1_h2".equals(messages.get(position).getMessages().getMessage_type())) {
            messageType = 7;
            LogUtil.log("提醒类型03卡片");
        }
        //这是查找酒店类型卡片02
        else if ("speech/url_title_h1_img".equals(messages.get(position).getMessages().getMessage_type())) {
            messageType = 8;
            LogUtil.log("查找酒店类型卡片02");
        }
        //这是查找酒店类型卡片03
        else if ("speech/url_rows_title_h1_img".equals(messages.get(position).getMessages().getMessage_type())) {
            // Last string tested; any other message_type keeps the default 0.
            messageType = 9;
            LogUtil.log("查找酒店类型卡片03");
        }
        return messageType;
    }

    /**
     * Fills the holder that onCreateViewHolder built for this position. Each branch casts without
     * a check, so the branch taken here must match the code getItemViewType gave: a user request
     * pairs with code 1, "speech/standard" and unknown types with code 0. Each branch writes every
     * view it uses, so a recycled holder shows this entry's values in those views, not the
     * previous row's.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        LogUtil.log("调用了onBindViewHolder");

        //显示自己的语音请求
        if (messages.get(position).getChatMessage() != null) {
            // getChatMessage() holds the user's own words, shown in the right-hand layout of code
            // 1.
            RightChatViewHolder rightHolder = (RightChatViewHolder) holder;
            String chatmessage = messages.get(position).getChatMessage().getChatmessage();
            rightHolder.request.setText(chatmessage);
        }

        //显示普通的语音
        else if ("speech/standard".equals(messages.get(position).getMessages().getMessage_type())) {
            CommonChatViewHolder commonHolder = (CommonChatViewHolder) holder;
            // Only the speech text is shown for a standard reply; other body fields are not read.
            String speech = messages.get(position).getMessages().getMessage_body().getSpeech();
            commonHolder.message.setText(speech);
        }

        //这是打车返回的卡片
        else if ("speech/url_h1_h2_center".equals(messages.get(position).getMessages().getMessage_type())) {
            // Body fields go to views by role: speech is the header line, h1 and h2 the two
            // headlines, center the cash value view and anchor the detail line.
            TaxiViewHolder taxiHolder = (TaxiViewHolder) holder;
            taxiHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            taxiHolder.headline.setText(messages.get(position).getMessages().getMessage_body().getH1());
            taxiHolder.subtitle.setText(messages.get(position).getMessages().getMessage_body().getH2());
            taxiHolder.cashValue.setText(messages.get(position).getMessages().getMessage_body().getCenter());
            taxiHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            // The bottom view is hidden on every card bind and never made visible in this adapter,
            // so it stays hidden when a holder is reused for another row.
            taxiHolder.bottomView.setVisibility(View.GONE);
        }
        //这是问诊返回的卡片
        else if ("speech/url_title_h1".equals(messages.get(position).getMessages().getMessage_type())) {
            DiagnoViewHolder diagnoHolder = (DiagnoViewHolder) holder;
            diagnoHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            // Here title fills the result view and h1 the symptom view, unlike the taxi card where
            // h1 is a headline.
            diagnoHolder.result.setText(messages.get(position).getMessages().getMessage_body().getTitle());
            diagnoHolder.symptom.setText(messages.get(position).getMessages().getMessage_body().getH1());
            diagnoHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            diagnoHolder.bottomView.setVisibility(View.GONE);
        }
        //这是音乐返回的卡片
        else if ("speech/url_img_title_h1".equals(messages.get(position).getMessages().getMessage_type())) {
            MusicViewHolder musicHolder = (MusicViewHolder) holder;
            musicHolder.summary.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            musicHolder.name.setText(messages.get(position).getMessages().getMessage_body().getTitle());
            musicHolder.describe.setText(messages.get(position).getMessages().getMessage_body().getH1());
            // image_url is loaded asynchronously into the round icon; Glide ties the request to
            // this ImageView, so a later load into the same recycled view replaces this one.
            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getImage_url())
                    .into(musicHolder.icon);
            musicHolder.bottomView.setVisibility(View.GONE);
        }

        //这是提醒返回的卡片01
        else if ("speech/url".equals(messages.get(position).getMessages().getMessage_type())) {
            // Only speech and anchor are read; this card has no headline or row fields.
            RemindOneViewHolder remindOneHolder = (RemindOneViewHolder) holder;
            remindOneHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            remindOneHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            remindOneHolder.bottomView.setVisibility(View.GONE);
        }

        //这是提醒返回的卡片02
        else if ("speech/url_title_h1_h2".equals(messages.get(position).getMessages().getMessage_type())) {
            RemindTwoViewHolder remindTwoHolder = (RemindTwoViewHolder) holder;
            remindTwoHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            // title, h1 and h2 fill the name, result and symptom views in that order.
            remindTwoHolder.name.setText(messages.get(position).getMessages().getMessage_body().getTitle());
            remindTwoHolder.result.setText(messages.get(position).getMessages().getMessage_body().getH1());
            remindTwoHolder.symptom.setText(messages.get(position).getMessages().getMessage_body().getH2());
            remindTwoHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            remindTwoHolder.bottomView.setVisibility(View.GONE);
        }
        //这是提醒返回的卡片03
        else if ("speech/url_rows_h1_h2".equals(messages.get(position).getMessages().getMessage_type())) {
            // Indexes 0 to 2 fill the three rows of the card; a row the reply lacks is left blank
            // and any extra entries are not shown.
            RemindRowsViewHolder remindRowsHolder = (RemindRowsViewHolder) holder;
            List<Rows> rows = messages.get(position).getMessages().getMessage_body().getRows();
            Rows rowOne = rowAt(rows, 0);
            Rows rowTwo = rowAt(rows, 1);
            Rows rowThree = rowAt(rows, 2);
            remindRowsHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            // Each row's title, h1 and h2 go into that row's name, result and symptom views,
            // mirroring the single-entry remind card above.
            remindRowsHolder.nameOne.setText(rowOne.getTitle());
            remindRowsHolder.resultOne.setText(rowOne.getH1());
            remindRowsHolder.symptomOne.setText(rowOne.getH2());
            remindRowsHolder.nameTwo.setText(rowTwo.getTitle());
            remindRowsHolder.resultTwo.setText(rowTwo.getH1());
            remindRowsHolder.symptomTwo.setText(rowTwo.getH2());
            remindRowsHolder.nameThree.setText(rowThree.getTitle());
            remindRowsHolder.resultThree.setText(rowThree.getH1());
            remindRowsHolder.symptomThree.setText(rowThree.getH2());
            remindRowsHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            remindRowsHolder.bottomView.setVisibility(View.GONE);
        }

        //这是查找酒店的返回卡片
        else if ("speech/url_title_h1_img".equals(messages.get(position).getMessages().getMessage_type())) {
            // This card loads two images: icon_url into the header icon and image_url into the
            // picture beside the name.
            FindHotelViewHolder findHotelHolder = (FindHotelViewHolder) holder;
            findHotelHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url())
                    .into(findHotelHolder.icon);
            findHotelHolder.name.setText(messages.get(position).getMessages().getMessage_body().getTitle());
            findHotelHolder.h1.setText(messages.get(position).getMessages().getMessage_body().getH1());
            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getImage_url())
                    .into(findHotelHolder.nameIcon);
            findHotelHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            findHotelHolder.bottomView.setVisibility(View.GONE);
        }

        //这是查找酒店返回的卡片03
        else if ("speech/url_rows_title_h1_img".equals(messages.get(position).getMessages().getMessage_type())) {

            // As with the remind rows card, rows 0 to 2 are read and a missing one is left blank.
            // Each row's image_url goes into that row's own icon, and icon_url fills the header icon.
            FindHotelRowsViewHolder findHotelRowsHolder = (FindHotelRowsViewHolder) holder;
            List<Rows> rows = messages.get(position).getMessages().getMessage_body().getRows();
            Rows rowOne = rowAt(rows, 0);
            Rows rowTwo = rowAt(rows, 1);
            Rows rowThree = rowAt(rows, 2);
            findHotelRowsHolder.title.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
            Glide.with(context).load(messages.get(position).getMessages().getMessage_body().getIcon_url())
                    .into(findHotelRowsHolder.icon);

            findHotelRowsHolder.nameOne.setText(rowOne.getTitle());
            findHotelRowsHolder.h1One.setText(rowOne.getH1());
            // One Glide load per row, each into its own ImageView, so the three row pictures load
            // independently of each other.
            Glide.with(context).load(rowOne.getImage_url())
                    .into(findHotelRowsHolder.iconOne);

            findHotelRowsHolder.nameTwo.setText(rowTwo.getTitle());
            findHotelRowsHolder.h1Two.setText(rowTwo.getH1());
            Glide.with(context).load(rowTwo.getImage_url())
                    .into(findHotelRowsHolder.iconTwo);

            findHotelRowsHolder.nameThree.setText(rowThree.getTitle());
            findHotelRowsHolder.h1Three.setText(rowThree.getH1());
            Glide.with(context).load(rowThree.getImage_url())
                    .into(findHotelRowsHolder.iconThree);

            findHotelRowsHolder.detail.setText(messages.get(position).getMessages().getMessage_body().getAnchor());
            findHotelRowsHolder.bottomView.setVisibility(View.GONE);
        }

        //其他类型按普通语音显示
        else {
            // Reached for a reply whose message_type matched none of the strings, which
            // getItemViewType gave code 0, so the holder here is a CommonChatViewHolder.
            CommonChatViewHolder commonHolder = (CommonChatViewHolder) holder;
            commonHolder.message.setText(messages.get(position).getMessages().getMessage_body().getSpeech());
        }

    }

    /** The row at the index, or an empty one that leaves the card's row blank when the reply has fewer. */
    private static Rows rowAt(List<Rows> rows, int index) {
        // For index 2 and a list of size 2, size > index is false, so a fresh Rows is returned
        // instead of calling get, which would throw IndexOutOfBoundsException.
        return rows.size() > index ? rows.get(index) : new Rows();
    }

    /**
     * Builds the holder for a code from getItemViewType. Layouts are inflated with attachToRoot
     * false because the RecyclerView adds each row view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LogUtil.log("调用了onCreateViewHolder");
        // Stays null only if viewType matches none of the codes below; getItemViewType produces
        // only 0 to 9.
        RecyclerView.ViewHolder holder = null;


        //语音的ViewHolder普通类型
        if (viewType == 0) {
            // Codes 0 and 1 inflate from the parent's context; the card codes below use the
            // adapter's context field.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_chat, parent, false);
            holder = new CommonChatViewHolder(view);
        }
        //用户的语音的ViewHolder
        else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right, parent, false);
            holder = new RightChatViewHolder(view);
        }

        //这是打车返回的卡片的ViewHolder
        else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_take_taxi, parent, false);
            holder = new TaxiViewHolder(view);
        }
        //这是问诊返回的卡片的ViewHolder
        else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_diagno, parent, false);
            holder = new DiagnoViewHolder(view);
        }
        //这是音乐返回的卡片的ViewHolder
        else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_music, parent, false);
            holder = new MusicViewHolder(view);
        }
        //这是提醒返回的卡片01的ViewHolder
        else if (viewType == 5) {
            // The remind layouts are numbered from 00, so code 5 uses remind00, code 6 remind01
            // and code 7 remind03.
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_remind00, parent, false);
            holder = new RemindOneViewHolder(view);
        }

        //这是提醒返回的卡片02的ViewHolder
        else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_remind01, parent, false);
            holder = new RemindTwoViewHolder(view);
        }

        //这是提醒返回的卡片03的ViewHolder
        else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_remind03, parent, false);
            holder = new RemindRowsViewHolder(view);
        }
        //这是酒店返回的卡片02viewHolder
        else if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_find_hotel01, parent, false);
            holder = new FindHotelViewHolder(view);
        }
        //这是酒店返回的卡片03viewHolder
        else if (viewType == 9) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_find_hotel03, parent, false);
            holder = new FindHotelRowsViewHolder(view);
        }
        return holder;
    }

    /**
     * Plain reply bubble for code 0, holding only the speech text.
     */
    public class CommonChatViewHolder extends RecyclerView.ViewHolder
    {
        private TextView message;

        public CommonChatViewHolder(View v)
        {
            super(v);
            // The id must exist in item_common_chat; findViewById returns null otherwise, and
            // setText in onBindViewHolder would then fail.
            message = (TextView) v.findViewById(R.id.tv_common_meg);

        }
    }

    /**
     * Holder for the user's own request, code 1.
     */
    public class RightChatViewHolder extends RecyclerView.ViewHolder
    {
        private TextView request;

        public RightChatViewHolder(View v)
        {
            super(v);
            request = (TextView) v.findViewById(R.id.right_tv_request);
        }
    }

    /**
     * 返回卡片的ViewHolder
     */
    public class TaxiViewHolder extends RecyclerView.ViewHolder
    {

        private TextView title;
        private TextView headline;
        private TextView subtitle;
        private TextView cashValue;
        private TextView detail;
        private View bottomView;

        public TaxiViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_taxi_title);
            headline = (TextView) view.findViewById(R.id.tv_taxi_h1);
            subtitle = (TextView) view.findViewById(R.id.tv_taxi_h2);
            cashValue = (TextView) view.findViewById(R.id.taxi_cash_value_tv);
            detail = (TextView) view.findViewById(R.id.tv_taxi_detail);
            // Looked up as a plain View because it is only ever hidden, never given content.
            bottomView = view.findViewById(R.id.cv_taxi_bottonView);
        }
    }

    /**
     * 问诊卡片的ViewHolder
     */
    public class DiagnoViewHolder extends RecyclerView.ViewHolder
    {

        private TextView title;
        private ImageView more;
        private TextView result;
        private TextView symptom;
        private TextView detail;
        private View bottomView;

        public DiagnoViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_diagno_title);
            more = (ImageView) view.findViewById(R.id.iv_diagno_more);
            result = (TextView) view.findViewById(R.id.tv_diagno_result);
            symptom = (TextView) view.findViewById(R.id.tv_diagno_symptom);
            detail = (TextView) view.findViewById(R.id.tv_diagno_detail);
            bottomView = view.findViewById(R.id.cv_diagno_bottonView);
        }
    }

    /**
     * 音乐播放卡片的ViewHolder
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder
    {

        private TextView summary;
        /**
         * Must be an ImageView subclass for Glide's into call to accept it as the target for
         * image_url.
         */
        private CircleImageViewMe icon;
        private TextView name;
        private TextView describe;
        private View bottomView;

        public MusicViewHolder(View view)
        {
            super(view);
            summary = (TextView) view.findViewById(R.id.music_summary_tv);
            icon = (CircleImageViewMe) view.findViewById(R.id.civ_main_music_icon);
            name = (TextView) view.findViewById(R.id.tv_main_name);
            describe = (TextView) view.findViewById(R.id.tv_main_describe);
            bottomView = view.findViewById(R.id.cv_music_bottonView);
        }
    }

    /**
     * 提醒01卡片的ViewHolder
     */
    public class RemindOneViewHolder extends RecyclerView.ViewHolder
    {

        private TextView title;
        private ImageView more;
        private TextView detail;
        private View bottomView;

        public RemindOneViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_remind_title);
            more = (ImageView) view.findViewById(R.id.iv_remind_more);
            detail = (TextView) view.findViewById(R.id.tv_remind_detail);
            bottomView = view.findViewById(R.id.cv_remind_bottonView);
        }
    }


    /**
     * 提醒02卡片的ViewHolder
     */
    public class RemindTwoViewHolder extends RecyclerView.ViewHolder
    {

        private TextView title;
        private ImageView more;
        private TextView name;
        private TextView result;
        private TextView symptom;
        private TextView detail;
        private View bottomView;

        public RemindTwoViewHolder(View view)
        {
            super(view);
            // This holder and RemindRowsViewHolder look up the same title, more, detail and bottom
            // view ids, and result02 and symptom02 also appear in both; they are found in
            // different layouts, item_main_remind01 and item_main_remind03.
            title = (TextView) view.findViewById(R.id.tv_remind_title);
            more = (ImageView) view.findViewById(R.id.iv_remind_more);
            name = (TextView) view.findViewById(R.id.tv_main_remind_name);
            result = (TextView) view.findViewById(R.id.tv_remind_result02);
            symptom = (TextView) view.findViewById(R.id.tv_remind_symptom02);
            detail = (TextView) view.findViewById(R.id.tv_remind_detail);
            bottomView = view.findViewById(R.id.cv_remind_bottonView);
        }
    }

    /**
     * 提醒03卡片的ViewHolder
     */
    public class RemindRowsViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Holds three parallel sets of name, result and symptom views, one set per row read
         * through rowAt.
         */
        private TextView title;
        private ImageView more;
        private TextView nameOne;
        private TextView resultOne;
        private TextView symptomOne;
        private TextView nameTwo;
        private TextView resultTwo;
        private TextView symptomTwo;
        private TextView nameThree;
        private TextView resultThree;
        private TextView symptomThree;
        private TextView detail;
        private View bottomView;

        public RemindRowsViewHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_remind_title);
            more = (ImageView) view.findViewById(R.id.iv_remind_more);
            nameOne = (TextView) view.findViewById(R.id.item_main_remind_name1);
            resultOne = (TextView) view.findViewById(R.id.tv_remind_result01);
            symptomOne = (TextView) view.findViewById(R.id.tv_remind_symptom01);
            nameTwo = (TextView) view.findViewById(R.id.item_main_remind_name2);
            resultTwo = (TextView) view.findViewById(R.id.tv_remind_result02);
            symptomTwo = (TextView) view.findViewById(R.id.tv_remind_symptom02);
            nameThree = (TextView) view.findViewById(R.id.item_main_remind_name3);
            resultThree = (TextView) view.findViewById(R.id.tv_remind_result03);
            symptomThree = (TextView) view.findViewById(R.id.tv_remind_symptom03);
            detail = (TextView) view.findViewById(R.id.tv_remind_detail);
            bottomView = view.findViewById(R.id.cv_remind_bottonView);
        }
    }

    /**
     * 查找酒店01卡片的ViewHolder
     */
    public class FindHotelViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * icon receives icon_url for the header and nameIcon receives image_url beside the name.
         */
        private ImageView icon;
        private TextView title;
        private ImageView more;
        private TextView name;
        private TextView h1;
        private ImageView nameIcon;
        private TextView detail;
        private View bottomView;

        public FindHotelViewHolder(View view)
        {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_main_find_hotel_icon);
            title = (TextView) view.findViewById(R.id.tv_main_find_hotel_title);
            more = (ImageView) view.findViewById(R.id.iv_main_find_hotel_more);
            name = (TextView) view.findViewById(R.id.tv_main_find_hotel_name01);
            h1 = (TextView) view.findViewById(R.id.tv_main_find_hotel_h1);
            nameIcon = (ImageView) view.findViewById(R.id.iv_main_find_hotel_icon01);
            detail = (TextView) view.findViewById(R.id.tv_main_find_hotel_detail);
            bottomView = view.findViewById(R.id.cv_main_find_hotel__bottonView);
        }
    }

    /**
     * 查找酒店03卡片的ViewHolder
     */
    public class FindHotelRowsViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Shares the header, detail and bottom view ids with FindHotelViewHolder but is found in
         * item_main_find_hotel03; the per-row ids end in 01, 02 and 03, and row one's h1 id
         * differs from the single card's h1 id.
         */
        private ImageView icon;
        private TextView title;
        private ImageView more;
        private TextView nameOne;
        private TextView h1One;
        private ImageView iconOne;
        private TextView nameTwo;
        private TextView h1Two;
        private ImageView iconTwo;
        private TextView nameThree;
        private TextView h1Three;
        private ImageView iconThree;
        private TextView detail;
        private View bottomView;

        public FindHotelRowsViewHolder(View view)
        {
            super(view);

            icon = (ImageView) view.findViewById(R.id.iv_main_find_hotel_icon);
            title = (TextView) view.findViewById(R.id.tv_main_find_hotel_title);
            more = (ImageView) view.findViewById(R.id.iv_main_find_hotel_more);
            nameOne = (TextView) view.findViewById(R.id.tv_main_find_hotel_name01);
            h1One = (TextView) view.findViewById(R.id.tv_main_find_hotel_h1_01);
            iconOne = (ImageView) view.findViewById(R.id.iv_main_find_hotel_icon01);

            nameTwo = (TextView) view.findViewById(R.id.tv_main_find_hotel_name02);
            h1Two = (TextView) view.findViewById(R.id.tv_main_find_hotel_h1_02);
            iconTwo = (ImageView) view.findViewById(R.id.iv_main_find_hotel_icon02);

            nameThree = (TextView) view.findViewById(R.id.tv_main_find_hotel_name03);
            h1Three = (TextView) view.findViewById(R.id.tv_main_find_hotel_h1_03);
            iconThree = (ImageView) view.findViewById(R.id.iv_main_find_hotel_icon03);

            detail = (TextView) view.findViewById(R.id.tv_main_find_hotel_detail);
            bottomView = view.findViewById(R.id.cv_main_find_hotel__bottonView);
        }
    }
}
