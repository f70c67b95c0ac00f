/*
 * Lists the user's notice messages and lets each one be deleted after a confirm dialog. onCreate
 * starts the list query, and handle receives the replies. With what 0x00 it parses the list into
 * msgList and refreshes MyAdapter. With what 0x01 it removes the confirmed message once the server
 * returns code 0. msgList is the shared state: the adapter reads it by position, the parse step
 * replaces it whole, and the delete step removes from it, each followed by notifyDataSetChanged.
 * The empty-state view is shown only when a parsed list has no items.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.Msg;
import com.f2c.changjiw.entity.common.MsgListReq;
import com.f2c.changjiw.entity.common.MsgListRes;
import com.f2c.changjiw.entity.user.DeleteAddressReq;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 消息通知
 */
public class NoticeMessageActivity extends Activity implements View.OnClickListener {
    
    private NoticeMessageActivity   mContext;
    /**
     * Taken from the "uid" intent extra and sent with both the list and the delete requests.
     */
    private String                  uid;
    private ImageView               ivBack;
    
    private ListView     listView;
    private MyAdapter    adapter;
    private LinearLayout noMessageView;
    
    /**
     * Set by getView to the item it is binding. Each call overwrites it, so it holds only the last
     * row drawn.
     */
    private Msg                   msg;
    /** The message whose delete request is out; it leaves the list once the server accepts it. */
    private Msg                   deleting;
    /**
     * Starts empty so the adapter can count it before the first reply arrives. The parse step
     * swaps in the server's list object rather than filling this one.
     */
    private List<Msg>             msgList = new ArrayList<Msg>();
    // 1、提示等待框
    private LoadingDialog         waitDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.notice_message);
        // 1、提示等待框
        waitDialog = new LoadingDialog(this);
        uid = this.getIntent().getStringExtra("uid");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        
        // The reply goes to handle with what 0x00; the views it updates are looked up just below.
        getNoticeMsgListData();
        
        noMessageView = (LinearLayout) findViewById(R.id.ll_no_message);
        listView = (ListView) findViewById(R.id.lv_notice_message);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * 5、3）消息列表查询
     */
    private void getNoticeMsgListData() {
        MsgListReq reqBean = new MsgListReq();
        reqBean.setUid(uid);
        reqBean.setType(0);
        reqBean.setI(0);
        reqBean.setS(10);
        U4HttpData.reqHttpData(this, waitDialog, handle, 0x00, R.string.common_getMsges, reqBean);
    }
    
    /**
     * 5、17）删除消息
     */
    private void deleteMsg(String id) {
        // A DeleteAddressReq carries the id and uid for this message delete; its reply comes back
        // with what 0x01.
        DeleteAddressReq reqBean = new DeleteAddressReq();
        
        reqBean.setId(id);
        reqBean.setUid(uid);
        U4HttpData.reqHttpData(this, waitDialog, handle, 0x01, R.string.common_deleteMsg, reqBean);
    }
    
    // 消息处理
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00: {
                    BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel != null) {
                        // Only the respData string is passed on. A null model means no parse, and
                        // the list stays as it was.
                        getNoticeMsgList(baseModel.getRespData());
                    }
                    
                    break;
                }
                case 0x01: {
                    BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
                    if (model != null) {
                        int code = model.getCode();
                        String dmsg = model.getMsg();
                        // Only on code 0 does the row leave the list. On any other code the
                        // server's message is shown and msgList is unchanged.
                        if (code == 0) {
                            Toast.makeText(mContext, "删除成功！", Toast.LENGTH_LONG).show();
                            // Removes the object picked in the dialog by equality; if it is no
                            // longer in the list, nothing is removed.
                            msgList.remove(deleting);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    
                    break;
                }
                case 0x63: {
                    String result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    /**
     * 2）解析返回数据
     */
    private void getNoticeMsgList(String respData) {
        
        MsgListRes beanResp = JSON.parseObject(respData, MsgListRes.class);
        if (beanResp != null) {
            // Replaces the list object, so the notifyDataSetChanged below rebuilds the rows
            // already drawn from the new data.
            msgList = beanResp.getData();
            // For example, a reply with 3 items hides the empty view, and one with 0 items shows
            // it over the empty list.
            if (msgList.size() == 0) {
                noMessageView.setVisibility(View.VISIBLE);
            } else {
                noMessageView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
        
    }
    
    class MyAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (msgList != null) ? msgList.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            // getView reads msgList directly by position rather than going through getItem.
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_notice_message, null);
                viewHolder = new ViewHolder();
                viewHolder.noticeMessageView = (RelativeLayout) convertView.findViewById(R.id.item_notice_message);
                viewHolder.tvMsgSendTime = (TextView) convertView.findViewById(R.id.tv_send_time);
                viewHolder.tvMsgTitle = (TextView) convertView.findViewById(R.id.tv_msg_title);
                viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                viewHolder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            // Set on every bind so that a recycled row always shows white.
            viewHolder.noticeMessageView.setBackgroundColor(getResources().getColor(R.color.white));    // 设置背景颜色
            msg = msgList.get(position);
            viewHolder.tvMsgSendTime.setText(FormatUtil.Long2Date(msg.getSendTime()));
            viewHolder.tvMsgTitle.setText(msg.getTitle());
            viewHolder.tvMsgContent.setText(msg.getContent());
            
            // A new listener is set on each bind, replacing the one from the row's previous
            // position, so the delete icon always acts on the position now shown.
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // 删除dialog提示
                    AlertDialog alert = new AlertDialog.Builder(mContext).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定要删除该消息吗？");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The message is looked up by position when the positive button is
                            // pressed, not when the row was drawn. It is kept in deleting for the
                            // 0x01 reply.
                            deleting = msgList.get(position);
                            deleteMsg(deleting.getRefrenceId());
                        }
                    });
                    alert.show();
                    
                }
            });
            
            return convertView;
        }
        
        class ViewHolder {
            TextView     tvMsgTitle;
            TextView     tvMsgSendTime;
            TextView     tvMsgContent;
            ImageView    ivDelete;
            RelativeLayout noticeMessageView;
        }
        
    }
}
