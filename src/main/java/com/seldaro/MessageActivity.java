/*
 * Shows the signed-in user's messages in a swipeable RecyclerView, opens one in
 * MessageDetailsActivity and deletes one on the server. GetMessagesListAsync loads the list on
 * create, and again whenever refreshDataWhileReceiveNotification is called through the static
 * messageActivity reference. It stores the rows in messagesArrayList and builds
 * MessageListAdapter1 with the MessageInterface set up in initializeUIControl. That interface
 * takes a row position: detailsMessage passes the row to the details screen, and deleteMessage
 * runs DeleteMessagesAsync, which removes that position from messagesArrayList once the server
 * reports success. Each task shows a non-cancelable progress dialog until its response or failure
 * arrives.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.MessageListAdapter1;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestDeleteMessage;
import com.seldaro.models.ResponseMessages;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Inflates its layout into the frameLayout of BaseActivity and reuses that class's toolbar title
 * and search container, hiding the search.
 */
public class MessageActivity extends BaseActivity {

    Context context;
    RecyclerView allMessagesList;
    TextView txtNoMessage;
    RelativeLayout relMessageContainer;
    /**
     * Rows from the last successful non-empty fetch; null until then. Both interface methods index
     * into it by position.
     */
    ArrayList<ResponseMessages.Messages> messagesArrayList;
    MessageListAdapter1 listAdapter;
    MessageInterface messageInterface;
    /**
     * Points at this screen while it exists and is cleared in onDestroy, so outside code can test
     * it for null before calling refreshDataWhileReceiveNotification.
     */
    public static Context messageActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_messages, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        messageActivity = this;
        txtToolbarTitle.setText(R.string.title_messages);
        searchContainer.setVisibility(View.GONE);
        txtNoMessage = (TextView) findViewById(R.id.txtNoMessage);
        txtNoMessage.setVisibility(View.GONE);
        relMessageContainer = (RelativeLayout) findViewById(R.id.relMessageContainer);
        allMessagesList = (RecyclerView) findViewById(R.id.allMessagesList);
        // Has to be set before any adapter is built, because GetMessagesListAsync passes the
        // messageInterface field to MessageListAdapter1.
        setMessageInterface(new MessageInterface() {
            @Override
            public void deleteMessage(int pos) {
                Utility.trackEvent(getClass().getSimpleName(), "Delete message", "delete to message");
                // The request and its message id are built in the DeleteMessagesAsync constructor,
                // so pos must be a valid index into messagesArrayList at this moment.
                new DeleteMessagesAsync(pos).execute();
            }

            @Override
            public void detailsMessage(int pos) {
                // Guards against a tap before any message has loaded; pos itself is not
                // range-checked.
                if (messagesArrayList != null && messagesArrayList.size() > 0) {
                    Utility.trackEvent(getClass().getSimpleName(), "Open message details page", "open message details page");
                    Intent detailsIntent = new Intent(context, MessageDetailsActivity.class);
                    // The row is sent as a Serializable extra under the key "messages", which
                    // MessageDetailsActivity reads back.
                    detailsIntent.putExtra("messages", messagesArrayList.get(pos));
                    startActivity(detailsIntent);
                }
            }
        });
        new GetMessagesListAsync().execute();
    }

    public void refreshDataWhileReceiveNotification() {
        // Posts the reload to the UI thread, so this can be called from another thread; each call
        // starts a fresh fetch with its own dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GetMessagesListAsync().execute();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isHomeScreenOpen is inherited from BaseActivity and reset each time this screen comes
        // back to the front.
        isHomeScreenOpen = false;
    }

    /**
     * Fetches the user's messages with the stored user token, and on each success rebuilds the
     * adapter from scratch.
     */
    public class GetMessagesListAsync extends BaseRestAsyncTask<Void, ResponseMessages> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseMessages> doInBackground(Void... voids) {
            CommonPostRequest common = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getMessagesList("1", PrefUtils.getPrefUserToken(context), common);
        }

        @Override
        public void onSuccess(ResponseMessages responseMessages) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // An error code of "1" means success. A null or empty message list then shows the
            // no-messages text instead of the list, while messagesArrayList keeps its previous
            // value.
            if (responseMessages.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (responseMessages.getGetClientMessages() != null && responseMessages.getGetClientMessages().size() > 0) {
                    messagesArrayList = responseMessages.getGetClientMessages();
                    txtNoMessage.setVisibility(View.GONE);
                    allMessagesList.setVisibility(View.VISIBLE);
                    listAdapter = new MessageListAdapter1(context, responseMessages.getGetClientMessages(), messageInterface);
                    // A new layout manager and adapter are set on each reload; Mode.Multiple lets
                    // the swipe library keep more than one row swiped open at once.
                    allMessagesList.setLayoutManager(new LinearLayoutManager(context));
                    listAdapter.setMode(Attributes.Mode.Multiple);
                    allMessagesList.setAdapter(listAdapter);
                    // The listener below only logs scroll-state changes.
                    allMessagesList.setOnScrollListener(onScrollListener);
                } else {
                    txtNoMessage.setVisibility(View.VISIBLE);
                    allMessagesList.setVisibility(View.GONE);
                }
            } else {
                try {
                    if (responseMessages.getErrorMessage().getErrorDetails() != null && !responseMessages.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseMessages.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errormessage = Utility.showError(retrofitError, context);
            if (errormessage != null) {
                AlertUtil.showInfoDialog(context, errormessage);
            }
        }
    }

    /**
     * Logs each scroll-state change under the tag "ListView"; onScrolled only calls through to the
     * base class.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            Log.e("ListView", "onScrollStateChanged");

        }

        @Override
        public void onScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount) {
            super.onScrolled(view, firstVisibleItem, visibleItemCount);
        }
    };


    /**
     * Delete message from server
     */


    public class DeleteMessagesAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        /**
         * Built in the constructor, so the message id is read from messagesArrayList when the task
         * is created, not in doInBackground.
         */
        RequestDeleteMessage requestDeleteMessage;
        int pos;

        public DeleteMessagesAsync(int pos) {
            this.pos = pos;
            RequestDeleteMessage requestDeleteMessage = new RequestDeleteMessage();
            requestDeleteMessage.setUserToken(PrefUtils.getPrefUserToken(context));
            requestDeleteMessage.setMessageId(messagesArrayList.get(pos).getMessageId());
            this.requestDeleteMessage = requestDeleteMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().DeleteUserMessage(requestDeleteMessage);
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // On success the row at pos is removed locally and the whole adapter is redrawn; the
            // list is not fetched again from the server.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                messagesArrayList.remove(pos);
                listAdapter.notifyDataSetChanged();
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String errormessage = Utility.showError(retrofitError, context);
            if (errormessage != null) {
                AlertUtil.showInfoDialog(context, errormessage);
            }
        }
    }

    public void setMessageInterface(MessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }

    /**
     * Closes this screen, and starts HomeActivity only when HomeActivity.HomeActivityContext is
     * null, so back leads to HomeActivity when none is recorded.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (HomeActivity.HomeActivityContext == null){
            startActivity(new Intent(MessageActivity.this,HomeActivity.class));
        }
    }

    /**
     * Callbacks handed to MessageListAdapter1; each one takes the row's position in
     * messagesArrayList.
     */
    public interface MessageInterface {
        void deleteMessage(int pos);

        void detailsMessage(int pos);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference means callers that check it for null skip a destroyed
        // screen, and the static field no longer keeps this activity reachable.
        messageActivity = null;
    }
}
