/*
 * Sends every backend call through one private post method. Each public method only names the
 * action, the Java type the reply's data becomes, and its form fields as name/value pairs. post
 * builds the form and queues it on one shared OkHttp client. The worker thread then reads the
 * {code, msg, data} reply and turns data into that type. Success and failure both go through one
 * main-looper Handler, so callers get exactly one answer per call. No call order is required:
 * requests run at the same time, and their answers can arrive in any order.
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.customer.entity.CategoryRet;
import com.netease.nim.chatroom.demo.customer.entity.CourseListBean;
import com.netease.nim.chatroom.demo.customer.entity.DengjiBean;
import com.netease.nim.chatroom.demo.customer.entity.ImageDocListBean;
import com.netease.nim.chatroom.demo.customer.entity.LiuyanRet;
import com.netease.nim.chatroom.demo.customer.entity.UserInfoBean;
import com.netease.nim.chatroom.demo.customer.entity.VersionUpdateBean;
import com.netease.nim.chatroom.demo.customer.entity.VideofileRet;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The school backend's calls. Each posts its arguments as form fields to
 * DemoCache.host + "api/" + controller + "/" + action. A reply with code 1 hands its data to
 * onSuccess, as the listener's type; any other code, or a failed request, calls onFailed with the
 * message. Both run on the main thread.
 */
public class ApiUtils {

    /**
     * The anonymous TypeToken subclasses keep the List element type, so Gson builds DataBean
     * objects rather than maps. COURSES is shared by course_select and course_teachercourse, and
     * DOCS by the three image-doc list calls.
     */
    private static final Type COURSES = new TypeToken<List<CourseListBean.DataBean>>() {}.getType();
    private static final Type DOCS = new TypeToken<List<ImageDocListBean.DataBean>>() {}.getType();

    /**
     * Created lazily by getInstance, which is synchronized so two threads can't each build an
     * instance with its own client and handler.
     */
    private static ApiUtils instance;

