/*
 * Binds a list of messages to swipeable RecyclerView rows and reports row actions back to
 * MessageActivity's MessageInterface by adapter position. Click listeners are attached once per
 * view holder when it is created. They read the holder's current position at tap time, so a
 * recycled row reports the message it now shows. The list belongs to the caller, which must notify
 * the adapter after changing it.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.seldaro.MessageActivity;
import com.seldaro.R;
import com.seldaro.models.ResponseMessages;

import java.util.ArrayList;

/**
 * The inbox: each message's title and text, with a read or unread icon. A tap opens
 * the message; swiping reveals the delete button.
 */
public class MessageListAdapter1 extends RecyclerSwipeAdapter<MessageListAdapter1.SimpleViewHolder> {

    private Context context;
    /**
     * The caller's list, not a copy. The positions the row listeners report index into it.
     */
    private ArrayList<ResponseMessages.Messages> messages;
    private MessageActivity.MessageInterface messageInterface;

    public MessageListAdapter1(Context context, ArrayList<ResponseMessages.Messages> messages, MessageActivity.MessageInterface messageInterface) {
        this.context = context;
        this.messages = messages;
        this.messageInterface = messageInterface;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_messages_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        ResponseMessages.Messages message = messages.get(position);
        // Set on every bind, because holders are reused.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.txtMessageTitle.setText(message.getTitle());
        holder.txtDetails.setText(message.getDetails());
        // Only the text "true", in any case, counts as read. Null or any other value shows the
        // unread icon.
        holder.imgIsRead.setImageResource("true".equalsIgnoreCase(message.getIsRead()) ? R.mipmap.messages_read : R.mipmap.messages_unread);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, and RecyclerSwipeAdapter looks the swipe layout
        // up by it.
        return R.id.swipe;
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView txtMessageTitle, txtDetails;
        ImageView imgIsRead;

        SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            txtMessageTitle = itemView.findViewById(R.id.txtMessageTitle);
            txtDetails = itemView.findViewById(R.id.txtDetails);
            imgIsRead = itemView.findViewById(R.id.imgIsRead);
            // getAdapterPosition is read at tap time. It can be RecyclerView.NO_POSITION (-1)
            // while the adapter is being updated. The delete listener likewise closes the swipe
            // before it reports the position.
            itemView.findViewById(R.id.messageContainer).setOnClickListener(v -> messageInterface.detailsMessage(getAdapterPosition()));
            itemView.findViewById(R.id.tvDelete).setOnClickListener(v -> {
                swipeLayout.close();
                messageInterface.deleteMessage(getAdapterPosition());
            });
        }
    }
}
