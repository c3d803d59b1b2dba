/*
 * Shows a points total and one of three history lists (cron, withdrawal, points) in a single
 * RecyclerView. The data comes from a ScoreMoneyInfo passed in the Intent under "scoreMoneyInfo".
 * resetLayout binds the header, the three tab rows and the list, then shows the total and the cron
 * list as the default. onClick sends each tab row to a method that highlights that tab, greys the
 * other two, and swaps in a new adapter built from the matching list. The one ScoreMoneyInfo field
 * is read by every tab method, and each of them only restyles the tabs when it is null.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.adapter.CronAdapter;
import com.priralor.hospital.doctor.activity.personal.adapter.PointAdapter;
import com.priralor.hospital.doctor.activity.personal.adapter.WithdrawalAdapter;
import com.priralor.hospital.doctor.activity.personal.info.CronHistoryInfo;
import com.priralor.hospital.doctor.activity.personal.info.ScoreHistoryInfo;
import com.priralor.hospital.doctor.activity.personal.info.ScoreMoneyInfo;
import com.priralor.hospital.doctor.activity.personal.info.WithdrawHistoryInfo;

import java.util.ArrayList;

public class ScoreActivity extends BaseActivity implements View.OnClickListener{

    private TextView              mTvTitle;
    private ImageView             mIvBack;
    private TextView              mTvScore;
    private LinearLayout          mLlCronBg;
    private TextView              mTvCron;
    private View                  mViewCronLine;
    private LinearLayout          mLlWithdrawalBg;
    private TextView              mTvWithdrawal;
    private View                  mViewWithdrawalLine;
    private LinearLayout          mLlPointBg;
    private TextView              mTvPoint;
    private View                  mViewPointLine;
    private RecyclerView          mRvScoreContent;
    private CronAdapter           mCronAdapter;
    private WithdrawalAdapter     mWithdrawalAdapter;
    private PointAdapter          mPointAdapter;
    /**
     * Set once in resetLayout from the Intent and can be null; every method that reads it checks
     * for null first.
     */
    private ScoreMoneyInfo        scoreMoneyInfo; // 综合数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
    }

    @Override
    protected void resetLayout() {
        // WalletActivity puts this extra without checking it, so it is null if the wallet request
        // has not returned yet.
        scoreMoneyInfo = (ScoreMoneyInfo) getIntent().getSerializableExtra("scoreMoneyInfo");

        //标题
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.score_001);

        //返回按钮
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        //分数
        mTvScore = findViewById(R.id.tv_score);

        //分叉按钮组
        //兑换币
        mLlCronBg = findViewById(R.id.ll_score_cron_bg);
        mLlCronBg.setOnClickListener(this);
        mTvCron = findViewById(R.id.tv_score_cron);
        mViewCronLine = findViewById(R.id.view_score_cron_line);
        //提现
        mLlWithdrawalBg = findViewById(R.id.ll_score_withdraw_bg);
        mLlWithdrawalBg.setOnClickListener(this);
        mTvWithdrawal = findViewById(R.id.tv_score_withdraw);
        mViewWithdrawalLine = findViewById(R.id.view_score_withdraw_line);
        //积分
        mLlPointBg = findViewById(R.id.ll_score_point_bg);
        mLlPointBg.setOnClickListener(this);
        mTvPoint = findViewById(R.id.tv_score_point);
        mViewPointLine = findViewById(R.id.view_score_point_line);

        //记录区
        mRvScoreContent = findViewById(R.id.rv_score_content);

        // Views are bound before this check so the back button and tab styling still work without
        // data; in that case the list gets neither a layout manager nor an adapter.
        if (scoreMoneyInfo == null) {
            return;
        }

        //分数
        mTvScore.setText(scoreMoneyInfo.getmTotalPoint());

        //设置默认选择
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvScoreContent.setLayoutManager(linearLayoutManager);
        ArrayList<CronHistoryInfo> cronList = scoreMoneyInfo.getmCronHistoryList();
        mCronAdapter = new CronAdapter(this,cronList);
        mRvScoreContent.setAdapter(mCronAdapter);
    }

    @Override
    public void onClick(View v) {
        // This activity is the listener for the back button and all three tab rows, so the clicked
        // view's id picks the action.
        switch (v.getId()) {

            //返回点击事件
            case R.id.iv_common_back:
                finish();
                break;

            //积分点击事件
            case R.id.ll_score_point_bg:
                pointClickListener();
                break;

            //兑换币点击事件
            case R.id.ll_score_cron_bg:
                cronClickListener();
                break;

            //提现点击事件
            case R.id.ll_score_withdraw_bg:
                withdrawClickListener();
                break;
        }
    }

    /**
     * Colours the cron tab color_3CCFD6 and shows its underline, resets the other two to
     * color_333333 with hidden underlines, then replaces the list with a new CronAdapter. Tapping
     * the tab that is already selected rebuilds the same adapter.
     */
    private void cronClickListener () {

        mTvCron.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewCronLine.setVisibility(View.VISIBLE);
        mTvWithdrawal.setTextColor(getResColor(R.color.color_333333));
        mViewWithdrawalLine.setVisibility(View.INVISIBLE);
        mTvPoint.setTextColor(getResColor(R.color.color_333333));
        mViewPointLine.setVisibility(View.INVISIBLE);

        // Styling is applied before this return, so tabs still switch visually without data;
        // returning here also keeps setAdapter off a list that never got a layout manager.
        if (scoreMoneyInfo == null) {
            return;
        }
        //切换为兑换币记录
        ArrayList<CronHistoryInfo> cronList = scoreMoneyInfo.getmCronHistoryList();
        mCronAdapter = new CronAdapter(this,cronList);
        mRvScoreContent.setAdapter(mCronAdapter);
    }

    /**
     * Same steps as the cron tab, with the withdrawal tab highlighted and a new WithdrawalAdapter
     * over the withdraw history list.
     */
    private void withdrawClickListener () {

        mTvCron.setTextColor(getResColor(R.color.color_333333));
        mViewCronLine.setVisibility(View.INVISIBLE);
        mTvWithdrawal.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewWithdrawalLine.setVisibility(View.VISIBLE);
        mTvPoint.setTextColor(getResColor(R.color.color_333333));
        mViewPointLine.setVisibility(View.INVISIBLE);

        if (scoreMoneyInfo == null) {
            return;
        }
        //切换为提现记录
        ArrayList<WithdrawHistoryInfo> withdrawList = scoreMoneyInfo.getmWithdrawHistoryList();
        mWithdrawalAdapter = new WithdrawalAdapter(this,withdrawList);
        mRvScoreContent.setAdapter(mWithdrawalAdapter);
    }

    /**
     * Same steps again for the points tab, backed by a new PointAdapter over the score history
     * list.
     */
    private void pointClickListener () {

        mTvCron.setTextColor(getResColor(R.color.color_333333));
        mViewCronLine.setVisibility(View.INVISIBLE);
        mTvWithdrawal.setTextColor(getResColor(R.color.color_333333));
        mViewWithdrawalLine.setVisibility(View.INVISIBLE);
        mTvPoint.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewPointLine.setVisibility(View.VISIBLE);

        if (scoreMoneyInfo == null) {
            return;
        }
        //切换为积分记录
        ArrayList<ScoreHistoryInfo> scoreList = scoreMoneyInfo.getmScoreHistoryList();
        mPointAdapter = new PointAdapter(this,scoreList);
        mRvScoreContent.setAdapter(mPointAdapter);
    }
}
