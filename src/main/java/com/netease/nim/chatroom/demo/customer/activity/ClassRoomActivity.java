/*
 * Runs a live class screen that joins a real-time video channel and a shared whiteboard room for
 * one course. onCreate calls initvideo, which reads the intent extras, sets the engine role,
 * starts the local preview for broadcasters and joins the channel. In parallel it asks the course
 * API for a stored whiteboard uuid and either joins that room (joinwhite) or creates a new one
 * (initwhite); both paths end in joinRoom. When the whiteboard Room arrives, bindButton wires the
 * drawing tools, the page buttons and the "hello" magix event, which the teacher sends and
 * students follow to rearrange their video layout or mute themselves. The page buttons, the
 * teacher's first scene and documents chosen in WhiteDocSelectActivity all share the page state
 * held in filename, current_page and pagesize.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.herewhite.sdk.AbstractRoomCallbacks;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteBroadView;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.DeviceType;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.PptPage;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.Scene;
import com.herewhite.sdk.domain.UrlInterrupter;
import com.herewhite.sdk.domain.ViewMode;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.agora.openlive.model.AGEventHandler;
import com.netease.nim.chatroom.demo.agora.openlive.model.ConstantApp;
import com.netease.nim.chatroom.demo.agora.openlive.ui.BaseActivity;
import com.netease.nim.chatroom.demo.customer.entity.TimeInterval;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.white.DemoAPI;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ClassRoomActivity extends BaseActivity implements AGEventHandler {

    /**
     * Request code for the document picker. onActivityResult handles a result only when its result
     * code also equals this value.
     */
    public static final int GET_FILE = 1;
    private static final String TAG = "ClassRoomActivity";
    @ViewInject(R.id.btn_put_up)
    private CheckBox btn_put_up;
    @ViewInject(R.id.btn_switch_mack)
    private CheckBox btn_switch_mack;
    @ViewInject(R.id.cb_video_full)
    private CheckBox cb_video_full;
    @ViewInject(R.id.ll_min_video)
    private LinearLayout ll_min_video;
    @ViewInject(R.id.local_video_view_container)
    private FrameLayout local_video_view_container;
    @ViewInject(R.id.remote_video_view_container)
    private FrameLayout remote_video_view_container;
    @ViewInject(R.id.full_screen_view)
    private FrameLayout full_screen_view;
    @ViewInject(R.id.white)
    private WhiteBroadView whiteBroadView;
    @ViewInject(R.id.rl_full)
    private RelativeLayout rl_full;
    @ViewInject(R.id.rl_video)
    private RelativeLayout rl_video;
    @ViewInject(R.id.cont_btn)
    private ImageView cont_btn;
    @ViewInject(R.id.cont_btn2)
    private ImageView cont_btn2;
    @ViewInject(R.id.cont_btn3)
    private ImageView cont_btn3;

    @ViewInject(R.id.iv_eraser)
    private ImageView iv_eraser;
    @ViewInject(R.id.iv_file)
    private ImageView iv_file;
    @ViewInject(R.id.pages_layout)
    private LinearLayout pages_layout;
    @ViewInject(R.id.pages)
    private TextView pages;
    private SurfaceView surfaceV;
    /**
     * Channel uid of the teacher's video, taken from the "teacher_id" extra; 0 means no teacher is
     * known, and every place that renders it checks for 0 first. On a teacher's device
     * onUserJoined overwrites it with each uid that joins.
     */
    private int teacher_uid;
    private String roomName;
    private int course_id;
    private Gson gson = new Gson();
    private DemoAPI demoAPI = new DemoAPI();
    /**
     * Scene directory of the current document. It starts as "/index" and becomes "/" plus the
     * picked content_filename, and page paths are built from it, e.g. "/index" and page 1 give
     * "/index/page1".
     */
    private String filename = "/index";
    /**
     * One-based page shown on the whiteboard; the page buttons keep it between 1 and pagesize.
     */
    private int current_page;
    private int pagesize;
    private int lastpagesize;
    /**
     * Null until the whiteboard join promise resolves in joinRoom, so handlers that can fire
     * earlier, such as cb_video_full, check it first.
     */
    private Room mRoom;
    /**
     * Shared by all three cont_btn handlers; each click flips it, so the three buttons toggle one
     * common state rather than separate ones.
     */
    private boolean isFull;
    /**
     * From the "isteacher" extra. It decides which controls are shown, whether recording starts,
     * the whiteboard view mode and stroke color, and whether incoming "hello" events are obeyed.
     */
    private boolean isTeacher;

    @OnClick({R.id.btn_switch_camera, 2131296370, 2131296363, 2131296534, 2131296536, 2131296532, 2131296533,
            R.id.local_video_view_container, 2131296622, 2131296359, 2131296582, R.id.remote_video_view_container,
            R.id.rl_full})
    public void onClick(View view) {
        // The dispatch is by view id; ids that have no case below do nothing in this method.
        switch (view.getId()) {
            case R.id.btn_switch_camera:
                worker().getRtcEngine().switchCamera();
                break;
            // Moves the user's own video to full screen. Both small containers are cleared because
            // setvideo always adds a fresh surface, and the engine then renders the local uid into
            // full_screen_view.
            case R.id.local_video_view_container: // switch
                local_video_view_container.removeAllViews();
                remote_video_view_container.removeAllViews();
                ll_min_video.setVisibility(View.GONE);
                rl_full.setVisibility(View.VISIBLE);
                setvideo(full_screen_view, config().mUid);
                break;
            case R.id.remote_video_view_container:
                // With no teacher uid known there is nothing to enlarge, so the tap is ignored.
                if (teacher_uid != 0) {
                    remote_video_view_container.removeAllViews();
                    local_video_view_container.removeAllViews();
                    ll_min_video.setVisibility(View.GONE);
                    rl_full.setVisibility(View.VISIBLE);
                    setvideo(full_screen_view, teacher_uid);
                }
                break;
            // Leaving full screen rebuilds the small layout: the local view always, and the
            // teacher view only once its uid is known.
            case R.id.rl_full:
                full_screen_view.removeAllViews();
                rl_full.setVisibility(View.GONE);
                ll_min_video.setVisibility(View.VISIBLE);
                setvideo(local_video_view_container, config().mUid);
                if (teacher_uid != 0) {
                    setvideo(remote_video_view_container, teacher_uid);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // Keeps the display awake for the length of the class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Injection must happen before initvideo, because every @ViewInject field stays null until
        // this call.
        ViewUtils.inject(this);
        initvideo();
    }

    @Override
    protected void initUIandEvent() {
    }

    @Override
    protected void deInitUIandEvent() {
        // Leaves the channel first. The local preview is stopped only when the current role is
        // broadcaster. A joined whiteboard room is left too.
        doLeaveChannel();
        // Unregistering stops engine callbacks from reaching this activity after it is torn down.
        event().removeEventHandler(this);
        if (mRoom != null) {
            mRoom.disconnect();
        }
    }

    private void doLeaveChannel() {
        // Leaves the channel named in config(); the preview is then stopped with the same uid it
        // was started with.
        worker().leaveChannel(config().mChannel);

        if (isBroadcaster()) {
            worker().preview(false, null, config().mUid);
        }
    }

    private void initvideo() {
        // Registered before joinChannel runs below, so onJoinChannelSuccess and onUserJoined are
        // delivered to this activity.
        event().addEventHandler(this);
        btn_switch_mack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked box mutes the local microphone stream and an unchecked one unmutes it.
                worker().getRtcEngine().muteLocalAudioStream(b);
            }
        });
        btn_put_up.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking switches the engine to the broadcaster role and unchecking switches it
                // back to audience.
                doSwitchToBroadcaster(b);
            }
        });
        // Tells students to show the teacher full screen (type 1) or to restore the small layout
        // (type 2). Nothing is sent before the whiteboard room has been joined, as mRoom is
        // assigned only then.
        cb_video_full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Map<String, Object> payload = new HashMap<>();
                if (b) {
                    payload.put("type", "1");
                } else {
                    payload.put("type", "2");
                }
                if (mRoom != null) {
                    mRoom.dispatchMagixEvent(new AkkoEvent("hello", payload));
                }
            }
        });

        Intent i = getIntent();
        // 0 is the default for a missing extra, so an activity started without a role stops here
        // at once.
        int cRole = i.getIntExtra("C_Role", 0);
        if (cRole == 0) {
            throw new RuntimeException("Should not reach here");
        }
        roomName = i.getStringExtra("ecHANEL");
        course_id = i.getIntExtra("course_id", 0);
        teacher_uid = i.getIntExtra("teacher_id", 0);
        isTeacher = i.getBooleanExtra("isteacher", false);
        // Students lose the teacher-only controls: the remote video box, eraser, file picker, page
        // counter, full-screen toggle and the three layout buttons.
        if (!isTeacher) {
            remote_video_view_container.setVisibility(View.GONE);
            iv_eraser.setVisibility(View.GONE);
            iv_file.setVisibility(View.GONE);
            pages_layout.setVisibility(View.GONE);
            cb_video_full.setVisibility(View.GONE);

            cont_btn.setVisibility(View.GONE);
            cont_btn2.setVisibility(View.GONE);
            cont_btn3.setVisibility(View.GONE);

        } else {
            // Only a teacher starts course recording; the API result is only logged.
            ApiUtils.getInstance().course_recordstart(course_id + "", new ApiListener<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, result);
                }

                @Override
                public void onFailed(String errorMsg) {
                    Log.e(TAG, errorMsg);
                }
            });
        }
        // A stored uuid is joined; if the lookup fails, a new whiteboard room is created instead.
        ApiUtils.getInstance().course_selectwhiteuuid(course_id + "", new ApiListener<String>() {
            @Override
            public void onSuccess(String result) {
                joinwhite(result);
            }

            @Override
            public void onFailed(String errorMsg) {
                initwhite();
            }
        });
        // Config the engine according to the inputting parameters.
        doConfigEngine(cRole);

        // For broadcasters, the uid is read from the stored "account_id" (0 if missing) before the
        // preview and the channel join, so the local preview and the channel use the same uid.
        if (isBroadcaster(cRole)) {
            SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());
            surfaceV.setZOrderMediaOverlay(true);
            local_video_view_container.addView(surfaceV);
            config().mUid = SharedPreferencesUtils.getInt(this, "account_id", 0);
            Log.e(TAG, SharedPreferencesUtils.getInt(this, "account_id", 0) + "??");
            worker().preview(true, surfaceV, config().mUid);
        }

        // Joins with config().mUid; onJoinChannelSuccess later stores the uid the channel reports.
        worker().joinChannel(roomName, config().mUid);
    }

    private void doConfigEngine(int cRole) {
        // The stored profile index defaults to 2 and is reset to 2 when it points past the end of
        // VIDEO_PROFILES; with five profiles, a stored 7 becomes 2.
        int prefIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_profile_index", 2);
        if (prefIndex > ConstantApp.VIDEO_PROFILES.length - 1) {
            prefIndex = 2;
        }
        int vProfile = ConstantApp.VIDEO_PROFILES[prefIndex];

        worker().configEngine(cRole, vProfile);
    }

    private boolean isBroadcaster(int cRole) {
        return cRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    /**
     * Uses the role currently held in config(), which is the one doConfigEngine last applied.
     */
    private boolean isBroadcaster() {
        return isBroadcaster(config().mClientRole);
    }

    /**
     * Only the role changes; the engine is reconfigured with the same stored video profile through
     * doConfigEngine.
     */
    private void doSwitchToBroadcaster(boolean isBroadcaster) {
        final int uid = config().mUid;
        Log.e("TAG", "uid=" + uid + isBroadcaster);
        if (isBroadcaster) {
            doConfigEngine(Constants.CLIENT_ROLE_BROADCASTER);
        } else {
            doConfigEngine(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    private void stopInteraction(final int uid) {
        doConfigEngine(Constants.CLIENT_ROLE_AUDIENCE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doRemoveRemoteUi(uid);
                local_video_view_container.removeAllViews();
            }
        }, TimeInterval.ONE_SECOND);
    }

    private void doRemoveRemoteUi(final int uid) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    private void doRenderRemoteUi(final int uid) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());
                surfaceV.setZOrderMediaOverlay(true);
                local_video_view_container.addView(surfaceV);
                if (config().mUid == uid) {
                    rtcEngine().setupLocalVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                } else {
                    rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }
            }
        });
    }

    /**
     * Creates a new whiteboard room for the course and records its uuid, so a later visit can join
     * the same room through joinwhite.
     */
    private void initwhite() {
        whiteBroadView = findViewById(R.id.white);
        // The callbacks run on an okhttp thread, so failures report through whiteFailed, which
        // moves the toast to the UI thread.
        demoAPI.createRoom(course_id + "", 100, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                whiteFailed();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // An error status carries no room, so it fails like a lost connection.
                if (response.code() != 200) {
                    response.close();
                    whiteFailed();
                    return;
                }
                // Reads msg.room.uuid and msg.roomToken from the reply body.
                JsonObject room = gson.fromJson(response.body().string(), JsonObject.class);
                String uuid = room.getAsJsonObject("msg").getAsJsonObject("room").get("uuid").getAsString();
                String roomToken = room.getAsJsonObject("msg").get("roomToken").getAsString();
                Log.i("white", uuid + "|" + roomToken);
                // The room is joined first, and the uuid is then saved to the course; the save
                // result is only logged.
                joinRoom(uuid, roomToken);
                ApiUtils.getInstance().course_updatewhiteuuid(course_id + "", uuid, new ApiListener<String>() {
                    @Override
                    public void onSuccess(String result) {

                        Log.e(TAG, "更新白板成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        Log.e(TAG, "更新白板失败");
                    }
                });
            }
        });
    }

    /**
     * Joins an existing room by uuid. Any non-200 reply falls back to initwhite, which creates a
     * new room and saves its uuid over the old one.
     */
    private void joinwhite(String uuid) {
        demoAPI.joinRoom(uuid, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                whiteFailed();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read before the status check so it can be logged whatever the code
                // is.
                String res = response.body().string();
                Log.i("white", res);
                if (response.code() == 200) {
                    JsonObject room = gson.fromJson(res, JsonObject.class);
                    String roomToken = room.getAsJsonObject("msg").get("roomToken").getAsString();
                    Log.i("white", roomToken);
                    joinRoom(uuid, roomToken);
                } else {
                    initwhite();
                }
            }
        });
    }

    /**
     * Tells the user, from a network thread, that no whiteboard room could be had.
     */
    private void whiteFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("白板连接失败");
            }
        });
    }

    /**
     * Runs before mRoom is assigned in joinRoom, so every handler here uses the room argument, not
     * the field.
     */
    private void bindButton(Room room, String uuid) {
        // The teacher's layout and mute commands arrive as "hello" events. They are handled on the
        // UI thread because each one changes views or the engine state.
        room.addMagixEventListener("hello", new EventListener() {
            @Override
            public void onEvent(EventEntry eventEntry) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Payload values arrive as strings, so "type" is parsed with
                        // Integer.valueOf, e.g. "3" gives 3. A teacher's own device ignores these
                        // events.
                        Map<String, String> payload = (Map<String, String>) eventEntry.getPayload();
                        if (!isTeacher) {
                            int type = Integer.valueOf(payload.get("type"));
                            switch (type) {
                                // Type 1, sent when the teacher checks cb_video_full, shows the
                                // teacher full screen, the same steps as tapping the remote view.
                                case 1:
                                    if (teacher_uid != 0) {
                                        remote_video_view_container.removeAllViews();
                                        local_video_view_container.removeAllViews();
                                        ll_min_video.setVisibility(View.GONE);
                                        rl_full.setVisibility(View.VISIBLE);
                                        setvideo(full_screen_view, teacher_uid);
                                    }
                                    break;
                                // Type 2 restores the small layout. The teacher video is rebuilt
                                // inside a hidden remote container, so a later type 5 only has to
                                // show it again.
                                case 2:
                                    full_screen_view.removeAllViews();
                                    rl_full.setVisibility(View.GONE);
                                    ll_min_video.setVisibility(View.VISIBLE);
                                    setvideo(local_video_view_container, config().mUid);
                                    remote_video_view_container.setVisibility(View.GONE);
                                    if (teacher_uid != 0) {
                                        setvideo(remote_video_view_container, teacher_uid);
                                    }
                                    break;
                                // Type 3, sent when the teacher's cont_btn enters full mode, hides
                                // the whole video strip. The whiteboard is resized 500 ms later so
                                // it measures the new layout.
                                case 3:
                                    rl_video.setVisibility(View.GONE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            room.refreshViewSize();
                                        }
                                    }, 500);
                                    break;
                                // Type 4 brings back the video strip with the remote box still
                                // hidden, then resizes the whiteboard the same way.
                                case 4:
                                    remote_video_view_container.setVisibility(View.GONE);
                                    rl_video.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            room.refreshViewSize();
                                        }
                                    }, 500);
                                    break;
                                // Type 5 shows the remote box and renders the teacher into it when
                                // the uid is known.
                                case 5:
                                    remote_video_view_container.setVisibility(View.VISIBLE);
                                    remote_video_view_container.removeAllViews();
                                    if (teacher_uid != 0) {
                                        setvideo(remote_video_view_container, teacher_uid);
                                    }
                                    break;
                                // Types 10 and 11 target one participant: only the device whose
                                // uid equals the payload "uid" unmutes (10) or mutes (11) its
                                // microphone.
                                case 10:
                                    if (config().mUid == Integer.valueOf(payload.get("uid"))) {
                                        rtcEngine().muteLocalAudioStream(false);
                                    }

                                    break;
                                case 11:
                                    if (config().mUid == Integer.valueOf(payload.get("uid"))) {
                                        rtcEngine().muteLocalAudioStream(true);
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        });

        // Pencil and eraser each replace the member state with just the chosen tool.
        findViewById(R.id.iv_pencil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberState memberState = new MemberState();
                memberState.setCurrentApplianceName("pencil");
                room.setMemberState(memberState);
            }
        });

        // Opens the document picker for this course. "stu_id" is passed on from this activity's
        // own intent, falling back to teacher_uid when it is absent.
        findViewById(R.id.iv_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassRoomActivity.this, WhiteDocSelectActivity.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("stu_id", getIntent().getIntExtra("stu_id", teacher_uid));
                startActivityForResult(intent, GET_FILE);
            }
        });
        findViewById(R.id.iv_eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberState memberState = new MemberState();
                memberState.setCurrentApplianceName("eraser");
                room.setMemberState(memberState);
            }
        });

        // Stops at the last page. On 3/3 the counter stays 3/3, but the same scene path is still
        // set again.
        findViewById(R.id.next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (current_page < pagesize)
                    current_page++;

                pages.setText(current_page + "/" + pagesize);
                room.setScenePath(filename + "/page" + current_page);
            }
        });

        // Stops at page 1; the scene path is set even when the page does not change.
        findViewById(R.id.previous_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (current_page > 1)
                    current_page--;
                pages.setText(current_page + "/" + pagesize);
                room.setScenePath(filename + "/page" + current_page);
            }
        });

        // Acts only on a teacher's device. Entering full mode sends type 3 and stops sending local
        // video; leaving it sends type 4 and resumes sending.
        cont_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFull = !isFull;
                if (isFull) {
                    if (isTeacher) {
                        Map<String, Object> payload = new HashMap<>();
                        payload.put("type", "3");
                        room.dispatchMagixEvent(new AkkoEvent("hello", payload));
                        cont_btn.setImageResource(R.drawable.icon_suofang2);
                        rtcEngine().muteLocalVideoStream(true);
                    }
                } else {
                    if (isTeacher) {
                        Map<String, Object> payload = new HashMap<>();
                        payload.put("type", "4");
                        room.dispatchMagixEvent(new AkkoEvent("hello", payload));
                        cont_btn.setImageResource(R.drawable.icon_suofang);
                        rtcEngine().muteLocalVideoStream(false);
                    }
                }
            }
        });

        // Changes only the local layout: it hides or shows the video strip without sending any
        // event, then resizes the whiteboard after 500 ms.
        cont_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFull = !isFull;
                if (isFull) {
                    rl_video.setVisibility(View.GONE);
                    cont_btn2.setImageResource(R.drawable.icon_suofang2);

                } else {
                    rl_video.setVisibility(View.VISIBLE);
                    cont_btn2.setImageResource(R.drawable.icon_suofang);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        room.refreshViewSize();
                    }
                }, 500);
            }
        });
        // Sends type 4 on entering full mode and type 5 on leaving it; in both states the local
        // video keeps being sent.
        cont_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFull = !isFull;
                if (isFull) {
                    cont_btn3.setImageResource(R.drawable.icon_suofang2);
                    Map<String, Object> payload = new HashMap<>();
                    payload.put("type", "4");
                    room.dispatchMagixEvent(new AkkoEvent("hello", payload));
                    rtcEngine().muteLocalVideoStream(false);
                } else {
                    cont_btn3.setImageResource(R.drawable.icon_suofang);
                    Map<String, Object> payload = new HashMap<>();
                    payload.put("type", "5");
                    room.dispatchMagixEvent(new AkkoEvent("hello", payload));
                    rtcEngine().muteLocalVideoStream(false);
                }
            }
        });


    }

    /**
     * Builds a whiteboard SDK bound to whiteBroadView. The URL interrupter returns each URL
     * unchanged, and the joined Room is configured in the promise below.
     */
    private void joinRoom(final String uuid, String roomToken) {
        Log.e(TAG, "room uuid: " + uuid + "roomToken" + roomToken);

        WhiteSdk whiteSdk = new WhiteSdk(
                whiteBroadView,
                this,
                new WhiteSdkConfiguration(DeviceType.touch, 10, 0.1),
                new UrlInterrupter() {
                    @Override
                    public String urlInterrupter(String sourceUrl) {
                        return sourceUrl;
                    }
                }
        );

        whiteSdk.joinRoom(new RoomParams(uuid, roomToken), new AbstractRoomCallbacks() {
            @Override
            public void onPhaseChanged(RoomPhase phase) {

            }

            @Override
            public void onRoomStateChanged(RoomState modifyState) {

            }

            @Override
            public void onDisconnectWithError(Exception e) {

            }

            @Override
            public void onKickedWithReason(String reason) {

            }
        }, new Promise<Room>() {
            @Override
            public void then(Room room) {
                // Buttons are bound before mRoom is set; from here on, mRoom and the room argument
                // are the same object.
                bindButton(room, uuid);
                mRoom = room;
                room.zoomChange(1);
                // The teacher draws in red and takes the broadcaster view mode. Students draw in
                // blue and take the follower mode, so their view follows the broadcaster.
                if (isTeacher) {
                    MemberState memberState = new MemberState();
                    memberState.setStrokeColor(new int[]{255, 0, 0});
                    room.setMemberState(memberState);
                    room.setViewMode(ViewMode.Broadcaster);
                    // Replaces all scenes with a single page showing the configured "white_image".
                    ApiUtils.getInstance().index_getconfig("white_image", new ApiListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Scene[] scenes = new Scene[1];
                            // Clears all existing scenes, puts one 480 by 800 page under filename
                            // at index 0 and opens it, so the counter reads 1/1.
                            mRoom.removeScenes("/");
                            scenes[0] = new Scene("page1", new PptPage(MyUtils.formatUrl(result), 480d, 800d));
                            mRoom.putScenes(filename, scenes, 0);
                            mRoom.setScenePath(filename + "/page1");
                            current_page = 1;
                            pagesize = 1;
                            pages.setText(current_page + "/" + pagesize);
                        }

                        @Override
                        public void onFailed(String errorMsg) {

                        }
                    });


                } else {
                    MemberState memberState = new MemberState();
                    memberState.setStrokeColor(new int[]{0, 0, 255});
                    room.setMemberState(memberState);
                    room.setViewMode(ViewMode.Follower);
                }
            }

            // A failed join falls back to creating a new room, then shows the SDK error message.
            @Override
            public void catchEx(SDKError t) {
                Log.e(TAG, t.getMessage());
                initwhite();
                showToast(t.getMessage());
            }
        });
    }

    void showToast(Object o) {
        Toast.makeText(this, o.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {


    }


    /**
     * Stores the uid the channel reports, so later comparisons with config().mUid in setvideo pick
     * the local canvas for this user.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        worker().getEngineConfig().mUid = uid;
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.e(TAG, uid + "离开" + config().mUid);
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        Log.e(TAG, uid + "加入" + config().mUid);
        // On the teacher side, whoever joins becomes teacher_uid and is shown as the remote video.
        // On a student, only the uid passed in as teacher_id is rendered. Either replaces the
        // remote view shown before.
        if (isTeacher) {
            teacher_uid = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remote_video_view_container.removeAllViews();
                    setvideo(remote_video_view_container, uid);
                }
            });

        } else if (teacher_uid == uid) {
            teacher_uid = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remote_video_view_container.removeAllViews();
                    setvideo(remote_video_view_container, uid);
                }
            });
        }

    }

    /**
     * Always creates and adds a new surface, so callers clear the container first, or surfaces
     * pile up. Media-overlay z-order keeps the video above other SurfaceViews.
     */
    private void setvideo(FrameLayout view, int uid) {
        SurfaceView surfaceV1 = RtcEngine.CreateRendererView(getApplicationContext());
        surfaceV1.setZOrderMediaOverlay(true);
        view.addView(surfaceV1);
        // Render the local or a remote video depending on uid
        if (config().mUid == uid) {
            rtcEngine().setupLocalVideo(new VideoCanvas(surfaceV1, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        } else {
            rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV1, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    /**
     * Turns the picked document into whiteboard pages. content_images is a comma-separated list,
     * e.g. "a.png,b.png" gives page1 and page2 under the new filename, and the counter shows
     * "1/2".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == GET_FILE && data != null) {
            filename = "/" + data.getStringExtra("content_filename");
            Log.e("content_filename", filename);
            Log.e("content_images", "" + data.getStringExtra("content_images"));
            if (!TextUtils.isEmpty(data.getStringExtra("content_images"))) {
                String[] content_images;
                // A list with no comma becomes a one-element array, so a single image still yields
                // page1.
                if (data.getStringExtra("content_images").contains(",")) {
                    content_images = data.getStringExtra("content_images").split(",");
                } else {
                    content_images = new String[]{data.getStringExtra("content_images")};
                }
                Scene scenes[] = new Scene[content_images.length];
                lastpagesize = pagesize;
                // All scenes are removed before the new ones are put, so only the chosen
                // document's pages remain; pagesize then becomes the number of images.
                mRoom.removeScenes("/");
                pagesize = content_images.length;
                for (int i = 0; i < content_images.length; i++) {
                    scenes[i] = new Scene("page" + (i + 1), new PptPage(MyUtils.formatUrl(content_images[i]), 480d, 800d));
                }
                mRoom.putScenes(filename, scenes, 0);
                current_page = 1;
                mRoom.setScenePath(filename + "/page" + current_page);
                pages.setText(current_page + "/" + pagesize);


            }

        }
    }
}
