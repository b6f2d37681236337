/*
 * Shows up to five replies to a comment in a RecyclerView. Each reply is one text line,
 * "name：content" or "name回复other：content", with the names colored. Every position uses view type 1
 * and TopHolder. The adapter-level positions list is refilled on each bind with start and end
 * offsets of the name ranges, which the span loop then reads in pairs. Each row's press button
 * passes that row's reply to the listener set through setOnClickListener.
 */
package com.drarilio.deyiyun.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.model.DiscoverCommentModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCommentAdapter extends  RecyclerView.Adapter   {
    private Context context;
    private List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> replies;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private onClickListener clickListener = null;
    /**
     * A flat list of start, end offsets, always added in pairs. It is shared by all holders and
     * rebuilt on each bind.
     */
    private List<Integer> positions = new ArrayList<Integer>();

    public interface onClickListener{
        void onReplyPressed(DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean reply);
    }

    public DiscoverCommentAdapter(Context context,List<DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean> replies) {
        try{
            this.context = context;
            this.replies = replies;
            inflater = LayoutInflater.from(context);
        }
        catch (Exception ex)
        {
            MyApplication.reportError(ex);
        }
    }

    public void setOnClickListener(onClickListener onClickListener){
        this.clickListener = onClickListener;
    }

    /**
     * 创建ViewHolder
     */
    class TopHolder extends RecyclerView.ViewHolder
    {
        private int replyCount = 0;
        private TextView replyText;
        private Button pressBtn;

        public TopHolder(View itemView) {
            super(itemView);
            try{
                replyText = (TextView)itemView.findViewById(R.id.replay_tv);
                pressBtn = (Button)itemView.findViewById(R.id.press_btn);
            }
            catch(Exception ex)
            {
                MyApplication.reportError(ex);
            }
        }

        public void bind(int position){
            try{
                final DiscoverCommentModel.TransferBean.PlxxesBean.PlhfsBean reply = replies.get(position);
                positions.clear();
                String hfrmc = "";
                String replyDesc = "";

                // Java concatenation turns a null name into the text "null".
                hfrmc = hfrmc + reply.getHfrmc();
                // Example: names "AB" and "CD" give positions 0,2 then 4,6, because "AB回复" has
                // length 4. The text "AB回复CD：xyz" therefore colors AB and CD but not 回复.
                positions.add(replyDesc.length());
                positions.add(hfrmc.length());

                String bhfrmc = reply.getBhfrmc();
                if(bhfrmc != null)
                {
                    hfrmc = hfrmc + "回复";

                    positions.add(hfrmc.length());

                    hfrmc = hfrmc + bhfrmc;

                    positions.add(hfrmc.length());
                }

                replyDesc = replyDesc + hfrmc;
                replyDesc = replyDesc + "：" + reply.getHfnr() + "\n";

                // 名字区间按起止位置成对着色
                Spannable sp = new SpannableString(replyDesc.trim());
                for(int i=0 ; i<positions.size() ; i++){
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_replymore));
                    // ++i consumes the end of each pair, so every loop pass uses two entries and
                    // sets one span.
                    sp.setSpan(span, positions.get(i), positions.get(++i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                replyText.setText(sp);

                pressBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null)
                        {
                            clickListener.onReplyPressed(reply);
                        }
                    }
                });
            }
            catch(Exception ex)
            {
                MyApplication.reportError(ex);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1)
        {
            // The view type is always 1 here. Inflating with a null root means the item's XML
            // layout params are not applied.
            return new TopHolder(inflater.inflate(R.layout.discover_comment_item, null));
        }
        // Reached only for view types other than 1, and getItemViewType never returns those.
        return null ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try
        {
            if (getItemViewType(position) == 1)
            {
                ((TopHolder) holder).bind(position);
            }
        }
        catch (Exception ex)
        {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at five: 8 replies show the first 5. replies must not be null.
        return replies.size() <= 5 ? replies.size() : 5;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
