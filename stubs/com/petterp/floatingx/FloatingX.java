// Stand-in for FloatingX: one floating view shown over whichever activity is in front.
package com.petterp.floatingx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.helper.AppHelper;

public class FloatingX {
    private static AppHelper helper;
    private static Activity resumed;
    private static final Control control = new Control();
    private static Application application;

    public static void init(AppHelper appHelper) {
        helper = appHelper;
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null || app == application) {
                return;
            }
            application = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = activity;
                    control.attach();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (resumed == activity) {
                        resumed = null;
                    }
                }
            });
        } catch (Exception ignored) {
            // no application yet: the view shows once an activity is given through show
        }
    }

    public static Control control() {
        return control;
    }

    /**
     * Unlike FloatingX, the view cannot be dragged, and edgeOffset, edge adsorption and the
     * blacklist flag are never read; the view is only re-added at the helper's gravity in each
     * activity that resumes.
     */
    public static class Control {
        private View view;
        private boolean shown;

        public void show() {
            shown = true;
            attach();
        }

        private void inflate() {
            if (view == null && helper != null && (resumed != null || application != null)) {
                view = LayoutInflater.from(resumed != null ? resumed.getApplicationContext() : application).inflate(helper.getLayoutId(), null);
                view.setOnClickListener(v -> {
                    if (helper.getClickListener() != null) {
                        helper.getClickListener().invoke(v);
                    }
                });
            }
        }

        void attach() {
            inflate();
            if (!shown || view == null || resumed == null) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup content = resumed.findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, helper.getGravity().getGravity());
            content.addView(view, lp);
            view.setVisibility(View.VISIBLE);
        }

        public View getView() {
            inflate();
            return view;
        }

        public boolean isShow() {
            return shown;
        }

        public void hide() {
            shown = false;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
