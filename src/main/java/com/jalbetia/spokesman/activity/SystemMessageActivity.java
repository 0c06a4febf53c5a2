/*
 * Lists system messages in a pull-to-refresh RecyclerView and lets the user mark them read or
 * delete them. initValue sets the title and a read-all button, then requestSystemMessage hands a
 * paged GetRequestPage, the refresh layout, the list and its adapter to
 * AutoUltraPullToRefreshSign, which loads the data. Row clicks arrive in onClick with the row
 * position stored as a view tag. When the server reports success for a mark-read or delete
 * request, the reply calls refresh on that same loader, so autoUltraPullToRefresh must have been
 * created in initValue before any such reply arrives.
 */
package com.jalbetia.spokesman.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.SystemMessageAdapter;
import com.jalbetia.spokesman.bean.SystemMessageBean;
import com.jalbetia.spokesman.bean.UpMsgReadBean;
import com.jalbetia.spokesman.global.AutoUltraPullToRefreshSign;
import com.jalbetia.spokesman.global.GetRequestPage;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import okhttp3.Request;
import okhttp3.Response;

public class SystemMessageActivity extends BaseActivity {
  private PtrClassicFrameLayout ptrClassicFrameLayout;
  private RecyclerView recyclerView;

  private SystemMessageAdapter adapter;
  private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
  private final static int RESULT_OK = 0x11;

  @Override protected int inflateMainLayoutId() {
    return R.layout.activity_system_message;
  }

  @Override protected void initView(View v) {
    this.ptrClassicFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.ptrClassicFrameLayout);
    // Keeps the pull-down gesture from firing while the user swipes sideways.
    ptrClassicFrameLayout.disableWhenHorizontalMove(true);

    this.recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    LinearLayoutDecoration linearLayoutDecoration = new LinearLayoutDecoration(context);
    recyclerView.addItemDecoration(linearLayoutDecoration);
    this.adapter = new SystemMessageAdapter(context);
    // The adapter routes its view clicks to this activity's onClick, where the ll_content and
    // iv_delete cases are handled.
    adapter.setOnClickListener(this);
    adapter.setItemClickListener(new ItemClickListener() {
      @Override public void onItemClick(View v, int position) {
      }
    });

    final View emptyView = inflate(R.layout.empty_view);
    // The adapter shows this view when there are no messages; its image and text are filled in at
    // the end of initView.
    adapter.setEmptyView(emptyView);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        adapter.onScrolled();
      }
    });
    ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
    imageView.setImageResource(R.mipmap.no_data);
    TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty);
    textView.setText(R.string.no_record);
  }

  @Override protected void setListener() {

  }

  @Override protected void initValue() {

    setTopTitle(R.string.sys_msg);
    setTopRightText(R.string.read_in_one_click, new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The read-all action sends "0" as the msgId, while a single row sends its own message id.
        requestUpMsgRead("0");

      }
    });
    requestSystemMessage();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_content:

        // The position is stored as a tag keyed by the clicked view's own id, so reading it back
        // relies on the adapter having set that keyed tag.
        int position = (int) v.getTag(v.getId());
        SystemMessageBean.Data.PageData pageData = adapter.getItem(position);
        // Only rows whose isRead is not 1 send a request, so tapping a message that is already
        // read sends nothing.
        if (pageData.getIsRead() != 1) {
          //已阅读
          this.requestUpMsgRead(String.valueOf(pageData.getMsgId()));
        }

        break;
      case R.id.iv_delete:

        int p = (int) v.getTag(v.getId());
        SystemMessageBean.Data.PageData pageData1 = adapter.getItem(p);
        // The delete request goes out straight away, with no confirmation dialog.
        this.requestDeleteMsg(String.valueOf(pageData1.getMsgId()));

        break;
      default:
        break;
    }
  }

  private void requestSystemMessage() {
    GetRequestPage getRequestPage = new GetRequestPage("https://api.example/v1/User/GetSysMessage");
    getRequestPage.tag(this)
        .params("userId", this.getLoginUserId())
        .params("token", this.getToken());

    // The mark-read and delete replies reload the list by calling refresh on this object.
    autoUltraPullToRefresh = new AutoUltraPullToRefreshSign(context, getRequestPage,
        SystemMessageBean.class, ptrClassicFrameLayout, recyclerView, adapter);
    autoUltraPullToRefresh.initData();
  }

  private void requestUpMsgRead(final String msgId) {
    OkHttpUtils.get("https://api.example/v1/User/UpMsgRead")
        .tag(this)
        .params("userId", this.getLoginUserId())
        .params("msgId", msgId)
        .params("token", this.getToken())
        .execute(new SignJsonCallback<UpMsgReadBean>(context, UpMsgReadBean.class) {
          @Override
          public void onResponse(boolean isFromCache, UpMsgReadBean responseBean, Request request,
              @Nullable Response response) {
            // A codeState of 1 means the call was accepted, and the flag then decides the outcome.
            // For example, flag 0 gives the read_failure toast, while flag 2 still refreshes
            // because any positive flag counts.
            if (responseBean.getCodeState() == 1) {

              int flag = responseBean.getData().getFlag();
              if (flag > 0) {
                //修改成功
                autoUltraPullToRefresh.refresh();
              } else {
                PopUtil.toast(context, R.string.read_failure);
              }
            } else {
              PopUtil.toast(context, responseBean.getMessage());
            }
          }
        });
  }

  private void requestDeleteMsg(String msgId) {
    //删除系统消息
    OkHttpUtils.get("https://api.example/v1/User/DelSysMsg")
        .tag(this)
        .params("userId", this.getLoginUserId())
        .params("msgId", msgId)
        .params("token", this.getToken())
        .execute(new SignJsonCallback<UpMsgReadBean>(context, UpMsgReadBean.class) {
          @Override
          public void onResponse(boolean isFromCache, UpMsgReadBean responseBean, Request request,
              @Nullable Response response) {
            if (responseBean.getCodeState() == 1) {
              int flag = responseBean.getData().getFlag();
              // Unlike the mark-read reply, only a flag of exactly 1 refreshes the list, and any
              // other flag is ignored without a message.
              if (1 == flag) {
                //删除成功
                autoUltraPullToRefresh.refresh();
              }
            } else {
              PopUtil.toast(context, responseBean.getMessage());
            }
          }
        });
  }

  @Override public void onBackPressed() {
    // Reports this class's own RESULT_OK constant (0x11) to the activity that started this screen,
    // then lets the default back handling finish it.
    setResult(RESULT_OK);
    super.onBackPressed();
  }
}