    /**
     * One client for every call, so all requests share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Both outcomes are posted here because OkHttp runs its callbacks on worker threads, and
     * listeners update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ApiUtils getInstance() {
        if (instance == null) {
            instance = new ApiUtils();
        }
        return instance;
    }

    public void user_login(String account, String password, ApiListener<UserInfoBean.DataBean> listener) {
        post("user/login", UserInfoBean.DataBean.class, listener, "account", account, "password", password);
    }

    public void user_info(String user_id, ApiListener<UserInfoBean.DataBean> listener) {
        post("user/info", UserInfoBean.DataBean.class, listener, "user_id", user_id);
    }

    public void user_changepwd(String user_id, String oldpassword, String newpassword, ApiListener<String> listener) {
        post("user/changepwd", String.class, listener, "user_id", user_id, "oldpassword", oldpassword, "newpassword", newpassword);
    }

    public void user_resetpwd(String account, String newpassword, String captcha, ApiListener<String> listener) {
        post("user/resetpwd", String.class, listener, "account", account, "newpassword", newpassword, "captcha", captcha);
    }

    public void sms_send(String account, String event, ApiListener<String> listener) {
        post("sms/send", String.class, listener, "account", account, "event", event);
    }

    public void userdengji_get(String user_id, ApiListener<DengjiBean.DataBean> listener) {
        post("userdengji/get", DengjiBean.DataBean.class, listener, "user_id", user_id);
    }

    public void userdengji_pinggu(String user_id, ApiListener<String> listener) {
        post("userdengji/pinggu", String.class, listener, "user_id", user_id);
    }

    public void fankui_fankui(String user_id, String content, ApiListener<String> listener) {
        post("fankui/fankui", String.class, listener, "user_id", user_id, "content", content);
    }

    public void index_versionupdate(ApiListener<VersionUpdateBean.DataBean> listener) {
        post("index/versionupdate", VersionUpdateBean.DataBean.class, listener);
    }

    public void index_getconfig(String name, ApiListener<String> listener) {
        post("index/getconfig", String.class, listener, "name", name);
    }

    public void course_select(String user_id, String status, String offset, String limit, String sort, String order,
                              boolean isTeacher, ApiListener<List<CourseListBean.DataBean>> listener) {
        // Only isTeacher is converted, to "1" or "0"; every other argument is sent as given, with
        // null becoming "" in post.
        post("course/select", COURSES, listener, "user_id", user_id, "status", status, "offset", offset, "limit", limit,
                "sort", sort, "order", order, "is_teacher", isTeacher ? "1" : "0");
    }

    public void course_update(String id, String status, String remark, ApiListener<String> listener) {
        post("course/update", String.class, listener, "id", id, "status", status, "remark", remark);
    }

    public void course_delete(String id, ApiListener<String> listener) {
        post("course/delete", String.class, listener, "id", id);
    }

    public void course_recordstart(String course_id, ApiListener<String> listener) {
        post("course/recordstart", String.class, listener, "course_id", course_id);
    }

    public void course_selectwhiteuuid(String course_id, ApiListener<String> listener) {
        post("course/selectwhiteuuid", String.class, listener, "course_id", course_id);
    }

    public void course_updatewhiteuuid(String course_id, String uuid, ApiListener<String> listener) {
        post("course/updatewhiteuuid", String.class, listener, "course_id", course_id, "uuid", uuid);
    }

    public void course_selectcourseimagedoc(String course_id, ApiListener<List<ImageDocListBean.DataBean>> listener) {
        post("course/selectcourseimagedoc", DOCS, listener, "course_id", course_id);
    }

    public void course_selectdoc(String course_id, String ids, String remark, ApiListener<String> listener) {
        post("course/selectdoc", String.class, listener, "course_id", course_id, "ids", ids, "remark", remark);
    }

    public void course_teachercourse(String user_id, String yueke_date, String time_type, ApiListener<List<CourseListBean.DataBean>> listener) {
        post("course/teachercourse", COURSES, listener, "user_id", user_id, "yueke_date", yueke_date, "time_type", time_type);
    }

    public void course_yuyue(String instrument_type, String lable, String time_type, String type, String yueke_date,
                             String user_id, ApiListener<String> listener) {
        post("course/yuyue", String.class, listener, "instrument_type", instrument_type, "lable", lable,
                "time_type", time_type, "type", type, "yueke_date", yueke_date, "user_id", user_id);
    }

    public void course_teacheryuyue(String lable, String time_type, String yueke_date, String user_id, ApiListener<String> listener) {
        post("course/teacheryuyue", String.class, listener, "lable", lable, "time_type", time_type, "yueke_date", yueke_date, "user_id", user_id);
    }

    public void course_pingjia(String course_id, String content, ApiListener<String> listener) {
        post("course/pingjia", String.class, listener, "course_id", course_id, "content", content);
    }

    public void imagedoc_select(String user_id, String offset, String limit, String sort, String order,
                                ApiListener<List<ImageDocListBean.DataBean>> listener) {
        post("imagedoc/select", DOCS, listener, "user_id", user_id, "offset", offset, "limit", limit, "sort", sort, "order", order);
    }

    public void imagedoc_search(String key, ApiListener<List<ImageDocListBean.DataBean>> listener) {
        post("imagedoc/search", DOCS, listener, "key", key);
    }

    public void imagedoc_share(String user_id, String id, ApiListener<String> listener) {
        post("imagedoc/share", String.class, listener, "user_id", user_id, "id", id);
    }

    public void imagedoc_delete(String user_id, String id, ApiListener<String> listener) {
        post("imagedoc/delete", String.class, listener, "user_id", user_id, "id", id);
    }

    public void liuyan_select(String course_id, ApiListener<List<LiuyanRet.DataBean>> listener) {
        // The Type is built inline here, as it is for category_select and video_videofile; the
        // result is the same as with a cached constant.
        post("liuyan/select", new TypeToken<List<LiuyanRet.DataBean>>() {}.getType(), listener, "course_id", course_id);
    }

    public void liuyan_add(String user_id, String course_id, String content, String type, ApiListener<String> listener) {
        post("liuyan/add", String.class, listener, "user_id", user_id, "course_id", course_id, "content", content, "type", type);
    }

    public void category_select(String type, ApiListener<List<CategoryRet.DataBean>> listener) {
        post("category/select", new TypeToken<List<CategoryRet.DataBean>>() {}.getType(), listener, "type", type);
    }

    public void video_videofile(String offset, String limit, String category_id, ApiListener<List<VideofileRet.DataBean>> listener) {
        post("video/videofile", new TypeToken<List<VideofileRet.DataBean>>() {}.getType(), listener,
                "offset", offset, "limit", limit, "category_id", category_id);
    }

    public void video_play(String video_id, String user_id, String name, String description, String category_id,
                           String url, String image, ApiListener<String> listener) {
        post("video/play", String.class, listener, "video_id", video_id, "user_id", user_id, "name", name,
                "description", description, "category_id", category_id, "url", url, "image", image);
    }

    /**
     * Posts the name/value pairs in fields to the action and answers the listener on the main
     * thread. A null value is sent as "".
     */
    private <T> void post(String action, final Type type, final ApiListener<T> listener, String... fields) {
        // fields alternate name then value, so ("user_id", "7", "content", null) sends
        // user_id=7&content=. An odd count throws ArrayIndexOutOfBoundsException on the caller's
        // thread before anything is sent.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        // For example, "course/select" becomes DemoCache.host + "api/course/select", always as a
        // POST with a form body.
        Request request = new Request.Builder().url(DemoCache.host + "api/" + action).post(form.build()).build();
        // enqueue returns at once; the callback methods below run on an OkHttp thread, not the
        // caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached on connection failure, timeout or cancellation; the listener sees the
                // exception's toString text as its message.
                failed(listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not examined; only the JSON body decides the outcome. A
                    // body that is not a JSON object throws here and ends in the catch.
                    JsonObject body = gson.fromJson(response.body().string(), JsonObject.class);
                    // msg becomes "" when the key is absent or JSON null. It is the error text on
                    // failure and the fallback result for String listeners.
                    String msg = body.has("msg") && !body.get("msg").isJsonNull() ? body.get("msg").getAsString() : "";
                    // Any code other than 1, such as 0, fails with msg. A reply with no "code" key
                    // throws NullPointerException, which the catch reports instead.
                    if (body.get("code").getAsInt() != 1) {
                        failed(listener, msg);
                        return;
                    }
                    JsonElement data = body.get("data");
                    final T result;
                    // For String listeners, a primitive data value becomes the result; otherwise
                    // msg does. So {"code":1,"msg":"ok","data":[]} gives "ok", and
                    // {"code":1,"data":5} gives "5".
                    if (type == String.class) {
                        result = (T) (data != null && data.isJsonPrimitive() ? data.getAsString() : msg);
                    } else {
                        // When data is missing or JSON null, Gson returns null, and onSuccess
                        // receives null, so list and bean listeners must check for it.
                        result = gson.fromJson(data, type);
                    }
                    // The result is finished on the worker thread, and only the callback hop moves
                    // to the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Covers reading the body, parsing and conversion, so each call still ends in
                    // one onFailed. An exception thrown later inside onSuccess happens on the main
                    // thread and is not caught here.
                    failed(listener, e.toString());
                }
            }
        });
    }

    /**
     * The shared failure path for network errors, a code other than 1 and parse exceptions, each
     * of which posts onFailed to the main thread.
     */
    private void failed(final ApiListener<?> listener, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(errorMsg);
            }
        });
    }
}
