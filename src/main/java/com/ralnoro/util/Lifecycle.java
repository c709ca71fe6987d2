/*
 * Keeps one process-wide registry that maps each activity, keyed by its toString() text, to a
 * LifecycleCallback holding separate listener lists for eight activity events. Code that wants to
 * react to an activity's lifecycle fetches that activity's callback through
 * getInstance().getCallback(activity) and adds listeners. Calling an on* method on the same
 * callback then runs every listener for that event in the order they were added. Entries are
 * created lazily on first lookup and live until removeCallbackFor or clearCallback drops them. The
 * map and lists are a plain HashMap and LinkedLists, and nothing is synchronized.
 */
package com.ralnoro.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Lifecycle {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Lifecycle instance = new Lifecycle();
    /**
     * Not final because clearCallback swaps in a new map.
     */
    private Map<String, LifecycleCallback> stringCallbackMap = new HashMap<>();

    public static Lifecycle getInstance() {
        return instance;
    }

    /**
     * 返回这个activity的回调的入口
     * 如果这个activity的回调入口还没有设置，那么创建一个新的。
     */
    public LifecycleCallback getCallback(Activity activity) {
        // Two activity objects whose toString() text is equal share one callback.
        return getCallback(activity.toString());
    }

    /**
     * 返回这个activity的回调的入口
     * 如果这个activity的回调入口还没有设置，那么创建一个新的。
     */
    private LifecycleCallback getCallback(String activity) {
        // Even a lookup made only to read adds an entry, which then stays in the map, together
        // with its listeners, until it is removed.
        LifecycleCallback lifecycleCallback = stringCallbackMap.get(activity);
        if (lifecycleCallback == null) {
            lifecycleCallback = new LifecycleCallback();
            stringCallbackMap.put(activity, lifecycleCallback);
        }
        return lifecycleCallback;
    }

    /**
     * 当activity 处于 销毁状态时，可以调用这个方法将回调都删除，以防内存漏洞
     */
    public void removeCallbackFor(Activity activity) {
        removeCallbackFor(activity.toString());
    }

    /**
     * 当activity 处于 销毁状态时，可以调用这个方法将回调都删除，以防内存漏洞
     */
    private void removeCallbackFor(String activity) {
        // The null check only skips a remove that would do nothing anyway; removing drops every
        // listener held for that key.
        LifecycleCallback lifecycleCallback = stringCallbackMap.get(activity);
        if (lifecycleCallback != null) {
            stringCallbackMap.remove(activity);
        }
    }

    /**
     * 移除全部的回调
     */
    public void clearCallback() {
        // Callbacks already handed out keep working for whoever holds them, but getCallback
        // returns fresh, empty ones from now on.
        stringCallbackMap = new HashMap<>();
    }

    /**
     * Each add appends without checking for duplicates, so a listener added twice runs twice per
     * event. Each remove drops only the first equal entry, and each has method tests by equals.
     */
    public static class LifecycleCallback {
        private List<Start> starts = new LinkedList<>();
        private List<Stop> stops = new LinkedList<>();
        private List<Resume> resumes = new LinkedList<>();
        private List<Pause> pauses = new LinkedList<>();
        private List<Destroy> destroys = new LinkedList<>();
        private List<NewIntent> newIntents = new LinkedList<>();
        private List<ActivityResult> activityResults = new LinkedList<>();
        private List<Create> creates = new LinkedList<>();

        public void addStart(Start start) {
            starts.add(start);
        }

        public void removeStart(Start start) {
            starts.remove(start);
        }

        public boolean hasStart(Start start) {
            return starts.contains(start);
        }

        public void onStart(Activity activity) {
            // Iterating a copy lets a listener add or remove listeners, including itself, during
            // dispatch without a ConcurrentModificationException; such changes take effect from
            // the next dispatch. An exception thrown by one listener stops the rest of this
            // dispatch.
            LinkedList<Start> rollStarts = new LinkedList<>(starts);
            for (Start start : rollStarts) {
                start.onStart(activity);
            }
        }

        public void addStop(Stop stop) {
            stops.add(stop);
        }

        public void removeStop(Stop stop) {
            stops.remove(stop);
        }

        public boolean hasStop(Stop stop) {
            return stops.contains(stop);
        }

        public void onStop(Activity activity) {
            LinkedList<Stop> rollStops = new LinkedList<>(stops);
            for (Stop stop : rollStops) {
                stop.onStop(activity);
            }
        }

        public void addResume(Resume resume) {
            resumes.add(resume);
        }

        public void removeResume(Resume resume) {
            resumes.remove(resume);
        }

        public boolean hasResume(Resume resume) {
            return resumes.contains(resume);
        }

        public void onResume(Activity activity) {
            LinkedList<Resume> rollResumes = new LinkedList<>(resumes);
            for (Resume resume : rollResumes) {
                resume.onResume(activity);
            }
        }

        public void addPause(Pause pause) {
            pauses.add(pause);
        }

        public void removePause(Pause pause) {
            pauses.remove(pause);
        }

        public boolean hasPause(Pause pause) {
            return pauses.contains(pause);
        }

        public void onPause(Activity activity) {
            LinkedList<Pause> rollPauses = new LinkedList<>(pauses);
            for (Pause pause : rollPauses) {
                pause.onPause(activity);
            }
        }

        public void addDestroy(Destroy destroy) {
            destroys.add(destroy);
        }

        public void removeDestroy(Destroy destroy) {
            destroys.remove(destroy);
        }

        public boolean hasDestroy(Destroy destroy) {
            return destroys.contains(destroy);
        }

        public void onDestroy(Activity activity) {
            LinkedList<Destroy> rollDestroys = new LinkedList<>(destroys);
            for (Destroy destroy : rollDestroys) {
                destroy.onDestroy(activity);
            }
        }

        public void addCreate(Create create) {
            creates.add(create);
        }

        public void removeCreate(Create create) {
            creates.remove(create);
        }

        public boolean hasCreate(Create create) {
            return creates.contains(create);
        }

        /**
         * savedInstanceState reaches each listener as given; Android supplies null when the
         * activity starts fresh.
         */
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            LinkedList<Create> rollCreates = new LinkedList<>(creates);
            for (Create create : rollCreates) {
                create.onCreate(activity, savedInstanceState);
            }
        }

        public void addNewIntent(NewIntent newIntent) {
            newIntents.add(newIntent);
        }

        public void removeNewIntent(NewIntent newIntent) {
            newIntents.remove(newIntent);
        }

        public boolean hasNewIntent(NewIntent newIntent) {
            return newIntents.contains(newIntent);
        }

        public void onNewIntent(Activity activity, Intent intent) {
            LinkedList<NewIntent> rollNewIntents = new LinkedList<>(newIntents);
            for (NewIntent newIntent : rollNewIntents) {
                newIntent.onNewIntent(activity, intent);
            }
        }

        public void addActivityResult(ActivityResult activityResult) {
            activityResults.add(activityResult);
        }

        public void removeActivityResult(ActivityResult activityResult) {
            activityResults.remove(activityResult);
        }

        public boolean hasActivityResult(ActivityResult activityResult) {
            return activityResults.contains(activityResult);
        }

        public void onActivityResult(Activity activity, int requestCode,
                                     int resultCode, Intent data) {
            // Every listener gets every result, whatever its requestCode, so each listener must
            // check requestCode: one waiting for 7 should ignore a result carrying 3.
            LinkedList<ActivityResult> rollActivityResults = new LinkedList<>(
                    activityResults);
            for (ActivityResult activityResult : rollActivityResults) {
                activityResult.onActivityResult(activity, requestCode,
                        resultCode, data);
            }
        }

    }

    /**
     * Each event has its own single-method interface, so a listener can be a lambda and subscribe
     * only to the events it needs.
     */
    public interface Start {
        void onStart(Activity activity);
    }

    public interface Stop {
        void onStop(Activity activity);
    }

    public interface Resume {
        void onResume(Activity activity);
    }

    public interface Pause {
        void onPause(Activity activity);
    }

    public interface Destroy {
        void onDestroy(Activity activity);
    }

    public interface Create {
        void onCreate(Activity activity, Bundle savedInstanceState);
    }

    public interface NewIntent {
        void onNewIntent(Activity activity, Intent intent);
    }

    public interface ActivityResult {
        void onActivityResult(Activity activity, int requestCode,
                              int resultCode, Intent data);
    }
}
