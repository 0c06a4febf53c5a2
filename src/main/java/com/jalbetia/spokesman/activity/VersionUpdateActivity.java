/*
 * Shows the installed version name and the server's release notes, and offers an update button
 * only when the server reports a newer version. initValue hides the button and calls checkVersion.
 * The asynchronous response from checkVersion fills downLoadUrl and the notes, then decides
 * whether the button is visible. Clicking the button hands downLoadUrl to AppUpgradeService in the
 * "download_url" extra.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.VersionBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.service.AppUpgradeService;
import com.drasalin.util.AppUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 名称：VersionUpdateActivity
 * <p/>
 * 描述：版本更新
 */
public class VersionUpdateActivity extends BaseActivity {
    private TextView tv_version;
    private TextView tv_instruction;
    /**
     * Download address from the version response. It is null until that response arrives, and the
     * button that reads it is only made visible after it has been set.
     */
    private String downLoadUrl;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initView(View view) {
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_instruction = (TextView) view.findViewById(R.id.tv_instruction);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.version_update);
        setTopRightText(R.string.update, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AppUpgradeService.class);
                intent.putExtra("download_url", downLoadUrl);
                startService(intent);
            }
        });
        // Hidden until checkVersion finds a newer server version.
        getTopRightView().setVisibility(View.GONE);
        tv_version.setText(getString(R.string.current_version, AppUtil.getVersionName(context)));
        checkVersion();
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        OkHttpUtils.get("https://api.example/v1/Home/GetVersion").tag(this)
                .execute(new SignJsonCallback<VersionBean>(context, VersionBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, VersionBean responseBean,
                                           Request request, @Nullable Response response) {
                        // A codeState of 0 marks a failed request: the server message is toasted
                        // and the update button stays hidden.
                        if (responseBean.getCodeState() == 0) {
                            PopUtil.toast(context, responseBean.getMessage());
                            return;
                        }

                        VersionBean.Data data = responseBean.getData();
                        if (data != null) {
                            downLoadUrl = data.getUrl();
                            tv_instruction.setText(data.getContent());

                            int localVersion = AppUtil.getVersionCode(context);
                            // The served version is trimmed, parsed as a double and compared with
                            // the integer local version code. For example, a served "12" gives
                            // 12.0, which beats a local code of 11 and reveals the button. A null
                            // or empty version leaves 0, which does not exceed any positive local
                            // code.
                            String version = data.getVersion() == null ? null : data.getVersion().trim();
                            double servedVersion = 0;
                            if (!StringUtil.isEmptyOrNull(version))
                                servedVersion = Double.valueOf(version);

                            if (servedVersion > localVersion)
                                getTopRightView().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }
}
