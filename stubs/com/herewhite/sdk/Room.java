/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): a joined room. Scenes are shared by every Room of one uuid, and magix
   events reach the listeners of every Room of that uuid in this process, on the main thread. */
package com.herewhite.sdk;

import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Scene;
import com.herewhite.sdk.domain.ViewMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Room {

    private static final Map<String, List<Room>> ROOMS = new HashMap<>();
    private static final Map<String, Map<String, Scene>> SCENES = new HashMap<>();

    private final String uuid;
    private final Map<String, Scene> scenes;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private String scenePath;
    private MemberState memberState;
    private ViewMode viewMode;
    private double zoomScale = 1;

    Room(String uuid) {
        this.uuid = uuid;
        synchronized (ROOMS) {
            List<Room> rooms = ROOMS.get(uuid);
            if (rooms == null) {
                rooms = new ArrayList<>();
                ROOMS.put(uuid, rooms);
                SCENES.put(uuid, new LinkedHashMap<String, Scene>());
            }
            rooms.add(this);
            scenes = SCENES.get(uuid);
        }
    }

    public void putScenes(String dir, Scene[] newScenes, int index) {
        String prefix = dir.endsWith("/") ? dir : dir + "/";
        synchronized (ROOMS) {
            // The index argument is ignored: a name already present keeps its old place and new
            // ones go after the rest, whereas the SDK inserts at that index.
            for (Scene scene : newScenes) {
                scenes.put(prefix + scene.getName(), scene);
            }
        }
    }

    public void removeScenes(String path) {
        String prefix = path.endsWith("/") ? path : path + "/";
        synchronized (ROOMS) {
            Iterator<String> it = scenes.keySet().iterator();
            while (it.hasNext()) {
                String p = it.next();
                if (p.equals(path) || p.startsWith(prefix)) {
                    it.remove();
                }
            }
        }
    }

    public void setScenePath(String path) {
        // Only stores the path; nothing checks it against the scenes held for this uuid.
        scenePath = path;
    }

    public void setMemberState(MemberState state) {
        memberState = state;
    }

    public void setViewMode(ViewMode mode) {
        viewMode = mode;
    }

    public void zoomChange(double scale) {
        zoomScale = scale;
    }

    public void refreshViewSize() {
    }

    public void addMagixEventListener(String eventName, EventListener listener) {
        synchronized (ROOMS) {
            List<EventListener> list = listeners.get(eventName);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(eventName, list);
            }
            list.add(listener);
        }
    }

    /** Leaves the room: its listeners get no more events. */
    public void disconnect() {
        synchronized (ROOMS) {
            ROOMS.get(uuid).remove(this);
        }
    }

    public void dispatchMagixEvent(AkkoEvent event) {
        final String name = event.getEventName();
        final Object payload = event.getPayload();
        List<EventListener> targets = new ArrayList<>();
        synchronized (ROOMS) {
            for (Room room : ROOMS.get(uuid)) {
                List<EventListener> list = room.listeners.get(name);
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final EventListener listener : targets) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(new EventEntry(name, payload));
                }
            });
        }
    }
}
