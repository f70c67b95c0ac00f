/*
 * Shows the comment-list web page in a bridged WebView and turns the page's requests into native
 * screens. The page is loaded through a token URL built from the uid and token in the "user"
 * preferences. These are read in onCreate and read again in onResume, which rebuilds and reloads
 * the URL so a login made in between takes effect. The page calls the
 * "changjiwDataInteractionCallback" handler with an op: a reply opens the reply screen (or login
 * when no uid is stored), and others open the product list or login. The refresh text and
 * pull-to-refresh reload the last URL built.
 */
package com.f2c.changjiw.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.entity.JsBridageParams;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.my.LoginActivity;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

public class CommentFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private BridgeWebView bwvComment;

    private TextView tvRefresh;

    protected FragmentActivity mContext;

    /**
     * Single shared fragment, created on the first getInstance call and returned on every later
     * call.
     */
    private static CommentFragment instance = null;

    private String uid;

    private String token;

    private String url;

    private View view;

    private SharedPreferences preferences;

    // 下拉刷新控件
    private SwipeRefreshLayout mSwipeLayout;

    public static CommentFragment getInstance() {
        if (instance == null)
            instance = new CommentFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.mContext = getActivity();

        // Same "user" preferences file that CommentListActivity reads its uid from.
        this.preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        this.uid = this.preferences.getString("uid", "");
        this.token = this.preferences.getString("token", "");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.comment, container, false);

        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
        // 刷新
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setDistanceToTriggerSync(400);// 设置手指在屏幕下拉多少距离会触发下拉刷新

        bwvComment = (BridgeWebView) view.findViewById(R.id.wvComment);
        bwvComment.setDefaultHandler(new DefaultHandler());

        // The token is stored only after login, so before that it may be empty; the URL is still
        // built and loaded.
        String encodeToken = URLEncoder.encode(token);
        // "&os=1" is added after encoding, so it becomes a parameter of the outer token URL rather
        // than of the inner list address, whose own '&' characters are encoded as %26.
        String encodeUrl = URLEncoder.encode(getString(R.string.h5_comment_list))
                + "&os=1";
        StringBuilder urlStr = new StringBuilder(getString(R.string.h5_token_url));
        // Result: h5_token_url?t=<encoded token>&url=<encoded list address>&os=1.
        urlStr.append("?t=").append(encodeToken).append("&url=").append(encodeUrl);

        this.url = urlStr.toString();
        bwvComment.loadUrl(urlStr.toString());

        // The page must call this exact handler name; FillCommentActivity registers the same name
        // for its own page.
        bwvComment.registerHandler("changjiwDataInteractionCallback",
                new BridgeHandler() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        JsBridageParams bean = JSON.parseObject(data, JsBridageParams.class);
                        if (bean != null) {
                            String op = bean.getData().getOp();
                            // The first param is the comment id handed to the reply screen; an op
                            // sent without params gets null.
                            String id = bean.getData().firstParam();
                            // Ops here are matched case-insensitively, so "commentreply" also
                            // matches; FillCommentActivity uses case-sensitive equals.
                            if ("CommentReply".equalsIgnoreCase(op)) {
                                // With no uid stored, login opens instead of the reply screen;
                                // after login returns, onResume reads the new uid and token.
                                if (StringUtils.isBlank(uid)) {
                                    Intent intent = new Intent(
                                            mContext,
                                            LoginActivity.class);
                                    // Started from the fragment, so the result for request code
                                    // 20000 is delivered to this fragment.
                                    startActivityForResult(intent, 20000);
                                } else {
                                    Intent in = new Intent(mContext,
                                            FillCommentActivity.class);
                                    in.putExtra("id", id);
                                    in.putExtra("token", token);
                                    startActivity(in);
                                }
                            } else if ("CommentChoose".equalsIgnoreCase(op)) {
                                startActivity(new Intent(mContext,
                                        CommentListActivity.class));
                            } else if ("Login".equalsIgnoreCase(op)) {
                                startActivity(new Intent(mContext,
                                        LoginActivity.class));
                            }
                        }
                        // The raw data is echoed back to the page for every call, whether or not
                        // it parsed or its op matched.
                        function.onCallBack(data);
                    }
                });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_refresh: {
                // Reloads the URL stored by the last onCreateView or onResume without reading the
                // preferences again.
                bwvComment.loadUrl(url);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the URL from fresh preferences because the token may have changed while another
        // screen, such as login, was in front.
        super.onResume();

        this.uid = this.preferences.getString("uid", "");
        this.token = this.preferences.getString("token", "");

        String encodeToken = URLEncoder.encode(this.token);
        String encodeUrl = URLEncoder.encode(getString(R.string.h5_comment_list))
                + "&os=1";
        StringBuilder urlStr = new StringBuilder(getString(R.string.h5_token_url));
        urlStr.append("?t=").append(encodeToken).append("&url=").append(encodeUrl);

        this.url = urlStr.toString();
        bwvComment.loadUrl(this.url);
    }

    @Override
    public void onRefresh() {
        // A zero delay still posts the work to the looper of the calling thread, so it runs after
        // the current refresh callback returns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                bwvComment.loadUrl(url);
                // 更新数据后 让刷新条(mSwipeLayout)停止显示
                mSwipeLayout.setRefreshing(false);
                // When the flag is false, the host activity is cast to MainActivity and asked for
                // its list, so this fragment must be hosted by MainActivity.
                if (!SysApplication.getInstance().getLoadLeftPage()) {
                    ((MainActivity) getActivity()).getList();
                }
            }
        }, 0);
    }
}
