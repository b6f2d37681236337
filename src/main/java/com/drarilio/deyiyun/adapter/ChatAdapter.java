/*
 * Renders chat Message items in a ListView ArrayAdapter. Each row's content is delegated to
 * Message.showMessage, which receives a ViewHolder exposing the left and right bubbles, avatars,
 * send status, red-packet and system-message views. A new row inflates the layout passed to the
 * constructor and stores its holder as the view's tag; a recycled row reuses that tag. currentView
 * and holder are adapter fields overwritten on every getView, so they always refer to the row
 * built most recently. Taps on either message bubble go to the listener set through
 * setOnClickListener, along with the row's position.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.Message;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<Message> {
    private final String TAG = "ChatAdapter";
    private Context context;
    private int layoutResId;
    /**
     * The row returned by the latest getView. getItemId reads it.
     */
    private View currentView;
    /**
     * The holder of the latest row. hideSendError acts on it, not on a particular position.
     */
    private ViewHolder holder;
    private onClickListener itemClickListener = null;

    /**
     * 自定义ViewHolder类
     */
    public class ViewHolder{
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sendingProgress;
        public ImageView sendErrorImg;
        public ImageView rightAvatar;
        public ImageView leftAvatar;
        public ImageView rightQuestionImg;
        public ImageView leftQuestionImg;
        public TextView senderText;
        public TextView mynameText;
        public TextView rightDescText;
        public TextView loginMeetingText;
        public TextView pushCaseText;
        public RelativeLayout redPacketLayout;
        public TextView redPacketText;

        public TextView systemMessageText;
        public Context context;
    }

    /**
     * 自定义点击事件接口
     */
    public interface onClickListener{
        void onItemClickListener(View view, int position);
    }

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        this.context = context;
        layoutResId = resource;
    }

    /**
     * 该方法用于设定ChatAdapter的内部变量itemClickListener
     */
    public void setOnClickListener(onClickListener onClickListener){
        this.itemClickListener = onClickListener;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns the id of the most recently built row view. Before any row exists it returns count
     * minus one, so 10 messages give 9. The result depends on which row was built last, not on
     * position.
     */
    @Override
    public long getItemId(int position) {
        if (currentView!=null) {
            return currentView.getId();
        }
        else {
            return getCount()-1;
        }
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        try{
            // A recycled convertView must carry a ViewHolder tag set by this adapter. Its context
            // is refreshed before reuse.
            if (converView != null) {
                currentView = converView;
                holder =  (ViewHolder) currentView.getTag();
                holder.context = context;
            }
            else {
                // Inflating with a null parent means the layout params on the item's root in XML
                // are not applied.
                currentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
                holder = new ViewHolder();
                holder.context = context;

                holder.leftMessage = currentView.findViewById(R.id.leftMessage);
                holder.redPacketLayout = currentView.findViewById(R.id.redpacket_rl);
                holder.rightMessage = currentView.findViewById(R.id.rightMessage);
                holder.leftPanel = currentView.findViewById(R.id.leftPanel);
                holder.rightPanel = currentView.findViewById(R.id.rightPanel);
                holder.sendingProgress = currentView.findViewById(R.id.sending);
                holder.sendErrorImg = currentView.findViewById(R.id.sendError);
                holder.rightQuestionImg = currentView.findViewById(R.id.rightquestion_img);
                holder.leftQuestionImg = currentView.findViewById(R.id.leftquestion_img);
                holder.rightAvatar = currentView.findViewById(R.id.rightAvatar);
                holder.leftAvatar = currentView.findViewById(R.id.leftAvatar);
                holder.senderText = currentView.findViewById(R.id.sender);
                holder.mynameText = currentView.findViewById(R.id.myname_tv);
                holder.rightDescText = currentView.findViewById(R.id.rightDesc);
                holder.loginMeetingText = currentView.findViewById(R.id.loginMeeting_tv);
                holder.pushCaseText = currentView.findViewById(R.id.pushCase_tv);
                holder.redPacketText = currentView.findViewById(R.id.redpacket_tv);

                holder.systemMessageText = currentView.findViewById(R.id.systemMessage);
                currentView.setTag(holder);
            }

            // Guards getItem against a position past the current count. In that case the row keeps
            // whatever content it showed before.
            if(position < getCount())//Stop array out of boundary exception
            {
                getItem(position).showMessage(holder, getContext(),position);
            }
            // New listeners are set on each getView, so the position they pass is this row's
            // current position and not the one from the row's previous use.
            holder.rightMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null) {
                        itemClickListener.onItemClickListener(v, position);
                    }
                }
            });
            holder.leftMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null) {
                        itemClickListener.onItemClickListener(v, position);
                    }
                }
            });
        }
        catch(Exception ex)
        {
            // Any failure is reported, and currentView is still returned, even if only partly
            // filled.
            MyApplication.reportError(ex);
        }
        return currentView;
    }

    private void hideSendError()
    {
        holder.sendErrorImg.setVisibility(View.GONE);
    }
}
