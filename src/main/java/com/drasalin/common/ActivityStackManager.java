package com.drasalin.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities of the application, oldest first. AbstractBaseActivity adds each one in
 * onCreate and removes it in onDestroy.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager(Application application) {
        this.application = application;
    }

    public static synchronized ActivityStackManager getInstance(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new ActivityStackManager(application);
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity above the newest one of the given class, so that it is on top
     * again.
     */
    public void finishAllActivityAbove(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return;
            }
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void finishAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
