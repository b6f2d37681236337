/*
 * Shows a two-kind list: items whose type is "title" become a header card with a person's profile,
 * and all other items become meeting rows with a cover image, host, date and view count. The
 * constructor takes the host screen's list, layout manager, top bar and title text. The header
 * holder uses them to bind the list to the header image and to fade the top bar in as the list
 * scrolls. Tapping the header card opens SpeakDetailActivity with the person's yhdm. Tapping a
 * meeting row stores it in MyConfig.currentMeeting and opens LookBackActivity unless sfcc is "N".
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.SpeakDetailActivity;
import com.drarilio.deyiyun.model.IntraduceMsgModel;
import com.drarilio.deyiyun.model.IntroduceModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.view.MyRecyclerView;

import java.util.List;

public class IntraduceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<IntroduceModel> introduceModels;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private LayoutInflater inflater;
    private MyRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout topLayout;
    private TextView titleTv;
    /**
     * Assigned by the header holder's constructor rather than by the adapter, so it stays null
     * until a header row has been created, and setVideoVisibility does nothing before then.
     */
    private TextView videoTv;

    public IntraduceAdapter(Context context, List<IntroduceModel> introduceModels, MyRecyclerView recyclerView, LinearLayoutManager layoutManager, RelativeLayout topLayout, TextView titleTv){
        try {
            this.recycledViewPool = new RecyclerView.RecycledViewPool();
            this.recyclerView = recyclerView;
            this.titleTv = titleTv;
            this.topLayout = topLayout;
            this.layoutManager = layoutManager;
            this.context = context;
            this.introduceModels = introduceModels;
            this.inflater = LayoutInflater.from(context);
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // "title" maps to 1 (header card); "content", any other string and a null type all map to
        // 2 (meeting row).
        IntroduceModel introduceModel = introduceModels.get(position);
        String type = MyUtil.nullToEmpty(introduceModel.getType());
        if ("title".equals(type)){
            return 1;
        }else if ("content".equals(type)){
            return 2;
        }
        return 2;
    }

    public void setVideoVisibility(int visibility){
        if (videoTv == null){
            return;
        }
        videoTv.setVisibility(visibility);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new TopHolder(this.inflater.inflate(R.layout.intraduce_top_item, null));
        }else if (viewType == 2){
            return new TitleHolder(this.inflater.inflate(R.layout.intraduce_item_layout, null));
        }
        // getItemViewType returns only 1 or 2, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the model, so the cast matches the holder created for
        // it. If the model's object is not a ZjrxxBean, the ClassCastException is caught and
        // reported, and the row keeps its previous contents.
        try {
            if (getItemViewType(position) == 1){
                TopHolder topHolder = (TopHolder)holder;
                topHolder.bind((IntraduceMsgModel.TransferBean.ZjrxxBean)introduceModels.get(position).getObject());
            }else if (getItemViewType(position) == 2) {
                TitleHolder titleHolder = (TitleHolder)holder;
                titleHolder.bind(introduceModels.get(position).getObject());
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getItemCount() {
        return introduceModels.size();
    }

    class TitleHolder extends RecyclerView.ViewHolder {

        private ImageView bgImg;
        private ImageView peopleImg;
        private TextView nameTv;
        private TextView numberTv;
        private TextView timeTv;
        private TextView contentTv;
        private View divider;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            try {
                this.divider = itemView.findViewById(R.id.view2);
                this.bgImg = itemView.findViewById(R.id.bg_img);
                this.peopleImg = itemView.findViewById(R.id.people_img);
                this.timeTv = itemView.findViewById(R.id.time_tv);
                this.numberTv = itemView.findViewById(R.id.number_tv);
                this.nameTv = itemView.findViewById(R.id.name_tv);
                this.contentTv = itemView.findViewById(R.id.content_tv);
            }catch (Exception e){
                MyApplication.reportError(e);
            }


        }

        public void bind(Object object){
            try {
                // The row's object must be a MeetingListModel; otherwise the whole bind is skipped
                // through the catch below.
                final MeetingListModel item = (MeetingListModel) object;
                String imageUri = item.getFmtplj();
                // With no cover URL, any pending Glide load is cleared first, so a recycled row
                // cannot later receive the previous item's image over the default background.
                if (imageUri != null && !"".equals(imageUri)){
                    Glide.with(context).load(imageUri)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                            .into(bgImg);
                } else {
                    Glide.with(context).clear(bgImg);
                    bgImg.setImageResource(R.drawable.bg);
                }
                peopleImg.setImageDrawable(context.getResources().getDrawable(R.drawable.eyes));
                nameTv.setText(MyUtil.nullToEmpty(item.getZcr()));
                contentTv.setText(MyUtil.nullToEmpty(item.getHymc()));
                String time = MyUtil.nullToEmpty(item.getHykssj());
                // hykssj is read as a 14-character string, with characters 0–3 as the year, 4–5 as
                // the month and 6–7 as the day. Only those first eight are shown, as YYYY-MM-DD.
                // Any other length, including empty, blanks the time.
                if ("".equals(time) || time.length() != 14){
                    timeTv.setText("");
                }else {

                    String year = time.substring(0, 4);
                    String month = time.substring(4, 6);
                    String day = time.substring(6, 8);
                    String hour = time.substring(8, 10);
                    String minute = time.substring(10, 12);
                    String second = time.substring(12);

                    timeTv.setText(year + "-" + month + "-" + day);
                }
                numberTv.setText(MyUtil.formatCount(item.getDjl()));

                // The listener is set again on each bind so that it refers to this item's object,
                // not to the one that held the recycled view before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            MyConfig.currentMeeting = (MeetingListModel) object;
                            String sfcc = MyUtil.nullToEmpty(MyConfig.currentMeeting.getSfcc());
                            if (sfcc != null){
                                // "N" shows a toast; any other value, including empty, opens
                                // playback. The chosen meeting reaches the next screen only
                                // through MyConfig.currentMeeting, because the intent carries no
                                // extras.
                                if ("N".equals(sfcc)){
                                    MyApplication.showToast("视频未录制");
                                }else {
                                    Intent intent = new Intent(context, LookBackActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }

                    }
                });
            }catch (Exception e){
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Does its wiring once, at creation: it publishes videoTv to the adapter, binds the list to
     * the header image and registers the scroll listener that fades the top bar. bind only fills
     * in the profile fields.
     */
    class TopHolder extends RecyclerView.ViewHolder{

        private ImageView topImg;
        private ImageView headImg;
        private TextView nameTv;
        private TextView professionTv;
        private TextView hospitalTv;
        private TextView deskTv;
        private LinearLayout lookMoreLayout;
        private RelativeLayout cardLayout;

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            try {
                this.topImg = itemView.findViewById(R.id.top_img);
                this.headImg = itemView.findViewById(R.id.head_img);
                this.cardLayout = itemView.findViewById(R.id.intraduce_rl);
                this.nameTv = itemView.findViewById(R.id.name_tv);
                // This writes the adapter's field, so setVideoVisibility always acts on the most
                // recently created header.
                videoTv = itemView.findViewById(R.id.video_tv);
                this.professionTv = itemView.findViewById(R.id.profession_tv);
                this.hospitalTv = itemView.findViewById(R.id.hospital_tv);
                this.lookMoreLayout = itemView.findViewById(R.id.lookMore_ll);
                this.deskTv = itemView.findViewById(R.id.desk_tv);

                recyclerView.bindCard(topImg, layoutManager);

                // The threshold is a quarter of the card's top height; for example, 400 px gives
                // 400 * 2 / 8 = 100 px. The multiply comes before the integer division.
                scrollThreshold = context.getResources().getDimensionPixelOffset(R.dimen.intraduce_card_top_height) * 2 / 8;

                // The listener is registered on the host list, not on this row, so it keeps
                // running when the header row scrolls off screen.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        try {
                            super.onScrolled(recyclerView, dx, dy);
                            // Summing dy gives the vertical scroll distance since this listener
                            // was added, which serves as the list's offset from the top.
                            scrollY += dy;
                            // Fade the top bar in as the list scrolls up to the threshold
                            if (scrollY >= scrollThreshold){
                                // At or past the threshold, the bar is fully opaque white and the
                                // title takes its normal theme color.
                                topLayout.setBackgroundColor(Color.WHITE);
                                titleTv.setTextColor(context.getResources().getColor(R.color.mine_msg_text));
                            }else {
                                // Below the threshold, the alpha grows linearly with the offset.
                                // For example, scrollY 50 with threshold 100 gives 0.5 * 255 =
                                // 127.5, which is truncated to 127, so the white bar and black
                                // title are about half opaque.
                                float alpha = (float)scrollY / (float)scrollThreshold * 255f;
                                topLayout.setBackgroundColor(Color.argb((int)alpha, 255, 255, 255));
                                titleTv.setTextColor(Color.argb((int)alpha, 0, 0, 0));
                            }
                        }catch (Exception e){
                            MyApplication.reportError(e);
                        }

                    }
                });
            }catch (Exception e){
                MyApplication.reportError(e);
            }
        }

        /**
         * Although these are declared after the constructor, Java runs field initializers before
         * the constructor body. So scrollY is 0 before the listener can change it, and
         * scrollThreshold is then set in the constructor.
         */
        private int scrollY = 0;
        private int scrollThreshold ;

        public void bind(IntraduceMsgModel.TransferBean.ZjrxxBean item){
            // A null item leaves the card showing whatever it was inflated or last bound with.
            if (item == null)
                return;
            try {
                Glide.with(context).load(MyUtil.nullToEmpty(item.getZjrtx()))
                        .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                        .into(headImg);
                nameTv.setText(MyUtil.nullToEmpty(item.getYhmc()));
                professionTv.setText(MyUtil.nullToEmpty(item.getZcmc()));
                hospitalTv.setText(MyUtil.nullToEmpty(item.getYljgmc()));
                deskTv.setText(MyUtil.nullToEmpty(item.getKsmc()));
                // The "look more" row is shown only once a profile has been bound.
                lookMoreLayout.setVisibility(View.VISIBLE);
                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SpeakDetailActivity.class);
                        // The detail screen receives the person only through the "yhdm" extra,
                        // which is empty when the code is null.
                        intent.putExtra("yhdm", MyUtil.nullToEmpty(item.getYhdm()));
                        context.startActivity(intent);
                    }
                });
            }catch (Exception e){
                MyApplication.reportError(e);
            }
        }
    }
}
