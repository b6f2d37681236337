/*
 * Wraps a VideoUIView and a nickname label, inflated from layout_videoview, to show one user's
 * video. bindVideo is the single entry point. A null id hides both child views, while a real id
 * shows them and fills the nickname from the QualerexVideoMeeting singleton. In both cases the id
 * and scale go to the VideoUIView and a redraw is posted. Construction binds null with scale 2, so
 * a new view starts hidden. refresh re-toggles visibility only while the video is showing.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.drarilio.deyiyun.R;

public class VideoView extends RelativeLayout {

    private final static String LOG_TAG = "VideoView";
    protected static Handler handler = new Handler();

    private VideoUIView videoView = null;
    private TextView nicknameView = null;

    public VideoView(Context context) {
        super(context);
        initView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_videoview, this);

        videoView = (VideoUIView) findViewById(R.id.view_yuv_video);

        nicknameView = (TextView) findViewById(R.id.tv_nickname);

        // Starts empty, with both child views gone, until a real id is bound.
        bindVideo(null, 2);

        // The nickname label and the back view are drawn in software layers.
        nicknameView.setLayerType(LAYER_TYPE_SOFTWARE, null);
        findViewById(R.id.view_video_back).setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void bindVideo(UsrVideoId videoId, int remoteViewScale) {
        if (videoId == null) {
            videoView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);

        } else {
            videoView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);

            // The nickname is fetched from the meeting singleton on each bind, keyed by the id's
            // userId.
            String nickname = QualerexVideoMeeting.getInstance().getNickName(videoId.userId);
            nicknameView.setText(nickname);
        }

        // Runs for null ids too, so the VideoUIView always holds the latest binding.
        videoView.setUsrVideoId(videoId, remoteViewScale);

        // postInvalidate may be called from any thread, not only the UI thread.
        this.postInvalidate();
    }


    public UsrVideoId getUsrVideoId() {
        return videoView.getUsrVideoId();
    }

    public void refresh() {
        // A GONE or INVISIBLE video is left as it is; only a visible one is hidden and shown
        // again.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }
    }
}
