/*
 * Parses a score-and-money response into one ScoreMoneyInfo. After the base constructor has run, a
 * zero inherited mErrorCode and a "data" object lead to two totals, a write-off rate and three
 * history lists, built from the withdrawList, cronList and pointsList arrays. Each array element
 * becomes one info object, kept in array order. A required key missing from data or from any item
 * makes org.json throw JSONException out of the constructor. The result is read through
 * getmScoreMoneyInfo, which returns null after an error code or when data is absent.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.activity.personal.info.CronHistoryInfo;
import com.priralor.hospital.doctor.activity.personal.info.ScoreHistoryInfo;
import com.priralor.hospital.doctor.activity.personal.info.ScoreMoneyInfo;
import com.priralor.hospital.doctor.activity.personal.info.WithdrawHistoryInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 积分和金额响应信息
 */
public class ScoreMoneyResponseInfo extends BaseResponseInfo {

    private static final long serialVersionUID = 1L;
    
    /**
     * Stays null unless a response with a zero error code and a "data" key has been parsed, so
     * callers must check for null.
     */
    private ScoreMoneyInfo mScoreMoneyInfo = null;
    
    /**
     * Keys read from the "data" object itself; KEY_CREATE_TIME and KEY_ARRIVE_TIME are also read
     * from both withdraw and cron items.
     */
    private String KEY_TOTAL_POINT = "withdraw_point";
    private String KEY_TOTAL_MONEY = "withdraw_cash_total";
    private String KEY_WITHDRAW_LIST = "withdrawList";
    private String KEY_WITHDRAW_CASH = "withdrawCash";
    private String KEY_ALI_ACCOUNT = "aliAccount";
    private String KEY_WITHDRAW_POINT = "withdrawPoint";
    private String KEY_WITHDRAW_STATUS = "withdrawStatus";
    private String KEY_CREATE_TIME = "createTime";
    private String KEY_ARRIVE_TIME = "arriveAccountTime";
    
    
    /**
     * Keys read from each cronList item; KEY_WRITE_OFF_RATE is read once at the data level and
     * again for each item.
     */
    private String KEY_CRON_LIST = "cronList";
    private String KEY_WRITE_OFF_CORN = "writeOffCorn";
    private String KEY_POINT_FOR_CORN = "writeOffPointForCorn";
    private String KEY_WRITE_OFF_STATUS = "writeOffStatus";
    private String KEY_WRITE_OFF_RATE = "writeOffRate";
    
    /**
     * Keys read from each pointsList item; this list uses createdTime where the other two lists
     * use createTime.
     */
    private String KEY_POINTS_LIST = "pointsList";
    private String KEY_CREATED_TIME = "createdTime";
    private String KEY_TITLE = "title";
    private String KEY_POINT = "point";
    private String KEY_STATUS = "status";
    private String KEY_TYPE = "type";

