/*
 * Binds a voice-message chat row. It shows the clip length in whole seconds and widens the bubble
 * in proportion to that length. It swaps play and pause icons on both side images. A tap on the
 * bubble is handed, with this holder, to an outside IAudioClickLinstener. A long press goes to the
 * base holder's handler. setPlaying, setProgress and setDuration are public so that whatever
 * controls playback can update the row.
 */
package com.quadara.elnolin.android.chatholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;

public class ChatAudioHolder extends BaseChatNomalHolder {
    private View itemContent;
    private TextView textAudioLength;
    /**
     * Null until setListener is called; while it is null, taps on the bubble do nothing.
     */
    private IAudioClickLinstener mListener;
    private ImageView imgLeft;
    private ImageView imgRight;

    public ChatAudioHolder(final View itemView, boolean self) {
        super(itemView, self);
        itemContent = itemView.findViewById(R.id.audio_container);
        itemContent.setOnLongClickListener(this);
        textAudioLength = (TextView) itemView.findViewById(R.id.tx_audio_length);
        imgLeft=itemView.findViewById(R.id.image_left);
        imgRight=itemView.findViewById(R.id.image_right);
        // Passes the holder itself rather than the view, so the listener can call setPlaying or
        // setDuration back on this row.
        itemContent.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClick(ChatAudioHolder.this);
            }
        });
    }

    @Override
    protected void chatEntity(ChatEntity chatEntity, ChatEntity preEntity) {
        super.chatEntity(chatEntity, preEntity);
        // Integer division truncates, so 999 ms shows 0" and 12500 ms shows 12".
        textAudioLength.setText(chatEntity.getDuration() / 1000 + "\"");
        // bubble width grows with the audio length in seconds
        int baseWidth = itemContent.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_80dp);
        int widthPerSecond = itemContent.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_2dp);
        // For 12500 ms the seconds are 12, so the bubble is the base width plus 12 per-second
        // steps; parseInt only turns the already whole seconds back into an int.
        int extraWidth = Integer.parseInt(chatEntity.getDuration() / 1000 + "") * widthPerSecond;
        itemContent.getLayoutParams().width = baseWidth + extraWidth;
    }

    public void setListener(IAudioClickLinstener mListener) {
        this.mListener = mListener;
    }
    public void setPlaying(boolean playing){
        Log.i("audio","set play  "+playing);
        // Playing shows the pause icons and stopped shows the audio icons, with white on the right
        // image and black on the left.
        if (playing){
            imgRight.setImageResource(R.mipmap.ic_pause_white);
            imgLeft.setImageResource(R.mipmap.ic_pause_black);
        }else {
            imgRight.setImageResource(R.mipmap.ic_chat_audio_white);
            imgLeft.setImageResource(R.mipmap.ic_chat_audio_black);
        }
    }
    public void setProgress(int progress){
        displayProgress(progress);
        Log.i("audio","setProgress  "+progress);
    }
    public void setDuration(int duration){
        Log.i("audio","set duration  "+duration);
        // Stores the new length on the bound entity, so the next bind sizes the label and the
        // bubble from it.
        chatEntity.setDuration(duration);
        displayProgress(duration);
    }
    private void displayProgress(long progress){

    }
    public interface IAudioClickLinstener {
        void onClick(ChatAudioHolder view);
    }
}
