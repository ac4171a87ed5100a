/*
 * Opens when the user taps a push notification whose intent data holds a JSON message. onCreate
 * parses the message, starts the target screen on top of MainActivity, reports the open back to
 * JPush and then finishes at once, so the activity never shows its own UI. The n_extras object
 * picks the destination: type "0" opens a book detail or reading page and type "1" opens a web
 * page. Any other type only reports the click.
 */
package com.weltevia.reader.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.manager.ActivityManager;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.ReadActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理通知点击：intent 的 data 中带有 JSON 格式的推送消息
 * (msg_id, rom_type, n_title, n_content, n_extras)
 */
public class HuaWeiPushActivity extends Activity {

    private static final String TAG = "OpenClickActivity";

    /**
     * Keys of the top-level JSON message carried in the intent data.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
        // finish runs right after handling, whether or not a screen was started, so this activity
        // never stays on the back stack.
        finish();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        String id = null;
        byte rom_type = 0;
        String extra = null;
        Log.d(TAG, "用户点击打开了通知");

        //获取华为平台附带的jpush信息
        if (getIntent().getData() == null) {
            return;
        }
        String data = getIntent().getData().toString();

        Log.w(TAG, "msg content is " + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            id = jsonObject.optString(KEY_MSGID);
            // optInt gives 0 when the key is missing, and the result is narrowed to a byte for
            // reportNotificationOpened.
            rom_type = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            jsonObject.optString(KEY_TITLE);
            jsonObject.optString(KEY_CONTENT);
            extra = jsonObject.optString(KEY_EXTRAS);

            // A missing or empty n_extras is parsed as an empty object, so type and value stay
            // null and only the report runs.
            JSONObject objextra = new JSONObject(TextUtils.isEmpty(extra) ? "{}" : extra);

            String type = null;
            if (objextra.has("type")) {
                type = objextra.getString("type");
            }

            String value = null;
            if (objextra.has("value")) {
                value = objextra.getString("value");
            }

            //启动主界面
            Intent mainAct = new Intent(this, MainActivity.class);
            // NEW_TASK together with the two-intent array puts MainActivity under the target, so
            // Back from the target returns to the main screen instead of leaving the app.
            mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (!TextUtils.isEmpty(type)) {
                /**
                 * type = 0 跳转到书籍详情或阅读页 书籍id，章节id
                 * type = 1 打开H5页面
                 */
                if ("0".equals(type)) {
                    //书籍详情
                    String bid = null;
                    if (objextra.has("bid")) {
                        bid = objextra.getString("bid");
                    }
                    String cid = null;
                    if (objextra.has("cid")) {
                        cid = objextra.getString("cid");
                    }


                    // A missing cid or "0" means no chapter. For example,
                    // {type:"0",bid:"12",cid:"0"} opens the detail page of book 12, while cid "5"
                    // opens chapter 5 in the reader.
                    if (TextUtils.isEmpty(cid) || "0".equals(cid)) {
                        //书籍详情页
                        Intent intent = new Intent(this, BookDetailActivity.class);
                        intent.putExtra("BookId", bid);
                        Intent[] intents = new Intent[]{mainAct, intent};
                        startActivities(intents);

                    } else {
                        //阅读界面
                        if (ReadActivity.getInstance() != null
                                && ActivityManager.getInstance().currentActivity() == ReadActivity.getInstance()) {
                            ActivityManager.getInstance().finishActivity(ReadActivity.class);
                        }
                        Intent intent = new Intent(this, ReadActivity.class);
                        intent.putExtra("BookId", bid);
                        intent.putExtra("BookCid", cid);

                        Intent[] intents = new Intent[]{mainAct, intent};
                        startActivities(intents);

                    }

                } else if ("1".equals(type)) {
                    //打开H5页面
                    Intent intent = new Intent(this, WebH5Activity.class);
                    // value holds the page URL and stays null when n_extras has no value key.
                    intent.putExtra("url", value);
                    Intent[] intents = new Intent[]{mainAct, intent};
                    startActivities(intents);

                } else if ("2".equals(type)) {
                    // type = 2 不做跳转
                }

            }

            // Runs for every message that parsed, including type "2" and unknown types, reporting
            // its msg_id and rom_type.
            JPushInterface.reportNotificationOpened(this, id, rom_type);

        } catch (JSONException e) {
            // A malformed message or n_extras ends handling here, so no screen opens and the open
            // is not reported.
            Log.w(TAG, "parse notification error");
        }
    }

    // 根据统计的平台类型转换成统计所需要的平台名称
    private String getPushSDKName(byte rom_type) {
        String pushSDKName;
        switch (rom_type) {
            case 0:  // jpush internal
                pushSDKName = "jpush";
                break;
            case 1:  // xiaomi
                pushSDKName = "xiaomi";
                break;
            case 2:  // huawei
                pushSDKName = "huawei";
                break;
            case 3:  // meizu
                pushSDKName = "meizu";
                break;
            case 8:  // fcm
                pushSDKName = "fcm";
                break;
            // Any code not listed, such as 4, maps to "jpush", the same as code 0.
            default:
                pushSDKName = "jpush";
        }
        return pushSDKName;
    }
}
