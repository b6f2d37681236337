/*
 * Shows meeting records in a RecyclerView where each row is a SlidingButtonView that can slide
 * open a menu. Tapping a row opens a screen chosen by the meeting's status code. The adapter
 * tracks the row whose menu is open in openedMenu: a row reports opening through onMenuIsOpen, a
 * slide starting on another row closes it through onSlideStart, and a tap while a menu is open
 * only closes it. Before it starts an activity, a tap stores the meeting in
 * MyConfig.currentMeeting. Row content comes from the meeting's fields: cover image through Glide,
 * host and title text, a formatted count, the start time and a status icon.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.MyMeetActivity;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {
    private Context context;
    private List<MeetingListModel> meetings;
    private IonSlidingViewClickListener clickListener;

    // Menu
    private SlidingButtonView openedMenu = null;

    public ApplyAdapter(Context context,ArrayList<MeetingListModel> meetings){
        this.context = context;
        // The context must also implement IonSlidingViewClickListener. Otherwise this cast throws
        // ClassCastException when the adapter is constructed.
        this.clickListener = (IonSlidingViewClickListener)context;
        this.meetings = meetings;
    }

    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onItemAction(MeetingListModel meetingListModel,int position);
    }

    /**
     * 创建ViewHolder
     */
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses apply_item_layout. attachToRoot is false so
        // RecyclerView attaches the row itself, while parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.apply_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * 删除item
     */
    public void removeItem(int i){
        // Removes the item from the list the caller passed in and notifies only that position, so
        // later items shift down by one. i must be in 0..size-1, or remove throws
        // IndexOutOfBoundsException.
        meetings.remove(i);
        notifyItemRemoved(i);
    }

    public void bindItem(MyViewHolder holder, int position) {
        // bind captures the meeting object, not the position, so the row's click handler acts on
        // the meeting bound at this moment.
        holder.bind(meetings.get(position));
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // This cast holds because onCreateViewHolder only ever creates MyViewHolder.
        bindItem((MyViewHolder) viewHolder,i);
    }

    /**
     * 创建ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ViewGroup contentLayout;
        public ImageView bgImg;
        public ImageView statusImg;
        public TextView timeText;
        public TextView nameText;
        public TextView contentText;
        public TextView numberText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            try{
                contentLayout = (ViewGroup)itemView.findViewById(R.id.layout_content);
                bgImg = (ImageView)itemView.findViewById(R.id.bg_img);
                statusImg = (ImageView)itemView.findViewById(R.id.meetingStatus_img);
                timeText = (TextView)itemView.findViewById(R.id.time_tv);
                nameText = (TextView)itemView.findViewById(R.id.name_tv);
                contentText = (TextView)itemView.findViewById(R.id.content_tv);
                numberText = (TextView)itemView.findViewById(R.id.number_tv);

                ((SlidingButtonView) itemView).setSlidingButtonListener(ApplyAdapter.this);
            }
            catch (Exception ex)
            {
                MyApplication.reportError(ex);
            }
        }

        public void bind(final MeetingListModel meeting){
            try{
                // Each bind sets the content area to the full screen width.
                contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth();
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // While any row's menu is open, a tap on a row only closes that menu
                            // and opens nothing.
                            if(hasOpenMenu())
                            {
                                closeMenu();
                            }
                            else
                            {
                                MyConfig.currentMeeting = meeting;
                                String hyzt = MyUtil.nullToEmpty(meeting.getHyzt());
                                if(hyzt != null)
                                {
                                    // Codes other than 02, 03, 04 and 06 do nothing on tap beyond
                                    // setting MyConfig.currentMeeting.
                                    if("02".equals(hyzt) || "06".equals(hyzt))//正在进行中
                                    {
                                        // chatType is set to group before ChatActivity starts.
                                        MyConfig.chatType = "group";
                                        context.startActivity(new Intent(context, ChatActivity.class));
                                    }
                                    else if("03".equals(hyzt))//已经结束的会议
                                    {
                                        // An ended meeting opens MyMeetActivity only when its
                                        // getHyssrdm value equals MyConfig.userCode. Otherwise
                                        // a toast is shown.
                                        if(MyUtil.nullToEmpty(meeting.getHyssrdm()).equals(MyConfig.userCode))
                                        {
                                            Intent intent = new Intent(context, MyMeetActivity.class);
                                            context.startActivity(intent);
                                        }
                                        else
                                        {
                                            MyApplication.showToast(context.getString(R.string.nomeetingdescription));
                                        }
                                    }
                                    else if("04".equals(hyzt))//暂未开始的会议
                                    {
                                        context.startActivity(new Intent(context, AppointmentActivity.class));
                                    }
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            MyApplication.reportError(ex);
                        }
                    }
                });
                // This local shadows the numberText field. Both come from R.id.number_tv in the
                // same item view.
                TextView numberText = (TextView)itemView.findViewById(R.id.number_tv);

                String bgImg = meeting.getFmtplj();
                // If a cover path is present, Glide loads it with options built from the bg
                // drawable. Otherwise the branch below shows bg directly.
                if(bgImg != null && !"".equals(bgImg))
                {
                    Glide.with(context).load(bgImg).apply(MyUtil.createGlideOptions(R.drawable.bg,R.drawable.bg)).into(this.bgImg);
                }
                else
                {
                    // Clearing cancels any earlier load still aimed at this recycled ImageView, so
                    // it cannot replace the default image afterwards.
                    Glide.with(context).clear(this.bgImg);
                    this.bgImg.setImageResource(R.drawable.bg);
                }
                nameText.setText(MyUtil.nullToEmpty(meeting.getZcr()));
                contentText.setText(MyUtil.nullToEmpty(meeting.getHymc()));
                numberText.setText(MyUtil.formatCount(meeting.getGkrs()));

                // Only a 14-character value is shown. It is split at indices 4, 6, 8, 10 and 12
                // into year, month, day, hour, minute and second, and displayed down to the minute
                // with the localized year, month and day labels. An empty string or any other
                // length leaves the time text blank.
                String time = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(meeting.getHykssj()));
                if(!"".equals(time))
                {
                    if(time.length() == 14)
                    {
                        String year = time.substring(0,4);
                        String month = time.substring(4,6);
                        String day = time.substring(6,8);
                        String hour = time.substring(8,10);
                        String minute = time.substring(10,12);
                        String second = time.substring(12);
                        timeText.setText(year + context.getString(R.string.time_year) + month + context.getString(R.string.time_month) + day + context.getString(R.string.time_day) + "  " + hour + ":" + minute);
                    }
                    else
                    {
                        timeText.setText("");
                    }
                }
                else
                {
                    timeText.setText("");
                }

                // The status icon uses the same codes as the tap handler. For any other code
                // statusImg is not touched on this bind.
                String hyzt = MyUtil.nullToEmpty(meeting.getHyzt());
                if(hyzt != null)
                {
                    if("02".equals(hyzt) || "06".equals(hyzt))//正在进行中
                    {
                        statusImg.setImageResource(R.drawable.icon_ing);
                    }
                    else if("03".equals(hyzt))//已经结束的会议
                    {
                        statusImg.setImageResource(R.drawable.icon_over);
                    }
                    else if("04".equals(hyzt))//暂未开始的会议
                    {
                        statusImg.setImageResource(R.drawable.icon_no_play);
                    }
                }
            }
            catch (Exception ex)
            {
                MyApplication.reportError(ex);
            }
        }

    }
    
    /**
     * 菜单状态监听
     */
    @Override
    public void onMenuIsOpen(View view) {
        try{
            // The row reporting that it opened becomes openedMenu. If the view is not a
            // SlidingButtonView, the cast fails and the error is reported.
            openedMenu = (SlidingButtonView)view;
        }
        catch (Exception ex)
        {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onSlideStart(SlidingButtonView view) {
        try{
            // When a different row starts sliding, the previously open row is closed. Sliding the
            // row that is already open leaves it as it is.
            if(hasOpenMenu() && openedMenu != view)
            {
                closeMenu();
            }
        }
        catch (Exception ex)
        {
            MyApplication.reportError(ex);
        }
    }

    /**
     * 关闭Menu
     */
    public void closeMenu()
    {
        try{
            // Callers check hasOpenMenu before calling this. If openedMenu is null, the
            // NullPointerException is caught and reported.
            openedMenu.closeMenu();
            openedMenu = null;
        }
        catch (Exception ex)
        {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Returns a boxed Boolean and writes an info log line on every check.
     */
    public Boolean hasOpenMenu()
    {
        if(openedMenu != null)
        {
            Log.i("asd","mMenu不为null");
            return true;
        }
        Log.i("asd","mMenu为null");
        return false;
    }
}