    /**
     * @param json Json数据
     * @param context 上下文
     * @throws JSONException JSON异常
     */
    public ScoreMoneyResponseInfo(JSONObject json, Context context) throws JSONException {
        super(json, context);
        
        // Any nonzero error code skips all parsing and leaves mScoreMoneyInfo null.
        if (0 != mErrorCode) {
            return;
        }
        
        if (json.has("data")) {
            mScoreMoneyInfo = new ScoreMoneyInfo();
            
            JSONObject jsonData = json.getJSONObject("data");
            // The totals are kept as the raw strings from getString; only the rate below is turned
            // into a number.
            mScoreMoneyInfo.setmTotalMoney(jsonData.getString(KEY_TOTAL_MONEY));
            mScoreMoneyInfo.setmTotalPoint(jsonData.getString(KEY_TOTAL_POINT));
            
            // The rate is read as text and passed through CommonUtils.convertFloat before it is
            // stored.
            mScoreMoneyInfo.setmWriteOffRate(CommonUtils.convertFloat(jsonData.getString(KEY_WRITE_OFF_RATE)));

            //提现记录
            ArrayList<WithdrawHistoryInfo> withdrawHistoryList = new ArrayList<WithdrawHistoryInfo>();
            
            // getJSONArray throws if withdrawList is absent, so all three arrays must be present
            // even when they have no entries; an empty array yields an empty list, not null.
            JSONArray jsonHistoryArray = jsonData.getJSONArray(KEY_WITHDRAW_LIST);
            
            for (int i = 0; i < jsonHistoryArray.length(); i++) {
                JSONObject jsonItem = jsonHistoryArray.getJSONObject(i);
                WithdrawHistoryInfo withdrawHistoryInfo = new WithdrawHistoryInfo();
                
                withdrawHistoryInfo.setmMoney(jsonItem.getString(KEY_WITHDRAW_CASH));
                withdrawHistoryInfo.setmPoint(jsonItem.getString(KEY_WITHDRAW_POINT));
                // The aliAccount value is stored as the item's name.
                withdrawHistoryInfo.setmName(jsonItem.getString(KEY_ALI_ACCOUNT));
                withdrawHistoryInfo.setmStatus(jsonItem.getString(KEY_WITHDRAW_STATUS));
                withdrawHistoryInfo.setmCreateTime(jsonItem.getString(KEY_CREATE_TIME));
                withdrawHistoryInfo.setmArriveTime(jsonItem.getString(KEY_ARRIVE_TIME));
                
                withdrawHistoryList.add(withdrawHistoryInfo);
            }
            
            mScoreMoneyInfo.setmWithdrawHistoryList(withdrawHistoryList);

            //核销记录
            ArrayList<CronHistoryInfo> cronHistoryList = new ArrayList<CronHistoryInfo>();
            
            JSONArray jsonCronArray = jsonData.getJSONArray(KEY_CRON_LIST);
            
            for (int i = 0; i < jsonCronArray.length(); i++) {
                JSONObject jsonItem = jsonCronArray.getJSONObject(i);
                CronHistoryInfo cronHistoryInfo = new CronHistoryInfo();
                
                cronHistoryInfo.setmCron(jsonItem.getString(KEY_WRITE_OFF_CORN));
                cronHistoryInfo.setmPoint(jsonItem.getString(KEY_POINT_FOR_CORN));
                cronHistoryInfo.setmStatus(jsonItem.getString(KEY_WRITE_OFF_STATUS));
                // Each cron item carries its own rate, stored as a string and separate from the
                // converted top-level rate set above.
                cronHistoryInfo.setmRate(jsonItem.getString(KEY_WRITE_OFF_RATE));

                cronHistoryInfo.setmCreateTime(jsonItem.getString(KEY_CREATE_TIME));
                cronHistoryInfo.setmArriveTime(jsonItem.getString(KEY_ARRIVE_TIME));
                
                cronHistoryList.add(cronHistoryInfo);
            }
            
            mScoreMoneyInfo.setmCronHistoryList(cronHistoryList);

            // By this point the withdraw and cron lists are already attached, but a missing
            // pointsList key still throws and discards the whole object.
            ArrayList<ScoreHistoryInfo> scoreHistoryList = new ArrayList<ScoreHistoryInfo>();
            //积分记录
            
            JSONArray jsonPointArray = jsonData.getJSONArray(KEY_POINTS_LIST);
            
            for (int i = 0; i < jsonPointArray.length(); i++) {
                JSONObject jsonItem = jsonPointArray.getJSONObject(i);
                ScoreHistoryInfo scoreHistoryInfo = new ScoreHistoryInfo();
                
                scoreHistoryInfo.setmTitle(jsonItem.getString(KEY_TITLE));
                scoreHistoryInfo.setmPoint(jsonItem.getString(KEY_POINT));
                scoreHistoryInfo.setmStatus(jsonItem.getString(KEY_STATUS));
                scoreHistoryInfo.setmType(jsonItem.getString(KEY_TYPE));
                scoreHistoryInfo.setmCreatedTime(jsonItem.getString(KEY_CREATED_TIME));
                
                scoreHistoryList.add(scoreHistoryInfo);
            }
            
            mScoreMoneyInfo.setmScoreHistoryList(scoreHistoryList);
            
            
        }
    }

    /**
     * @return the mScoreMoneyInfo
     */
    public ScoreMoneyInfo getmScoreMoneyInfo() {
        return mScoreMoneyInfo;
    }

}
